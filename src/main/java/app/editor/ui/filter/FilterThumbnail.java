/*
 * Pairs a preview bitmap with its FilterPreset and three flags for selection, premium and favorite
 * state, and compares as a value over all five fields. Because the flags take part in equals and
 * hashCode, toggling one changes both. An instance kept in a hash-based collection should
 * therefore be removed before a flag is changed.
 */
package app.editor.ui.filter;

import android.graphics.Bitmap;

import kotlin.jvm.internal.Intrinsics;

public final class FilterThumbnail {

  public Bitmap bitmap;
  public FilterPreset filter;
  public boolean favorite;
  public boolean premium;
  public boolean selected;

  public FilterThumbnail(Bitmap bitmap, FilterPreset filter, boolean isSelected, boolean isPremium, boolean isFavorite) {
    Intrinsics.checkNotNullParameter(bitmap, "bitmap");
    Intrinsics.checkNotNullParameter(filter, "filter");
    this.bitmap = bitmap;
    this.filter = filter;
    this.selected = isSelected;
    this.premium = isPremium;
    this.favorite = isFavorite;
  }

  @Override
  public boolean equals(Object obj) {
    if (this != obj) {
      if (obj instanceof FilterThumbnail) {
        FilterThumbnail other = (FilterThumbnail) obj;
        // Bitmaps are compared with their own equals, and presets with FilterPreset's
        // field-by-field equality.
        if (Intrinsics.areEqual(this.bitmap, other.bitmap) && Intrinsics.areEqual(this.filter, other.filter)) {
          if (this.selected == other.selected) {
            if (this.premium == other.premium) {
              if (this.favorite == other.favorite) {
                return true;
              }
            }
          }
        }
      }
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    Bitmap image = this.bitmap;
    int presetHash = 0;
    int hashCode = (image != null ? image.hashCode() : 0) * 31;
    FilterPreset preset = this.filter;
    if (preset != null) {
      presetHash = preset.hashCode();
    }
    // The hash is folded left to right with multiplier 31, and each flag counts as 1 or 0.
    // Favorite adds 1, premium 31 and selected 961 to the result. Example: two thumbnails
    // differing only in selected hash 961 apart. Overflow wraps as ordinary int arithmetic.
    int i2 = (((hashCode + presetHash) * 31) + (this.selected ? 1 : 0)) * 31;
    int premiumBit = this.premium ? 1 : 0;
    if (premiumBit != 0) {
      premiumBit = 1;
    }
    int i3 = (i2 + premiumBit) * 31;
    int favoriteBit = this.favorite ? 1 : 0;
    if (favoriteBit != 0) {
      favoriteBit = 1;
    }
    return i3 + favoriteBit;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("CustomFilter(bitmap=");
    sb.append(this.bitmap);
    sb.append(", filter=");
    sb.append(this.filter);
    sb.append(", isSelected=");
    sb.append(this.selected);
    sb.append(", isPremium=");
    sb.append(this.premium);
    sb.append(", isFavorite=");
    sb.append(this.favorite);
    sb.append(")");
    return sb.toString();
  }
}

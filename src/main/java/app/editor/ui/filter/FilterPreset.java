/*
 * Holds one filter's rule strings, display name and category, and compares as a value over all
 * three. Two presets are equal when their rule lists match element by element and both strings
 * match. The hash uses the same fields, so equal presets hash alike.
 */
package app.editor.ui.filter;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class FilterPreset {

  /**
   * Fields are public and mutable. Changing one after a preset is placed in a hash-based
   * collection changes its hash and equality.
   */
  public String categoryName;
  public ArrayList<String> filterRules;
  public String filterName;

  public FilterPreset(ArrayList<String> filterRules, String filterName, String categoryName) {
    Intrinsics.checkNotNullParameter(filterRules, "filterRules");
    Intrinsics.checkNotNullParameter(filterName, "filterName");
    Intrinsics.checkNotNullParameter(categoryName, "categoryName");
    this.filterRules = filterRules;
    this.filterName = filterName;
    this.categoryName = categoryName;
  }

  @Override
  public boolean equals(Object obj) {
    if (this != obj) {
      if (obj instanceof FilterPreset) {
        FilterPreset other = (FilterPreset) obj;
        if (Intrinsics.areEqual(this.filterRules, other.filterRules) && Intrinsics.areEqual(this.filterName, other.filterName) && Intrinsics.areEqual(this.categoryName, other.categoryName)) {
          return true;
        }
      }
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    ArrayList<String> rules = this.filterRules;
    int categoryHash = 0;
    // Hash = (rules*31 + name)*31 + category, with each term 0 when null. Example: hashes 1, 2 and
    // 3 give (1*31+2)*31+3 = 1026. The constructor rejects nulls, but the public fields can later
    // be set to null, which these checks tolerate.
    int hashCode = (rules != null ? rules.hashCode() : 0) * 31;
    String name = this.filterName;
    int hashCode2 = (hashCode + (name != null ? name.hashCode() : 0)) * 31;
    String category = this.categoryName;
    if (category != null) {
      categoryHash = category.hashCode();
    }
    return hashCode2 + categoryHash;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("Filter(filterRules=");
    sb.append(this.filterRules);
    sb.append(", filterName=");
    sb.append(this.filterName);
    sb.append(", categoryName=");
    sb.append(this.categoryName);
    sb.append(")");
    return sb.toString();
  }
}

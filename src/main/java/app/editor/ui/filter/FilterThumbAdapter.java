/*
 * Binds filter thumbnails into a RecyclerView, one row per FilterThumbnail. Each bind loads the
 * preview bitmap through Glide and shows the filter name. It also toggles three overlays: a
 * premium badge gated by a stored preference flag, a selection overlay for the entry whose name
 * equals selectedFilterName, and a marker for the entry named "Original". Taps go to a
 * ProFilterClickListener that receives the holder, thumbnail and position. The caller's
 * onItemClick is stored on the adapter, where holders can reach it.
 */
package app.editor.ui.filter;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.bitmaps.GraphicsExtensionsKt;
import app.editor.model.PreferenceHolder;

import com.syneno.EverlookAndroid.R;
import com.syneno.EverlookAndroid.common.util.JNIManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class FilterThumbAdapter extends RecyclerView.Adapter<FilterThumbAdapter.ThumbViewHolder> {

  /**
   * Backing list, read directly by getItemCount and binding. Callers that change it must notify
   * the adapter so RecyclerView rebinds.
   */
  public ArrayList<FilterThumbnail> thumbnails;
  public Function2<? super FilterThumbnail, ? super Integer, Unit> onItemClick;
  /**
   * Name of the highlighted filter, matched by string equality against each thumbnail's preset
   * name. It starts empty.
   */
  public String selectedFilterName;

  public final class ThumbViewHolder extends RecyclerView.ViewHolder {

    // The adapter that created this holder
    final FilterThumbAdapter adapter = FilterThumbAdapter.this;

    public ThumbViewHolder(View view) {
      super(view);
      Intrinsics.checkNotNullParameter(view, "itemView");
    }
  }

  public FilterThumbAdapter(ArrayList<FilterThumbnail> thumbnails, Function2<? super FilterThumbnail, ? super Integer, Unit> onItemClick) {
    Intrinsics.checkNotNullParameter(thumbnails, "customFilters");
    Intrinsics.checkNotNullParameter(onItemClick, "onItemClick");
    this.thumbnails = thumbnails;
    this.onItemClick = onItemClick;
    this.selectedFilterName = "";
  }

  @Override
  public int getItemCount() {
    return this.thumbnails.size();
  }

  @Override
  public ThumbViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    Intrinsics.checkNotNullParameter(parent, "parent");
    View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_custom_filter, parent, false);
    Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
    return new ThumbViewHolder(itemView);
  }

  @Override
  public void onBindViewHolder(ThumbViewHolder holder, int position) {
    Intrinsics.checkNotNullParameter(holder, "holder");
    // position must be a current index into thumbnails.
    FilterThumbnail thumbnail = this.thumbnails.get(position);
    Intrinsics.checkNotNullExpressionValue(thumbnail, "customFilters[position]");
    View view = holder.itemView;
    Intrinsics.checkNotNullExpressionValue(view, "itemView");
    // Glide loads the in-memory bitmap into the row's image view. A recycled row is retargeted to
    // the new bitmap on each bind.
    RequestBuilder<Drawable> request = Glide.with(view.getContext()).load(thumbnail.bitmap);
    Intrinsics.checkNotNullExpressionValue(view, "itemView");
    request.into((ImageView) view.findViewById(R.id.iv_filter));
    Intrinsics.checkNotNullExpressionValue(view, "itemView");
    TextView nameView = (TextView) view.findViewById(R.id.tv_filter_name);
    Intrinsics.checkNotNullExpressionValue(nameView, "itemView.tv_filter_name");
    nameView.setText(thumbnail.filter.filterName);
    // The premium badge is shown only for premium filters while the stored flag is not set
    boolean showPremiumIcon = false;
    if (thumbnail.premium) {
      // PreferenceHolder.preferences must be set before any premium row binds. If it is still
      // null, the Kotlin runtime helper throws an uninitialized-property exception naming
      // sharedPreferences, so the following throw is never reached.
      SharedPreferences preferences = PreferenceHolder.preferences;
      if (preferences == null) {
        Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
        throw null;
      }
      // The badge shows when the flag stored under the natively supplied key is false or absent.
      // Non-premium rows never read preferences.
      showPremiumIcon = !preferences.getBoolean(JNIManager.key8FromJNI(), false);
    }
    ImageView premiumIcon = (ImageView) view.findViewById(R.id.ic_premium_filter);
    Intrinsics.checkNotNullExpressionValue(premiumIcon, "itemView.ic_premium_filter");
    if (showPremiumIcon) {
      GraphicsExtensionsKt.makeVisible(premiumIcon);
    } else {
      GraphicsExtensionsKt.makeInvisible(premiumIcon);
    }
    // Every bind sets the overlay either way, so a recycled row never keeps a stale highlight.
    if (Intrinsics.areEqual(thumbnail.filter.filterName, this.selectedFilterName)) {
      RelativeLayout opaqueView = (RelativeLayout) view.findViewById(R.id.filter_opaque_view);
      Intrinsics.checkNotNullExpressionValue(opaqueView, "itemView.filter_opaque_view");
      GraphicsExtensionsKt.makeVisible(opaqueView);
    } else {
      RelativeLayout opaqueView = (RelativeLayout) view.findViewById(R.id.filter_opaque_view);
      Intrinsics.checkNotNullExpressionValue(opaqueView, "itemView.filter_opaque_view");
      GraphicsExtensionsKt.makeInvisible(opaqueView);
    }
    // Exact, case-sensitive match on the literal name; any other spelling leaves the marker gone.
    if (Intrinsics.areEqual(thumbnail.filter.filterName, "Original")) {
      ConstraintLayout originalMarker = (ConstraintLayout) view.findViewById(R.id.ic_original_filter);
      Intrinsics.checkNotNullExpressionValue(originalMarker, "itemView.ic_original_filter");
      GraphicsExtensionsKt.makeVisible(originalMarker);
    } else {
      ConstraintLayout originalMarker = (ConstraintLayout) view.findViewById(R.id.ic_original_filter);
      Intrinsics.checkNotNullExpressionValue(originalMarker, "itemView.ic_original_filter");
      GraphicsExtensionsKt.makeGone(originalMarker);
    }
    // A fresh listener per bind captures this bind's thumbnail and position.
    view.setOnClickListener(new ProFilterClickListener(holder, thumbnail, position));
  }
}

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

/**
 * Binds FilterThumbnail rows and holds the caller's list by reference, so changes to that list
 * must be followed by a notify call.
 */
public final class FilterThumbAdapter extends RecyclerView.Adapter<FilterThumbAdapter.CustomFilterViewHolder> {

  public ArrayList<FilterThumbnail> customFilters;
  public Function2<? super FilterThumbnail, ? super Integer, Unit> onItemClick;
  public String selectedFilterName;

  public final class CustomFilterViewHolder extends RecyclerView.ViewHolder {

    // The adapter that created this holder
    final FilterThumbAdapter adapter = FilterThumbAdapter.this;

    public CustomFilterViewHolder(View view) {
      super(view);
      Intrinsics.checkNotNullParameter(view, "itemView");
    }
  }

  public FilterThumbAdapter(ArrayList<FilterThumbnail> customFilters, Function2<? super FilterThumbnail, ? super Integer, Unit> onItemClick) {
    Intrinsics.checkNotNullParameter(customFilters, "customFilters");
    Intrinsics.checkNotNullParameter(onItemClick, "onItemClick");
    this.customFilters = customFilters;
    this.onItemClick = onItemClick;
    // Matched against filterName by string equality, so every preset sharing the name shows the
    // overlay.
    this.selectedFilterName = "";
  }

  @Override
  public int getItemCount() {
    return this.customFilters.size();
  }

  @Override
  public CustomFilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    Intrinsics.checkNotNullParameter(parent, "parent");
    View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_custom_filter, parent, false);
    Intrinsics.checkNotNullExpressionValue(inflate, "itemView");
    return new CustomFilterViewHolder(inflate);
  }

  @Override
  public void onBindViewHolder(CustomFilterViewHolder holder, int position) {
    Intrinsics.checkNotNullParameter(holder, "holder");
    // position must be a current index into customFilters.
    FilterThumbnail filterThumbnail = this.customFilters.get(position);
    Intrinsics.checkNotNullExpressionValue(filterThumbnail, "customFilters[position]");
    FilterThumbnail customFilter = filterThumbnail;
    Intrinsics.checkNotNullParameter(customFilter, "customFilter");
    View view = holder.itemView;
    Intrinsics.checkNotNullExpressionValue(view, "itemView");
    RequestBuilder<Drawable> load = Glide.with(view.getContext()).load(customFilter.bitmap);
    Intrinsics.checkNotNullExpressionValue(view, "itemView");
    load.into((ImageView) view.findViewById(R.id.iv_filter));
    Intrinsics.checkNotNullExpressionValue(view, "itemView");
    TextView textView = (TextView) view.findViewById(R.id.tv_filter_name);
    Intrinsics.checkNotNullExpressionValue(textView, "itemView.tv_filter_name");
    textView.setText(customFilter.filter.filterName);
    // The premium badge is shown only for premium filters while the stored flag is not set
    boolean showPremiumIcon = false;
    if (customFilter.premium) {
      SharedPreferences shp = PreferenceHolder.preferences;
      // Binding a premium item throws when the preferences have not been set up yet. Non-premium
      // items never read them.
      if (shp == null) {
        Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
        throw null;
      }
      // An absent key reads as false, so the badge shows.
      showPremiumIcon = !shp.getBoolean(JNIManager.key8FromJNI(), false);
    }
    ImageView imageView = (ImageView) view.findViewById(R.id.ic_premium_filter);
    Intrinsics.checkNotNullExpressionValue(imageView, "itemView.ic_premium_filter");
    if (showPremiumIcon) {
      GraphicsExtensionsKt.makeVisible(imageView);
    } else {
      // Invisible keeps the badge's space, so rows keep the same layout either way.
      GraphicsExtensionsKt.makeInvisible(imageView);
    }
    if (Intrinsics.areEqual((Object) customFilter.filter.filterName, (Object) this.selectedFilterName)) {
      RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.filter_opaque_view);
      Intrinsics.checkNotNullExpressionValue(relativeLayout, "itemView.filter_opaque_view");
      GraphicsExtensionsKt.makeVisible(relativeLayout);
    } else {
      RelativeLayout relativeLayout2 = (RelativeLayout) view.findViewById(R.id.filter_opaque_view);
      Intrinsics.checkNotNullExpressionValue(relativeLayout2, "itemView.filter_opaque_view");
      GraphicsExtensionsKt.makeInvisible(relativeLayout2);
    }
    // Only a preset named exactly "Original" gets this marker. Other rows drop it with gone, so it
    // takes no space there.
    if (Intrinsics.areEqual((Object) customFilter.filter.filterName, (Object) "Original")) {
      ConstraintLayout constraintLayout = (ConstraintLayout) view.findViewById(R.id.ic_original_filter);
      Intrinsics.checkNotNullExpressionValue(constraintLayout, "itemView.ic_original_filter");
      GraphicsExtensionsKt.makeVisible(constraintLayout);
    } else {
      ConstraintLayout constraintLayout2 = (ConstraintLayout) view.findViewById(R.id.ic_original_filter);
      Intrinsics.checkNotNullExpressionValue(constraintLayout2, "itemView.ic_original_filter");
      GraphicsExtensionsKt.makeGone(constraintLayout2);
    }
    // A new listener is made on every bind and keeps the position from that bind. After a reorder,
    // rows must be rebound before clicks report the right index.
    view.setOnClickListener(new ProFilterClickListener(holder, customFilter, position));
  }
}

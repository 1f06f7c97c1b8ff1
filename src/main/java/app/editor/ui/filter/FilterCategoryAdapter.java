package app.editor.ui.filter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.bitmaps.GraphicsExtensionsKt;

import com.syneno.EverlookAndroid.R;

import java.util.ArrayList;

import androidx.core.content.ContextCompat;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * Category tabs. Row 0 is the favorites icon and every other row shows its category name.
 */
public final class FilterCategoryAdapter extends RecyclerView.Adapter<FilterCategoryAdapter.CategoryViewHolder> {

  public ArrayList<String> categories;
  public Function2<? super String, ? super Integer, Unit> onItemClick;
  /**
   * Starts on index 1, the first named category. With fewer than two categories, no row is
   * highlighted.
   */
  public int selectedPosition = 1;

  public final class CategoryViewHolder extends RecyclerView.ViewHolder {

    // The adapter that created this holder
    final FilterCategoryAdapter adapter = FilterCategoryAdapter.this;

    public CategoryViewHolder(View view) {
      super(view);
      Intrinsics.checkNotNullParameter(view, "itemView");
    }
  }

  public FilterCategoryAdapter(ArrayList<String> categoryList, Function2<? super String, ? super Integer, Unit> onItemClick) {
    Intrinsics.checkNotNullParameter(categoryList, "categoryList");
    Intrinsics.checkNotNullParameter(onItemClick, "onItemClick");
    this.categories = categoryList;
    this.onItemClick = onItemClick;
  }

  @Override
  public int getItemCount() {
    return this.categories.size();
  }

  @Override
  public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    Intrinsics.checkNotNullParameter(parent, "parent");
    View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_category, parent, false);
    Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
    return new CategoryViewHolder(itemView);
  }

  @Override
  public void onBindViewHolder(CategoryViewHolder holder, int position) {
    Intrinsics.checkNotNullParameter(holder, "holder");
    String categoryName = this.categories.get(position);
    Intrinsics.checkNotNullExpressionValue(categoryName, "categoryList[position]");
    // Row 0 shows the favorite icon in place of text. The text is gone, not invisible, so it takes
    // no width.
    if (position == 0) {
      View view = holder.itemView;
      Intrinsics.checkNotNullExpressionValue(view, "itemView");
      ImageView imageView = (ImageView) view.findViewById(R.id.ic_favorite_filter);
      Intrinsics.checkNotNullExpressionValue(imageView, "itemView.ic_favorite_filter");
      GraphicsExtensionsKt.makeVisible(imageView);
      View view2 = holder.itemView;
      Intrinsics.checkNotNullExpressionValue(view2, "itemView");
      TextView textView = (TextView) view2.findViewById(R.id.category_name);
      Intrinsics.checkNotNullExpressionValue(textView, "itemView.category_name");
      GraphicsExtensionsKt.makeGone(textView);
    } else {
      View view3 = holder.itemView;
      Intrinsics.checkNotNullExpressionValue(view3, "itemView");
      ImageView imageView2 = (ImageView) view3.findViewById(R.id.ic_favorite_filter);
      Intrinsics.checkNotNullExpressionValue(imageView2, "itemView.ic_favorite_filter");
      GraphicsExtensionsKt.makeGone(imageView2);
      View view4 = holder.itemView;
      Intrinsics.checkNotNullExpressionValue(view4, "itemView");
      TextView textView2 = (TextView) view4.findViewById(R.id.category_name);
      Intrinsics.checkNotNullExpressionValue(textView2, "itemView.category_name");
      GraphicsExtensionsKt.makeVisible(textView2);
    }
    // The tint follows whether favorites is selected. It is applied on every row, though the icon
    // shows only on row 0.
    if (holder.adapter.selectedPosition == 0) {
      View view5 = holder.itemView;
      Intrinsics.checkNotNullExpressionValue(view5, "itemView");
      ImageView imageView3 = (ImageView) view5.findViewById(R.id.ic_favorite_filter);
      View view6 = holder.itemView;
      Intrinsics.checkNotNullExpressionValue(view6, "itemView");
      imageView3.setColorFilter(ContextCompat.getColor(view6.getContext(), R.color.colorButtonActive));
    } else {
      View view7 = holder.itemView;
      Intrinsics.checkNotNullExpressionValue(view7, "itemView");
      ImageView imageView4 = (ImageView) view7.findViewById(R.id.ic_favorite_filter);
      View view8 = holder.itemView;
      Intrinsics.checkNotNullExpressionValue(view8, "itemView");
      imageView4.setColorFilter(ContextCompat.getColor(view8.getContext(), R.color.colorGrayForText));
    }
    View view9 = holder.itemView;
    Intrinsics.checkNotNullExpressionValue(view9, "itemView");
    TextView textView3 = (TextView) view9.findViewById(R.id.category_name);
    Intrinsics.checkNotNullExpressionValue(textView3, "itemView.category_name");
    textView3.setText(categoryName);
    View view10 = holder.itemView;
    Intrinsics.checkNotNullExpressionValue(view10, "itemView");
    TextView textView4 = (TextView) view10.findViewById(R.id.category_name);
    Intrinsics.checkNotNullExpressionValue(textView4, "itemView.category_name");
    // Selected state on the text drives the highlight of the current category.
    textView4.setSelected(position == holder.adapter.selectedPosition);
    // The listener keeps the position and name from this bind.
    holder.itemView.setOnClickListener(new CategoryRowClickListener(holder, position, categoryName));
  }
}

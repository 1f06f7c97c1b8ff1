/*
 * Shows category names in a RecyclerView and tracks one selected row. Each bind reads
 * selectedPosition to mark the matching row's name as selected and to tint the icon that row 0
 * shows in place of its text. A tap, through CategoryRowClickListener, stores the new position,
 * rebinds every row, and then hands the name and position to the onItemClick callback given to the
 * constructor. The holder reaches back to its creating adapter, so the listener can update shared
 * selection state.
 */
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

public final class FilterCategoryAdapter extends RecyclerView.Adapter<FilterCategoryAdapter.CategoryViewHolder> {

  /**
   * Row labels in display order. Index 0 is drawn as an icon, so its string is set on a name view
   * that stays gone.
   */
  public ArrayList<String> categories;
  public Function2<? super String, ? super Integer, Unit> onItemClick;
  /**
   * Index of the highlighted row, written by CategoryRowClickListener. It starts at 1, so before
   * any tap the second row is selected and the row-0 icon is gray. With fewer than two categories,
   * no row matches until one is tapped.
   */
  public int selectedPosition = 1;

  /**
   * Keeps no view references; binding looks child views up by id on each call.
   */
  public final class CategoryViewHolder extends RecyclerView.ViewHolder {

    // The adapter that created this holder
    final FilterCategoryAdapter adapter = FilterCategoryAdapter.this;

    public CategoryViewHolder(View itemView) {
      super(itemView);
      Intrinsics.checkNotNullParameter(itemView, "itemView");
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
    // Inflated with attachToRoot false because RecyclerView attaches the row itself. The parent is
    // still passed so layout params resolve against it.
    View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_category, parent, false);
    Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
    return new CategoryViewHolder(itemView);
  }

  @Override
  public void onBindViewHolder(CategoryViewHolder holder, int position) {
    Intrinsics.checkNotNullParameter(holder, "holder");
    String categoryName = this.categories.get(position);
    Intrinsics.checkNotNullExpressionValue(categoryName, "categoryList[position]");
    // Row 0 shows the favorite icon and hides the name, and other rows do the reverse. Both
    // branches set both views because holders are recycled across positions and would otherwise
    // keep the previous row's visibility.
    if (position == 0) {
      View itemView = holder.itemView;
      Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
      ImageView favoriteIcon = (ImageView) itemView.findViewById(R.id.ic_favorite_filter);
      Intrinsics.checkNotNullExpressionValue(favoriteIcon, "itemView.ic_favorite_filter");
      GraphicsExtensionsKt.makeVisible(favoriteIcon);
      View itemView2 = holder.itemView;
      Intrinsics.checkNotNullExpressionValue(itemView2, "itemView");
      TextView nameView = (TextView) itemView2.findViewById(R.id.category_name);
      Intrinsics.checkNotNullExpressionValue(nameView, "itemView.category_name");
      GraphicsExtensionsKt.makeGone(nameView);
    } else {
      View itemView = holder.itemView;
      Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
      ImageView favoriteIcon = (ImageView) itemView.findViewById(R.id.ic_favorite_filter);
      Intrinsics.checkNotNullExpressionValue(favoriteIcon, "itemView.ic_favorite_filter");
      GraphicsExtensionsKt.makeGone(favoriteIcon);
      View itemView2 = holder.itemView;
      Intrinsics.checkNotNullExpressionValue(itemView2, "itemView");
      TextView nameView = (TextView) itemView2.findViewById(R.id.category_name);
      Intrinsics.checkNotNullExpressionValue(nameView, "itemView.category_name");
      GraphicsExtensionsKt.makeVisible(nameView);
    }
    // The tint depends only on whether row 0 is selected, not on the row being bound. On other
    // rows the icon is already gone. Example: after tapping row 0, selectedPosition is 0, and the
    // rebind paints the icon in the active color. Tapping row 2 turns it gray.
    if (holder.adapter.selectedPosition == 0) {
      View itemView = holder.itemView;
      Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
      ImageView favoriteIcon = (ImageView) itemView.findViewById(R.id.ic_favorite_filter);
      View itemView2 = holder.itemView;
      Intrinsics.checkNotNullExpressionValue(itemView2, "itemView");
      favoriteIcon.setColorFilter(ContextCompat.getColor(itemView2.getContext(), R.color.colorButtonActive));
    } else {
      View itemView = holder.itemView;
      Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
      ImageView favoriteIcon = (ImageView) itemView.findViewById(R.id.ic_favorite_filter);
      View itemView2 = holder.itemView;
      Intrinsics.checkNotNullExpressionValue(itemView2, "itemView");
      favoriteIcon.setColorFilter(ContextCompat.getColor(itemView2.getContext(), R.color.colorGrayForText));
    }
    View itemView = holder.itemView;
    Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
    TextView nameView = (TextView) itemView.findViewById(R.id.category_name);
    Intrinsics.checkNotNullExpressionValue(nameView, "itemView.category_name");
    nameView.setText(categoryName);
    nameView.setSelected(position == holder.adapter.selectedPosition);
    // A new listener is built on each bind so it captures this bind's position and name.
    holder.itemView.setOnClickListener(new CategoryRowClickListener(holder, position, categoryName));
  }
}

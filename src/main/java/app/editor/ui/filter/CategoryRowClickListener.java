/*
 * Handles a tap on one category row: records its position as the adapter's selection, redraws
 * every row, then passes the name and position to the adapter's callback.
 */
package app.editor.ui.filter;

import android.view.View;

public final class CategoryRowClickListener implements View.OnClickListener {

  public final FilterCategoryAdapter.CategoryViewHolder holder;
  public final int position;
  public final String categoryName;

  @Override
  public final void onClick(View view) {
    FilterCategoryAdapter adapter = this.holder.adapter;
    // Selection is stored and the list refreshed before the callback runs, so the callback already
    // sees the new selectedPosition.
    adapter.selectedPosition = position;
    adapter.notifyDataSetChanged();
    this.holder.adapter.onItemClick.invoke(categoryName, Integer.valueOf(position));
  }

  public CategoryRowClickListener(FilterCategoryAdapter.CategoryViewHolder holder, int position, String categoryName) {
    this.holder = holder;
    this.position = position;
    this.categoryName = categoryName;
  }
}

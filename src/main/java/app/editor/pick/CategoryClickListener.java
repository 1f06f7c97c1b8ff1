/*
 * Handles a tap on a category row. It stores the row's position as the adapter's selection, hands
 * the category to the adapter's callback, and then redraws every row so the highlight and icon
 * tint reflect the new selection.
 */
package app.editor.pick;

import android.view.View;

import com.syneno.EverlookAndroid.model.ResourceCategoryInApp;

public final class CategoryClickListener implements View.OnClickListener {
    public final CategoryAdapter.CategoryViewHolder holder;
    public final int position;

    public final ResourceCategoryInApp category;

    public CategoryClickListener(CategoryAdapter.CategoryViewHolder holder, int position, ResourceCategoryInApp category) {
        this.holder = holder;
        this.position = position;
        this.category = category;
    }

    @Override
    public final void onClick(View view) {
        CategoryAdapter categoryAdapter = this.holder.adapter;
        categoryAdapter.selectedPosition = this.position;
        categoryAdapter.onItemClick.invoke(this.category);
        // A full refresh is used rather than a single-row update, because the previously selected
        // row must lose its highlight and every icon's tint depends on the selection.
        this.holder.adapter.notifyDataSetChanged();
    }
}

/*
 * Handles a tap on a category row, using the index and category captured when the row was bound.
 */
package ui.resourcepicker;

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
        holder.adapter.selectedPosition = position;
        holder.adapter.onItemClick.invoke(category);
        // Rebinds every row so that both the previously highlighted row and the new one are
        // redrawn.
        holder.adapter.notifyDataSetChanged();
    }
}

/*
 * Feeds a RecyclerView with one row per category, showing the category's name or, for the category
 * named "Favorite", an icon in place of the name. The adapter keeps the highlighted row index in
 * selectedPosition. Each bind highlights the label whose position matches it and tints the row's
 * favourite icon by whether row 0 is selected. Binding attaches a CategoryClickListener that
 * records the tapped position, passes the category to onItemClick and redraws all rows, so
 * highlight and tint stay in step.
 */
package app.editor.pick;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.syneno.EverlookAndroid.R;
import com.syneno.EverlookAndroid.model.ResourceCategoryInApp;

import java.util.ArrayList;

import app.bitmaps.GraphicsExtensionsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class CategoryAdapter extends RecyclerView.Adapter {

    /**
     * Index of the highlighted row, written by CategoryClickListener. It is not range-checked, so
     * a value past the end of the list just leaves every row unhighlighted.
     */
    public int selectedPosition;

    public final ArrayList<ResourceCategoryInApp> categories;

    /**
     * Receives the tapped category, and is called before the rows are redrawn.
     */
    public final Function1<ResourceCategoryInApp, Unit> onItemClick;

    public final class CategoryViewHolder extends RecyclerView.ViewHolder {
        /**
         * Lets click listeners reach the adapter's selection and callback through a holder.
         */
        final CategoryAdapter adapter = CategoryAdapter.this;

        public CategoryViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "itemView");
        }
    }

    /**
     * Starts with row 1 selected, so with two or more categories the second row is highlighted
     * until the first tap. Null arguments throw at once.
     */
    public CategoryAdapter(ArrayList<ResourceCategoryInApp> categories, Function1<? super ResourceCategoryInApp, Unit> onItemClick) {
        Intrinsics.checkNotNullParameter(categories, "categories");
        Intrinsics.checkNotNullParameter(onItemClick, "onItemClick");
        this.categories = categories;
        this.onItemClick = (Function1<ResourceCategoryInApp, Unit>) onItemClick;
        this.selectedPosition = 1;
    }

    @Override
    public int getItemCount() {
        return this.categories.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CategoryViewHolder categoryViewHolder = (CategoryViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(categoryViewHolder, "holder");
        ResourceCategoryInApp category = this.categories.get(position);
        Intrinsics.checkNotNullExpressionValue(category, "categories[position]");
        Intrinsics.checkNotNullParameter(category, "resourceItemInApp");
        View view = categoryViewHolder.itemView;
        Intrinsics.checkNotNullExpressionValue(view, "itemView");
        TextView textView = (TextView) view.findViewById(R.id.tv_category_name);
        Intrinsics.checkNotNullExpressionValue(textView, "itemView.tv_category_name");
        textView.setText(category.getCategoryName());
        View view2 = categoryViewHolder.itemView;
        Intrinsics.checkNotNullExpressionValue(view2, "itemView");
        TextView textView2 = (TextView) view2.findViewById(R.id.tv_category_name);
        Intrinsics.checkNotNullExpressionValue(textView2, "itemView.tv_category_name");
        // Only the row whose position equals selectedPosition gets the selected state. Every other
        // bound row is explicitly cleared.
        textView2.setSelected(position == categoryViewHolder.adapter.selectedPosition);
        // Matching is by exact name. "Favorite" shows the icon and hides the label, and any other
        // name does the reverse.
        if (Intrinsics.areEqual(category.getCategoryName(), "Favorite")) {
            View view3 = categoryViewHolder.itemView;
            Intrinsics.checkNotNullExpressionValue(view3, "itemView");
            ImageView favoriteIcon = (ImageView) view3.findViewById(R.id.ic_favorite_abs);
            Intrinsics.checkNotNullExpressionValue(favoriteIcon, "itemView.ic_favorite_abs");
            GraphicsExtensionsKt.makeVisible(favoriteIcon);
            View view4 = categoryViewHolder.itemView;
            Intrinsics.checkNotNullExpressionValue(view4, "itemView");
            TextView nameLabel = (TextView) view4.findViewById(R.id.tv_category_name);
            Intrinsics.checkNotNullExpressionValue(nameLabel, "itemView.tv_category_name");
            GraphicsExtensionsKt.makeGone(nameLabel);
        } else {
            View view5 = categoryViewHolder.itemView;
            Intrinsics.checkNotNullExpressionValue(view5, "itemView");
            ImageView favoriteIcon = (ImageView) view5.findViewById(R.id.ic_favorite_abs);
            Intrinsics.checkNotNullExpressionValue(favoriteIcon, "itemView.ic_favorite_abs");
            GraphicsExtensionsKt.makeGone(favoriteIcon);
            View view6 = categoryViewHolder.itemView;
            Intrinsics.checkNotNullExpressionValue(view6, "itemView");
            TextView nameLabel = (TextView) view6.findViewById(R.id.tv_category_name);
            Intrinsics.checkNotNullExpressionValue(nameLabel, "itemView.tv_category_name");
            GraphicsExtensionsKt.makeVisible(nameLabel);
        }
        // The tint follows the adapter-wide selection, not this row. For example, with
        // selectedPosition 0 each bound row's icon gets colorButtonActive, and with 1 it gets
        // colorGrayForText.
        if (categoryViewHolder.adapter.selectedPosition == 0) {
            View view7 = categoryViewHolder.itemView;
            Intrinsics.checkNotNullExpressionValue(view7, "itemView");
            ImageView favoriteIcon = (ImageView) view7.findViewById(R.id.ic_favorite_abs);
            View view8 = categoryViewHolder.itemView;
            Intrinsics.checkNotNullExpressionValue(view8, "itemView");
            favoriteIcon.setColorFilter(ContextCompat.getColor(view8.getContext(), R.color.colorButtonActive));
        } else {
            View view9 = categoryViewHolder.itemView;
            Intrinsics.checkNotNullExpressionValue(view9, "itemView");
            ImageView favoriteIcon = (ImageView) view9.findViewById(R.id.ic_favorite_abs);
            View view10 = categoryViewHolder.itemView;
            Intrinsics.checkNotNullExpressionValue(view10, "itemView");
            favoriteIcon.setColorFilter(ContextCompat.getColor(view10.getContext(), R.color.colorGrayForText));
        }
        // The listener captures the position at bind time. Each click calls notifyDataSetChanged,
        // which rebinds every row with fresh listeners.
        categoryViewHolder.itemView.setOnClickListener(new CategoryClickListener(categoryViewHolder, position, category));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // attachToRoot is false because RecyclerView adds the row itself. The parent is still
        // passed so the row layout's own layout params take effect.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_category_pick_screen, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "itemView");
        return new CategoryViewHolder(inflate);
    }
}

/*
 * Feeds a RecyclerView with one row per category, showing either the category name or, for the
 * entry named "Favorite", an icon in its place. Each bind highlights the row whose index equals
 * selectedPosition. It also attaches a CategoryClickListener, which records the tapped index,
 * forwards the category to onItemClick and rebinds every row so the highlight moves. The adapter
 * keeps a reference to the caller's list rather than a copy, so changes to that list reach the
 * screen only after a notify call on the adapter.
 */
package ui.resourcepicker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.bitmaps.GraphicsExtensionsKt;
import com.syneno.EverlookAndroid.R;
import com.syneno.EverlookAndroid.model.ResourceCategoryInApp;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class CategoryAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference; getItemCount and onBindViewHolder read it afresh on each call.
     */
    public final ArrayList<ResourceCategoryInApp> categories;
    /**
     * Called with the tapped category by CategoryClickListener, after selectedPosition is updated
     * and before the rows are rebound.
     */
    public final Function1<ResourceCategoryInApp, Unit> onItemClick;
    /**
     * Row index of the highlighted category. It starts at 1, so the second row is highlighted
     * before any tap, and no row is highlighted when there are fewer than two.
     */
    public int selectedPosition = 1;

    /**
     * Keeps a reference to its adapter so the click listener can reach selectedPosition and
     * onItemClick through the holder.
     */
    public final class CategoryViewHolder extends RecyclerView.ViewHolder {
        final CategoryAdapter adapter = CategoryAdapter.this;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
        }
    }

    public CategoryAdapter(ArrayList<ResourceCategoryInApp> categories, Function1<? super ResourceCategoryInApp, Unit> onItemClick) {
        Intrinsics.checkNotNullParameter(categories, "categories");
        Intrinsics.checkNotNullParameter(onItemClick, "onItemClick");
        this.categories = categories;
        this.onItemClick = (Function1<ResourceCategoryInApp, Unit>) onItemClick;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_pick_screen, parent, false);
        Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
        return new CategoryViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CategoryViewHolder holder = (CategoryViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(holder, "holder");
        Object entry = categories.get(position);
        Intrinsics.checkNotNullExpressionValue(entry, "categories[position]");
        ResourceCategoryInApp category = (ResourceCategoryInApp) entry;
        Intrinsics.checkNotNullParameter(category, "category");
        {
            TextView textView = (TextView) holder.itemView.findViewById(R.id.tv_category_name);
            Intrinsics.checkNotNullExpressionValue(textView, "itemView.tv_category_name");
            textView.setText(category.getCategoryName());
        }

        {
            TextView textView = (TextView) holder.itemView.findViewById(R.id.tv_category_name);
            Intrinsics.checkNotNullExpressionValue(textView, "itemView.tv_category_name");
            // Every bind sets the selected flag afresh, so a recycled row never keeps the
            // highlight from its earlier position.
            textView.setSelected(position == holder.adapter.selectedPosition);
            // The favourites category shows an icon instead of its name
            if (Intrinsics.areEqual(category.getCategoryName(), "Favorite")) {
                ImageView favoriteIcon = (ImageView) holder.itemView.findViewById(R.id.ic_favorite_abs);
                Intrinsics.checkNotNullExpressionValue(favoriteIcon, "itemView.ic_favorite_abs");
                GraphicsExtensionsKt.makeVisible(favoriteIcon);
                TextView categoryName = (TextView) holder.itemView.findViewById(R.id.tv_category_name);
                Intrinsics.checkNotNullExpressionValue(categoryName, "itemView.tv_category_name");
                GraphicsExtensionsKt.makeGone(categoryName);
            } else {
                ImageView favoriteIcon = (ImageView) holder.itemView.findViewById(R.id.ic_favorite_abs);
                Intrinsics.checkNotNullExpressionValue(favoriteIcon, "itemView.ic_favorite_abs");
                GraphicsExtensionsKt.makeGone(favoriteIcon);
                TextView categoryName = (TextView) holder.itemView.findViewById(R.id.tv_category_name);
                Intrinsics.checkNotNullExpressionValue(categoryName, "itemView.tv_category_name");
                GraphicsExtensionsKt.makeVisible(categoryName);
            }
            // The tint depends on whether index 0 is selected, not on this row's own index. For
            // example, with selectedPosition 0 every favourite icon gets the active colour, and
            // with 3 it gets the grey one.
            if (holder.adapter.selectedPosition == 0) {
                ((ImageView) holder.itemView.findViewById(R.id.ic_favorite_abs)).setColorFilter(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorButtonActive));
            } else {
                ((ImageView) holder.itemView.findViewById(R.id.ic_favorite_abs)).setColorFilter(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorGrayForText));
            }
            // A new listener is created on each bind and captures this position and category,
            // replacing the listener from the row's earlier item.
            holder.itemView.setOnClickListener(new CategoryClickListener(holder, position, category));
        }
    }
}

// Stand-in for the aspect-ratio list library's adapter: one text cell per aspect ratio item, the
// selected one in bold.
package com.lyrebirdstudio.aspectratiorecyclerviewlib.aspectratio;

import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.aspect.list.AspectRatioItemViewState;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AspectRatioAdapter extends RecyclerView.Adapter<AspectRatioAdapter.ItemViewHolder> {

    private final Function1<AspectRatioItemViewState, Unit> onItemClicked;
    private final List<AspectRatioItemViewState> items = new ArrayList<>();

    public AspectRatioAdapter(Function1<AspectRatioItemViewState, Unit> onItemClicked) {
        this.onItemClicked = onItemClicked;
    }

    public void updateItems(List<AspectRatioItemViewState> newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(new TextView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        AspectRatioItemViewState item = items.get(position);
        holder.textView.setText(item.aspectRatioItem.aspectRatio.name());
        holder.textView.setTypeface(null, item.isSelected ? Typeface.BOLD : Typeface.NORMAL);
        holder.textView.setOnClickListener(v -> onItemClicked.invoke(item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static final class ItemViewHolder extends RecyclerView.ViewHolder {

        final TextView textView;

        ItemViewHolder(TextView textView) {
            super(textView);
            this.textView = textView;
        }
    }
}

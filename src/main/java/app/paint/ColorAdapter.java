/*
 * RecyclerView adapter that shows each hex colour string as one swatch row. Binding tints the
 * swatch with the parsed colour and shows the selection marker only on the row at selectedIndex. A
 * tap goes through ColorClickListener, which reports the colour and position to onItemClick, then
 * moves selectedIndex and rebinds every row.
 */
package app.paint;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.syneno.EverlookAndroid.R;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import app.bitmaps.GraphicsExtensionsKt;

public final class ColorAdapter extends RecyclerView.Adapter {
    /**
     * Each entry is parsed by Color.parseColor at bind time, and an unparsable string throws
     * IllegalArgumentException then.
     */
    public final ArrayList<String> colors;
    public final Function2<String, Integer, Unit> onItemClick;
    /**
     * Starts at 0, so the first colour is marked before any tap.
     */
    public int selectedIndex;

    public ColorAdapter(ArrayList<String> colors, Function2<? super String, ? super Integer, Unit> onItemClick) {
        Intrinsics.checkNotNullParameter(colors, "colors");
        Intrinsics.checkNotNullParameter(onItemClick, "onItemClick");
        this.colors = colors;
        // The unchecked cast narrows the wildcard types; the adapter only ever passes a String and
        // an Integer.
        this.onItemClick = (Function2<String, Integer, Unit>) onItemClick;
    }

    @Override
    public int getItemCount() {
        return this.colors.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ColorViewHolder holder = (ColorViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(holder, "holder");
        Object item = this.colors.get(position);
        Intrinsics.checkNotNullExpressionValue(item, "colors[position]");
        String color = (String) item;
        Intrinsics.checkNotNullParameter(color, "color");
        View itemView = holder.itemView;
        Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
        View swatch = itemView.findViewById(R.id.item_color);
        Intrinsics.checkNotNullExpressionValue(swatch, "itemView.item_color");
        // SRC_ATOP tints only the background's opaque pixels, keeping its shape.
        swatch.getBackground().setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP);
        // The marker is set both ways because holders are recycled; a reused row would otherwise
        // keep an old marker.
        if (this.selectedIndex == position) {
            View rowView = holder.itemView;
            Intrinsics.checkNotNullExpressionValue(rowView, "itemView");
            View selectedMarker = rowView.findViewById(R.id.item_color_selected);
            Intrinsics.checkNotNullExpressionValue(selectedMarker, "itemView.item_color_selected");
            GraphicsExtensionsKt.makeVisible(selectedMarker);
        } else {
            View rowView = holder.itemView;
            Intrinsics.checkNotNullExpressionValue(rowView, "itemView");
            View selectedMarker = rowView.findViewById(R.id.item_color_selected);
            Intrinsics.checkNotNullExpressionValue(selectedMarker, "itemView.item_color_selected");
            GraphicsExtensionsKt.makeGone(selectedMarker);
        }
        // A new listener per bind captures the current position; the full rebind after each tap
        // refreshes it.
        holder.itemView.setOnClickListener(new ColorClickListener(holder, color, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView adds the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_color, parent, false);
        Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
        return new ColorViewHolder(itemView);
    }

    /**
     * An inner class, so each holder can reach its adapter's callback and selection.
     */
    public final class ColorViewHolder extends RecyclerView.ViewHolder {
        public ColorViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "itemView");
        }

        // The adapter that created this holder.
        public final ColorAdapter getColorAdapter() {
            return ColorAdapter.this;
        }
    }
}

package app.paint;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.syneno.EverlookAndroid.R;

import java.util.ArrayList;

import r.Unit;
import r.l.b.Function2;
import r.l.c.Intrinsics;

import app.bitmaps.GraphicsExtensionsKt;

/**
 * Swatch list. selectedIndex is a position starting at 0, so the first swatch starts out marked.
 */
public final class ColorAdapter extends RecyclerView.Adapter {
    public final ArrayList<String> colors;
    public final Function2<String, Integer, Unit> onItemClick;
    public int selectedIndex;

    public ColorAdapter(ArrayList<String> colors, Function2<? super String, ? super Integer, Unit> onItemClick) {
        Intrinsics.e(colors, "colors");
        Intrinsics.e(onItemClick, "onItemClick");
        this.colors = colors;
        this.onItemClick = (Function2<String, Integer, Unit>) onItemClick;
    }

    @Override
    public int getItemCount() {
        return this.colors.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ColorViewHolder holder = (ColorViewHolder) viewHolder;
        Intrinsics.e(holder, "holder");
        Object obj = this.colors.get(i);
        Intrinsics.d(obj, "colors[position]");
        String str = (String) obj;
        Intrinsics.e(str, "color");
        View view = holder.itemView;
        Intrinsics.d(view, "itemView");
        View findViewById = view.findViewById(R.id.item_color);
        Intrinsics.d(findViewById, "itemView.item_color");
        // Color.parseColor throws IllegalArgumentException on strings it cannot parse, for example
        // one missing the leading "#". SRC_ATOP tints only the background's existing pixels, so
        // its shape is kept.
        findViewById.getBackground().setColorFilter(Color.parseColor(str), PorterDuff.Mode.SRC_ATOP);
        // Both branches are needed because holders are recycled and may still show another row's
        // marker.
        if (this.selectedIndex == i) {
            View view2 = holder.itemView;
            Intrinsics.d(view2, "itemView");
            View findViewById2 = view2.findViewById(R.id.item_color_selected);
            Intrinsics.d(findViewById2, "itemView.item_color_selected");
            GraphicsExtensionsKt.makeVisible(findViewById2);
        } else {
            View view3 = holder.itemView;
            Intrinsics.d(view3, "itemView");
            View findViewById3 = view3.findViewById(R.id.item_color_selected);
            Intrinsics.d(findViewById3, "itemView.item_color_selected");
            GraphicsExtensionsKt.makeGone(findViewById3);
        }
        // The listener is replaced on every bind so it carries this row's color and position, not
        // those of a recycled row.
        holder.itemView.setOnClickListener(new ColorClickListener(holder, str, i));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.e(viewGroup, "parent");
        // attachToRoot is false because RecyclerView attaches the row itself.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_color, viewGroup, false);
        Intrinsics.d(inflate, "itemView");
        return new ColorViewHolder(inflate);
    }

    public final class ColorViewHolder extends RecyclerView.ViewHolder {
        public ColorViewHolder(View view) {
            super(view);
            Intrinsics.e(view, "itemView");
        }

        // The adapter that created this holder.
        public final ColorAdapter getColorAdapter() {
            return ColorAdapter.this;
        }
    }
}

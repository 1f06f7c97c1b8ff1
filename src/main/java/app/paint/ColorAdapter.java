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

/**
 * Swatch list. selectedIndex is a position starting at 0, so the first swatch starts out marked.
 */
public final class ColorAdapter extends RecyclerView.Adapter {
    public final ArrayList<String> colors;
    public final Function2<String, Integer, Unit> onItemClick;
    public int selectedIndex;

    public ColorAdapter(ArrayList<String> colors, Function2<? super String, ? super Integer, Unit> onItemClick) {
        Intrinsics.checkNotNullParameter(colors, "colors");
        Intrinsics.checkNotNullParameter(onItemClick, "onItemClick");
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
        Intrinsics.checkNotNullParameter(holder, "holder");
        Object obj = this.colors.get(i);
        Intrinsics.checkNotNullExpressionValue(obj, "colors[position]");
        String str = (String) obj;
        Intrinsics.checkNotNullParameter(str, "color");
        View view = holder.itemView;
        Intrinsics.checkNotNullExpressionValue(view, "itemView");
        View findViewById = view.findViewById(R.id.item_color);
        Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.item_color");
        // Color.parseColor throws IllegalArgumentException on strings it cannot parse, for example
        // one missing the leading "#". SRC_ATOP tints only the background's existing pixels, so
        // its shape is kept.
        findViewById.getBackground().setColorFilter(Color.parseColor(str), PorterDuff.Mode.SRC_ATOP);
        // Both branches are needed because holders are recycled and may still show another row's
        // marker.
        if (this.selectedIndex == i) {
            View view2 = holder.itemView;
            Intrinsics.checkNotNullExpressionValue(view2, "itemView");
            View findViewById2 = view2.findViewById(R.id.item_color_selected);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "itemView.item_color_selected");
            GraphicsExtensionsKt.makeVisible(findViewById2);
        } else {
            View view3 = holder.itemView;
            Intrinsics.checkNotNullExpressionValue(view3, "itemView");
            View findViewById3 = view3.findViewById(R.id.item_color_selected);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "itemView.item_color_selected");
            GraphicsExtensionsKt.makeGone(findViewById3);
        }
        // The listener is replaced on every bind so it carries this row's color and position, not
        // those of a recycled row.
        holder.itemView.setOnClickListener(new ColorClickListener(holder, str, i));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // attachToRoot is false because RecyclerView attaches the row itself.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_color, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "itemView");
        return new ColorViewHolder(inflate);
    }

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

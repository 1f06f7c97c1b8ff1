/*
 * Handles a tap on one colour row: it reports the colour and position to the adapter's
 * onItemClick, then marks that position selected and rebinds all rows so the old marker is hidden.
 */
package app.paint;

import android.view.View;

public final class ColorClickListener implements View.OnClickListener {
    public final ColorAdapter.ColorViewHolder holder;
    public final String color;
    public final int position;

    public ColorClickListener(ColorAdapter.ColorViewHolder holder, String color, int position) {
        this.holder = holder;
        this.color = color;
        this.position = position;
    }

    public final void onClick(View view) {
        this.holder.getColorAdapter().onItemClick.invoke(this.color, this.position);
        ColorAdapter adapter = this.holder.getColorAdapter();
        adapter.selectedIndex = this.position;
        adapter.notifyDataSetChanged();
    }
}

/*
 * Forwards a tap on a resource row to the adapter's two-argument onItemClick callback. It passes
 * the item and the boxed position captured when the listener was built, which is the position from
 * the row's last bind.
 */
package app.editor.pick;

import android.view.View;

import com.syneno.EverlookAndroid.model.ResourceItemInApp;

public final class ItemSelectListener implements View.OnClickListener {
    public final ResourceAdapter.ItemViewHolder holder;

    public final ResourceItemInApp item;
    public final int position;

    public ItemSelectListener(ResourceAdapter.ItemViewHolder holder, ResourceItemInApp item, int position) {
        this.holder = holder;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        this.holder.adapter.onItemClick.invoke(this.item, Integer.valueOf(this.position));
    }
}

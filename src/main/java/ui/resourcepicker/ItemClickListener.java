/*
 * Handles a tap on an item row. It moves the selection to the item's id when the item is free, or
 * when the stored flag under key8FromJNI is true. It then always reports the item and its bound
 * row index to onItemClick.
 */
package ui.resourcepicker;

import android.content.SharedPreferences;
import android.view.View;

import app.editor.model.PreferenceHolder;
import com.syneno.EverlookAndroid.common.util.JNIManager;
import com.syneno.EverlookAndroid.model.ResourceItemInApp;

import kotlin.jvm.internal.Intrinsics;

public final class ItemClickListener implements View.OnClickListener {
    public final ItemAdapter.ItemViewHolder holder;
    public final ResourceItemInApp item;
    public final int position;

    public ItemClickListener(ItemAdapter.ItemViewHolder holder, ResourceItemInApp item, int position) {
        this.holder = holder;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // Premium items are only marked as selected when premium is unlocked
        if (item.isPremium() != 0) {
            // An uninitialised preferences holder throws here, just as it does in ItemAdapter's
            // bind.
            SharedPreferences sharedPreferences = PreferenceHolder.preferences;
            if (sharedPreferences == null) {
                Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                throw null;
            }
            JNIManager.Companion companion = JNIManager.Companion;
            if (sharedPreferences.getBoolean(JNIManager.key8FromJNI(), false)) {
                holder.adapter.selectedPosition = item.getId();
                holder.adapter.notifyDataSetChanged();
            }
        } else {
            holder.adapter.selectedPosition = item.getId();
            holder.adapter.notifyDataSetChanged();
        }
        // The callback runs even when a locked premium item left the selection unchanged, so the
        // receiver also sees taps on locked items.
        holder.adapter.onItemClick.invoke(item, position);
    }
}

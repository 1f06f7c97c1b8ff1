/*
 * Handles a tap on a filter thumbnail. A premium item is gated on a boolean preference whose key
 * comes from JNIManager.key8FromJNI() and which defaults to false. While that preference is unset,
 * the tap logs a Firebase Analytics event and opens ShopActivity with the bottom transition.
 * Otherwise the item becomes the adapter's selected filter.
 */
package app.editor.ui.filter

import android.content.Intent
import android.view.View
import app.bitmaps.presentFromBottom
import app.editor.model.PreferenceHolder
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase
import com.syneno.EverlookAndroid.common.util.JNIManager
import com.syneno.EverlookAndroid.editor.EditorActivity
import com.syneno.EverlookAndroid.shop.ShopActivity

internal class ProFilterClickListener (private val viewHolder: FilterThumbAdapter.ThumbViewHolder, private val item: FilterThumbnail, private val position: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        if (item.premium && !PreferenceHolder.preferences.getBoolean(JNIManager.key8FromJNI(), false)) {
            Firebase.analytics.logEvent("go_pro_from_filter") {
                param(FirebaseAnalytics.Param.ITEM_ID, "go_pro_from_filter")
            }

            (viewHolder.itemView.context as EditorActivity).startActivity(Intent(viewHolder.itemView.context, ShopActivity::class.java))
            (viewHolder.itemView.context as EditorActivity).presentFromBottom()
        } else {
            // The selected name is set before notifyDataSetChanged, so every row rebinds against
            // the new selection before onItemClick runs.
            viewHolder.adapter.selectedFilterName = item.filter.filterName
            viewHolder.adapter.notifyDataSetChanged()
            viewHolder.adapter.onItemClick(item, position)
        }
    }
}

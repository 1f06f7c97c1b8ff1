// Kotlin Android Extensions properties for layout fragment_face_stickers: the views the code
// reads, looked up on the fragment's view (the plugin doesn't exist for Maven).
package kotlinx.android.synthetic.main.fragment_face_stickers

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.syneno.EverlookAndroid.common.custom_view.image_editor_view.ImageEditorContainer
import com.syneno.EverlookAndroid.R

/**
 * Reading any of these when the fragment has no view, before onCreateView or after onDestroyView,
 * throws IllegalStateException from requireView.
 */
val Fragment.image_editor_container_face_stickers: ImageEditorContainer get() = requireView().findViewById(R.id.image_editor_container_face_stickers)
/**
 * Properties named bt_guide also exist in the accessories and hair colour packages; only the
 * import tells them apart.
 */
val Fragment.bt_guide: ImageView get() = requireView().findViewById(R.id.bt_guide)
/**
 * No result is cached, so each read costs a fresh findViewById over the fragment's views.
 */
val Fragment.sb_stickers_alpha: SeekBar get() = requireView().findViewById(R.id.sb_stickers_alpha)
val Fragment.iv_stickers_compare: ImageView get() = requireView().findViewById(R.id.iv_stickers_compare)
/**
 * The bt_common_, iv_common_ and tv_common_ properties repeat the accessories package's names and
 * ids, so importing both sets into one file makes those names ambiguous.
 */
val Fragment.bt_common_size: LinearLayout get() = requireView().findViewById(R.id.bt_common_size)
val Fragment.iv_common_size: ImageView get() = requireView().findViewById(R.id.iv_common_size)
val Fragment.tv_common_size: TextView get() = requireView().findViewById(R.id.tv_common_size)
val Fragment.bt_common_reshape: LinearLayout get() = requireView().findViewById(R.id.bt_common_reshape)
val Fragment.iv_common_reshape: ImageView get() = requireView().findViewById(R.id.iv_common_reshape)
val Fragment.tv_common_reshape: TextView get() = requireView().findViewById(R.id.tv_common_reshape)
val Fragment.bt_common_eraser: LinearLayout get() = requireView().findViewById(R.id.bt_common_eraser)
val Fragment.iv_common_eraser_erase: ImageView get() = requireView().findViewById(R.id.iv_common_eraser_erase)
/**
 * This one is typed as plain View, so any view class under the id passes. The others fail with
 * ClassCastException if the layout's class differs, and every one fails on the non-null result if
 * its id is absent.
 */
val Fragment.v_common_eraser_divider: View get() = requireView().findViewById(R.id.v_common_eraser_divider)
val Fragment.iv_common_eraser_restore: ImageView get() = requireView().findViewById(R.id.iv_common_eraser_restore)
val Fragment.tv_common_eraser: TextView get() = requireView().findViewById(R.id.tv_common_eraser)
val Fragment.bt_common_flip: LinearLayout get() = requireView().findViewById(R.id.bt_common_flip)
val Fragment.bt_common_add: LinearLayout get() = requireView().findViewById(R.id.bt_common_add)
val Fragment.bt_common_delete: LinearLayout get() = requireView().findViewById(R.id.bt_common_delete)

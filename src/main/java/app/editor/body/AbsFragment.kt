/*
 * Fills the abs panel of ResourcePanelFragment with its fixed parts: the fragment_body_abs layout,
 * its title, BodyCategory.ABS, BlendMode.BLEND, the seek values, and the views it looks up by id
 * in that layout. Every view getter goes through requireView, so it only works while the fragment
 * has a view, and it looks the view up again on each call. Bitmaps passed to applyBitmap go to the
 * abs ImageEditorContainer as its sub bitmap.
 */
package app.editor.body

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import app.bitmaps.makeGone
import app.bitmaps.makeVisible
import app.beard.editor.BlendMode
import app.editor.model.BodyCategory
import com.syneno.EverlookAndroid.R
import com.syneno.EverlookAndroid.common.custom_view.image_editor_view.ImageEditorContainer
import com.syneno.EverlookAndroid.common.util.JNIManager
import com.syneno.EverlookAndroid.editor.EditorActivity
import editor.panel.ResourcePanelFragment

class AbsFragment : ResourcePanelFragment() {
    override fun onDestroyView() {
        super.onDestroyView()
    }
    /**
     * Uses the nullable view, so a bitmap that arrives before onViewCreated or after onDestroyView
     * is dropped. The getters below use requireView and would throw IllegalStateException in that
     * case.
     */
    override fun applyBitmap(bitmap: Bitmap) {
        view?.findViewById<ImageEditorContainer>(R.id.image_editor_container_abs)?.updateSubBitmap(bitmap)
    }
    override fun getCategoryRecyclerView(): RecyclerView {
        return requireView().findViewById(R.id.rv_abs_categories)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs after the base setup. The host must be an EditorActivity, or the cast throws
        // ClassCastException. A true result from JNIManager.method2FromJNI hides view_edit_2 in
        // the activity and a false one shows it, so its visibility is set again on every view
        // creation.
        if (JNIManager.method2FromJNI(requireActivity() as EditorActivity)) {
            (requireActivity() as EditorActivity).findViewById<View>(R.id.view_edit_2).makeGone()
        } else {
            (requireActivity() as EditorActivity).findViewById<View>(R.id.view_edit_2).makeVisible()
        }
    }
    override fun getItemRecyclerView(): RecyclerView {
        return requireView().findViewById(R.id.rv_abs)
    }

    override fun getParentCategory(): BodyCategory {
        return BodyCategory.ABS
    }

    override fun getFavoriteButton(): ImageView {
        return requireView().findViewById(R.id.iv_abs_favorite)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_body_abs
    }

    override fun getTitle(): String {
        return getString(R.string.edit_body_abs)
    }

    override fun getTouchView(): ImageView {
        return requireView().findViewById(R.id.iv_abs_compare)
    }

    override fun getEraseButton(): ImageView {
        return requireView().findViewById(R.id.iv_abs_erase)
    }

    override fun getImageSettings(): BlendMode {
        return BlendMode.BLEND
    }

    override fun getEditorContainer(): ImageEditorContainer {
        return requireView().findViewById(R.id.image_editor_container_abs)
    }

    override fun getRestoreButton(): ImageView {
        return requireView().findViewById(R.id.iv_abs_restore)
    }

    override fun getReshapeButton(): ImageView {
        return requireView().findViewById(R.id.iv_abs_reshape)
    }


    override fun getSizeButton(): ImageView {
        return requireView().findViewById(R.id.iv_abs_size)
    }

    override fun getSeekBar(): SeekBar {
        return requireView().findViewById(R.id.sb_abs_alpha)
    }

    override fun getSeekProgress(): Int {
        return 180
    }

    override fun getSeekMax(): Int {
        return 225
    }
}

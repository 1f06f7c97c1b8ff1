/*
 * Configures the hair panel of the editor on top of ResourcePanelFragment. Each override supplies
 * a view from fragment_face_hair, a fixed value or the HAIR category to the base class, which runs
 * the shared panel flow. setupViews reuses the presenter's faces or triggers a new detection, and
 * applyBitmap puts a bitmap into the container's hair slot.
 */
package app.editor.hair

import android.graphics.Bitmap
import android.widget.ImageView
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import com.syneno.EverlookAndroid.R
import com.syneno.EverlookAndroid.common.custom_view.image_editor_view.ImageEditorContainer
import com.syneno.EverlookAndroid.editor.EditorActivity
import app.editor.model.BodyCategory
import app.editor.model.FaceFeatureKind
import app.beard.editor.BlendMode
import app.editor.model.history.BitmapHistory
import editor.panel.ResourcePanelFragment
import kotlinx.android.synthetic.main.fragment_face_hair.*

class HairEditFragment() : ResourcePanelFragment() {
    override fun getTitle(): String = getString(R.string.edit_face_hair)

    override fun getLayoutId(): Int = R.layout.fragment_face_hair

    override fun getEditorContainer(): ImageEditorContainer = image_editor_container_face_hair

    override fun setupViews() {
        // The base setup runs before the face handling below.
        super.setupViews()

        // A changed image needs a new face detection; otherwise the detected faces are reused
        val activity = requireActivity() as EditorActivity
        if (activity.editorState.imageChanged) {
            // The latest bitmap from the BitmapHistory instance becomes the current image before
            // detectFaces is called.
            activity.editorState.setCurrentImage(BitmapHistory.getInstance(activity).bitmap)
            activity.detectFaces()
        } else {
            // Faces already held by the presenter are passed to the container; detection runs only
            // when the presenter holds none.
            if (activity.editorPresenter.faces != null) {
                image_editor_container_face_hair.setFaces(activity.editorPresenter.faces!!)
            } else {
                activity.detectFaces()
            }
        }
    }

    // The slider maximum is 255 and the starting progress equals it, so the slider starts at its
    // upper end.
    override fun getSeekMax() = 255

    override fun getSeekProgress() = 255

    override fun getImageSettings(): BlendMode = BlendMode.NONE

    override fun getEraseButton(): ImageView = iv_hair_erase

    override fun getRestoreButton(): ImageView = iv_hair_restore

    override fun getReshapeButton(): ImageView = iv_hair_reshape

    override fun getSizeButton(): ImageView = iv_hair_size

    override fun getTouchView(): ImageView = iv_hair_compare

    override fun getSeekBar(): SeekBar = sb_hair_alpha

    override fun getFavoriteButton(): ImageView = iv_hair_favorite

    override fun getCategoryRecyclerView(): RecyclerView = rv_face_hair_categories

    override fun getItemRecyclerView(): RecyclerView = rv_face_hair_item

    override fun getParentCategory(): BodyCategory = BodyCategory.HAIR

    override fun applyBitmap(bitmap: Bitmap) {
        // Only the HAIR sub bitmap is replaced; nothing happens when the container reference is
        // null.
        image_editor_container_face_hair?.replaceSubBitmap(bitmap, FaceFeatureKind.HAIR)
    }
}

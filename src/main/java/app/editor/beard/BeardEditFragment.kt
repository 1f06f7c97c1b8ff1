/*
 * Configures the beard panel of the editor on top of ResourcePanelFragment. Each override hands
 * the base class a view from the fragment_face_beard layout, a fixed value or the BEARD category,
 * and the base class drives the shared panel flow with them. setupViews either passes the faces
 * the presenter already holds to the editor container or asks the activity to detect faces again.
 * applyBitmap puts a chosen bitmap into the container's beard slot.
 */
package app.editor.beard

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import com.syneno.EverlookAndroid.R
import com.syneno.EverlookAndroid.common.custom_view.image_editor_view.ImageEditorContainer
import com.syneno.EverlookAndroid.common.util.JNIManager
import com.syneno.EverlookAndroid.editor.EditorActivity
import app.editor.model.BodyCategory
import app.editor.model.FaceFeatureKind
import app.beard.editor.BlendMode
import app.bitmaps.makeGone
import app.bitmaps.makeVisible
import app.editor.model.history.BitmapHistory
import editor.panel.ResourcePanelFragment
import kotlinx.android.synthetic.main.fragment_face_beard.*

class BeardEditFragment() : ResourcePanelFragment() {
    override fun getTitle(): String = getString(R.string.edit_face_beard)

    override fun getLayoutId(): Int = R.layout.fragment_face_beard

    override fun getEditorContainer(): ImageEditorContainer = image_editor_container_face_beard

    override fun setupViews() {
        // super.setupViews runs first, so the base panel setup is done before any face handling
        // below.
        super.setupViews()

        // A changed image needs a new face detection; otherwise the detected faces are reused
        val activity = requireActivity() as EditorActivity
        if (activity.editorState.imageChanged) {
            // The latest bitmap from the BitmapHistory instance is stored as the current image
            // before detectFaces is called.
            activity.editorState.setCurrentImage(BitmapHistory.getInstance(activity).bitmap)
            activity.detectFaces()
        } else {
            // With the image unchanged, faces the presenter already holds go straight to the
            // container; detection runs only when it holds none.
            if (activity.editorPresenter.faces != null) {
                image_editor_container_face_beard.setFaces(activity.editorPresenter.faces!!)
            } else {
                activity.detectFaces()
            }
        }
    }

    // The slider range ends at 255 and the starting progress equals that maximum, so the slider
    // opens at its upper end.
    override fun getSeekMax() = 255

    override fun getSeekProgress() = 255

    override fun getImageSettings(): BlendMode = BlendMode.NONE

    override fun getEraseButton(): ImageView = iv_beard_erase

    override fun getRestoreButton(): ImageView = iv_beard_restore

    override fun getReshapeButton(): ImageView = iv_beard_reshape

    override fun getSizeButton(): ImageView = iv_beard_size

    override fun getTouchView(): ImageView = iv_beard_compare

    override fun getSeekBar(): SeekBar = sb_beard_alpha

    override fun getFavoriteButton(): ImageView = iv_beard_favorite

    override fun getCategoryRecyclerView(): RecyclerView = rv_face_beard_categories

    override fun getItemRecyclerView(): RecyclerView = rv_face_beard_item

    override fun getParentCategory(): BodyCategory = BodyCategory.BEARD

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The result of the native method2FromJNI call, given the activity, picks the branch: true
        // calls makeGone on the activity's view_edit_2, false calls makeVisible. This runs after
        // super.onViewCreated each time the view is created.
        if (JNIManager.method2FromJNI((requireActivity() as EditorActivity))) {
            (requireActivity() as EditorActivity).findViewById<View>(R.id.view_edit_2).makeGone()
        } else {
            (requireActivity() as EditorActivity).findViewById<View>(R.id.view_edit_2).makeVisible()
        }
    }

    override fun applyBitmap(bitmap: Bitmap) {
        // Only the BEARD sub bitmap in the container is replaced; the safe call skips the
        // replacement when the container reference is null.
        image_editor_container_face_beard?.replaceSubBitmap(bitmap, FaceFeatureKind.BEARD)
    }
}

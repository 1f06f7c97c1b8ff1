/*
 * Runs the face-accessories editing screen. It loads the current BitmapHistory bitmap into the
 * editor container and maps each tool button to a container mode, recolouring the buttons to show
 * the active tool. A seek bar drives the active layer's alpha. setupViews starts face detection or
 * reuses faces it already has, and adding an accessory reveals the tool row that setup hides.
 * applyChanges writes the container's result back to history and pops the fragment, while
 * discardChanges only pops it.
 */
package app.editor.faceaccessories

import android.graphics.Bitmap
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import app.beard.editor.BlendMode
import app.beard.editor.ToolMode
import app.beard.editor.ToolPanel
import app.bitmaps.makeGone
import app.bitmaps.makeVisible
import app.editor.model.BodyCategory
import app.editor.model.FaceFeatureKind
import app.editor.model.history.BitmapHistory
import com.syneno.EverlookAndroid.R
import com.syneno.EverlookAndroid.editor.EditorActivity
import com.syneno.EverlookAndroid.common.base.BaseEditorFragment
import kotlinx.android.synthetic.main.fragment_face_accessories.*

class FaceAccessoriesFragment : BaseEditorFragment(), ToolPanel {

    // Undoes hideToolButtons by showing the whole tool row.
    override fun onToolsReady() {
        updateToolbarVisibility()
    }

    // SeekBar clamps the value to its range, so anything above the max of 255 set in setupViews
    // lands on 255.
    override fun setAlpha(progress: Int) {
        sb_accessories_alpha.progress = progress
    }

    override fun getLayoutId(): Int =
        R.layout.fragment_face_accessories
    // Assigned only in setupViews. Any earlier use, for example from applyChanges, discardChanges
    // or the add button, throws UninitializedPropertyAccessException.
    lateinit var editorActivity: EditorActivity

    override fun getTitle(): String =
        getString(R.string.edit_face_accessories)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun applyChanges() {
        // The container's result replaces the history bitmap before the fragment is popped, so the
        // next screen reads the edited image.
        BitmapHistory.getInstance(editorActivity).updateBitmap(image_editor_container_face_accessories.resultBitmap, false)
        editorActivity.popCategoryFragment()
        finishEdit(true)
    }

    override fun discardChanges() {
        // BitmapHistory is left untouched, so the bitmap loaded in setupViews remains current.
        editorActivity.popCategoryFragment()
        finishEdit(false)
    }

    override fun setupListeners() {
        // Selecting size greys reshape and eraser and hides the restore icon and its divider, so
        // the erase/restore pair shows only while the eraser tool is chosen.
        bt_common_size.setOnClickListener {
            image_editor_container_face_accessories.setEraserMode(ToolMode.SIZE)
            iv_common_size.setColorFilter(ContextCompat.getColor(requireContext(), R.color.colorButtonActive))
            tv_common_size.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorButtonActive))
            iv_common_reshape.clearColorFilter()
            tv_common_reshape.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorButtonInactive))
            tv_common_eraser.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorButtonInactive))
            iv_common_eraser_erase.setColorFilter(ContextCompat.getColor(requireContext(), R.color.colorButtonInactive))
            v_common_eraser_divider.makeGone()
            iv_common_eraser_restore.makeGone()
        }
        // Mirrors the size handler with the roles of size and reshape swapped.
        bt_common_reshape.setOnClickListener {
            image_editor_container_face_accessories.setEraserMode(ToolMode.RESHAPE)
            iv_common_reshape.setColorFilter(ContextCompat.getColor(requireContext(), R.color.colorButtonActive))
            tv_common_reshape.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorButtonActive))
            iv_common_size.clearColorFilter()
            tv_common_size.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorButtonInactive))
            tv_common_eraser.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorButtonInactive))
            iv_common_eraser_erase.setColorFilter(ContextCompat.getColor(requireContext(), R.color.colorButtonInactive))
            v_common_eraser_divider.makeGone()
            iv_common_eraser_restore.makeGone()
        }
        // The eraser button and the erase icon both pick ERASER_ERASE and share the same
        // highlighting.
        bt_common_eraser.setOnClickListener {
            image_editor_container_face_accessories.setEraserMode(ToolMode.ERASER_ERASE)
            updateToolColors()
        }
        iv_common_eraser_erase.setOnClickListener {
            image_editor_container_face_accessories.setEraserMode(ToolMode.ERASER_ERASE)
            updateToolColors()
        }
        // Visibility is left alone because the restore icon can only be tapped after
        // updateToolColors has shown it.
        iv_common_eraser_restore.setOnClickListener {
            image_editor_container_face_accessories.setEraserMode(ToolMode.ERASER_RESTORE)
            iv_common_size.setColorFilter(ContextCompat.getColor(requireContext(), R.color.colorButtonInactive))
            tv_common_size.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorButtonInactive))
            iv_common_reshape.clearColorFilter()
            tv_common_reshape.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorButtonInactive))
            iv_common_eraser_erase.setColorFilter(ContextCompat.getColor(requireContext(), R.color.colorButtonInactive))
            iv_common_eraser_restore.setColorFilter(ContextCompat.getColor(requireContext(), R.color.colorButtonActive))
            tv_common_eraser.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorButtonActive))
        }
        bt_common_flip.setOnClickListener {
            image_editor_container_face_accessories.flipFaceEditor()
        }
        bt_common_add.setOnClickListener {
            editorActivity.showCategory(BodyCategory.ACCESSORIES)
        }
        bt_common_delete.setOnClickListener {
            image_editor_container_face_accessories.removeActiveSubBitmap()
        }
    }

    // Highlights erase and the eraser label, greys the other tools, and shows the restore icon and
    // divider so the user can switch to restore.
    private fun updateToolColors() {
        iv_common_size.setColorFilter(ContextCompat.getColor(requireContext(), R.color.colorButtonInactive))
        tv_common_size.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorButtonInactive))
        iv_common_reshape.clearColorFilter()
        tv_common_reshape.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorButtonInactive))
        iv_common_eraser_erase.setColorFilter(ContextCompat.getColor(requireContext(), R.color.colorButtonActive))
        iv_common_eraser_restore.setColorFilter(ContextCompat.getColor(requireContext(), R.color.colorButtonInactive))
        tv_common_eraser.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorButtonActive))
        v_common_eraser_divider.makeVisible()
        iv_common_eraser_restore.makeVisible()
    }

    override fun setupViews() {
        bt_guide.makeVisible()
        // The cast throws ClassCastException if the host activity is not an EditorActivity.
        editorActivity = activity as EditorActivity
        val bitmap = BitmapHistory.getInstance(editorActivity).bitmap
        image_editor_container_face_accessories.setOriginalBitmap(bitmap, BlendMode.NONE)
        image_editor_container_face_accessories.setViewToReceiveCallback(this)
        // Alpha runs from 0 to 255 and starts fully opaque. Progress is set before the listener is
        // attached, so this initial value does not call setLayerAlpha.
        sb_accessories_alpha.max = 255
        sb_accessories_alpha.progress = 255
        sb_accessories_alpha.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Fires for both user drags and programmatic changes, so setAlpha also
                // pushes its value to the active layer.
                image_editor_container_face_accessories.setLayerAlpha(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }

        })

        // Size is shown as the active tool at start. hideToolButtons leaves the add button
        // visible, so adding an accessory is the first action available.
        iv_common_size.setColorFilter(ContextCompat.getColor(requireContext(), R.color.colorButtonActive))
        tv_common_size.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorButtonActive))
        hideToolButtons()
        // find faces
        if (editorActivity.editorPresenter.ready) {
            editorActivity.editorPresenter.detectFacesInBitmap(BitmapHistory.getInstance(editorActivity).bitmap)
            editorActivity.waitForFaces()
        } else if (editorActivity.editorPresenter.faces != null) {
            image_editor_container_face_accessories.setFaces(editorActivity.editorPresenter.faces!!)
            editorActivity.showCategory(BodyCategory.ACCESSORIES)
        } else {
            editorActivity.waitForFaces()
        }

    }

    // Adds the bitmap as a sub-bitmap tagged with its kind, then shows the full tool row so the
    // new layer can be edited.
    fun addAccessory(
        bitmap: Bitmap,
        itemType: FaceFeatureKind
    ) {
        image_editor_container_face_accessories.addSubBitmap(bitmap, itemType)
        updateToolbarVisibility()
    }

    // Shows all six buttons, including add, which hideToolButtons never hides.
    fun updateToolbarVisibility() {
        bt_common_size.makeVisible()
        bt_common_reshape.makeVisible()
        bt_common_eraser.makeVisible()
        bt_common_flip.makeVisible()
        bt_common_add.makeVisible()
        bt_common_delete.makeVisible()
    }

    // Hides five buttons. The add button is kept so an accessory can still be added.
    override fun hideToolButtons() {
        bt_common_size.makeGone()
        bt_common_reshape.makeGone()
        bt_common_flip.makeGone()
        bt_common_delete.makeGone()
        bt_common_eraser.makeGone()
    }
}

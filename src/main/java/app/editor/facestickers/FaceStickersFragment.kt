/*
 * Lets the user place sticker bitmaps over the image taken from the shared BitmapHistory and edit
 * them inside one ImageEditorContainer. setupViews loads that base bitmap, starts with the tool
 * buttons hidden and opens the sticker category, and addFaceStickerItem then adds each picked
 * sticker and reveals the tools. The click listeners switch the container between size, reshape,
 * erase and restore modes and recolour the toolbar so the chosen tool reads as active.
 * applyChanges writes the container's result back to the history before closing, while
 * discardChanges closes without writing, so the history keeps the earlier bitmap.
 */
package app.editor.facestickers

import android.graphics.Bitmap
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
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
import com.syneno.EverlookAndroid.common.custom_view.image_editor_view.ImageEditorContainer
import com.syneno.EverlookAndroid.editor.EditorActivity
import com.syneno.EverlookAndroid.common.base.BaseEditorFragment
import kotlinx.android.synthetic.main.fragment_face_stickers.*

class FaceStickersFragment: BaseEditorFragment(), ToolPanel {

    // Assigned in setupViews by casting the host activity, which throws if the host is not an
    // EditorActivity; the listeners and apply/discard use it, so setupViews must run before any of
    // them.
    lateinit var editorActivity: EditorActivity

    override fun getLayoutId(): Int = R.layout.fragment_face_stickers

    override fun setupViews() {
        bt_guide.makeGone()

        editorActivity = activity as EditorActivity
        // The current bitmap of the shared history is the base that the stickers are drawn over.
        val bitmap = BitmapHistory.getInstance(editorActivity).bitmap

        image_editor_container_face_stickers.setOriginalBitmap(bitmap, BlendMode.NONE)
        // Registers this fragment as the receiver of the container's callbacks; the ToolPanel
        // overrides in this class are the ones it can reach.
        image_editor_container_face_stickers.setViewToReceiveCallback(this)

        // 0..255 matches the range of a colour alpha, and starting at 255 makes the layer fully
        // opaque.
        sb_stickers_alpha.max = 255
        sb_stickers_alpha.progress = 255
        // The listener ignores fromUser, so setting progress from code also reaches the container:
        // setAlpha(128) sets progress 128, which calls setLayerAlpha(128).
        sb_stickers_alpha.setOnSeekBarChangeListener(object: SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                image_editor_container_face_stickers.setLayerAlpha(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}

        })
        // Size is highlighted at start, so the toolbar opens with that tool shown as selected.
        iv_common_size.setColorFilter(ContextCompat.getColor(requireContext(), R.color.colorButtonActive))
        tv_common_size.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorButtonActive))

        // The tools stay hidden until a sticker exists; opening the sticker category lets the user
        // pick the first one.
        hideToolButtons()
        editorActivity.showCategory(BodyCategory.STICKER)
    }

    // Goes through the seek bar rather than the container, so the slider and the layer alpha stay
    // in step.
    override fun setAlpha(alpha: Int) {
        sb_stickers_alpha.progress = alpha
    }

    override fun onToolsReady() {
        showToolButtons()
    }

    // bt_common_add is not touched here, so it keeps whatever visibility it already had.
    override fun hideToolButtons() {
        bt_common_size.makeGone()
        bt_common_reshape.makeGone()
        bt_common_flip.makeGone()
        bt_common_delete.makeGone()
        bt_common_eraser.makeGone()
    }

    // Places a picked sticker, centred, and shows the tools for it.
    fun addFaceStickerItem(bitmap: Bitmap) {
        image_editor_container_face_stickers.addSubBitmap(bitmap, FaceFeatureKind.NONE)
        showToolButtons()
    }

    // Unlike hideToolButtons, this also makes the add button visible.
    fun showToolButtons() {
        bt_common_size.makeVisible()
        bt_common_reshape.makeVisible()
        bt_common_eraser.makeVisible()
        bt_common_flip.makeVisible()
        bt_common_add.makeVisible()
        bt_common_delete.makeVisible()
    }

    override fun getTitle(): String {
        return getString(R.string.edit_face_sticker)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    // Each mode handler recolours the whole toolbar, so only the chosen tool reads as active.
    override fun setupListeners() {
        bt_common_size.setOnClickListener {
            image_editor_container_face_stickers.setEraserMode(ToolMode.SIZE)
            iv_common_size.setColorFilter(ContextCompat.getColor(requireContext(), R.color.colorButtonActive))
            tv_common_size.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorButtonActive))

            // The reshape icon is reset by clearing its filter rather than tinting it inactive.
            iv_common_reshape.clearColorFilter()
            tv_common_reshape.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorButtonInactive))

            tv_common_eraser.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorButtonInactive))
            iv_common_eraser_erase.setColorFilter(ContextCompat.getColor(requireContext(), R.color.colorButtonInactive))

            // Leaving eraser mode hides the restore icon and its divider, which only
            // updateToolColors shows again.
            v_common_eraser_divider.makeGone()
            iv_common_eraser_restore.makeGone()
        }

        bt_common_reshape.setOnClickListener {
            image_editor_container_face_stickers.setEraserMode(ToolMode.RESHAPE)
            iv_common_reshape.setColorFilter(ContextCompat.getColor(requireContext(), R.color.colorButtonActive))
            tv_common_reshape.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorButtonActive))

            iv_common_size.clearColorFilter()
            tv_common_size.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorButtonInactive))

            tv_common_eraser.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorButtonInactive))
            iv_common_eraser_erase.setColorFilter(ContextCompat.getColor(requireContext(), R.color.colorButtonInactive))

            v_common_eraser_divider.makeGone()
            iv_common_eraser_restore.makeGone()
        }

        // Both the eraser button and the erase icon enter ERASER_ERASE and share the same
        // recolouring.
        bt_common_eraser.setOnClickListener {
            image_editor_container_face_stickers.setEraserMode(ToolMode.ERASER_ERASE)
            updateToolColors(this)
        }

        iv_common_eraser_erase.setOnClickListener {
            image_editor_container_face_stickers.setEraserMode(ToolMode.ERASER_ERASE)
            updateToolColors(this)
        }

        // In restore mode the eraser label stays active but the restore icon takes the highlight
        // from the erase icon; the divider and restore icon are left visible.
        iv_common_eraser_restore.setOnClickListener {
            image_editor_container_face_stickers.setEraserMode(ToolMode.ERASER_RESTORE)
            iv_common_size.setColorFilter(ContextCompat.getColor(requireContext(), R.color.colorButtonInactive))
            tv_common_size.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorButtonInactive))
            iv_common_reshape.clearColorFilter()
            tv_common_reshape.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorButtonInactive))
            iv_common_eraser_erase.setColorFilter(ContextCompat.getColor(requireContext(), R.color.colorButtonInactive))
            iv_common_eraser_restore.setColorFilter(ContextCompat.getColor(requireContext(), R.color.colorButtonActive))
            tv_common_eraser.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorButtonActive))
        }

        bt_common_flip.setOnClickListener {
            image_editor_container_face_stickers.flipFaceEditor()
        }

        // Reopens the sticker category so another sticker can be picked and passed to
        // addFaceStickerItem.
        bt_common_add.setOnClickListener {
            editorActivity.showCategory(BodyCategory.STICKER)
        }

        // Removes only the active sticker and leaves the others in place.
        bt_common_delete.setOnClickListener {
            image_editor_container_face_stickers.removeActiveSubBitmap()
        }


        // Returning true consumes the whole gesture, so the layer shows only while the finger is
        // down. A cancelled press hides it as a release does.
        iv_stickers_compare.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                when(event.action) {
                    MotionEvent.ACTION_DOWN ->
                        image_editor_container_face_stickers.showEditorLayer()
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->
                        image_editor_container_face_stickers.hideEditorLayer()
                }
                // Returning true on ACTION_DOWN is needed for the later UP or CANCEL events to
                // reach this listener.
                return true
            }
        })
    }

    // The result is written to the history before the category is popped and the edit is finished,
    // so the new bitmap is already stored when the editor resumes.
    override fun applyChanges() {
        BitmapHistory.getInstance(editorActivity).updateBitmap(image_editor_container_face_stickers.getResultBitmap(), false)
        editorActivity.popCategoryFragment()
        finishEdit(true)
    }

    // Nothing is written to BitmapHistory, so the base bitmap loaded in setupViews stays current.
    override fun discardChanges() {
        editorActivity.popCategoryFragment()
        finishEdit(false)
    }


    companion object {
        /**
         * Takes the fragment as a parameter because the companion has no instance; it selects the
         * erase state and shows the divider and restore icon that the size and reshape handlers
         * hide.
         */
        fun updateToolColors(fragment: FaceStickersFragment) {
            fragment.iv_common_size.setColorFilter(ContextCompat.getColor(fragment.requireContext(), R.color.colorButtonInactive))
            fragment.tv_common_size.setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.colorButtonInactive))
            fragment.iv_common_reshape.clearColorFilter()
            fragment.tv_common_reshape.setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.colorButtonInactive))
            fragment.iv_common_eraser_erase.setColorFilter(ContextCompat.getColor(fragment.requireContext(), R.color.colorButtonActive))
            fragment.iv_common_eraser_restore.setColorFilter(ContextCompat.getColor(fragment.requireContext(), R.color.colorButtonInactive))
            fragment.tv_common_eraser.setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.colorButtonActive))

            fragment.v_common_eraser_divider.makeVisible()
            fragment.iv_common_eraser_restore.makeVisible()
        }
    }
}

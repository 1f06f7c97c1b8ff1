/*
 * Runs the body tattoo editing screen. It loads the bitmap BitmapHistory currently holds into an
 * ImageEditorContainer, places picked tattoo bitmaps on it as sub-bitmaps, and offers size,
 * reshape, eraser, flip, add and delete tools plus an opacity slider. The tool buttons start
 * hidden and appear once an item is added or onToolsReady is called. Every tool tap goes through
 * ToolClickListener, which sets the container's ToolMode and recolours the button row; the eraser
 * entries share updateToolColors. Applying writes the container's result bitmap back to
 * BitmapHistory before leaving, while discarding leaves without writing.
 */
package app.editor.ads.tattoo

import android.graphics.Bitmap
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.syneno.EverlookAndroid.common.base.BaseEditorFragment
import app.bitmaps.makeGone
import app.bitmaps.makeVisible
import app.editor.model.BodyCategory
import app.editor.model.FaceFeatureKind
import app.editor.model.history.BitmapHistory
import app.beard.editor.BlendMode
import app.beard.editor.ToolMode
import app.beard.editor.ToolPanel
import com.syneno.EverlookAndroid.R
import com.syneno.EverlookAndroid.common.custom_view.image_editor_view.ImageEditorContainer
import com.syneno.EverlookAndroid.common.util.JNIManager
import com.syneno.EverlookAndroid.editor.EditorActivity

/**
 * In setupViews this fragment is handed to its ImageEditorContainer as the callback receiver, and
 * it is also the owner every ToolClickListener casts back to.
 */
class TattooFragment : BaseEditorFragment(), ToolPanel {
    /**
     * Assigned in setupViews. applyChanges, discardChanges and the add tool (index 6) read it, so
     * they throw UninitializedPropertyAccessException if setupViews has not run first.
     */
    lateinit var editorActivity: EditorActivity
    override fun getLayoutId(): Int {
        return R.layout.fragment_body_tattoo
    }

    override fun getTitle(): String {
        return getString(R.string.edit_body_tattoo)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The JNIManager result only decides the visibility of the activity's view_edit_2: true
        // hides it and false shows it. This is re-evaluated each time this fragment's view is
        // created.
        if(JNIManager.method2FromJNI(requireActivity() as EditorActivity)){
            (requireActivity() as EditorActivity).findViewById<View>(R.id.view_edit_2).makeGone()
        } else {
            (requireActivity() as EditorActivity).findViewById<View>(R.id.view_edit_2).makeVisible()
        }
    }

    override fun setupViews() {
        // Hide guide button
        requireView().findViewById<ImageView>(R.id.bt_guide).makeGone()
        // The cast throws if the fragment has no activity or is hosted by a different activity.
        // The same instance is then used for BitmapHistory.getInstance below.
        editorActivity = getActivity() as EditorActivity
        // The base image is whatever BitmapHistory holds at this moment, and applyChanges later
        // replaces it with the container's result.
        val originalBitmap = BitmapHistory.getInstance(editorActivity).bitmap
        requireView().findViewById<ImageEditorContainer>(R.id.image_editor_container_body_tattoo).setOriginalBitmap(originalBitmap, BlendMode.NONE)
        // Registered only after the original bitmap is set, so the container has its base image
        // before it has a receiver to call back.
        requireView().findViewById<ImageEditorContainer>(R.id.image_editor_container_body_tattoo)
            .setViewToReceiveCallback(this)
        // The slider range is 0..255. Progress is set to 255 before the listener below is
        // attached, so this starting value never reaches setLayerAlpha through onProgressChanged.
        requireView().findViewById<SeekBar>(R.id.sb_tattoo_alpha).max = 255
        requireView().findViewById<SeekBar>(R.id.sb_tattoo_alpha).progress = 255
        requireView().findViewById<SeekBar>(R.id.sb_tattoo_alpha).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            // Every progress change, from the user or from setAlpha, is pushed straight to
            // the layer alpha.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                requireView().findViewById<ImageEditorContainer>(R.id.image_editor_container_body_tattoo).setLayerAlpha(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        // Size starts highlighted, matching the tool selected by index 0.
        requireView().findViewById<ImageView>(R.id.iv_common_size).setColorFilter(
            ContextCompat.getColor(requireContext(), R.color.colorButtonActive)
        )
        requireView().findViewById<TextView>(R.id.tv_common_size).setTextColor(
            ContextCompat.getColor(requireContext(), R.color.colorButtonActive)
        )
        // Tools stay hidden until there is a tattoo to act on. The add button is not in the hidden
        // set, so its visibility here is whatever the layout defines.
        hideToolButtons()
        // Asks the activity to show the TATTOO category, which is the same call the add tool
        // (index 6) makes.
        editorActivity.showCategory(BodyCategory.TATTOO)
    }

    /**
     * Hides five buttons: size, reshape, flip, delete and eraser. Add is left alone, while
     * showToolButtons reveals all six including add.
     */
    override fun hideToolButtons() {
        requireView().findViewById<LinearLayout>(R.id.bt_common_size).makeGone()
        requireView().findViewById<LinearLayout>(R.id.bt_common_reshape).makeGone()
        requireView().findViewById<LinearLayout>(R.id.bt_common_flip).makeGone()
        requireView().findViewById<LinearLayout>(R.id.bt_common_delete).makeGone()
        requireView().findViewById<LinearLayout>(R.id.bt_common_eraser).makeGone()
    }

    /**
     * Places a picked tattoo, centred, and shows the tools for it.
     */
    fun addTattooItem(bitmap: Bitmap) {
        // The tattoo is added with FaceFeatureKind.NONE. The tool buttons are revealed right
        // after, so delete, flip and the rest become reachable once the container holds an item.
        requireView().findViewById<ImageEditorContainer>(R.id.image_editor_container_body_tattoo)
            .addSubBitmap(bitmap, FaceFeatureKind.NONE)
        showToolButtons()
    }

    /**
     * Used by both addTattooItem and onToolsReady. It changes visibility only, so whichever tool
     * ToolClickListener last highlighted keeps its highlight.
     */
    fun showToolButtons() {
        requireView().findViewById<LinearLayout>(R.id.bt_common_size).makeVisible()
        requireView().findViewById<LinearLayout>(R.id.bt_common_reshape).makeVisible()
        requireView().findViewById<LinearLayout>(R.id.bt_common_eraser).makeVisible()
        requireView().findViewById<LinearLayout>(R.id.bt_common_flip).makeVisible()
        requireView().findViewById<LinearLayout>(R.id.bt_common_add).makeVisible()
        requireView().findViewById<LinearLayout>(R.id.bt_common_delete).makeVisible()
    }

    /**
     * Each button carries a fixed index that ToolClickListener switches on; 0 size, 1 reshape,
     * 2 eraser, 3 erase, 4 restore, 5 flip, 6 add, 7 delete. Changing a number here must match the
     * when branch below.
     */
    override fun setupListeners() {
        requireView().findViewById<LinearLayout>(R.id.bt_common_size).setOnClickListener(
            ToolClickListener(
                0,
                this
            )
        )
        requireView().findViewById<LinearLayout>(R.id.bt_common_reshape).setOnClickListener(
            ToolClickListener(
                1,
                this
            )
        )
        requireView().findViewById<LinearLayout>(R.id.bt_common_eraser).setOnClickListener(
            ToolClickListener(
                2,
                this
            )
        )
        // Erase and restore are ImageViews inside the eraser group, not LinearLayout buttons.
        // Erase (3) selects the same mode and colours as the eraser button (2).
        requireView().findViewById<ImageView>(R.id.iv_common_eraser_erase)
            .setOnClickListener(ToolClickListener(3, this))
        requireView().findViewById<ImageView>(R.id.iv_common_eraser_restore)
            .setOnClickListener(ToolClickListener(4, this))
        requireView().findViewById<LinearLayout>(R.id.bt_common_flip).setOnClickListener(
            ToolClickListener(
                5,
                this
            )
        )
        requireView().findViewById<LinearLayout>(R.id.bt_common_add).setOnClickListener(
            ToolClickListener(
                6,
                this
            )
        )
        requireView().findViewById<LinearLayout>(R.id.bt_common_delete).setOnClickListener(
            ToolClickListener(
                7,
                this
            )
        )
        // Press-and-hold compare. Returning true consumes ACTION_DOWN, which is what lets this
        // view receive the matching ACTION_UP or ACTION_CANCEL and undo the showEditorLayer call.
        requireView().findViewById<ImageView>(R.id.iv_tattoo_compare).setOnTouchListener(object :
            View.OnTouchListener {
            override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
                // A cancelled gesture hides the editor layer as a release does.
                when (motionEvent.action) {
                    MotionEvent.ACTION_DOWN -> requireView().findViewById<ImageEditorContainer>(R.id.image_editor_container_body_tattoo)
                        .showEditorLayer()

                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> requireView().findViewById<ImageEditorContainer>(R.id.image_editor_container_body_tattoo)
                        .hideEditorLayer()
                }
                return true
            }
        })
    }

    /**
     * Drives the slider rather than the container, so the value reaches setLayerAlpha through
     * onProgressChanged. SeekBar clamps to its 0..255 range; for example, setAlpha(300) leaves
     * progress at 255 and the layer gets 255.
     */
    override fun setAlpha(alpha: Int) {
        requireView().findViewById<SeekBar>(R.id.sb_tattoo_alpha).progress = alpha
    }

    override fun onToolsReady() {
        // Shows the same button set that adding a tattoo shows.
        showToolButtons()
    }

    override fun applyChanges() {
        // The container's result bitmap is stored first, with false as the second argument. Only
        // then does the screen pop the category fragment and call finishEdit(true).
        BitmapHistory.getInstance(editorActivity).updateBitmap(
            requireView().findViewById<ImageEditorContainer>(R.id.image_editor_container_body_tattoo)
                .getResultBitmap(), false
        )

        editorActivity.popCategoryFragment()
        finishEdit(true)
    }

    override fun discardChanges() {
        // Same exit sequence as applyChanges, but it stores nothing and passes false, so
        // BitmapHistory keeps the bitmap this screen started from.
        editorActivity.popCategoryFragment()
        finishEdit(false)
    }

    /**
     * owner is typed Any but is cast to TattooFragment on every click, so passing any other object
     * throws ClassCastException only when the button is tapped. A toolIndex outside 0..7 reaches
     * the else branch, which throws.
     */
    internal class ToolClickListener(private val toolIndex: Int, private val owner: Any) : View.OnClickListener {
        override fun onClick(v: View) {
            val tattooFragment = owner as TattooFragment
            when (toolIndex) {
                // Size and reshape (0 and 1) each mark themselves active and the other one
                // inactive. They also grey the eraser label and erase icon, and hide the divider
                // and restore icon, so only the erase icon of the eraser group remains shown.
                0 -> {
                    tattooFragment.requireView().findViewById<ImageEditorContainer>(R.id.image_editor_container_body_tattoo)
                        .setEraserMode(ToolMode.SIZE)
                    tattooFragment.requireView().findViewById<ImageView>(R.id.iv_common_size)
                        .setColorFilter(
                            ContextCompat.getColor(
                                tattooFragment.requireContext(),
                                R.color.colorButtonActive
                            )
                        )
                    tattooFragment.requireView().findViewById<TextView>(R.id.tv_common_size)
                        .setTextColor(
                            ContextCompat.getColor(
                                tattooFragment.requireContext(),
                                R.color.colorButtonActive
                            )
                        )
                    // Reshape's icon has its filter cleared rather than set to the inactive
                    // colour, so its idle look is the drawable's own colour. The same pattern
                    // appears in every branch and in updateToolColors.
                    tattooFragment.requireView().findViewById<ImageView>(R.id.iv_common_reshape)
                        .clearColorFilter()
                    tattooFragment.requireView().findViewById<TextView>(R.id.tv_common_reshape)
                        .setTextColor(
                            ContextCompat.getColor(
                                tattooFragment.requireContext(), R.color.colorButtonInactive
                            )
                        )
                    tattooFragment.requireView().findViewById<TextView>(R.id.tv_common_eraser)
                        .setTextColor(
                            ContextCompat.getColor(
                                tattooFragment.requireContext(), R.color.colorButtonInactive
                            )
                        )
                    tattooFragment.requireView()
                        .findViewById<ImageView>(R.id.iv_common_eraser_erase).setColorFilter(
                            ContextCompat.getColor(
                                tattooFragment.requireContext(), R.color.colorButtonInactive
                            )
                        )
                    tattooFragment.requireView().findViewById<View>(R.id.v_common_eraser_divider)
                        .makeGone()
                    tattooFragment.requireView()
                        .findViewById<ImageView>(R.id.iv_common_eraser_restore).makeGone()
                }

                1 -> {
                    tattooFragment.requireView().findViewById<ImageEditorContainer>(R.id.image_editor_container_body_tattoo)
                        .setEraserMode(ToolMode.RESHAPE)
                    tattooFragment.requireView().findViewById<ImageView>(R.id.iv_common_reshape)
                        .setColorFilter(
                            ContextCompat.getColor(
                                tattooFragment.requireContext(), R.color.colorButtonActive
                            )
                        )
                    tattooFragment.requireView().findViewById<TextView>(R.id.tv_common_reshape)
                        .setTextColor(
                            ContextCompat.getColor(
                                tattooFragment.requireContext(), R.color.colorButtonActive
                            )
                        )
                    tattooFragment.requireView().findViewById<ImageView>(R.id.iv_common_size)
                        .clearColorFilter()
                    tattooFragment.requireView().findViewById<TextView>(R.id.tv_common_size)
                        .setTextColor(
                            ContextCompat.getColor(
                                tattooFragment.requireContext(), R.color.colorButtonInactive
                            )
                        )
                    tattooFragment.requireView().findViewById<TextView>(R.id.tv_common_eraser)
                        .setTextColor(
                            ContextCompat.getColor(
                                tattooFragment.requireContext(), R.color.colorButtonInactive
                            )
                        )
                    tattooFragment.requireView()
                        .findViewById<ImageView>(R.id.iv_common_eraser_erase).setColorFilter(
                            ContextCompat.getColor(
                                tattooFragment.requireContext(), R.color.colorButtonInactive
                            )
                        )
                    tattooFragment.requireView().findViewById<View>(R.id.v_common_eraser_divider)
                        .makeGone()
                    tattooFragment.requireView()
                        .findViewById<ImageView>(R.id.iv_common_eraser_restore).makeGone()
                }

                // The eraser button and its erase icon both select ERASER_ERASE and share
                // updateToolColors, which also makes the divider and restore icon visible.
                2 -> {
                    tattooFragment.requireView().findViewById<ImageEditorContainer>(R.id.image_editor_container_body_tattoo)
                        .setEraserMode(ToolMode.ERASER_ERASE)
                    updateToolColors(tattooFragment)
                }

                3 -> {
                    tattooFragment.requireView().findViewById<ImageEditorContainer>(R.id.image_editor_container_body_tattoo)
                        .setEraserMode(ToolMode.ERASER_ERASE)
                    updateToolColors(tattooFragment)
                }

                // Restore moves the active tint from erase to restore and keeps the eraser label
                // active. It does not change the divider or restore visibility; within this
                // listener only updateToolColors, reached from 2 or 3, makes the restore icon
                // visible, and a gone view cannot be tapped.
                4 -> {
                    tattooFragment.requireView().findViewById<ImageEditorContainer>(R.id.image_editor_container_body_tattoo)
                        .setEraserMode(ToolMode.ERASER_RESTORE)
                    tattooFragment.requireView().findViewById<ImageView>(R.id.iv_common_size)
                        .setColorFilter(
                            ContextCompat.getColor(
                                tattooFragment.requireContext(), R.color.colorButtonInactive
                            )
                        )
                    tattooFragment.requireView().findViewById<TextView>(R.id.tv_common_size)
                        .setTextColor(
                            ContextCompat.getColor(
                                tattooFragment.requireContext(), R.color.colorButtonInactive
                            )
                        )
                    tattooFragment.requireView().findViewById<ImageView>(R.id.iv_common_reshape)
                        .clearColorFilter()
                    tattooFragment.requireView().findViewById<TextView>(R.id.tv_common_reshape)
                        .setTextColor(
                            ContextCompat.getColor(
                                tattooFragment.requireContext(), R.color.colorButtonInactive
                            )
                        )
                    tattooFragment.requireView()
                        .findViewById<ImageView>(R.id.iv_common_eraser_erase).setColorFilter(
                            ContextCompat.getColor(
                                tattooFragment.requireContext(), R.color.colorButtonInactive
                            )
                        )
                    tattooFragment.requireView()
                        .findViewById<ImageView>(R.id.iv_common_eraser_restore).setColorFilter(
                            ContextCompat.getColor(
                                tattooFragment.requireContext(), R.color.colorButtonActive
                            )
                        )
                    tattooFragment.requireView().findViewById<TextView>(R.id.tv_common_eraser)
                        .setTextColor(
                            ContextCompat.getColor(
                                tattooFragment.requireContext(), R.color.colorButtonActive
                            )
                        )
                }

                // Flip, add and delete act only on the container or activity and leave every tint
                // and visibility in the tool row as it was.
                5 -> tattooFragment.requireView()
                    .findViewById<ImageEditorContainer>(R.id.image_editor_container_body_tattoo)
                    .flipFaceEditor()
                // Add goes through the activity rather than the container, which reopens the same
                // TATTOO category that setupViews shows.
                6 -> tattooFragment.editorActivity.showCategory(
                    BodyCategory.TATTOO
                )

                // Only the container's active sub-bitmap is removed. The tool buttons stay visible
                // afterwards, even if no tattoo is left.
                7 -> tattooFragment.requireView()
                    .findViewById<ImageEditorContainer>(R.id.image_editor_container_body_tattoo)
                    .removeActiveSubBitmap()
                else -> throw NullPointerException()
            }
        }
    }

    companion object {
        /**
         * Eraser highlight state: size and reshape go inactive, the erase icon and eraser label go
         * active, and restore is tinted inactive. The divider and restore icon are made visible so
         * restore (index 4) can be tapped next.
         */
        private fun updateToolColors(tattooFragment: TattooFragment) {
            tattooFragment.requireView().findViewById<ImageView>(R.id.iv_common_size).setColorFilter(
                ContextCompat.getColor(
                    tattooFragment.requireContext(), R.color.colorButtonInactive
                )
            )
            tattooFragment.requireView().findViewById<TextView>(R.id.tv_common_size).setTextColor(
                ContextCompat.getColor(
                    tattooFragment.requireContext(), R.color.colorButtonInactive
                )
            )
            tattooFragment.requireView().findViewById<ImageView>(R.id.iv_common_reshape)
                .clearColorFilter()
            tattooFragment.requireView().findViewById<TextView>(R.id.tv_common_reshape)
                .setTextColor(
                    ContextCompat.getColor(
                        tattooFragment.requireContext(), R.color.colorButtonInactive
                    )
                )
            tattooFragment.requireView().findViewById<ImageView>(R.id.iv_common_eraser_erase)
                .setColorFilter(
                    ContextCompat.getColor(
                        tattooFragment.requireContext(), R.color.colorButtonActive
                    )
                )
            tattooFragment.requireView().findViewById<ImageView>(R.id.iv_common_eraser_restore)
                .setColorFilter(
                    ContextCompat.getColor(
                        tattooFragment.requireContext(), R.color.colorButtonInactive
                    )
                )
            tattooFragment.requireView().findViewById<TextView>(R.id.tv_common_eraser).setTextColor(
                ContextCompat.getColor(
                    tattooFragment.requireContext(), R.color.colorButtonActive
                )
            )
            tattooFragment.requireView().findViewById<View>(R.id.v_common_eraser_divider)
                .makeVisible()
            tattooFragment.requireView().findViewById<ImageView>(R.id.iv_common_eraser_restore)
                .makeVisible()
        }
    }
}

/*
 * Lets the user paint over the editor's current bitmap in a chosen color or erase parts of it,
 * then commit or drop the result. setupViews loads the drawing view with the bitmap held by
 * BitmapHistory, sets the brush mode and fills a color list whose picks update both a preview
 * swatch and the brush color. setupListeners wires the tool buttons through ToolClickListener, a
 * hold-to-compare button and an opacity slider. drawMode is the shared state that updateToolColors
 * reads to highlight the active tool. The drawing view reports undo and redo availability back
 * through the BrushCallback overrides, and applyChanges writes its resultBitmap into BitmapHistory
 * before finishing.
 */
package app.editor.skin

import android.graphics.Color
import android.graphics.PorterDuff
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.paint.ColorAdapter
import app.bitmaps.makeGone
import com.syneno.EverlookAndroid.R
import com.syneno.EverlookAndroid.common.custom_view.drawing_view.DrawingViewContainer
import com.syneno.EverlookAndroid.common.util.SpeedyLinearLayoutManager
import com.syneno.EverlookAndroid.editor.EditorActivity
import com.syneno.EverlookAndroid.common.base.BaseEditorFragment
import app.editor.model.history.BitmapHistory
import app.paint.BrushCallback
import app.paint.DrawingMode
import app.paint.ScreenType

class SkinFragment : BaseEditorFragment(), BrushCallback {
    /**
     * Starts as COLOR, so the paint tool is the one highlighted when setupViews first calls
     * updateToolColors; only ToolClickListener changes it afterwards.
     */
    var drawMode = PaintMode.COLOR

    override fun getLayoutId(): Int {
        return R.layout.fragment_face_skin
    }

    override fun getTitle(): String {
        return getString(R.string.edit_face_skin)
    }

    /**
     * The result is stored in the shared history before finishEdit(true) runs, so whatever screen
     * follows sees the painted bitmap.
     */
    override fun applyChanges() {
        val history =
            BitmapHistory.getInstance(requireActivity() as EditorActivity)
        history.updateBitmap(
            requireView().findViewById<DrawingViewContainer>(R.id.skin_drawing_view)
                .resultBitmap, false
        )

        finishEdit(true)
    }

    /**
     * Nothing is written to BitmapHistory here, so the bitmap handed to the drawing view in
     * setupViews stays the current one.
     */
    override fun discardChanges() {
        finishEdit(false)
    }

    /**
     * Adds nothing beyond the base implementation.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setupViews() {
        requireView().findViewById<View>(R.id.bt_guide).makeGone()
        // The drawing view is given the current history bitmap before the callback and modes are
        // set. applyChanges later reads resultBitmap back from the same view.
        requireView().findViewById<DrawingViewContainer>(R.id.skin_drawing_view).setup(
            BitmapHistory.getInstance(requireActivity() as EditorActivity).bitmap
        )
        // Registers this fragment as the target of the drawing view's callbacks, which arrive in
        // enableUndo, disableUndo, enableRedo and disableRedo below.
        requireView().findViewById<DrawingViewContainer>(R.id.skin_drawing_view)
            .setViewToReceiveCallback(this)
        requireView().findViewById<DrawingViewContainer>(R.id.skin_drawing_view)
            .setCurrentDrawingMode(DrawingMode.HAIR)
        requireView().findViewById<DrawingViewContainer>(R.id.skin_drawing_view)
            .setCurrentDrawingScreenType(ScreenType.HAIR)
        // Applies the initial highlight from drawMode, which is COLOR at this point.
        updateToolColors()

        // Each entry goes through Color.parseColor, both here for the first entry and in the click
        // handler, so each must be a valid #rrggbb string or parseColor throws
        // IllegalArgumentException.
        val colors = arrayOf(
            "#fed2c7",
            "#df9c8b",
            "#b3736a",
            "#6f4342",
            "#3d1b1a",
            "#e9ac7f",
            "#cc8a67",
            "#ffe7da",
            "#c1aea3",
            "#4d3f3e",
            "#d8a3ad",
            "#b37e92",
            "#a8bea9",
            "#8a9984",
            "#69775e",
            "#69775e",
            "#ffdc9a",
        ).toCollection(ArrayList())
        // The first palette entry is preselected, and the swatch and brush are set to it before
        // any tap so the two agree from the start.
        var chosenColor = Color.parseColor(colors[0])
        // SRC_ATOP tints only the drawn pixels of the swatch background, keeping its shape.
        requireView().findViewById<ImageView>(R.id.iv_skin_current_color).background.setColorFilter(
            chosenColor,
            PorterDuff.Mode.SRC_ATOP
        )
        requireView().findViewById<DrawingViewContainer>(R.id.skin_drawing_view)
            .setDrawingColor(chosenColor)
        requireView().findViewById<RecyclerView>(R.id.rv_skin_color).adapter =
            ColorAdapter(
                colors
            ) { color, pos ->
                var layoutManager =
                    requireView().findViewById<RecyclerView>(R.id.rv_skin_color).layoutManager as SpeedyLinearLayoutManager
                // All four positions are read before branching. The trailing edge check comes
                // first, so an item that matches both moves forward by one.
                val firstVisiblePosition: Int = layoutManager.findFirstVisibleItemPosition()
                val lastVisiblePosition: Int = layoutManager.findLastVisibleItemPosition()
                val firstFullyVisiblePosition: Int = layoutManager.findFirstCompletelyVisibleItemPosition()
                val lastFullyVisiblePosition: Int = layoutManager.findLastCompletelyVisibleItemPosition()
                // Scroll towards a neighbour when the picked item sits at a visible edge
                if (pos == lastVisiblePosition || pos == lastFullyVisiblePosition) {
                    requireView().findViewById<RecyclerView>(R.id.rv_skin_color)
                        .smoothScrollToPosition(pos + 1)
                } else if (pos == firstVisiblePosition || pos == firstFullyVisiblePosition) {
                    requireView().findViewById<RecyclerView>(R.id.rv_skin_color)
                        .smoothScrollToPosition(maxOf(pos - 1, 0))
                }
                // This updates the chosenColor captured from setupViews, so the latest pick
                // persists across taps.
                chosenColor = Color.parseColor(color)
                requireView().findViewById<ImageView>(R.id.iv_skin_current_color).background.setColorFilter(
                    chosenColor,
                    PorterDuff.Mode.SRC_ATOP
                )
                requireView().findViewById<DrawingViewContainer>(R.id.skin_drawing_view)
                    .setDrawingColor(chosenColor)
            }
        // A vertical, non-reversed list; this is the manager the click handler casts back to
        // SpeedyLinearLayoutManager.
        requireView().findViewById<RecyclerView>(R.id.rv_skin_color).layoutManager =
            SpeedyLinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false)
    }

    /**
     * The numbers passed to ToolClickListener select its action: 0 paint, 1 eraser, 2 redo, 3
     * undo. The undo button takes 3 and the redo button takes 2.
     */
    override fun setupListeners() {
        requireView().findViewById<View>(R.id.btn_skin_color).setOnClickListener(
            ToolClickListener(
                0,
                this
            )
        )
        requireView().findViewById<View>(R.id.btn_skin_eraser).setOnClickListener(
            ToolClickListener(
                1,
                this
            )
        )
        requireView().findViewById<View>(R.id.skin_undo_btn).setOnClickListener(
            ToolClickListener(
                3,
                this
            )
        )
        requireView().findViewById<View>(R.id.skin_redo_btn).setOnClickListener(
            ToolClickListener(2, this)
        )
        // Holding the button calls enableDrawing and releasing or cancelling calls disableDrawing,
        // so the effect lasts only while the finger is down.
        requireView().findViewById<View>(R.id.skin_compare)
            .setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View, event: MotionEvent): Boolean {
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> requireView().findViewById<DrawingViewContainer>(
                            R.id.skin_drawing_view
                        ).enableDrawing()
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> requireView().findViewById<DrawingViewContainer>(
                            R.id.skin_drawing_view
                        ).disableDrawing()
                    }
                    // Returning true consumes every event, so the button's own click handling
                    // never runs.
                    return true
                }
            })
        requireView().findViewById<SeekBar>(R.id.seekBar_skin)
            .setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                // Alpha is progress divided by 255, while the maximum is 120. Full travel
                // therefore reaches about 0.47, and the starting value of 60 gives about 0.235.
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    requireView().findViewById<DrawingViewContainer>(R.id.skin_drawing_view)
                        .drawingView.alpha = seekBar.progress.toFloat() / 255f
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                }

            })
        // The listener is attached first, so setting progress afterwards goes through
        // onProgressChanged and applies the starting alpha whenever the value actually changes.
        requireView().findViewById<SeekBar>(R.id.seekBar_skin).max = 120
        requireView().findViewById<SeekBar>(R.id.seekBar_skin).progress = 60
    }

    /**
     * Both tools are first reset to the inactive color, with tints cleared, and then only the tool
     * matching drawMode is recolored as active. Calling it repeatedly therefore never leaves two
     * tools highlighted.
     */
    fun updateToolColors() {
        requireView().findViewById<TextView>(R.id.tv_skin_paint)
            .setTextColor(ContextCompat.getColor(requireContext(), R.color.colorButtonInactive))
        requireView().findViewById<ImageView>(R.id.iv_skin_paint).clearColorFilter()
        requireView().findViewById<TextView>(R.id.tv_skin_eraser)
            .setTextColor(ContextCompat.getColor(requireContext(), R.color.colorButtonInactive))
        requireView().findViewById<ImageView>(R.id.iv_skin_eraser).clearColorFilter()
        when (drawMode) {
            PaintMode.COLOR -> {
                requireView().findViewById<TextView>(R.id.tv_skin_paint)
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.colorButtonActive))
                requireView().findViewById<ImageView>(R.id.iv_skin_paint)
                    .setColorFilter(ContextCompat.getColor(requireContext(), R.color.colorButtonActive))
            }
            PaintMode.ERASER -> {
                requireView().findViewById<TextView>(R.id.tv_skin_eraser)
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.colorButtonActive))
                requireView().findViewById<ImageView>(R.id.iv_skin_eraser)
                    .setColorFilter(ContextCompat.getColor(requireContext(), R.color.colorButtonActive))
            }
        }
    }

    /**
     * These callbacks only swap the icon; the button keeps its click listener, and pressing it
     * still calls undo or redo on the drawing view.
     */
    override fun disableUndo() {
        requireView().findViewById<ImageView>(R.id.skin_undo_btn).setImageDrawable(
            requireContext().getDrawable(R.drawable.ic_undo_disable)
        )
    }

    override fun disableRedo() {
        requireView().findViewById<ImageView>(R.id.skin_redo_btn).setImageDrawable(
            requireContext().getDrawable(R.drawable.ic_redo_disable)
        )
    }

    override fun enableUndo() {
        requireView().findViewById<ImageView>(R.id.skin_undo_btn).setImageDrawable(
            requireContext().getDrawable(R.drawable.ic_undo_enable)
        )
    }

    override fun enableRedo() {
        requireView().findViewById<ImageView>(R.id.skin_redo_btn).setImageDrawable(
            requireContext().getDrawable(R.drawable.ic_redo_enable)
        )
    }

    /**
     * Maps a fixed index to an action on the fragment's drawing view, which is looked up at click
     * time; indices other than 0 to 3 do nothing.
     */
    class ToolClickListener(private val index: Int, private val fragment: SkinFragment) :
        View.OnClickListener {
        override fun onClick(view: View?) {
            when (index) {
                0 -> {
                    fragment.drawMode = PaintMode.COLOR
                    fragment.updateToolColors()
                    // Paint uses DrawingMode.HAIR, the same mode setupViews sets, so returning
                    // from the eraser restores the initial brush.
                    fragment.requireView().findViewById<DrawingViewContainer>(R.id.skin_drawing_view)
                        .setCurrentDrawingMode(DrawingMode.HAIR)
                }
                // The eraser changes only the drawing mode; the chosen color set through
                // setDrawingColor is not touched, so switching back to paint keeps the last pick.
                1 -> {
                    fragment.drawMode = PaintMode.ERASER
                    fragment.updateToolColors()
                    fragment.requireView().findViewById<DrawingViewContainer>(R.id.skin_drawing_view)
                        .setCurrentDrawingMode(DrawingMode.ERASER)
                }
                2 -> fragment.requireView().findViewById<DrawingViewContainer>(R.id.skin_drawing_view)
                    .redo()
                3 -> fragment.requireView().findViewById<DrawingViewContainer>(R.id.skin_drawing_view)
                    .undo()
            }
        }
    }
}

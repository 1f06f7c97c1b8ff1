/*
 * Lets the user paint, blur or erase over the editor's current bitmap, and on apply writes the
 * result back to BitmapHistory. setupViews loads the history bitmap into the DrawingViewContainer,
 * registers this fragment as its BrushCallback, and fills the color list. setupListeners wires the
 * mode buttons, undo and redo, the hold-to-compare button and the brush size slider. The container
 * reports undo and redo availability back through the BrushCallback overrides, which only swap
 * icons. currentMode is shared between the mode click listeners and updateModeButtons, and it
 * decides which button is shown as active.
 */
package app.editor.brush

import android.graphics.Color
import android.graphics.PorterDuff
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.bitmaps.makeGone
import app.bitmaps.makeInvisible
import app.bitmaps.makeVisible
import app.editor.model.history.BitmapHistory
import app.paint.BrushCallback
import app.paint.ColorAdapter
import app.paint.ColorPalette
import app.paint.DrawingMode
import app.paint.ScreenType
import com.syneno.EverlookAndroid.R
import com.syneno.EverlookAndroid.common.custom_view.drawing_view.DrawingViewContainer
import com.syneno.EverlookAndroid.common.util.SpeedyLinearLayoutManager
import com.syneno.EverlookAndroid.editor.EditorActivity
import com.syneno.EverlookAndroid.common.base.BaseEditorFragment

class BrushFragment : BaseEditorFragment(), BrushCallback {
    /**
     * Only drives the button highlighting; the container's own drawing mode is set separately in
     * each click listener, so the two must be changed together. The Paint default matches the
     * DrawingMode.PAINT set in setupViews.
     */
    private var currentMode: BrushMode = BrushMode.Paint

    override fun setupListeners() {
        // Each mode button follows the same three steps: record the mode, repaint all button
        // highlights, then switch the container's DrawingMode to match.
        requireView().findViewById<LinearLayout>(R.id.btn_brush_paint).setOnClickListener {
            currentMode = BrushMode.Paint
            updateModeButtons()
            requireView().findViewById<DrawingViewContainer>(R.id.brush_drawing_view).currentDrawingMode = DrawingMode.PAINT
        }

        requireView().findViewById<LinearLayout>(R.id.btn_brush_blur).setOnClickListener {
            currentMode = BrushMode.Blur
            updateModeButtons()
            requireView().findViewById<DrawingViewContainer>(R.id.brush_drawing_view).currentDrawingMode = DrawingMode.BLUR
        }

        requireView().findViewById<LinearLayout>(R.id.btn_brush_eraser).setOnClickListener {
            currentMode = BrushMode.Eraser
            updateModeButtons()
            requireView().findViewById<DrawingViewContainer>(R.id.brush_drawing_view).currentDrawingMode = DrawingMode.ERASER
        }

        // Undo and redo go straight to the container; the matching icons change only when the
        // container calls enableUndo, disableUndo, enableRedo or disableRedo.
        requireView().findViewById<ImageView>(R.id.brush_undo_btn).setOnClickListener {
            requireView().findViewById<DrawingViewContainer>(R.id.brush_drawing_view).undo()
        }
        requireView().findViewById<ImageView>(R.id.brush_redo_btn).setOnClickListener {
            requireView().findViewById<DrawingViewContainer>(R.id.brush_drawing_view).redo()
        }
        // Holding the button calls enableDrawing and releasing or cancelling it calls
        // disableDrawing.
        // Returning true consumes the whole gesture so that ACTION_UP is delivered.
        requireView().findViewById<ImageView>(R.id.brush_compare).setOnTouchListener { _, motion ->
            when (motion.action) {
                MotionEvent.ACTION_DOWN ->
                    requireView().findViewById<DrawingViewContainer>(R.id.brush_drawing_view).enableDrawing()

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->
                    requireView().findViewById<DrawingViewContainer>(R.id.brush_drawing_view).disableDrawing()
            }
            true
        }

        requireView().findViewById<SeekBar>(R.id.seekBar_brush)
            .setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                // Converts slider units to pixels by multiplying by the screen density, and
                // applies that one value to brushSize, skinSize and the paint's stroke width so
                // all three stay equal. For example, progress 25 at density 2.0 gives 50 px.
                override fun onProgressChanged(seekBar: SeekBar, newProgress: Int, fromUser: Boolean) {

                    val progress = seekBar.progress
                    requireView().findViewById<DrawingViewContainer>(R.id.brush_drawing_view)
                        .drawingView.brushSize = progress * resources.displayMetrics.density
                    requireView().findViewById<DrawingViewContainer>(R.id.brush_drawing_view)
                        .drawingView.skinSize = progress * resources.displayMetrics.density
                    requireView().findViewById<DrawingViewContainer>(R.id.brush_drawing_view)
                        .drawingView.brushPaint.strokeWidth = progress * resources.displayMetrics.density

                    // The preview circle is scaled by the brush size in pixels divided by the
                    // preview view's width. For example, 50 px over a 100 px wide view gives scale
                    // 0.5. If the fragment has no context the result is null and no scaling
                    // happens.
                    val updatedSize = context?.resources?.displayMetrics?.density?.times(newProgress)

                    updatedSize?.div(requireView().findViewById<CardView>(R.id.brush_size_view).width)?.let {
                        // Before layout the width is 0, so the float division above yields
                        // Infinity; this check keeps that value off scaleX and scaleY.
                        if (requireView().findViewById<CardView>(R.id.brush_size_view).width > 0) {
                            requireView().findViewById<CardView>(R.id.brush_size_view).scaleX = it
                            requireView().findViewById<CardView>(R.id.brush_size_view).scaleY = it
                        }
                    }
                }

                // The size preview is shown only while the thumb is being dragged and hidden again
                // on release.
                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                    requireView().findViewById<RelativeLayout>(R.id.brush_size_view_container).makeVisible()
                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    requireView().findViewById<RelativeLayout>(R.id.brush_size_view_container).makeInvisible()
                }

            })
        // These are set after the listener is attached, so setting progress to 25 fires
        // onProgressChanged (when 25 differs from the current value) and pushes the starting brush
        // size into the drawing view. The max is set first so that 25 falls within the range.
        requireView().findViewById<SeekBar>(R.id.seekBar_brush).max = 50
        requireView().findViewById<SeekBar>(R.id.seekBar_brush).progress = 25
    }

    /**
     * Resets all three buttons to the inactive text color with no icon tint, then tints only the
     * one matching currentMode, so exactly one button looks active after each call.
     */
    private fun updateModeButtons() {
        // Reset all
        requireView().findViewById<TextView>(R.id.tv_brush_paint)
            .setTextColor(ContextCompat.getColor(requireContext(), R.color.colorButtonInactive))
        requireView().findViewById<ImageView>(R.id.iv_brush_paint).clearColorFilter()
        requireView().findViewById<TextView>(R.id.tv_brush_blur)
            .setTextColor(ContextCompat.getColor(requireContext(), R.color.colorButtonInactive))
        requireView().findViewById<ImageView>(R.id.iv_brush_blur).clearColorFilter()
        requireView().findViewById<TextView>(R.id.tv_brush_eraser)
            .setTextColor(ContextCompat.getColor(requireContext(), R.color.colorButtonInactive))
        requireView().findViewById<ImageView>(R.id.iv_brush_eraser).clearColorFilter()

        // Set active
        when (currentMode) {
            BrushMode.Paint -> {
                requireView().findViewById<TextView>(R.id.tv_brush_paint)
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.colorButtonActive))
                requireView().findViewById<ImageView>(R.id.iv_brush_paint)
                    .setColorFilter(ContextCompat.getColor(requireContext(), R.color.colorButtonActive))
            }

            BrushMode.Blur -> {
                requireView().findViewById<TextView>(R.id.tv_brush_blur)
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.colorButtonActive))
                requireView().findViewById<ImageView>(R.id.iv_brush_blur)
                    .setColorFilter(ContextCompat.getColor(requireContext(), R.color.colorButtonActive))
            }

            BrushMode.Eraser -> {
                requireView().findViewById<TextView>(R.id.tv_brush_eraser)
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.colorButtonActive))
                requireView().findViewById<ImageView>(R.id.iv_brush_eraser)
                    .setColorFilter(ContextCompat.getColor(requireContext(), R.color.colorButtonActive))
            }
        }
    }


    /**
     * Hands the container's resultBitmap to the shared BitmapHistory and then closes the editor
     * with true.
     */
    override fun applyChanges() {
        BitmapHistory.getInstance(requireActivity() as EditorActivity).updateBitmap(
            requireView().findViewById<DrawingViewContainer>(R.id.brush_drawing_view).resultBitmap,
            false
        )
        finishEdit(true)
    }

    /**
     * Closes without touching BitmapHistory, so the strokes exist only in the drawing view and are
     * dropped.
     */
    override fun discardChanges() {
        finishEdit(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Hides the guide button and loads the bitmap currently held by BitmapHistory into the
     * container. It registers this fragment as the callback receiver and sets PAINT mode with the
     * BRUSH screen type. Calling updateModeButtons here makes the highlighted button agree with
     * the default currentMode.
     */
    override fun setupViews() {
        requireView().findViewById<ImageView>(R.id.bt_guide).makeGone()
        requireView().findViewById<DrawingViewContainer>(R.id.brush_drawing_view)
            .setup(BitmapHistory.getInstance(requireActivity() as EditorActivity).bitmap)
        requireView().findViewById<DrawingViewContainer>(R.id.brush_drawing_view)
            .viewToReceiveCallback = this
        requireView().findViewById<DrawingViewContainer>(R.id.brush_drawing_view).currentDrawingMode =
            DrawingMode.PAINT
        requireView().findViewById<DrawingViewContainer>(R.id.brush_drawing_view).currentDrawingScreenType = ScreenType.BRUSH
        updateModeButtons()

        //init the current color
        var initialColor = Color.parseColor(ColorPalette.pastelColors()[0])
        // SRC_ATOP paints the color only where the background drawable already has pixels, so the
        // swatch keeps its shape and only changes color.
        requireView().findViewById<View>(R.id.iv_brush_current_color).background.setColorFilter(initialColor, PorterDuff.Mode.SRC_ATOP)
        requireView().findViewById<DrawingViewContainer>(R.id.brush_drawing_view).setDrawingColor(initialColor)

        // The adapter's click callback passes the tapped color's hex string and its list position.
        // The position is compared with the visible range to decide whether to scroll.
        requireView().findViewById<RecyclerView>(R.id.rv_brush_color).adapter = ColorAdapter(ColorPalette.pastelColors()) { hexColor, index ->
            val layoutManager = requireView().findViewById<RecyclerView>(R.id.rv_brush_color).layoutManager as SpeedyLinearLayoutManager

            val firstVisible = layoutManager.findFirstVisibleItemPosition()
            val lastVisible = layoutManager.findLastVisibleItemPosition()
            val firstCompletelyVisible = layoutManager.findFirstCompletelyVisibleItemPosition()
            val lastCompletelyVisible = layoutManager.findLastCompletelyVisibleItemPosition()

            // Tapping a color at a visible edge scrolls the list one step past it, so the
            // neighbouring color comes into view. The last positions move to index + 1, and the
            // first positions to index - 1, but not before the first color.
            if (index == lastVisible || index == lastCompletelyVisible) {
                // For example, if positions 3 to 7 are visible, tapping 7 scrolls toward 8;
                // tapping 3 scrolls toward 2.
                requireView().findViewById<RecyclerView>(R.id.rv_brush_color).smoothScrollToPosition(index + 1)
            } else if (index == firstVisible || index == firstCompletelyVisible) {
                requireView().findViewById<RecyclerView>(R.id.rv_brush_color).smoothScrollToPosition(maxOf(index - 1, 0))
            }
            requireView().findViewById<View>(R.id.iv_brush_current_color).background.setColorFilter(Color.parseColor(hexColor),PorterDuff.Mode.SRC_ATOP)

            // Each tap updates the swatch and the drawing color together, keeping them in step the
            // same way setupViews does.
            requireView().findViewById<DrawingViewContainer>(R.id.brush_drawing_view).setDrawingColor(Color.parseColor(hexColor))

        }
        // The click handler above casts this layout manager to SpeedyLinearLayoutManager, so
        // putting a different type here would make that cast fail on the first tap.
        requireView().findViewById<RecyclerView>(R.id.rv_brush_color).layoutManager = SpeedyLinearLayoutManager(context,RecyclerView.VERTICAL,false)
    }


    /**
     * Only the icon changes; the click listener stays attached, so tapping a greyed-out button
     * still calls undo on the container.
     */
    override fun enableUndo() {
        requireView().findViewById<ImageView>(R.id.brush_undo_btn).setImageDrawable(requireContext().getDrawable(R.drawable.ic_undo_enable))
    }

    override fun disableUndo() {
        requireView().findViewById<ImageView>(R.id.brush_undo_btn).setImageDrawable(requireContext().getDrawable(R.drawable.ic_undo_disable))
    }

    /**
     * Works like enableUndo, but for the redo button.
     */
    override fun enableRedo() {
        requireView().findViewById<ImageView>(R.id.brush_redo_btn).setImageDrawable(requireContext().getDrawable(R.drawable.ic_redo_enable))
    }

    override fun disableRedo() {
        requireView().findViewById<ImageView>(R.id.brush_redo_btn).setImageDrawable(requireContext().getDrawable(R.drawable.ic_redo_disable))
    }

    /**
     * The base class uses this layout id and the title below to build and label the screen.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_adjust_brush
    }

    override fun getTitle(): String {
        return getString(R.string.edit_adjust_brush)
    }

}

/*
 * Runs the hair-color editing screen: the editor's current bitmap is loaded into
 * hair_drawing_view, the user paints or erases hair strokes in a color picked from a dark palette,
 * and on apply the drawing view's result bitmap replaces the one in BitmapHistory. Toolbar taps go
 * through ToolbarClickListener, which sets drawingMode, refreshes the tool highlighting with
 * updateModeButtons and passes the matching DrawingMode, undo or redo to the drawing view. The
 * drawing view reports back through the BrushCallback methods, which swap the undo and redo icons.
 * A seek bar sets the opacity of the painted layer.
 */
package editor.haircolor

import android.graphics.Color
import android.graphics.PorterDuff
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.bitmaps.makeGone
import app.editor.model.history.BitmapHistory
import com.syneno.EverlookAndroid.R
import com.syneno.EverlookAndroid.common.util.SpeedyLinearLayoutManager
import com.syneno.EverlookAndroid.editor.EditorActivity
import app.paint.BrushCallback
import app.paint.ColorAdapter
import app.paint.ColorPalette
import app.paint.DrawingMode
import app.paint.ScreenType
import com.syneno.EverlookAndroid.common.base.BaseEditorFragment
import kotlinx.android.synthetic.main.fragment_face_hair_color.*

class HairColorFragment : BaseEditorFragment(), BrushCallback {

    // updateModeButtons reads this to choose which tool to highlight, so assign it before calling
    // that method, as ToolbarClickListener does.
    var drawingMode = StrokeMode.COLOR

    override fun getLayoutId() = R.layout.fragment_face_hair_color

    override fun getTitle() = getString(R.string.edit_face_hair_color)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun applyChanges() {
        // The result is written into the shared history before finishEdit(true) closes the editor;
        // discardChanges skips this write, so the history bitmap stays as it was.
        val bitmapHistory = BitmapHistory.getInstance(requireActivity() as EditorActivity)
        val resultBitmap = hair_drawing_view.getResultBitmap()
        bitmapHistory.updateBitmap(resultBitmap, false)
        finishEdit(true)
    }

    override fun discardChanges() {
        finishEdit(false)
    }

    override fun setupListeners() {
        btn_hair_color.setOnClickListener(ToolbarClickListener(BUTTON_COLOR, this))
        btn_hair_eraser.setOnClickListener(ToolbarClickListener(BUTTON_ERASER, this))
        hair_undo_btn.setOnClickListener(ToolbarClickListener(BUTTON_UNDO, this))
        hair_redo_btn.setOnClickListener(ToolbarClickListener(BUTTON_REDO, this))
        // Returning true for ACTION_DOWN makes the view deliver the later UP or CANCEL to this
        // listener, so drawing is enabled only while the button is held.
        hair_compare.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> hair_drawing_view.enableDrawing()
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> hair_drawing_view.disableDrawing()
                }
                return true
            }
        })

        seekBar_hair.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Progress is divided by 255 but capped at 180 below, so alpha runs from 0 to
                // about 0.71; the starting progress of 90 gives about 0.35.
                hair_drawing_view.drawingView.alpha = seekBar.progress.toFloat() / 255f
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }

        })

        // Set after the listener is attached, so if the layout's progress differs from 90, this
        // call fires onProgressChanged and applies the starting alpha.
        seekBar_hair.max = 180
        seekBar_hair.progress = 90
    }

    override fun setupViews() {
        bt_guide.makeGone()
        // The drawing view starts from whatever bitmap BitmapHistory holds now, and the next line
        // makes this fragment the target of its undo/redo callbacks.
        hair_drawing_view.setup((BitmapHistory.getInstance(requireActivity() as EditorActivity)).bitmap)
        hair_drawing_view.setViewToReceiveCallback(this)
        hair_drawing_view.setCurrentDrawingMode(DrawingMode.HAIR)
        hair_drawing_view.setCurrentDrawingScreenType(ScreenType.HAIR)
        updateModeButtons()

        // The first palette entry tints both the swatch and the brush, so they match before the
        // user picks a color.
        var defaultColor = Color.parseColor(ColorPalette.darkColors()[0])
        iv_hair_current_color.background.setColorFilter(defaultColor, PorterDuff.Mode.SRC_ATOP)
        hair_drawing_view.setDrawingColor(defaultColor)

        rv_hair_color.adapter = ColorAdapter(ColorPalette.darkColors()) { color, position ->
            val layoutManager = rv_hair_color.layoutManager as SpeedyLinearLayoutManager
            val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
            val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
            val firstCompletelyVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition()
            val lastCompletelyVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition()

            // Scroll the palette by one item when an item at its visible edge is picked
            when (position) {
                // `when` takes the first matching branch. A position at both the trailing and the
                // leading edge therefore scrolls forward by one, never back.
                lastVisiblePosition, lastCompletelyVisiblePosition -> {
                    rv_hair_color.smoothScrollToPosition(position + 1)
                }
                firstVisiblePosition, firstCompletelyVisiblePosition -> {
                    // maxOf keeps the target at index 0 or above: picking position 0 scrolls to 0,
                    // not to -1.
                    rv_hair_color.smoothScrollToPosition(maxOf(position - 1, 0))
                }
            }

            iv_hair_current_color.background.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP)
            hair_drawing_view.setDrawingColor(Color.parseColor(color))
        }
        // The click callback casts the layout manager to SpeedyLinearLayoutManager when it runs,
        // so this assignment must keep that type.
        rv_hair_color.layoutManager = SpeedyLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    }

    // The BrushCallback methods only swap the icon; the buttons keep their click listeners either
    // way.
    override fun disableRedo() {
        hair_redo_btn.setImageDrawable(requireContext().getDrawable(R.drawable.ic_redo_disable))
    }

    override fun disableUndo() {
        hair_undo_btn.setImageDrawable(requireContext().getDrawable(R.drawable.ic_undo_disable))
    }
    override fun enableRedo() {
        hair_redo_btn.setImageDrawable(requireContext().getDrawable(R.drawable.ic_redo_enable))
    }

    override fun enableUndo() {
        hair_undo_btn.setImageDrawable(requireContext().getDrawable(R.drawable.ic_undo_enable))
    }

    companion object {
        private const val BUTTON_COLOR = 0
        private const val BUTTON_ERASER = 1
        private const val BUTTON_UNDO = 2
        private const val BUTTON_REDO = 3
    }

    // index picks the action from the companion constants, and an unknown index does nothing.
    // fragment is typed Any and cast in each branch, so anything other than a HairColorFragment
    // throws ClassCastException on click.
    class ToolbarClickListener(val index: Int, val fragment: Any) : View.OnClickListener {
        override fun onClick(view: View?) {
            when (index) {
                BUTTON_COLOR -> {
                    val hairFragment = fragment as HairColorFragment
                    // The fragment's mode and the drawing view's mode are set together so that the
                    // highlighted tool matches the stroke that is drawn.
                    hairFragment.drawingMode = StrokeMode.COLOR
                    hairFragment.updateModeButtons()
                    hairFragment.hair_drawing_view.setCurrentDrawingMode(DrawingMode.HAIR)
                }
                BUTTON_ERASER -> {
                    val hairFragment = fragment as HairColorFragment
                    hairFragment.drawingMode = StrokeMode.ERASER
                    hairFragment.updateModeButtons()
                    hairFragment.hair_drawing_view.setCurrentDrawingMode(DrawingMode.ERASER)
                }
                BUTTON_UNDO -> {
                    (fragment as HairColorFragment).hair_drawing_view.undo()
                }
                BUTTON_REDO -> {
                    (fragment as HairColorFragment).hair_drawing_view.redo()
                }
            }
        }
    }

    // Both tools are reset to inactive first, then the one matching drawingMode is tinted, so one
    // tool is highlighted after each call.
    fun updateModeButtons() {
        tv_hair_paint.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorButtonInactive))
        iv_hair_paint.clearColorFilter()
        tv_hair_eraser.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorButtonInactive))
        iv_hair_eraser.clearColorFilter()
        when (drawingMode) {
            StrokeMode.COLOR -> {
                tv_hair_paint.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorButtonActive))
                iv_hair_paint.setColorFilter(ContextCompat.getColor(requireContext(), R.color.colorButtonActive))
            }
            StrokeMode.ERASER -> {
                tv_hair_eraser.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorButtonActive))
                iv_hair_eraser.setColorFilter(ContextCompat.getColor(requireContext(), R.color.colorButtonActive))
            }
        }
    }
}

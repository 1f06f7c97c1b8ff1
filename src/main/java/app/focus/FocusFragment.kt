/*
 * Blurs the current history bitmap and paints a centred circle or square of the sharp photo over a
 * copy of the blur, with a soft edge. Shape buttons, undo and redo change shape and then call
 * updateShapeButtons, which highlights the active button and calls showFocus to redraw. undoShapes
 * and redoShapes record shapes, not bitmaps, so stepping through them simply repaints. A compare
 * button shows the untouched photo in a separate view while pressed, and applyChanges stores
 * focusedBitmap in BitmapHistory.
 */
package app.focus

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.bitmaps.makeGone
import app.bitmaps.makeInvisible
import app.bitmaps.makeVisible
import app.editor.model.history.BitmapHistory
import com.syneno.EverlookAndroid.R
import com.syneno.EverlookAndroid.common.custom_view.original_image_view.OriginalImageView
import com.syneno.EverlookAndroid.editor.EditorActivity
import com.syneno.EverlookAndroid.common.base.BaseEditorFragment
import app.paint.BrushDrawer
import java.util.Stack

class FocusFragment : BaseEditorFragment() {

    /**
     * Set by selectShape, undoShape and redoShape, each followed by updateShapeButtons so the
     * picture and buttons follow it.
     */
    var shape = FocusShape.Circular

    /**
     * The unblurred photo from the history; showFocus returns without drawing while it is null.
     */
    var mainBitmap: Bitmap? = null

    // The photo blurred once, and the photo with the current shape in focus (what is shown).
    var blurredBitmap: Bitmap? = null
    var focusedBitmap: Bitmap? = null

    // Shapes replaced by a shape button (undo), and shapes undone (redo).
    private val undoShapes = Stack<FocusShape>()
    private val redoShapes = Stack<FocusShape>()

    override fun getLayoutId(): Int =
        R.layout.fragment_adjust_focus

    override fun getTitle(): String =
        getString(R.string.edit_adjust_focus)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun applyChanges() {
        // The photo with the chosen shape in focus becomes the new history bitmap.
        BitmapHistory.getInstance(requireActivity() as EditorActivity).updateBitmap(focusedBitmap!!, false)
        finishEdit(true)
    }

    override fun discardChanges() {
        finishEdit(false)
    }

    override fun setupListeners() {
        // Indices 0 and 1 map to Circular and Square inside FocusShapeListener.
        view!!.findViewById<LinearLayout>(R.id.btn_focus_circular)
            .setOnClickListener(FocusShapeListener(0, this))

        view!!.findViewById<LinearLayout>(R.id.btn_focus_square)
            .setOnClickListener(FocusShapeListener(1, this))

        view!!.findViewById<ImageView>(R.id.focus_undo_btn).setOnClickListener { undoShape() }

        view!!.findViewById<ImageView>(R.id.focus_redo_btn).setOnClickListener { redoShape() }

        // While held, the original image view is shown above the result; returning true keeps the
        // rest of the gesture coming here.
        view!!.findViewById<ImageView>(R.id.focus_compare).setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN ->
                    view!!.findViewById<OriginalImageView>(R.id.focus_original_image_view).makeVisible()
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->
                    view!!.findViewById<OriginalImageView>(R.id.focus_original_image_view).makeInvisible()
            }
            true
        }
    }

    override fun setupViews() {
        val guideButton = view!!.findViewById<ImageView>(R.id.bt_guide)
        guideButton.makeGone()
        view!!.findViewById<OriginalImageView>(R.id.focus_original_image_view).setBitmap(
            BitmapHistory.getInstance(
                requireActivity() as EditorActivity
            ).bitmap
        )
        // Removes any touch listener on the comparison view, so it only displays the photo.
        view!!.findViewById<OriginalImageView>(R.id.focus_original_image_view).setOnTouchListener(null)

        // The same bitmap the comparison view shows; showFocus builds its blur from it on the
        // first draw.
        mainBitmap = BitmapHistory.getInstance(
            requireActivity() as EditorActivity
        ).bitmap

        view!!.findViewById<ImageView>(R.id.focus_main_image_view).setImageBitmap(mainBitmap)
        // Draws the first result with the starting Circular shape and sets the undo and redo
        // icons.
        updateShapeButtons()
    }

    fun updateShapeButtons() {
        // Both buttons are reset to inactive first, so only the one matching shape ends up
        // highlighted.
        view!!.findViewById<TextView>(R.id.tv_focus_circular)
            .setTextColor(ContextCompat.getColor(requireContext(), R.color.colorButtonInactive))
        view!!.findViewById<ImageView>(R.id.iv_focus_circular).clearColorFilter()
        view!!.findViewById<TextView>(R.id.tv_focus_square)
            .setTextColor(ContextCompat.getColor(requireContext(), R.color.colorButtonInactive))
        view!!.findViewById<ImageView>(R.id.iv_focus_square).clearColorFilter()

        when (shape) {
            FocusShape.Circular -> {
                view!!.findViewById<TextView>(R.id.tv_focus_circular)
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.colorButtonActive))
                view!!.findViewById<ImageView>(R.id.iv_focus_circular)
                    .setColorFilter(ContextCompat.getColor(requireContext(), R.color.colorButtonActive))
            }
            FocusShape.Square -> {
                view!!.findViewById<TextView>(R.id.tv_focus_square)
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.colorButtonActive))
                view!!.findViewById<ImageView>(R.id.iv_focus_square)
                    .setColorFilter(ContextCompat.getColor(requireContext(), R.color.colorButtonActive))
            }
        }
        showFocus()
    }

    /**
     * Shows the photo blurred outside the chosen shape, centred with 60% of the shorter side as
     * its diameter or side, and sets the undo and redo icons.
     */
    fun showFocus() {
        val source = mainBitmap ?: return
        // The blur is computed on the first call and cached, so switching shapes only repaints the
        // sharp area.
        val blurred = blurredBitmap ?: BrushDrawer.createBlurBitmap(source).also { blurredBitmap = it }
        // A mutable copy, because Canvas needs one and the cached blur must stay unpainted for
        // later shapes.
        val result = blurred.copy(Bitmap.Config.ARGB_8888, true)
        // For a 1000×800 photo: size 480, a circle of radius 240 at (500, 400) or a square from
        // (260, 160) to (740, 640), with an edge blur radius of 24.
        val size = minOf(source.width, source.height) * 0.6f
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        // With no local matrix the shader paints the sharp photo's own pixel at each drawn point,
        // so only the shape area turns sharp.
        paint.shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        // A soft edge, so the sharp area fades into the blur.
        paint.maskFilter = BlurMaskFilter(maxOf(1f, size * 0.05f), BlurMaskFilter.Blur.NORMAL)
        val centerX = source.width / 2f
        val centerY = source.height / 2f
        when (shape) {
            FocusShape.Circular -> Canvas(result).drawCircle(centerX, centerY, size / 2f, paint)
            FocusShape.Square -> Canvas(result).drawRect(
                centerX - size / 2f, centerY - size / 2f, centerX + size / 2f, centerY + size / 2f, paint
            )
        }
        // Kept for applyChanges, which saves this exact bitmap.
        focusedBitmap = result
        view!!.findViewById<ImageView>(R.id.focus_main_image_view).setImageBitmap(result)
        view!!.findViewById<ImageView>(R.id.focus_undo_btn).setImageResource(
            if (undoShapes.isEmpty()) R.drawable.ic_undo_disable else R.drawable.ic_undo_enable
        )
        view!!.findViewById<ImageView>(R.id.focus_redo_btn).setImageResource(
            if (redoShapes.isEmpty()) R.drawable.ic_redo_disable else R.drawable.ic_redo_enable
        )
    }

    // A shape button that changes the shape records the shape it replaces.
    fun selectShape(newShape: FocusShape) {
        // Picking the shape already in use records nothing and keeps the redo stack.
        if (newShape != shape) {
            undoShapes.push(shape)
            // A fresh choice drops the shapes that were undone, so redo cannot return to them.
            redoShapes.clear()
            shape = newShape
        }
    }

    fun undoShape() {
        if (undoShapes.isNotEmpty()) {
            // From Circular then Square (undo holds Circular): undo moves Square to redo and shows
            // Circular, and redo reverses that.
            redoShapes.push(shape)
            shape = undoShapes.pop()
            updateShapeButtons()
        }
    }

    fun redoShape() {
        if (redoShapes.isNotEmpty()) {
            // Mirror of undoShape: the current shape goes back onto the undo stack before the
            // redone one is restored.
            undoShapes.push(shape)
            shape = redoShapes.pop()
            updateShapeButtons()
        }
    }

    /**
     * shapeIndex selects the shape: 0 is Circular and 1 is Square; any other value throws.
     */
    private class FocusShapeListener(
        val shapeIndex: Int,
        val fragment: FocusFragment
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            // updateShapeButtons is called after selectShape because selectShape only updates the
            // stacks and does not redraw.
            when (shapeIndex) {
                0 -> {
                    fragment.selectShape(FocusShape.Circular)
                    fragment.updateShapeButtons()
                }
                1 -> {
                    fragment.selectShape(FocusShape.Square)
                    fragment.updateShapeButtons()
                }
                else -> throw NullPointerException()
            }
        }
    }

    // Not set any more: the undo and redo buttons step through the shape history instead.
    private class FocusNoOpListener(private val button: Int) : View.OnClickListener {
        companion object {
            val UNDO = FocusNoOpListener(0)
            val REDO = FocusNoOpListener(1)
        }
        override fun onClick(v: View) {
            when (button) {
                0 -> { }
                1 -> { }
                else -> throw NullPointerException()
            }
        }
    }
}

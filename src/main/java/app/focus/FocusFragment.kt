package app.focus

import android.graphics.Bitmap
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
import editor.panel.BaseEditFragment

class FocusFragment : BaseEditFragment() {

    var shape = FocusShape.Circular

    var mainBitmap: Bitmap? = null

    override val layoutId: Int
        get() = R.layout.fragment_adjust_focus

    override val title: String
        get() = getString(R.string.edit_adjust_focus)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun showPanel() {
        // Nothing is written to BitmapHistory before finishing here.
        finishEdit(true)
    }

    override fun hidePanel() {
        finishEdit(false)
    }

    override fun setupListeners() {
        view!!.findViewById<LinearLayout>(R.id.btn_focus_circular)
            .setOnClickListener(FocusShapeListener(0, this))

        view!!.findViewById<LinearLayout>(R.id.btn_focus_square)
            .setOnClickListener(FocusShapeListener(1, this))

        view!!.findViewById<ImageView>(R.id.focus_undo_btn).setOnClickListener(FocusNoOpListener.UNDO)

        view!!.findViewById<ImageView>(R.id.focus_redo_btn).setOnClickListener(FocusNoOpListener.REDO)

        view!!.findViewById<ImageView>(R.id.focus_compare).setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN ->
                    view!!.findViewById<OriginalImageView>(R.id.focus_original_image_view).makeVisible()
                MotionEvent.ACTION_UP ->
                    view!!.findViewById<OriginalImageView>(R.id.focus_original_image_view).makeInvisible()
            }
            // The touch is consumed so that ACTION_UP arrives and hides the original again after
            // ACTION_DOWN shows it.
            true
        }
    }

    override fun initViews() {
        val bt_guide = view!!.findViewById<ImageView>(R.id.bt_guide)
        bt_guide.makeGone()
        view!!.findViewById<OriginalImageView>(R.id.focus_original_image_view).setBitmap(
            BitmapHistory.getBitmapHistory(
                requireActivity() as EditorActivity
            ).bitmap
        )
        // Touch handling on the original view is cleared, so it does not react to touches while it
        // is shown for comparison.
        view!!.findViewById<OriginalImageView>(R.id.focus_original_image_view).setOnTouchListener(null)

        // mainBitmap and the original view both take the same BitmapHistory bitmap.
        mainBitmap = BitmapHistory.getBitmapHistory(
            requireActivity() as EditorActivity
        ).bitmap

        view!!.findViewById<ImageView>(R.id.focus_main_image_view).setImageBitmap(mainBitmap)
        // This runs after the views are bound, so the buttons match the default Circular shape on
        // first show.
        updateShapeButtons()
    }

    /**
     * Both buttons are reset to inactive first, then only the current shape is highlighted, so
     * exactly one button shows as active.
     */
    fun updateShapeButtons() {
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
    }

    /**
     * i selects the shape: 0 is Circular and 1 is Square; any other value throws.
     */
    private class FocusShapeListener(
        val i: Int,
        val fragment: FocusFragment
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            when (i) {
                0 -> {
                    fragment.shape = FocusShape.Circular
                    fragment.updateShapeButtons()
                }
                1 -> {
                    fragment.shape = FocusShape.Square
                    fragment.updateShapeButtons()
                }
                else -> throw NullPointerException()
            }
        }
    }

    // Undo and redo buttons do nothing on this panel.
    private class FocusNoOpListener(private val i: Int) : View.OnClickListener {
        companion object {
            /**
             * Shared instances are used because these listeners carry no per-fragment state.
             */
            val UNDO = FocusNoOpListener(0)
            val REDO = FocusNoOpListener(1)
        }
        override fun onClick(v: View) {
            when (i) {
                0 -> { }
                1 -> { }
                else -> throw NullPointerException()
            }
        }
    }
}

/*
 * Runs a GL deform tool on the current BitmapHistory bitmap, driven by a seek bar whose zero point
 * is its centre. setupViews shows the bitmap and wires six ImageGLSurfaceViews. setupListeners
 * turns each user move of the thumb into a bloat or restore call on deformFilter, pushes one
 * deform step per release, and lets undo and redo step through those steps. applyChanges reads the
 * rendered bitmap back, stores it in BitmapHistory and finishes with true. discardChanges and
 * closeOnBack finish with false and store nothing. deformFilter starts null, and every use of it
 * returns early until it is set.
 */
package app.editor.body

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import app.bitmaps.makeGone
import app.bitmaps.makeVisible
import app.bitmaps.vibrate
import app.editor.model.history.BitmapHistory
import com.syneno.EverlookAndroid.R
import com.syneno.EverlookAndroid.common.custom_view.original_image_view.OriginalImageView
import com.syneno.EverlookAndroid.common.util.TwoValuesSeekBar
import com.syneno.EverlookAndroid.editor.EditorActivity
import com.syneno.EverlookAndroid.common.base.BaseEditorFragment
import kotlin.math.abs
import org.wysaid.nativePort.CGEDeformFilterWrapper
import org.wysaid.view.ImageGLSurfaceView

class MusclesFragment : BaseEditorFragment() {
    /**
     * Divisor from seek offsets to filter intensities: an offset of 250 thumb units from the
     * centre becomes 0.25 for applyBloat or applyRestore.
     */
    val intensityScale = 1000.0f
    /**
     * Exposed as a plain public field. Each use below copies it into a local and returns early
     * while it is null.
     */
    @JvmField var deformFilter: CGEDeformFilterWrapper? = null

    /**
     * Centred offset of the previous user move, starting at 0, the centre. The next move compares
     * against it to tell whether the thumb moves away from the centre or back toward it.
     */
    @JvmField var lastProgress = 0.0f
    @JvmField var destroyed = false

    /**
     * Factor on half the area_view width that gives the deform radius in applyBloat. At 1.0, a 300
     * px wide area gives a radius of 150.
     */
    @JvmField var deformScale = 1.0f

    override fun setupViews() {
        requireView().findViewById<ImageView>(R.id.bt_guide).makeVisible()

        // The host must be an EditorActivity, or the cast throws ClassCastException. The same
        // bitmap goes to the original view here and to the main surface's callback below.
        val history = BitmapHistory.getInstance(requireActivity() as EditorActivity)
        val bitmap = history.bitmap
        requireView().findViewById<OriginalImageView>(R.id.muscle_original_image_view).setBitmap(bitmap)
        requireView().findViewById<OriginalImageView>(R.id.muscle_original_image_view).setOnTouchListener(null)

        // setZOrderOnTop puts each of these surfaces above its window, so they draw over the
        // ordinary views of the layout.
        requireView().findViewById<ImageGLSurfaceView>(R.id.muscles_main_image_view).setZOrderOnTop(true);
        requireView().findViewById<ImageGLSurfaceView>(R.id.muscles_undo_btn).setZOrderOnTop(true);
        requireView().findViewById<ImageGLSurfaceView>(R.id.muscles_redo_btn).setZOrderOnTop(true);
        requireView().findViewById<ImageGLSurfaceView>(R.id.muscles_compare).setZOrderOnTop(true);
        requireView().findViewById<ImageGLSurfaceView>(R.id.area_view).setZOrderOnTop(true);
        requireView().findViewById<ImageGLSurfaceView>(R.id.icon_drag).setZOrderOnTop(true);

        // Each surface gets its own callback holding this fragment. Only the main view's callback
        // is also given the history bitmap.
        requireView().findViewById<ImageGLSurfaceView>(R.id.muscles_main_image_view).setSurfaceCreatedCallback(BitmapSurfaceCallback(this, bitmap))
        requireView().findViewById<ImageGLSurfaceView>(R.id.muscles_undo_btn).setSurfaceCreatedCallback(UndoSurfaceCallback(this))
        requireView().findViewById<ImageGLSurfaceView>(R.id.muscles_redo_btn).setSurfaceCreatedCallback(RedoSurfaceCallback(this))
        requireView().findViewById<ImageGLSurfaceView>(R.id.muscles_compare).setSurfaceCreatedCallback(CompareSurfaceCallback(this))
        requireView().findViewById<ImageGLSurfaceView>(R.id.icon_drag).setSurfaceCreatedCallback(DragSurfaceCallback(this))
        requireView().findViewById<ImageGLSurfaceView>(R.id.area_view).setSurfaceCreatedCallback(AreaSurfaceCallback(this))
        requireView().findViewById<ImageGLSurfaceView>(R.id.muscles_main_image_view).setDisplayMode(ImageGLSurfaceView.DisplayMode.DISPLAY_ASPECT_FIT)
        requireView().findViewById<ImageGLSurfaceView>(R.id.muscles_undo_btn).setDisplayMode(ImageGLSurfaceView.DisplayMode.DISPLAY_ASPECT_FIT)
        requireView().findViewById<ImageGLSurfaceView>(R.id.muscles_redo_btn).setDisplayMode(ImageGLSurfaceView.DisplayMode.DISPLAY_ASPECT_FIT)
        requireView().findViewById<ImageGLSurfaceView>(R.id.muscles_compare).setDisplayMode(ImageGLSurfaceView.DisplayMode.DISPLAY_ASPECT_FIT)
        requireView().findViewById<ImageGLSurfaceView>(R.id.icon_drag).setDisplayMode(ImageGLSurfaceView.DisplayMode.DISPLAY_ASPECT_FIT)
        requireView().findViewById<ImageGLSurfaceView>(R.id.area_view).setDisplayMode(ImageGLSurfaceView.DisplayMode.DISPLAY_ASPECT_FIT)

        // The handle scales the circle; dragging the circle moves it with its handle and, on release,
        // keeps the deform made so far (MusclesRestoreCallback).
        requireView().findViewById<ImageGLSurfaceView>(R.id.icon_drag).setOnTouchListener(DragTouchListener(this))
        requireView().findViewById<ImageGLSurfaceView>(R.id.area_view).setOnTouchListener(AreaTouchListener(this))
    }

    override fun applyChanges() {
        // The result arrives through a callback and is handled on the UI thread with
        // runOnUiThread. If the fragment's view is gone by then, nothing is stored and finishEdit
        // is not called.
        requireView().findViewById<ImageGLSurfaceView>(R.id.muscles_main_image_view).getResultBitmap(object : ImageGLSurfaceView.QueryResultBitmapCallback {
            override fun get(bitmap: Bitmap) {
                requireActivity().runOnUiThread {
                    val originalView = view?.findViewById<OriginalImageView>(R.id.muscle_original_image_view)
                    if (originalView != null) {
                        originalView.setBitmap(bitmap)
                        BitmapHistory.getInstance(requireActivity() as EditorActivity).updateBitmap(bitmap, false)
                        // The tool closes 100 ms after the result bitmap is stored. discardChanges
                        // closes it after the same delay.
                        Handler(Looper.getMainLooper()).postDelayed({
                            finishEdit(true)
                        }, 100)
                    }
                }
            }
        })
    }

    /**
     * Bloats a circle centred on area_view, in coordinates relative to the main view's render
     * viewport; x and y carry the viewport's width and height. Example: area_view at x 400 with
     * width 301 and the viewport at x 50 give a centre x of 400 + 150 − 50 = 500, since the half
     * width uses integer division, and a radius of 150 × deformScale. The filter call is made
     * inside the block passed to b and is skipped while deformFilter is null.
     */
    fun applyBloat(intensity: Float) {
        val viewport = requireView().findViewById<ImageGLSurfaceView>(R.id.muscles_main_image_view).getRenderViewport()
        val x = viewport.width
        val y = viewport.height
        val eventView = requireView().findViewById<ImageGLSurfaceView>(R.id.area_view)
        val eventX = (eventView.x + eventView.width / 2 - viewport.x)
        val eventY = (eventView.y + eventView.height / 2 - viewport.y)
        val radius = (eventView.width / 2 * deformScale)
        requireView().findViewById<ImageGLSurfaceView>(R.id.muscles_main_image_view).b(true) {
            val filter = deformFilter ?: return@b
            filter.bloatDeform(eventX, eventY, x, y, radius, intensity)
        }
    }

    /**
     * Turns a seek value into a restore amount that is 1 at the centre and falls linearly to 0 at
     * either end. Example with max 1000: the divisor is 500 / 1000 = 0.5, with integer division
     * for the half. A value of −0.25 then gives 1 − 0.5 = 0.5, and ±0.5 gives 0.
     */
    fun applyRestore(value: Float) {
        val seekBar = requireView().findViewById<TwoValuesSeekBar>(R.id.seekBar_muscles)
        val restoreIntensity = 1 - (abs(value / (seekBar.max / 2 / intensityScale)))
        requireView().findViewById<ImageGLSurfaceView>(R.id.muscles_main_image_view).b(true) {
            val filter = deformFilter ?: return@b
            filter.restoreWithIntensity(restoreIntensity)
        }
    }

    override fun discardChanges() {
        Handler(Looper.getMainLooper()).postDelayed(MuscleResetTask(this), 100)
    }

    /**
     * The editor's back button leaves the tool like its cancel button.
     */
    fun closeOnBack() {
        discardChanges()
    }

    /**
     * Runs the discard path, finishEdit(false). applyChanges instead uses finishEdit(true), and
     * only after storing the result.
     */
    class MuscleResetTask(private val fragment: MusclesFragment): Runnable {
        override fun run() {
            fragment.finishEdit(false)
        }
    }

    override fun setupListeners() {
        val seekBar = requireView().findViewById<TwoValuesSeekBar>(R.id.seekBar_muscles)
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override
            // Only user moves are handled. Moving the thumb away from the centre bloats, with a
            // negative intensity left of the centre, and moving it back toward the centre
            // restores. Example with max 1000: going from 200 to 250 calls applyBloat(0.25), then
            // going to 220 calls applyRestore(0.22). A zero diff restores right of the centre and
            // bloats left of it.
            fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    // Offset of the thumb from the seek bar's centre
                    val scaledProgress = (progress - seekBar.max / 2)
                    val diff = scaledProgress - lastProgress

                    val scaledValue = scaledProgress.toFloat()
                    if (diff > 0f) {
                        if ((scaledValue) < 0f) {
                            applyRestore(scaledValue / intensityScale)
                        } else {
                            applyBloat(scaledValue / intensityScale)
                        }
                    } else {
                        if ((scaledValue) < 0f) {
                            applyBloat(scaledValue / intensityScale)
                        } else {
                            applyRestore(scaledValue / intensityScale)
                        }
                    }
                    // Saved after the call, so the next move is compared against this one.
                    lastProgress = scaledValue
                    // Vibrates whenever a user move lands exactly on the centre, where progress
                    // equals max / 2.
                    if (scaledProgress == 0) {
                        activity?.vibrate()
                    }

                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            // Each release is one undo step.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Without a filter, a release pushes no step and does not run
                // MusclesUndoRedoUpdater.
                val filter = deformFilter ?: return
                filter.pushDeformStep()
                MusclesUndoRedoUpdater(this@MusclesFragment).run()
            }
        })

        // Undo and redo step the deform through the steps pushed on release.
        requireView().findViewById<ImageGLSurfaceView>(R.id.muscles_undo_btn).setOnClickListener {
            // The undo or redo call runs inside the block passed to b. MusclesUndoRedoUpdater is
            // then posted to the UI thread, and it is skipped if the fragment has no activity by
            // then.
            requireView().findViewById<ImageGLSurfaceView>(R.id.muscles_main_image_view).b(true) {
                val filter = deformFilter ?: return@b
                filter.undo()
                activity?.runOnUiThread(MusclesUndoRedoUpdater(this))
            }
        }
        requireView().findViewById<ImageGLSurfaceView>(R.id.muscles_redo_btn).setOnClickListener {
            requireView().findViewById<ImageGLSurfaceView>(R.id.muscles_main_image_view).b(true) {
                val filter = deformFilter ?: return@b
                filter.redo()
                activity?.runOnUiThread(MusclesUndoRedoUpdater(this))
            }
        }

        // The circle background is decoded once here. A new, fully transparent ARGB_8888 bitmap of
        // the same size replaces it on area_view while compare is held.
        val bitmap = BitmapFactory.decodeResource(resources, R.drawable.muscles_circle_bg)
        val bitmapTransparent  = Bitmap.createBitmap(
            bitmap.width,
            bitmap.height,
            Bitmap.Config.ARGB_8888
        )
        requireView().findViewById<ImageGLSurfaceView>(R.id.muscles_compare).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                // A CANCEL shows the editing views again as an UP does.
                when (event.action) {
                    // Blanks area_view first, then hides all six GL views, so the surfaces stop
                    // covering what lies beneath them.
                    MotionEvent.ACTION_DOWN -> {
                        requireView().findViewById<ImageGLSurfaceView>(R.id.area_view).setImageBitmap(bitmapTransparent)
                        requireView().findViewById<ImageGLSurfaceView>(R.id.muscles_main_image_view).makeGone()
                        requireView().findViewById<ImageGLSurfaceView>(R.id.muscles_undo_btn).makeGone()
                        requireView().findViewById<ImageGLSurfaceView>(R.id.muscles_redo_btn).makeGone()
                        requireView().findViewById<ImageGLSurfaceView>(R.id.muscles_compare).makeGone()
                        requireView().findViewById<ImageGLSurfaceView>(R.id.area_view).makeGone()
                        requireView().findViewById<ImageGLSurfaceView>(R.id.icon_drag).makeGone()
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        requireView().findViewById<ImageGLSurfaceView>(R.id.muscles_main_image_view).makeVisible()
                        requireView().findViewById<ImageGLSurfaceView>(R.id.muscles_undo_btn).makeVisible()
                        requireView().findViewById<ImageGLSurfaceView>(R.id.muscles_redo_btn).makeVisible()
                        requireView().findViewById<ImageGLSurfaceView>(R.id.muscles_compare).makeVisible()
                        requireView().findViewById<ImageGLSurfaceView>(R.id.area_view).makeVisible()
                        requireView().findViewById<ImageGLSurfaceView>(R.id.icon_drag).makeVisible()
                        // The circle image goes back only after all the views are shown again.
                        requireView().findViewById<ImageGLSurfaceView>(R.id.area_view).setImageBitmap(bitmap)

                    }
                }
                // Returning true for every event, ACTION_DOWN included, keeps the rest of the
                // gesture coming to this listener. Other actions, such as a move, change nothing.
                return true
            }
        })

    }

    override fun getLayoutId(): Int = R.layout.fragment_body_muscles
    override fun getTitle(): String {
        return getString(R.string.edit_body_enlarge)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        destroyed = true

    }
}

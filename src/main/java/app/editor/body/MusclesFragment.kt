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
import editor.panel.BaseEditFragment
import kotlin.math.abs
import org.wysaid.nativePort.CGEDeformFilterWrapper
import org.wysaid.view.ImageGLSurfaceView

class MusclesFragment : BaseEditFragment() {
    companion object {
        const val DEFAULT_VALUE = 0
    }
    val intensityScale = 1000.0f
    var deformFilter: CGEDeformFilterWrapper? = null

    var lastProgress = 0.0f
    var destroyed = false

    var deformScale = 1.0f

    override fun setupSurfaces() {
        requireView().findViewById<ImageView>(R.id.bt_guide).makeVisible()

        val history = BitmapHistory.sessionProvider.getHistory(requireActivity() as EditorActivity)
        val bitmap = (history as BitmapHistory).bitmap
        requireView().findViewById<OriginalImageView>(R.id.muscle_original_image_view).setBitmap(bitmap)
        requireView().findViewById<OriginalImageView>(R.id.muscle_original_image_view).setOnTouchListener(null)

        requireView().findViewById<ImageGLSurfaceView>(R.id.muscles_main_image_view).setZOrderOnTop(true);
        requireView().findViewById<ImageGLSurfaceView>(R.id.muscles_undo_btn).setZOrderOnTop(true);
        requireView().findViewById<ImageGLSurfaceView>(R.id.muscles_redo_btn).setZOrderOnTop(true);
        requireView().findViewById<ImageGLSurfaceView>(R.id.muscles_compare).setZOrderOnTop(true);
        requireView().findViewById<ImageGLSurfaceView>(R.id.area_view).setZOrderOnTop(true);
        requireView().findViewById<ImageGLSurfaceView>(R.id.icon_drag).setZOrderOnTop(true);

        requireView().findViewById<ImageGLSurfaceView>(R.id.muscles_main_image_view).setSurfaceCreatedCallback {
            it.setImageBitmap(bitmap)
        }

        requireView().findViewById<ImageGLSurfaceView>(R.id.muscles_undo_btn).setSurfaceCreatedCallback {
            val bmap = BitmapFactory.decodeResource(resources, R.drawable.undo_position)
            it.setImageBitmap(bmap)
        }

        requireView().findViewById<ImageGLSurfaceView>(R.id.muscles_redo_btn).setSurfaceCreatedCallback {
            val bmap = BitmapFactory.decodeResource(resources, R.drawable.redo_position)
            it.setImageBitmap(bmap)
        }
        requireView().findViewById<ImageGLSurfaceView>(R.id.muscles_compare).setSurfaceCreatedCallback {
            val bmap = BitmapFactory.decodeResource(resources, R.drawable.compare_position)
            it.setImageBitmap(bmap)
        }
        requireView().findViewById<ImageGLSurfaceView>(R.id.icon_drag).setSurfaceCreatedCallback {
            val bmap = BitmapFactory.decodeResource(resources, R.drawable.drag_position)
            it.setImageBitmap(bmap)
        }
        requireView().findViewById<ImageGLSurfaceView>(R.id.area_view).setSurfaceCreatedCallback {
            val bmap = BitmapFactory.decodeResource(resources, R.drawable.bitmap_position_edit)
            it.setImageBitmap(bmap)
        }
        requireView().findViewById<ImageGLSurfaceView>(R.id.muscles_main_image_view).setDisplayMode(ImageGLSurfaceView.f.DISPLAY_ASPECT_FIT)
        requireView().findViewById<ImageGLSurfaceView>(R.id.muscles_undo_btn).setDisplayMode(ImageGLSurfaceView.f.DISPLAY_ASPECT_FIT)
        requireView().findViewById<ImageGLSurfaceView>(R.id.muscles_redo_btn).setDisplayMode(ImageGLSurfaceView.f.DISPLAY_ASPECT_FIT)
        requireView().findViewById<ImageGLSurfaceView>(R.id.muscles_compare).setDisplayMode(ImageGLSurfaceView.f.DISPLAY_ASPECT_FIT)
        requireView().findViewById<ImageGLSurfaceView>(R.id.icon_drag).setDisplayMode(ImageGLSurfaceView.f.DISPLAY_ASPECT_FIT)
        requireView().findViewById<ImageGLSurfaceView>(R.id.area_view).setDisplayMode(ImageGLSurfaceView.f.DISPLAY_ASPECT_FIT)

        // The touch point is scaled by 1.5 and shifted down by half the view height, then clamped
        // into the render viewport. Example: a 200px-high view touched at y=100 gives 200*0.5 +
        // 100*1.5 = 250 before clamping.
        requireView().findViewById<ImageGLSurfaceView>(R.id.icon_drag).setOnTouchListener {
                view, motionEvent ->
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                    val scaleF = 1.5f;
                    val viewWidth = view.width
                    val viewX = motionEvent.x * scaleF
                    val viewY = view.height * (scaleF - 1.0f) + motionEvent.y * scaleF
                    val viewport = (view as ImageGLSurfaceView).getRenderViewport()
                    val eventX = viewX.coerceIn(viewport.a.toFloat(), (viewport.a + viewport.c).toFloat())
                    val eventY = viewY.coerceIn(viewport.b.toFloat(), (viewport.b + viewport.d).toFloat())
                    val layoutParams = this.view?.findViewById<ImageGLSurfaceView>(R.id.area_view)?.layoutParams
                    if (layoutParams is LinearLayout.LayoutParams) {
                        layoutParams.leftMargin = eventX.toInt()
                        // The area view is placed at the clamped point, raised by 10% of the drag
                        // icon's width.
                        layoutParams.topMargin = (eventY - viewWidth * 0.1f).toInt()
                        this.view?.findViewById<ImageGLSurfaceView>(R.id.area_view)?.layoutParams = layoutParams
                    }
                    // The compare control is only visible while the drag icon is being pressed or
                    // moved, and is hidden again on up or cancel.
                    this.view?.findViewById<ImageGLSurfaceView>(R.id.muscles_compare)?.makeVisible()
                    true

                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    this.view?.findViewById<ImageGLSurfaceView>(R.id.muscles_compare)?.makeGone()
                    true
                }
                else -> false
            }
        }
        requireView().findViewById<ImageGLSurfaceView>(R.id.area_view).setOnTouchListener {
                view, motionEvent ->
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                    val scaleF = 1.5f;
                    val viewWidth = view.width
                    val viewX = motionEvent.x * scaleF
                    val viewY = view.height * (scaleF - 1.0f) + motionEvent.y * scaleF
                    val viewport = (view as ImageGLSurfaceView).getRenderViewport()
                    val eventX = viewX.coerceIn(viewport.a.toFloat(), (viewport.a + viewport.c).toFloat())
                    val eventY = viewY.coerceIn(viewport.b.toFloat(), (viewport.b + viewport.d).toFloat())
                    val layoutParams = view.layoutParams
                    if (layoutParams is LinearLayout.LayoutParams) {
                        // The area view offsets itself by 40% and 60% of its own width, so the
                        // finger stays near the same spot inside the circle while it is dragged.
                        layoutParams.leftMargin = (eventX - viewWidth * 0.4f).toInt()
                        layoutParams.topMargin = (eventY - viewWidth * 0.6f).toInt()
                        view.layoutParams = layoutParams
                    }
                    true

                }
                else -> false
            }
        }
    }

    override fun setupMainImageView() {
        requireView().findViewById<ImageGLSurfaceView>(R.id.muscles_main_image_view).c(object : ImageGLSurfaceView.i {
            override fun a(bitmap: Bitmap) {
                requireActivity().runOnUiThread {
                    val originalView = view?.findViewById<OriginalImageView>(R.id.muscle_original_image_view)
                    if (originalView != null) {
                        // The history bitmap is replaced with the deformed result, with false
                        // passed as the second argument to updateBitmap.
                        originalView.showResultBitmap(bitmap)
                        (BitmapHistory.sessionProvider.getHistory(requireActivity() as EditorActivity) as BitmapHistory).updateBitmap(bitmap, false)
                        // Busy is set 100 ms after the result bitmap is stored. postResetDelayed
                        // clears it again after the same delay.
                        Handler(Looper.getMainLooper()).postDelayed({
                            setBusy(true)
                        }, 100)
                    }
                }
            }
        })
    }

    fun applyBloat(intensity: Float) {
        val viewport = requireView().findViewById<ImageGLSurfaceView>(R.id.muscles_main_image_view).getRenderViewport()
        val x = viewport.c
        val y = viewport.d
        val eventView = requireView().findViewById<ImageGLSurfaceView>(R.id.area_view)
        // The deform centre is the middle of the area view, taken relative to the viewport origin.
        // The radius is half the area view's width scaled by deformScale.
        val eventX = (eventView.x + eventView.width / 2 - viewport.a)
        val eventY = (eventView.y + eventView.height / 2 - viewport.b)
        val radius = (eventView.width / 2 * deformScale)
        requireView().findViewById<ImageGLSurfaceView>(R.id.muscles_main_image_view).b(true) {
            // If no deform filter is set yet, the queued operation does nothing.
            val filter = deformFilter ?: return@b
            filter.nativeBloatDeform(filter.a, eventX, eventY, x, y, radius, intensity)
        }
    }

    fun applyRestore(value: Float) {
        val seekBar = requireView().findViewById<TwoValuesSeekBar>(R.id.seekBar_muscles)
        // The restore strength falls as the thumb moves away from centre. The half-range is
        // divided by intensityScale to match the value passed in. Example: max 2000 gives
        // half-range 1.0, so a value of 0.25 gives 1 - 0.25 = 0.75. The integer division
        // seekBar.max / 2 runs first, so an odd max loses its remainder.
        val restoreIntensity = 1 - (abs(value / (seekBar.max / 2 / intensityScale)))
        requireView().findViewById<ImageGLSurfaceView>(R.id.muscles_main_image_view).b(true) {
            val filter = deformFilter ?: return@b
            filter.nativeRestoreWithIntensity(filter.a, restoreIntensity)
        }
    }

    override fun postResetDelayed() {
        Handler(Looper.getMainLooper()).postDelayed(MuscleResetTask(this), 100)
    }

    class MuscleResetTask(private val fragment: MusclesFragment): Runnable {
        override fun run() {
            fragment.setBusy(false)
        }
    }

    override fun setupControls() {
        val seekBar = requireView().findViewById<TwoValuesSeekBar>(R.id.seekBar_muscles)
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override
            fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    // Offset of the thumb from the seek bar's centre
                    val scaledProgress = (progress - seekBar.max / 2)
                    val diff = scaledProgress - lastProgress

                    val scaledValue = scaledProgress.toFloat()
                    // The direction of travel decides the operation. Moving away from centre on
                    // either side bloats, and moving back toward centre restores. For example,
                    // progress going from -0.1 to -0.05 (upward, still negative) restores.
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
                    // Stored as the scaled offset, not the raw progress, so the next diff is
                    // measured in the same centred units.
                    lastProgress = scaledValue
                    // Vibrates when the thumb crosses exactly the centre, to give the user a
                    // tactile neutral point.
                    if (scaledProgress == 0) {
                        activity?.vibrate()
                    }

                }
            }

            override fun onStartTrackingTouch(arg0: SeekBar) {}
            override fun onStopTrackingTouch(arg0: SeekBar) {}
        })

        // A transparent bitmap the same size as the circle background is swapped in while
        // comparing, so the circle disappears. The real circle bitmap is restored on release.
        val bitmap = BitmapFactory.decodeResource(resources, R.drawable.muscles_circle_bg)
        val bitmapTransparent  = Bitmap.createBitmap(
            bitmap.width,
            bitmap.height,
            Bitmap.Config.ARGB_8888
        )
        requireView().findViewById<ImageGLSurfaceView>(R.id.muscles_compare).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                // Only DOWN and UP are handled. A CANCEL leaves the editing views hidden until the
                // next UP.
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        requireView().findViewById<ImageGLSurfaceView>(R.id.area_view).setImageBitmap(bitmapTransparent)
                        requireView().findViewById<ImageGLSurfaceView>(R.id.muscles_main_image_view).makeGone()
                        requireView().findViewById<ImageGLSurfaceView>(R.id.muscles_undo_btn).makeGone()
                        requireView().findViewById<ImageGLSurfaceView>(R.id.muscles_redo_btn).makeGone()
                        requireView().findViewById<ImageGLSurfaceView>(R.id.muscles_compare).makeGone()
                        requireView().findViewById<ImageGLSurfaceView>(R.id.area_view).makeGone()
                        requireView().findViewById<ImageGLSurfaceView>(R.id.icon_drag).makeGone()
                    }
                    MotionEvent.ACTION_UP -> {
                        requireView().findViewById<ImageGLSurfaceView>(R.id.muscles_main_image_view).makeVisible()
                        requireView().findViewById<ImageGLSurfaceView>(R.id.muscles_undo_btn).makeVisible()
                        requireView().findViewById<ImageGLSurfaceView>(R.id.muscles_redo_btn).makeVisible()
                        requireView().findViewById<ImageGLSurfaceView>(R.id.muscles_compare).makeVisible()
                        requireView().findViewById<ImageGLSurfaceView>(R.id.area_view).makeVisible()
                        requireView().findViewById<ImageGLSurfaceView>(R.id.icon_drag).makeVisible()
                        requireView().findViewById<ImageGLSurfaceView>(R.id.area_view).setImageBitmap(bitmap)

                    }
                }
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

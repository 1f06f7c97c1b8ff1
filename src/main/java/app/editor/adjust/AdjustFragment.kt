/*
 * Runs the editor's adjustment tool: seven adjustments share one SeekBar, and each has an
 * AdjustParams object holding its slider position and filter value. setupViews builds the params
 * and loads the starting bitmap into a GL preview. A tool button sets adjustType and calls
 * applyParams, which points the slider at that tool's params. Brightness, contrast, saturation,
 * sharpness and exposure change the GL preview live by filter index. Highlights and shadows fade
 * an ImageView overlay holding a CGE render at full strength, and reload the GL filter when the
 * drag ends. applyChanges writes the GL result to BitmapHistory; discardChanges leaves
 * BitmapHistory untouched.
 */
package app.editor.adjust

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.bitmaps.makeGone
import app.bitmaps.makeInvisible
import app.bitmaps.makeVisible
import app.bitmaps.vibrate
import app.editor.model.history.BitmapHistory
import com.syneno.EverlookAndroid.R
import com.syneno.EverlookAndroid.editor.EditorActivity
import com.syneno.EverlookAndroid.common.base.BaseEditorFragment
import org.wysaid.nativePort.CGENativeLibrary
import org.wysaid.view.ImageGLSurfaceView

class AdjustFragment : BaseEditorFragment() {
    /**
     * Assigned in setupViews. AdjustParams.updatePreview and applyChanges read it, so neither may
     * run before setupViews.
     */
    private lateinit var editorActivity: EditorActivity
    private var brightnessParams: AdjustParams? = null
    private var contrastParams: AdjustParams? = null
    private var saturationParams: AdjustParams? = null
    private var sharpnessParams: AdjustParams? = null
    private var highlightParams: AdjustParams? = null
    private var shadowParams: AdjustParams? = null
    private var exposureParams: AdjustParams? = null
    /**
     * The params the slider currently drives. It is null until the first applyParams, and the
     * slider listener ignores drags while it is null.
     */
    private var currentParams: AdjustParams? = null
    /**
     * Decides which apply method the slider calls and which overlay branch applyParams takes.
     * ToolClickListener sets it before calling applyParams, which reads it.
     */
    var adjustType: AdjustType = AdjustType.Brightness
    /**
     * Starting CGE config for the GL preview; its values equal the mid values of the first five
     * params. Its five entries, in order, are filter positions 0 to 4, which AdjustParams.index
     * refers to in applyProgress. It has no shadowhighlight entry; toConfigString adds one.
     */
    private val filterConfig = ("@adjust brightness 0 @adjust contrast 1 @adjust saturation 1 @adjust sharpen 0 @adjust exposure 0")

    /**
     * Maps a tool button to its AdjustType. The tool number is the button's position in
     * setupListeners (0 brightness to 6 exposure), not the AdjustParams index. Tapping the already
     * active tool does nothing, so the slider is not reset.
     */
    private class ToolClickListener(
        private val tool: Int,
        private val fragment: AdjustFragment
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            // Each branch sets adjustType before calling applyParams, because applyParams picks
            // the highlight, shadow or live-filter path from it. refreshToolIcons also reads it to
            // color the active button.
            when (tool) {
                0 -> {
                    if (fragment.adjustType != AdjustType.Brightness) {
                        fragment.adjustType = AdjustType.Brightness
                        fragment.refreshToolIcons()
                        if (fragment.brightnessParams != null) {
                            fragment.applyParams(fragment.brightnessParams!!)
                        }
                    }
                }
                1 -> {
                    if (fragment.adjustType != AdjustType.Contrast) {
                        fragment.adjustType = AdjustType.Contrast
                        fragment.refreshToolIcons()
                        if (fragment.contrastParams != null) {
                            fragment.applyParams(fragment.contrastParams!!)
                        }
                    }
                }
                2 -> {
                    if (fragment.adjustType != AdjustType.Saturation) {
                        fragment.adjustType = AdjustType.Saturation
                        fragment.refreshToolIcons()
                        if (fragment.saturationParams != null) {
                            fragment.applyParams(fragment.saturationParams!!)
                        }
                    }
                }
                3 -> {
                    if (fragment.adjustType != AdjustType.Sharpness) {
                        fragment.adjustType = AdjustType.Sharpness
                        fragment.refreshToolIcons()
                        if (fragment.sharpnessParams != null) {
                            fragment.applyParams(fragment.sharpnessParams!!)
                        }
                    }
                }
                4 -> {
                    if (fragment.adjustType != AdjustType.Highlight) {
                        fragment.adjustType = AdjustType.Highlight
                        fragment.refreshToolIcons()
                        if (fragment.highlightParams != null) {
                            fragment.applyParams(fragment.highlightParams!!)
                        }
                    }
                }
                5 -> {
                    if (fragment.adjustType != AdjustType.Shadows) {
                        fragment.adjustType = AdjustType.Shadows
                        fragment.refreshToolIcons()
                        if (fragment.shadowParams != null) {
                            fragment.applyParams(fragment.shadowParams!!)
                        }
                    }
                }
                6 -> {
                    if (fragment.adjustType != AdjustType.Exposure) {
                        fragment.adjustType = AdjustType.Exposure
                        fragment.refreshToolIcons()
                        if (fragment.exposureParams != null) {
                            fragment.applyParams(fragment.exposureParams!!)
                        }
                    }
                }
            }
        }

    }

    /**
     * Range and state of one adjustment. It is an inner class, so toConfigString and updatePreview
     * can read all seven of the fragment's params and its views, not just their own values.
     * progress is the slider position from 0 to 1; value is what goes into the filter.
     */
    inner class AdjustParams(
        var index: Int,
        var minValue: Float,
        var midValue: Float,
        var maxValue: Float,
        var defaultValue: Float
    ) {
        var progress = 0.5f
        /**
         * Starts at midValue whatever defaultValue is; the apply methods recompute it from
         * progress.
         */
        var value = midValue

        init {
            // defaultValue is a slider position, not a filter value: 0.5 puts the slider at its
            // center and 0 at its left end.
            progress = defaultValue
        }

        fun toConfigString(): String {
            return StringBuilder("@adjust brightness ")
                .append(brightnessParams?.value).append(' ').append("@adjust contrast ")
                .append(contrastParams?.value).append(' ').append("@adjust saturation ")
                .append(saturationParams?.value).append(' ').append("@adjust sharpen ")
                .append(sharpnessParams?.value).append(' ').append("@adjust exposure ")
                .append(exposureParams?.value).append(' ').append("@adjust shadowhighlight ")
                .append(shadowParams?.value)
                .append(' ')
                .append(highlightParams?.value)
                .toString()
        }


        /**
         * Renders the image that the highlight or shadow slider fades in. isHighlight picks which
         * term is forced to its full value: 200 for highlights with the current shadow value, or
         * -200 for shadows with the current highlight value. Every other adjustment uses its
         * current value, so the render differs from the GL view's config only in the term being
         * dragged.
         */
        fun updatePreview(isHighlight: Boolean) {
            if (isHighlight) {
                // Filters the history bitmap, not the GL view's output, with the CGE
                // multiple-effects call at intensity 1.
                val currentBitmap = BitmapHistory.getInstance(editorActivity).bitmap


                // CGE
                var preview: Bitmap? = CGENativeLibrary.filterImage_MultipleEffects(
                    currentBitmap, (StringBuilder("@adjust brightness ")
                        .append(brightnessParams?.value).append(' ').append("@adjust contrast ")
                        .append(contrastParams?.value).append(' ').append("@adjust saturation ")
                        .append(saturationParams?.value).append(' ').append("@adjust sharpen ")
                        .append(sharpnessParams?.value).append(' ').append("@adjust exposure ")
                        .append(exposureParams?.value).append(' ').append("@adjust shadowhighlight ")
                        .append(shadowParams?.value)
                        .append(' ')
                        .append(200f)).toString(), 1.0f
                )
                // If filtering returns null, the overlay gets the unfiltered history bitmap rather
                // than being cleared.
                if (preview == null) {
                    preview = BitmapHistory.getInstance(editorActivity).bitmap
                }
                // The lookup goes through the nullable view, so nothing happens once the
                // fragment's view is gone.
                if (view?.findViewById<ImageView>(R.id.adjust_highlights_max_main_image_view) != null){
                    view?.findViewById<ImageView>(R.id.adjust_highlights_max_main_image_view)?.setImageBitmap(preview)

                }
            } else {
                // Shadow branch: the shadow term is fixed at -200 while the highlight keeps its
                // current value. The result goes into the shadows overlay.
                val currentBitmap = BitmapHistory.getInstance(editorActivity).bitmap


                // CGE
                var preview: Bitmap? = CGENativeLibrary.filterImage_MultipleEffects(
                    currentBitmap, StringBuilder("@adjust brightness ")
                        .append(brightnessParams?.value).append(' ').append("@adjust contrast ")
                        .append(contrastParams?.value).append(' ').append("@adjust saturation ")
                        .append(saturationParams?.value).append(' ').append("@adjust sharpen ")
                        .append(sharpnessParams?.value).append(' ').append("@adjust exposure ")
                        .append(exposureParams?.value)
                        .append(' ')
                        .append("@adjust shadowhighlight ")
                        .append(-200f)
                        .append(' ').append(highlightParams?.value)
                        .toString(), 1.0f
                )
                if (preview == null) {
                    preview = BitmapHistory.getInstance(editorActivity).bitmap
                }
                if (view?.findViewById<ImageView>(R.id.adjust_shadows_min_main_image_view) != null){
                    view?.findViewById<ImageView>(R.id.adjust_shadows_min_main_image_view)?.setImageBitmap(preview)

                }
            }
        }

        /**
         * Used for the five tools the GL filter handles by index. When the GL view is not found it
         * does nothing, and it does not store progress either.
         */
        fun applyProgress(progress: Float) {
            val mainImageView = view?.findViewById<ImageGLSurfaceView>(R.id.adjust_main_image_view)
            if (mainImageView != null) {
                this.progress = progress
                // Piecewise linear: 0 -> min, 0.5 -> mid, 1 -> max
                value = when {
                    progress <= 0f -> minValue
                    progress >= 1f -> maxValue
                    // Example for contrast (min 0.1, mid 1, max 3): progress 0.25 gives 0.9 × 0.5
                    // + 0.1 = 0.55, and progress 0.75 gives 0.25 × (1 − 3) × 2 + 3 = 2. Both
                    // halves give midValue at 0.5, so the slider's center is the neutral value.
                    progress <= 0.5f -> (midValue - minValue) * progress * 2f + minValue
                    else -> (1f - progress) * (midValue - maxValue) * 2f + maxValue
                }
                // Changes only the entry at position index in the GL view's loaded config, so that
                // config must hold the five entries in filterConfig order.
                mainImageView.setFilterIntensityForIndex(value, index, true)
            }
        }

        /**
         * Highlight slider: value runs linearly from 0 to maxValue, so progress 0.5 gives 100 when
         * maxValue is 200. The overlay's alpha equals progress, so the full-highlight render fades
         * in over the GL view. The GL filter is not touched here; onStopTrackingTouch updates it.
         */
        fun applyHighlightProgress(progress: Float) {
            if (view?.findViewById<ImageView>(R.id.adjust_highlights_max_main_image_view) != null){
                this.progress = progress
                value = maxValue * progress
                view?.findViewById<ImageView>(R.id.adjust_highlights_max_main_image_view)?.alpha = progress
            }
        }

        /**
         * Mirror of applyHighlightProgress for shadows, scaling minValue instead: progress 0.25
         * with minValue -200 gives -50, and the shadows overlay is drawn at alpha 0.25.
         */
        fun applyShadowProgress(progress: Float) {
            if (view?.findViewById<ImageView>(R.id.adjust_shadows_min_main_image_view) != null){
                this.progress = progress
                value = minValue * progress
                view?.findViewById<ImageView>(R.id.adjust_shadows_min_main_image_view)?.alpha = progress
            }
        }
    }

    override fun getTitle(): String =getString(R.string.edit_adjust_adjust)

    override fun getLayoutId(): Int {
        return R.layout.fragment_adjust_adjust
    }

    /**
     * Wires the seven tool buttons, the shared slider and the compare button. The numbers passed
     * to ToolClickListener follow the button order here and must match its when branches.
     */
    override fun setupListeners() {
        requireView().findViewById<View>(R.id.btn_adjust_brightness)
            .setOnClickListener(ToolClickListener(0, this))
        requireView().findViewById<View>(R.id.btn_adjust_contrast)
            .setOnClickListener(ToolClickListener(1, this))
        requireView().findViewById<View>(R.id.btn_adjust_saturation)
            .setOnClickListener(ToolClickListener(2, this))
        requireView().findViewById<View>(R.id.btn_adjust_sharpness)
            .setOnClickListener(ToolClickListener(3, this))
        requireView().findViewById<View>(R.id.btn_adjust_highlights)
            .setOnClickListener(ToolClickListener(4, this))
        requireView().findViewById<View>(R.id.btn_adjust_shadows)
            .setOnClickListener(ToolClickListener(5, this))
        requireView().findViewById<View>(R.id.btn_adjust_exposure)
            .setOnClickListener(ToolClickListener(6, this))
        // One SeekBar serves every tool. Its integer progress becomes a 0 to 1 fraction, which
        // goes to currentParams through the method that suits adjustType.
        requireView().findViewById<SeekBar>(R.id.seekBar_adjust_adjust).setOnSeekBarChangeListener(
            object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(
                    seekBar: SeekBar,
                    progress: Int,
                    fromUser: Boolean
                ) {
                    // Only user drags are handled, so the setProgress call in applyParams neither
                    // re-applies a value nor vibrates.
                    if (fromUser) {
                        if (currentParams != null) {
                            // For example, progress 30 on a max of 100 gives 0.3.
                            val progressFloat =
                                progress.toFloat() / seekBar.max.toFloat()
                            when (adjustType) {
                                AdjustType.Highlight -> {
                                    currentParams!!.applyHighlightProgress(progressFloat)
                                }
                                AdjustType.Shadows -> {
                                    currentParams!!.applyShadowProgress(progressFloat)
                                }
                                else -> {
                                    currentParams!!.applyProgress(progressFloat)
                                }
                            }
                        }
                        // Vibrates when the slider lands exactly on its center, the neutral value
                        // for the five live tools. max / 2 is integer division, so a max of 101
                        // triggers at 50.
                        if (progress - seekBar.max / 2 == 0) {
                            val fragmentActivity = activity
                            if (fragmentActivity != null) {
                                fragmentActivity.vibrate()
                            }
                        }
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {}
                // While dragging, highlights and shadows change only the overlay. On release, the
                // whole config, now holding the new shadowhighlight values, is loaded into the GL
                // view. The other tools already changed it during the drag.
                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    if (currentParams != null) {
                        if (adjustType == AdjustType.Highlight || adjustType == AdjustType.Shadows) {
                            requireView().findViewById<ImageGLSurfaceView>(R.id.adjust_main_image_view)
                                .setFilterWithConfig(currentParams!!.toConfigString())
                        }
                    }
                }
            })

        // Press-and-hold compare: the container holding the starting bitmap is shown while the
        // finger is down and hidden again on release or cancel.
        requireView().findViewById<ImageView>(R.id.adjust_compare)
            .setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(view: View, event: MotionEvent): Boolean {
                    val action: Int = event.action

                    when (action) {
                        MotionEvent.ACTION_DOWN -> {
                            requireView().findViewById<ImageView>(R.id.adjust_image_editor_container).makeVisible()

                        }

                        MotionEvent.ACTION_UP -> {
                            // performClick keeps click handling and accessibility events working
                            // for a view whose touch listener consumes the gesture.
                            view.performClick()
                            requireView().findViewById<ImageView>(R.id.adjust_image_editor_container).makeInvisible()

                        }

                        MotionEvent.ACTION_CANCEL ->
                            requireView().findViewById<ImageView>(R.id.adjust_image_editor_container).makeInvisible()
                    }
                    // Returning true keeps the view receiving the rest of the gesture, so
                    // ACTION_UP arrives after ACTION_DOWN.
                    return true
                }


            })
    }

    /**
     * Order matters here. editorActivity is set before any BitmapHistory lookup, and all seven
     * params exist before applyParams, because toConfigString reads them all.
     */
    override fun setupViews() {
        requireView().findViewById<ImageView>(R.id.bt_guide).makeGone()
        editorActivity = requireActivity() as EditorActivity
        val bitmap = BitmapHistory.getInstance(editorActivity).bitmap

        // The container shows the plain bitmap while the GL surface is being created and is hidden
        // afterwards. It is also the image the compare button reveals.
        requireView().findViewById<ImageView>(R.id.adjust_image_editor_container).setImageBitmap(bitmap)

        // Runs when the GL surface exists: loads the bitmap and the neutral starting config into
        // the GL view.
        requireView().findViewById<ImageGLSurfaceView>(R.id.adjust_main_image_view).setSurfaceCreatedCallback {
            requireView().findViewById<ImageGLSurfaceView>(R.id.adjust_main_image_view).setImageBitmap(bitmap)
            requireView().findViewById<ImageGLSurfaceView>(R.id.adjust_main_image_view).setFilterWithConfig(filterConfig)
            // Hides the container 600 ms later, giving the GL view time to draw before the plain
            // bitmap goes away. view is looked up again because the fragment may have lost it by
            // then.
            Handler(Looper.getMainLooper()).postDelayed({
                view?.findViewById<ImageView>(R.id.adjust_image_editor_container)?.makeInvisible()
            }, 600)
        }
        requireView().findViewById<ImageGLSurfaceView>(
            R.id.adjust_main_image_view
        ).setDisplayMode(
            ImageGLSurfaceView.DisplayMode.DISPLAY_ASPECT_FIT
        )
        // The slider's center (default 0.5) maps to brightness 0, its left end to -1 and its right
        // end to 1. Indices 0 to 4 match the entries of filterConfig.
        brightnessParams = AdjustParams(
            /* index = */ 0,
            /* minValue = */ -1f,
            /* midValue = */ 0f,
            /* maxValue = */ 1f,
            /* defaultValue = */ 0.5f
        )
        contrastParams = AdjustParams(
            1,
            0.1f,
            1.0f,
            3.0f,
            0.5f
        )
        saturationParams = AdjustParams(
            2,
            0.0f,
            1.0f,
            3.0f,
            0.5f
        )
        // The sharpness and exposure ranges are lopsided: the right half of the slider covers 0 to
        // 10 for sharpness but only 0 to 0.2 for exposure.
        sharpnessParams = AdjustParams(
            3,
            -1.0f,
            0.0f,
            10.0f,
            0.5f
        )
        exposureParams = AdjustParams(
            4,
            -2.0f,
            0.0f,
            0.2f,
            0.5f
        )
        // Highlights and shadows start with the slider at its left end and value 0. Their indices
        // 5 and 6 are not used, since these tools go through applyHighlightProgress and
        // applyShadowProgress rather than applyProgress.
        highlightParams = AdjustParams(
            5,
            0.0f,
            0.0f,
            200.0f,
            0.0f
        )
        shadowParams = AdjustParams(
            6,
            -200.0f,
            0.0f,
            0.0f,
            0.0f
        )
        // Brightness is the starting tool, matching the initial adjustType.
        if (brightnessParams != null) {
            applyParams(brightnessParams!!)
        }
        // Colors the brightness button as active directly, since refreshToolIcons is not called
        // during setup.
        requireView().findViewById<TextView>(R.id.tv_adjust_brightness)
            .setTextColor(ContextCompat.getColor(requireContext(), R.color.colorButtonActive))
        requireView().findViewById<ImageView>(R.id.iv_adjust_brightness).setColorFilter(
            ContextCompat.getColor(requireContext(), R.color.colorButtonActive)
        )
    }


    /**
     * getResultBitmap calls back off the UI thread, so the history update goes through
     * runOnUiThread. finishEdit is delayed 100 ms to let that update happen first.
     */
    override fun applyChanges() {
        val mainImageView = requireView().findViewById<ImageGLSurfaceView>(R.id.adjust_main_image_view)
        mainImageView.getResultBitmap { bmp ->
            requireActivity().runOnUiThread {
                BitmapHistory.getInstance(editorActivity).updateBitmap(bmp, false)
                Handler(Looper.getMainLooper()).postDelayed({
                    finishEdit(true)

                }, 100)
            }
        }
    }

    /**
     * Shows the container with the starting bitmap again before leaving. Nothing is written to
     * BitmapHistory.
     */
    override fun discardChanges() {
        requireView().findViewById<ImageView>(R.id.adjust_image_editor_container).makeVisible()
        // finishEdit(false) runs 100 ms later on the main thread.
        Handler(Looper.getMainLooper()).postDelayed({
            finishEdit(false)
        }, 100)
    }

    /**
     * The editor's back button leaves the tool like its cancel button.
     */
    fun closeOnBack() {
        discardChanges()
    }


    /**
     * Resets all seven buttons to black text and an uncolored icon, then colors the one matching
     * adjustType. It must run after adjustType changes.
     */
    private fun refreshToolIcons() {
        requireView().findViewById<TextView>(R.id.tv_adjust_brightness)
            .setTextColor(ContextCompat.getColor(requireContext(), R.color.colorBlack))
        requireView().findViewById<ImageView>(R.id.iv_adjust_brightness)
                .clearColorFilter()
        requireView().findViewById<TextView>(R.id.tv_adjust_contrast)
            .setTextColor(ContextCompat.getColor(requireContext(), R.color.colorBlack))
        requireView().findViewById<ImageView>(R.id.iv_adjust_contrast)
                .clearColorFilter()
        requireView().findViewById<TextView>(R.id.tv_adjust_saturation)
            .setTextColor(ContextCompat.getColor(requireContext(), R.color.colorBlack))
        requireView().findViewById<ImageView>(R.id.iv_adjust_saturation)
                .clearColorFilter()
        requireView().findViewById<TextView>(R.id.tv_adjust_sharpness)
            .setTextColor(ContextCompat.getColor(requireContext(), R.color.colorBlack))
        requireView().findViewById<ImageView>(R.id.iv_adjust_sharpness)
                .clearColorFilter()
        requireView().findViewById<TextView>(R.id.tv_adjust_highlights)
            .setTextColor(ContextCompat.getColor(requireContext(), R.color.colorBlack))
        requireView().findViewById<ImageView>(R.id.iv_adjust_highlights)
                .clearColorFilter()
        requireView().findViewById<TextView>(R.id.tv_adjust_shadows)
            .setTextColor(ContextCompat.getColor(requireContext(), R.color.colorBlack))
        requireView().findViewById<ImageView>(R.id.iv_adjust_shadows)
                .clearColorFilter()
        requireView().findViewById<TextView>(R.id.tv_adjust_exposure)
            .setTextColor(ContextCompat.getColor(requireContext(), R.color.colorBlack))
        requireView().findViewById<ImageView>(R.id.iv_adjust_exposure)
                .clearColorFilter()
        when (adjustType) {
            AdjustType.Brightness -> {
                requireView().findViewById<TextView>(R.id.tv_adjust_brightness)
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.colorButtonActive))
                requireView().findViewById<ImageView>(R.id.iv_adjust_brightness)
                        .setColorFilter(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.colorButtonActive
                            )
                        )
            }
            AdjustType.Contrast -> {
                requireView().findViewById<TextView>(R.id.tv_adjust_contrast)
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.colorButtonActive))
                requireView().findViewById<ImageView>(R.id.iv_adjust_contrast)
                        .setColorFilter(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.colorButtonActive
                            )
                        )
            }
            AdjustType.Saturation -> {
                requireView().findViewById<TextView>(R.id.tv_adjust_saturation)
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.colorButtonActive))
                requireView().findViewById<ImageView>(R.id.iv_adjust_saturation)
                        .setColorFilter(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.colorButtonActive
                            )
                        )
            }
            AdjustType.Sharpness -> {
                requireView().findViewById<TextView>(R.id.tv_adjust_sharpness)
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.colorButtonActive))
                requireView().findViewById<ImageView>(R.id.iv_adjust_sharpness)
                        .setColorFilter(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.colorButtonActive
                            )
                        )
            }
            AdjustType.Highlight -> {
                requireView().findViewById<TextView>(R.id.tv_adjust_highlights)
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.colorButtonActive))
                requireView().findViewById<ImageView>(R.id.iv_adjust_highlights)
                        .setColorFilter(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.colorButtonActive
                            )
                        )
            }
            AdjustType.Shadows -> {
                requireView().findViewById<TextView>(R.id.tv_adjust_shadows)
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.colorButtonActive))
                requireView().findViewById<ImageView>(R.id.iv_adjust_shadows)
                        .setColorFilter(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.colorButtonActive
                            )
                        )
            }
            AdjustType.Exposure -> {
                requireView().findViewById<TextView>(R.id.tv_adjust_exposure)
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.colorButtonActive))
                requireView().findViewById<ImageView>(R.id.iv_adjust_exposure)
                        .setColorFilter(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.colorButtonActive
                            )
                        )

            }
        }
    }

    /**
     * Makes params the slider's target and restores its state: the slider position, the full
     * config in the GL view and, for highlights or shadows, the matching overlay. adjustType must
     * already name the tool that params belongs to.
     */
    fun applyParams(params: AdjustParams) {
        currentParams = params
        // For example, a stored progress of 0.5 with a max of 100 sets the slider to 50. This
        // setProgress call does not come from the user, so the listener does not re-apply it.
        requireView().findViewById<SeekBar>(R.id.seekBar_adjust_adjust)
            .setProgress((params.progress * requireView().findViewById<SeekBar>(R.id.seekBar_adjust_adjust).max).toInt())
        // Loads every stored value at once, so each tool keeps its setting when another tool is
        // chosen.
        requireView().findViewById<ImageGLSurfaceView>(R.id.adjust_main_image_view).setFilterWithConfig(currentParams!!.toConfigString())
        when (adjustType) {
            // Highlight and shadow branches re-render their overlay from the current values,
            // restore its alpha from the stored progress and hide the other overlay, so only one
            // overlay shows.
            AdjustType.Highlight -> {
                currentParams!!.updatePreview(true)
                currentParams!!.applyHighlightProgress(params.progress)
                val view = requireView().findViewById<ImageView>(R.id.adjust_shadows_min_main_image_view)
                view.alpha =  0f
            }
            AdjustType.Shadows -> {
                currentParams!!.updatePreview(false)
                currentParams!!.applyShadowProgress(params.progress)
                val view = requireView().findViewById<ImageView>(R.id.adjust_highlights_max_main_image_view)
                view.alpha =  0f
            }
            else -> {
                // For the live tools, both overlays are hidden after 100 ms. The check on view
                // skips this if the fragment's view was destroyed in the meantime.
                Handler().postDelayed({
                    if (view != null) {
                            view?.findViewById<ImageView>(R.id.adjust_highlights_max_main_image_view)?.alpha =  0f
                            requireView().findViewById<ImageView>(R.id.adjust_shadows_min_main_image_view)?.alpha =  0f
                    }
                }, 100)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

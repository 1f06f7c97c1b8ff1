/*
 * Runs a body-slimming edit screen. Strokes on the main ImageGLSurfaceView become forwardDeform or
 * restoreWithPoint calls on the CGEDeformFilterWrapper in deformFilter, while an OriginalImageView
 * holds the unedited history bitmap. DeformTouchListener turns touch points into viewport
 * coordinates and hands each segment to a DeformRunnable, then queues a PushStepRunnable at the
 * end of a stroke. Undo, redo and the rewind seek bar act on the same filter, and refreshUndoRedo
 * resyncs the rewind buttons and bar afterwards. The bar, the rewind buttons and the touch
 * listener share intensity and savedIntensity, and applyChanges stores the rendered result in
 * BitmapHistory before finishing.
 */
package app.editor.ui.reshape

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.bitmaps.makeInvisible
import app.bitmaps.makeVisible
import app.editor.model.history.BitmapHistory
import com.syneno.EverlookAndroid.R
import com.syneno.EverlookAndroid.common.custom_view.original_image_view.OriginalImageView
import com.syneno.EverlookAndroid.editor.EditorActivity
import com.syneno.EverlookAndroid.common.base.BaseEditorFragment
import org.wysaid.nativePort.CGEDeformFilterWrapper
import org.wysaid.view.ImageGLSurfaceView

class SlimFragment : BaseEditorFragment()
{
    /**
     * Set in setupViews to the same BitmapHistory bitmap that the original view displays.
     */
    @JvmField var originalBitmap: Bitmap? = null
    /**
     * The touch, seek bar, rewind, undo and redo paths check this for null before use, except
     * PushStepRunnable, which dereferences it directly.
     */
    @JvmField var deformFilter: CGEDeformFilterWrapper? = null

    /**
     * Starts as Refine, matching the initial brushStrength of 0.2 that the Refine button also
     * sets.
     */
    private var mode = ToolMode.Refine
    /**
     * Passed unchanged as the radius to forwardDeform and restoreWithPoint; nothing here changes
     * it.
     */
    private var brushRadius = 200f
    private var brushStrength = 0.2f
    /**
     * Share of the current deform step that is rewound. Seek bar progress p maps to 1 - p / 100,
     * so progress 25 gives 0.75, and the bar shows it back as (1 - intensity) * 100.
     */
    private var intensity = 1f
    /**
     * The value intensity returns to when the left rewind button cancels; the right button commits
     * by copying intensity here.
     */
    private var savedIntensity = 0f
    /**
     * Set in onDestroyView so that refreshUndoRedo stops posting UI work for a torn-down view.
     */
    @JvmField var destroyed = false
    /**
     * Created lazily by findCachedView and keyed by view id.
     */
    private var viewCache: HashMap<Int, View?>? = null

    companion object {

        /**
         * Called from PushStepRunnable and from the undo and redo blocks. It touches no views
         * itself: it posts UndoRedoRefreshRunnable and then SlimUndoRedoUpdater to the UI thread.
         * It posts nothing if the filter is null, the view was destroyed or there is no activity.
         */
        @JvmStatic fun refreshUndoRedo(fragment: SlimFragment) {
            fragment.deformFilter ?: return
            if (fragment.destroyed) return
            fragment.activity?.runOnUiThread(UndoRedoRefreshRunnable(fragment))
            fragment.activity?.runOnUiThread(SlimUndoRedoUpdater(fragment))
        }

        /**
         * Sets progress to value; the listener is detached while progress is written so the
         * programmatic change does not run a restore on the GL thread, then reattached.
         */
        private fun syncSeekBar(fragment: SlimFragment, value: Int) {
            // Progress is compared first, so an unchanged value skips the listener swap entirely.
            if (fragment.findCachedView<SeekBar>(R.id.seekBar_slim)!!.progress != value) {
                fragment.findCachedView<SeekBar>(R.id.seekBar_slim)!!.setOnSeekBarChangeListener(null)
                fragment.findCachedView<SeekBar>(R.id.seekBar_slim)!!.progress = value
                fragment.findCachedView<SeekBar>(R.id.seekBar_slim)!!
                    .setOnSeekBarChangeListener(fragment.seekBarListener)
            }
        }

        private fun switchToToolsPanel(fragment: SlimFragment) {
            // Leaves the rewind panel: the seek bar and rewind bar slide out while the tool
            // buttons and title bar slide in, each over 300 ms.
            fragment.hideView(fragment.findCachedView<SeekBar>(R.id.seekBar_slim)!!)
            fragment.hideView(fragment.findCachedView<LinearLayout>(R.id.bottom_bar_rewind)!!)
            fragment.showView(fragment.findCachedView<ConstraintLayout>(R.id.btn_tools_container)!!)
            fragment.showView(fragment.findCachedView<LinearLayout>(R.id.ll_bottom_title_bar)!!)
        }

        private fun switchToRewindPanel(fragment: SlimFragment) {
            // The reverse of switchToToolsPanel: the seek bar and rewind bar come in, and the tool
            // buttons and title bar go out.
            fragment.showView(fragment.findCachedView<SeekBar>(R.id.seekBar_slim)!!)
            fragment.hideView(fragment.findCachedView<ConstraintLayout>(R.id.btn_tools_container)!!)
            fragment.showView(fragment.findCachedView<LinearLayout>(R.id.bottom_bar_rewind)!!)
            fragment.hideView(fragment.findCachedView<LinearLayout>(R.id.ll_bottom_title_bar)!!)
        }
    }

    /**
     * Slides the view down by its own height while fading it to alpha 0 over 300 ms. Visibility is
     * not changed, so showView can animate the view straight back.
     */
    private fun hideView(view: View) {
        view.animate().translationY(view.height.toFloat()).alpha(0f).setDuration(300)
    }

    private fun showView(view: View) {
        // Starting one height lower at alpha 0 makes the view rise and fade in; a view with height
        // 0 only fades.
        view.translationY = view.height.toFloat()
        view.alpha = 0f
        view.makeVisible()
        view.animate().translationY(0f).alpha(1f).setDuration(300)
    }

    /**
     * Enables the rewind and both rewind bar buttons exactly when canUndo() on the filter is true, i.e.
     * there is a deform to rewind; it does nothing once deformFilter is null.
     */
    private class UndoRedoRefreshRunnable constructor(private val fragment: SlimFragment) : Runnable {
        override fun run() {
            val filter = fragment.deformFilter ?: return
            fragment.findCachedView<LinearLayout>(R.id.btn_slim_rewind)?.let { view ->
                view.isEnabled = filter.canUndo()
            }
            fragment.findCachedView<ImageView>(R.id.bt_bottom_left_rewind)?.let { view ->
                view.isEnabled = filter.canUndo()

            }
            fragment.findCachedView<ImageView>(R.id.bt_bottom_right_rewind)
                ?.let { it.isEnabled = filter.canUndo() }
            // A new, undone or redone step is the mesh the rewind bar starts from: nothing of it
            // is rewound yet.
            fragment.intensity = 0f
            fragment.savedIntensity = 0f
            // With intensity 0 the bar is set to 100, and because syncSeekBar detaches the
            // listener, no restoreWithIntensity call follows.
            syncSeekBar(fragment, ((1 - fragment.intensity) * 100).toInt())
        }
    }

    /**
     * The index comes from setupListeners: 0 Refine, 1 Reshape, 2 Restore, 3 opens the rewind
     * panel, 4 confirms the rewind.
     */
    private inner class ToolClickListener constructor(private val index: Int, private val fragment : SlimFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            when (index) {
                0 -> {
                    mode = ToolMode.Refine
                    // updateToolColors reads mode, so mode must be assigned before this call.
                    updateToolColors()
                    brushStrength = 0.2f
                }

                1 -> {
                    mode = ToolMode.Reshape
                    updateToolColors()
                    // Choosing Reshape sets strength to 0.5, and it stays 0.5 for Restore; Refine
                    // sets it back to 0.2.
                    brushStrength = 0.5f
                }

                2 -> {
                    mode = ToolMode.Restore
                    updateToolColors()
                }

                3 -> {
                    // Opening the panel changes no intensity; the bar keeps whatever syncSeekBar
                    // last wrote to it.
                    switchToRewindPanel(fragment)
                }

                4 -> {
                    switchToToolsPanel(fragment)
                    // Confirming keeps the current rewind. For example, intensity 0.75 leaves the
                    // bar at 25 and savedIntensity at 0.75, which a later cancel returns to.
                    syncSeekBar(fragment, ((1 - intensity)*100).toInt())
                    savedIntensity = intensity
                }

                else -> throw NullPointerException()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_body_slim
    }

    override fun getTitle(): String {
        return getString(R.string.edit_body_slim)
    }

    /**
     * The flag and cache are reset after super, so later refreshes and lookups neither post to nor
     * return views from the old hierarchy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        destroyed = true
        viewCache?.clear()
    }

    override fun setupViews() {
        findCachedView<ImageView>(R.id.bt_guide)!!.makeVisible()
        // The original view shows the unedited history bitmap; the compare button, applyChanges
        // and discardChanges make it visible.
        findCachedView<OriginalImageView>(R.id.slim_original_image_view)!!
            .setBitmap(BitmapHistory.getInstance((requireActivity()) as EditorActivity).bitmap)
        findCachedView<OriginalImageView>(R.id.slim_original_image_view)!!.setOnTouchListener(null)
        originalBitmap = BitmapHistory.getInstance((requireActivity()) as EditorActivity).bitmap
        // All four GL surfaces are put on top in z order. The undo, redo and compare controls are
        // GL surfaces too, not plain buttons.
        findCachedView<ImageGLSurfaceView>(R.id.slim_main_image_view)!!.setZOrderOnTop(true)
        findCachedView<ImageGLSurfaceView>(R.id.slim_undo_btn)!!.setZOrderOnTop(true)
        findCachedView<ImageGLSurfaceView>(R.id.slim_redo_btn)!!.setZOrderOnTop(true)
        findCachedView<ImageGLSurfaceView>(R.id.slim_compare)!!.setZOrderOnTop(true)
        // Each surface gets its own surface-created callback that holds this fragment.
        findCachedView<ImageGLSurfaceView>(R.id.slim_main_image_view)!!
            .setSurfaceCreatedCallback(MainSurfaceCallback(this))
        findCachedView<ImageGLSurfaceView>(R.id.slim_undo_btn)!!
            .setSurfaceCreatedCallback(UndoSurfaceCallback(this))
        findCachedView<ImageGLSurfaceView>(R.id.slim_redo_btn)!!
            .setSurfaceCreatedCallback(RedoSurfaceCallback(this))
        findCachedView<ImageGLSurfaceView>(R.id.slim_compare)!!
            .setSurfaceCreatedCallback(CompareSurfaceCallback(this))
        findCachedView<ImageGLSurfaceView>(R.id.slim_main_image_view)!!
            .setDisplayMode(ImageGLSurfaceView.DisplayMode.DISPLAY_ASPECT_FIT)
        findCachedView<ImageGLSurfaceView>(R.id.slim_undo_btn)!!
            .setDisplayMode(ImageGLSurfaceView.DisplayMode.DISPLAY_ASPECT_FIT)
        findCachedView<ImageGLSurfaceView>(R.id.slim_redo_btn)!!
            .setDisplayMode(ImageGLSurfaceView.DisplayMode.DISPLAY_ASPECT_FIT)
        findCachedView<ImageGLSurfaceView>(R.id.slim_compare)!!
            .setDisplayMode(ImageGLSurfaceView.DisplayMode.DISPLAY_ASPECT_FIT)
        // syncSeekBar later detaches and reattaches this same seekBarListener instance.
        findCachedView<SeekBar>(R.id.seekBar_slim)!!.setOnSeekBarChangeListener(seekBarListener)
        findCachedView<ImageGLSurfaceView>(R.id.slim_main_image_view)!!.setOnTouchListener(touchListener)
        // Paints the initial Refine selection.
        updateToolColors()
    }

    override fun setupListeners() {
        findCachedView<LinearLayout>(R.id.btn_slim_refine)!!.setOnClickListener(ToolClickListener(0,this))
        findCachedView<LinearLayout>(R.id.btn_slim_reshape)!!.setOnClickListener(ToolClickListener(1,this))
        findCachedView<LinearLayout>(R.id.btn_slim_restore)!!.setOnClickListener(ToolClickListener(2,this))
        findCachedView<LinearLayout>(R.id.btn_slim_rewind)!!.setOnClickListener(ToolClickListener(3,this))
        // Cancels the rewind. For example, if savedIntensity is 0 and the bar was dragged to 40,
        // intensity goes back to 0, the filter restores with 0, and the bar returns to 100.
        findCachedView<ImageView>(R.id.bt_bottom_left_rewind)!!.setOnClickListener {
            switchToToolsPanel(this@SlimFragment)
            intensity = savedIntensity
            if (deformFilter != null) {
                findCachedView<ImageGLSurfaceView>(R.id.slim_main_image_view)!!.b(true) {
                    deformFilter?.apply {
                        restoreWithIntensity(savedIntensity)
                    }

                }
            }
            // Written with the listener detached by syncSeekBar, so this bar change does not start
            // a second restore.
            syncSeekBar(this@SlimFragment, ((1 - savedIntensity)*100).toInt())
        }
        findCachedView<ImageView>(R.id.bt_bottom_right_rewind)!!.setOnClickListener(ToolClickListener(4,this))
        // undo() reports whether a step changed, and only then is the main view re-rendered.
        findCachedView<ImageGLSurfaceView>(R.id.slim_undo_btn)!!.setOnClickListener {
            findCachedView<ImageGLSurfaceView>(R.id.slim_main_image_view)!!.b(true) {
                        deformFilter?.apply {
                            if (undo()) {
                                findCachedView<ImageGLSurfaceView>(R.id.slim_main_image_view)!!.requestRender()
                            }
                            // A refresh is requested whether or not undo changed anything;
                            // UndoRedoRefreshRunnable also resets intensity to 0.
                            refreshUndoRedo(this@SlimFragment)
                        }

                    }
        }
        // Mirrors the undo handler, using redo().
        findCachedView<ImageGLSurfaceView>(R.id.slim_redo_btn)!!.setOnClickListener {
            findCachedView<ImageGLSurfaceView>(R.id.slim_main_image_view)!!.b(true) {
                        deformFilter?.apply {
                            if (redo()) {
                                findCachedView<ImageGLSurfaceView>(R.id.slim_main_image_view)!!.requestRender()
                            }
                            refreshUndoRedo(this@SlimFragment)
                        }

                    }
        }
        findCachedView<ImageGLSurfaceView>(R.id.slim_compare)!!.setOnTouchListener(object :
            View.OnTouchListener {
            // The original image shows at once on press; the GL views are hidden only after 100
            // ms if it still shows, and release or cancel shows them all again.
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        findCachedView<OriginalImageView>(R.id.slim_original_image_view)!!.makeVisible()
                        Handler(Looper.getMainLooper()).postDelayed({
                            if (findCachedView<OriginalImageView>(R.id.slim_original_image_view)?.visibility == View.VISIBLE)
                            {
                                findCachedView<ImageGLSurfaceView>(R.id.slim_main_image_view)?.makeInvisible()
                                findCachedView<ImageGLSurfaceView>(R.id.slim_undo_btn)?.makeInvisible()
                                findCachedView<ImageGLSurfaceView>(R.id.slim_redo_btn)?.makeInvisible()
                                findCachedView<ImageGLSurfaceView>(R.id.slim_compare)?.makeInvisible()
                            }

                        }, 100)

                    }

                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        findCachedView<OriginalImageView>(R.id.slim_original_image_view)!!.makeInvisible()
                        findCachedView<ImageGLSurfaceView>(R.id.slim_main_image_view)!!.makeVisible()
                        findCachedView<ImageGLSurfaceView>(R.id.slim_undo_btn)!!.makeVisible()
                        findCachedView<ImageGLSurfaceView>(R.id.slim_redo_btn)!!.makeVisible()
                        findCachedView<ImageGLSurfaceView>(R.id.slim_compare)!!.makeVisible()
                    }
                }
                // Consuming every event, ACTION_DOWN included, is what delivers the matching
                // ACTION_UP or ACTION_CANCEL to this listener.
                return true
            }
        })
    }

    override fun clearViewCache()
    {
        viewCache?.clear()
    }

    /**
     * On a miss the view is looked up under the fragment's root view and stored. A stored null
     * reads back as a miss, so the next call searches again; with no root view it returns null and
     * caches nothing. The cast to T is unchecked, so asking for the wrong type fails only where
     * the result is used.
     */
    override fun <T : View> findCachedView(viewId: Int): T? {
        var map = viewCache
        if (map == null) {
            map = HashMap()
            viewCache = map
        }
        var view = map[viewId]
        if (view == null) {
            val root = this.view ?: return null
            view = root.findViewById(viewId)
            map[viewId] = view
        }
        return view as T?
    }

    /**
     * Resets all three tool labels and icons to the inactive colour, then colours only the one
     * matching mode, so exactly one tool shows as active.
     */
    private fun updateToolColors() {
        findCachedView<TextView>(R.id.tv_slim_refine)!!.setTextColor(ContextCompat.getColor(requireContext(),R.color.colorButtonInactive))
        findCachedView<ImageView>(R.id.iv_slim_refine)!!.clearColorFilter()
        findCachedView<TextView>(R.id.tv_slim_reshape)!!.setTextColor(ContextCompat.getColor(requireContext(),R.color.colorButtonInactive))
        findCachedView<ImageView>(R.id.iv_slim_reshape)!!.clearColorFilter()
        findCachedView<TextView>(R.id.tv_slim_restore)!!.setTextColor(ContextCompat.getColor(requireContext(),R.color.colorButtonInactive))
        findCachedView<ImageView>(R.id.iv_slim_restore)!!.clearColorFilter()
        when (mode) {
            ToolMode.Refine -> {
                findCachedView<TextView>(R.id.tv_slim_refine)!!.setTextColor(ContextCompat.getColor(requireContext(),R.color.colorButtonActive))
                findCachedView<ImageView>(R.id.iv_slim_refine)!!.setColorFilter(ContextCompat.getColor(requireContext(),R.color.colorButtonActive))
            }
            ToolMode.Reshape ->{
                findCachedView<TextView>(R.id.tv_slim_reshape)!!.setTextColor(ContextCompat.getColor(requireContext(),R.color.colorButtonActive))
                findCachedView<ImageView>(R.id.iv_slim_reshape)!!.setColorFilter(ContextCompat.getColor(requireContext(),R.color.colorButtonActive))
            }
            ToolMode.Restore -> {
                findCachedView<TextView>(R.id.tv_slim_restore)!!.setTextColor(ContextCompat.getColor(requireContext(),R.color.colorButtonActive))
                findCachedView<ImageView>(R.id.iv_slim_restore)!!.setColorFilter(ContextCompat.getColor(requireContext(),R.color.colorButtonActive))
            }
        }
    }

    /**
     * fromUser is not checked, so every progress write reaches onProgressChanged; each change
     * computes 1 - progress / 100, so progress 25 gives 0.75, and passes it to
     * restoreWithIntensity.
     */
    private val seekBarListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            if (deformFilter == null) return
            findCachedView<ImageGLSurfaceView>(R.id.slim_main_image_view)!!.b(true) {
                        run {
                            deformFilter?.apply {
                                intensity = 1 - progress / 100f
                                restoreWithIntensity(intensity)
                            }

                        }
                    }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
        }

    }

    /**
     * One instance keeps lastX, lastY and dragging across all events of a stroke.
     */
    private val touchListener = DeformTouchListener(this@SlimFragment)

    /**
     * Shows the original view, then asks the main surface for its rendered bitmap. The callback
     * posts to the UI thread, where the bitmap replaces the original view's image and goes into
     * BitmapHistory; finishEdit(true) runs 100 ms later. If the original view is gone by then,
     * nothing is stored and the edit does not finish.
     */
    override fun applyChanges() {
        findCachedView<OriginalImageView>(R.id.slim_original_image_view)!!.makeVisible()
        findCachedView<ImageGLSurfaceView>(R.id.slim_main_image_view)!!.getResultBitmap(ImageGLSurfaceView.QueryResultBitmapCallback {
            requireActivity().runOnUiThread {
                val originalView = findCachedView<OriginalImageView>(R.id.slim_original_image_view)
                if (originalView != null) {
                    originalView.setBitmap(it)
                    BitmapHistory.getInstance((requireActivity()) as EditorActivity).updateBitmap(it, false)
                    Handler(Looper.getMainLooper()).postDelayed({
                        finishEdit(true)
                    },100)
                }
            }
        })
    }

    /**
     * Shows the original view and calls finishEdit(false) 100 ms later without reading the
     * filter's state.
     */
    override fun discardChanges()
    {
        findCachedView<OriginalImageView>(R.id.slim_original_image_view)!!.makeVisible()

        Handler(Looper.getMainLooper()).postDelayed({
            finishEdit(false)},100)

    }

    /**
     * ACTION_DOWN records the start point, each ACTION_MOVE posts a DeformRunnable for the segment
     * from the previous point to the current one, and ACTION_UP or ACTION_CANCEL queues a
     * PushStepRunnable if a segment ran.
     */
    private class DeformTouchListener constructor(private val fragment: SlimFragment) : View.OnTouchListener {
        var lastX = 0f
        var lastY = 0f
        var dragging = false
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            // Returning false leaves ACTION_DOWN unconsumed, so the rest of that gesture is not
            // delivered here.
            if (fragment.deformFilter == null) {
                return false
            }
            val mainImageView =  fragment.findCachedView<ImageGLSurfaceView>(R.id.slim_main_image_view)
            // Coordinates are shifted into the render viewport: a touch at (500, 800) with the
            // viewport origin at (0, 200) becomes (500, 600).
            val viewRect = mainImageView!!.getRenderViewport()
            val viewWidth = viewRect.width
            val viewHeight = viewRect.height
            val x: Float = event.x - viewRect.x
            val y: Float = event.y - viewRect.y
            // Masking drops the pointer index; other fingers going down or up match no branch and
            // are consumed without effect.
            when (event.actionMasked){
                // A step is pushed at the start of a stroke only when canUndo() is false on the filter,
                // so the state before the stroke can be returned to.
                MotionEvent.ACTION_DOWN -> {
                            lastX = x
                            lastY = y
                            if (!fragment.deformFilter!!.canUndo()) {
                                fragment.deformFilter!!.pushDeformStep()
                            }
                        }
                MotionEvent.ACTION_MOVE -> {
                            // A new deform has nothing rewound yet: intensity 0, which the bar
                            // shows as (1 - intensity) * 100 = 100, as the rewind panel does.
                            fragment.intensity = 0f
                            fragment.savedIntensity = 0f
                            syncSeekBar(fragment, ((1 - fragment.intensity) * 100).toInt())
                            // The runnable copies x, y, lastX and lastY now, so the updates just
                            // below cannot change its segment. For example, down at (100, 100)
                            // then a move to (110, 105) deforms from (100, 100) to (110, 105).
                            fragment.findCachedView<ImageGLSurfaceView>(R.id.slim_main_image_view)!!.b(true,
                        DeformRunnable(this@DeformTouchListener,x = x,y = y,
                            viewWidth = viewWidth, viewHeight = viewHeight,
                            lastX = lastX,lastY =lastY))
                            lastX = x
                            lastY = y
                        }
                // A stroke that never moved leaves dragging false and pushes no undo step;
                // dragging is set inside DeformRunnable on the GL thread and reset once the step
                // is pushed.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                                if (dragging)
                                {
                                    fragment.findCachedView<ImageGLSurfaceView>(R.id.slim_main_image_view)!!
                                        .queueEvent(PushStepRunnable(this@DeformTouchListener))
                                }

                        }
            }
            return true
        }

        /**
         * Carries one segment as captured at ACTION_MOVE, plus the viewport size; mode, radius and
         * strength are read from the fragment when the runnable runs, not when it is created.
         */
        private class DeformRunnable constructor(private val listener: DeformTouchListener,
                                                 private val x: Float,
                                                 private val y: Float,
                                                 private val viewWidth: Float,
                                                 private val viewHeight: Float,
                                                 private val lastX: Float,
                                                 private val lastY: Float) : Runnable {
            /**
             * Refine and Reshape make the same forwardDeform call and differ only by brushStrength; Restore
             * undoes the deform near the point using the same radius and strength.
             */
            override fun run() {
                // Returns without setting dragging, so no step is pushed on account of this
                // segment.
                if (listener.fragment.deformFilter == null) {
                    return
                }
                when (listener.fragment.mode) {
                    ToolMode.Refine -> {
                        listener.fragment.deformFilter!!.forwardDeform(
                            lastX,
                            lastY,
                            x,
                            y,
                            viewWidth,
                            viewHeight,
                            listener.fragment.brushRadius,
                            listener.fragment.brushStrength
                        )
                    }
                    ToolMode.Reshape -> {
                        listener.fragment.deformFilter!!.forwardDeform(
                            lastX,
                            lastY,
                            x,
                            y,
                            viewWidth,
                            viewHeight,
                            listener.fragment.brushRadius,
                            listener.fragment.brushStrength
                        )
                    }
                    ToolMode.Restore -> {
                        listener.fragment.deformFilter!!.restoreWithPoint(
                            x,
                            y,
                            viewWidth,
                            viewHeight,
                            listener.fragment.brushRadius,
                            listener.fragment.brushStrength
                        )
                    }
                }
                // Set only after a deform call, which is what lets ACTION_UP decide whether to
                // push a step.
                listener.dragging = true
            }
        }

        /**
         * Runs on the GL thread through queueEvent because pushing a deform step touches the
         * native filter; it then posts the undo/redo button refresh back to the UI
         * thread.
         */
        private class PushStepRunnable constructor(private val listener: DeformTouchListener) : Runnable {
            override fun run() {
                // Cleared first so that the next stroke starts without a pending push.
                listener.dragging = false
                val view = listener.fragment.findCachedView<ImageGLSurfaceView>(R.id.slim_main_image_view)
                // If the main view is gone, no step is pushed, but dragging has already been
                // cleared.
                if (view != null) {
                    listener.fragment.deformFilter!!.pushDeformStep()
                    Log.i("libCGE_java", "Init undo status...")
                    // The refresh posted here also resets intensity and savedIntensity to 0 and
                    // the bar to 100.
                    refreshUndoRedo(listener.fragment)
                }
            }
        }
    }
}

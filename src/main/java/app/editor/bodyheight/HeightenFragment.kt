/*
 * Lets the user move a pair of limit lines on a HeightenBitmapView with one seek bar, along a
 * vertical or a horizontal axis picked by two toggles. setupViews loads the current BitmapHistory
 * bitmap into the view, hands it the seek bar and centres the bar at 150 of 300. setupListeners
 * then turns each drag into a symmetric move of both limits, measured from the view's initial
 * limits, and writes them straight into the view's public state. applyChanges stores the view's
 * bitmapResult back into BitmapHistory, while discardChanges only closes the editor.
 */
package app.editor.bodyheight

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.bitmaps.makeVisible
import app.editor.model.history.BitmapHistory
import com.syneno.EverlookAndroid.common.base.BaseEditorFragment
import app.log.Logger
import com.syneno.EverlookAndroid.R
import com.syneno.EverlookAndroid.editor.EditorActivity
import com.syneno.EverlookAndroid.editor.body_heighten.HeightenBitmapView

class HeightenFragment : BaseEditorFragment() {


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getTitle(): String = getString(R.string.edit_body_height)

    override fun getLayoutId(): Int = R.layout.fragment_body_height

    /**
     * Commits the edit by passing the view's bitmapResult to the shared BitmapHistory before
     * finishEdit(true), so the history already holds the new bitmap when the editor closes.
     */
    override fun applyChanges() {
        val bitmapHistory = BitmapHistory.getInstance(requireActivity() as EditorActivity)
        bitmapHistory.updateBitmap(requireView().findViewById<HeightenBitmapView>(R.id.heighten_bitmap_view).bitmapResult, false)
        finishEdit(true)
    }

    override fun discardChanges() {
        finishEdit(false)
    }

    /**
     * Must run before setupListeners, because the drag handler reads the seek bar's max and the
     * view's state set up here.
     */
    override fun setupViews() {
        Logger.debug("onCreateFragment: BodyHeightFragment")

        requireView().findViewById<ImageView>(R.id.bt_guide).makeVisible()

        val bitmapHistory = BitmapHistory.getInstance(requireActivity() as EditorActivity)
        val bitmap = bitmapHistory.bitmap
        requireView().findViewById<HeightenBitmapView>(R.id.heighten_bitmap_view).setOriginalBitmap(bitmap)

        // The vertical toggle starts out styled as active, with the same colours the ll_vertical
        // click handler applies. The horizontal toggle keeps whatever the layout defines.
        requireView().findViewById<TextView>(R.id.tv_vertical).setTextColor(
                ContextCompat.getColor(
                    requireContext(), R.color.colorButtonActive
                )
            )
        requireView().findViewById<ImageView>(R.id.iv_vertical).setColorFilter(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.colorButtonActive
                )
            )
        requireView().findViewById<HeightenBitmapView>(R.id.heighten_bitmap_view).seekBar = requireView().findViewById(R.id.seekBar)

        // A range of 0..300 with the thumb at 150 makes 150 the "no change" point, so the drag
        // handler sees changes from -150 to +150.
        requireView().findViewById<SeekBar>(R.id.seekBar).max = 300
        requireView().findViewById<SeekBar>(R.id.seekBar).progress = requireView().findViewById<SeekBar>(R.id.seekBar).max / 2

    }

    override fun setupListeners() {
        requireView().findViewById<SeekBar>(R.id.seekBar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            // Only user drags move the limits. Progress set from code, such as the initial 150, is
            // ignored here.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {

                    val heightenView = requireView().findViewById<HeightenBitmapView>(R.id.heighten_bitmap_view)
                    // The change is the offset from the bar's centre. For example, progress 200
                    // gives 50 and progress 99 gives -51. Halving it truncates toward zero, so an
                    // odd change such as 51 moves each line by 25.
                    val change = progress - (seekBar.max / 2)

                    if (heightenView.heightenOrientation == Orientation.VERTICAL) {

                        // Both lines move away from their initial values, not from their last
                        // positions. With initialUpperY 400, initialLowerY 600 and change 50, they
                        // become 375 and 625.
                        val upperY = (heightenView.initialUpperY - (change / 2))
                        val lowerY = (heightenView.initialLowerY + (change / 2))

                        // A move that would leave the view's previous height or shrink the gap
                        // below minimumSize is dropped whole. The seek bar thumb still moves, but
                        // the limits, flags and drawing keep their last accepted state.
                        if (upperY < 0 || lowerY > heightenView.previousHeight || lowerY - upperY < heightenView.minimumSize) {
                            return
                        }

                        heightenView.upperLimitY = upperY
                        heightenView.lowerLimitY = lowerY
                        heightenView.verticalChange = change

                        heightenView.layoutUpperHandle()
                        heightenView.layoutLowerHandle()

                        heightenView.limitRectVertical.top = heightenView.upperLimitY
                        heightenView.limitRectVertical.bottom = heightenView.lowerLimitY

                        heightenView.updateUpperLine()
                        heightenView.updateLowerLine()

                    } else {

                        // The same symmetric rule applies to the left and right limits, checked
                        // against previousWidth instead of the height.
                        val leftX = (heightenView.initialLeftX - (change / 2))
                        val rightX = (heightenView.initialRightX + (change / 2))

                        if (leftX < 0 || rightX > heightenView.previousWidth || rightX - leftX < heightenView.minimumSize) {
                            return
                        }

                        heightenView.leftLimitX = leftX
                        heightenView.rightLimitX = rightX
                        heightenView.horizontalChange = change

                        heightenView.layoutLeftHandle()
                        heightenView.layoutRightHandle()

                        heightenView.limitRectHorizontal.left = heightenView.leftLimitX
                        heightenView.limitRectHorizontal.right = heightenView.rightLimitX

                        heightenView.updateLeftLine()
                        heightenView.updateRightLine()
                    }

                    // Both redraw flags are raised only for an accepted move, on either axis,
                    // before invalidate schedules a draw.
                    heightenView.needsRedraw = true
                    heightenView.needsFullResolutionRedraw = true
                    heightenView.invalidate()
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            // Releasing the thumb always marks an offset as pending and redraws, even when the
            // last move was rejected.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                requireView().findViewById<HeightenBitmapView>(R.id.heighten_bitmap_view).offsetPending = true
                requireView().findViewById<HeightenBitmapView>(R.id.heighten_bitmap_view).invalidate()
            }

        })

        // Switching axis only restyles the toggles and sets the orientation. Neither the limits
        // nor the seek bar are reset, so the next drag applies the current progress to the other
        // axis's initial values.
        requireView().findViewById<LinearLayout>(R.id.ll_horizontal).setOnClickListener {

            requireView().findViewById<TextView>(R.id.tv_horizontal).setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.colorButtonActive
                    )
                )

            requireView().findViewById<ImageView>(R.id.iv_horizontal).setColorFilter(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.colorButtonActive
                    )
                )

            requireView().findViewById<TextView>(R.id.tv_vertical).setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.colorButtonInactive
                    )
                )

            requireView().findViewById<ImageView>(R.id.iv_vertical).clearColorFilter()

            requireView().findViewById<HeightenBitmapView>(R.id.heighten_bitmap_view).heightenOrientation = Orientation.HORIZONTAL

        }

        // This mirrors the horizontal handler: the vertical toggle becomes active and the
        // orientation switches back to VERTICAL.
        requireView().findViewById<LinearLayout>(R.id.ll_vertical).setOnClickListener {

            requireView().findViewById<TextView>(R.id.tv_horizontal).setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.colorButtonInactive
                    )
                )

            requireView().findViewById<ImageView>(R.id.iv_horizontal).clearColorFilter()

            requireView().findViewById<TextView>(R.id.tv_vertical).setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.colorButtonActive
                    )
                )

            requireView().findViewById<ImageView>(R.id.iv_vertical).setColorFilter(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.colorButtonActive
                    )
                )

            requireView().findViewById<HeightenBitmapView>(R.id.heighten_bitmap_view).heightenOrientation = Orientation.VERTICAL

        }
    }
}

/*
 * Runs when a filter thumbnail is chosen at an adapter position. A tap on an edge item nudges the
 * thumbnail list one step, the thumbnail becomes the fragment's selectedItem, and the preview is
 * re-rendered from originalBitmap. The intensity seek bar is then reset to the fragment's
 * intensity. The favorite button is hidden for the "Original" filter and otherwise shows the
 * thumbnail's favorite state.
 */
package app.editor.ui.filter

import android.graphics.Bitmap
import android.widget.ImageView
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import app.bitmaps.makeInvisible
import app.bitmaps.makeVisible
import com.syneno.EverlookAndroid.R
import com.syneno.EverlookAndroid.common.util.SpeedyLinearLayoutManager
import com.syneno.EverlookAndroid.editor.filter.FilterImageView
import org.wysaid.nativePort.CGENativeLibrary

internal class ThumbClickListener(private val fragment: FilterFragment) : Function2<FilterThumbnail, Int, Unit> {

    override fun invoke(thumbnail: FilterThumbnail, position: Int) {
        val layoutManager = fragment.requireView().findViewById<RecyclerView>(R.id.filter_thumb_recyclerView).layoutManager as SpeedyLinearLayoutManager
        val firstVisibleItemPosition: Int = layoutManager.findFirstVisibleItemPosition()
        val lastVisibleItemPosition: Int = layoutManager.findLastVisibleItemPosition()

        val completelyVisibleFirstItemPosition: Int = layoutManager.findFirstCompletelyVisibleItemPosition()
        val completelyVisibleLastItemPosition: Int = layoutManager.findLastCompletelyVisibleItemPosition()

        if (position == lastVisibleItemPosition || position == completelyVisibleLastItemPosition) {
            fragment.requireView().findViewById<RecyclerView>(R.id.filter_thumb_recyclerView).smoothScrollToPosition(position + 1)
        } else if (position == firstVisibleItemPosition || position == completelyVisibleFirstItemPosition) {
            // maxOf keeps the target at 0 when the first item itself is tapped.
            fragment.requireView().findViewById<RecyclerView>(R.id.filter_thumb_recyclerView).smoothScrollToPosition(maxOf(position - 1, 0))
        }

        fragment.selectedItem = thumbnail

        fragment.requireView().findViewById<FilterImageView>(R.id.filter_image_view).run {
            // Starting from a fresh mutable copy of originalBitmap on each selection keeps one
            // filter from stacking on top of the previously chosen one.
            filteredBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true)
            // The rules are chained, with each output fed into the next call at intensity 1f. An
            // empty rule list leaves the plain copy in place.
            thumbnail.filter.filterRules.forEach { rule ->
                filteredBitmap = CGENativeLibrary.filterImage_MultipleEffects(filteredBitmap, rule, 1f)
            }
            invalidate()
        }

        // Selecting a filter sets the seek bar to the intensity stored on the fragment rather than
        // keeping the bar's current position.
        fragment.requireView().findViewById<SeekBar>(R.id.filter_intensity_seekBar).progress = fragment.intensity
        if (thumbnail.filter.filterName == "Original") {
            fragment.requireView().findViewById<ImageView>(R.id.btn_favorite).makeInvisible()
        } else {
            fragment.requireView().findViewById<ImageView>(R.id.btn_favorite).makeVisible()
            // The drawable and isSelected are set together, so the button's image and its selected
            // state always agree with thumbnail.favorite.
            if (thumbnail.favorite) {
                fragment.requireView().findViewById<ImageView>(R.id.btn_favorite).setImageDrawable(fragment.activity?.resources?.getDrawable(R.drawable.ic_favorite_enable, null))
                fragment.requireView().findViewById<ImageView>(R.id.btn_favorite).isSelected = true
            } else {
                fragment.requireView().findViewById<ImageView>(R.id.btn_favorite).setImageDrawable(fragment.activity?.resources?.getDrawable(R.drawable.ic_favorite_disable, null))
                fragment.requireView().findViewById<ImageView>(R.id.btn_favorite).isSelected = false
            }
        }
    }
}

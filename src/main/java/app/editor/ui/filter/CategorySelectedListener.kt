package app.editor.ui.filter

import androidx.recyclerview.widget.RecyclerView
import com.syneno.EverlookAndroid.R
import com.syneno.EverlookAndroid.common.util.SpeedyLinearLayoutManager

/**
 * Runs when a filter category is tapped: moves the category strip and filters by the chosen
 * category.
 */
internal class CategorySelectedListener(private val fragment: FilterFragment) : Function2<String, Int, Unit> {

    override fun invoke(categoryName: String, position: Int) {
        // The cast needs the strip's layout manager to be a SpeedyLinearLayoutManager; any other
        // type throws ClassCastException.
        val lm = fragment.requireView().findViewById<RecyclerView>(R.id.filter_category_recyclerView).layoutManager as SpeedyLinearLayoutManager

        val firstVisibleItemPosition: Int = lm.findFirstVisibleItemPosition()
        val lastVisibleItemPosition: Int = lm.findLastVisibleItemPosition()

        val completelyVisibleFirstItemPosition: Int = lm.findFirstCompletelyVisibleItemPosition()
        val completelyVisibleLastItemPosition: Int = lm.findLastCompletelyVisibleItemPosition()

        // A tap on an edge item nudges the list one step so its neighbour comes into view. Trailing
        // edge matches scroll to position + 1, and leading edge matches to position - 1.
        if (position == lastVisibleItemPosition || position == completelyVisibleLastItemPosition) {
            fragment.requireView().findViewById<RecyclerView>(R.id.filter_category_recyclerView).smoothScrollToPosition(position + 1)
        } else if (position == firstVisibleItemPosition || position == completelyVisibleFirstItemPosition) {
            // maxOf keeps the target at 0 when the first item is tapped.
            fragment.requireView().findViewById<RecyclerView>(R.id.filter_category_recyclerView).smoothScrollToPosition(maxOf(position - 1, 0))
        }
        // The category is always remembered. Filtering runs only once presenterFace has thumbnails.
        fragment.selectedCategory = categoryName
        if (fragment.presenterFace.filterThumbnails.isNotEmpty()) {
            fragment.filterByCategory(categoryName)
        }
    }
}

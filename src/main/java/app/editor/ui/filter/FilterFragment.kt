/*
 * Previews preset filters on the current history bitmap, lets the user narrow the preset strip by
 * category, set the overlay strength, compare with the original and mark presets as favourites.
 * setupViews takes the presenter's thumbnail list and the history bitmap and wires two horizontal
 * lists. The thumbnail adapter is built over filteredItems itself, so filterByCategory refills
 * that list in place and only has to notify the adapter. The seek bar and the compare button both
 * drive the overlay alpha of the FilterImageView, and applyChanges writes that view's filtered
 * bitmap into BitmapHistory before closing the edit.
 */
package app.editor.ui.filter

import android.view.MotionEvent
import android.widget.ImageView
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import app.bitmaps.makeGone
import app.editor.ads.EditorPresenter
import app.editor.model.history.BitmapHistory
import com.syneno.EverlookAndroid.R
import com.syneno.EverlookAndroid.common.util.SpeedyLinearLayoutManager
import com.syneno.EverlookAndroid.editor.EditorActivity
import com.syneno.EverlookAndroid.editor.filter.FilterImageView
import com.syneno.EverlookAndroid.common.base.BaseEditorFragment
import io.realm.Realm

class FilterFragment : BaseEditorFragment() {

    /**
     * Created in setupViews; onStart and selectFilter check isInitialized before using it because
     * they can run before the views exist.
     */
    lateinit var filterAdapter: FilterThumbAdapter
    lateinit var filterCategoryAdapter: FilterCategoryAdapter
    /**
     * Taken from the host EditorActivity in setupViews; its filterThumbnails list is the full
     * preset set that filteredItems is cut from.
     */
    lateinit var presenterFace: EditorPresenter
    /**
     * This holds the visible subset of presenterFace.filterThumbnails and is rebuilt on each category
     * change.
     */
    val filteredItems = ArrayList<FilterThumbnail>()
    /**
     * filterByCategory falls back to this name whenever it is given a blank one.
     */
    var selectedCategory: String = "All"
    /**
     * The preset the favourite button acts on; while it is null, tapping the button only flips its
     * icon and selected state.
     */
    var selectedItem: FilterThumbnail? = null
    /**
     * Last seek bar value, written back into the seek bar by setupListeners so the strength
     * survives a rebuilt view; it starts at 190.
     */
    var intensity = 190
    var categories = ArrayList<String>()

    /**
     * Alpha held while the compare button is pressed, so release or cancel can put it back.
     */
    var savedOverlayAlpha = 0

    override fun getLayoutId(): Int = R.layout.fragment_filter

    override fun getTitle(): String = getString(R.string.edit_filter)

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Redraws the strip so flags changed on the shared thumbnail objects, such as favorite,
        // show up again.
        if (::filterAdapter.isInitialized) filterAdapter.notifyDataSetChanged()
    }

    override fun applyChanges() {

        // Update Bitmap in BitmapHistory
        val filterBitmap = view!!.findViewById<FilterImageView>(R.id.filter_image_view).filterBitmap
        // The result comes from the FilterImageView rather than being recomputed here, and it
        // becomes the shared history bitmap before the edit is closed as accepted.
        BitmapHistory.getInstance(requireActivity() as EditorActivity)
            .updateBitmap(filterBitmap, false)

        finishEdit(true)
    }

    override fun discardChanges() {

        // Closes without writing to BitmapHistory, so the photo stays as it was when the fragment
        // opened.
        finishEdit(false)
    }

    override fun setupListeners() {
        view!!.findViewById<SeekBar>(R.id.filter_intensity_seekBar)
            .setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(
                    seekBar: SeekBar,
                    progress: Int,
                    fromUser: Boolean
                ) {
                    // Runs for programmatic changes too, such as the progress assignment below,
                    // not only for drags.
                    intensity = progress
                    // The view can already be gone when the callback fires, hence the nullable
                    // lookup.
                    val filterImageView = view?.findViewById<FilterImageView>(R.id.filter_image_view)
                    if (filterImageView != null)
                        filterImageView.setOverlayAlpha(progress)
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {}
                override fun onStopTrackingTouch(seekBar: SeekBar) {}
            })
        val seekBar = view!!.findViewById<SeekBar>(R.id.filter_intensity_seekBar)
        // Assigned after the listener is attached, so if it differs from the bar's current
        // progress the restored strength also reaches the image: intensity 190 moves the bar and
        // sets overlay alpha 190.
        seekBar.progress = intensity
        // Pressing hides the overlay (alpha 0) and release or cancel restores the saved alpha;
        // returning true keeps the rest of the gesture coming to this listener.
        view!!.findViewById<ImageView>(R.id.btn_compare_filter).setOnTouchListener { v, event ->
            if (event != null)
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        savedOverlayAlpha = view?.findViewById<FilterImageView>(R.id.filter_image_view)?.getOverlayAlpha()!!
                        view?.findViewById<FilterImageView>(R.id.filter_image_view)?.setOverlayAlpha(0)
                    }
                    MotionEvent.ACTION_UP -> {
                        // Reports the release as a click, so accessibility services see the button
                        // as clicked.
                        v.performClick()
                        view?.findViewById<FilterImageView>(R.id.filter_image_view)?.setOverlayAlpha(savedOverlayAlpha)
                    }
                    MotionEvent.ACTION_CANCEL ->
                        view?.findViewById<FilterImageView>(R.id.filter_image_view)?.setOverlayAlpha(savedOverlayAlpha)
                }

            true
        }
        // Each tap flips the selected state; the new state picks the icon and whether the preset
        // is added to or removed from Realm.
        view!!.findViewById<ImageView>(R.id.btn_favorite).setOnClickListener {
            val btnFavorite = view!!.findViewById<ImageView>(R.id.btn_favorite)
            btnFavorite.isSelected = !btnFavorite.isSelected

            if (btnFavorite.isSelected) {
                btnFavorite.setImageDrawable(
                    activity?.let { host ->
                        host.resources.getDrawable(
                            R.drawable.ic_favorite_enable,
                            null
                        )
                    }
                )

                if (selectedItem != null) {
                    // Stored through a transaction on the default Realm, then mirrored onto the
                    // in-memory thumbnails; matching by filterName flags every thumbnail with that
                    // name, not just the selected object.
                    Realm.getDefaultInstance().executeTransaction(FavoriteAddTransaction(selectedItem!!))
                    for (item in presenterFace.filterThumbnails) {
                        if (item.filter.filterName == selectedItem!!.filter.filterName) {
                            item.favorite = true
                        }
                    }
                }
            } else {
                btnFavorite.setImageDrawable(
                    activity?.let { host ->
                        host.resources.getDrawable(
                            R.drawable.ic_favorite_disable,
                            null
                        )
                    }
                )
                if (selectedItem != null) {
                    // Clearing the flag the same way drops the preset from the Favorite list the
                    // next time filterByCategory runs.
                    Realm.getDefaultInstance().executeTransaction(FavoriteRemoveTransaction(selectedItem!!))
                    for (item in presenterFace.filterThumbnails) {
                        if (item.filter.filterName == selectedItem!!.filter.filterName) {
                            item.favorite = false
                        }
                    }
                }
            }
        }
    }

    override fun setupViews() {
        val guideButton = view!!.findViewById<ImageView>(R.id.bt_guide)
        guideButton.makeGone()

        val activity = activity as EditorActivity

        presenterFace = activity.editorPresenter

        // "All" and "Favorite" get their own branches in filterByCategory; every other name is
        // compared with each preset's categoryName.
        categories = arrayListOf(
            "Favorite",
            "All",
            "Natural",
            "Strawberry",
            "Light",
            "Monochrome",
            "Lala",
            "Pure",
            "Warm",
            "Apple",
            "Goodbye",
            "Vacation")

        filterCategoryAdapter =
            FilterCategoryAdapter(categories, CategorySelectedListener(this))
        view!!.findViewById<RecyclerView>(R.id.filter_category_recyclerView).also {
            it.adapter = filterCategoryAdapter
            it.layoutManager = SpeedyLinearLayoutManager(
                activity, RecyclerView.HORIZONTAL, false
            )
        }

        // The preview starts from the current history bitmap, which applyChanges later replaces.
        view!!.findViewById<FilterImageView>(R.id.filter_image_view).setOriginalBitmap(
            BitmapHistory.getInstance(
                requireActivity() as EditorActivity
            ).bitmap
        )
        filterAdapter =
            FilterThumbAdapter(filteredItems, ThumbClickListener(this))
        view!!.findViewById<RecyclerView>(R.id.filter_thumb_recyclerView).also {
            it.adapter = filterAdapter
            it.layoutManager = SpeedyLinearLayoutManager(
                activity, RecyclerView.HORIZONTAL, false
            )
        }
        // The Favorite and category filters read presenterFace.filterThumbnails[0], so filtering only
        // runs once that list has at least one entry.
        if (presenterFace.filterThumbnails.isNotEmpty()) filterByCategory(selectedCategory)
    }

    /**
     * Called by the editor once the thumbnails are built: lists the presets of a category (a blank
     * name keeps the selected one) if the views are set up and there are thumbnails.
     */
    fun selectFilter(category: String) {
        if (::filterAdapter.isInitialized && presenterFace.filterThumbnails.isNotEmpty()) filterByCategory(category)
    }

    fun filterByCategory(category: String) {
        var category = category
        // For example, selectFilter("") relists whatever category was last remembered in
        // selectedCategory.
        if (category.isBlank()) category = selectedCategory
        filteredItems.clear()
        // With five thumbnails where entries 2 and 4 are favourites, "All" lists all five in
        // order, while "Favorite" lists entry 0 followed by 2 and 4.
        if (category == "All") {
            filteredItems.addAll(presenterFace.filterThumbnails)
        } else if (category == "Favorite") {
            filteredItems.add(presenterFace.filterThumbnails[0])
            val items = presenterFace.filterThumbnails.filter { thumbnail -> thumbnail.favorite }
            filteredItems.addAll(items)
        } else {
            // Entry 0 leads every category list whatever its own categoryName; the matching
            // presets follow in their original order.
            filteredItems.add(presenterFace.filterThumbnails[0])
            val items = presenterFace.filterThumbnails.filter { thumbnail -> thumbnail.filter.categoryName == category }
            filteredItems.addAll(items)
        }
        // A full rebind, since the list may have changed anywhere.
        filterAdapter.notifyDataSetChanged()
    }

}

/*
 * Abstract editor panel that lets the user pick an overlay image from categorised resources, apply
 * it to an image editor container, switch between size, reshape, erase and restore tools, and
 * toggle favourites. setupViews loads the current bitmap from BitmapHistory into the container and
 * fills the category and item lists, and setupListeners wires the tool buttons and the
 * press-to-preview touch view. An item click either decodes an inline data URI or downloads the
 * image from Firebase Storage. The ignoreDownload flag, shared with the download listeners, lets
 * category changes, apply, discard and view destruction drop a download that is still running.
 * applyChanges writes the container's result back to BitmapHistory.
 */
package editor.panel

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.util.Base64
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.editor.model.BodyCategory
import app.editor.model.EditMode
import app.editor.model.PreferenceHolder
import app.editor.model.history.BitmapHistory
import ui.resourcepicker.CategoryAdapter
import ui.resourcepicker.ItemAdapter
import app.beard.editor.BlendMode
import app.beard.editor.ToolMode
import app.bitmaps.makeGone
import app.bitmaps.makeVisible
import app.bitmaps.presentFromBottom
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.ktx.storage
import com.syneno.EverlookAndroid.R
import com.syneno.EverlookAndroid.common.base.BaseEditorFragment
import com.syneno.EverlookAndroid.common.custom_view.image_editor_view.ImageEditorContainer
import com.syneno.EverlookAndroid.common.util.JNIManager
import com.syneno.EverlookAndroid.editor.EditorActivity
import com.syneno.EverlookAndroid.model.ResourceCategoryInApp
import com.syneno.EverlookAndroid.model.ResourceItemInApp
import com.syneno.EverlookAndroid.shop.ShopActivity
import task.executor.DataManager

/**
 * Subclasses supply the views, the blend settings, the seek range and how a chosen bitmap is
 * applied; this class owns the list data, the tool state and the download flow.
 */
abstract class ResourcePanelFragment : BaseEditorFragment() {

    /**
     * Index 0 is always "Favorite" and index 1 "All"; the loaded categories follow from index 2.
     */
    private val categories = ArrayList<ResourceCategoryInApp>()
    /**
     * This same list instance is handed to ItemAdapter, so reloads must mutate it in place rather
     * than replace it.
     */
    @JvmField val resourceItems = ArrayList<ResourceItemInApp>()
    /**
     * Read by updateToolColors to decide which tool button is highlighted; it starts as SIZE.
     */
    private var editMode = EditMode.SIZE
    private lateinit var categoryRecyclerView: RecyclerView
    lateinit var resourceItemRecyclerView: RecyclerView
    lateinit var editorActivity: EditorActivity
    /**
     * Set on every non-default item click, before its image is ready, and used by the favourite
     * button.
     */
    private var selectedItem: ResourceItemInApp? = null
    /**
     * True means a finished download must not be applied; only a new download request sets it back
     * to false.
     */
    @JvmField var ignoreDownload = false

    /**
     * Decides whether bt_guide is shown, which categories and items are loaded, and which
     * analytics event a locked item logs.
     */
    abstract fun getParentCategory(): BodyCategory

    override fun setupViews() {
        editorActivity = activity as EditorActivity

        // The guide button is hidden only for CHEST and shown for every other category.
        if (getParentCategory() == BodyCategory.CHEST) {
            requireView().findViewById<ImageView>(R.id.bt_guide).makeGone()
        } else {
            requireView().findViewById<ImageView>(R.id.bt_guide).makeVisible()
        }

        val bitmap = BitmapHistory.getInstance(requireActivity() as EditorActivity).bitmap
        getEditorContainer().setOriginalBitmap(bitmap, getImageSettings())

        // The listener is attached before the progress is set, so setting the initial progress
        // also reaches setLayerAlpha whenever it differs from the bar's current value.
        getSeekBar().setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                getEditorContainer().setLayerAlpha(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

        // Max is set before progress because SeekBar clamps progress to max; with the old default
        // max of 100 and a wanted progress of 150, reversing the order would leave 100.
        getSeekBar().max = getSeekMax()
        getSeekBar().progress = getSeekProgress()

        // Clearing first keeps a repeated setupViews from adding "Favorite", "All" and the loaded
        // categories a second time.
        categories.clear()
        categories.add(ResourceCategoryInApp("Favorite"))
        categories.add(ResourceCategoryInApp("All"))
        categories.addAll(editorActivity.editorPresenter.loadCategories(getParentCategory()))

        resourceItems.clear()
        // The first item list matches the "All" category: no category filter and no
        // favourites-only filter.
        resourceItems.addAll(editorActivity.editorPresenter.loadItems(getParentCategory(), null, false))

        categoryRecyclerView = getCategoryRecyclerView()
        resourceItemRecyclerView = getItemRecyclerView()

        resourceItemRecyclerView.adapter = ItemAdapter(resourceItems, ItemClickHandler())
        resourceItemRecyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)

        categoryRecyclerView.adapter = CategoryAdapter(categories, CategoryClickHandler())
        categoryRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    }

    /**
     * The indices 0 to 4 passed here are the cases ButtonClickListener switches on, so both must
     * stay in step.
     */
    override fun setupListeners() {
        getSizeButton().setOnClickListener(ButtonClickListener(0, this))
        getReshapeButton().setOnClickListener(ButtonClickListener(1, this))
        getEraseButton().setOnClickListener(ButtonClickListener(2, this))
        getRestoreButton().setOnClickListener(ButtonClickListener(3, this))
        getFavoriteButton().setOnClickListener(ButtonClickListener(4, this))

        // Returning true consumes ACTION_DOWN, which Android requires for the view to keep getting
        // the later UP or CANCEL; the editor layer is therefore shown only while a finger is down.
        getTouchView().setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> getEditorContainer().showEditorLayer()
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> getEditorContainer().hideEditorLayer()
            }
            true
        }
    }

    /**
     * A single listener type serves all five buttons; index picks the action, owner is cast back
     * to the panel in every branch, and any other index does nothing.
     */
    inner class ButtonClickListener(private val index: Int, private val owner: Any) : View.OnClickListener {
        override fun onClick(v: View?) {
            when (index) {
                0 -> {
                    val fragment = owner as ResourcePanelFragment
                    fragment.editMode = EditMode.SIZE
                    fragment.getEditorContainer().setEditMode(ToolMode.SIZE)
                    // slide the reshape button back in and the restore button out
                    fragment.getReshapeButton().makeVisible()
                    // Translation 0 returns the reshape button to its laid-out place after erase
                    // mode shifted it left.
                    fragment.getReshapeButton().animate().translationX(0f)
                        .setDuration(200)
                        .setListener(object : AnimatorListenerAdapter() {})
                    // The restore button slides back to 0 and is hidden only when the slide ends,
                    // so it stays visible while it moves.
                    fragment.getRestoreButton().animate().translationX(0f)
                        .setDuration(200)
                        .setListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                // An apply or cancel during the slide has closed the panel.
                                if (fragment.view == null) return
                                fragment.getRestoreButton().makeGone()
                            }
                        })
                    updateToolColors(fragment)
                }
                1 -> {
                    val fragment = owner as ResourcePanelFragment
                    fragment.editMode = EditMode.RESHAPE
                    fragment.getEditorContainer().setEditMode(ToolMode.RESHAPE)
                    updateToolColors(fragment)
                }
                2 -> {
                    val fragment = owner as ResourcePanelFragment
                    fragment.editMode = EditMode.ERASE
                    fragment.getEditorContainer().setEditMode(ToolMode.ERASER_ERASE)
                    // slide the restore button in over the reshape button
                    fragment.getRestoreButton().makeVisible()
                    // The restore button's width is read when the button is clicked; for a width
                    // of 96 px both buttons move to translationX -96, so restore takes reshape's
                    // slot and reshape is hidden when its slide ends.
                    val width = fragment.getRestoreButton().width.toFloat()
                    fragment.getRestoreButton().animate().translationX(-width)
                        .setDuration(200)
                        .setListener(object : AnimatorListenerAdapter() {})
                    fragment.getReshapeButton().animate().translationX(-width)
                        .setDuration(200)
                        .setListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                // An apply or cancel during the slide has closed the panel.
                                if (fragment.view == null) return
                                fragment.getReshapeButton().makeGone()
                            }
                        })
                    updateToolColors(fragment)
                }
                3 -> {
                    val fragment = owner as ResourcePanelFragment
                    fragment.editMode = EditMode.RESTORE
                    fragment.getEditorContainer().setEditMode(ToolMode.ERASER_RESTORE)
                    updateToolColors(fragment)
                }
                4 -> {
                    val fragment = owner as ResourcePanelFragment
                    // Nothing changes unless an item is selected.
                    fragment.selectedItem?.let { DataManager.getInstance().execute(FavouriteToggleTask(it)) } ?: return
                    // The selected state is flipped from the button's own current state, and the
                    // drawable is then chosen from that new state.
                    fragment.getFavoriteButton().isSelected = !fragment.getFavoriteButton().isSelected
                    fragment.getFavoriteButton().setImageDrawable(activity?.resources?.getDrawable(if (fragment.getFavoriteButton().isSelected) R.drawable.ic_favorite_enable else R.drawable.ic_favorite_disable, null))
                }
            }
        }
    }

    /**
     * The item adapter calls invoke with the tapped item and its position.
     */
    inner class ItemClickHandler : (ResourceItemInApp, Int) -> Unit {
        // The panel, for the Java download listeners.
        @JvmField val fragment: ResourcePanelFragment = this@ResourcePanelFragment

        override fun invoke(item: ResourceItemInApp, position: Int) {
            // Position 0 removes the active overlay instead of selecting the item, and the item
            // passed in is ignored.
            if (position == DEFAULT_POSITION) {
                getEditorContainer().removeActiveSubBitmap()
            } else {
                // The premium gate runs only while the fragment has a context.
                if (context != null) {
                    if (item.isPremium == 1 || item.isPremium == 2) {
                        // Items with isPremium 1 or 2 are blocked when this preference is false or
                        // absent; the click then logs an analytics event, opens ShopActivity and
                        // returns without selecting the item.
                        if (!PreferenceHolder.preferences.getBoolean(JNIManager.key8FromJNI(), false)) {
                            val eventName = when (getParentCategory()) {
                                BodyCategory.BEARD -> "go_pro_from_beard"
                                BodyCategory.HAIR -> "go_pro_from_hair"
                                BodyCategory.ABS -> "go_pro_from_abs"
                                BodyCategory.CHEST -> "go_pro_from_chest"
                                else -> ""
                            }

                            Firebase.analytics.logEvent(eventName) {
                                param("item_id", eventName)
                            }

                            // The static flag is set before the shop activity is started.
                            EditorActivity.isFullScreenAdVisible = true
                            startActivity(Intent(context, ShopActivity::class.java))
                            activity?.presentFromBottom()

                            return
                        }
                    }
                }

                // FavouriteIconUpdater gets the item now, before its image is decoded or
                // downloaded.
                selectedItem = item
                DataManager.getInstance().execute(FavouriteIconUpdater(item, this@ResourcePanelFragment))

                if (item.resourceBitmapInBytes.isNotEmpty()) {
                    // the stored value is a data URI; decode the part after the comma
                    val encodedBitmap = item.resourceBitmapInBytes
                    // For "data:image/png;base64,AAAA" the comma is at index 21 and decoding
                    // starts at 22; with no comma, indexOf gives -1 and the whole string is
                    // decoded.
                    val base64String = encodedBitmap.substring(item.resourceBitmapInBytes.indexOf(",") + 1)
                    val decodedBytes = Base64.decode(base64String, Base64.DEFAULT)
                    // decodeByteArray returns null when the bytes are not a decodable image, and
                    // then nothing is applied.
                    val bitmap: Bitmap? = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size)
                    if (bitmap != null) applyBitmap(bitmap)
                } else {
                    val manager = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

                    // Only Wi-Fi, cellular and Ethernet count as online; API 23 and later read the
                    // active network's capabilities, older versions the active network type, and
                    // no active network or any other transport counts as offline.
                    var isOnline: Boolean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        val networkCapabilities = manager.activeNetwork?.let { manager.getNetworkCapabilities(it) }

                        networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
                                || networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true
                                || networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) == true
                    } else {
                        val networkInfo = manager.activeNetworkInfo

                        networkInfo?.type == ConnectivityManager.TYPE_MOBILE
                                || networkInfo?.type == ConnectivityManager.TYPE_WIFI
                                || networkInfo?.type == ConnectivityManager.TYPE_ETHERNET
                    }
                    if (!isOnline) {
                        Toast.makeText(context, "No internet connection!", Toast.LENGTH_SHORT).show()
                    } else {
                        editorActivity.showLoading()
                        // The flag is cleared just before the request, so this download's result
                        // is applied unless a category change, apply, discard or view destruction
                        // sets it again first.
                        ignoreDownload = false

                        // getBytes fails for objects larger than the limit, here 3 × 1024 × 1024 =
                        // 3,145,728 bytes. The stored bytes are Base64 text and are decoded before
                        // the listener sees them. The complete listener runs after success and
                        // after failure.
                        Firebase.storage.getReference(item.resourceLocation)
                            .getBytes(1024 * 1024 * 3L) // max download size: 3 MB
                            .addOnSuccessListener { bytes ->
                                val decodedBytes = Base64.decode(bytes, Base64.DEFAULT)

                                // Caches the image in the database and applies it, unless the
                                // category changed or the panel closed meanwhile (ignoreDownload).
                                DownloadSuccessListener(this@ItemClickHandler, item, position).onSuccess(decodedBytes)
                            }
                            .addOnCompleteListener(DownloadCompleteListener(this@ItemClickHandler))
                    }
                }
            }
        }
    }

    /**
     * Forwarding to the open method lets subclasses change how category clicks are handled.
     */
    inner class CategoryClickHandler : (ResourceCategoryInApp) -> Unit {
        override fun invoke(category: ResourceCategoryInApp) {
            this@ResourcePanelFragment.performItemCategoryClicked(category)
        }
    }

    /**
     * "All" and "Favorite" match the two fixed categories from setupViews; any other name loads
     * only the items of that category.
     */
    open fun performItemCategoryClicked(category: ResourceCategoryInApp) {
        return when (category.categoryName) {
            "All" -> reloadItems(null, favoritesOnly = false)
            "Favorite" -> reloadItems(null, true)
            else -> reloadItems(category.categoryName, false)
        }
    }

    private fun reloadItems(category: String?, favoritesOnly: Boolean) {
        // A download started before the list changes is not applied.
        ignoreDownload = true

        // The list is scrolled to the top before it is emptied and refilled.
        resourceItemRecyclerView.scrollToPosition(0)
        resourceItems.clear()
        resourceItemRecyclerView.adapter?.notifyDataSetChanged()
        // Both notifyDataSetChanged calls act on the same list, first empty and then refilled from
        // the presenter.
        resourceItems.addAll(editorActivity.editorPresenter.loadItems(getParentCategory(), category, favoritesOnly))
        resourceItemRecyclerView.adapter?.notifyDataSetChanged()
    }

    abstract fun getSeekBar(): SeekBar
    abstract fun getEditorContainer(): ImageEditorContainer
    abstract fun getImageSettings(): BlendMode
    abstract fun applyBitmap(bitmap: Bitmap)
    abstract fun getCategoryRecyclerView(): RecyclerView
    abstract fun getItemRecyclerView(): RecyclerView
    abstract fun getTouchView(): ImageView
    abstract fun getSizeButton(): ImageView
    abstract fun getReshapeButton(): ImageView
    abstract fun getEraseButton(): ImageView
    abstract fun getRestoreButton(): ImageView
    abstract fun getFavoriteButton(): ImageView
    abstract fun getSeekMax(): Int
    abstract fun getSeekProgress(): Int

    companion object {
        /**
         * The item position that clears the overlay instead of applying an item.
         */
        const val DEFAULT_POSITION = 0

        /**
         * Static accessor so code outside Kotlin can reach the panel's activity.
         */
        @JvmStatic
        fun editorActivityOf(fragment: ResourcePanelFragment): EditorActivity = fragment.editorActivity

        // clears every tool button tint, then highlights the one of the current edit mode
        private fun updateToolColors(fragment: ResourcePanelFragment) {
            fragment.getSizeButton().setColorFilter(ContextCompat.getColor(fragment.requireContext(), R.color.colorClear))
            fragment.getReshapeButton().setColorFilter(ContextCompat.getColor(fragment.requireContext(), R.color.colorClear))
            fragment.getEraseButton().setColorFilter(ContextCompat.getColor(fragment.requireContext(), R.color.colorClear))
            fragment.getRestoreButton().setColorFilter(ContextCompat.getColor(fragment.requireContext(), R.color.colorClear))
            // Exactly one of the four tool buttons receives the active colour, matching editMode.
            when (fragment.editMode) {
                EditMode.SIZE -> fragment.getSizeButton().setColorFilter(ContextCompat.getColor(fragment.requireContext(), R.color.colorButtonActive))
                EditMode.RESHAPE -> fragment.getReshapeButton().setColorFilter(ContextCompat.getColor(fragment.requireContext(), R.color.colorButtonActive))
                EditMode.ERASE -> fragment.getEraseButton().setColorFilter(ContextCompat.getColor(fragment.requireContext(), R.color.colorButtonActive))
                EditMode.RESTORE -> fragment.getRestoreButton().setColorFilter(ContextCompat.getColor(fragment.requireContext(), R.color.colorButtonActive))
            }
        }
    }

    /**
     * The flag is set first, so a download that finishes after the panel closes is not applied.
     * The result is stored before finishEdit(true) runs.
     */
    override fun applyChanges() {
        ignoreDownload = true
        // The result replaces the current bitmap with clearHistory = false, so it can be undone.
        BitmapHistory.getInstance(activity as EditorActivity).updateBitmap(getEditorContainer().resultBitmap, false)
        finishEdit(true)
    }

    /**
     * Discarding writes nothing to BitmapHistory; it only stops pending downloads and finishes the
     * edit.
     */
    override fun discardChanges() {
        ignoreDownload = true
        finishEdit(false)
    }

    // A download still running when the panel goes is not applied.
    override fun onDestroyView() {
        ignoreDownload = true
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // The item list is redrawn whenever the fragment starts again, for instance when returning
        // from the shop activity started by a locked item.
        getItemRecyclerView().adapter?.notifyDataSetChanged()
    }
}

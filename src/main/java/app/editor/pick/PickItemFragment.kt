/*
 * Shows one resource group (tattoo, accessories or sticker) as a horizontal category strip above a
 * three-column item grid, with the group chosen by the "resource_group_type_name" argument and the
 * lists filled from the hosting EditorActivity's editorPresenter. Tapping an item first applies a
 * premium gate that may open ShopActivity instead. Otherwise the item's embedded base64 image is
 * decoded and handed to whichever editor fragment occupies R.id.fragment_container, or, with no
 * embedded image, it is downloaded from Firebase Storage through listeners that wrap this
 * fragment. onCreate must run before the view callbacks, because it sets the lateinit fields they
 * read.
 */
package app.editor.pick

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Build
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bitmaps.presentFromBottom
import app.editor.model.BodyCategory
import app.editor.model.FaceFeatureKind
import app.editor.model.PreferenceHolder
import app.editor.ads.tattoo.TattooFragment
import app.editor.faceaccessories.FaceAccessoriesFragment
import app.editor.facestickers.FaceStickersFragment
import app.util.CommonUtils
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.ktx.storage
import com.syneno.EverlookAndroid.R
import com.syneno.EverlookAndroid.common.util.JNIManager
import com.syneno.EverlookAndroid.editor.EditorActivity
import com.syneno.EverlookAndroid.model.ResourceCategoryInApp
import com.syneno.EverlookAndroid.model.ResourceItemInApp
import com.syneno.EverlookAndroid.shop.ShopActivity
import kotlinx.android.synthetic.main.fragment_pick_item.*
import kotlin.jvm.internal.Ref

class PickItemFragment : Fragment() {
    /**
     * Assigned only when arguments exist; a missing key yields "", which the mappings in
     * onViewCreated treat as unknown.
     */
    private lateinit var resourceGroupTypeName: String

    private lateinit var editorActivity: EditorActivity

    /**
     * Both lists are handed to the adapters in onViewCreated and are then only mutated in place,
     * so every change must be followed by a notify call on the adapter.
     */
    val categories = ArrayList<ResourceCategoryInApp>()
    val items = ArrayList<ResourceItemInApp>()

    /**
     * Stays ACCESSORIES until onViewCreated maps the argument, and ACCESSORIES is also the
     * fallback there for unrecognised names.
     */
    var selectedGroup = BodyCategory.ACCESSORIES

    /**
     * Refills the grid in place from the presenter for the current group; it touches rv_items, so
     * it works only once the view exists.
     */
    fun filterItems(categoryName: String?, favoritesOnly: Boolean) {
        items.clear()
        rv_items.adapter?.notifyDataSetChanged()
        items.addAll(editorActivity.editorPresenter.loadItems(selectedGroup, categoryName, favoritesOnly))
        rv_items.adapter?.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing key becomes "", so the field is initialised whenever arguments are
            // present.
            resourceGroupTypeName = it.getString("resource_group_type_name") ?: ""
        }
        // The cast throws ClassCastException if the host is not an EditorActivity.
        editorActivity = activity as EditorActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_pick_item, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Rebinds the grid each time the fragment starts; before the view is set up the adapter is
        // null and this does nothing.
        rv_items.adapter?.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // For example "TATTOO" gives the tattoo title, while "" or any other name shows the
        // literal "ERROR".
        tv_title.text =
            if (resourceGroupTypeName == BodyCategory.TATTOO.name) getString(R.string.edit_body_tattoo)
            else if (resourceGroupTypeName == BodyCategory.ACCESSORIES.name) getString(R.string.edit_face_accessories)
            else if (resourceGroupTypeName == BodyCategory.STICKER.name) getString(R.string.edit_face_sticker)
            else "ERROR"

        // For example "STICKER" maps to STICKER, while "" falls back to ACCESSORIES.
        selectedGroup =
            if (resourceGroupTypeName == BodyCategory.TATTOO.name) BodyCategory.TATTOO
            else if (resourceGroupTypeName == BodyCategory.ACCESSORIES.name) BodyCategory.ACCESSORIES
            else if (resourceGroupTypeName == BodyCategory.STICKER.name) BodyCategory.STICKER
            else BodyCategory.ACCESSORIES

        // The two fixed entries come first, so loaded categories begin at index 2 of the strip.
        categories.clear()
        categories.add(ResourceCategoryInApp("Favorite"))
        categories.add(ResourceCategoryInApp("All"))
        categories.addAll(editorActivity.editorPresenter.loadCategories(selectedGroup))
        items.clear()
        // The first grid load passes a null category and favoritesOnly false.
        items.addAll(editorActivity.editorPresenter.loadItems(selectedGroup, null, false))
        rv_categories.adapter = CategoryAdapter(categories, CategorySelectionHandler(this))
        rv_categories.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        rv_items.adapter = ResourceAdapter(items) { resourceItem, position ->
            val faceFeatureType =
                when (resourceItem.categoryName) {
                    "Hat" -> FaceFeatureKind.HAT
                    "Glasses" -> FaceFeatureKind.GLASSES
                    "Nose ring" -> FaceFeatureKind.NOSE_RING
                    else -> FaceFeatureKind.NONE
                }
            // Only items with isPremium 1 or 2 are gated, and only while a context exists; a
            // missing preference reads as false, so the gate applies.
            if (context != null && (resourceItem.isPremium == 1 || resourceItem.isPremium == 2)) {
                val sharedPreferences = PreferenceHolder.preferences
                // The preference key comes from JNIManager.key8FromJNI().
                if (!sharedPreferences.getBoolean(JNIManager.key8FromJNI(), false)) {
                    val eventName = when (selectedGroup) {
                        BodyCategory.ACCESSORIES -> "go_pro_from_accessories"
                        BodyCategory.TATTOO -> "go_pro_from_tattoo"
                        BodyCategory.STICKER -> "go_pro_from_sticker"
                        else -> ""
                    }
                    // The event name is also sent as the item_id parameter; any other group logs
                    // an empty name.
                    Firebase.analytics.logEvent(eventName) {
                        param("item_id", eventName)
                    }
                    startActivity(Intent(context, ShopActivity::class.java))
                    activity?.presentFromBottom()
                    // Returning here leaves the item unapplied.
                    return@ResourceAdapter
                }
            }
            if (resourceItem.resourceBitmapInBytes.isNotEmpty()) {
                val encodedBitmap = resourceItem.resourceBitmapInBytes
                // This keeps only the text after the first comma, so "abc,XYZ" becomes "XYZ"; with
                // no comma, indexOf gives -1, the start is 0 and the whole string is kept.
                val base64Image = encodedBitmap.substring(encodedBitmap.indexOf(",") + 1)
                val bitmapBytes = Base64.decode(base64Image, Base64.DEFAULT)
                val itemBitmap: Bitmap = BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.size)
                // The container is looked up again for each check; for the one type that matches,
                // the item is added and onItemApplied is called.
                if (getCurrentFragment() is FaceAccessoriesFragment) {
                    (getCurrentFragment() as FaceAccessoriesFragment).addAccessory(
                        itemBitmap,
                        faceFeatureType
                    )
                    editorActivity.onItemApplied()
                }
                if (getCurrentFragment() is TattooFragment) {
                        (getCurrentFragment() as TattooFragment).addTattooItem(itemBitmap)
                        editorActivity.onItemApplied()
                }
                if (getCurrentFragment() is FaceStickersFragment) {
                        (getCurrentFragment() as FaceStickersFragment).addFaceStickerItem(itemBitmap)
                        editorActivity.onItemApplied()
                }
            } else {
                // requireContext throws IllegalStateException if the fragment is detached when the
                // tap arrives.
                val connectivityManager = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // On API 23 and above the active network's capabilities are checked; older
                // releases use NetworkInfo types instead. In both cases only Wi-Fi, cellular or
                // Ethernet counts as connected.
                val isConnected: Boolean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val network: Network? = connectivityManager.activeNetwork
                    if (network != null) {
                        val networkCapabilities: NetworkCapabilities? =
                            connectivityManager.getNetworkCapabilities(network)
                        networkCapabilities != null &&
                            (
                                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                            )
                    } else {
                        false
                    }
                } else {
                    val activeNetwork: NetworkInfo? = connectivityManager.activeNetworkInfo
                    activeNetwork != null && (
                        activeNetwork.type == ConnectivityManager.TYPE_WIFI ||
                            activeNetwork.type == ConnectivityManager.TYPE_MOBILE ||
                            activeNetwork.type == ConnectivityManager.TYPE_ETHERNET
                        )
                }
                // Offline taps only show a toast; nothing is downloaded or applied.
                if (!isConnected) {
                    Toast.makeText(context, "No internet connection!", Toast.LENGTH_SHORT).show()
                } else {
                    // Loading shows until the download completes either way; a success is cached in
                    // the database and placed on the open editor.
                    editorActivity.showLoading()
                    val storage = Firebase.storage
                    val httpsReference = storage.getReferenceFromUrl(
                        (resourceItem.resourceLocation)
                    )
                    // 3 * 1024 * 1024 is 3,145,728 bytes; getBytes fails the task when the file is
                    // larger than this.
                    val maxDownloadSize = 3 * 1024 * 1024.toLong() // limit 3MB
                    // Each listener gets its own ItemSelectHandler around this fragment; the
                    // success listener also gets the item, its position, an empty Ref.ObjectRef
                    // for the bitmap and the feature kind.
                    httpsReference.getBytes(maxDownloadSize)
                        .addOnSuccessListener(EncodedBitmapListener(ItemSelectHandler(this), resourceItem, position, Ref.ObjectRef<Bitmap>(), faceFeatureType))
                        .addOnCompleteListener(TaskCompleteListener(ItemSelectHandler(this)))
                }
            }
        }
        // Three items per row.
        rv_items.layoutManager = GridLayoutManager(context, 3)
        iv_back.setOnClickListener {
            // Refreshes the categories list of every picker found one level down in each
            // top-level fragment's child manager, then has the editor close this picker.
            activity?.supportFragmentManager?.fragments?.forEach {
                // Safe calls skip null entries, and a fragment without children gives an empty
                // list.
                val childFragmentManager = it?.childFragmentManager
                val fragments = childFragmentManager?.fragments ?: emptyList()
                for (fragment in fragments) {
                    if (fragment is PickItemFragment) {
                        fragment.rv_categories.adapter?.notifyDataSetChanged()
                    }
                }
            }
            // The editor closes this picker only after the category lists are refreshed.
            editorActivity.popCategoryFragment()
        }
    }

    /**
     * Looks in the activity's fragment manager rather than this fragment's child manager, and
     * returns null when the container is empty.
     */
    private fun getCurrentFragment(): Fragment? {
        return editorActivity.supportFragmentManager.findFragmentById(R.id.fragment_container)
    }

    // The view lookup the Java listeners use; null once the view is gone.
    fun findCachedViewById(viewId: Int): View? = view?.findViewById(viewId)

    companion object {
        // Lets Java listener code read the private editorActivity field of a given picker.
        @JvmStatic
        fun getEditorActivity(fragment: PickItemFragment): EditorActivity = fragment.editorActivity

        // The editor fragment the picker places items on.
        @JvmStatic
        fun getEditorFragment(fragment: PickItemFragment): Fragment? = fragment.getCurrentFragment()
    }
}

/*
 * Base for the editor tool fragments: it inflates the subclass layout, runs its setup hooks, fills
 * and animates the bottom title bar, and wires the bar's left, right and guide buttons to
 * discardChanges, applyChanges and the guideline screen. finishEdit hands control back to the
 * hosting BaseEditorActivity, and findCachedView memoizes view lookups until the view is
 * destroyed.
 */
package com.syneno.EverlookAndroid.common.base

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.log.Logger
import com.syneno.EverlookAndroid.R
import app.bitmaps.animateShowFromBottom
import app.bitmaps.presentFromBottom
import app.bitmaps.setOnSafeClickListener
import com.syneno.EverlookAndroid.editor.EditorActivity
import com.syneno.EverlookAndroid.guideline_gif.GuidelineGifActivity

abstract class BaseEditorFragment : Fragment() {

    /**
     * Created on first use by findCachedView and emptied in onDestroyView.
     */
    private var viewCache: HashMap<Int, View?>? = null

    abstract fun getTitle(): String
    abstract fun getLayoutId(): Int

    open fun setupViews() {}

    open fun setupListeners() {}

    // The bar's right button applies the tool, the left one cancels it.
    open fun applyChanges() {}
    open fun discardChanges() {}

    /**
     * Closes the tool. Callers pass true after applying and false after cancelling.
     */
    fun finishEdit(visible: Boolean) {
        // Does nothing if the fragment is no longer attached.
        val editorActivity = activity ?: return
        (editorActivity as BaseEditorActivity).setCategoriesVisible(visible)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(getLayoutId(), container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.debug("onViewCreated BaseEditorFragment")
        // The setup hooks run before the title is set and before the buttons are wired.
        setupViews()
        setupListeners()
        view.findViewById<TextView>(R.id.tv_bottom_title_bar).text = getTitle()
        // Animate the bottom bar in once the layout has been measured
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val layout = view.findViewById<LinearLayout>(R.id.ll_bottom_title_bar)
                layout.animateShowFromBottom()
                // Removing the listener after its first call makes the bar animate only once, not
                // on every later layout pass.
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
        view.findViewById<ImageView>(R.id.bt_bottom_left).setOnSafeClickListener {
            discardChanges()
        }
        view.findViewById<ImageView>(R.id.bt_bottom_right).setOnSafeClickListener {
            applyChanges()
        }
        view.findViewById<ImageView>(R.id.bt_guide).setOnSafeClickListener {
            val activity = activity
            // The guide button does nothing when the host is not an EditorActivity.
            if (activity is EditorActivity) {
                val intent = Intent(activity, GuidelineGifActivity::class.java)
                activity.startActivity(intent)
                activity.presentFromBottom()
            }
        }
    }

    /**
     * Finds a view of this fragment's layout, caching each lookup until the view is destroyed.
     */
    open fun <T : View> findCachedView(viewId: Int): T? {
        // Kotlin's getOrPut treats a stored null as missing, so ids that are not found, or lookups
        // made while there is no view, are retried on the next call rather than cached.
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        @Suppress("UNCHECKED_CAST")
        return cache.getOrPut(viewId) { view?.findViewById(viewId) } as T?
    }

    open fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed hierarchy, so clearing the cache keeps a later
        // onCreateView from returning stale views.
        clearViewCache()
    }
}

/*
 * Hosts the editor screen: a categories bar, one pick-item fragment for the open category, and
 * editor tool fragments added over it. showCategory adds or re-shows the pick-item fragment and
 * hideCurrentFragment hides it. showFragment pushes a tool fragment, and setCategoriesVisible or
 * popCategoryFragment pop the back stack and clear currentFragment. currentFragment and
 * currentCategoryName are shared state that decide whether the next showCategory adds a fragment
 * or only shows one. Subclasses supply the layout and setup steps, which onCreate runs in a fixed
 * order, plus a loading dialog that is rebuilt on every resume.
 */
package com.syneno.EverlookAndroid.common.base

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.syneno.EverlookAndroid.R
import app.bitmaps.animateShowFromBottom
import app.dialog.ConfirmDialog
import com.syneno.EverlookAndroid.common.dialog.LoadingDialog
import app.editor.pick.PickItemFragment
import app.editor.model.BodyCategory
import app.editor.adjust.AdjustFragment
import app.editor.beard.BeardEditFragment
import app.editor.body.AbsFragment
import app.editor.body.MusclesFragment
import app.editor.bodyheight.HeightenFragment
import app.editor.brush.BrushFragment
import app.photo.editor.feature.chest.ChestFragment
import app.editor.faceaccessories.FaceAccessoriesFragment
import app.editor.facestickers.FaceStickersFragment
import app.editor.ui.filter.FilterFragment
import app.focus.FocusFragment
import app.editor.hair.HairEditFragment
import editor.haircolor.HairColorFragment
import app.editor.ui.reshape.SlimFragment
import app.editor.skin.SkinFragment
import app.editor.ads.tattoo.TattooFragment
import editor.panel.BaseActivity
import editor.panel.DialogTask
import kotlin.reflect.KClass

abstract class BaseEditorActivity : BaseActivity() {

    /**
     * The pick-item fragment of the open category; the shown code only ever sets it to a
     * PickItemFragment or to null.
     */
    var currentFragment: Fragment? = null
    /**
     * Set true by showCategory and false by hideCurrentFragment.
     */
    var isFragmentShown : Boolean = false;
    var currentCategoryName: String = ""

    abstract fun applyCategoriesVisibility(visibility: Boolean)

    abstract fun onEditorResumed(isRefreshFragment: Boolean)

    fun setCategoriesVisible(visible: Boolean) {
        applyCategoriesVisibility(visible)
        // A null name with POP_BACK_STACK_INCLUSIVE pops every back stack entry, removing all
        // editor and pick-item fragments before the categories bar animates back in. The popped
        // pick-item fragment is forgotten, as popCategoryFragment does.
        supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        currentFragment = null
        findViewById<ConstraintLayout>(R.id.ll_categories).animateShowFromBottom()
    }

    /**
     * Pops the entry named by showCategory, together with every entry pushed after it, so tool
     * fragments added by showFragment on top of the pick-item screen go as well.
     */
    fun popCategoryFragment() {
        supportFragmentManager.popBackStackImmediate(PickItemFragment.toString(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        currentFragment = null;
    }
    override fun onBackPressed() {
        val title = getString(R.string.common_dialog_title_are_you_sure)
        val message = getString(R.string.common_dialog_message_lost_project)
        val positiveText = getString(R.string.common_dialog_positive_button_want_to_quit)
        // defaultsMask 80 sets bits 16 and 64: the no button shows and has no callback.
        ConfirmDialog(
            this,
            title,
            message,
            positiveText,
            false,
            { finish() },
            null, 80
        ).show()
    }

    lateinit var handler: Handler
    lateinit var customLoading : LoadingDialog

    abstract fun getLayoutId(): Int
    abstract fun setupViews()
    abstract fun setupListeners()
    abstract fun initState(savedInstanceState: Bundle?)

    /**
     * setContentView must run before setupViews so the views it looks up exist, and initState runs
     * first so setup can use the restored state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initState(savedInstanceState)
        setupViews()
        setupListeners()
        handler = Handler(Looper.getMainLooper())
        // DialogTask runs on the main thread three seconds after creation, unless onStop clears it
        // first.
        handler.postDelayed(DialogTask(this), 3000)
    }

    override fun onPause() {
        super.onPause()
        if (::customLoading.isInitialized) customLoading.dismiss()
    }

    /**
     * A new LoadingDialog is built on every resume and dismissed in onPause, so showLoading and
     * hideLoading act on the dialog of the current foreground session.
     */
    override fun onResume() {
        super.onResume()
        customLoading = LoadingDialog(this)
    }

    override fun onStop() {
        // A null token removes every pending callback, including the delayed DialogTask, so it
        // cannot fire after the activity stops.
        handler.removeCallbacksAndMessages(null)
        super.onStop()
    }

    /**
     * The isInitialized check lets this be called before the first onResume without throwing.
     */
    fun showLoading() {
        if (::customLoading.isInitialized) customLoading.show()
    }

    fun hideLoading() {
        if (::customLoading.isInitialized) customLoading.hide()
    }

    /**
     * Hides instead of removing, so showCategory can show the same instance again for the same
     * category. It does nothing when there is no current fragment.
     */
    fun hideCurrentFragment() {
        currentFragment?.let { fragment ->
            supportFragmentManager.beginTransaction().hide(fragment).commit()
            isFragmentShown = false;
        }
    }

    /**
     * Builds a new instance of the requested tool class and adds it to fragment_container. The
     * back stack entry is unnamed, so only the null-name pop in setCategoriesVisible or the named
     * pop in popCategoryFragment removes it.
     */
    fun <T : BaseEditorFragment> showFragment(kClass: KClass<T>) {
        var fragment = when (kClass) {
            SlimFragment::class -> SlimFragment()
            HeightenFragment::class -> HeightenFragment()
            MusclesFragment::class -> MusclesFragment()
            AbsFragment::class -> AbsFragment()

            FaceAccessoriesFragment::class -> FaceAccessoriesFragment()
            FaceStickersFragment::class -> FaceStickersFragment()
            HairColorFragment::class -> HairColorFragment()
            HairEditFragment::class -> HairEditFragment()
            SkinFragment::class -> SkinFragment()

            BeardEditFragment::class -> BeardEditFragment()
            FilterFragment::class -> FilterFragment()
            AdjustFragment::class -> AdjustFragment()
            BrushFragment::class -> BrushFragment()
            FocusFragment::class -> FocusFragment()
            ChestFragment::class -> ChestFragment()
            TattooFragment::class -> TattooFragment()
            else -> null
        } as T

        supportFragmentManager.beginTransaction().apply {
            add(R.id.fragment_container, fragment, null)
            addToBackStack(null)
            commit()
        }
    }

    fun showCategory(parentCategory : BodyCategory)
    {
        val categoryName = parentCategory.name;

        // The pick-item fragment is only recreated when another category is opened
        val fragmentChanged = (currentFragment == null ||  currentCategoryName != parentCategory.name);

        if(fragmentChanged)
        {
            currentFragment = PickItemFragment().apply {
                arguments = Bundle().apply {
                    // The pick-item fragment reads the category name from this argument key.
                    putString("resource_group_type_name", categoryName)
                }
            }
            currentCategoryName = parentCategory.name;
        }

        val transaction = supportFragmentManager.beginTransaction()
        if(fragmentChanged)
        {
            transaction.add(R.id.fragment_container_for_pick_item_screen, currentFragment!!)
            // The entry is named so popCategoryFragment can pop back to it.
            transaction.addToBackStack(PickItemFragment.toString())
        }
        else {
            // Re-shows the instance that hideCurrentFragment hid.
            transaction.show(currentFragment!!)
        }
        transaction.commit()
        isFragmentShown = true
    }
}

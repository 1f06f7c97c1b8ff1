/*
 * Runs the photo editor screen. It loads the photo named by the PHOTO extra through Glide, starts
 * a new BitmapHistory with it, shows it in the main image view and runs face detection through
 * EditorPresenter once that view has been laid out. Bottom tabs switch among three tool rows,
 * while tool buttons, undo, redo and save hand off to EditorActivityAction with numeric codes. Ads
 * use fallbacks: an AdMob interstitial with a MAX interstitial behind it, and a native banner with
 * a MAX banner behind it. Saving is tracked through pendingSave, so it can continue after an ad
 * closes or after storage permission is granted.
 */
package com.syneno.EverlookAndroid.editor

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.ads.MaxInterstitialAd
import com.bumptech.glide.Glide
import com.github.javiersantos.piracychecker.PiracyChecker
import com.github.javiersantos.piracychecker.callbacks.DoNotAllowCallback
import com.github.javiersantos.piracychecker.enums.InstallerID
import com.github.javiersantos.piracychecker.enums.PiracyCheckerError
import com.github.javiersantos.piracychecker.enums.PirateApp
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase
import com.syneno.EverlookAndroid.CustomApplication
import com.syneno.EverlookAndroid.R
import com.syneno.EverlookAndroid.common.base.BaseEditorActivity
import com.syneno.EverlookAndroid.common.base.BaseEditorFragment
import app.dialog.ConfirmDialog
import com.syneno.EverlookAndroid.common.custom_view.image_editor_view.ImageEditorContainer
import com.syneno.EverlookAndroid.common.custom_view.original_image_view.OriginalImageView
import app.editor.pick.PickItemFragment
import app.bitmaps.makeGone
import app.bitmaps.makeInvisible
import app.bitmaps.makeVisible
import app.bitmaps.nativeAd
import app.bitmaps.resizeWithoutOOM
import app.bitmaps.setOnSafeClickListener
import app.editor.model.BodyCategory
import app.editor.model.EditCategory
import app.editor.model.EditTool
import com.syneno.EverlookAndroid.common.util.JNIManager
import app.editor.model.PreferenceHolder
import app.editor.model.history.BitmapActions
import app.editor.model.history.BitmapHistory
import app.editor.adjust.AdjustFragment
import app.editor.faceaccessories.FaceAccessoriesFragment
import app.editor.beard.BeardEditFragment
import app.editor.hair.HairEditFragment
import app.editor.ui.filter.FilterFragment
import app.editor.body.MusclesFragment
import app.editor.ui.reshape.SlimFragment
import com.syneno.EverlookAndroid.home.HomeActivity
import com.yalantis.ucrop.UCrop
import app.editor.ads.BannerAdListener
import app.editor.ads.EditorAdCallback
import app.editor.ads.EditorModel
import app.editor.ads.EditorView
import app.editor.ads.EditorPresenter
import app.editor.ads.FilterLoader
import app.editor.ads.MaxInterstitialListener
import app.editor.ads.PhotoLoadListener
import android.net.Uri

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import task.executor.DataManager
import timber.log.Timber

import java.io.IOException

/**
 * The presenter reaches this screen through its view property. setupViews casts that property back
 * to EditorActivity for Glide, so the presenter must be built with this activity as its view.
 */
class EditorActivity : BaseEditorActivity(), EditorView, BitmapActions {
    override fun getLayoutId(): Int = R.layout.activity_editor

    /**
     * Keeps a reference to the checker that initState builds and starts.
     */
    var piracyChecker: PiracyChecker? = null

    /**
     * Set to true when a native ad loads and never reset here. After that, refreshAdState and
     * onEditorResumed stop requesting native ads, and a native load failure no longer falls back
     * to the MAX banner.
     */
    var nativeAdLoaded = false
    /**
     * An AdMob interstitial that is loaded and ready. It stays null until a load succeeds and goes
     * back to null on a load failure. showInterstitial shows it when it is set and starts a new
     * load when it is not.
     */
    var interstitialAd: InterstitialAd? = null
    /**
     * Created on the first AdMob load failure and reused after that. Later failures only reload it
     * when it is not ready.
     */
    var maxInterstitialAd: MaxInterstitialAd? = null

    /**
     * This class only stops its auto refresh, in hideFullScreenAd and refreshAdState. Both calls
     * are null-safe.
     */
    @JvmField
    var mrecAdView: MaxAdView? = null
    /**
     * Assigned in initState. Its timer paces the interstitials: hideFullScreenAd and
     * onInterstitialDismissed restart it, and onEditorResumed reads timerExpired.
     */
    private lateinit var customApplication: CustomApplication

    /**
     * Built in setupViews. onDestroy cancels its scope, so setupViews must have run before the
     * activity is destroyed.
     */
    lateinit var editorPresenter: EditorPresenter
    lateinit var firebaseAnalytics: FirebaseAnalytics
    /**
     * showInterstitial stores this and onInterstitialDismissed invokes it. A later
     * showInterstitial call replaces it.
     */
    var pendingAction: (() -> Unit)? = null
    /**
     * Set by prepareSave. When an ad closes, this flag decides whether saving continues. It is
     * reset only after SaveImageToDevice finishes on the IO dispatcher.
     */
    var pendingSave = false
    /**
     * updateBottomTabs picks the lit tab and the visible tool row from the ordinal of this value.
     */
    var currentCategory: EditCategory = EditCategory.Body

    // Crop and rotate read the photo from cachedPath, which saveBitmapToCache writes from the
    // current history image; sourcePath stays blank so that the edited image is transformed.
    @JvmField
    var sourcePath = ""
    @JvmField
    var cachedPath = ""
    @JvmField
    val cropRequestCode = 203
    @JvmField
    var stopShowingBannerForever = false
    var fullScreenAd: NativeAd? = null
    var adShown = false
    val editorState = EditorState()
    /**
     * EditorManager is an inner class, so its members read this activity's history and call its
     * saveImageToDevice.
     */
    val editorManager = EditorManager()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Records the history image the editor state (and the detected faces) belong to.
     */
    fun saveEdit() {
        editorState.setCurrentImage(BitmapHistory.getInstance(this).bitmap)
    }

    fun prepareEdit() = saveEdit()

    /**
     * saveImageToDevice also calls this. The flag therefore stays true while storage permission is
     * being requested, and until the background save has run.
     */
    fun prepareSave() {
        pendingSave = true
    }

    /**
     * Passes the full-size history bitmap. onImageLoaded and onActivityResult instead resize it to
     * the main view's width and height before detection.
     */
    fun detectFaces() = editorPresenter.detectFacesInBitmap(BitmapHistory.getInstance(this).bitmap)

    // Loading shows until detection reports back in onFaceDetectionFinished.
    fun waitForFaces() = showLoading()

    // A picked item has been placed on the open tool.
    fun onItemApplied() {
        hideLoading()
        hideCurrentFragment()
    }

    override fun applyCategoriesVisibility(visibility: Boolean) {
        // After an apply the history image has changed, so faces found earlier no longer fit.
        if (visibility) editorState.imageChanged = true
        // Passing true lets onEditorResumed show an interstitial if the application timer has
        // expired.
        onEditorResumed(visibility)
    }

    /**
     * The companion flag is what refreshAdState checks before fading the overlay. hideFullScreenAd
     * does not clear it; only onDestroy does.
     */
    fun showFullScreenAd() {
        isFullScreenAdVisible = true
        findViewById<ConstraintLayout>(R.id.ad_view_full_screen_main_edit).makeVisible()
    }

    fun proceedAfterAd() = EditorActivityAction(28, this).invoke()

    override fun setupListeners() {
        if (JNIManager.method2FromJNI(this)) {
            findViewById<View>(R.id.view_edit_2).makeGone()
        } else {
            findViewById<View>(R.id.view_edit_2).makeVisible()
        }

        // The header back arrow runs the same branching as the system back key, described at
        // onBackPressed.
        findViewById<ImageView>(R.id.iv_back).setOnSafeClickListener {
            onBackPressed()
        }

        // Undo and redo go through EditorActivityAction. Whether these buttons respond, and which
        // icon they show, is set by the enable and disable methods further down.
        findViewById<ImageView>(R.id.undo_btn).setOnSafeClickListener {
            EditorActivityAction(30, this).invoke()
        }

        findViewById<ImageView>(R.id.redo_btn).setOnSafeClickListener {
            EditorActivityAction(0, this).invoke()
        }

        // Holding the compare button hides the edited image and reveals the original below it
        findViewById<ImageView>(R.id.compare).setOnTouchListener { _, event ->
            when (event.action) {
                // A release or a cancel shows the edited image again. Returning true keeps the
                // touch stream for this view.
                MotionEvent.ACTION_DOWN -> {
                    findViewById<OriginalImageView>(R.id.iv_main_image_activity).makeInvisible()
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    findViewById<OriginalImageView>(R.id.iv_main_image_activity).makeVisible()
                }
            }
            true
        }

        // The three tab icons only change currentCategory and redraw the tabs. They open no tool.
        findViewById<ImageView>(R.id.iv_body).setOnSafeClickListener {
            currentCategory = EditCategory.Body
            updateBottomTabs()
        }

        findViewById<ImageView>(R.id.iv_beauty).setOnSafeClickListener {
            currentCategory = EditCategory.Beauty
            updateBottomTabs()
        }

        findViewById<ImageView>(R.id.iv_adjust).setOnSafeClickListener {
            currentCategory = EditCategory.Adjust
            updateBottomTabs()
        }

        // The filter and stickers buttons first switch to the Adjust tab if it is not already
        // active, so the adjust row is showing when their action runs. The check skips a redraw
        // when Adjust is already current.
        findViewById<ImageView>(R.id.iv_filter).setOnSafeClickListener {
            if (currentCategory != EditCategory.Adjust) {
                currentCategory = EditCategory.Adjust
                updateBottomTabs()
            }
            EditorActivityAction(4, this).invoke()
        }

        findViewById<ImageView>(R.id.iv_stickers).setOnSafeClickListener {
            if (currentCategory != EditCategory.Adjust) {
                currentCategory = EditCategory.Adjust
                updateBottomTabs()
            }
            EditorActivityAction(5, this).invoke()
        }

        // Each tool button passes its own fixed code to EditorActivityAction. No two buttons in
        // this class share a code.
        findViewById<LinearLayout>(R.id.bt_muscles).setOnSafeClickListener {
            EditorActivityAction(6, this).invoke()
        }

        findViewById<LinearLayout>(R.id.bt_slim).setOnSafeClickListener {
            EditorActivityAction(7, this).invoke()
        }

        findViewById<LinearLayout>(R.id.bt_height).setOnSafeClickListener {
            EditorActivityAction(8, this).invoke()
        }

        findViewById<LinearLayout>(R.id.bt_abs).setOnSafeClickListener {
            EditorActivityAction(10, this).invoke()
        }

        findViewById<LinearLayout>(R.id.bt_chest).setOnSafeClickListener {
            EditorActivityAction(11, this).invoke()
        }

        findViewById<LinearLayout>(R.id.bt_tatoo).setOnSafeClickListener {
            EditorActivityAction(12, this).invoke()
        }

        findViewById<LinearLayout>(R.id.bt_accessories).setOnSafeClickListener {
            EditorActivityAction(13, this).invoke()
        }

        findViewById<LinearLayout>(R.id.bt_hair_color).setOnSafeClickListener {
            EditorActivityAction(14, this).invoke()
        }

        findViewById<LinearLayout>(R.id.bt_hair).setOnSafeClickListener {
            EditorActivityAction(15, this).invoke()
        }

        findViewById<LinearLayout>(R.id.bt_skin).setOnSafeClickListener {
            EditorActivityAction(16, this).invoke()
        }

        findViewById<LinearLayout>(R.id.bt_bread).setOnSafeClickListener {
            EditorActivityAction(17, this).invoke()
        }

        findViewById<LinearLayout>(R.id.bt_adjust).setOnSafeClickListener {
            EditorActivityAction(18, this).invoke()
        }

        findViewById<LinearLayout>(R.id.bt_brush).setOnSafeClickListener {
            EditorActivityAction(19, this).invoke()
        }

        findViewById<LinearLayout>(R.id.bt_focus).setOnSafeClickListener {
            EditorActivityAction(21, this).invoke()
        }

        findViewById<LinearLayout>(R.id.bt_crop).setOnSafeClickListener {
            EditorActivityAction(22, this).invoke()
        }

        findViewById<LinearLayout>(R.id.bt_rotate).setOnSafeClickListener {
            EditorActivityAction(23, this).invoke()
        }

        // In this dialog, cancel runs an action code, while confirm finishes the activity at once,
        // with no cache write and no ad.
        findViewById<TextView>(R.id.bt_cancel_dialog_main_edit).setOnSafeClickListener {
            EditorActivityAction(20, this).invoke()
        }

        findViewById<TextView>(R.id.bt_confirm_dialog_main_edit).setOnSafeClickListener {
            finish()
        }

        // The cancel button of the normal quit dialog only hides that dialog.
        findViewById<TextView>(R.id.bt_cancel_dialog_main_edit_normal).setOnSafeClickListener {
            findViewById<ConstraintLayout>(R.id.dialog_quit_main_edit_normal).makeInvisible()
        }

        // Confirming quit first writes the history image to cachedPath. Then, on the main thread,
        // it shows an interstitial whose close action finishes the activity. When no ad is ready,
        // showInterstitial runs finish at once through onInterstitialDismissed.
        findViewById<TextView>(R.id.bt_confirm_dialog_main_edit_normal).setOnSafeClickListener {
            saveBitmapToCache {
                showInterstitial(this, { finish() }, 1)
            }
        }

        // pendingSave is set before the action runs. If an ad then closes, onInterstitialDismissed
        // or hideFullScreenAd continues with saveImageToDevice.
        findViewById<ImageView>(R.id.iv_save).setOnSafeClickListener {
            prepareSave()
            EditorActivityAction(27, this).invoke()
        }

        // Closing the full-screen ad goes through the fade-out in hideFullScreenAd, which also
        // resumes any pending save.
        findViewById<ImageView>(R.id.bt_close_ad_full).setOnSafeClickListener {
            hideFullScreenAd()
        }

        findViewById<RelativeLayout>(R.id.bt_get_premium_home).setOnSafeClickListener {
            EditorActivityAction(29, this).invoke()
        }
    }

    /**
     * Every icon is reset to the inactive colour and every row is hidden, then the one matching
     * currentCategory is lit and shown. Ordinal 0 or 4 selects body, 1 selects beauty and 2
     * selects adjust. Any other ordinal leaves all icons inactive and all rows hidden.
     */
    fun updateBottomTabs() {
        findViewById<ImageView>(R.id.iv_body).setColorFilter(
            ContextCompat.getColor(this, R.color.colorButtonInactiveHome))
        findViewById<ImageView>(R.id.iv_beauty).setColorFilter(
            ContextCompat.getColor(this, R.color.colorButtonInactiveHome))
        findViewById<ImageView>(R.id.iv_adjust).setColorFilter(
            ContextCompat.getColor(this, R.color.colorButtonInactiveHome))
        findViewById<HorizontalScrollView>(R.id.hsv_body).makeGone()
        findViewById<HorizontalScrollView>(R.id.hsv_beauty).makeGone()
        findViewById<HorizontalScrollView>(R.id.hsv_adjust).makeGone()

        when (currentCategory.ordinal) {
            0, 4 -> {
                findViewById<ImageView>(R.id.iv_body).setColorFilter(
                    ContextCompat.getColor(this, R.color.colorButtonActive))
                findViewById<HorizontalScrollView>(R.id.hsv_body).makeVisible()
            }
            1 -> {
                findViewById<ImageView>(R.id.iv_beauty).setColorFilter(
                    ContextCompat.getColor(this, R.color.colorButtonActive))
                findViewById<HorizontalScrollView>(R.id.hsv_beauty).makeVisible()
            }
            2 -> {
                findViewById<ImageView>(R.id.iv_adjust).setColorFilter(
                    ContextCompat.getColor(this, R.color.colorButtonActive))
                findViewById<HorizontalScrollView>(R.id.hsv_adjust).makeVisible()
            }
        }
    }

    fun hideFullScreenAd() {
        // The overlay fades to alpha 0 over 400 ms. Cleanup waits for onAnimationEnd, so the view
        // is not hidden mid-fade. Cleanup then stops MREC refresh, hides its frame, restarts the
        // application timer and resumes a pending save.
        findViewById<ConstraintLayout>(R.id.ad_view_full_screen_main_edit).animate().alpha(0.0f)
            .setDuration(400L).setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    findViewById<ConstraintLayout>(R.id.ad_view_full_screen_main_edit).makeInvisible()
                    mrecAdView?.stopAutoRefresh()
                    findViewById<FrameLayout>(R.id.mrec_ad_view).makeGone()
                    customApplication.startTimer()
                    if (pendingSave) {
                        saveImageToDevice()
                    }
                }
            })
        // The native panel slides down by the overlay's current height over the same 400 ms. For
        // example, an overlay 1920 px tall moves the panel to translationY 1920f, below the
        // overlay's own area.
        findViewById<ConstraintLayout>(R.id.ad_native_full_screen).animate()
            .translationY(findViewById<ConstraintLayout>(R.id.ad_view_full_screen_main_edit).height.toFloat())
            .setDuration(400L)
    }

    /**
     * Runs after an interstitial closes, and showInterstitial also calls it directly when no ad is
     * ready. The stored action runs first. Then a pending save continues; otherwise the timer
     * restarts and the next AdMob interstitial is requested. When a save is pending, neither the
     * restart nor the reload happens here.
     */
    fun onInterstitialDismissed() {
        firebaseAnalytics.logEvent("show_interstitial_ads") {
            param(FirebaseAnalytics.Param.ITEM_ID, "show_interstitial_ads")
        }
        pendingAction?.invoke()
        if (pendingSave) {
            saveImageToDevice()
        } else {
            customApplication.startTimer()
            loadAdmobInterstitial()
        }
    }

    /**
     * Clears the loading state started by waitForFaces. If a face tool is open, its editor
     * container receives the presenter's faces. saveEdit runs first, so EditorState.imageChanged
     * is false once those faces are applied. faces must be non-null by the time this runs. For any
     * other fragment, or none, only the loading state is cleared.
     */
    override fun onFaceDetectionFinished() {
        hideLoading()
        val fragment = currentFragment()
        if (fragment != null) {
            when (fragment) {
                is FaceAccessoriesFragment -> {
                    fragment.editorActivity.saveEdit()
                    fragment.requireView().findViewById<ImageEditorContainer>(R.id.image_editor_container_face_accessories)
                        .setFaces(fragment.editorActivity.editorPresenter.faces!!)
                    fragment.editorActivity.showCategory(BodyCategory.ACCESSORIES)
                }
                is HairEditFragment -> {
                    (fragment.activity as EditorActivity).saveEdit()
                    fragment.requireView().findViewById<ImageEditorContainer>(R.id.image_editor_container_face_hair)
                        .setFaces((fragment.activity as EditorActivity).editorPresenter.faces!!)
                }
                is BeardEditFragment -> {
                    (fragment.requireActivity() as EditorActivity).saveEdit()
                    fragment.requireView().findViewById<ImageEditorContainer>(R.id.image_editor_container_face_beard)
                        .setFaces((fragment.requireActivity() as EditorActivity).editorPresenter.faces!!)
                }
            }
        }
    }

    /**
     * Returns whichever fragment sits in fragment_container, or null when no tool is open. The
     * pick-item screen lives in a separate container, which onBackPressed checks on its own.
     */
    fun currentFragment(): Fragment? {
        val fragment =
            supportFragmentManager.findFragmentById(R.id.fragment_container)
        return fragment
    }

    /**
     * Analytics and the application object are assigned here, before any listener or ad method
     * uses them. The body tab icon starts out lit.
     */
    override fun initState(savedBundle: Bundle?) {
        firebaseAnalytics = Firebase.analytics
        customApplication = application as CustomApplication

        findViewById<ImageView>(R.id.iv_body).setColorFilter(
            ContextCompat.getColor(this, R.color.colorButtonActive))

        findViewById<TextView>(R.id.text_view).setText(JNIManager.key35FromJNI())

        // The checker combines Google Play licensing with a Google Play installer check. On a
        // disallow result, runOnUiThread posts the view change to the main thread, whichever
        // thread reports.
        val checker = PiracyChecker(this)
            .enableGooglePlayLicensing(JNIManager.key5FromJNI())
            .enableInstallerId(InstallerID.GOOGLE_PLAY)
        checker.f = true
        checker.doNotAllowCallback(object : DoNotAllowCallback {
            override fun doNotAllow(error: PiracyCheckerError, app: PirateApp?) {
                runOnUiThread { findViewById<ConstraintLayout>(R.id.view_edit_1).makeVisible() }
            }
        })
        piracyChecker = checker
        checker.start()
    }

    /**
     * The presenter is created before the image load, because the load listener and the failure
     * path both go through it.
     */
    override fun setupViews() {
        val editorModel = EditorModel()
        editorPresenter = EditorPresenter(this, editorModel)

        val photoPath = intent.getStringExtra("PHOTO")
        if (photoPath != null) {
            this.photoPath = photoPath
        }
        if (photoPath == null) {
            editorPresenter.view.onImageLoadFailed()
        } else {
            val path = if (photoPath.contains("sample/")) "file:///android_asset/$photoPath" else photoPath
            Glide.with(editorPresenter.view as EditorActivity)
                .asBitmap()
                .load(path)
                .listener(PhotoLoadListener(editorPresenter))
                .submit()
        }

        // The opening tab is taken from the static HomeActivity.selectedCategory.
        currentCategory = HomeActivity.selectedCategory
        updateBottomTabs()
    }

    /**
     * Only RESULT_OK results are handled. Gallery and crop results need a data URI. UCrop results
     * return silently when UCrop.getOutput gives nothing. Both paths decode the URI through
     * MediaStore, put a mutable ARGB_8888 copy into the history with false as the second argument
     * (onImageLoaded passes true), show it, and detect faces on a copy resized to the main view's
     * size.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == requestCodeGallery || requestCode == cropRequestCode) {
                if (data != null && data.data != null) {
                    val imageUri = data.data
                    val bitmap = MediaStore.Images.Media.getBitmap(contentResolver, imageUri)
                    val mutableCopy = bitmap.copy(Bitmap.Config.ARGB_8888, true)
                    BitmapHistory.getInstance(this)
                        .updateBitmap(mutableCopy, false)
                    findViewById<OriginalImageView>(R.id.iv_main_image_activity).setBitmap(mutableCopy)
                    val width = findViewById<OriginalImageView>(R.id.iv_main_image_activity).width
                    val height = findViewById<OriginalImageView>(R.id.iv_main_image_activity).height
                    editorPresenter.detectFaces(mutableCopy.resizeWithoutOOM(width, height), width, height)
                }
            } else if (requestCode == UCrop.REQUEST_CROP) {
                val imageUri = (if (data != null) UCrop.getOutput(data) else null) ?: return
                val bitmap = MediaStore.Images.Media.getBitmap(contentResolver, imageUri)
                val mutableCopy = bitmap.copy(Bitmap.Config.ARGB_8888, true)
                BitmapHistory.getInstance(this)
                        .updateBitmap(mutableCopy, false)
                findViewById<OriginalImageView>(R.id.iv_main_image_activity).setBitmap(mutableCopy)
                val width = findViewById<OriginalImageView>(R.id.iv_main_image_activity).width
                val height = findViewById<OriginalImageView>(R.id.iv_main_image_activity).height
                editorPresenter.detectFaces(mutableCopy.resizeWithoutOOM(width, height), width, height)
            }
        }
    }

    /**
     * Each call starts a new AdMob load. On success the ad is stored and given an
     * EditorAdCallback. The callback object implements EditorAdHolder, so EditorAdCallback can
     * reach this activity through it. On failure the MAX interstitial is built once with its
     * listener and loaded; later failures reload it only when it is not ready.
     */
    fun loadAdmobInterstitial() {
        val adRequest = AdRequest.Builder().build()

        InterstitialAd.load(
            this,
            JNIManager.key1FromJNI(), adRequest,
            object : InterstitialAdLoadCallback(), EditorAdHolder {
                override val editorActivity get() = this@EditorActivity

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Timber.d("qktest Admob Inter load fail: $adError")
                    interstitialAd = null

                    if (maxInterstitialAd == null) {
                        Timber.d("qktest: Interstitial Max start load")
                        maxInterstitialAd = MaxInterstitialAd(
                            JNIManager.key16FromJNI(),
                            this@EditorActivity
                        )
                        maxInterstitialAd?.setListener(MaxInterstitialListener(this@EditorActivity))
                        loadMaxInterstitial()
                    } else {
                        if (!maxInterstitialAd!!.isReady) loadMaxInterstitial()
                    }
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    Timber.d("qktest Admob Inter loaded")
                    this@EditorActivity.interstitialAd = interstitialAd
                    interstitialAd.setFullScreenContentCallback(EditorAdCallback(this))
                }
            })
    }

    /**
     * Does nothing while maxInterstitialAd is still null.
     */
    fun loadMaxInterstitial() {
        maxInterstitialAd?.loadAd()
    }

    /**
     * Requests one native ad for the banner slot, with an ad unit from JNIManager.key2FromJNI. The
     * ad listener below decides whether the MAX banner is needed instead.
     */
    fun loadNativeAd() {
        val builder = AdLoader.Builder(this, JNIManager.key2FromJNI())

        builder.forNativeAd { ad: NativeAd ->
            if (isDestroyed || isFinishing || isChangingConfigurations) {
                ad.destroy()
                return@forNativeAd
            }
            // Only one native ad is kept alive at a time
            nativeAd?.destroy()
            nativeAd = ad
            // The layout is inflated with no parent, filled, and then swapped in as the only child
            // of the container, so repeat loads do not stack views.
            val adView = layoutInflater
                .inflate(R.layout.ad_unified_banner, null) as NativeAdView
            populateNativeAdView(ad, adView)

            findViewById<LinearLayout>(R.id.ad_view_editor_activity_container).removeAllViews()
            findViewById<LinearLayout>(R.id.ad_view_editor_activity_container).addView(adView)
        }
        val videoOptionsBuilder = VideoOptions.Builder()
        // Video ads start muted.
        videoOptionsBuilder.setStartMuted(true)
        val videoOptions = videoOptionsBuilder.build()

        val adOptionsBuilder = NativeAdOptions.Builder()
        adOptionsBuilder.setVideoOptions(videoOptions)
        adOptionsBuilder.setMediaAspectRatio(2)
        adOptionsBuilder.setAdChoicesPlacement(2)

        builder.withNativeAdOptions(adOptionsBuilder.build())

        // A failure logs the error's domain, code and message. A success sets nativeAdLoaded and
        // hides the MAX banner view.
        builder.withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                Timber.e(
                    "qktest3 domain: ${loadAdError.domain}, " +
                            "code: ${loadAdError.code}, " +
                            "message: ${loadAdError.message}\""
                )

                // Fall back to the MAX banner when no native ad could be loaded
                if (!nativeAdLoaded) {
                    loadMaxBanner()
                }
            }

            override fun onAdLoaded() {
                Timber.d("qktest3 Ad Native Loaded")
                nativeAdLoaded = true
                findViewById<MaxAdView>(R.id.banner_ad_view_max).makeGone()
            }
        })

        val adLoader = builder.build()
        adLoader.loadAd(AdRequest.Builder().build())
    }

    /**
     * The listener is attached before loadAd, so it receives the result of this load.
     */
    fun loadMaxBanner() {
        Timber.d("qktest3: BANNER LOAD")
        findViewById<MaxAdView>(R.id.banner_ad_view_max).setListener(BannerAdListener(this))
        findViewById<MaxAdView>(R.id.banner_ad_view_max).loadAd()
    }

    /**
     * The asset views are registered on the NativeAdView before they are filled, and setNativeAd
     * comes last, after registration and filling. The headline is always set. A missing
     * call-to-action is made INVISIBLE, keeping its space, while a missing icon is made GONE.
     */
    fun populateNativeAdView(ad: NativeAd, adView: NativeAdView) {
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)
        adView.starRatingView = adView.findViewById(R.id.ad_stars)

        (adView.headlineView as TextView).text = ad.headline

        if (ad.callToAction == null) {
            adView.callToActionView?.visibility = View.INVISIBLE
        } else {
            adView.callToActionView?.visibility = View.VISIBLE
            (adView.callToActionView as Button).text = ad.callToAction
        }

        if (ad.icon == null) {
            adView.iconView?.visibility = View.GONE
        } else {
            (adView.iconView as ImageView).setImageDrawable(ad.icon?.drawable)
            adView.iconView?.visibility = View.VISIBLE
        }

        // The body text is only shown when there is no star rating
        if (ad.starRating == null) {
            adView.starRatingView?.visibility = View.GONE
            if (ad.body == null) {
                adView.bodyView?.visibility = View.GONE
            } else {
                adView.bodyView?.visibility = View.VISIBLE
                (adView.bodyView as TextView).text = ad.body
            }
        } else {
            (adView.starRatingView as RatingBar).rating = ad.starRating!!.toFloat()
            adView.starRatingView?.visibility = View.VISIBLE
        }

        adView.setNativeAd(ad)
    }

    /**
     * Back is handled in priority order. First comes an open pick-item screen, but only while
     * isFragmentShown: its own back arrow is clicked so that fragment's close logic runs. Next
     * comes an open tool fragment, each type with its own close path. Last, the normal quit dialog
     * is toggled. super is never called, so back never finishes the activity by itself.
     */
    override fun onBackPressed() {
        val pickFragment = supportFragmentManager.findFragmentById(R.id.fragment_container_for_pick_item_screen)
        if (pickFragment != null && pickFragment is PickItemFragment && isFragmentShown) {
            val pickItemFragment =
                supportFragmentManager.findFragmentById(R.id.fragment_container_for_pick_item_screen) as PickItemFragment

            pickItemFragment.view?.findViewById<ImageView>(R.id.iv_back)?.performClick()
        } else if (currentFragment() != null) {
            when (val fragment = currentFragment()) {
                is SlimFragment -> fragment.discardChanges()
                is MusclesFragment -> {
                    fragment.closeOnBack()
                }
                is AdjustFragment -> fragment.closeOnBack()
                else -> {
                    setCategoriesVisible(false)
                }
            }
        } else if (findViewById<ConstraintLayout>(R.id.dialog_quit_main_edit_normal).visibility == View.VISIBLE) {
            findViewById<ConstraintLayout>(R.id.dialog_quit_main_edit_normal).makeInvisible()
        } else {
            findViewById<ConstraintLayout>(R.id.dialog_quit_main_edit_normal).makeVisible()
        }
    }

    /**
     * 1001 is the request code used in saveImageToDevice. When it is granted, the save is retried;
     * a denial triggers nothing more here.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            1001 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveImageToDevice()
                }
            }
        }
    }

    fun saveBitmapToCache(onSaved: () -> Unit) {
        // The history image is written to cachedPath off the main thread. SaveBitmapToCache then
        // switches the callback to the main thread, because the one given from the quit dialog
        // shows an ad and crop and rotate start screens.
        CoroutineScope(Dispatchers.IO).launch {
            SaveBitmapToCache(this@EditorActivity, onSaved).invokeSuspend()
        }
    }

    /**
     * Marks the save as pending, then checks storage permission. If it is granted,
     * SaveImageToDevice runs on the IO dispatcher and clears pendingSave afterwards, from that
     * background thread. If not, API 23 and later ask for the permission with code 1001, and
     * onRequestPermissionsResult retries this method after a grant. Below API 23 this branch
     * requests nothing.
     */
    fun saveImageToDevice() {
        prepareSave()
        try {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
            ) {
                CoroutineScope(Dispatchers.IO).launch {
                    SaveImageToDevice(this@EditorActivity).invokeSuspend()
                    pendingSave = false
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(
                            this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                        != PackageManager.PERMISSION_GRANTED
                    ) {
                        ActivityCompat.requestPermissions(
                            this,
                            arrayOf(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ),
                            1001
                        )
                    }
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * With the key8 preference true, a visible full-screen ad is faded out, the banner area is
     * hidden, and both the MAX banner and the MREC stop refreshing. The banner area is made
     * INVISIBLE while isFullScreenAdVisible is set, and GONE otherwise. With key8 false (the
     * default), an AdMob interstitial is preloaded when key13 is true (its default) and none is
     * held, and a native ad is requested until one has loaded.
     */
    override fun refreshAdState() {
        if (PreferenceHolder.preferences.getBoolean(JNIManager.key8FromJNI(), false)) {
            if (isFullScreenAdVisible) {
                if (findViewById<ConstraintLayout>(R.id.ad_view_full_screen_main_edit).visibility == View.VISIBLE) hideFullScreenAd()

                findViewById<ConstraintLayout>(R.id.ads_banner_view).makeInvisible()
            } else {
                findViewById<ConstraintLayout>(R.id.ads_banner_view).makeGone()
            }
            findViewById<MaxAdView>(R.id.banner_ad_view_max).stopAutoRefresh()
            mrecAdView?.stopAutoRefresh()
        } else {
            if (PreferenceHolder.preferences.getBoolean(JNIManager.key13FromJNI(), true)) {
                if (interstitialAd == null) {
                    loadAdmobInterstitial()
                }
            }
            if (!nativeAdLoaded) loadNativeAd()
        }

        // The watermark follows key8 the same way: shown while key8 is false, hidden once it is
        // true.
        if (!PreferenceHolder.preferences.getBoolean(JNIManager.key8FromJNI(), false)) {
            findViewById<OriginalImageView>(R.id.iv_main_image_activity).overlay.watermarkView.makeVisible()
        } else {
            findViewById<OriginalImageView>(R.id.iv_main_image_activity).overlay.watermarkView.makeInvisible()
        }
    }

    val requestCodeGallery = 101

    /**
     * The ad state is re-evaluated each time the screen becomes visible again, so a preference
     * change made elsewhere shows up on return.
     */
    override fun onStart() {
        super.onStart()

        refreshAdState()
    }

    /**
     * Updates only the main view; the history is left as it is.
     */
    override fun showBitmap(original: Bitmap) {
        findViewById<OriginalImageView>(R.id.iv_main_image_activity).setBitmap(original)
    }

    /**
     * Takes the PHOTO extra when there is one and stays empty otherwise.
     */
    var photoPath = ""
    var outputPath = ""

    /**
     * The presenter's scope is cancelled so its coroutines stop with the screen. The full-screen
     * flag lives in the companion object and outlives the activity, so it is cleared here.
     */
    override fun onDestroy() {
        editorPresenter.scope.cancel(null)
        isFullScreenAdVisible = false
        super.onDestroy()
    }

    override fun onImageLoaded(bitmap: Bitmap) {
        // Start a fresh history for the new image
        BitmapHistory.cachedValue = null
        BitmapHistory.getInstance(this).updateBitmap(bitmap, true)
        val historyBitmap: Bitmap = BitmapHistory.getInstance(this).bitmap

        findViewById<OriginalImageView>(R.id.iv_main_image_activity).setBitmap(historyBitmap)

        // The history and main view are updated first. The early return comes before the Glide
        // call, because Glide rejects a load started for a destroyed activity.
        if (isDestroyed || isFinishing) {
            return
        }
        // A second view keeps the loaded image exactly as it was loaded.
        Glide.with(this).load(historyBitmap).into(findViewById<ImageView>(R.id.iv_original_image_without_changing))

        // The thumbnail list is reset to empty before FilterLoader runs on DataManager with the
        // new history bitmap.
        editorPresenter.view.onFiltersLoaded(false)
        editorPresenter.filterThumbnails = ArrayList()
        DataManager.getInstance()
            .execute(FilterLoader(editorPresenter, historyBitmap))
        val mainImageView = findViewById<OriginalImageView>(R.id.iv_main_image_activity)
        // Detection waits for a layout pass so the main view has a real width and height to resize
        // the bitmap to. The listener removes itself at the end, so detection and the watermark
        // update run only once per loaded image.
        mainImageView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val showWatermark: Boolean = !PreferenceHolder.preferences
                    .getBoolean(JNIManager.key8FromJNI(), false)
                // The overlay is shown only while the key8 preference is off
                if (showWatermark) findViewById<OriginalImageView>(R.id.iv_main_image_activity).overlay.watermarkView.makeVisible() else
                    findViewById<OriginalImageView>(R.id.iv_main_image_activity).overlay.watermarkView.makeInvisible()

                val width = findViewById<OriginalImageView>(R.id.iv_main_image_activity).width
                val height = findViewById<OriginalImageView>(R.id.iv_main_image_activity).height
                val image = BitmapHistory.getInstance(this@EditorActivity).bitmap.resizeWithoutOOM(width, height)

                editorPresenter.detectFaces(
                    image,
                    width,
                    height
                )
                findViewById<OriginalImageView>(R.id.iv_main_image_activity).viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    /**
     * Each of these four methods sets isEnabled, so a disabled button ignores clicks, and swaps in
     * the matching icon. Together they keep each button's look in step with whether it responds.
     */
    override fun enableRedo() {
        val redoButton = findViewById<ImageView>(R.id.redo_btn)
        redoButton.isEnabled = true
        redoButton.setImageResource(R.drawable.ic_redo_enable)
    }

    override fun disableRedo() {
        val redoButton = findViewById<ImageView>(R.id.redo_btn)
        redoButton.isEnabled = false
        redoButton.setImageResource(R.drawable.ic_redo_disable)
    }

    override fun enableUndo() {
        val undoButton = findViewById<ImageView>(R.id.undo_btn)
        undoButton.isEnabled = true
        undoButton.setImageResource(R.drawable.ic_undo_enable)
    }

    override fun disableUndo() {
        val undoButton = findViewById<ImageView>(R.id.undo_btn)
        undoButton.isEnabled = false
        undoButton.setImageResource(R.drawable.ic_undo_disable)
    }

    /**
     * Acts only when isVisible is true and the filter tool is the open fragment, by calling
     * selectFilter on it. In every other case it does nothing.
     */
    override fun onFiltersLoaded(isVisible: Boolean) {
        val fragment = currentFragment()
        if (isVisible && fragment != null && fragment is FilterFragment) {
            fragment.selectFilter("")
        }
    }

    /**
     * The dialog's positive button finishes the activity and returns to the previous screen, since
     * nothing else can be done without an image.
     */
    override fun onImageLoadFailed() {
        val title = getString(R.string.common_dialog_title_sth_wrong)
        val message = getString(R.string.common_dialog_message_can_not_load_image)
        val positive = getString(R.string.common_dialog_positive_button_back_to_home)
        ConfirmDialog(this, title, message, positive, false, { finish() }).show()
    }

    /**
     * With isRefreshFragment true, an expired application timer and key8 false, an interstitial is
     * shown with no follow-up action. Whatever the argument, a native ad is requested if none has
     * loaded and key8 is false, and the main view is reset to the latest history bitmap.
     */
    override fun onEditorResumed(isRefreshFragment: Boolean) {
        if (isRefreshFragment) {
            if (customApplication.timerExpired) {
                if (!PreferenceHolder.preferences.getBoolean(JNIManager.key8FromJNI(), false)) {
                    showInterstitial(this, null, 1)
                }
            }
        }
        PreferenceHolder.preferences.getBoolean(JNIManager.key13FromJNI(), true)
        if (!PreferenceHolder.preferences.getBoolean(JNIManager.key8FromJNI(), false)) {
            if (!nativeAdLoaded)
                loadNativeAd()
        }
        findViewById<OriginalImageView>(R.id.iv_main_image_activity).setBitmap(BitmapHistory.getInstance(this).bitmap)
    }

    /**
     * saveEdit is posted to the main looper with a 1000 ms delay, so it runs one second after the
     * pause.
     */
    override fun onPause() {
        super.onPause()

        Handler(Looper.getMainLooper()).postDelayed({
            saveEdit()
        }, 1000)
    }

    /**
     * Lets ad callbacks created inside this activity expose it, as the AdMob load callback does
     * for EditorAdCallback.
     */
    interface EditorAdHolder {
        val editorActivity: EditorActivity
    }

    /**
     * imageChanged is set by applyCategoriesVisibility(true) and cleared through saveEdit, which
     * calls setCurrentImage. saveEdit runs from onFaceDetectionFinished, from onPause after its
     * delay, and through prepareEdit.
     */
    class EditorState {
        // True once the history image differs from the one the faces were detected on.
        var imageChanged = false
        var finishRequested = false

        // The faces now belong to this image.
        @Suppress("UNUSED_PARAMETER")
        fun setCurrentImage(bitmap: Bitmap) {
            imageChanged = false
        }
    }

    inner class EditorManager {
        // The image counts as modified once the history holds more than the loaded photo.
        val isModified: Boolean
            get() = BitmapHistory.getInstance(this@EditorActivity).canUndo()

        /**
         * Takes the same save path as the save button's follow-up: pendingSave is set, then the
         * permission check, then the background write.
         */
        fun saveChanges() = saveImageToDevice()
    }

    /**
     * These members are static, so they are shared by every EditorActivity instance and outlive
     * each one.
     */
    companion object {
        var isFullScreenAdVisible = false

        var currentMode: EditTool = EditTool.None

        @JvmStatic
        fun showInterstitial(
            activity: EditorActivity, onClosed: (() -> Unit)?,
            integer: Int
        ) {
            // The given action replaces any earlier one; onInterstitialDismissed runs it once the
            // ad has closed, or at once when no ad is ready.
            activity.pendingAction = onClosed
            Timber.d("qktest3: interstitialAds: " + activity.interstitialAd)

            // Present the ad.
            if (activity.interstitialAd != null) {
                activity.interstitialAd!!.show(activity)
            } else {
                // With no AdMob ad held, a new AdMob load starts, and a MAX ad is shown instead if
                // it is ready. For example, on a first call with nothing loaded, interstitialAd
                // and maxInterstitialAd are both null, so the stored action runs at once through
                // onInterstitialDismissed.
                activity.loadAdmobInterstitial()

                if (activity.maxInterstitialAd != null) {
                    if (activity.maxInterstitialAd!!.isReady) {
                        activity.maxInterstitialAd?.showAd()
                        return
                    }
                }
                // No ad ready: continue as if one had been closed
                activity.onInterstitialDismissed()
            }
        }
    }
}

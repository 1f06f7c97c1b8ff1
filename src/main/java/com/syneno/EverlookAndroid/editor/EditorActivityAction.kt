/*
 * Maps integer action codes from the editor screen to effects on an EditorActivity. These effects
 * are undo and redo on the BitmapHistory singleton, switching the bottom tab category, showing or
 * hiding the quit dialogs, opening a tool fragment, and finishing, saving or leaving for the shop.
 * Most tool branches log a Firebase Analytics event, set the static EditorActivity.currentMode
 * when the tool has an EditTool value, and then call showFragment. Rotate and crop instead call
 * prepareEdit and pass a callback to saveBitmapToCache. Code 27 chooses between an interstitial,
 * an MREC over a blurred snapshot of the editor, or proceedAfterAd, based on whether the edit was
 * modified and on a stored preference.
 */
package com.syneno.EverlookAndroid.editor

import android.content.Intent
import android.os.Build
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.ads.MaxAdView
import com.applovin.sdk.AppLovinSdkUtils
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase
import com.syneno.EverlookAndroid.R
import com.syneno.EverlookAndroid.common.util.JNIManager
import com.syneno.EverlookAndroid.shop.ShopActivity
import app.editor.ads.CropCallback
import app.editor.ads.FadeInListener
import app.editor.ads.MrecAdListener
import app.editor.ads.RotateCallback
import app.editor.bodyheight.HeightenFragment
import app.editor.ads.tattoo.TattooFragment
import app.editor.adjust.AdjustFragment
import app.editor.beard.BeardEditFragment
import app.editor.body.AbsFragment
import app.editor.body.MusclesFragment
import app.editor.brush.BrushFragment
import app.photo.editor.feature.chest.ChestFragment
import app.editor.faceaccessories.FaceAccessoriesFragment
import app.editor.facestickers.FaceStickersFragment
import app.editor.hair.HairEditFragment
import editor.haircolor.HairColorFragment
import app.editor.skin.SkinFragment
import app.editor.ui.filter.FilterFragment
import app.editor.ui.reshape.SlimFragment
import app.focus.FocusFragment
import app.editor.model.EditCategory
import app.editor.model.EditTool
import app.editor.model.PreferenceHolder
import app.editor.model.history.BitmapHistory
import app.bitmaps.makeInvisible
import app.bitmaps.makeVisible
import app.bitmaps.presentFromBottom
import at.favre.lib.dali.Dali

/**
 * The action is a zero-argument function, so it fits any () -> Unit callback slot. The context is
 * typed Any and is cast to EditorActivity on every call, so invoking it with any other object
 * throws ClassCastException.
 */
class EditorActivityAction(val typeId: Int, val context: Any) : () -> Unit {
    override fun invoke() {
        val context = context as EditorActivity
        // Codes with no branch, such as 31 or a negative value, fall into the empty else and do
        // nothing.
        when (typeId) {
            0 -> {
                // Redo steps the shared history forward first, then marks the editor state's
                // imageChanged flag.
                BitmapHistory.getInstance(context).redo()
                context.editorState.imageChanged = true
                Unit
            }

            25 -> {
                // Code 25 hides the plain quit dialog, and code 9 shows that same view. Code 20
                // hides the other quit dialog layout.
                context.findViewById<ConstraintLayout>(R.id.dialog_quit_main_edit_normal)
                    .makeInvisible()
                Unit
            }

            20 -> {
                context.findViewById<ConstraintLayout>(R.id.dialog_quit_main_edit)
                    .makeInvisible()
                Unit
            }

            3 -> {
                // Codes 1, 2 and 3 select the Body, Beauty and Adjust categories. The category is
                // assigned before updateBottomTabs, so the tab refresh reads the new value.
                context.currentCategory = EditCategory.Adjust
                context.updateBottomTabs()
                Unit
            }

            16 -> {
                // The event name and its ITEM_ID param are the same string, and every analytics
                // call in this class repeats that pattern.
                Firebase.analytics.logEvent("editor_face_skin") {
                    param(FirebaseAnalytics.Param.ITEM_ID, "editor_face_skin")
                }
                context.showFragment(SkinFragment::class)
                Unit
            }

            13 -> {
                Firebase.analytics.logEvent("editor_face_accessories") {
                    param(
                        FirebaseAnalytics.Param.ITEM_ID,
                        "editor_face_accessories"
                    )
                }
                // currentMode is static on EditorActivity and is set before showFragment. Branches
                // without an EditTool, such as skin, stickers or filter, leave the previous mode
                // unchanged.
                EditorActivity.currentMode = EditTool.Accessories
                context.showFragment(FaceAccessoriesFragment::class)
                Unit
            }

            23 -> {
                Firebase.analytics.logEvent("editor_adjust_rotate") {
                    param(
                        FirebaseAnalytics.Param.ITEM_ID,
                        "editor_adjust_rotate"
                    )
                }
                // prepareEdit runs before the bitmap is handed to saveBitmapToCache with a
                // RotateCallback wrapping the activity. Crop, at code 22, follows the same two
                // steps with CropCallback.
                context.prepareEdit()
                context.saveBitmapToCache(RotateCallback(context))
                Unit
            }

            19 -> {
                Firebase.analytics.logEvent("editor_adjust_brush") {
                    param(FirebaseAnalytics.Param.ITEM_ID, "editor_adjust_brush")
                }
                context.showFragment(BrushFragment::class)
                Unit
            }

            22 -> {
                Firebase.analytics.logEvent("editor_adjust_crop") {
                    param(FirebaseAnalytics.Param.ITEM_ID, "editor_adjust_crop")
                }
                context.prepareEdit()
                context.saveBitmapToCache(CropCallback(context))
                Unit
            }

            8 -> {
                Firebase.analytics.logEvent("editor_body_height") {
                    param(FirebaseAnalytics.Param.ITEM_ID, "editor_body_height")
                }
                EditorActivity.currentMode = EditTool.Heighten
                context.showFragment(HeightenFragment::class)
                Unit
            }

            5 -> {
                Firebase.analytics.logEvent("editor_face_sticker") {
                    param(FirebaseAnalytics.Param.ITEM_ID, "editor_face_sticker")
                }
                context.showFragment(FaceStickersFragment::class)
                Unit
            }

            17 -> {
                Firebase.analytics.logEvent("editor_face_beard") {
                    param(FirebaseAnalytics.Param.ITEM_ID, "editor_face_beard")
                }
                EditorActivity.currentMode = EditTool.Beard
                context.showFragment(BeardEditFragment::class)
                Unit
            }

            18 -> {
                Firebase.analytics.logEvent("editor_adjust_adjust") {
                    param(
                        FirebaseAnalytics.Param.ITEM_ID,
                        "editor_adjust_adjust"
                    )
                }
                context.showFragment(AdjustFragment::class)
                Unit
            }

            4 -> {
                Firebase.analytics.logEvent("editor_filter") {
                    param(FirebaseAnalytics.Param.ITEM_ID, "editor_filter")
                }
                context.showFragment(FilterFragment::class)
                Unit
            }

            10 -> {
                Firebase.analytics.logEvent("editor_body_abs") {
                    param(FirebaseAnalytics.Param.ITEM_ID, "editor_body_abs")
                }
                EditorActivity.currentMode = EditTool.Abs
                context.showFragment(AbsFragment::class)
                Unit
            }

            14 -> {
                Firebase.analytics.logEvent("editor_face_hair_color") {
                    param(
                        FirebaseAnalytics.Param.ITEM_ID,
                        "editor_face_hair_color"
                    )
                }
                context.showFragment(HairColorFragment::class)
                Unit
            }

            21 -> {
                // Among the branches that open a fragment, only focus logs no analytics event.
                context.showFragment(FocusFragment::class)
                Unit
            }

            7 -> {
                Firebase.analytics.logEvent("editor_body_slim") {
                    param(FirebaseAnalytics.Param.ITEM_ID, "editor_body_slim")
                }
                EditorActivity.currentMode = EditTool.Reshape
                context.showFragment(SlimFragment::class)
                Unit
            }

            11 -> {
                Firebase.analytics.logEvent("editor_body_chest") {
                    param(FirebaseAnalytics.Param.ITEM_ID, "editor_body_chest")
                }
                context.showFragment(ChestFragment::class)
                Unit
            }

            27 -> {
                // An unmodified editor skips every ad and goes straight to proceedAfterAd.
                if (context.editorManager.isModified) {
                    // The boolean is read under the key returned by JNIManager.key8FromJNI() and
                    // defaults to false. When it is true, ads are skipped and proceedAfterAd runs
                    // directly.
                    if (!PreferenceHolder.preferences.getBoolean(
                            JNIManager.key8FromJNI(),
                            false
                        )
                    ) {
                        // An interstitial already held in fullScreenAd takes priority. The MREC
                        // path below runs only when that field is null.
                        if (context.fullScreenAd != null) {
                            context.showFullScreenAd()
                        } else {
                            // A new MaxAdView is created on each pass through this branch and
                            // appended to the mrec_ad_view container.
                            val mrec = MaxAdView(
                                "YOUR_AD_UNIT_ID",
                                MaxAdFormat.MREC,
                                context
                            )
                            // 300 by 250 dp is the MREC format size. dpToPx scales it by screen
                            // density, so a density of 2.0 gives 600 by 500 px.
                            val width: Int =
                                AppLovinSdkUtils.dpToPx(context, 300)
                            val height: Int =
                                AppLovinSdkUtils.dpToPx(context, 250)
                            mrec.layoutParams = FrameLayout.LayoutParams(width, height)

                            // The getColor overload that takes a Theme exists from API 23 (M), and
                            // older devices use the one-argument form.
                            mrec.setBackgroundColor(
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) context.resources.getColor(
                                    R.color.white, null
                                ) else context.resources.getColor(R.color.white)
                            )
                            val rootView = context.findViewById<FrameLayout>(R.id.mrec_ad_view)
                            rootView.addView(mrec)

                            // Load the ad
                            context.mrecAdView = mrec
                            // The listener is attached before loadAd, so callbacks from this load
                            // reach MrecAdListener.
                            mrec.setListener(MrecAdListener(context))
                            mrec.loadAd()
                            // The event is logged as soon as the load is requested, not when the
                            // ad has rendered.
                            context.firebaseAnalytics.logEvent("show_full_native_ads") {
                                param(
                                    FirebaseAnalytics.Param.ITEM_ID,
                                    "show_full_native_ads"
                                )
                            }

                            // Blur the editor behind the full-screen ad
                            val rootLayout =
                                context.findViewById<RelativeLayout>(R.id.parent_view)

                            // The blur source is the parent_view layout, so the captured image is
                            // the editor content behind the ad. The snapshot is decoded at half
                            // width and height, and the job runs on the concurrent pool.
                            val blurView = context.findViewById<ImageView>(R.id.blur_view)
                            // skipCache bypasses Dali's cache, so the blur is taken from the
                            // layout as it currently looks rather than from a stored result.
                            Dali.create(context).load(rootLayout).blurRadius(20).downScale(2)
                                .concurrent().skipCache().into(blurView)

                            // The native ad panel starts shifted down by the overlay's full height
                            // and then slides up to translationY 0. If the overlay has not been
                            // laid out yet, its height is 0 and the panel does not slide.
                            context.findViewById<ConstraintLayout>(R.id.ad_native_full_screen)
                                .translationY = context.findViewById<ConstraintLayout>(R.id.ad_view_full_screen_main_edit).height
                                .toFloat()
                            // The overlay is made visible at alpha 0 and faded to 1 over 400 ms,
                            // matching the 400 ms slide, so both animations end together.
                            context.findViewById<ConstraintLayout>(R.id.ad_view_full_screen_main_edit).alpha =
                                0f
                            context.findViewById<ConstraintLayout>(R.id.ad_view_full_screen_main_edit)
                                .makeVisible()
                            context.findViewById<ConstraintLayout>(R.id.ad_view_full_screen_main_edit)
                                .animate().alpha(1f)
                                .setDuration(400)
                                .setListener(FadeInListener())
                            context.findViewById<ConstraintLayout>(R.id.ad_native_full_screen)
                                .animate().translationY(0f)
                                .setDuration(400)
                        }
                        // adShown is set on both ad routes, interstitial or MREC, but not when ads
                        // are skipped.
                        context.adShown = true
                    } else {
                        context.proceedAfterAd()
                    }
                } else {
                    context.proceedAfterAd()
                }
                // finishRequested is set on every route through code 27, after the ad or
                // proceedAfterAd call has been started.
                context.editorState.finishRequested = true
            }

            28 -> {
                // prepareSave runs before the editor manager's saveChanges, and this branch logs
                // no analytics event.
                context.prepareSave()
                context.editorManager.saveChanges()
            }

            15 -> {
                Firebase.analytics.logEvent("editor_face_hair") {
                    param(FirebaseAnalytics.Param.ITEM_ID, "editor_face_hair")
                }
                EditorActivity.currentMode = EditTool.Hair
                context.showFragment(HairEditFragment::class)
                Unit
            }

            1 -> {
                context.currentCategory = EditCategory.Body
                context.updateBottomTabs()
                Unit
            }

            6 -> {
                Firebase.analytics.logEvent("editor_body_muscles") {
                    param(
                        FirebaseAnalytics.Param.ITEM_ID,
                        "editor_body_muscles"
                    )
                }
                EditorActivity.currentMode = EditTool.Muscle
                context.showFragment(MusclesFragment::class)
                Unit
            }

            30 -> {
                // Undo mirrors code 0: the history step comes first, then the imageChanged flag.
                BitmapHistory.getInstance(context).undo()
                context.editorState.imageChanged = true
                Unit
            }

            24 -> {
                // Codes 24 and 26 both set finishRequested before finish(), so the flag is already
                // true when teardown begins.
                context.editorState.finishRequested = true
                context.finish()
            }

            26 -> {
                context.editorState.finishRequested = true
                context.finish()
            }

            2 -> {
                context.currentCategory = EditCategory.Beauty
                context.updateBottomTabs()
                Unit
            }

            9 -> {
                context.findViewById<ConstraintLayout>(R.id.dialog_quit_main_edit_normal)
                    .makeVisible()
                Unit
            }

            29 -> {
                // The static flag is set before the shop activity starts, and presentFromBottom is
                // called on the editor right after startActivity.
                EditorActivity.isFullScreenAdVisible = true
                context.startActivity(Intent(context, ShopActivity::class.java))
                context.presentFromBottom()
            }

            12 -> {
                Firebase.analytics.logEvent("editor_body_tattoo") {
                    param(FirebaseAnalytics.Param.ITEM_ID, "editor_body_tattoo")
                }
                context.showFragment(TattooFragment::class)
                Unit
            }

            else -> {

            }
        }
    }
}

/*
 * Handles clicks on the home screen, with one listener instance per button chosen by the action
 * code given at construction, and host cast to HomeActivity on every use. Actions 0 to 4 each log
 * an analytics event; 0 to 2 also store the shared edit category on HomeActivity, then 0 and 1
 * open the photo gallery, 2 opens the camera, 3 the shop and 4 the settings screen. Actions 5 and
 * 7 hide one of two quit dialogs, and 6 and 8 finish the activity.
 */
package unnamed;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.analytics.ktx.AnalyticsKt;
import com.google.firebase.analytics.ktx.ParametersBuilder;
import com.google.firebase.ktx.Firebase;
import com.syneno.EverlookAndroid.R;
import com.syneno.EverlookAndroid.home.HomeActivity;
import com.syneno.EverlookAndroid.select_photo.GalleryListImageActivity;
import com.syneno.EverlookAndroid.setting.SettingActivity;
import com.syneno.EverlookAndroid.shop.ShopActivity;

import app.bitmaps.GraphicsExtensionsKt;

import app.editor.model.EditCategory;

import kotlin.jvm.internal.Intrinsics;

public final class HomeClickListener implements View.OnClickListener {
   public final int action;
   public final Object host;

   @Override
   public final void onClick(View view) {
      switch (this.action) {
         case 0:
            // Case 0 does inline what openForCategory does, with event "home_body", the Body
            // category and the gallery screen.
            logEvent("home_body");
            HomeActivity.setEditCategory(EditCategory.Body);
            ((HomeActivity) this.host).startActivity(new Intent((HomeActivity) this.host, GalleryListImageActivity.class));
            GraphicsExtensionsKt.presentFromBottom((HomeActivity) this.host);
            break;
         case 1:
            this.openForCategory("home_beauty", EditCategory.Beauty, GalleryListImageActivity.class);
            break;
         case 2:
            logEvent("home_body");
            HomeActivity.setEditCategory(EditCategory.Camera);
            HomeActivity activity = (HomeActivity) this.host;
            // Runtime permission checks exist only from API 23 (M); older versions grant
            // permissions at install, so the camera opens at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
               // Both permissions must be held, or both are requested together.
               if (activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_DENIED && activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED) {
                  activity.openCamera();
               } else {
                  String[] permission = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                  // The answer is delivered to HomeActivity's onRequestPermissionsResult under
                  // permissionRequestCode; the camera is not opened on this path.
                  activity.requestPermissions(permission, activity.permissionRequestCode);
               }
            } else {
               activity.openCamera();
            }
            break;
         case 3:
            logEvent("home_body");
            ((HomeActivity) this.host).startActivity(new Intent((HomeActivity) this.host, ShopActivity.class));
            GraphicsExtensionsKt.presentFromBottom((HomeActivity) this.host);
            break;
         case 4:
            logEvent("home_body");
            Intent intent = new Intent((HomeActivity) this.host, SettingActivity.class);
            ((HomeActivity) this.host).startActivity(intent);
            GraphicsExtensionsKt.presentFromBottom((HomeActivity) this.host);
            break;
         case 5:
            // findCachedView may return null; checkNotNullExpressionValue then throws
            // NullPointerException naming dialog_quit, before makeInvisible is reached.
            ConstraintLayout dialogQuit = (ConstraintLayout)((HomeActivity) this.host).findCachedView(R.id.dialog_quit);
            Intrinsics.checkNotNullExpressionValue(dialogQuit, "dialog_quit");
            GraphicsExtensionsKt.makeInvisible(dialogQuit);
            break;
         case 6:
            ((HomeActivity) this.host).finish();
            break;
         case 7:
            ConstraintLayout dialogQuitNormal = (ConstraintLayout)((HomeActivity) this.host).findCachedView(R.id.dialog_quit_normal);
            Intrinsics.checkNotNullExpressionValue(dialogQuitNormal, "dialog_quit_normal");
            GraphicsExtensionsKt.makeInvisible(dialogQuitNormal);
            break;
         case 8:
            ((HomeActivity) this.host).finish();
            break;
         default:
            // Any action code outside 0 to 8 throws NullPointerException on click, not at
            // construction.
            throw null;
      }

   }

   /**
    * Nothing is checked here: an invalid action, or a host that is not a HomeActivity, fails with
    * an exception only when a click arrives.
    */
   public HomeClickListener(int action, Object host) {
      this.action = action;
      this.host = host;
   }

   // Logs an analytics event whose item id equals the event name.
   private static void logEvent(String eventId) {
      // Each call fetches the analytics instance and builds a fresh parameter bundle, so no state
      // is kept between clicks.
      FirebaseAnalytics analytics = AnalyticsKt.getAnalytics(Firebase.INSTANCE);
      ParametersBuilder builder = new ParametersBuilder();
      builder.param("item_id", eventId);
      analytics.logEvent(eventId, builder.getBundle());
   }

   /**
    * Shared path for a category button: log eventId, store the category, start target with host as
    * context, then run the bottom slide-in. Only action 1 uses it, with the Beauty category and
    * the gallery screen.
    */
   private final void openForCategory(String eventId, EditCategory category, Class target) {
      logEvent(eventId);
      HomeActivity.setEditCategory(category);
      HomeActivity activity = (HomeActivity) this.host;
      activity.startActivity(new Intent(activity, target));
      GraphicsExtensionsKt.presentFromBottom((HomeActivity) this.host);
   }
}

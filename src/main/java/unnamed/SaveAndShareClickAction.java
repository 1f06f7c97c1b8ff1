/*
 * A Kotlin no-argument function object that serves every button of the save-and-share screen. The
 * caller builds one instance per button with its action number, and each time the button fires,
 * invoke casts the host and branches on that number.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

import com.syneno.EverlookAndroid.home.HomeActivity;
import com.syneno.EverlookAndroid.save_and_share.SaveAndShareActivity;
import com.syneno.EverlookAndroid.shop.ShopActivity;


import app.bitmaps.GraphicsExtensionsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * The save-and-share screen's button actions; host must be the SaveAndShareActivity. 0 remove
 * ads, 1 back, 2 home, 3 share to any app, then share to Facebook (4), Instagram (5), Line (6),
 * Gmail (7) and Twitter (8).
 */
public final class SaveAndShareClickAction extends Lambda<Unit> implements Function0<Unit> {
    /**
     * The number is checked only when the action runs: a value outside 0 to 8 still constructs,
     * then throws IllegalStateException at the click.
     */
    public final int action;
    /**
     * Held as Object and cast on every invoke, so a host of another class fails with
     * ClassCastException only when the button is used.
     */
    public final Object host;

    public SaveAndShareClickAction(int action, Object host) {
        // Arity 0, matching Function0.
        super(0);
        this.action = action;
        this.host = host;
    }

    @Override
    public final Unit invoke() {
        SaveAndShareActivity activity = (SaveAndShareActivity) this.host;
        switch (this.action) {
            case 0:
                activity.startActivity(new Intent(activity, ShopActivity.class));
                GraphicsExtensionsKt.presentFromBottom(activity);
                break;
            case 1:
                activity.finish();
                break;
            case 2:
                // Back to the home screen already open below, closing the screens above it.
                Intent home = new Intent(activity, HomeActivity.class);
                // SINGLE_TOP together with CLEAR_TOP hands the intent to the existing home
                // instance; CLEAR_TOP alone would finish that instance and create a new one.
                home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(home);
                activity.finish();
                break;
            case 3:
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                // Lets the app picked in the chooser read the photo uri placed in EXTRA_STREAM.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.putExtra(Intent.EXTRA_STREAM, SaveAndShareActivity.photoUri(activity));
                try {
                    // createChooser shows the app list on every share, even when a default app for
                    // images is set.
                    activity.startActivity(Intent.createChooser(share, "Share"));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity.getApplicationContext(), "Something error. Please try again later", Toast.LENGTH_LONG).show();
                }
                break;
            case 4:
                // Actions 4 to 8 differ only in the package name passed to shareImageToApp.
                SaveAndShareActivity.shareImageToApp(activity, "com.facebook.katana");
                break;
            case 5:
                SaveAndShareActivity.shareImageToApp(activity, "com.instagram.android");
                break;
            case 6:
                SaveAndShareActivity.shareImageToApp(activity, "jp.naver.line.android");
                break;
            case 7:
                SaveAndShareActivity.shareImageToApp(activity, "com.google.android.gm");
                break;
            case 8:
                SaveAndShareActivity.shareImageToApp(activity, "com.twitter.android");
                break;
            default:
                throw new IllegalStateException("Unknown save-and-share action " + this.action);
        }
        return Unit.INSTANCE;
    }
}

/*
 * One listener class serves every settings row. Each row gets an instance with its action number,
 * and onClick casts the host to Activity and branches on that number. Policy pages open in this
 * app's own web view screen. Rating and contact go to other apps through openPage, which shows a
 * toast when no app can handle the intent.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.syneno.EverlookAndroid.setting.PolicyWebViewActivity;
import com.syneno.EverlookAndroid.shop.ShopActivity;

import app.bitmaps.GraphicsExtensionsKt;

/**
 * Maps one settings row to its action; host must be the settings Activity. 0 premium, 1 rate,
 * 2 privacy policy, 3 terms of use, 4 contact.
 */
public final class SettingItemClickListener implements View.OnClickListener {
    /**
     * openPolicy passes this to PolicyWebViewActivity as EXTRA_URL; it is not sent to a browser.
     */
    public static final String PRIVACY_POLICY_URL = "https://docs.example/document/d/privacy-policy";
    public static final String TERMS_OF_USE_URL = "https://docs.example/document/d/terms-of-use";

    public final int action;
    public final Object host;

    public SettingItemClickListener(int action, Object host) {
        this.action = action;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        // A host that is not an Activity fails here with ClassCastException on the first click.
        Activity activity = (Activity) this.host;
        switch (this.action) {
            case 0:
                activity.startActivity(new Intent(activity, ShopActivity.class));
                GraphicsExtensionsKt.presentFromBottom(activity);
                break;
            case 1:
                // The store app's page first; a browser opens the web page when no store app is
                // installed.
                String packageName = activity.getPackageName();
                try {
                    // When this start fails, the fallback still goes through openPage, so a device
                    // with neither a store app nor a browser gets a toast instead of a crash.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException e) {
                    openPage(activity, new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
                break;
            case 2:
                openPolicy(activity, PRIVACY_POLICY_URL);
                break;
            case 3:
                openPolicy(activity, TERMS_OF_USE_URL);
                break;
            case 4:
                // No support address is known, so the mail opens with an empty recipient.
                openPage(activity, new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")));
                break;
            default:
                // An action number outside 0 to 4 constructs fine and throws only when its row is
                // clicked.
                throw new IllegalStateException("Unknown settings action " + this.action);
        }
    }

    /**
     * There is no catch here because the intent names a class of this app.
     */
    private static void openPolicy(Activity activity, String url) {
        Intent intent = new Intent(activity, PolicyWebViewActivity.class);
        intent.putExtra(PolicyWebViewActivity.EXTRA_URL, url);
        activity.startActivity(intent);
        GraphicsExtensionsKt.presentFromBottom(activity);
    }

    /**
     * Only ActivityNotFoundException is caught; any other failure to start propagates.
     */
    private static void openPage(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "No application can open this.", Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Tests the purchase re-check that runs when the app returns to the foreground. A true value is
 * first stored under key8FromJNI, and an owned subscription is given whose signature is not the
 * store's. The screen is then started, stopped and restarted through its lifecycle. After the
 * restart the stored value must be false and SaveAndShareActivity's remove-ads button visible.
 * tearDown clears both the given purchase and the stored key, because PreferenceHolder.preferences
 * is a static field that outlives each test.
 */
package app.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.syneno.EverlookAndroid.CustomApplication;
import com.syneno.EverlookAndroid.R;
import com.syneno.EverlookAndroid.common.util.JNIManager;
import com.syneno.EverlookAndroid.save_and_share.SaveAndShareActivity;

import java.time.Duration;

import app.editor.model.PreferenceHolder;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PurchaseQueryListenerTest {
    @After
    public void tearDown() {
        BillingClient.givePurchaseForTest(null, null);
        PreferenceHolder.preferences.edit().remove(JNIManager.key8FromJNI()).commit();
    }

    @Test
    public void foregroundRecheckStoresTheVerifiedStateAndCallsBackTheCurrentScreen() throws Exception {
        // The value starts as true so the test can watch the re-check turn it to false.
        PreferenceHolder.preferences.edit().putBoolean(JNIManager.key8FromJNI(), true).commit();
        // An owned subscription whose signature is not the store's.
        BillingClient.givePurchaseForTest("subs", new Purchase("{\"productId\":\"body_shape_pro_weekly\","
                + "\"purchaseToken\":\"token\",\"acknowledged\":false}", "c2lnbmF0dXJl"));
        CustomApplication app = (CustomApplication) RuntimeEnvironment.getApplication();
        // On a device the declared lifecycle-process provider starts ProcessLifecycleOwner with the process.
        ProviderInfo declared = app.getPackageManager()
                .resolveContentProvider("com.syneno.EverlookAndroid.lifecycle-process", 0);
        // The provider class is looked up by the name the manifest declares. setupContentProvider
        // then creates the provider and runs its onCreate, which is what starts the process
        // lifecycle events here.
        Robolectric.setupContentProvider(Class.forName(declared.name).asSubclass(ContentProvider.class),
                declared.authority);
        Intent intent = new Intent(app, SaveAndShareActivity.class).putExtra("PHOTO", "");
        ActivityController<SaveAndShareActivity> controller =
                Robolectric.buildActivity(SaveAndShareActivity.class, intent).setup();
        SaveAndShareActivity screen = controller.get();
        // The re-check calls back the screen held as currentActivity, so this screen must be
        // registered there.
        assertEquals(screen, app.currentActivity);
        View removeAds = screen.findViewById(R.id.remove_ads_after_save_btn);
        // The button starts invisible because the stored value is true.
        assertEquals(View.INVISIBLE, removeAds.getVisibility());

        // The first start is skipped; a real return to the foreground re-checks.
        shadowOf(Looper.getMainLooper()).idle();
        // The value is still true after the first start, so the initial start triggers no
        // re-check.
        assertTrue(PreferenceHolder.preferences.getBoolean(JNIManager.key8FromJNI(), false));
        controller.pause().stop();
        // ProcessLifecycleOwner reports the app leaving the foreground only after a short delay,
        // so the clock is moved on by a full second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PreferenceHolder.preferences.getBoolean(JNIManager.key8FromJNI(), false));
        // The same button object turned visible, which shows the callback reached the screen that
        // was already open.
        assertEquals(View.VISIBLE, removeAds.getVisibility());
    }
}

package app.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.syneno.EverlookAndroid.CustomApplication;
import com.syneno.EverlookAndroid.R;
import com.syneno.EverlookAndroid.common.util.JNIManager;
import com.syneno.EverlookAndroid.save_and_share.SaveAndShareActivity;

import app.editor.model.PreferenceHolder;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PurchaseQueryListenerTest {
    @After
    public void tearDown() {
        BillingClient.givePurchaseForTest(null, null);
        PreferenceHolder.preferences.edit().remove(JNIManager.key8FromJNI()).commit();
    }

    @Test
    public void foregroundRecheckStoresTheVerifiedStateAndCallsBackTheCurrentScreen() throws Exception {
        PreferenceHolder.preferences.edit().putBoolean(JNIManager.key8FromJNI(), true).commit();
        // An owned subscription whose signature is not the store's.
        BillingClient.givePurchaseForTest("subs", new Purchase("{\"productId\":\"body_shape_pro_weekly\","
                + "\"purchaseToken\":\"token\",\"acknowledged\":false}", "c2lnbmF0dXJl"));
        CustomApplication app = (CustomApplication) RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, SaveAndShareActivity.class).putExtra("PHOTO", "");
        SaveAndShareActivity screen = Robolectric.buildActivity(SaveAndShareActivity.class, intent).setup().get();
        assertEquals(screen, app.currentActivity);
        View removeAds = screen.findViewById(R.id.remove_ads_after_save_btn);
        assertEquals(View.INVISIBLE, removeAds.getVisibility());

        // The first start is skipped; each later return to the foreground re-checks.
        app.onEnterForeground();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PreferenceHolder.preferences.getBoolean(JNIManager.key8FromJNI(), false));
        app.onEnterForeground();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PreferenceHolder.preferences.getBoolean(JNIManager.key8FromJNI(), false));
        assertEquals(View.VISIBLE, removeAds.getVisibility());
    }
}

/*
 * Tests that each settings row starts the right screen. Premium opens the shop, rate opens a
 * market URI for the package, privacy and terms open PolicyWebViewActivity with their page in
 * EXTRA_URL, and contact opens a mailto ACTION_SENDTO. Close finishes the screen. A second test
 * checks that the policy page loads the URL it is given and that its back button finishes it.
 */
package com.syneno.EverlookAndroid.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.syneno.EverlookAndroid.R;
import com.syneno.EverlookAndroid.shop.ShopActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * Expected privacy page, reused as the input of the second test.
     */
    private static final String POLICY = "https://docs.example/document/d/privacy-policy";

    @Test
    public void eachRowStartsItsScreenAndCloseFinishes() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.bt_premium).performClick();
        assertEquals(ShopActivity.class.getName(), next(settings).getComponent().getClassName());

        settings.findViewById(R.id.bt_rate).performClick();
        // The rate row opens the market "details" URI built from this app's package name.
        assertEquals("market://details?id=" + settings.getPackageName(), next(settings).getDataString());

        settings.findViewById(R.id.bt_privacy_policy).performClick();
        Intent privacy = next(settings);
        assertEquals(PolicyWebViewActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals(POLICY, privacy.getStringExtra(PolicyWebViewActivity.EXTRA_URL));

        settings.findViewById(R.id.bt_terms).performClick();
        assertEquals("https://docs.example/document/d/terms-of-use",
                next(settings).getStringExtra(PolicyWebViewActivity.EXTRA_URL));

        settings.findViewById(R.id.bt_contact).performClick();
        Intent mail = next(settings);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The contact intent uses ACTION_SENDTO with bare "mailto:" data, so only mail apps can
        // handle it.
        assertEquals("mailto:", mail.getDataString());

        settings.findViewById(R.id.bt_close).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void policyPageShowsThePageItIsGivenAndBackCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PolicyWebViewActivity.class)
                .putExtra(PolicyWebViewActivity.EXTRA_URL, POLICY);
        PolicyWebViewActivity page = Robolectric.buildActivity(PolicyWebViewActivity.class, intent).setup().get();
        // The WebView's shadow records the last URL loaded, which must be the EXTRA_URL exactly.
        assertEquals(POLICY, shadowOf((WebView) page.findViewById(R.id.web_view_policy)).getLastLoadedUrl());
        page.findViewById(R.id.btn_back_policy).performClick();
        assertTrue(page.isFinishing());
    }

    /**
     * Runs pending main-looper tasks first, so a start posted from the click is recorded before
     * the queue is read.
     */
    private static Intent next(SettingActivity settings) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(settings).getNextStartedActivity();
    }
}

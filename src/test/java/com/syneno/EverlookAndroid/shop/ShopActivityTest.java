/*
 * Tests ShopActivity on top of a BillingClient that tests can hand an owned purchase with
 * givePurchaseForTest. Purchase flows are detected from log lines under one tag. Premium state
 * lives in the static PreferenceHolder preferences: a boolean under key8FromJNI and a SKU string
 * under key9FromJNI. tearDown clears both keys and the given purchase so that state does not carry
 * into the next test. The tests cover the shown prices, plan highlighting, starting and upgrading
 * flows, a purchase that fails signature checks, a restore with nothing owned, and the manage,
 * terms, privacy and close buttons.
 */
package com.syneno.EverlookAndroid.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.syneno.EverlookAndroid.R;
import com.syneno.EverlookAndroid.common.util.JNIManager;

import app.editor.model.PreferenceHolder;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopActivityTest {
    /** A weekly subscription whose signature is not the store's. */
    private static final String WEEKLY = "{\"productId\":\"body_shape_pro_weekly\",\"purchaseToken\":\"token\","
            + "\"purchaseTime\":5,\"acknowledged\":false}";

    @After
    public void tearDown() {
        // Clears the purchase given to the billing client, and removes both preference keys
        // because the preferences are shared across tests.
        BillingClient.givePurchaseForTest(null, null);
        PreferenceHolder.preferences.edit().remove(JNIManager.key8FromJNI()).remove(JNIManager.key9FromJNI()).commit();
    }

    private static ShopActivity openShop() {
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
        // Runs billing callbacks posted during setup so that prices and premium state are in place
        // before any check.
        shadowOf(Looper.getMainLooper()).idle();
        return shop;
    }

    private static String text(ShopActivity shop, int id) {
        return ((TextView) shop.findViewById(id)).getText().toString();
    }

    /**
     * False when the key was never set, which is the state after tearDown.
     */
    private static boolean premium() {
        return PreferenceHolder.preferences.getBoolean(JNIManager.key8FromJNI(), false);
    }

    /**
     * True once any log entry under the tag starts with "purchase flow for " followed by the SKU.
     * Because it is a prefix match, one SKU that is a prefix of another would match both.
     */
    private static boolean flowStartedFor(String sku) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BillingStandIn")) {
            if (item.msg.startsWith("purchase flow for " + sku)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void opensWithTheFourPrices() {
        ShopActivity shop = openShop();
        assertEquals("$1.99", text(shop, R.id.week_price));
        assertEquals("$5.99", text(shop, R.id.month_price));
        assertEquals("$29.99", text(shop, R.id.year_price));
        assertEquals("$49.99", text(shop, R.id.permanent_price));
        assertEquals("Save 58%", text(shop, R.id.tv_save_percent));
        assertEquals("$2/month", text(shop, R.id.tv_price_per_month));
    }

    @Test
    public void choosingAPlanHighlightsOnlyThatPlan() {
        ShopActivity shop = openShop();
        int accent = ContextCompat.getColor(shop, R.color.colorAccent);
        int black = ContextCompat.getColor(shop, R.color.colorBlack);
        // The yearly plan is selected when the shop opens.
        assertEquals(accent, ((TextView) shop.findViewById(R.id.year_price)).getCurrentTextColor());

        shop.findViewById(R.id.week_container).performClick();
        assertEquals(accent, ((TextView) shop.findViewById(R.id.week_price)).getCurrentTextColor());
        assertEquals(black, ((TextView) shop.findViewById(R.id.year_price)).getCurrentTextColor());
        // The commitment text is shown for the weekly plan and hidden for the permanent one.
        assertEquals(View.VISIBLE, shop.findViewById(R.id.commitment_textView).getVisibility());

        shop.findViewById(R.id.permanent_container).performClick();
        assertEquals(accent, ((TextView) shop.findViewById(R.id.permanent_price)).getCurrentTextColor());
        assertEquals(black, ((TextView) shop.findViewById(R.id.week_price)).getCurrentTextColor());
        assertEquals(View.INVISIBLE, shop.findViewById(R.id.commitment_textView).getVisibility());
    }

    @Test
    public void continueAndUpgradeStartTheFlowAndTheUnpaidStandInLeavesPremiumOff() {
        ShopActivity shop = openShop();
        shop.findViewById(R.id.month_container).performClick();
        shop.findViewById(R.id.btn_continue_rl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(flowStartedFor("body_shape_pro_monthly"));
        // A flow that only starts, with no completed purchase, must not turn premium on.
        assertFalse(premium());

        // Upgrade replaces the owned subscription with the yearly one.
        BillingClient.givePurchaseForTest("subs", purchase("sig"));
        // With a "subs" purchase given to the billing client, the upgrade button starts the yearly
        // flow.
        shop.findViewById(R.id.bt_upgrade_annual).performClick();
        assertTrue(flowStartedFor("body_shape_pro_yearly"));
    }

    @Test
    public void purchaseWhoseSignatureDoesNotVerifyLeavesPremiumOff() {
        // The signature does not verify against the store, so the purchase must not be accepted.
        BillingClient.givePurchaseForTest("subs", purchase("bm90IHRoZSBzdG9yZSdzIHNpZ25hdHVyZQ=="));
        ShopActivity shop = openShop();
        shop.findViewById(R.id.week_container).performClick();
        shop.findViewById(R.id.btn_continue_rl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(flowStartedFor("body_shape_pro_weekly"));
        assertFalse(premium());
        // No SKU is stored for the rejected purchase, so key9FromJNI stays at its default of "".
        assertEquals("", PreferenceHolder.preferences.getString(JNIManager.key9FromJNI(), ""));
        // The price list stays visible, which is the non-subscriber layout.
        assertEquals(View.VISIBLE, shop.findViewById(R.id.price_container).getVisibility());
    }

    @Test
    public void restoreWithNothingOwnedTurnsStoredPremiumOff() {
        // The premium flag is stored before the activity exists, so onCreate reads it.
        PreferenceHolder.preferences.edit().putBoolean(JNIManager.key8FromJNI(), true).commit();
        // Only create runs, so the layout can be checked before start, resume and any billing
        // answer.
        ActivityController<ShopActivity> controller = Robolectric.buildActivity(ShopActivity.class).create();
        ShopActivity shop = controller.get();
        // The first paint comes from the stored flag: the subscriber's view.
        assertEquals(View.INVISIBLE, shop.findViewById(R.id.price_container).getVisibility());

        controller.start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // After resume, the restore finds nothing owned and clears the stored flag, and the layout
        // switches back to prices with manage hidden.
        assertFalse(premium());
        assertEquals(View.VISIBLE, shop.findViewById(R.id.price_container).getVisibility());
        assertEquals(View.INVISIBLE, shop.findViewById(R.id.manage_subscription_container).getVisibility());
    }

    @Test
    public void manageTermsPrivacyAndCloseEachDoTheirPart() {
        ShopActivity shop = openShop();
        // The manage button reads the stored SKU, and it is written here after the shop has
        // opened.
        PreferenceHolder.preferences.edit().putString(JNIManager.key9FromJNI(), "body_shape_pro_monthly").commit();
        shop.findViewById(R.id.bt_manager_sub).performClick();
        Intent manage = shadowOf(shop).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, manage.getAction());
        assertEquals("body_shape_pro_monthly", manage.getData().getQueryParameter("sku"));
        // The manage link carries the stored SKU and this app's package as its query parameters.
        assertEquals(shop.getPackageName(), manage.getData().getQueryParameter("package"));

        shop.findViewById(R.id.term_of_use).performClick();
        assertEquals("https://docs.example/document/d/terms-of-use",
                shadowOf(shop).getNextStartedActivity().getDataString());
        shop.findViewById(R.id.privacy_policy).performClick();
        assertEquals("https://docs.example/document/d/privacy-policy",
                shadowOf(shop).getNextStartedActivity().getDataString());

        // With no app to open a page, a toast says so.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shop.findViewById(R.id.privacy_policy).performClick();
        assertEquals("Do not find any applications to open this policy!", ShadowToast.getTextOfLatestToast());

        shop.findViewById(R.id.bt_top_left).performClick();
        assertTrue(shop.isFinishing());
    }

    /**
     * The Purchase constructor parses the JSON and declares JSONException. Wrapping it in an
     * AssertionError makes malformed JSON fail the test.
     */
    private static Purchase purchase(String signature) {
        try {
            return new Purchase(WEEKLY, signature);
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }
}

/*
 * Exercises the recharge screen with each payment path against the test server. openWithPayTabs
 * logs in a new guest and waits for four pay tabs. serverCoins reads the balance back from the
 * server's purchase-record call, so assertions check what the server stored and not only what the
 * screen shows. Google Play purchases are scripted with BillingClient.setNextPurchase, and their
 * results are counted through log entries under tag "lz". The PayPal paths are followed up to the
 * PaymentActivity intent and its PayPalPayment, with the server balance still at 100.
 */
package com.pridatra.catchtoy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.TestPlayer;
import com.pridatra.catchtoy.TestServer;
import com.pridatra.catchtoy.api.ApiRequests;
import com.pridatra.catchtoy.bean.UserInfo;
import com.pridatra.catchtoy.manager.UserSessionManager;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import io.reactivex.plugins.RxJavaPlugins;

/** Recharge: pay tabs from the server; Google Play through the billing stand-in and the records menu; PayPal order. */
@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    /** A new guest (100 coins) on the recharge screen, its pay tabs loaded and the first one selected. */
    private static RechargeActivity openWithPayTabs(String name) throws InterruptedException {
        // The nanoTime suffix makes a new guest per test, so balances and records from other tests
        // do not carry over.
        TestPlayer.login("guest_" + name + "_" + System.nanoTime());
        RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_pay_list);
        // The pay tabs come from the server; the test waits until all four are bound.
        TestServer.await(() -> list.getAdapter().getItemCount() == 4);
        return activity;
    }

    private static TextView balance(RechargeActivity activity) {
        return activity.findViewById(R.id.balance);
    }

    /** The balance the server now keeps, read through the coin record call. */
    private static String serverCoins() throws Exception {
        // Page 1 with page size 20 of the records; total_coin is read as a string, and optString
        // gives an empty string when the field is absent.
        return new JSONObject(TestPlayer.call(l -> ApiRequests.getPurchaseRecords(1, 20, l)).data).optString("total_coin");
    }

    /** A purchase of the first pay tab's product as the store writes it (state 4 = pending). */
    private static Purchase purchase(String token, int state) throws Exception {
        // The JSON names the first tab's product, the purchase token and the state; "sig" is
        // passed as the signature.
        return new Purchase("{\"productId\":\"catchtoy.coins.1\",\"purchaseToken\":\"" + token
                + "\",\"purchaseState\":" + state + "}", "sig");
    }

    private static int purchaseResults() {
        // Each purchase result writes one log entry under "lz", so the count tells how many
        // results the screen has handled.
        return ShadowLog.getLogsForTag("lz").size();
    }

    @Test
    public void backBeforeAnyPayItemLeavesAndTheClosedScreenFollowsNoBalance() throws InterruptedException {
        TestPlayer.login("guest_back_" + System.nanoTime());
        ActivityController<RechargeActivity> screen;
        // Offline during setup, the pay tabs fail to load, so back is pressed before any pay item
        // exists; the reset in finally restores network calls.
        CoinHistoryActivityTest.offline();
        try {
            screen = Robolectric.buildActivity(RechargeActivity.class).setup();
        } finally {
            RxJavaPlugins.reset();
        }
        RechargeActivity activity = screen.get();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The toolbar's navigation button is its ImageButton child, and clicking it goes back.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());

        // After the screen is destroyed, a user-info change of 999 coins must not reach its
        // balance view.
        screen.pause().stop().destroy();
        UserInfo info = new UserInfo();
        info.total_coin = "999";
        UserSessionManager.notifyUserInfoChanged(info);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals("999", balance(activity).getText().toString());
    }

    @Test
    public void googlePlayAddsCoinsOnlyForAPurchaseTheStoreMade() throws Exception {
        RechargeActivity activity = openWithPayTabs("google");
        // A new guest starts with 100 coins, polled because the balance arrives from the server.
        TestServer.await(() -> "100".equals(balance(activity).getText().toString()));

        // Unpaid: the store stand-in cancels the flow; the cancel is notified and no coins come.
        activity.findViewById(R.id.pay_btn_google).performClick();
        // With no purchase given, the flow is cancelled: one result, no toast, and the server
        // balance stays at 100.
        TestServer.await(() -> purchaseResults() == 1);
        assertNull(ShadowToast.getLatestToast());
        assertEquals("100", serverCoins());

        // A purchase the test gives the store: notified as paid (payiap-notify), 60 coins added.
        BillingClient.setNextPurchase(purchase("tok-" + System.nanoTime(), 0));
        activity.findViewById(R.id.pay_btn_google).performClick();
        TestServer.await(() -> purchaseResults() == 2);
        assertEquals(activity.getString(R.string.pay_success), ShadowToast.getTextOfLatestToast());
        // The first tab adds 60 coins: 100 + 60 = 160, both on screen and on the server.
        TestServer.await(() -> "160".equals(balance(activity).getText().toString()));
        assertEquals("160", serverCoins());

        // The records menu lists the paid recharge, and only that one.
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        menu.findItem(R.id.action_recharge_list).getActionView().performClick();
        Intent records = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChargeBillActivity.class.getName(), records.getComponent().getClassName());
        ChargeBillActivity bill = Robolectric.buildActivity(ChargeBillActivity.class, records).setup().get();
        RecyclerView bills = bill.findViewById(R.id.bill_list);
        // The cancelled flow left no record, so the list holds exactly one row.
        TestServer.await(() -> bills.getAdapter().getItemCount() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        View row = bills.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(((TextView) row.findViewById(R.id.desc)).getText().toString().startsWith("Recharge "));
        assertEquals("0.99 USD", ((TextView) row.findViewById(R.id.money)).getText().toString());
        assertEquals(bill.getString(R.string.recharge_count, "60"), ((TextView) row.findViewById(R.id.coin)).getText().toString());
    }

    @Test
    public void paypalContinuesFromTheCheckoutToThePaymentScreen() throws Exception {
        RechargeActivity activity = openWithPayTabs("paypal");

        activity.findViewById(R.id.pay_btn_paypal).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // The PayPal screen is started only after the server answers, so the test polls for it.
        TestServer.await(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(PaymentActivity.class.getName(), started.intent.getComponent().getClassName());
        // The payment carries the first tab's price, currency and coin description.
        JSONObject payment = ((PayPalPayment) started.intent.getParcelableExtra(PaymentActivity.EXTRA_PAYMENT)).toJSONObject();
        assertEquals("0.99", payment.getString("amount"));
        assertEquals("USD", payment.getString("currency_code"));
        assertEquals("60 coins", payment.getString("short_description"));
        // The PayPal service is started alongside the payment screen.
        Intent service = shadow.getNextStartedService();
        assertEquals(PayPalService.class.getName(), service.getComponent().getClassName());
        // PayPal's own screen opens on the running service (with card.io, for credit cards) and stays open.
        PayPalService paypal = Robolectric.buildService(PayPalService.class, service).create().startCommand(0, 1).get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(service.getComponent(), paypal.onBind(service));
        // The payment screen, built on the running service, stays open.
        assertFalse(Robolectric.buildActivity(PaymentActivity.class, started.intent).setup().get().isFinishing());
        // Nothing is paid until PayPal answers.
        assertEquals("100", serverCoins());
    }

    @Test
    public void aWebCheckoutTabPaysThroughTheCheckoutPageThenPayPal() throws Exception {
        // The property is read while the tabs load and is cleared in finally, so other tests get
        // the default tabs.
        System.setProperty("catchtoy.server.payType", "2");
        RechargeActivity activity;
        try {
            activity = openWithPayTabs("checkout");
        } finally {
            System.clearProperty("catchtoy.server.payType");
        }

        activity.findViewById(R.id.pay_btn_paypal).performClick();
        TestServer.await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent page = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra(WebActivity.EXTRA_URL);
        // start() is used here for its base URL, under which the checkout page must live.
        assertTrue(url.startsWith(TestServer.start().getBaseUrl() + "checkout/"));

        // The page's button hands its order to the bridge, as its script does in a browser.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, page).setup().get();
        String html;
        // The page is fetched straight from the server to get the order its script holds.
        try (InputStream in = new URL(url).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The regex, with dot matching newlines, keeps only the literal assigned to order before
        // the closing script tag; with no match the whole HTML is returned.
        String order = html.replaceFirst("(?s).*var order = (.*?);</script>.*", "$1");
        // Calling the bridge with TYPE_PAYPAL does what the page's button would do in a browser.
        WebActivityTest.bridge(web).callAndroid(WebActivity.TYPE_PAYPAL, order);
        TestServer.await(() -> shadowOf(web).peekNextStartedActivityForResult() != null);
        Intent paypal = shadowOf(web).getNextStartedActivityForResult().intent;
        assertEquals(PaymentActivity.class.getName(), paypal.getComponent().getClassName());
        assertEquals("0.99", ((PayPalPayment) paypal.getParcelableExtra(PaymentActivity.EXTRA_PAYMENT)).toJSONObject().getString("amount"));
        // Opening PayPal from the web page adds no coins.
        assertEquals("100", serverCoins());
    }

    @Test
    public void aPendingPurchaseAddsNoCoinsNowNorOnTheNextVisit() throws Exception {
        RechargeActivity activity = openWithPayTabs("pending");
        String pendingToken = "tok-" + System.nanoTime();
        // State 4 makes the purchase pending, so the screen must not credit it.
        BillingClient.setNextPurchase(purchase(pendingToken, 4));
        activity.findViewById(R.id.pay_btn_google).performClick();
        TestServer.await(() -> purchaseResults() == 1);
        // One result has been handled, yet the server balance is still 100.
        assertEquals("100", serverCoins());

        // Opened again while the store still holds it as pending, then a completed purchase.
        RechargeActivity again = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        // The second screen is awaited like the first; opening it must not credit the pending
        // purchase either.
        RecyclerView list = again.findViewById(R.id.rv_pay_list);
        TestServer.await(() -> list.getAdapter().getItemCount() == 4);
        BillingClient.setNextPurchase(purchase("tok-" + System.nanoTime(), 0));
        again.findViewById(R.id.pay_btn_google).performClick();
        TestServer.await(() -> purchaseResults() == 2);
        // Only the completed purchase adds its 60 coins: 100 + 60 = 160.
        assertEquals("160", serverCoins());
        // The pending token is still among the store's in-app purchases.
        assertTrue(BillingClient.newBuilder(again).build().queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList()
                .stream().anyMatch(p -> p.getPurchaseToken().equals(pendingToken)));
    }
}

/*
 * Drives the pay screen for one seeded unpaid order and checks whether paying from the account
 * balance marks it paid. Before each test a StubServer is started, user 100001 is signed in and
 * stored through UserLoginDao, and order A3401 of 300 with payStatus 0 is appended to the seed's
 * "buy" orders. The SeedRestore rule puts the seed back after each test. Tests open PayWebActivity
 * through its start helper or open PayWebH5Activity directly, reach the web view's
 * "JavaScriptInterface" bridge by reflection and call its pay methods. They then wait on
 * TestLooper for a toast and read payStatus from the JsonObject they added to the seed array.
 */
package com.obdera.accmobile.shopping.activities;

import static com.obdera.accmobile.ScreenTestSupport.signIn;
import static com.obdera.accmobile.ScreenTestSupport.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.obdera.accmobile.SeedRestore;
import com.obdera.accmobile.TestLooper;
import android.app.Activity;

import com.google.gson.JsonObject;
import com.obdera.basemodule.user.User2;
import com.obdera.basemodule.user.database.UserLoginDao;
import com.obdera.stubserver.StubServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 34: the order page's pay screen pays from the account balance; the stand-in billing leaves
 * the order unpaid unless the user has the balance.
 */
@RunWith(RobolectricTestRunner.class)
public class PayWebActivityTest {

    /** Puts the stand-in's seed back after each test (the tests of this JVM share it). */
    @Rule
    public final SeedRestore seed = new SeedRestore("buy", "account");

    /**
     * Started anew before each test; its seed("buy") is the JSON the pay requests read and that
     * the tests change.
     */
    private StubServer server;
    /**
     * The very object appended to the seed's orders, kept so a test can read its payStatus after
     * paying.
     */
    private JsonObject order;

    @Before
    public void signedInWithAnUnpaidOrder() throws Exception {
        server = StubServer.start();
        // The session, the stored user and the seeded order all use uid 100001, which is also the
        // key of the balances map the paying tests add.
        signIn("100001");
        User2 user = new User2();
        user.setUserId("100001");
        user.setUserName("student1");
        user.setUserPsw("pass1234");
        UserLoginDao.saveUser(user);
        order = new JsonObject();
        order.addProperty("uid", "100001");
        order.addProperty("orderID", "A3401");
        // payMoney is the string "300", the sum the pay page must show and the one the start calls
        // pass; the tests read payStatus 0 as unpaid and 1 as paid.
        order.addProperty("payMoney", "300");
        order.addProperty("payStatus", 0);
        // No balances entry is seeded here, so unless a test adds one, the user has nothing to pay
        // from.
        server.seed("buy").getAsJsonObject().getAsJsonArray("orders").add(order);
    }

    /** Opens the pay screen as the order page's "go pay" does and pays from the balance there. */
    private void payFromBalance() throws Exception {
        // A bare Activity plays the order page, so the Intent that start builds can be taken from
        // its shadow instead of being launched.
        Activity orderPage = Robolectric.buildActivity(Activity.class).setup().get();
        PayWebActivity.start(orderPage, "A3401", "300");
        // The pay screen is built from exactly the Intent that start produced, so its extras carry
        // the order id and sum.
        PayWebActivity pay = Robolectric.buildActivity(PayWebActivity.class,
                shadowOf(orderPage).getNextStartedActivity()).setup().get();
        // The pay page names the order's sum and offers the balance.
        String shown = new String(new java.net.URL(shadowOf(webView(pay.getWindow().getDecorView())).getLastLoadedUrl()).openStream().readAllBytes(), "UTF-8");
        // The page is fetched over HTTP from the last URL the web view loaded, and it must contain
        // both the sum and the script call to startAccountPay.
        assertTrue(shown, shown.contains("应付 ￥300") && shown.contains("JavaScriptInterface.startAccountPay()"));
        Object page = shadowOf(webView(pay.getWindow().getDecorView())).getJavascriptInterface("JavaScriptInterface");
        // Calls the bridge method by reflection, as the page's button would; here it runs on the
        // test thread.
        page.getClass().getMethod("startAccountPay").invoke(page);
        // The outcome comes back asynchronously, and any toast at all ends the wait; the callers
        // then check which one it is.
        TestLooper.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void withTooLittleBalanceTheOrderStaysUnpaid() throws Exception {
        payFromBalance();
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // With no balance the 300 cannot be covered, so the seeded order keeps payStatus 0.
        assertEquals(0, order.get("payStatus").getAsInt());
    }

    @Test
    public void theBalancePaysTheOrderAndOpensTheCourses() throws Exception {
        JsonObject balances = new JsonObject();
        // A balance of 500 covers the 300 due, leaving 200.
        balances.addProperty("100001", 500);
        server.seed("buy").getAsJsonObject().add("balances", balances);
        payFromBalance();
        assertEquals("开通课程", ShadowToast.getTextOfLatestToast());
        assertEquals(1, order.get("payStatus").getAsInt());
    }

    /** The page's script calls the balance pay, as a web view does, on its bridge thread, not the main one: the order is paid. */
    @Test
    public void theBalanceChosenByThePagesScriptOnItsBridgeThreadPaysTheOrder() throws Exception {
        JsonObject balances = new JsonObject();
        balances.addProperty("100001", 500);
        server.seed("buy").getAsJsonObject().add("balances", balances);
        Activity orderPage = Robolectric.buildActivity(Activity.class).setup().get();
        PayWebActivity.start(orderPage, "A3401", "300");
        PayWebActivity pay = Robolectric.buildActivity(PayWebActivity.class,
                shadowOf(orderPage).getNextStartedActivity()).setup().get();
        Object page = shadowOf(webView(pay.getWindow().getDecorView())).getJavascriptInterface("JavaScriptInterface");
        // Both bridge calls run on a separate thread, as a web view calls its JavaScript interface
        // off the main thread; get() blocks until they end and rethrows whatever they threw.
        java.util.concurrent.Executors.newSingleThreadExecutor().submit(() -> {
            // The study-card call comes first; the last assertion checks that, although made off
            // the main thread, it left an AlertDialog titled 学习卡充值 among the shown dialogs.
            page.getClass().getMethod("startStudyCardPay").invoke(page);
            return page.getClass().getMethod("startAccountPay").invoke(page);
        }).get();
        TestLooper.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("开通课程", ShadowToast.getTextOfLatestToast());
        assertEquals(1, order.get("payStatus").getAsInt());
        assertTrue(org.robolectric.shadows.ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof android.app.AlertDialog
                && "学习卡充值".equals(String.valueOf(shadowOf((android.app.AlertDialog) d).getTitle()))));
    }

    /** The pay page's link opens the second pay screen; its script's balance pay, on its bridge thread, pays the order. */
    @Test
    public void theSecondPayScreensBalanceChosenOnItsBridgeThreadPaysTheOrder() throws Exception {
        JsonObject balances = new JsonObject();
        balances.addProperty("100001", 500);
        server.seed("buy").getAsJsonObject().add("balances", balances);
        android.content.Intent open = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), PayWebH5Activity.class);
        open.putExtra("url", "http://127.0.0.1:" + StubServer.PORT + "/pay");
        PayWebH5Activity pay = Robolectric.buildActivity(PayWebH5Activity.class, open).setup().get();
        Object page = shadowOf(webView(pay.getWindow().getDecorView())).getJavascriptInterface("JavaScriptInterface");
        java.util.concurrent.Executors.newSingleThreadExecutor().submit(() -> page.getClass().getMethod("startAccountPay").invoke(page)).get();
        TestLooper.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("开通课程", ShadowToast.getTextOfLatestToast());
        assertEquals(1, order.get("payStatus").getAsInt());
    }

    /** The pay page's 招商银行 choice, taken when the network has dropped, says so and offers a worded retry. */
    @Test
    public void theBankPayOpenedOfflineOffersAWordedRetry() throws Exception {
        Activity orderPage = Robolectric.buildActivity(Activity.class).setup().get();
        PayWebActivity.start(orderPage, "A3401", "300");
        PayWebActivity pay = Robolectric.buildActivity(PayWebActivity.class,
                shadowOf(orderPage).getNextStartedActivity()).setup().get();
        Object page = shadowOf(webView(pay.getWindow().getDecorView())).getJavascriptInterface("JavaScriptInterface");
        page.getClass().getMethod("startCMBPay", String.class).invoke(page, "300");
        android.net.ConnectivityManager net = (android.net.ConnectivityManager) pay.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Clearing the active network before CmbWebActivity is built means the bank page is
        // created with no connection.
        shadowOf(net).setActiveNetworkInfo(null);
        CmbWebActivity bank = Robolectric.buildActivity(CmbWebActivity.class,
                shadowOf(pay).getNextStartedActivityForResult().intent).setup().get();
        // Running the main looper's pending work lets the page put its error views in place before
        // they are inspected.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.widget.TextView retry = (android.widget.TextView) bank.findViewById(com.obdera.accmobile.R.id.web_error_retry);
        android.graphics.Rect shown = new android.graphics.Rect();
        // getGlobalVisibleRect returns false for a view that is not on screen, so this requires
        // the retry text to be both worded and actually visible.
        assertTrue(retry.getText().length() > 0 && retry.getGlobalVisibleRect(shown) && !shown.isEmpty());
        assertTrue(((android.widget.TextView) bank.findViewById(com.obdera.accmobile.R.id.web_error_msg)).getText().length() > 0);
    }
}

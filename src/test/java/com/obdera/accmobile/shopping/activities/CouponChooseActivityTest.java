/*
 * Exercises the coupon chooser by starting it through CouponChooseActivity.start from a bare host
 * activity, rebuilding the chooser from the intent that host captured, and driving its list
 * against a stub server. Each test signs in, adds orders or coupons to the server's "buy" seed,
 * waits for the list to load, then clicks rows or the confirm button. Outcomes are read from
 * dialogs and toasts, and from the seed's order objects, which the server changes in place. The
 * SeedRestore rule resets the seed between tests, but the server is shared across the class.
 */
package com.obdera.accmobile.shopping.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.obdera.accmobile.ScreenTestSupport;
import com.obdera.accmobile.SeedRestore;
import com.obdera.accmobile.TestLooper;
import com.obdera.accmobile.login.AccountTestSupport;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obdera.accmobile.R;
import com.obdera.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 33 (and 36, the user's coupons): the order page opens the coupon chooser for its order. */
@RunWith(RobolectricTestRunner.class)
public class CouponChooseActivityTest {

    /** Puts the stand-in's seed back after each test (the tests of this JVM share it). */
    @Rule
    public final SeedRestore seed = new SeedRestore("buy");

    /**
     * Shared by every test and reassigned when a test stops and restarts the stub server, so it
     * must always name the running instance.
     */
    private static StubServer server;

    @BeforeClass
    public static void server() throws Exception {
        // Started once for the class; the tests depend on its seed being reset by the rule, not on
        // a fresh server.
        server = StubServer.start();
    }

    @Test
    public void theUsersCouponsAreListedAndConfirmingNoneCloses() throws Exception {
        ScreenTestSupport.signIn("100001");
        Activity orderPage = Robolectric.buildActivity(Activity.class).setup().get();
        // The host only records the intent, so the chooser is built by hand from it next.
        CouponChooseActivity.start(orderPage, "A1001");
        Intent started = shadowOf(orderPage).getNextStartedActivity();
        CouponChooseActivity chooser = Robolectric.buildActivity(CouponChooseActivity.class, started).setup().get();

        RecyclerView list = (RecyclerView) chooser.findViewById(R.id.rcl_mail_type);
        // The list fills asynchronously from the server; the wait passes only once the adapter
        // holds exactly two items.
        TestLooper.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        // No row was clicked, so confirming with nothing chosen must still finish the screen.
        chooser.findViewById(R.id.tv_mailtype_confirm).performClick();
        assertTrue(chooser.isFinishing());
    }

    /** 满200减20 chosen for an unpaid order of 300, and on the chooser's next opening chosen again, is taken off once. */
    @Test
    public void aCouponChosenAgainIsTakenOffOnce() throws Exception {
        ScreenTestSupport.signIn("100001");
        JsonObject order = new JsonParser().parse("{uid: u36, orderID: A3601, orderTime: '2026-12-10 09:00:00', productNum: '1',"
                + " payMoney: '300', postMoney: '0', payStatus: 0, isLogistics: 0, stopSaleFlag: '0', orderDetailList: []}").getAsJsonObject();
        // Appending to the seed's orders array makes the server answer with this order; the same
        // object is read back at the end.
        server.seed("buy").getAsJsonObject().getAsJsonArray("orders").add(order);
        // Two full openings choosing the same first row: if the coupon were applied on each
        // confirm, 300 would drop to 260 rather than 280.
        for (int i = 0; i < 2; i++) {
            Activity orderPage = Robolectric.buildActivity(Activity.class).setup().get();
            CouponChooseActivity.start(orderPage, "A3601");
            CouponChooseActivity chooser = Robolectric.buildActivity(CouponChooseActivity.class,
                    shadowOf(orderPage).getNextStartedActivity()).setup().get();
            RecyclerView list = (RecyclerView) chooser.findViewById(R.id.rcl_mail_type);
            TestLooper.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
            // Without a layout pass the RecyclerView has no child rows, and getChildAt would
            // return null.
            ScreenTestSupport.layout(chooser);
            list.getChildAt(0).performClick();
            // while the choice is reckoned, the loading dialog (no words) shows its picture
            android.view.View loading = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            // Measuring with AT_MOST bounds gives the dialog's image a size without a full layout,
            // so a positive height shows its picture is drawn.
            loading.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.AT_MOST),
                    android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.AT_MOST));
            assertTrue(loading.findViewById(R.id.tv_loadingImageView).getMeasuredHeight() > 0);
            // Confirming before the dialog closes would act before the choice's check had
            // finished.
            TestLooper.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            chooser.findViewById(R.id.tv_mailtype_confirm).performClick();
            TestLooper.waitFor(chooser::isFinishing);
        }
        // 300 less 20, taken off once.
        assertEquals("280", order.get("payMoney").getAsString());
    }

    /** 满200减20 chosen, then 满100减10 while the server is down: that check fails, so confirming takes off 满200减20 only. */
    @Test
    public void aCouponWhoseCheckFailsIsNotTakenOff() throws Exception {
        ScreenTestSupport.signIn("100001");
        // Adds a third coupon, so this list waits for three rows instead of two.
        orderAndThirdCoupon();
        Activity orderPage = Robolectric.buildActivity(Activity.class).setup().get();
        CouponChooseActivity.start(orderPage, "A3604");
        CouponChooseActivity chooser = Robolectric.buildActivity(CouponChooseActivity.class,
                shadowOf(orderPage).getNextStartedActivity()).setup().get();
        RecyclerView list = (RecyclerView) chooser.findViewById(R.id.rcl_mail_type);
        TestLooper.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        ScreenTestSupport.layout(chooser);
        AccountTestSupport.pause();
        list.getChildAt(0).performClick();
        TestLooper.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Stopped only after the first choice's check has finished, so only the second choice
        // meets a dead server.
        StubServer.stop();
        try {
            AccountTestSupport.pause();
            list.getChildAt(2).performClick();
            // The loading dialog still appears for the failing check, before the wait sees it
            // close.
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            TestLooper.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // Restarted in finally so later tests get a server even if an assertion above throws;
            // the new instance replaces the stopped one.
            server = StubServer.start();
        }
        // The restarted server has a fresh seed without A3604 or the third coupon, so both are
        // added again before confirming.
        JsonObject order = orderAndThirdCoupon();
        try {
            chooser.findViewById(R.id.tv_mailtype_confirm).performClick();
            TestLooper.waitFor(chooser::isFinishing);
            // 280 rather than 270: the 10 of the failed choice is not taken off.
            assertEquals("280", order.get("payMoney").getAsString());
        } finally {
            // the restarted stand-in's seed, which SeedRestore does not know
            JsonObject buy = server.seed("buy").getAsJsonObject();
            // Removes the same order object that was added; a copy with equal content would not be
            // matched.
            buy.getAsJsonArray("orders").remove(order);
            // The third coupon was appended last, so the last index is the one added by
            // orderAndThirdCoupon.
            buy.getAsJsonArray("coupons").remove(buy.getAsJsonArray("coupons").size() - 1);
        }
    }

    /** An unpaid order A3604 of 300 and a third coupon of student1's, 满100减10 (13); returns the order. */
    private static JsonObject orderAndThirdCoupon() {
        JsonObject buy = server.seed("buy").getAsJsonObject();
        JsonObject order = new JsonParser().parse("{uid: u36, orderID: A3604, payMoney: '300', postMoney: '0', payStatus: 0,"
                + " orderDetailList: []}").getAsJsonObject();
        buy.getAsJsonArray("orders").add(order);
        // A deep copy keeps the changes below off the seed's first coupon, which other tests use
        // as it stands.
        JsonObject coupon = buy.getAsJsonArray("coupons").get(0).getAsJsonObject().deepCopy();
        // A detailID of its own keeps this coupon apart from the one it was copied from.
        coupon.addProperty("detailID", "13");
        coupon.addProperty("voucherName", "满100减10");
        coupon.addProperty("voucherDiscount", "10");
        coupon.addProperty("reachMoney", "100");
        buy.getAsJsonArray("coupons").add(coupon);
        return order;
    }

    /** 满500减80 cannot be chosen for an unpaid order of 300. */
    @Test
    public void aCouponBelowItsMinimumSpendCannotBeChosen() throws Exception {
        ScreenTestSupport.signIn("100001");
        server.seed("buy").getAsJsonObject().getAsJsonArray("orders").add(new JsonParser().parse("{uid: u36, orderID: A3602,"
                + " payMoney: '300', postMoney: '0', payStatus: 0, orderDetailList: []}"));
        Activity orderPage = Robolectric.buildActivity(Activity.class).setup().get();
        CouponChooseActivity.start(orderPage, "A3602");
        CouponChooseActivity chooser = Robolectric.buildActivity(CouponChooseActivity.class,
                shadowOf(orderPage).getNextStartedActivity()).setup().get();
        RecyclerView list = (RecyclerView) chooser.findViewById(R.id.rcl_mail_type);
        TestLooper.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        ScreenTestSupport.layout(chooser);
        AccountTestSupport.pause();
        // The second row is 满500减80, whose minimum spend of 500 is above this order's 300.
        list.getChildAt(1).performClick();
        // The refusal is shown as a toast, not as a dialog.
        assertEquals("该优惠券与所选不能同时使用", ShadowToast.getTextOfLatestToast());
    }

    /** lisi (u101), who was given no coupon, is offered none of student1's on his order. */
    @Test
    public void aMemberIsOfferedOnlyHisOwnCoupons() throws Exception {
        // u101 has no coupons in the seed, while the same seed gives student1 several.
        ScreenTestSupport.signIn("u101");
        server.seed("buy").getAsJsonObject().getAsJsonArray("orders").add(new JsonParser().parse("{uid: u101, orderID: A3603,"
                + " payMoney: '300', postMoney: '0', payStatus: 0, orderDetailList: []}"));
        Activity orderPage = Robolectric.buildActivity(Activity.class).setup().get();
        CouponChooseActivity.start(orderPage, "A3603");
        CouponChooseActivity chooser = Robolectric.buildActivity(CouponChooseActivity.class,
                shadowOf(orderPage).getNextStartedActivity()).setup().get();
        // Waits for the empty-list text instead of a row count, because no row is ever listed.
        TestLooper.waitFor(() -> ScreenTestSupport.shows(chooser, "暂无优惠券"));
        assertTrue(!ScreenTestSupport.shows(chooser, "满200减20"));
    }

    /**
     * No sign-in is needed, since start is expected to stop before anything reaches the server.
     */
    @Test
    public void anOrderWithoutIdOpensNothing() {
        Activity orderPage = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty order id must start no activity at all, so the captured intent is null.
        CouponChooseActivity.start(orderPage, "");
        assertEquals(null, shadowOf(orderPage).getNextStartedActivity());
    }
}

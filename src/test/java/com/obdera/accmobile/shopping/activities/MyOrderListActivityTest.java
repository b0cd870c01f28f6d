package com.obdera.accmobile.shopping.activities;

import static com.obdera.accmobile.ScreenTestSupport.findText;
import static com.obdera.accmobile.ScreenTestSupport.layout;
import static com.obdera.accmobile.ScreenTestSupport.signIn;
import static com.obdera.accmobile.ScreenTestSupport.swipeUp;
import static com.obdera.accmobile.ScreenTestSupport.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.obdera.accmobile.SeedRestore;
import com.obdera.accmobile.TestLooper;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obdera.accmobile.R;
import com.obdera.stubserver.StubServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 35: my orders list the user's orders; an unpaid one opens its page to be paid. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderListActivityTest {

    /** Puts the stand-in's seed back after each test (the tests of this JVM share it). */
    @Rule
    public final SeedRestore seed = new SeedRestore("buy");

    private static StubServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = StubServer.start();
    }

    private static JsonObject unpaidOrder(String user, String orderId) {
        JsonObject order = new JsonObject();
        order.addProperty("uid", user);
        order.addProperty("orderID", orderId);
        order.addProperty("orderTime", "2026-12-10 09:00:00");
        order.addProperty("productNum", "1");
        order.addProperty("payMoney", "300");
        order.addProperty("postMoney", "0");
        order.addProperty("payStatus", 0);
        order.addProperty("isLogistics", 0);
        order.addProperty("stopSaleFlag", "0");
        JsonArray details = new JsonArray();
        JsonObject detail = new JsonObject();
        detail.addProperty("productName", "初级会计实务 精品班");
        detail.addProperty("productPrice", "300");
        detail.addProperty("productNum", "1");
        details.add(detail);
        order.add("orderDetailList", details);
        server.seed("buy").getAsJsonObject().getAsJsonArray("orders").add(order);
        return order;
    }

    /** The row of the list the view stands in. */
    private static View row(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** u35's 我的订单, as the Me tab starts it, once it lists u35's unpaid order A3501. */
    private static MyOrderListActivity openWithAnUnpaidOrder() throws Exception {
        signIn("u35");
        unpaidOrder("u35", "A3501");
        return openOrders("A3501");
    }

    /** u35's 我的订单, as the Me tab starts it, once it lists his order orderId. */
    private static MyOrderListActivity openOrders(String orderId) throws Exception {
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        MyOrderListActivity.start(me);
        MyOrderListActivity orders = Robolectric.buildActivity(MyOrderListActivity.class,
                shadowOf(me).getNextStartedActivity()).setup().get();
        TestLooper.waitFor(() -> findText(layout(orders), "订单号：" + orderId) != null);
        return orders;
    }

    @Test
    public void anUnpaidOrderOpensItsPageToBePaid() throws Exception {
        MyOrderListActivity orders = openWithAnUnpaidOrder();
        assertTrue(findText(layout(orders), "  ¥300") != null);

        // An unpaid order offers "go pay".
        View pay = row(findText(layout(orders), "订单号：A3501")).findViewById(R.id.tv_pay);
        assertEquals(View.VISIBLE, pay.getVisibility());
        pay.performClick();
        Intent page = shadowOf(orders).getNextStartedActivity();
        assertEquals(OrderCommonWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("A3501", page.getStringExtra("orderID"));
        assertEquals(2, page.getIntExtra("pageFlag", 0));

        OrderCommonWebActivity orderPage = Robolectric.buildActivity(OrderCommonWebActivity.class, page).setup().get();
        String url = shadowOf(webView(orderPage.getWindow().getDecorView())).getLastLoadedUrl();
        assertTrue(url, url.contains("orderID=A3501"));
        // The page's 去支付 opens the order's payment.
        assertEquals(PayWebActivity.class.getName(), goPay(orderPage).getComponent().getClassName());
    }

    /** Hands the order page's 去支付 to the screen's script object, as the page does; answers the screen it starts. */
    private static Intent goPay(OrderCommonWebActivity orderPage) throws Exception {
        String shown = read(shadowOf(webView(orderPage.getWindow().getDecorView())).getLastLoadedUrl());
        Object bridge = shadowOf(webView(orderPage.getWindow().getDecorView())).getJavascriptInterface("JavaScriptInterface");
        java.lang.reflect.Method go = bridge.getClass().getMethod("pay", String.class);
        go.setAccessible(true);
        go.invoke(bridge, shown.substring(shown.indexOf("data-pay='") + 10, shown.indexOf("' onclick=\"JavaScriptInterface.pay")));
        return shadowOf(orderPage).getNextStartedActivity();
    }

    private static String read(String url) throws Exception {
        return new String(new java.net.URL(url).openStream().readAllBytes(), "UTF-8");
    }

    @Test
    public void anOrderPaidFromItsPageTurnsToThePaidOrdersPage() throws Exception {
        // student1, whose log-in paying from the balance renews, with 500 in it
        signIn("100001");
        com.obdera.basemodule.user.User2 user = new com.obdera.basemodule.user.User2();
        user.setUserId("100001");
        user.setUserName("student1");
        user.setUserPsw("pass1234");
        com.obdera.basemodule.user.database.UserLoginDao.saveUser(user);
        unpaidOrder("100001", "A3501");
        MyOrderListActivity orders = openOrders("A3501");
        JsonObject balances = new JsonObject();
        balances.addProperty("100001", 500);
        server.seed("buy").getAsJsonObject().add("balances", balances);
        row(findText(layout(orders), "订单号：A3501")).findViewById(R.id.tv_pay).performClick();
        OrderCommonWebActivity orderPage = Robolectric.buildActivity(OrderCommonWebActivity.class,
                shadowOf(orders).getNextStartedActivity()).setup().get();
        PayWebActivity pay = Robolectric.buildActivity(PayWebActivity.class, goPay(orderPage)).setup().get();
        Object payPage = shadowOf(webView(pay.getWindow().getDecorView())).getJavascriptInterface("JavaScriptInterface");
        payPage.getClass().getMethod("startAccountPay").invoke(payPage);
        TestLooper.waitFor(() -> shadowOf(webView(orderPage.getWindow().getDecorView())).getLastLoadedUrl().contains("SHOP_FINISHED_ORDER_H5"));
        String shown = read(shadowOf(webView(orderPage.getWindow().getDecorView())).getLastLoadedUrl());
        assertTrue(shown, shown.contains("订单 A3501 已支付") && shown.contains("初级会计实务 精品班 ￥300"));
    }

    @Test
    public void aSentOrdersDeliveryShowsWhereItIs() throws Exception {
        signIn("u35");
        JsonObject order = unpaidOrder("u35", "A3501");
        order.addProperty("payStatus", 1);
        order.addProperty("isLogistics", 1);
        order.addProperty("sendTypeID", "1");
        JsonArray steps = new JsonArray();
        JsonObject step = new JsonObject();
        step.addProperty("time", "2026-12-11 08:00");
        step.addProperty("text", "已从北京发出");
        steps.add(step);
        order.add("logistics", steps);
        MyOrderListActivity orders = openOrders("A3501");
        row(findText(layout(orders), "订单号：A3501")).findViewById(R.id.tv_see_logistics).performClick();
        OrderCommonWebActivity logistics = Robolectric.buildActivity(OrderCommonWebActivity.class,
                shadowOf(orders).getNextStartedActivity()).setup().get();
        String shown = read(shadowOf(webView(logistics.getWindow().getDecorView())).getLastLoadedUrl());
        assertTrue(shown, shown.contains("配送方式：快递") && shown.contains("2026-12-11 08:00 已从北京发出"));
    }

    @Test
    public void anotherMembersOrderIsNotListed() throws Exception {
        // A1001 of the seed is student1's.
        assertNull(findText(layout(openWithAnUnpaidOrder()), "订单号：A1001"));
    }

    @Test
    public void anUnpaidOrderDeletedFromTheListIsGoneFromTheServer() throws Exception {
        MyOrderListActivity orders = openWithAnUnpaidOrder();
        row(findText(layout(orders), "订单号：A3501")).findViewById(R.id.tv_delete_order).performClick();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        JsonArray kept = server.seed("buy").getAsJsonObject().getAsJsonArray("orders");
        TestLooper.waitFor(() -> {
            try {
                return !kept.toString().contains("A3501");
            } catch (java.util.ConcurrentModificationException takingItOut) { // on the server's thread
                return false;
            }
        });
    }

    /**
     * student1's 6 orders, 5 a page, on the phone's screen (taller than it): a finger's swipe to the
     * list's end asks the next page (startIndex=6) once and the older order A1001 is listed once; a swipe at the real
     * end shows the no-more words and asks nothing more.
     */
    @Test
    public void aSwipeToTheEndOfALongListAsksTheNextPageOnce() throws Exception {
        signIn("100001");
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        MyOrderListActivity.start(me);
        MyOrderListActivity orders = Robolectric.buildActivity(MyOrderListActivity.class,
                shadowOf(me).getNextStartedActivity()).setup().get();
        View window = orders.getWindow().getDecorView();
        RecyclerView list = (RecyclerView) orders.findViewById(R.id.lrv_my_order_list);
        RecyclerView.Adapter listed = ((LRecyclerViewAdapter) list.getAdapter()).getInnerAdapter();
        TestLooper.waitFor(() -> findText(window, "订单号：A1006") != null);
        swipeUp(window, list, 3000);
        assertEquals("next pages asked for", 1, ordersAsked("startIndex=6"));
        TestLooper.waitFor(() -> ordersAsked("startIndex=") == 0);
        assertEquals(6, listed.getItemCount());
        swipeUp(window, list, 3000);
        assertEquals("pages asked for at the end", 0, ordersAsked("startIndex="));
        assertTrue(findText(window, "订单号：A1001") != null && findText(window, "已经全部为你呈现了") != null);
        assertEquals(6, listed.getItemCount());
    }

    /** The order list's requests in the app's queue with the parameter given (one leaves it once its answer is handled). */
    private static int ordersAsked(String param) {
        return TestLooper.queued(url -> url.contains(param));
    }

    /** The answers a case asked for are handled before the next case starts (the app's request queue is shared by the cases). */
    @After
    public void answersHandled() throws Exception {
        TestLooper.waitForAnswers();
    }
}

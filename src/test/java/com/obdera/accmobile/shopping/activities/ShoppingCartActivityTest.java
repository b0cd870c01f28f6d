package com.obdera.accmobile.shopping.activities;

import static com.obdera.accmobile.ScreenTestSupport.shows;
import static com.obdera.accmobile.ScreenTestSupport.signIn;
import static com.obdera.accmobile.ScreenTestSupport.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.obdera.accmobile.ScreenTestSupport;
import com.obdera.accmobile.SeedRestore;
import com.obdera.accmobile.TestLooper;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obdera.accmobile.R;
import com.obdera.accmobile.shopping.order.config.ShoppingApiType;
import com.obdera.accmobile.shopping.order.request.OrderPagedRequest;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.stubserver.StubServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

/** Job 33: the cart's chosen classes become an unpaid order, confirmed on the order page. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingCartActivityTest {

    /** Puts the stand-in's seed back after each test (the tests of this JVM share it). */
    @Rule
    public final SeedRestore seed = new SeedRestore("buy");

    private static StubServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = StubServer.start();
    }

    /** Puts a class into the user's cart as the class page does. */
    private static void addToCart(String courseId) throws Exception {
        addToCart(courseId, "");
    }

    /** Puts classes (selectCourse) or the e-book shop's books (productids, its JSON) into the user's cart. */
    private static void addToCart(String courseId, String products) throws Exception {
        AtomicBoolean done = new AtomicBoolean();
        OrderPagedRequest request = new OrderPagedRequest<>(ShoppingApiType.SHOPPING_GET_MOBILE_CART, new DataCallback() {
            @Override
            public void buildDataCallBack(DataResult result) {
                done.set(true);
            }
        });
        request.getParams().put("productids", products);
        request.getParams().put("selectCourse", courseId);
        request.getParams().put("isCart", "0");
        request.getParams().put("isProductNum", "0");
        request.execute();
        TestLooper.waitFor(done::get);
    }

    private static ShoppingCartActivity openCart() throws Exception {
        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShoppingCartActivity.class)).setup().get();
        TestLooper.waitFor(() -> shows(cart, "初级会计实务 精品班"));
        return cart;
    }

    @Test
    public void theChosenClassesBecomeAnUnpaidOrderOnTheOrderPage() throws Exception {
        signIn("u33");
        addToCart("5001");
        ShoppingCartActivity cart = openCart();

        // A fresh load shows every class ticked.
        ScreenTestSupport.layout(cart);
        assertTrue(Arrays.equals(picture(cart.findViewById(R.id.iv_all_selected)), picture(cart.findViewById(R.id.iv_select))));
        cart.findViewById(R.id.tv_close_account).performClick();
        TestLooper.waitFor(() -> shadowOf(cart).peekNextStartedActivity() != null);
        Intent confirm = shadowOf(cart).getNextStartedActivity();
        assertEquals(ConfirmOrderH5Act.class.getName(), confirm.getComponent().getClassName());
        String orderId = confirm.getStringExtra("orderID");

        JsonObject order = null;
        for (com.google.gson.JsonElement e : server.seed("buy").getAsJsonObject().getAsJsonArray("orders")) {
            if (orderId.equals(e.getAsJsonObject().get("orderID").getAsString())) {
                order = e.getAsJsonObject();
            }
        }
        assertEquals("u33", order.get("uid").getAsString());
        assertEquals(0, order.get("payStatus").getAsInt());
        assertEquals("300", order.get("payMoney").getAsString());

        ConfirmOrderH5Act page = Robolectric.buildActivity(ConfirmOrderH5Act.class, confirm).setup().get();
        String url = shadowOf(webView(page.getWindow().getDecorView())).getLastLoadedUrl();
        assertTrue(url, url.contains("orderID=" + orderId));
        // The page shows the order's sum; its 去支付 opens the order's payment.
        String shown = new String(new java.net.URL(url).openStream().readAllBytes(), "UTF-8");
        assertTrue(shown, shown.contains("应付 ￥300"));
        Object bridge = shadowOf(webView(page.getWindow().getDecorView())).getJavascriptInterface("JavaScriptInterface");
        java.lang.reflect.Method pay = bridge.getClass().getMethod("pay", String.class);
        pay.setAccessible(true);
        pay.invoke(bridge, shown.substring(shown.indexOf("data-pay='") + 10, shown.indexOf("' onclick=\"JavaScriptInterface.pay")));
        assertEquals(PayWebActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * student1's new order's page shows the address it is placed with (his, 张三), and once 王小明 is added
     * for the order from its 收货地址, the page shows 王小明.
     */
    @Test
    public void theOrdersPageShowsTheOrdersOwnAddress() throws Exception {
        signIn("100001");
        addToCart("5001");
        ShoppingCartActivity cart = openCart();
        cart.findViewById(R.id.tv_close_account).performClick();
        TestLooper.waitFor(() -> shadowOf(cart).peekNextStartedActivity() != null);
        ConfirmOrderH5Act page = Robolectric.buildActivity(ConfirmOrderH5Act.class, shadowOf(cart).getNextStartedActivity()).setup().get();
        String url = shadowOf(webView(page.getWindow().getDecorView())).getLastLoadedUrl();
        String shown = new String(new java.net.URL(url).openStream().readAllBytes(), "UTF-8");
        assertTrue(shown, shown.contains("收货地址：张三 北京市北京市海淀区学院路1号"));

        Object bridge = shadowOf(webView(page.getWindow().getDecorView())).getJavascriptInterface("JavaScriptInterface");
        bridge.getClass().getMethod("addAddress", String.class).invoke(bridge,
                shown.substring(shown.indexOf("data-step='") + 11, shown.indexOf("' onclick=\"JavaScriptInterface.addAddress")));
        AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        list.findViewById(R.id.tv_add_add).performClick();
        AddressEditActivity editor = Robolectric.buildActivity(AddressEditActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        ((TextView) editor.findViewById(R.id.et_add_uname)).setText("王小明");
        ((TextView) editor.findViewById(R.id.et_add_phone)).setText("13700000000");
        editor.findViewById(R.id.et_add_area).performClick();
        com.obdera.accmobile.personal.view.AreaPickerDialog picker =
                (com.obdera.accmobile.personal.view.AreaPickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        com.obdera.accmobile.personal.view.wheel.WheelView provinces = picker.findViewById(R.id.year);
        TestLooper.waitFor(() -> provinces.getViewAdapter() != null);
        picker.findViewById(R.id.tv_ok).performClick();
        ((TextView) editor.findViewById(R.id.et_add_detail)).setText("望京街2号");
        editor.findViewById(R.id.tv_add_save).performClick();
        TestLooper.waitFor(editor::isFinishing);
        shown = new String(new java.net.URL(url).openStream().readAllBytes(), "UTF-8");
        assertTrue(shown, shown.contains("收货地址：王小明 北京朝阳望京望京街2号"));
    }

    /** A book of the e-book shop ticked beside a class not ticked: the order holds the book alone. */
    @Test
    public void aTickedBookIsOrderedWithoutTheClassLeftUnticked() throws Exception {
        signIn("u37");
        addToCart("5001");
        addToCart("", "{\"productList\": [{\"productNum\": 1, \"productId\": \"101\"}]}");
        ShoppingCartActivity cart = openCart();
        View row = ScreenTestSupport.findText(ScreenTestSupport.layout(cart), "初级会计实务 精品班");
        while (row.findViewById(R.id.iv_select) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.iv_select).performClick();
        cart.findViewById(R.id.tv_close_account).performClick();
        TestLooper.waitFor(() -> shadowOf(cart).peekNextStartedActivity() != null);
        JsonArray details = null;
        for (com.google.gson.JsonElement e : server.seed("buy").getAsJsonObject().getAsJsonArray("orders")) {
            if ("u37".equals(e.getAsJsonObject().get("uid").getAsString())) {
                details = e.getAsJsonObject().getAsJsonArray("orderDetailList");
            }
        }
        assertEquals(1, details.size());
        assertEquals("初级会计实务精讲", details.get(0).getAsJsonObject().get("productName").getAsString());
    }

    /** A book's + then − in the cart opened again change its number, on the screen and in the cart kept. */
    @Test
    public void aBooksPlusAndMinusChangeItsNumber() throws Exception {
        signIn("u38");
        addToCart("", "{\"productList\": [{\"productNum\": 1, \"productId\": \"101\"}]}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ShoppingCartActivity.class);
        ActivityController<ShoppingCartActivity> left = Robolectric.buildActivity(ShoppingCartActivity.class, open).setup();
        TestLooper.waitFor(() -> shows(left.get(), "初级会计实务精讲"));
        left.pause().stop().destroy(); // a cart left before keeps its rows subscribed to "updateNum"
        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class, open).setup().get();
        TestLooper.waitFor(() -> shows(cart, "初级会计实务精讲"));
        TextView number = cart.findViewById(R.id.et_num);
        JsonObject book = server.seed("buy").getAsJsonObject().getAsJsonObject("carts").getAsJsonArray("u38").get(0).getAsJsonObject();
        cart.findViewById(R.id.iv_num_jia_layout).performClick();
        TestLooper.waitFor(() -> "2".equals(number.getText().toString()));
        assertEquals(2, book.get("productNum").getAsInt());
        cart.findViewById(R.id.iv_num_jian_layout).performClick();
        TestLooper.waitFor(() -> "1".equals(number.getText().toString()));
        assertEquals(1, book.get("productNum").getAsInt());
    }

    /** On a 320dp phone a book's row reads its name and price on one line each, its number's − and + below them. */
    @Test
    @Config(qualifiers = "w320dp-h640dp-mdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aBooksNameAndPriceReadOnANarrowPhone() throws Exception {
        signIn("u33");
        addToCart("", "{\"productList\": [{\"productNum\": 1, \"productId\": \"101\"}]}");
        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShoppingCartActivity.class)).setup().get();
        TestLooper.waitFor(() -> shows(cart, "初级会计实务精讲"));
        View screen = cart.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 320, 640);
        assertEquals(1, ((TextView) cart.findViewById(R.id.tv_name)).getLineCount());
        assertEquals(1, ((TextView) cart.findViewById(R.id.tv_single_price)).getLineCount());
    }

    @Test
    public void aPromotionWithNoAgreementAsksForNoTick() {
        // As the cart opens it for a running promotion whose words name no agreement.
        PromptActivty prompt = Robolectric.buildActivity(PromptActivty.class, new Intent()
                .putExtra("content", "满200减20").putExtra("orderID", "A1001").putExtra("selectCourse", "5001")).setup().get();
        assertTrue(!prompt.findViewById(R.id.tv_tip).isShown());
    }

    @Test
    public void nothingIsOrderedWithNoClassTicked() throws Exception {
        signIn("u34");
        addToCart("5001");
        ShoppingCartActivity cart = openCart();
        byte[] ticked = picture(cart.findViewById(R.id.iv_all_selected));
        cart.findViewById(R.id.iv_all_selected).performClick();
        // the mark shows the class is no longer ticked
        assertTrue(!Arrays.equals(ticked, picture(cart.findViewById(R.id.iv_all_selected))));
        cart.findViewById(R.id.tv_close_account).performClick();
        assertEquals("请先勾选课", ShadowToast.getTextOfLatestToast());
        JsonArray orders = server.seed("buy").getAsJsonObject().getAsJsonArray("orders");
        for (com.google.gson.JsonElement e : orders) {
            assertTrue(!"u34".equals(e.getAsJsonObject().get("uid").getAsString()));
        }
    }

    /** A class's tick mark and 全选's read as a tick, and once unticked as an empty ring, not as plain blocks. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theTickMarksAreNoPlainBlocks() throws Exception {
        signIn("u36");
        addToCart("5001");
        ShoppingCartActivity cart = openCart();
        ScreenTestSupport.layout(cart);
        ImageView all = cart.findViewById(R.id.iv_all_selected);
        assertTrue("a plain block", ScreenTestSupport.strokesAcross(((ImageView) cart.findViewById(R.id.iv_select)).getDrawable(), 0.5f) > 0);
        all.performClick();
        assertTrue("a plain block", ScreenTestSupport.strokesAcross(all.getDrawable(), 0.5f) > 0);
    }

    /** student1 leaves 编辑 by 完成, which unticks his class: the sum shows nothing ticked, and 全选 ticks it at the first touch. */
    @Test
    public void leavingEditShowsNothingTickedAndSelectAllTicksAll() throws Exception {
        signIn("100001");
        addToCart("5001");
        ShoppingCartActivity cart = openCart();
        ScreenTestSupport.findText(ScreenTestSupport.layout(cart), "编辑").performClick();
        ScreenTestSupport.findText(ScreenTestSupport.layout(cart), "完成").performClick();
        ScreenTestSupport.layout(cart);
        TextView total = cart.findViewById(R.id.tv_all_accounts_num);
        assertEquals("共0件商品 ￥0", ((TextView) cart.findViewById(R.id.tv_saved)).getText() + " " + total.getText());
        cart.findViewById(R.id.iv_all_selected).performClick();
        assertEquals("￥300", total.getText().toString());
    }

    /** After 删除 the cart stays in edit mode, as its 完成 and 删除 say: 完成 then leaves it. */
    @Test
    public void aDeletionKeepsEditModeAsItsButtonsSay() throws Exception {
        signIn("100001");
        addToCart("5001");
        ShoppingCartActivity cart = openCart();
        ScreenTestSupport.findText(ScreenTestSupport.layout(cart), "编辑").performClick();
        // 全选 ticks all (a first tap unticks when everything was ticked already)
        TextView delete = cart.findViewById(R.id.tv_close_account);
        for (int tap = 0; tap < 2 && "删除".contentEquals(delete.getText()); tap++) {
            cart.findViewById(R.id.iv_all_selected).performClick();
            ScreenTestSupport.layout(cart);
        }
        delete.performClick();
        TestLooper.waitFor(() -> "删除成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        ScreenTestSupport.findText(ScreenTestSupport.layout(cart), "完成").performClick();
        assertTrue(shows(cart, "编辑"));
    }

    /** A visitor's cart is kept in the site's cookie; its class list as the cookie's last pair is read as its classes. */
    @Test
    public void aVisitorsCartIsReadWhenItsListIsTheCookiesLastPair() {
        com.obdera.accmobile.app.misc.CookieHelper.getCookieManager().setCookie(".learning.example",
                "select_course_list=%22112%2C12%2C%22");

        assertEquals("112,12", com.obdera.accmobile.app.misc.CookieHelper.getSelectCourseList());
    }

    /** A change on the cart reloads it and its count: their answers are handled before the next case starts. */
    @After
    public void answersHandled() throws Exception {
        TestLooper.waitForAnswers();
    }

    /** The picture file an image view shows. */
    private static byte[] picture(ImageView view) throws Exception {
        try (InputStream in = view.getResources().openRawResource(shadowOf(view.getDrawable()).getCreatedFromResId())) {
            return in.readAllBytes();
        }
    }
}

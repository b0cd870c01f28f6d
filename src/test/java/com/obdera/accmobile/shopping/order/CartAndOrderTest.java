/*
 * Exercises the shopping requests against a StubServer started once for the class. The first
 * helper runs an OrderPagedRequest of a given ShoppingApiType with alternating name and value
 * params, waits for its callback, asserts success and returns the first data element cast to the
 * caller's type. Tests add a course to the cart, read it back and delete it, have an unknown
 * course refused, and turn the cart into an order with SHOPPING_GET_ORDER_INIT. They then run an
 * AlipayChecker whose Payer reports success and list my orders to see that order still unpaid.
 */
package com.obdera.accmobile.shopping.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obdera.accmobile.TestLooper;
import android.app.Activity;

import com.obdera.accmobile.shopping.bean.AddressBean;
import com.obdera.accmobile.shopping.bean.OrderProductBean;
import com.obdera.accmobile.shopping.bean.ShopOrderBean;
import com.obdera.accmobile.shopping.bean.myorder.AllOrderEntity;
import com.obdera.accmobile.shopping.bean.myorder.OrderListBean;
import com.obdera.accmobile.shopping.order.config.ShoppingApiType;
import com.obdera.accmobile.shopping.order.request.OrderPagedRequest;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.pay.alipay.AlipayChecker;
import com.obdera.pay.alipay.AlipayHelper;
import com.obdera.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Jobs 32 to 35 on the server's side, through the app's requests: a class package goes into the
 * cart and is there on the next read, the cart becomes an unpaid order, a payment through the
 * stand-in SDK leaves it unpaid, and my orders list it.
 */
@RunWith(RobolectricTestRunner.class)
public class CartAndOrderTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    /**
     * The cast to T is unchecked; the type the caller assigns to chooses the bean, and a mismatch
     * only fails where the result is used.
     */
    @SuppressWarnings("unchecked")
    private static <T> T first(ShoppingApiType type, String... params) throws Exception {
        AtomicReference<DataResult> got = new AtomicReference<>();
        OrderPagedRequest request = new OrderPagedRequest<>(type, new DataCallback() {
            @Override
            public void buildDataCallBack(DataResult result) {
                got.set(result);
            }
        });
        // Params are read in pairs, so an odd count throws ArrayIndexOutOfBoundsException on the
        // last name.
        for (int i = 0; i < params.length; i += 2) {
            request.getParams().put(params[i], params[i + 1]);
        }
        request.execute();
        TestLooper.waitFor(() -> got.get() != null);
        assertTrue(got.get().isSuccess());
        // Only the first element of the result's data is returned.
        return (T) got.get().getData().get(0);
    }

    /** Adds a course as ChooseClassDetailsActivity does. */
    private static ShopOrderBean addToCart(String courseId) throws Exception {
        // The same call with an empty selectCourse adds nothing and returns the current cart,
        // which is how the tests read it back.
        return first(ShoppingApiType.SHOPPING_GET_MOBILE_CART, "productids", "", "selectCourse", courseId,
                "isCart", "0", "isProductNum", "0");
    }

    /**
     * Returns null when no line of the cart has the course id, which is how deletion is checked.
     */
    private static OrderProductBean inCart(ShopOrderBean cart, String courseId) {
        for (OrderProductBean item : cart.getSelectCourses()) {
            if (courseId.equals(item.getCourseID())) {
                return item;
            }
        }
        return null;
    }

    @Test
    public void aClassPackageAddedIsInTheCartOnTheNextReadUntilDeleted() throws Exception {
        ShopOrderBean added = addToCart("5003");
        // Code "1" is the server's acceptance.
        assertEquals("1", added.getCode());

        ShopOrderBean cart = addToCart("");
        OrderProductBean item = inCart(cart, "5003");
        assertNotNull(item);
        assertEquals("经济法基础 精品班", item.getSelCourseTitle());
        assertEquals("260", item.getCoursePrice());

        // The delete answer is parsed as an AddressBean; only its code is read.
        AddressBean deleted = first(ShoppingApiType.SHOPPING_DELETE_SELECT_COURSE, "courseids", "5003", "productids", "");
        assertEquals("1", deleted.getCode());
        assertEquals(null, inCart(addToCart(""), "5003"));
    }

    @Test
    public void anUnknownCourseIsRefusedWithTheServersMessage() throws Exception {
        // "0000" names no course, so the add is refused rather than stored.
        ShopOrderBean answer = addToCart("0000");
        // Code "2": the screens toast the message.
        assertEquals("2", answer.getCode());
        assertEquals("课程不存在", answer.getMsg());
    }

    @Test
    public void theCartBecomesAnUnpaidOrderThatAPaymentWithoutTheSdkLeavesUnpaid() throws Exception {
        addToCart("5001");
        // Settling course 5001 creates the order, whose id the payment and the order list are
        // checked against.
        AddressBean order = first(ShoppingApiType.SHOPPING_GET_ORDER_INIT, "selectCourse", "5001");
        assertEquals("1", order.getCode());
        String orderId = order.getOrderID();

        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<String> outcome = new AtomicReference<>();
        // The Payer fakes the SDK and reports success with "signed-" plus the order id, so it is
        // the server's record, not the SDK, that decides the outcome.
        AlipayChecker checker = new AlipayChecker(screen, new AlipayHelper.Payer() {
            @Override
            public void payByAlipay(AlipayHelper.Callback callback) {
                callback.onSuccess("signed-" + orderId);
            }
        });
        checker.setCallback(new AlipayChecker.AlipayCallback() {
            @Override
            public void onOrderPaid() {
                outcome.set("paid");
            }

            @Override
            public void onPayError() {
                outcome.set("error");
            }

            @Override
            public void onPayFailedNotice() {
                outcome.set("unpaid");
            }
        });
        checker.check();
        // The outcome is read straight after check(), so the callback must have fired by then;
        // "unpaid" means onPayFailedNotice was chosen despite the SDK's success.
        assertEquals("unpaid", outcome.get());

        AtomicReference<DataResult> got = new AtomicReference<>();
        // Requests page "1" of my orders.
        OrderRequests.getMyOrderList("1", new DataCallback() {
            @Override
            public void buildDataCallBack(DataResult result) {
                got.set(result);
            }
        });
        TestLooper.waitFor(() -> got.get() != null);
        AllOrderEntity orders = (AllOrderEntity) got.get().getData().get(0);
        assertEquals(1, orders.getCode());
        List<OrderListBean> list = orders.getOrderList();
        // The order just created is expected first in the list, still with payStatus 0 and the 300
        // due.
        assertEquals(orderId, list.get(0).getOrderID());
        assertEquals(0, list.get(0).getPayStatus());
        assertEquals("300", list.get(0).getPayMoney());
    }
}

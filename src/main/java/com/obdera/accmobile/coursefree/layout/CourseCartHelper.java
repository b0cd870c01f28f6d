/*
 * Adds a course to the shopping cart from a course screen. addCourseToCart first checks the stored
 * login state. When the user is signed in, it builds an OrderPagedRequest for the mobile cart
 * endpoint, puts the course id and fixed flags into its parameters, and executes it. The callback
 * reads the first ShopOrderBean of the result and then either refreshes and opens the cart or
 * shows a toast.
 */
package com.obdera.accmobile.coursefree.layout;

import android.content.Context;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.personal.util.PersonalNav;
import com.obdera.accmobile.shopping.bean.ShopOrderBean;
import com.obdera.accmobile.shopping.cart.CartManager;
import com.obdera.accmobile.shopping.order.config.ShoppingApiType;
import com.obdera.accmobile.shopping.order.request.OrderPagedRequest;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.ToastUtil;

import java.util.List;

public class CourseCartHelper {
    public static void addCourseToCart(Context context, String id) {
        // Without a signed-in user no request is made; the user is sent to the account login
        // screen instead.
        if (!AppPreferences.isLogin()) {
            LoginHelper.openLoginAccount(context);
        } else {
            OrderPagedRequest request = new OrderPagedRequest<>(ShoppingApiType.SHOPPING_GET_MOBILE_CART, new DataCallback<List<ShopOrderBean>>() {
                @Override
                public void buildDataCallBack(DataResult<List<ShopOrderBean>> dataResult) {
                    // A failed result, a null list or an empty list ends here with no toast and no
                    // navigation.
                    if (dataResult.isSuccess()) {
                        List<ShopOrderBean> shopOrders = dataResult.getResult();
                        if (shopOrders != null && shopOrders.size() > 0) {
                            // Only the first order bean is read; any further entries in the list
                            // are ignored.
                            ShopOrderBean shopOrderBean = shopOrders.get(0);
                            // getCode() is read as a status: "1" refreshes the cart and opens
                            // it, "2" toasts the message, and any other value toasts a
                            // generic network error.
                            if ("1".equals(shopOrderBean.getCode())) {
                                CartManager.notifyCartChanged();
                                PersonalNav.openShoppingCart(context);
                            } else if ("2".equals(shopOrderBean.getCode())) {
                                ToastUtil.showToast(context, (CharSequence) shopOrderBean.getMsg());
                            } else {
                                ToastUtil.showToast(context, (CharSequence) "网络异常，请稍后重试!");
                            }
                        }
                    }
                }
            });
            // Parameters go into the request's map after the callback is built but before
            // execute(), so they are part of the call; productids is sent empty and the course id
            // travels as selectCourse.
            request.getParams().put("productids", "");
            request.getParams().put("selectCourse", id);
            request.getParams().put("isCart", "0");
            request.getParams().put("isProductNum", "0");
            request.execute();
        }
    }
}

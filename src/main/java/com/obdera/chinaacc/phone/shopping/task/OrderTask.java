package com.obdera.chinaacc.phone.shopping.task;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.accmobile.login.util.LoginSidRefresher;
import com.obdera.accmobile.shopping.order.config.OrderApiType;
import com.obdera.accmobile.shopping.order.config.ShopUrlFactory;
import com.obdera.chinaacc.phone.shopping.entity.OrderInfo;
import com.obdera.chinaacc.phone.shopping.params.OrderParams;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the server for the order of the chosen courses (the shop's order request, with the chosen
 * coupons) and reads it into an OrderInfo. Code "1" is the order; "-9" means the sid expired: it
 * is refreshed and the order asked again; anything else fails.
 */
public class OrderTask {

	public interface OrderListener {
		/** The order (an OrderInfo). */
		void onOrderLoaded(Object result);

		/** No order: the server's message, or the error. */
		void onOrderLoadFailed(Object result);

		/** The sid was refreshed: ask the order again. */
		void onRetryOrder();

		/** The server answered; its answer is being read. */
		void onLoadStarted();
	}

	private final OrderParams params;
	private OrderListener listener;

	public OrderTask(OrderParams params) {
		this.params = params;
	}

	public void setListener(OrderListener listener) {
		this.listener = listener;
	}

	public void start() {
		OrderApiType apiType = OrderApiType.OrderInfo;
		apiType.putParam("courseids", params.getCourseIds());
		apiType.putParam("courseEduID", "");
		String url = ShopUrlFactory.getInstance().getUrl(apiType);
		if (params.getVoucherJson() != null) {
			Map<String, String> vouchers = new HashMap<String, String>();
			vouchers.put("voucherJson", params.getVoucherJson());
			url = StringUtil.buildUrl(url, vouchers);
		}
		StringRequest request = new StringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if (listener != null) {
					listener.onLoadStarted();
					read(response);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (listener != null) {
					listener.onOrderLoadFailed(error);
				}
			}
		});
		BaseVolleyApplication.addToRequestQueue(request);
	}

	private void read(String response) {
		try {
			JSONObject json = new JSONObject(response);
			String code = json.optString("code");
			if ("1".equals(code)) {
				OrderInfo order = new OrderInfo();
				order.setOrderMoney(json.optString("orderMoney"));
				order.setPayMode(json.optInt("payMode"));
				JSONArray courses = json.optJSONArray("courseList");
				for (int i = 0; courses != null && i < courses.length(); i++) {
					JSONObject course = courses.getJSONObject(i);
					order.getItems().add(new OrderInfo.Item(course.optString("courseName"), course.optString("price")));
				}
				listener.onOrderLoaded(order);
			} else if ("-9".equals(code)) {
				LoginSidRefresher.refreshSid(new LoginSidRefresher.RefreshCallback() {
					@Override
					public void onSuccess() {
						listener.onRetryOrder();
					}

					@Override
					public void onFail() {
						listener.onOrderLoadFailed(null);
					}
				});
			} else {
				listener.onOrderLoadFailed(json.optString("msg"));
			}
		} catch (Exception e) {
			listener.onOrderLoadFailed(e);
		}
	}
}

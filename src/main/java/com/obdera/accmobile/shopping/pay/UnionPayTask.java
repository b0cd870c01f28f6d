/*
 * Runs a UnionPay payment in two steps that share the exterNalId field. payByUnionPay refreshes
 * the session, sends orderID and payMoney, stores exterNalId from a code "1" response and passes
 * tranNum to callback.onSuccess. notifyUnionPay sends the stored exterNalId to the UnionNotifyNew
 * endpoint and reports onNotifySuccess or onNotifyFail. It has to follow a successful
 * payByUnionPay on the same instance; called earlier, it sends a null exterNalId.
 */
package com.obdera.accmobile.shopping.pay;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.accmobile.login.util.LoginSidRefresher;
import com.obdera.accmobile.shopping.order.config.OrderApiType;
import com.obdera.accmobile.shopping.order.config.ShopUrlFactory;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.pay.checker.UnionPayChecker;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *	银联支付任务
 */
public class UnionPayTask implements UnionPayChecker.Processor {
	private Context context;
	private String extra;
	/**
	 * Written only by a code "1" response in payByUnionPay and read by notifyUnionPay. A later
	 * code "1" response overwrites it.
	 */
	protected String exterNalId;
	private String orderId;
	private String payMoney;

    public UnionPayTask(Context context, String extra, String orderId, String payMoney){
        this.extra = extra;
        this.orderId = orderId;
        this.payMoney = payMoney;
        this.context = context;
    }

	@Override
	public void payByUnionPay(final UnionPayChecker.Callback callback) {
		LoginSidRefresher.refreshSid(new LoginSidRefresher.RefreshCallback() {
			@Override
			public void onSuccess() {
				// The OrderApiType.UnionPay field is used as is, not copied, so orderID and
				// payMoney are written into that same object each call.
				RequestParams params = OrderApiType.UnionPay;
				params.putParam("orderID", orderId);
				params.putParam("payMoney", payMoney);
				String unionPayUrl = ShopUrlFactory.getInstance().getUrl(params);
				StringRequest unionPayRequest = new StringRequest(unionPayUrl, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						if (StringUtil.isNotEmpty(response)) {
							String tranNum = null;
							try {
								JSONObject jsonObject = new JSONObject(response);
								// The code is trimmed, so " 1 " still counts as success. A missing
								// "code" key throws and lands in the catch, which calls onFail.
								String code = jsonObject.getString("code").trim();
								if ("1".equals(code)) {
									// optString gives an empty string when the key is absent, so a
									// code "1" response never leaves tranNum null.
									tranNum = jsonObject.optString("tranNum", "");
									exterNalId = jsonObject.optString("exterNalId", "");
								} else if ("-9".equals(code)) {
									Toast.makeText(context, "登陆信息过期,请重新登陆!", Toast.LENGTH_LONG).show();
								} else if ("-1".equals(code)) {
									Toast.makeText(context, "对外订单失败!", Toast.LENGTH_LONG).show();
								}
							} catch (JSONException e) {
								callback.onFail();
								return;
							}
							// Reached for every parsed code. Code "1" passes tranNum, and "-9",
							// "-1" or any other code passes null after any toast.
							callback.onSuccess(tranNum);
						} else {
							callback.onFail();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						callback.onFail();
					}
				});
				BaseApplication.getInstance().getRequestQueue().add(unionPayRequest);
			}

			@Override
			public void onFail() {
				callback.onFail();
			}
		});
	}

	@Override
	public void notifyUnionPay(final UnionPayChecker.Callback callback) {
		LoginSidRefresher.refreshSid(new LoginSidRefresher.RefreshCallback() {
			@Override
			public void onSuccess() {
				// The OrderApiType.UnionNotifyNew field is used directly, so exterNalId is written
				// into that same object.
				RequestParams params = OrderApiType.UnionNotifyNew;
				params.putParam("exterNalId", exterNalId);
				String unionNotifyUrl = ShopUrlFactory.getInstance().getUrl(params);
				StringRequest unionNotifyRequest = new StringRequest(Request.Method.GET, unionNotifyUrl,
						new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								try {
									JSONObject jsonObject = new JSONObject(response);
									// Any parse failure, including a missing "code" key, counts as
									// a notify failure, not a payment failure.
									String code = jsonObject.getString("code");
									if ("1".equals(code)) {
										callback.onNotifySuccess();
									} else {
										callback.onNotifyFail();
									}
								} catch (JSONException e) {
									callback.onNotifyFail();
								}
							}
						},
						new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								callback.onNotifyFail();
							}
						});
				BaseApplication.getInstance().getRequestQueue().add(unionNotifyRequest);
			}

			@Override
			public void onFail() {
				// A failed session refresh reports as a notify failure, and no notify request is
				// sent.
				callback.onNotifyFail();
			}
		});
	}
}

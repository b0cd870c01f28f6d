/*
 * Fetches a signed Alipay order string from the server. After LoginSidRefresher refreshes the
 * session, it adds the total fee, pay type and installment count to the AilPay request params,
 * builds the URL and queues a Volley GET request. parseAlipayResponse turns the body into a map
 * whose "code" decides the outcome: "1" passes signBack to callback.onSuccess, and anything else
 * calls onFail. Network errors and refresh failures also call onFail.
 */
package com.obdera.accmobile.shopping.pay;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.accmobile.login.util.LoginSidRefresher;
import com.obdera.accmobile.shopping.order.config.OrderApiType;
import com.obdera.accmobile.shopping.order.config.ShopUrlFactory;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.pay.alipay.AlipayHelper;
import com.obdera.framework.net.request.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *	Alipay任务
 */
public class AlipayTask implements AlipayHelper.Payer {
	private Context context;
	private String totalFee;
	private String installment;
	/**
	 * Sent as the "type" param through String.valueOf, so 2 becomes "2".
	 */
	private int payType = 0;
	public AlipayTask(Context context, String installment, String totalFee, int payType){
		this.installment = installment;
		this.totalFee = totalFee;
		this.context = context;
		this.payType = payType;
	}

	@Override
	public void payByAlipay(final AlipayHelper.Callback callback) {
		LoginSidRefresher.refreshSid(new LoginSidRefresher.RefreshCallback() {
			@Override
			public void onSuccess() {
				// The OrderApiType.AilPay field is used as is, not copied, so each call writes its
				// params into that same object.
				RequestParams requestParams = OrderApiType.AilPay;
				requestParams.putParam("totalFee", totalFee);    //全额
				requestParams.putParam("type", String.valueOf(payType));
				requestParams.putParam("hbFqNum", installment);    //分期
				String alipayUrl = ShopUrlFactory.getInstance().getUrl(requestParams);
				// Logs the built URL, or an empty string when it is null, since Log.v does not
				// take a null message.
				Log.v("Alipay", alipayUrl == null ? "" : alipayUrl);
				StringRequest alipayRequest = new StringRequest(alipayUrl,
						new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								Log.v("Alipay", response == null ? "" : response);
								// For a null response the map is empty, get("code") returns null,
								// and onFail runs.
								Map<String, String> alipayResponse = parseAlipayResponse(response);
								String code = alipayResponse.get("code");
								if ("1".equals(code)) {
									String signBack = alipayResponse.get("signBack");
									callback.onSuccess(signBack);
								} else {
									callback.onFail();
								}
							}
						},
						new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								Log.v("Alipay", error == null ? "err" : error.toString());
								callback.onFail();
							}
						});
				BaseApplication.getInstance().getRequestQueue().add(alipayRequest);
			}
			@Override
			public void onFail() {
				callback.onFail();
			}
		});
	}

	/**
	 * Returns an empty map for a null response. It gives code "0" for invalid JSON, a missing key
	 * or a code other than "1". Code "1" with signBack is returned only when both keys read
	 * cleanly. Code "1" is put before signBack is read, and the catch overwrites it with "0", so a
	 * missing signBack still ends as a failure.
	 */
	private Map<String, String> parseAlipayResponse(String response) {
		Map<String, String> result = new HashMap<>();
		if (response != null) {
			try {
				JSONObject jsonObject = new JSONObject(response);
				String code = jsonObject.getString("code");
				if ("1".equals(code)) {
					result.put("code", "1");
					result.put("signBack", jsonObject.getString("signBack"));
				} else {
					result.put("code", "0");
				}
			} catch (JSONException e) {
				result.put("code", "0");
			}
		}
		return result;
	}
}

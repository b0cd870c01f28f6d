/*
 * Checks an account-balance payment. It first refreshes the login session through
 * LoginSidRefresher, then queues a Volley string request to the AccountPay URL and reports the
 * outcome through the PaymentChecker callback. Each path (refresh failure, network error or
 * response) calls exactly one of onSuccess or onFail, and only a JSON body whose "code" is "1"
 * counts as success.
 */
package com.obdera.accmobile.shopping.pay;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.accmobile.login.util.LoginSidRefresher;
import com.obdera.accmobile.shopping.order.config.OrderApiType;
import com.obdera.accmobile.shopping.order.config.ShopUrlFactory;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.pay.checker.PaymentChecker;
import com.obdera.framework.util.StringUtil;

import org.json.JSONObject;

/**
 *	余额支付任务
 */
public class AccountPayChecker implements PaymentChecker.Checker {
	private Context context;
	private String text;

	public AccountPayChecker(String payTypeName, Context context){
		this.text = payTypeName;
        this.context = context;
	}

	@Override
	public void checkAccountPay(final PaymentChecker.Callback callback) {
		// The payment request is only built after the session refresh succeeds. A refresh failure
		// goes straight to onFail without contacting the payment URL.
		LoginSidRefresher.refreshSid(new LoginSidRefresher.RefreshCallback() {
			@Override
			public void onSuccess() {
				String accountPayUrl = ShopUrlFactory.getInstance().getUrl(OrderApiType.AccountPay);
				StringRequest accountPayRequest = new StringRequest(accountPayUrl,
						new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								// A body that is empty or lacks the text "code" fails without
								// parsing. A body that is not valid JSON, or has no "code" key,
								// fails in the catch. For example, {"code":"1"} succeeds and
								// {"code":"0"} fails.
								if (StringUtil.isNotEmpty(response) && response.contains("code")) {
									try {
										JSONObject jsonObject = new JSONObject(response);
										String code = jsonObject.getString("code");
										if ("1".equals(code)) {
											callback.onSuccess();
										}else{
											callback.onFail();
										}
									} catch (Exception e) {
										callback.onFail();
									}
								} else {
									callback.onFail();
								}
							}
						},
						new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								callback.onFail();
							}
						});
				// Queued on the application-wide request queue; the listeners run later, after
				// this method has returned.
				BaseApplication.getInstance().getRequestQueue().add(accountPayRequest);
			}

			@Override
			public void onFail() {
				callback.onFail();
			}
		});
	}
}

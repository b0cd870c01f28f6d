/*
 * Pays with a study card. After LoginSidRefresher refreshes the session, it puts the card number
 * on the StudyCardPay params, queues a Volley request to the built URL, and reports only through
 * the caller's Handler. Any response body is sent as message what 1 with the raw string as obj, so
 * parsing is left to the handler. A network error or refresh failure sends an empty message with
 * what 0.
 */
package com.obdera.accmobile.shopping.pay;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.accmobile.login.util.LoginSidRefresher;
import com.obdera.accmobile.shopping.order.config.OrderApiType;
import com.obdera.accmobile.shopping.order.config.ShopUrlFactory;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.pay.RechargeHelper;
import com.obdera.framework.net.request.RequestParams;

/**
 *	学习卡支付
 */
public class StudyCardPayTask implements RechargeHelper.Payer {
	@Override
	public void payByStudyCard(final Context context, final Handler handler, final String installment, final String totalFee,
	                           final String carNum) {
		LoginSidRefresher.refreshSid(new LoginSidRefresher.RefreshCallback() {
			@Override
			public void onSuccess() {
				// The OrderApiType.StudyCardPay field is used directly, not copied, so carNum is
				// written into that same object on each call.
				RequestParams params = OrderApiType.StudyCardPay;
				params.putParam("carNum", carNum);
				String studyCardPayUrl = ShopUrlFactory.getInstance().getUrl(params);
				StringRequest studyCardPayRequest = new StringRequest(studyCardPayUrl, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// 充卡充值
						Message message = Message.obtain();
						// what 1 only means a body arrived, not that the payment went through; the
						// handler has to read obj to tell.
						message.what = 1;
						message.obj = response;
						handler.sendMessage(message);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						handler.sendEmptyMessage(0);
					}
				});
				// 添加到网络请求队列中
				BaseApplication.getInstance().getRequestQueue().add(studyCardPayRequest);
			}

			@Override
			public void onFail() {
				handler.sendEmptyMessage(0);
			}
		});
	}
}

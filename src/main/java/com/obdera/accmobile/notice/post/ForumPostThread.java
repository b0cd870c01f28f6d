/*
 * Posts a forum topic or reply through a chain of Volley requests whose callbacks start each next
 * step. run first asks for the profile status to get a forum user id and stores it in
 * AppPreferences2. For an empty or "@forum.example" domain suffix it goes straight on; for any
 * other suffix it first fetches and stores a forum token. Attached images are then uploaded and
 * the uploader's result is appended to the shared message content before submission. Results reach
 * the handler as messages with what 1234 and a result code in arg1: 1 on success, -10086 after
 * choosing to bind a phone, and -108 on the failure paths.
 */
package com.obdera.accmobile.notice.post;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.InputStreamRequest;
import com.obdera.security.encrypt.EncryptUtil;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.faq.entity.AskInfo;
import com.obdera.accmobile.faq.request.upload.ImageUploader;
import com.obdera.accmobile.faq.voice.ResultCallback;
import com.obdera.accmobile.home.url.HomeRequestType;
import com.obdera.accmobile.home.url.HomeUrlFactory;
import com.obdera.accmobile.notice.xml.NoticeXmlParser;
import com.obdera.accmobile.notice.ui.BindingPhoneWebActivity;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;

import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class ForumPostThread extends Thread {

	private static final String TAG = ForumPostThread.class.getSimpleName();
	private Handler handler;
	private Context context;
	/**
	 * Shared by every step and changed in place: the upload callback rewrites its content before
	 * it is submitted.
	 */
	private AskInfo message;
	private ImageUploader uploader;

	public ForumPostThread(AskInfo message, Handler handler, Context context) {
		this.message = message;
		this.context = context;
		this.handler = handler;
	}

	@Override
	public void run() {
		super.run();
		// run only queues the first request and then returns, so every later step runs inside
		// Volley callbacks and not on this thread.
		fetchProfileStatus();
	}

	private void uploadImages() {
		uploader = new ImageUploader(message.getImagePaths(), handler, context);
		uploader.setCallback(uploadCallback);
		uploader.upload();
	}

	/**
	 * Called by ImageUploader once the upload finishes; success continues to submission and
	 * failure ends the chain with -108.
	 */
	private ResultCallback<String> uploadCallback = new ResultCallback<String>() {
		@Override
		public void onSuccess(String t) {
			// 图片拿到了，去发帖！
			String messageContent = message.getContent() + t;
			// The uploader's string is appended with no separator, so content "abc" and result "X"
			// are submitted as "abcX".
			message.setContent(messageContent);
			submitForumPost(message);

		}

		@Override
		public void onError() {
			Logger.log("wangxiao",TAG+"failCallback: 上传图片失败");
			notifyHandler(-108, "");
		}
	};

	/**
	 * Checks the network, then fills the request's parameter map and queues a POST to the
	 * add-topic URL.
	 */
	private void submitForumPost(final AskInfo message) {
		if (!NetworkUtil.isNetworkAvailable(context)) {
			notifyHandler(-108, "");
			return;
		}
		final Properties properties = ConfigManager.getInstance()
				.getProperties();
		String url = HomeUrlFactory.getInstance().getPayUrl(
				HomeRequestType.FORUM_ADD_TOPIC_UR);
		InputStreamRequest inputStreamRequest = new InputStreamRequest(Request.Method.POST,
				url, new Response.Listener<InputStream>() {
					@Override
					public void onResponse(InputStream in) {
						if (in != null) {
							// The status decides the outcome: "1" reports success, "-1" shows the
							// bind-phone dialog instead of reporting, and any other value or a
							// null stream reports -108.
							String status = NoticeXmlParser.parseStatus(in);
							if ("1".equals(status)) {
								notifyHandler(1, "");
							} else if ("-1".equals(status)) {
								showBindPhoneDialog();
							} else {
								notifyHandler(-108, "");
							}
						} else {
							Logger.log("wangxiao",TAG+"onResponse: 提交发帖接口，发布失败");
							notifyHandler(-108, "");
						}

					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						notifyHandler(-108, "");
					}
				});
		try {
			Map<String, String> params = inputStreamRequest.getParams();
			String time = DateUtil.format(new Date());
			String userKey = AppPreferences.getUid();
			// The token and uid were stored by fetchForumToken and fetchProfileStatus; on the two
			// suffixes that skip the token fetch, the token is whatever was stored earlier.
			String token = AppPreferences2.getInstance().getBbsUserToken();
			String uid = AppPreferences2.getInstance().getBbsUserId();
			String ssouid = com.obdera.accmobile.app.session.AppPreferences
					.getAccountName()
					+ properties.getProperty("domain");
			// The signing key is the encryption of forumKey + time + token, and the same time
			// string is also sent as applytime.
			String Key = EncryptUtil.encrypt(properties
					.getProperty("forumKey")
					+ time
					+ token);
			// Post type "1" creates a topic in the forum given by targetId with a subject and
			// topic type; any other value adds a reply to the topic given by targetId.
			if ("1".equals(message.getPostType())) {

				params.put("forumid", message.getTargetId());
				params.put("subject", message.getSubject());
				params.put("act", "createtopic");
				params.put("ttid", message.getTopicTypeId());
			} else {
				params.put("topicid", message.getTargetId());
				params.put("act", "createpost");
			}
			params.put("platform", "1");
			params.put("key", Key);
			params.put("", userKey);
			params.put("applytime", time);
			params.put("content", message.getContent());
			params.put("ssouid", ssouid);
			// siteid depends on the domain suffix: empty gives "146", "@forum.example" gives "4",
			// and anything else gives "270".
			if (BaseApplication.domainSuffix.equals("")) {
				params.put("siteid", "146");
			} else if (BaseApplication.domainSuffix.equals("@forum.example")) {
				params.put("siteid", "4");
			} else {
				params.put("siteid",
						"270");
			}
			if (!BaseApplication.domainSuffix.equals("")
					|| !BaseApplication.domainSuffix.equals("@forum.example")) {

				params.put("token", token);
			}
			params.put("uid", uid);

		} catch (AuthFailureError e) {
			// If reading the parameter map fails, the request is still queued with whatever
			// parameters were already put.
			e.printStackTrace();
		}
		BaseApplication.getRequestQueue().add(inputStreamRequest);

	}

	/**
	 * Inflates the bind-phone layout into a dialog with a transparent theme; both buttons dismiss
	 * it before reporting to the handler.
	 */
	private void showBindPhoneDialog(){

		final AlertDialog.Builder builder = new AlertDialog.Builder(
				new ContextThemeWrapper(context, R.style.Theme_Transparent));

		final View view = View.inflate(context, R.layout.bind_phone_dialog,
				null);
		TextView tv_toBind = (TextView) view.findViewById(R.id.bing_phone_dialog_tv_toBind);
		TextView tv_cancle = (TextView) view.findViewById(R.id.bing_phone_dialog_tv_cancle);

		builder.setView(view);
		final AlertDialog dialog = builder.show();

		// 立即绑定
		tv_toBind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context,BindingPhoneWebActivity.class);
				context.startActivity(intent);
				dialog.dismiss();
				// -10086 tells the handler that the user left to bind a phone after the bind
				// activity was started.
				notifyHandler(-10086,"");
			}
		});

		// 取消
		tv_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				notifyHandler(-108,"");
			}
		});


	}
	/**
	 * Sends a GET for the profile status; a non-empty uid from the response is saved and decides
	 * the next step.
	 */
	private void fetchProfileStatus() {
		if (!NetworkUtil.isNetworkAvailable(context)) {
			notifyHandler(-108, "");
			return;
		}

		String url = HomeUrlFactory.getInstance().getUrl(
				HomeRequestType.FORUM_GETPROFILESSTATUS);
		InputStreamRequest inputStreamRequest = new InputStreamRequest(Request.Method.GET,
				url, new Response.Listener<InputStream>() {
					@Override
					public void onResponse(InputStream in) {
						if (in != null) {
							String uid = NoticeXmlParser.parseUid(in);
							if (StringUtil.isNotEmpty(uid)) {
								AppPreferences2.getInstance().setBbsUserId(uid);

								// For these two suffixes no token is requested and the stored
								// token is used as it is.
								if(BaseApplication.domainSuffix.equals("")||BaseApplication.domainSuffix.equals("@forum.example")){
									List<String> mRecordPaths = message.getImagePaths();
									// A null or empty image list skips the upload and submits the
									// text directly.
									if (mRecordPaths != null && mRecordPaths.size() > 0) {
										uploadImages();
									} else {
										submitForumPost(message);
									}

								}else {
									fetchForumToken(uid);
								}							} else {
								Logger.log("wangxiao",TAG+"onResponse: 获取uid 失败");
								notifyHandler(-108, "");
							}
						}
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						notifyHandler(-108, "");
					}
				});
		BaseApplication.getRequestQueue().add(inputStreamRequest);
	}

	/**
	 * POSTs for a forum token for the given uid; a non-empty token is saved and the flow continues
	 * exactly as after the profile step.
	 */
	private void fetchForumToken(final String uid) {
		if (!NetworkUtil.isNetworkAvailable(context)) {
			notifyHandler(-108, "");
			return;
		}

		String url = HomeUrlFactory.getInstance().getPayUrl(
				HomeRequestType.FORUM_GETTOKEN_URL);
		InputStreamRequest inputStreamRequest = new InputStreamRequest(Request.Method.POST,
				url, new Response.Listener<InputStream>() {
					@Override
					public void onResponse(InputStream in) {
						if (in != null) {
							String token = NoticeXmlParser.parseToken(in);
							if (StringUtil.isNotEmpty(token)) {
								AppPreferences2.getInstance().setBbsUserToken(
										token);
								List<String> mRecordPaths = message.getImagePaths();
								if (mRecordPaths != null && mRecordPaths.size() > 0) {
									uploadImages();
								} else {
									submitForumPost(message);
								}
							} else {
								notifyHandler(-108, "");
							}
						}
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						notifyHandler(-108, "");
					}
				}) {
			@Override
			public Map<String, String> getParams() {
				String time = DateUtil.format(new Date());
				// Unlike submission, this key is built from forumKey + time only, with no token.
				String Key = EncryptUtil.encrypt(ConfigManager.getInstance().getProperties()
						.getProperty("forumKey")
						+ time);
                Map<String, String> params = new HashMap<>();
                params.put("siteid",
						"270");
				params.put("applytime",time );
				params.put("uid", uid);
				params.put("key", Key);
				return params;
			}

		};
		BaseApplication.getRequestQueue().add(inputStreamRequest);
	}

	/**
	 * Every report uses what 1234, so the receiver can tell these results apart from other
	 * messages; arg1 holds the result code and obj the string.
	 */
	private void notifyHandler(int what, String param) {
		Message msg = new Message();
		msg.obj = param;
		msg.arg1 = what;
		msg.what = 1234;
		handler.sendMessage(msg);
	}
}

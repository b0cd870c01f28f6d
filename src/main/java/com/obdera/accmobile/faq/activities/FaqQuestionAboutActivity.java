/*
 * Shows a web page of questions related to one FAQ, whose ID comes from the "faq_id" extra, and
 * gives the page a bridge named "JavaScriptInterface". Through it the page can open a question's
 * detail screen, open FaqCourseActivity for a subject, and start or stop voice playback. onSetView
 * creates the voice player and reads the extras, so the bridge's voice methods, onPause and webUrl
 * depend on it having run.
 */
package com.obdera.accmobile.faq.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.obdera.accmobile.app.misc.LogUtil;
import com.obdera.accmobile.app.ui.widget.TitleBar;
import com.obdera.accmobile.faq.request.FaqRequestBuilder;
import com.obdera.accmobile.faq.request.FaqRequestType;
import com.obdera.accmobile.faq.reponse.FaqQuestionDetailsResponse;
import com.obdera.accmobile.faq.reponse.FaqVoicePlayResponse;
import com.obdera.accmobile.faq.util.JsonUtils;
import com.obdera.accmobile.faq.util.ToastUtils;
import com.obdera.accmobile.faq.voice.JsVoicePlayer;
import com.obdera.baseui.activity.view.BaseTitleBar;
import com.obdera.framework.util.StringUtil;
import com.obdera.web.X5JSWebActivity;
import com.obdera.web.bridge.JsBridge;

import org.json.JSONException;
import org.json.JSONObject;

public class FaqQuestionAboutActivity extends X5JSWebActivity {
	/**
	 * Both are null until readExtras runs in onSetView, and they stay null if the extras are
	 * missing.
	 */
	private String faqTitle, faqId;
	private TitleBar titleBar;
	private JsVoicePlayer voicePlayer;

	@Override
	public BaseTitleBar createTitleBar() {
		titleBar = new TitleBar(this);
		return titleBar;
	}

	private void readExtras() {
		faqTitle = getIntent().getStringExtra("faq_title");
		faqId = getIntent().getStringExtra("faq_id");
	}

	@Override
	protected void setJSFunction() {
		jsInterface = new JsBridge(webView) {
			@JavascriptInterface
			public void jumpDYCourseDetailClass(String jsonString) {
				LogUtil.logError(">>>>>>>>>>>>>>>js返回  jsonString=" + jsonString);
				if (StringUtil.isNotNull(jsonString)) {
					FaqQuestionDetailsResponse response = null;
					try {
						response = JsonUtils.fromJson(jsonString, FaqQuestionDetailsResponse.class);
						openQuestionInfo(response);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					ToastUtils.showShortToast("您还没有提问过，点击提问吧");
				}
			}

			@JavascriptInterface
			public void jumpDYDetailClass(String jsonString) {
				LogUtil.logError(">>>>>>>>>>>>>>>js返回  jsonString=" + jsonString);
				if (StringUtil.isNotNull(jsonString)) {
					FaqQuestionDetailsResponse response = null;
					try {
						response = JsonUtils.fromJson(jsonString, FaqQuestionDetailsResponse.class);
						openQuestionInfo(response);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					ToastUtils.showShortToast("您还没有提问过，点击提问吧");
				}
			}

			@JavascriptInterface
			public void jumpAskboard(String jsonString) {
				LogUtil.logError(">>>>>>>>>>>>>>>js返回  faqStr=" + jsonString);
				try {
					JSONObject jsonObject = new JSONObject(jsonString);
					// optString gives an empty string when "eduSubjectID" is absent, and that
					// value is passed on as the "subjectID" that FaqCourseActivity reads.
					String eduSubjectId = jsonObject.optString("eduSubjectID");
					Intent intent = new Intent(FaqQuestionAboutActivity.this, FaqCourseActivity.class);
					intent.putExtra("subjectID", eduSubjectId);
					startActivity(intent);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@JavascriptInterface
			public void startPlayVoice(String jsonString) {
				LogUtil.logError(">>>>>>>>>>>>startPlayVoice jsonString" + jsonString);
				if (StringUtil.isNotNull(jsonString)) {
					FaqVoicePlayResponse response = null;
					try {
						response = JsonUtils.fromJson(jsonString, FaqVoicePlayResponse.class);
						// Only a non-empty voice value starts playback.
						if (!TextUtils.isEmpty(response.getVoice())) {
							voicePlayer.play(response.getVoice());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					LogUtil.logError(">>>>>>>>>>>>startPlayVoice empty payload");
				}
			}

			@JavascriptInterface
			public void stopPlayVoice(String jsonString) {
				LogUtil.logError(">>>>>>>>>>>>>stopPlayVoice jsonString " + jsonString);

				// The argument is ignored; every call stops the current playback.
				voicePlayer.stop();
			}
		};
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pausing the screen always stops voice, so audio does not go on in the background.
		voicePlayer.stop();
	}

	private void openQuestionInfo(FaqQuestionDetailsResponse response) {
		Intent intent = new Intent(this, FaqQuestionInfoActivity.class);
		intent.putExtra("boardID", response.getBoardID());
		intent.putExtra("boardName", response.getBoardName());
		intent.putExtra("categoryID", response.getCategoryID());
		intent.putExtra("majorID", response.getMajorID());
		intent.putExtra("title", response.getTitle());
		intent.putExtra("questionID", response.getQuestionID());
		intent.putExtra("source", response.getSource());
		intent.putExtra("questionFlag", response.getQuestionFlag());
		intent.putExtra("topicID", response.getTopicID());
		intent.putExtra("faqID", response.getFaqID());
		// Unlike FaqMainWebActivity, this passes "isEsse" as true, sends no "faq_category_type"
		// and starts the screen without waiting for a result.
		intent.putExtra("isEsse", true);
		startActivity(intent);
	}

	@Override
	protected void onSetView() {
		titleBar.getRight_button().setVisibility(View.GONE);
		// The player is bound to this webView, and the bridge's voice methods and onPause call it,
		// so it must be created here before they run.
		voicePlayer = new JsVoicePlayer(webView, FaqQuestionAboutActivity.this);

		readExtras();
	}

	@Override
	protected String jsFunction() {
		return "JavaScriptInterface";
	}

	@Override
	protected String setTitle() {
		return "相关问题";
	}

	@Override
	protected String webUrl() {
		FaqRequestType requestType = FaqRequestType.GET_OTHER_QA;
		// faqId is added to the GET_OTHER_QA request object, which FaqRequestBuilder turns into
		// the page address; it is null if readExtras has not run.
		requestType.addParam("faqID", faqId);
		FaqRequestBuilder builder = new FaqRequestBuilder();
		return builder.getRequestUrl(requestType);
	}
}

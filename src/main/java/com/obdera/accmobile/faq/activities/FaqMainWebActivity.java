/*
 * Hosts a web page for one FAQ board, built from intent extras, and lets the page's JavaScript
 * call into the app through a bridge registered under the name "JavaScriptInterface". Through it
 * the page can open a question's details, open FaqCourseActivity for a subject, and start or stop
 * voice playback with JsVoicePlayer. onSetView reads the extras and creates the player, and
 * buildUrl and the bridge's voice methods depend on both. Leaving through the title-bar back
 * button or the hardware back key posts an UpdateIsReadEvent tagged "update_isread" before
 * finishing, and pausing stops any playing voice.
 */
package com.obdera.accmobile.faq.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.obdera.accmobile.app.misc.LogUtil;
import com.obdera.accmobile.app.ui.widget.TitleBar;
import com.obdera.accmobile.faq.request.FaqRequestBuilder;
import com.obdera.accmobile.faq.request.FaqRequestType;
import com.obdera.accmobile.faq.reponse.FaqQuestionDetailsResponse;
import com.obdera.accmobile.faq.reponse.FaqVoicePlayResponse;
import com.obdera.accmobile.faq.reponse.UpdateIsReadEvent;
import com.obdera.accmobile.faq.util.JsonUtils;
import com.obdera.accmobile.faq.util.ToastUtils;
import com.obdera.accmobile.faq.voice.JsVoicePlayer;
import com.obdera.baseui.activity.view.BaseTitleBar;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.StringUtil;
import com.obdera.web.X5JSWebActivity;
import com.obdera.web.bridge.JsBridge;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class FaqMainWebActivity extends X5JSWebActivity {
	private JsVoicePlayer voicePlayer;
	/**
	 * These start empty, but readExtras overwrites them with getStringExtra, which gives null for
	 * any missing extra.
	 */
	private String boardId = "";
	private String courseId = "", eduSubjectId = "";
	private String faqTitle;
	private TitleBar titleBar;

	@Override
	public BaseTitleBar createTitleBar() {
		titleBar = new TitleBar(this);
		return titleBar;
	}

	private void readExtras() {
		faqTitle = getIntent().getStringExtra("faq_title");
		courseId = getIntent().getStringExtra("subjectID");
		eduSubjectId = getIntent().getStringExtra("eduSubjectID");
		// The key is spelled "boradId", so callers must put the board ID under that exact key.
		boardId = getIntent().getStringExtra("boradId");
	}

	@Override
	protected void setJSFunction() {
		// Paired with the unregister in onDestroy.
		EventBus.getDefault().register(this);
		jsInterface = new JsBridge(webView) {
			@JavascriptInterface
			public void jumpDYCourseDetailClass(String jsonString) {
				LogUtil.logError(">>>>>>>>>>>>>>>>>jsonString" + jsonString);
				// An empty payload means there is no question to show, so a toast prompts the user
				// to ask one instead.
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
				LogUtil.logError(">>>>>>>>>>>>>>>>>faqStr" + jsonString);
				try {
					JSONObject jsonObject = new JSONObject(jsonString);
					// optString yields an empty string when the key is absent, so
					// FaqCourseActivity still starts, with an empty subject ID.
					String eduSubjectId = jsonObject.optString("eduSubjectID");
					Intent intent = new Intent(FaqMainWebActivity.this, FaqCourseActivity.class);
					// FaqCourseActivity reads this exact "subjectID" key for its board request.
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
						// Playback starts only when the parsed payload names a non-empty voice;
						// otherwise the call does nothing.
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

				// The argument is logged but not used; any call stops the current playback.
				voicePlayer.stop();
			}
		};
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
		// The question flag is sent twice, under "questionFlag" and "faq_category_type", and
		// "isEsse" is false on this path.
		intent.putExtra("faq_category_type", response.getQuestionFlag());
		intent.putExtra("topicID", response.getTopicID());
		intent.putExtra("faqID", response.getFaqID());
		intent.putExtra("isEsse", false);
		// Request code 1; onActivityResult below only logs, so the page is not reloaded on return.
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.logError(">>>>>>>>>>>>>>>reload");
	}

	@Override
	protected void onSetView() {
		titleBar.getRight_button().setVisibility(View.GONE);

		// buildUrl reads the fields set here, so it would put null parameters into the address if
		// it ran before this.
		readExtras();
		voicePlayer = new JsVoicePlayer(webView, FaqMainWebActivity.this);

		titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This is the same event the back-key path in onKeyDown posts, so both ways out
				// notify subscribers alike.
				EventBus.getDefault().post(new UpdateIsReadEvent(true), "update_isread");
				finish();
			}
		});
	}

	@Override
	protected String jsFunction() {
		return "JavaScriptInterface";
	}

	@Override
	protected String setTitle() {
		// Re-reads the extra instead of relying on readExtras; a missing extra shows as the text
		// "null" after the prefix.
		faqTitle = getIntent().getStringExtra("faq_title");
		return "答疑板-" + faqTitle;
	}

	@Override
	protected String webUrl() {
		return buildUrl();
	}

	private String buildUrl() {
		// Parameters are added to the FAQ_MAIN_URL params object itself, and FaqRequestBuilder
		// turns them into the page address; "type" is always "2".
		RequestParams requestParams = FaqRequestType.FAQ_MAIN_URL;
		requestParams.addParam("boradId", boardId);
		requestParams.addParam("courseID", courseId);
		requestParams.addParam("eduSubjectID", eduSubjectId);
		requestParams.addParam("type", "2");

		FaqRequestBuilder builder = new FaqRequestBuilder();
		return builder.getRequestUrl(requestParams);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Voice is stopped whenever the screen goes to the background.
		voicePlayer.stop();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed: the event is posted and the activity finishes without the default back
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			EventBus.getDefault().post(new UpdateIsReadEvent(true), "update_isread");
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

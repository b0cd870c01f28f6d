/*
 * Shows a web page whose URL comes from the "url" argument and lets its script call back into the
 * app through a JsBridge registered under the name "JavaScriptInterface". The bridge methods parse
 * JSON strings from the page to open FAQ screens, or to play and stop voice clips through a
 * JsVoicePlayer bound to the same inner web view. initData2 registers with EventBus and onDestroy
 * unregisters; onPause stops any playing voice.
 */
package com.obdera.accmobile.newexam.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.AppBaseFragment;
import com.obdera.accmobile.faq.activities.FaqCourseActivity;
import com.obdera.accmobile.faq.activities.FaqMajorActivity;
import com.obdera.accmobile.faq.activities.FaqQuestionInfoActivity;
import com.obdera.accmobile.faq.voice.JsVoicePlayer;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ToastUtil;
import com.obdera.web.bridge.JsBridge;
import com.obdera.web.widget.X5ProgressWebView;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class EssenceFragment extends AppBaseFragment implements View.OnClickListener {


    private X5ProgressWebView webView;
    private String url;
    private JsBridge jsBridge;
    private JsVoicePlayer voicePlayer;

    @Override
    public TitleBar createTitleBar() {
        return null;
    }

    @Override
    protected void initData2(Bundle savedInstanceState) {
        initLayout(R.layout.newexam_answer_essence_layout);
        url = getArguments().getString("url", "");
        Logger.info("", "" + url);
        webView = (X5ProgressWebView) findView(R.id.newexam_faq_ques_web);
        voicePlayer = new JsVoicePlayer(webView.webView, getActivity());
        EventBus.getDefault().register(this); // EventBus注册
        loadUrl();
        jsBridge = new JsBridge(webView.webView) {

            @JavascriptInterface
            public void jumpDYDetailClass(String json) {
                // Forwards to openQuestionInfo, which ignores every payload whose questionFlag is
                // not "0".
                openQuestionInfo(json);
            }

            @JavascriptInterface
            public void jumpAskboard(String json) {

                try {
                    // optString yields an empty string for a missing key, so a payload lacking the
                    // subject field takes the empty branch. In debug mode that branch shows the
                    // raw JSON as a toast instead of opening FaqMajorActivity. Malformed JSON is
                    // printed and nothing opens.
                    JSONObject object = new JSONObject(json);
                    String boardID = object.optString("boardID");
                    String subjectID = object.optString("");
                    if (TextUtils.isEmpty(subjectID)) {
                        if (!AppPreferences.isDebugMode()) {
                            Intent intent = new Intent(getActivity(), FaqMajorActivity.class);
                            startActivity(intent);
                        } else {
                            ToastUtil.showToast(getActivity(), json);
                        }
                    } else {
                        // A non-empty subject is passed on as the subjectID extra of
                        // FaqCourseActivity.
                        Intent intent = new Intent(getActivity(), FaqCourseActivity.class);
                        intent.putExtra("subjectID", subjectID);
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            /**
             * js调用这个方法维播放录音文件
             */
            @JavascriptInterface
            public void startPlayVoice(String params) {

                try {
                    JSONObject object = new JSONObject(params);
                    // Plays only when the "voice" field is non-empty; malformed JSON is printed
                    // and nothing plays.
                    String url = object.optString("voice");
                    if (!TextUtils.isEmpty(url)) {
                        voicePlayer.play(url);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            /**
             * js调用维停止播放录音
             */
            @JavascriptInterface
            public void stopPlay() {
                voicePlayer.stop();
            }

        };

        // The page's script calls the annotated bridge methods under this name.
        webView.webView.addJavascriptInterface(jsBridge, "JavaScriptInterface");
    }

    private void loadUrl() {
        webView.webView.loadUrl(url);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData2.
        EventBus.getDefault().unregister(this); // EventBus反注册
    }


    private void openQuestionInfo(String jsonStr) {
        Logger.log("request", jsonStr);
        try {
            JSONObject json = new JSONObject(jsonStr);
            // Every field is read with optString, so missing fields become empty strings rather
            // than exceptions and are copied into the intent as they are.
            String boardID = json.optString("boardID");
            String boardName = json.optString("boardName");
            String categoryID = json.optString("categoryID");
            String majorID = json.optString("majorID");
            String title = json.optString("title");
            String questionID = json.optString("questionID");
            // The source extra is read from the "title" key, so it carries the same value as
            // title.
            String source = json.optString("title");
            String questionFlag = json.optString("questionFlag");
            String topicID = json.optString("topicID");
            // Only questionFlag "0" opens FaqQuestionInfoActivity; any other flag, or a missing
            // one, does nothing. From this screen the isEsse extra is always true.
            if ("0".equals(questionFlag)) {
                Intent intent = new Intent(getActivity(), FaqQuestionInfoActivity.class);
                intent.putExtra("boardID", boardID);
                intent.putExtra("boardName", boardName);
                intent.putExtra("categoryID", categoryID);
                intent.putExtra("majorID", majorID);
                intent.putExtra("title", title);
                intent.putExtra("questionID", questionID);
                intent.putExtra("source", source);
                intent.putExtra("questionFlag", questionFlag);
                intent.putExtra("topicID", topicID);
                intent.putExtra("isEsse" , true);
                startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops playback whenever the fragment is paused, so audio does not keep playing behind
        // another screen.
        voicePlayer.stop();
    }
}

/*
 * Shows a FAQ page in an X5 web view for the SubjectInfo2 passed in the arguments and handles the
 * page's JavaScript calls. initData2 fixes the order: inflate the layout, register with EventBus,
 * build the web view and player, read the arguments, build the URL and the bridge, then attach the
 * bridge as JavaScriptInterface. The bridge forwards jumpDYDetailClass to the JumpListener, opens
 * FaqMajorActivity or FaqCourseActivity for jumpAskboard, and starts or stops voice playback.
 * onPause stops the player and onDestroy unregisters from EventBus.
 */
package com.obdera.accmobile.faq.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.misc.LogUtil;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.AppBaseFragment;
import com.obdera.accmobile.coursenew.entity.SubjectInfo2;
import com.obdera.accmobile.faq.activities.FaqCourseActivity;
import com.obdera.accmobile.faq.activities.FaqMajorActivity;
import com.obdera.accmobile.faq.request.FaqRequestBuilder;
import com.obdera.accmobile.faq.request.FaqRequestType;
import com.obdera.accmobile.faq.reponse.FaqVoicePlayResponse;
import com.obdera.accmobile.faq.util.JsonUtils;
import com.obdera.accmobile.faq.voice.JsVoicePlayer;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.web.bridge.JsBridge;
import com.obdera.web.widget.X5ProgressWebView;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class FaqDetailFragment extends AppBaseFragment {


    private X5ProgressWebView webView;
    private SubjectInfo2 subject;
    private boolean isMyFaq;
    private JsBridge jsInterface;
    /**
     * Set through setJumpListener; jumpDYDetailClass calls it directly, so it must be set before
     * the page can call that method.
     */
    private JumpListener jumpListener;
    private boolean isBuy;
    private JsVoicePlayer player;

    public void setJumpListener(JumpListener listener) {
        jumpListener = listener;
    }

    @Override
    public TitleBar createTitleBar() {
        return null;
    }

    @Override
    protected void initData2(Bundle savedInstanceState) {
        initLayout(R.layout.fragment_faq_detail);
        EventBus.getDefault().register(this);
        // These three calls depend on this order, because loadFaqPage reads webView and subject,
        // which the first two set.
        initWebView();
        initArguments();
        loadFaqPage();
        // jsInterface is assigned inside loadFaqPage, so this call must follow it; any earlier
        // call would pass null.
        webView.x5WebView.addJavascriptInterface(jsInterface, "JavaScriptInterface");
    }

    private void initWebView() {
        webView = (X5ProgressWebView) findView(R.id.web_faq_detail);
        player = new JsVoicePlayer(webView.x5WebView, getActivity());
    }

    private void initArguments() {
        subject = (SubjectInfo2) getArguments().getSerializable("subject");
        // Missing keys fall back to isMyFaq true and isBuy false; getArguments() must be non-null
        // and hold subject, or loadFaqPage fails when it reads it.
        isMyFaq = getArguments().getBoolean("isMyFaq", true);
        isBuy = getArguments().getBoolean("isBuy", false);
    }

    private void loadFaqPage() {
        RequestParams params;
        // isMyFaq picks the page: FAQ_MAIN_URL with the subject's board and course IDs and type 1,
        // or FAQ_ESSE with the subject ID and a free flag.
        if (isMyFaq) {
            params = FaqRequestType.FAQ_MAIN_URL;
            params.addParam("boradId", subject.getBoardId());
            params.addParam("eduSubjectID", subject.getCourseEduId());
            params.addParam("type", "1");
            params.addParam("courseID", subject.getEduSubjectId());

        } else {
            params = FaqRequestType.FAQ_ESSE;
            params.addParam("subjectID", subject.getEduSubjectId());
            // Without a signed-in user, the page is always loaded as free.
            if (!AppPreferences.isLogin()) {
                isBuy = false;
            }
            // E.g. isBuy true while signed in sends isFree=0; every other case sends 1.
            params.addParam("isFree", isBuy ? "0" : "1");
        }
        String url = new FaqRequestBuilder().buildUrl(params);
        webView.x5WebView.loadUrl(url);
        jsInterface = new JsBridge(webView.x5WebView) {

            @JavascriptInterface
            public void jumpDYDetailClass(String jsonString) {
                LogUtil.logError(">>>>>>>>>>jumpDYDetailClass " + jsonString);
                jumpListener.onJumpDyClass(jsonString);
            }

            @JavascriptInterface
            public void jumpAskboard(String jsonString) {
                LogUtil.logError(">>>>>>>>>>jumpAskboard " + jsonString);

                JSONObject boardBean;
                try {
                    boardBean = new JSONObject(jsonString);
                    boardBean.optString("boardID");
                    String eduSubjectId = boardBean.optString("eduSubjectID");
                    // optString gives an empty string when eduSubjectID is absent, so a payload
                    // holding only boardID opens FaqMajorActivity, or in debug mode only toasts
                    // the raw JSON; a non-empty ID opens FaqCourseActivity with it as subjectID.
                    if (TextUtils.isEmpty(eduSubjectId)) {
                        if (!AppPreferences.isDebugMode()) {
                            Intent intent = new Intent(getActivity(), FaqMajorActivity.class);
                            startActivity(intent);
                        } else {
                            ToastUtil.showToast(getActivity(), jsonString);
                        }
                    } else {
                        Intent intent = new Intent(getActivity(), FaqCourseActivity.class);
                        intent.putExtra("subjectID", eduSubjectId);
                        startActivity(intent);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @JavascriptInterface
            public void startPlayVoice(String jsonString) {
                LogUtil.logError(">>>>>>>>>>>>startPlayVoice jsonString" + jsonString);
                if (StringUtil.isNotEmpty(jsonString)) {
                    try {
                        FaqVoicePlayResponse faqVoicePlayResponse = JsonUtils.fromJson(jsonString, FaqVoicePlayResponse.class);
                        // Unlike FaqAboutFragment, a null parse result is checked here, so
                        // TextUtils.isEmpty sees null and nothing plays.
                        if (!TextUtils.isEmpty(faqVoicePlayResponse != null ? faqVoicePlayResponse.getVoice() : null)) {
                            player.play(faqVoicePlayResponse.getVoice());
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

                // The JSON argument is only logged, and every call stops playback.
                player.stop();
            }
        };
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops playback each time the fragment pauses, so this player's audio does not continue
        // after pause.
        player.stop();
    }
    /**
     * Implemented by the host to handle jumpDYDetailClass, and it receives the page's JSON string
     * unchanged.
     */
    public interface JumpListener {
        void onJumpDyClass(String jsonString);
    }
}

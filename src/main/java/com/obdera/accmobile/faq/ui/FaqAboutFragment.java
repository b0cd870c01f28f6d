/*
 * Shows a FAQ page in an X5 web view and lets the page's JavaScript open FaqCourseActivity for a
 * subject or start and stop voice playback through a JsVoicePlayer. onResume loads the
 * FAQ_ABOUT_URL request when source is 1 or the FAQ_MY_URL request when it is 0, each with
 * searchId and type added, and does so on every resume. Those three values come from the argument
 * constructor and round-trip through the saved-instance bundle, and onDestroy stops the player.
 */
package com.obdera.accmobile.faq.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.misc.LogUtil;
import com.obdera.accmobile.app.ui.AppBaseFragment;
import com.obdera.accmobile.faq.activities.FaqCourseActivity;
import com.obdera.accmobile.faq.request.FaqRequestBuilder;
import com.obdera.accmobile.faq.request.FaqRequestType;
import com.obdera.accmobile.faq.reponse.FaqVoicePlayResponse;
import com.obdera.accmobile.faq.util.JsonUtils;
import com.obdera.accmobile.faq.voice.JsVoicePlayer;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.StringUtil;
import com.obdera.web.bridge.JsBridge;
import com.obdera.web.widget.X5ProgressWebView;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class FaqAboutFragment extends AppBaseFragment {


    /**
     * Any value other than 0 or 1 makes onResume load nothing.
     */
    private int source;//来源：1 相关问题 0 我的问题
    private String searchId;
    public static String questionType="question"; //问题
    public static String lectureType="lecture"; //讲义
    String type;//"lecture" or "question"
    private JsVoicePlayer player;

    @Override
    public TitleBar createTitleBar() {
        return null;
    }

    public FaqAboutFragment() {
    }

    /**
     * The system recreates fragments through the no-arg constructor, so these values would be lost
     * then; onSaveInstanceState and onCreate carry them across.
     */
    @SuppressLint("ValidFragment")
    public FaqAboutFragment(String searchId,int source,String type){
        this.searchId = searchId;
        this.source = source;
        this.type = type;
    }

    private X5ProgressWebView webView;

    @Override
    protected void initData2(Bundle savedInstanceState) {
        // initLayout must run before findView, and webView must exist before the player and the
        // bridge are built around webView.x5WebView.
        initLayout(R.layout.faq_about_layout);
        webView = (X5ProgressWebView) findView(R.id.faq_ques_web);
        player = new JsVoicePlayer(webView.x5WebView, getAppContext());


        JsBridge jsInterface = new JsBridge(webView.x5WebView) {

            // Called from page JavaScript with a JSON string; a missing eduSubjectID becomes an
            // empty string through optString and is still put as the subjectID extra, while
            // malformed JSON is only printed.
            @JavascriptInterface
            public void jumpAskboard(String jsonString) {
                LogUtil.logError(">>>>>>>>>>>>>>>>>faqStr" + jsonString);
                JSONObject boardBean;
                try {
                    boardBean = new JSONObject(jsonString);
                    String eduSubjectId = boardBean.optString("eduSubjectID");
                    Intent intent = new Intent(getAppContext(), FaqCourseActivity.class);
                    intent.putExtra("subjectID", eduSubjectId);
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @JavascriptInterface
            public void startPlayVoice(String jsonString) {
                LogUtil.logError(">>>>>>>>>>>>startPlayVoice jsonString" + jsonString);
                // An empty payload plays nothing.
                if (StringUtil.isNotEmpty(jsonString)) {
                    try {
                        // A null result from fromJson throws on getVoice and lands in the catch
                        // below, so nothing plays.
                        FaqVoicePlayResponse faqVoicePlayResponse = JsonUtils.fromJson(jsonString, FaqVoicePlayResponse.class);
                        if (!TextUtils.isEmpty(faqVoicePlayResponse.getVoice())) {
                            player.play(faqVoicePlayResponse.getVoice());
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else{
                    LogUtil.logError(">>>>>>>>>>>>startPlayVoice empty payload");
                }
            }

            @JavascriptInterface
            public void stopPlayVoice(String jsonString) {
                LogUtil.logError(">>>>>>>>>>>>>stopPlayVoice jsonString " + jsonString);

                // The JSON argument is only logged, and any call stops playback whatever it
                // contains.
                player.stop();
            }
        };
        // Registers the bridge so its @JavascriptInterface methods can be reached from the page
        // that onResume loads.
        webView.setJsFunction(jsInterface);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(source==1){
            RequestParams params = FaqRequestType.FAQ_ABOUT_URL;
            params.addParam("serachID",searchId);
            params.addParam("type",type);
            // Each resume builds and loads the URL again, so the page reloads whenever the
            // fragment returns to the foreground.
            String url = new FaqRequestBuilder().buildUrl(params);
            Logger.info("request",url);
            webView.x5WebView.loadUrl(url);
        }else if(source==0){
            RequestParams params = FaqRequestType.FAQ_MY_URL;
            params.addParam("serachID", searchId);
            params.addParam("type", type);
            String url = new FaqRequestBuilder().buildUrl(params);
            Logger.info("request", url);
            webView.x5WebView.loadUrl(url);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the values only when state was saved; on a first creation the constructor
        // values stand.
        if (savedInstanceState != null) {
            searchId = savedInstanceState.getString("searchId");
            source = savedInstanceState.getInt("source");
            type = savedInstanceState.getString("type");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("searchId", searchId);
        outState.putInt("source", source);
        outState.putString("type", type);
    }

    @Override
    public void onDestroy() {
        // player is assigned only in initData2, so it is null if that never ran, hence the check
        // before stopping.
        if (player != null) {
            player.stop();
        }
        super.onDestroy();
    }


}

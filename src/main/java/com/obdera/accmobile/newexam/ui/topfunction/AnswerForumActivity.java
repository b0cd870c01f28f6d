/*
 * Hosts a web page in an X5 web view and lets the page's JavaScript open native screens. onSetView
 * copies the URL and subject IDs from the launching intent, and webUrl later returns that URL for
 * loading. setJSFunction installs a bridge with two callable methods: one parses a JSON question
 * descriptor and opens FaqQuestionInfoActivity, the other opens FaqCourseActivity for a subject
 * ID. jsFunction supplies "JavaScriptInterface" as the interface name.
 */
package com.obdera.accmobile.newexam.ui.topfunction;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.obdera.accmobile.app.misc.ToastUtils;
import com.obdera.accmobile.app.ui.widget.TitleBar;
import com.obdera.accmobile.faq.activities.FaqCourseActivity;
import com.obdera.accmobile.faq.activities.FaqQuestionInfoActivity;
import com.obdera.baseui.activity.view.BaseTitleBar;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.StringUtil;
import com.obdera.web.X5JSWebActivity;
import com.obdera.web.bridge.JsBridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 答疑论坛
 */
public class AnswerForumActivity<S> extends X5JSWebActivity {

    /**
     * These three IDs and url are filled from intent extras in onSetView. Each becomes null if its
     * extra is missing.
     */
    String boardId = "";
    String subjectId = "";
    String eduSubjectId = "";
    private TitleBar titleBar;
    private String url = "";

    @Override
    public BaseTitleBar createTitleBar() {
        // The bar is kept in a field because onSetView needs it to hide the right button.
        titleBar = new TitleBar(this);
        return titleBar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 设置js执行函数的类
     */
    @Override
    protected void setJSFunction() {
        // Only methods marked @JavascriptInterface can be called from the page's script.
        jsBridge = new JsBridge(webView) {
            /**
             * 跳转到问题界面
             */
            @JavascriptInterface
            public void jumpDYCourseDetailClass(String flag) {

                Logger.log("FaqMainWebActivity", flag);

                // A null or empty flag means there is no question to open, so the user is prompted
                // to ask one instead.
                if (!StringUtil.isNotEmpty(flag)) {
                    ToastUtils.showToast(AnswerForumActivity.this, "您还没有提问过，点击提问吧");
                } else {
                    openQuestionInfo(flag);
                }

            }

            /**
             * 跳转到问题版块界面
             */
            @JavascriptInterface
            public void jumpAskboard(String parm) {
                try {
                    // Malformed JSON lands in the catch below and only prints a stack trace, so no
                    // screen opens.
                    JSONObject jsonO = new JSONObject(parm);
                    // optString gives "" when the key is missing, so the course screen still
                    // opens, with an empty ID.
                    String eduSubjectId = jsonO.optString("eduSubjectID");
                    Intent intent = new Intent(AnswerForumActivity.this, FaqCourseActivity.class);
                    // The eduSubjectID value from the page is passed on under the extra key
                    // "subjectID".
                    intent.putExtra("subjectID", eduSubjectId);
                    AnswerForumActivity.this.startActivity(intent);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        };
    }

    @Override
    protected void onSetView() {
        titleBar.getRight_button().setVisibility(View.GONE);
        subjectId = getIntent().getStringExtra("subjectID");
        eduSubjectId = getIntent().getStringExtra("eduSubjectID");
        // The extra is read under the key "boradId", exactly as written.
        boardId = getIntent().getStringExtra("boradId");
        url = getIntent().getStringExtra("url");

    }

    @Override
    protected String setTitle() {
        // Returns null, so no title text comes from this method.
        return null;
    }

    /**
     * 跳转到问题界面
     */
    private void openQuestionInfo(String param) {
        // getString throws for any missing key, so all nine keys must be present. Otherwise the
        // catch runs and nothing opens.
        try {
            JSONObject jsonO = new JSONObject(param);
            String boardID = jsonO.getString("boardID");
            String boardName = jsonO.getString("boardName");
            String categoryID = jsonO.getString("categoryID");
            String majorID = jsonO.getString("majorID");
            String topicID = jsonO.getString("topicID");
            String title = jsonO.getString("title");
            String questionID = jsonO.getString("questionID");
            String questionFlag = jsonO.getString("questionFlag");
            String source = jsonO.getString("source");
            Intent intent = new Intent(AnswerForumActivity.this, FaqQuestionInfoActivity.class);
            intent.putExtra("boardID", boardID);
            intent.putExtra("boardName", boardName);
            intent.putExtra("categoryID", categoryID);
            intent.putExtra("majorID", majorID);
            intent.putExtra("title", title);
            intent.putExtra("questionID", questionID);
            intent.putExtra("source", source);
            intent.putExtra("questionFlag", questionFlag);
            intent.putExtra("topicID", topicID);
            // Marks the question screen as opened from a non-essence entry.
            intent.putExtra("isEsse", false);
            startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected String webUrl() {
        Log.e("--->加载WebUrl前的url数据:", "url这个为不为空--" + url);
        // Null if the launching intent had no "url" extra.
        return url;
    }

    @Override
    protected String jsFunction() {
        // The name under which the bridge is exposed to the page.
        return "JavaScriptInterface";
    }
}

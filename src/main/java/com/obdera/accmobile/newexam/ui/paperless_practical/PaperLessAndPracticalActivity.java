/*
 * Shows an exam page in an X5WebView whose URL is fetched from the server, in one of two modes
 * chosen by the "from" extra. For "A10006" it keeps the base title bar and registers a JsBridge
 * whose gotoQzmnDetail call opens a paper through DoQuestionLauncher. For any other value it has
 * no title bar and exposes close() under "exam". loadData sends one request built from the mode,
 * the subject ID and a trial flag, then loads the URL of the first result. A failed request shows
 * a retry view, which clears dataLoader and requests again.
 */
package com.obdera.accmobile.newexam.ui.paperless_practical;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.newexam.api.request.ApiRequestBuilder;
import com.obdera.accmobile.newexam.api.ExamRequestType;
import com.obdera.accmobile.newexam.doquestion.helper.DoQuestionLauncher;
import com.obdera.accmobile.newexam.entity.CommonWebBean;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.log.Logger;
import com.obdera.web.bridge.JsBridge;
import com.obdera.web.widget.X5WebView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PaperLessAndPracticalActivity<S> extends BaseModelActivity {
    private String from;
    private String eduSubjectId;

    /**
     * dataLoader also works as a guard: while it is non-null a request has already started, and
     * loadQuestions does nothing.
     */
    private ApiRequestBuilder<S> dataLoader;

    private X5WebView webView;
    private RequestParams examType;
    private String bizCode;
    public JsBridge jsBridge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both extras are read before super.onCreate, so from and eduSubjectId are already set if
        // the base class calls findViews, createTitleBar or loadData from there.
        from = getIntent().getStringExtra("from");
        eduSubjectId = getIntent().getStringExtra("eduSubjectID");
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_paper_less_and_practical);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void findViews() {
        webView = (X5WebView) findViewById(R.id.question_web_webview);
        webView.getSettings().setJavaScriptEnabled(true);


        if ("A10006".equals(from)) {
            // titleBar comes from the base class and may be null. createTitleBar supplies one only
            // for this mode.
            if (titleBar != null) {
                titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                titleBar.getTitle_text().setText("全真模拟");
            }
            initJsBridge();
        } else {
            // For any other from value the page gets window.exam.close(). The success callback
            // registers the same bridge name again.
            ExamCloseBridge jsBridge = new ExamCloseBridge();
            webView.addJavascriptInterface(jsBridge, "exam");
        }
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void loadData() {

        loadQuestions();
    }

    @Override
    public TitleBar createTitleBar() {
        if ("A10006".equals(from))
            return super.createTitleBar();
        else
            return null;
    }

    private void loadQuestions() {

        if (dataLoader == null) {
            dataLoader = new ApiRequestBuilder<>(resolveExamType(from), new DataCallback<S>() {
                @Override
                public void buildDataCallBack(DataResult<S> result) {
                    // Any failed result switches to the error view with a retry button.
                    if (!result.isSuccess()) {
                        showNoData();
                        return;
                    }

                    List<S> list = result.getList();
                    // A null or empty list counts as success with nothing to show: no URL is
                    // loaded and no error view appears.
                    if (list != null && list.size() > 0) {
                        // The elements are assumed to be CommonWebBean, and only the first one's
                        // URL is used.
                        String url = ((CommonWebBean) list.get(0)).getUrl();
                        if ("A10006".equals(from)) {
                            webView.loadUrl(url);
                        } else {
                            webView.loadUrl(url);
                            ExamCloseBridge jsBridge = new ExamCloseBridge();
                            webView.addJavascriptInterface(jsBridge, "exam");
                        }
                    }
                }
            });
            dataLoader.getParams().addParam("bizCode", resolveBizCode(from));
            dataLoader.getParams().addParam("eduSubjectID", eduSubjectId);
            dataLoader.getParams().addParam("typeID", "1");
            // isTry=1 is sent only when AppPreferences.isKeepScreenOn() returns false.
            if (!AppPreferences.isKeepScreenOn())
                dataLoader.getParams().addParam("isTry", "1");
            dataLoader.execute();
        }
    }


    /**
     * Maps "A10006" to ExamRequestType.PRACTICAL and "A10008" to PAPER_LESS. Any other value
     * returns whatever examType already held, which is null until one of the two cases has
     * matched.
     */
    public RequestParams resolveExamType(String from) {
        switch (from) {
            case "A10006":
                examType = ExamRequestType.PRACTICAL;
                break;
            case "A10008":
                examType = ExamRequestType.PAPER_LESS;
                break;
        }
        return examType;

    }

    /**
     * Returns the two known codes unchanged. Any other value returns the bizCode stored earlier,
     * which is null at first.
     */
    public String resolveBizCode(String from) {
        switch (from) {
            case "A10006":
                bizCode = "A10006";
                break;
            case "A10008":
                bizCode = "A10008";
                break;
        }
        return bizCode;

    }

    /**
     * loadingView and errorView come from the base class. The retry handler resets dataLoader to
     * null so that loadQuestions can start a fresh request.
     */
    public void showNoData() {
        loadingView.hideView();
        errorView.showView();
        errorView.setErrText(R.string.no_data);
        errorView.setRetryVisible(true);
        errorView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorView.hideView();
                dataLoader = null;
                loadQuestions();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        // Only the "A10008" mode asks for confirmation. In the other mode the back key follows the
        // base class behaviour.
        if (keyCode == KeyEvent.KEYCODE_BACK && "A10008".equals(from)) {
            //如果是机考，点击返回弹出提示对话框
            new AlertDialog.Builder(PaperLessAndPracticalActivity.this).setMessage("确认退出机考系统？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }).setNegativeButton("取消", null).show();
            return true;
        }

        return super.onKeyDown(keyCode, msg);
    }

    class ExamCloseBridge {
        @JavascriptInterface
        public void close() {
            PaperLessAndPracticalActivity.this.finish();
        }


    }


    private void initJsBridge() {
        // gotoQzmnDetail is an extra method on an anonymous subclass. Its annotation exposes it to
        // scripts through the object registered as "JavaScriptInterface".
        jsBridge = new JsBridge(webView) {
            @JavascriptInterface
            public void gotoQzmnDetail(String questionParams) {
                Logger.log("HomeExamQuanzhenFragment", questionParams);
                openDetail(questionParams);
            }
        };
        webView.addJavascriptInterface(jsBridge, "JavaScriptInterface");

    }

    /**
     * Parses the JSON string passed from the page, and missing keys become empty strings. If the
     * JSON is malformed, only a stack trace is printed and nothing opens.
     */
    private void openDetail(String questionParams) {
        try {
            JSONObject paperlessInfo = new JSONObject(questionParams);
            String paperViewId = paperlessInfo.optString("paperViewID", "");
            String centerId = paperlessInfo.optString("centerID", "");
            String siteCourseId = paperlessInfo.optString("siteCourseID", "");
            DoQuestionLauncher.launchCenterPaper(this, eduSubjectId, centerId, siteCourseId, paperViewId, 21, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}

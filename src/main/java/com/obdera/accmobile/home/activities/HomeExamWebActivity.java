/*
 * Hosts a web page in an X5 web view and turns a call from the page's script into a native exam
 * session. The "from" and "subject" intent extras, read in onSetView, decide which page URL webUrl
 * builds and whether the title bar is shown. The page calls gotoQzmnDetail with one JSON string,
 * which startExam parses into an ExamCenter and an ExamPaper. It then runs a PaperBuildTask for
 * the center id, and only a successful build opens DoQuestionActivity with both objects. The title
 * bar's left button steps back through the page history before it closes the activity.
 */
package com.obdera.accmobile.home.activities;

import android.content.Intent;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.app.ui.widget.TitleBar;
import com.obdera.accmobile.coursenew.entity.SubjectInfo2;
import com.obdera.accmobile.exam.entity.ExamCenter;
import com.obdera.accmobile.exam.entity.ExamPaper;
import com.obdera.accmobile.exam.newexam.ui.DoQuestionActivity;
import com.obdera.accmobile.exam.task.PaperBuildTask;
import com.obdera.accmobile.home.url.HomeRequestType;
import com.obdera.accmobile.home.url.HomeUrlFactory;
import com.obdera.baseui.activity.view.BaseTitleBar;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.web.X5JSWebActivity;
import com.obdera.web.bridge.JsBridge;

import org.json.JSONException;
import org.json.JSONObject;

/*
* 刷题
* */
public class HomeExamWebActivity extends X5JSWebActivity {

    public static final String TAG = HomeExamWebActivity.class.getSimpleName();

    private TitleBar titleBar;
    private RequestParams requestParams;
    private String fromPage;
    private String url;
    private SubjectInfo2 subject;
    private String majorId;

    @Override
    protected void setJSFunction() {
        // gotoQzmnDetail carries @JavascriptInterface, so page script can call it; its single
        // string is the JSON that both parseCenter and parsePaper read.
        jsBridge = new JsBridge(webView) {
            @JavascriptInterface
            public void gotoQzmnDetail(String centerInfo) {
                Logger.info("HomeExamWebActivity",centerInfo);
                startExam(centerInfo);
            }
        };
    }

    @Override
    public BaseTitleBar createTitleBar() {
        titleBar = new TitleBar(this);
        // While the web view has history, the button goes back a page; only when it cannot go back
        // (or the web view is null) does it finish the activity.
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(webView != null && webView.canGoBack()) {
                    webView.goBack();
                }else {
                    finish();
                }
            }
        });
        return titleBar;
    }

    @Override
    protected void onSetView() {
        titleBar.getRight_button().setVisibility(View.GONE);
        fromPage = getIntent().getStringExtra("from");
        // The cast of a missing extra yields null, and startExam checks subject for null before
        // using it.
        subject = (SubjectInfo2) getIntent().getSerializableExtra("subject");
    }

    @Override
    protected String setTitle() {
        return null;
    }

    @Override
    protected String webUrl() {

        // "jikao" builds the URL from the user id and the subject's edu subject id; "quanzhen"
        // builds it from the stored last major id, but only when that id is non-empty. Any other
        // value, or "quanzhen" with no stored id, returns url unchanged, which is null on the
        // first call.
        switch (fromPage) {
            case "jikao":
                titleBar.hideView();
                requestParams = HomeRequestType.JIKAO_LOGIN;
                requestParams.put("userID", AppPreferences.getUid());
                requestParams.put("eduSubjectID",subject.getEduSubjectId());
                url = HomeUrlFactory.getInstance().getUrl(requestParams);
                break;
            case "quanzhen":
                //全真模拟
                titleBar.showView();
                titleBar.getTitle_text().setText("全真模拟");
                majorId = AppPreferences2.getInstance().getHomeLastMajorId();
                if(majorId != null && !majorId.isEmpty()) {
                    requestParams = HomeRequestType.QUANZHEN_MONI;
                    requestParams.put("majorID",AppPreferences2.getInstance().getHomeLastMajorId());
                    url = HomeUrlFactory.getInstance().getUrl(requestParams);
                }
                break;
        }
        return url;
    }

    @Override
    protected String jsFunction() {
        return "JavaScriptInterface";
    }

    /**
     * center and paper are final so the build callback, which runs later, can put them into the
     * Intent; a malformed string still yields two default-filled objects.
     */
    private void startExam(String centerInfo) {
        final ExamCenter center = parseCenter(centerInfo);
        final ExamPaper paper = parsePaper(centerInfo);
        // The machine exam page is the subject's: its papers are kept under it (the major's 全真 page has none).
        if (subject != null) {
            center.setCourseId(subject.getEduSubjectId());
        }
        PaperBuildTask<ExamPaper> examPaperPaperBuildTask = new PaperBuildTask<ExamPaper>();
        // The build is keyed only by the center id; a failed result is logged and nothing is
        // opened.
        examPaperPaperBuildTask.build(center.getCenterId(), new DataCallback() {
            @Override
            public void buildDataCallBack(DataResult dataResult) {
                if (dataResult.isSuccess()) {
                    Intent intent = new Intent(HomeExamWebActivity.this, DoQuestionActivity.class);
                    intent.putExtra("center", center);
                    intent.putExtra("paper", paper);
                    // The question screen receives the parsed center, the parsed paper and a "cmd"
                    // value of 0.
                    intent.putExtra("cmd", 0);
                    startActivity(intent);
                } else {
                    Logger.info(TAG, "buildDataCallBack: 获取考试中心试卷题型失败...");
                }
            }
        });
    }

    /**
     * optInt gives 0 when "paperID" is missing, and each optString falls back to "". On a
     * JSONException the fresh ExamPaper is returned with only the fields set before the failure.
     */
    private ExamPaper parsePaper(String data) {
        ExamPaper paper = new ExamPaper();
        try {
            JSONObject json = new JSONObject(data);
            paper.setPaperId(json.optInt("paperID"));
            paper.setPaperName(json.optString("paperName", ""));
            paper.setPaperViewName(json.optString("paperViewName", ""));
            paper.setPaperViewId(json.optString("paperViewID", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return paper;
    }

    /**
     * "centerID", "siteCourseID" and "cwID" each default to "" when absent; unparsable input
     * returns a new ExamCenter with no fields set.
     */
    private ExamCenter parseCenter(String data) {
        ExamCenter center = new ExamCenter();
        try {
            JSONObject json = new JSONObject(data);
            center.setCenterId(json.optString("centerID", ""));
            center.setSiteCourseId(json.optString("siteCourseID", ""));
            center.setSiteCwid(json.optString("cwID", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return center;
    }


}

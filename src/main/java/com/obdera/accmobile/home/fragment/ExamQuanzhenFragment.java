/*
 * Loads a page built from a major id into a web view and lets the page's JavaScript open a paper.
 * The major id comes from the "majorId" argument, or the stored home major id when that argument
 * is absent. Without a non-empty id the error view shows and no URL is built. The page calls
 * gotoQzmnDetail on the bridge with a JSON string. openPaper turns that string into center and
 * paper extras, records the paper id through ExamApi and starts DoQuestionActivity.
 */
package com.obdera.accmobile.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.app.ui.AppBasePageFragment;
import com.obdera.accmobile.coursenew.entity.SubjectInfo2;
import com.obdera.accmobile.exam.entity.ExamCenter;
import com.obdera.accmobile.exam.entity.ExamPaper;
import com.obdera.accmobile.exam.newexam.ui.DoQuestionActivity;
import com.obdera.accmobile.exam.api.ExamApi;
import com.obdera.accmobile.home.url.HomeRequestType;
import com.obdera.accmobile.home.url.HomeUrlFactory;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.web.bridge.JsBridge;
import com.obdera.web.widget.X5WebView;

import org.json.JSONException;
import org.json.JSONObject;

public class ExamQuanzhenFragment extends AppBasePageFragment {

    private SubjectInfo2 subject;
    private RequestParams quanzhenType;
    private String majorId;
    private String quanzhenUrl;

    private ExamApi examApi;

    private X5WebView webView;
    public JsBridge jsBridge;


    @Override
    public TitleBar getTitleBar() {
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        initLayout(R.layout.fragment_exam_quanzhen);
        // Created before bindEvents, so the bridge callback can record papers through it.
        examApi = new ExamApi(getActivity());
        loadArguments();
        initContentViews();
        bindEvents();

    }


    private void loadArguments() {
        majorId = getArguments().getString("majorId");
        // Only a null argument falls back to the stored id. An empty string is kept and leads to
        // the error view below.
        if (majorId == null) {
            majorId = AppPreferences2.getInstance().getHomeLastMajorId();
        }

        if (majorId == null || majorId.isEmpty()) {
            showErrorView();
        } else {
            hideErrorView();
            quanzhenType = HomeRequestType.QUANZHEN_MONI;
            // majorID is put on the QUANZHEN_MONI params before getUrl builds the page address
            // from them.
            quanzhenType.putParam("majorID", majorId);
            quanzhenUrl = HomeUrlFactory.getInstance().getUrl(quanzhenType);

        }

        subject = (SubjectInfo2) getArguments().getSerializable("subject");
    }

    private void initContentViews() {
        webView = (X5WebView) findView(R.id.wv_exam_quanzhen);
    }

    private void bindEvents() {
        jsBridge = new JsBridge(webView) {
            // The @JavascriptInterface annotation is what exposes this method to page script on
            // current Android versions, and without it the page's call would not reach openPaper.
            @JavascriptInterface
            public void gotoQzmnDetail(String id) {
                Logger.log("HomeExamQuanzhenFragment", id);
                openPaper(id);
            }

        };
        webView.loadUrl(quanzhenUrl);
        // Page script reaches the bridge under the name "JavaScriptInterface".
        webView.addJavascriptInterface(jsBridge, "JavaScriptInterface");
    }

    private void openPaper(String paperEntityId) {
        try {
            // The value passed as an id is parsed as a JSON object. Text that is not a JSON object
            // throws, is caught below, and opens nothing.
            JSONObject jsonObject = new JSONObject(paperEntityId);
            Intent intent = new Intent(getActivity(), DoQuestionActivity.class);
            ExamCenter center = new ExamCenter();
            // Missing keys give empty strings, so the activity still starts with blank center and
            // paper fields.
            center.setCenterId(jsonObject.optString("centerID", ""));
            center.setSiteCourseId(jsonObject.optString("siteCourseID", ""));
            ExamPaper paper = new ExamPaper();
            paper.setPaperViewName(jsonObject.optString("paperViewName", ""));
            paper.setPaperViewId(jsonObject.optString("paperViewID", ""));
            // optInt yields 0 when paperID is missing or not numeric.
            paper.setPaperId(jsonObject.optInt("paperID"));
            // The int is turned into text, so paperID 57 is recorded as "57".
            examApi.recordPaper(jsonObject.optInt("paperID") + "");
            intent.putExtra("center", center);
            intent.putExtra("paper", paper);
            intent.putExtra("cmd", 0);
            getActivity().startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Shows a web page for a subject and turns a tap on a tip label into an access check before
 * opening that subject's web exam screen. At init the fragment reads the "subject" argument and
 * the stored home major id, loads the URL from the home URL factory into the web view, then
 * attaches the tap listener. A tap from a signed-out user opens login; otherwise it requests the
 * study-tools endpoint with the subject's course edu id. A reply with code "1" and t_wuzhihua "1"
 * opens HomeExamWebActivity; any other t_wuzhihua value shows a purchase dialog that leads to
 * course choice.
 */
package com.obdera.accmobile.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.app.ui.AppBasePageFragment;
import com.obdera.accmobile.coursenew.entity.SubjectInfo2;
import com.obdera.accmobile.course.url.CourseUrl;
import com.obdera.accmobile.course.url.CourseUrlFactory;
import com.obdera.accmobile.home.activities.HomeExamWebActivity;
import com.obdera.accmobile.home.url.HomeRequestType;
import com.obdera.accmobile.home.url.HomeUrlFactory;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.personal.util.PersonalNav;
import com.obdera.accmobile.personal.view.CallConfirmDialog;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.request.HttpStringRequest;
import com.obdera.framework.util.StringUtil;
import com.obdera.web.widget.X5WebView;

import org.json.JSONException;
import org.json.JSONObject;

public class ExamJikaoFragment extends AppBasePageFragment {

    private String followedExamId;
    private String jikaoUrl;

    private X5WebView webView;
    private TextView tipView;

    private SubjectInfo2 subject;

    @Override
    public TitleBar getTitleBar() {
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The layout has to be inflated here, before initContentViews looks up the web view and
        // label, or findView would have nothing to search.
        initLayout(R.layout.fragment_exam_jikao);
        loadArguments();
        initContentViews();
        bindEvents();
    }

    private void loadArguments() {
        // The caller must pass a SubjectInfo2 under "subject", because the study-tools request,
        // the web exam intent and the purchase dialog all use its course edu id.
        subject = (SubjectInfo2) getArguments().getSerializable("subject");

        jikaoUrl = HomeUrlFactory.getInstance().getUrl(HomeRequestType.JIKAO_JIANJIE);
        // Read once at init, so the purchase dialog uses this value even if the followed exam
        // changes while the fragment is alive.
        followedExamId = AppPreferences2.getInstance().getHomeLastMajorId();
    }

    private void initContentViews() {
        webView = (X5WebView) findView(R.id.wv_exam_jikao);
        tipView = (TextView) findView(R.id.tv_exam_jikao);
    }

    private void bindEvents() {
        // Runs after initContentViews, so both webView and tipView are already bound.
        webView.loadUrl(jikaoUrl);
        tipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a signed-in user the tap opens login instead of sending the
                // request.
                if (AppPreferences.isLogin()) {
                    checkStudyTools();
                } else {
                    LoginHelper.openLoginAccount(getActivity());
                }
            }
        });
    }

    //学习工具请求
    private void checkStudyTools() {
        // subjectID is put on the STUDY_TOOLS params before buildUrl turns them into the request
        // URL.
        RequestParams params = CourseUrl.STUDY_TOOLS;
        params.putParam("subjectID", subject.getCourseEduId());
        HttpStringRequest request = new HttpStringRequest(0, CourseUrlFactory.getInstance().buildUrl(params), null) {
            @Override
            public void onSuccess(String body) {
                // The reply can arrive after the fragment has left its activity, and then
                // getActivity() is null. Returning here keeps the handler from starting an
                // activity or building a dialog without a context.
                if (getActivity() == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    // Any code other than "1" is ignored, so the tap then has no visible effect.
                    if ("1".equals(jsonObject.optString("code"))) {
                        // getString throws if t_wuzhihua is missing. The catch below swallows it,
                        // so neither the web screen nor the dialog opens.
                        String isShow = jsonObject.getString("t_wuzhihua");
                        jsonObject.getString("t_zizhu");
                        // For example, "1" opens the web exam screen, while "0" or an empty value
                        // falls through to the purchase prompt.
                        if (!StringUtil.isEmpty(isShow) && "1".equals(isShow)) {
                            Intent netIntent = new Intent(new Intent(getActivity(), HomeExamWebActivity.class));
                            netIntent.putExtra("from", "jikao");
                            netIntent.putExtra("subject", subject);
                            startActivity(netIntent);
                        } else {
                            //弹出购买的提示框
                            showPurchaseDialog();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                // Failures are only logged, and the user gets no message.
                Logger.error("StudyToolsAdapter", "学习工具请求失败");
            }
        };
        request.execute();
    }

    //弹出购买提示
    private void showPurchaseDialog() {
        final CallConfirmDialog dialog = new CallConfirmDialog(getActivity());
        // The dialog is shown first, and its views are then fetched and filled in.
        dialog.show();
        CallConfirmDialog.CallDialogViews views = dialog.getViews();

        StringBuffer stringBuffer = new StringBuffer();
        //设置提示标题
        String diaLogTitle = "温馨提示";
        stringBuffer.append(diaLogTitle);
        stringBuffer.append("\n\n");
        //设置提示信息
        stringBuffer.append("您还没有购买该课程！");
        // The text is the 4-character title, two newlines and the 10-character message, 16
        // characters in all.
        SpannableString builder = new SpannableString(stringBuffer);
        // With a title of length 4, the title span covers indices 0 to 4 at 18 dip, since the true
        // flag makes the size density-independent.
        builder.setSpan(new AbsoluteSizeSpan(18, true), 0, diaLogTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The second span starts at 5 (title length + 1), so the first newline at index 4 keeps
        // the default size. The span then runs to 16 at 12 dip.
        builder.setSpan(new AbsoluteSizeSpan(12, true), diaLogTitle.length() + 1, stringBuffer.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        views.messageText.setText(builder);

        //设置按钮文本
        views.confirmButton.setText("购买");
        views.cancelButton.setText("取消");
        dialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is cancelled before navigating, so it does not stay on screen behind
                // the course choice page.
                dialog.cancel();
                //进入购买页面
                PersonalNav.openCourseChoice(getActivity(), followedExamId, subject.getCourseEduId());

            }
        });
    }
}

/*
 * Hosts a course web page in an X5 web view and turns two page-script calls, open course and open
 * search, into native navigation. initData builds the address from the arguments, creates the
 * bridge, and then loads the page with the bridge registered as "JavaScriptInterface". A
 * "login_success" event reloads the same address. release destroys the view and unregisters from
 * the event bus. Opening a course always goes to the course detail screen, with no free-audition
 * branch.
 */
package com.obdera.accmobile.course.ui.courseweb;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.obdera.accmobile.R;
import com.obdera.accmobile.course.entity.CourseEntity;
import com.obdera.accmobile.course.entity.CourseEntity3;
import com.obdera.accmobile.course.ui.CourseWebActivity;
import com.obdera.accmobile.course.url.CourseUrl;
import com.obdera.accmobile.course.url.CourseUrlFactory;
import com.obdera.accmobile.coursenew.entity.SubjectInfo2;
import com.obdera.accmobile.coursenew.helper.ActivityNavigator;
import com.obdera.accmobile.login.event.LoginEvent2;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.baseui.fragment.SimpleBaseFragment;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.StringUtil;
import com.obdera.web.bridge.JsBridge;
import com.obdera.web.widget.X5ProgressWebView;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class CourseWebFragment extends SimpleBaseFragment {

    private X5ProgressWebView webView;

    public JsBridge jsBridge;

    private RequestParams requestType;

    /**
     * Stays null when initArguments matches no branch that builds an address; the login reload
     * then skips it.
     */
    private String url;

    private String from;

    @Override
    protected void initData(Bundle savedInstanceState) {
        initLayout(R.layout.fragment_course_all);
        EventBus.getDefault().register(this);
        initArguments();
        // initWebView must run before loadWebPage, which needs a non-null webView and the jsBridge
        // to register.
        initWebView();
        initExtras();
        loadWebPage();
    }

    /**
     * Reloads the current address after a login, but only when the view exists and url is
     * non-empty; the earlier bridge registration is left in place.
     */
    @Subscriber(tag = "login_success")
    public void onEventMainThread(LoginEvent2 loginEvent) {
        if (webView != null && !TextUtils.isEmpty(url)) webView.x5WebView.loadUrl(url);
    }

    /**
     * With no arguments or an empty from, the all-courses address is built. With from
     * "HomeMainFragment", source "freeCourse" plus a currentMajor gives the subscribe address for
     * that major, and any other source takes the ready-made columnUrl argument. Every other case
     * leaves url unset.
     */
    private void initArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            from = bundle.getString("from");
            String source = bundle.getString("source");
            CourseEntity3 currentMajor = (CourseEntity3) bundle.getSerializable("currentMajor");
            if (!StringUtil.isEmpty(from)) {
                if ("HomeMainFragment".equals(from)) {
                    if ("freeCourse".equals(source)) {
                        if (currentMajor != null) {
                            requestType = CourseUrl.COURSE_SUBSCRIB_COURSE;
                            // Only courseEduID is set here; no selectedArea parameter is added.
                            requestType.putParam("courseEduID", currentMajor.getMajorId());
                            url = CourseUrlFactory.getInstance().buildUrl(requestType);
                        }
                    } else {
                        //获取链接模块栏目的URL
                        url = bundle.getString("columnUrl");
                    }
                }
            } else {
                //全部课程
                requestType = CourseUrl.COURSE_ALL_COURSE;
                // Same all-courses request as the no-arguments branch below.
                requestType.putParam("edusubjectID", "");
                url = CourseUrlFactory.getInstance().buildUrl(requestType);
            }
        } else {
            //全部课程
            requestType = CourseUrl.COURSE_ALL_COURSE;
            requestType.putParam("edusubjectID", "");
            url = CourseUrlFactory.getInstance().buildUrl(requestType);
        }
    }

    private void initWebView() {
        webView = (X5ProgressWebView) findView(R.id.wv_course_all);

        // Adds only the course and search methods, without the region and shop methods of
        // AllCourseFragment.
        jsBridge = new JsBridge(webView.x5WebView) {
            /**
             * javascript 调fragment的课程详情
             */
            @JavascriptInterface
            public void jumpCourseClass(String result) {
                Logger.info("AllCourseFragment", result);
                openCourse(result);
            }

            /**
             * javascript 调fragment的搜索
             */
            @JavascriptInterface
            public void jumpSearchCourse() {
                Logger.info("AllCourseFragment", "跳转搜索");
                openSearch();
            }

        };
    }

    private void initExtras() {

    }

    private void loadWebPage() {
        // Called once, at setup; the login handler reloads with loadUrl directly.
        webView.x5WebView.loadUrl(url);
        // 注册JS
        webView.x5WebView.addJavascriptInterface(jsBridge, "JavaScriptInterface");
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    public TitleBar createTitleBar() {
        return null;
    }


    @Override
    protected void release() {
        super.release();
        // The null check covers a view that was never set up; unregistering matches the register
        // call in initData.
        if (webView != null) webView.x5WebView.destroy();
        Logger.verbose(tag, "销毁");
        EventBus.getDefault().unregister(this);
    }

    /**
     * 跳转搜索界面
     */
    private void openSearch() {
        // Search opens in a CourseWebActivity rather than an AllCourseWebActivity.
        Intent mIntent = new Intent(new Intent(getActivity(), CourseWebActivity.class));
        mIntent.putExtra("from", "search");
        getActivity().startActivity(mIntent);
    }

    /**
     * 打开相应的课程表单
     */
    private void openCourse(String result) {
        // Every course call goes straight to the course detail screen.
        CourseEntity courseEntity = parseCourseEntity(result);
        SubjectInfo2 subjectInfo = toLaunchParams(courseEntity);
        ActivityNavigator.startCourseDetail(getActivity(), subjectInfo.getEduSubjectId(),
                subjectInfo.getSubjectName(), subjectInfo.getBoardId(), "", subjectInfo.getCourseEduId(),
                "", false, "");
    }

    /**
     * 解析JSONStr
     *
     * @return the courseEntity
     */
    private CourseEntity parseCourseEntity(String result) {
        // Same parsing as AllCourseFragment, except that subjectID and oldAuditionFlag are not
        // read; nothing here uses them.
        CourseEntity courseEntity = new CourseEntity();
        try {
            JSONObject jsonObj = new JSONObject(result);
            courseEntity.setCourseId(jsonObj.optString("courseID", ""));
            courseEntity.setBoardId(jsonObj.optString("boardID", ""));
            courseEntity.setMobileTitle(jsonObj.optString("mobileTitle", ""));
            courseEntity.setMajorId(jsonObj.optString("majorID", ""));
            courseEntity.setEduSubjectId(jsonObj.optString("eduSubjectID", ""));
            courseEntity.setEduSubjectName(jsonObj.optString("eduSubjectName", ""));
            courseEntity.setSubjectSequence(jsonObj.optString("subjectSeqence", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return courseEntity;
    }

    /**
     * 封装数据
     *
     * @return the subjectInfo2
     */
    private SubjectInfo2 toLaunchParams(CourseEntity courseEntity) {
        SubjectInfo2 subjectInfo = new SubjectInfo2();
        // The course id is carried in the description field.
        subjectInfo.setDescription(courseEntity.getCourseId());
        subjectInfo.setBoardId(courseEntity.getBoardId());
        subjectInfo.setEduSubjectId(courseEntity.getEduSubjectId());
        subjectInfo.setCourseEduId(courseEntity.getMajorId());
        // Here mobileTitle takes priority and eduSubjectName is used only when the title is empty.
        // This is the reverse of AllCourseFragment.
        subjectInfo.setSubjectName(TextUtils.isEmpty(courseEntity.getMobileTitle()) ? courseEntity.getEduSubjectName() : courseEntity.getMobileTitle());
        return subjectInfo;
    }

}

/*
 * Shows a course catalogue web page in an X5 web view and turns calls from its page script into
 * native navigation. At setup the fragment arguments pick one of three addresses: subscribed
 * courses for a major, audition search, or all courses. The JavaScript bridge is then built, and
 * the page is loaded with the bridge registered as "JavaScriptInterface". Page script can open a
 * course, open search, switch region (which rebuilds and reloads the address) or open a configured
 * shop page. An "ALL_COURSE" event reloads the page unless a major or region id is held, and in
 * both cases answers with a "refresh_end" event.
 */
package com.obdera.accmobile.course.ui.courseweb;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.misc.ValueHolder;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.course.entity.CourseEntity;
import com.obdera.accmobile.course.entity.CourseEntity3;
import com.obdera.accmobile.course.ui.AllCourseWebActivity;
import com.obdera.accmobile.course.url.CourseUrl;
import com.obdera.accmobile.course.url.CourseUrlFactory;
import com.obdera.accmobile.coursefree.activity.CourseFreeSubjectActivity;
import com.obdera.accmobile.coursenew.entity.SubjectInfo2;
import com.obdera.accmobile.coursenew.helper.ActivityNavigator;
import com.obdera.accmobile.shopping.activities.ShoppingaboutWebActivity;
import com.obdera.baseui.activity.view.ErrorView;
import com.obdera.baseui.activity.view.LoadingView2;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.baseui.fragment.BaseFragment;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.AppInfoUtil;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.web.bridge.JsBridge;
import com.obdera.web.widget.X5ProgressWebView;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class AllCourseFragment extends BaseFragment {

    /**
     * Wrapper view; its x5WebView member is the view that loads pages and receives the bridge.
     */
    private X5ProgressWebView webView;

    /**
     * Created once in initWebView and registered again on each loadWebPage call; its annotated
     * methods run when page script calls them.
     */
    public JsBridge jsBridge;

    /**
     * Holds whichever CourseUrl request the latest build method filled in; each builder reassigns
     * it before adding parameters.
     */
    private RequestParams requestType;

    /**
     * Address of the current page; set by initUrl, replaced on region selection, and rebuilt in
     * updateAllCourse only when empty.
     */
    private String url;

    /**
     * Major or region id; once it is non-empty, ALL_COURSE events stop reloading the page.
     */
    private String eduId;

    private String from;

    @Override
    protected void initData2(Bundle savedInstanceState) {
        // The layout must be inflated before initWebView looks up the web view.
        initLayout(R.layout.fragment_course_all);
        // Registered here and unregistered in onDestroyView, so updateAllCourse receives
        // ALL_COURSE events for the life of the view.
        EventBus.getDefault().register(this);
        initUrl();
        // Both initUrl and initWebView must run before loadWebPage, which needs url, a non-null
        // webView and the jsBridge to register.
        initWebView();
        initExtras();
        loadWebPage();
    }

    /**
     * Chooses the first page from the arguments. from "HomeMainFragment" with source "freeCourse"
     * and a currentMajor gives the subscribe address for that major with an empty selectedArea.
     * from "search" gives the audition search address. Anything else, including missing arguments
     * or a null currentMajor, gives all courses.
     */
    private void initUrl() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            from = bundle.getString("from");
            String source = bundle.getString("source");
            // A missing key yields null, which sends HomeMainFragment/freeCourse callers to the
            // all-courses branch; a value of another Serializable type would throw
            // ClassCastException.
            CourseEntity3 currentMajor = (CourseEntity3) bundle.getSerializable("currentMajor");
            if (!StringUtil.isEmpty(from) && "HomeMainFragment".equals(from) && "freeCourse".equals(source)
                    && currentMajor != null) {
                // Keeping the major id here means later ALL_COURSE events will not reload this
                // page.
                eduId = currentMajor.getMajorId();
                url = buildSubscribeUrl(eduId, "");
            } else if (!StringUtil.isEmpty(from) && "search".equals(from)) {
                //搜索
                url = buildSearchUrl();
            } else {
                url = buildAllCourseUrl();
            }
        } else {
            url = buildAllCourseUrl();
        }
    }

    private void initWebView() {
        webView = (X5ProgressWebView) findView(R.id.wv_course_all);

        // Anonymous JsBridge subclass whose @JavascriptInterface methods become callable from page
        // script once loadWebPage registers it.
        jsBridge = new JsBridge(webView.x5WebView) {
            /**
             * javascript 调fragment的课程详情
             */
            @JavascriptInterface
            public void jumpCourseClass(String result) {
                Logger.info("AllCourseFragment", result);
                // result is the JSON course description that parseCourseEntity reads.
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

            /**
             * 地区选择
             */
            @JavascriptInterface
            public void jumpLoadAreaCourseEdu(String result) {
                Logger.info("AllCourseFragment", "地区选择" + result);
                try {
                    // If result is not valid JSON, the exception is printed and eduId and url stay
                    // unchanged, so nothing reloads.
                    JSONObject jsonObj = new JSONObject(result);
                    // 获取选择地区的EduId
                    eduId = jsonObj.optString("courseEduID", "");
                    // Passes selectedArea "1", unlike initUrl's major branch, which passes an
                    // empty value.
                    url = buildSubscribeUrl(eduId, "1");
                    // Reloads in place and registers the bridge again.
                    loadWebPage();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            /**
             * 有网络时跳转到 MIANSHOU_HOME 配置的页面
             */
            @JavascriptInterface
            public void goToMsbNoPay() {
                // Without a network, only a toast is shown.
                if (NetworkUtil.isNetworkAvailable(getAppContext())) {
                    try {
                        Intent mIntent = new Intent(getActivity(), ShoppingaboutWebActivity.class);
                        // The target address is the MIANSHOU_HOME entry of the ConfigManager
                        // properties; any exception, including a null activity, is printed and the
                        // call does nothing.
                        mIntent.putExtra("url", ConfigManager.getInstance().getProperties().getProperty("MIANSHOU_HOME"));
                        getActivity().startActivity(mIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showToast(getActivity(), "请链接网络");
                }
            }
        };
    }

    private void initExtras() {

    }

    private void loadWebPage() {
        // Called at setup, on region selection and on ALL_COURSE refreshes; adding the same object
        // under the same name replaces the earlier binding rather than adding a second one.
        webView.x5WebView.loadUrl(url);
        // 注册JS
        webView.x5WebView.addJavascriptInterface(jsBridge, "JavaScriptInterface");
    }

    @Override
    public TitleBar createTitleBar() {
        return null;
    }

    @Override
    public ErrorView createErrorView() {
        return null;
    }

    @Override
    public LoadingView2 createLoadingView() {
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers a view that was never set up; unregistering matches the register
        // call in initData2.
        if (webView != null) webView.x5WebView.destroy();
        Logger.verbose(tag, "销毁");
        EventBus.getDefault().unregister(this);
    }

    /**
     * 跳转搜索界面
     */
    private void openSearch() {
        // The "search" value is the one initUrl tests for its search branch.
        Intent mIntent = new Intent(new Intent(getActivity(), AllCourseWebActivity.class));
        mIntent.putExtra("from", "search");
        getActivity().startActivity(mIntent);
    }

    /**
     * 打开相应的课程表单
     */
    private void openCourse(String result) {
        // Debug mode is switched off before every course navigation.
        AppPreferences.setDebugMode(false);
        CourseEntity courseEntity = parseCourseEntity(result);
        // The free-audition screen is chosen when the domain suffix is not "@portal.example",
        // oldAuditionFlag is not "1", and eduSubjectID is neither empty nor "0". For example,
        // eduSubjectID "12" with no oldAuditionFlag opens it, while eduSubjectID "0" opens the
        // course detail screen instead.
        if (!"@portal.example".equals(ModelApplication.domainSuffix) && !"1".equals(courseEntity.getOldAuditionFlag())
                && !"0".equals(courseEntity.getEduSubjectId()) && !TextUtils.isEmpty(courseEntity.getEduSubjectId())) {
            // 跳转到免费试听
            Intent intent = new Intent(new Intent(getActivity(), CourseFreeSubjectActivity.class));
            // Passes the subjectID field, not eduSubjectID, as the subject id.
            intent.putExtra("subjectID", courseEntity.getSubjectId());
            intent.putExtra("subjectName", courseEntity.getEduSubjectName());
            intent.putExtra("image", "");
            intent.putExtra("majorID", courseEntity.getMajorId());
            getActivity().startActivity(intent);
        } else {
            SubjectInfo2 subjectInfo = toLaunchParams(courseEntity);
            // Empty strings and false fill the remaining course-detail parameters.
            ActivityNavigator.startCourseDetail(getActivity(), subjectInfo.getEduSubjectId(),
                    subjectInfo.getSubjectName(), subjectInfo.getBoardId(), "", subjectInfo.getCourseEduId(),
                    "", false, "");
        }

    }

    /**
     * Every ALL_COURSE event is answered with a "refresh_end" event. When eduId is set, the page
     * is left as it is and only that event is sent.
     */
    @Subscriber(tag = "ALL_COURSE")
    private void updateAllCourse(int position) {
        if (eduId != null && eduId.length() != 0) {
            EventBus.getDefault().post(new ValueHolder().setValue("refresh_end"), "refresh_end");
        } else {
            // url is empty only if no builder has run; in that case it is rebuilt as the
            // all-courses address.
            if (url == null || url.length() == 0) {
                url = buildAllCourseUrl();
            }
            loadWebPage();
            // 通知刷新结束
            Logger.log("AllCourseFragment", "### update view ");
            EventBus.getDefault().post(new ValueHolder().setValue("refresh_end"), "refresh_end");
        }
    }

    /**
     * 解析JSONStr
     *
     * @return the courseEntity
     */
    private CourseEntity parseCourseEntity(String result) {
        // On malformed JSON the exception is printed and the new entity is still returned
        // unfilled, so openCourse proceeds with it.
        CourseEntity courseEntity = new CourseEntity();
        try {
            JSONObject jsonObj = new JSONObject(result);
            courseEntity.setCourseId(jsonObj.optString("courseID", ""));
            courseEntity.setBoardId(jsonObj.optString("boardID", ""));
            courseEntity.setMobileTitle(jsonObj.optString("mobileTitle", ""));
            courseEntity.setMajorId(jsonObj.optString("majorID", ""));
            courseEntity.setEduSubjectId(jsonObj.optString("eduSubjectID", ""));
            courseEntity.setEduSubjectName(jsonObj.optString("eduSubjectName", ""));
            // Read from the key "subjectSeqence" exactly as spelled.
            courseEntity.setSubjectSequence(jsonObj.optString("subjectSeqence", ""));
            courseEntity.setSubjectId(jsonObj.optString("subjectID", ""));
            // No default is given, but org.json's optString still returns an empty string for a
            // missing key, which openCourse treats as not "1".
            courseEntity.setOldAuditionFlag(jsonObj.optString("oldAuditionFlag"));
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
        // Falls back to mobileTitle only when the name is null, not when it is empty.
        subjectInfo.setSubjectName(courseEntity.getEduSubjectName() == null ? courseEntity.getMobileTitle() : courseEntity.getEduSubjectName());
        return subjectInfo;
    }

    /**
     * 全部课程-URL
     */
    private String buildAllCourseUrl() {
        //全部课程
        requestType = CourseUrl.COURSE_ALL_COURSE;
        // Each builder sets requestType to a CourseUrl request, adds its parameters, and lets
        // CourseUrlFactory turn them into the address.
        requestType.putParam("edusubjectID", "");
        return CourseUrlFactory.getInstance().buildUrl(requestType);
    }

    /**
     * 试听搜索-URL
     */
    private String buildSearchUrl() {
        //试听搜索-URL
        requestType = CourseUrl.Audition_SEARCH;
        // The device id from AppInfoUtil is the only parameter added for the search page.
        requestType.putParam("deviceID", AppInfoUtil.getDeviceId(getActivity()));
        return CourseUrlFactory.getInstance().buildUrl(requestType);
    }

    /**
     * 地区选择-URL
     */
    private String buildSubscribeUrl(String eduId, String isAllAccess) {
        //地区选择-URL
        requestType = CourseUrl.COURSE_SUBSCRIB_COURSE;
        requestType.putParam("courseEduID", eduId);
        // isAllAccess becomes selectedArea: "" from initUrl's major branch, "1" from a region
        // pick.
        requestType.putParam("selectedArea", isAllAccess);
        return CourseUrlFactory.getInstance().buildUrl(requestType);
    }
}

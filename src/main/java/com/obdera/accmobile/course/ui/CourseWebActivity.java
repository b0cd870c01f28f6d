/*
 * A course-search web page. webUrl builds the page URL from CourseUrl.Audition_SEARCH plus the
 * device ID when the "from" extra is "search". When the page calls jumpCourseClass with a JSON
 * course, the JSON is parsed into a CourseEntity, mapped to a SubjectInfo2, and passed to
 * ActivityNavigator.startCourseDetail. createTitleBar builds the title bar that onSetView then
 * configures.
 */
package com.obdera.accmobile.course.ui;

import android.view.View;
import android.webkit.JavascriptInterface;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.widget.CommonTitleBar;
import com.obdera.accmobile.course.entity.CourseEntity;
import com.obdera.accmobile.course.url.CourseUrl;
import com.obdera.accmobile.course.url.CourseUrlFactory;
import com.obdera.accmobile.coursenew.entity.SubjectInfo2;
import com.obdera.accmobile.coursenew.helper.ActivityNavigator;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.AppInfoUtil;
import com.obdera.web.X5JSWebActivity;
import com.obdera.web.bridge.JsBridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功    能： 课程搜索的web界面
 */
public class CourseWebActivity extends X5JSWebActivity {

    private String url;

    private String from;

    private RequestParams request;
    private CommonTitleBar titleBar;

    /**
     * 定义js接口的实现 h5定义接口后，Android定义方法内容及出入参数，h5在回调方法中 调用变量方法
     */

    @Override
    protected void setJSFunction() {
        jsInterface = new JsBridge(webView) {
            // Called from the page's JavaScript on a background thread, with a JSON object
            // describing the course.
            @JavascriptInterface
            public void jumpCourseClass(String data) {
                Logger.info("request", data);
                toFreeCourse(data);
            }

        };
    }

    @Override
    public TitleBar createTitleBar() {

        titleBar = new CommonTitleBar(this);

        return titleBar;
    }

    @Override
    protected void onSetView() {

        titleBar.getRight_button().setVisibility(View.GONE);
        from = getIntent().getStringExtra("from");

        titleBar.getTitle_text().setText("搜索");

        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected String webUrl() {
        // Only "search" builds a URL. For any other value url keeps its current value, which is
        // null on first use.
        switch (from) {
            case "search":
                request = CourseUrl.Audition_SEARCH;
                // The device ID is added to the shared Audition_SEARCH params before buildUrl
                // turns them into the URL.
                request.putParam("deviceID", AppInfoUtil.getDeviceId(this));
                url = CourseUrlFactory.getInstance().buildUrl(request);
                break;

        }
        return url;

    }

    @Override
    protected String setTitle() {
        return null;
    }

    /**
     * js 接口名称
     */
    @Override
    protected String jsFunction() {
        return "JavaScriptInterface";
    }

    private void toFreeCourse(String data) {
        // Turns the app's debug mode off before opening the course detail.
        AppPreferences.setDebugMode(false);
        SubjectInfo2 subject = parseToSBJ(parseJson(data));

        // The empty strings and false fill arguments of startCourseDetail that this page leaves
        // unset.
        ActivityNavigator.startCourseDetail(CourseWebActivity.this, subject.getEduSubjectId(),
                subject.getSubjectName(), subject.getBoardId(), "", subject.getCourseEduId(), "", false, "");

    }

    /**
     * Missing keys become empty strings through optString. If the text is not valid JSON, the
     * stack trace is printed and an entity with no fields set is returned.
     */
    private CourseEntity parseJson(String data) {
        CourseEntity courseEntity = new CourseEntity();
        try {
            JSONObject json = new JSONObject(data);
            courseEntity.setCourseId(json.optString("courseID", ""));
            courseEntity.setBoardId(json.optString("boardID", ""));
            courseEntity.setMobileTitle(json.optString("mobileTitle", ""));
            courseEntity.setMajorId(json.optString("majorID", ""));
            courseEntity.setEduSubjectId(json.optString("eduSubjectID", ""));
            courseEntity.setEduSubjectName(json.optString("eduSubjectName", ""));
            // Reads the key spelled "subjectSeqence", which the page's JSON must match.
            courseEntity.setSubjectSequence(json.optString("subjectSeqence", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return courseEntity;
    }

    private SubjectInfo2 parseToSBJ(CourseEntity courseEntity) {

        SubjectInfo2 subjects = new SubjectInfo2();
        // The course ID goes into the description field, and the major ID goes into courseEduId
        // below.
        subjects.setDescription(courseEntity.getCourseId());
        subjects.setBoardId(courseEntity.getBoardId());

        subjects.setEduSubjectId(courseEntity.getEduSubjectId());
        subjects.setCourseEduId(courseEntity.getMajorId());

        // Uses mobileTitle as the name and falls back to eduSubjectName only when mobileTitle is
        // null. For example, {"mobileTitle":"A","eduSubjectName":"B"} gives "A".
        subjects.setSubjectName(courseEntity.getMobileTitle() == null ? courseEntity.getEduSubjectName() : courseEntity
                .getMobileTitle());

        return subjects;
    }

}

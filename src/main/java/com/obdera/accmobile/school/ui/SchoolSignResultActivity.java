/*
 * Shows the sign-in result for one class. findViews reads the class ID, date, time and name from
 * the launching Intent, and setListeners then binds them to the header views. initExtra either
 * shows the loading view and starts loadSignResult, or, with no network, goes straight to
 * refreshResultView. The request callback fills signResult and signItems, and refreshResultView
 * turns signItems into the area line and the student grid. Tapping a student calls replySign,
 * which posts a sign-in and, on success, calls loadSignResult again so the counts and grid are
 * reloaded.
 */
package com.obdera.accmobile.school.ui;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.school.adapter.SignStudentAdapter;
import com.obdera.accmobile.school.entity.CourseInfo;
import com.obdera.accmobile.school.request.SchoolApiType;
import com.obdera.accmobile.school.request.SchoolUrlFactory;
import com.obdera.accmobile.school.request.base.ApiRequest;
import com.obdera.accmobile.school.util.DateUtil;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.request.HttpStringRequest;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签到结果
 */
public class SchoolSignResultActivity<S> extends BaseModelActivity implements
        OnClickListener {

    /**
     * Lessons of the current result, one grid cell each. It starts empty, so refreshResultView
     * shows the error view until a request fills it, and a failed reload keeps the previous list.
     */
    private List<CourseInfo.Lesson> signItems;

    /**
     * First element of the last successful response; showCounts reads the counts from it.
     */
    private CourseInfo signResult;

    private TextView unsignedCountView, signedCountView, dateView, areaView,
            timeView, courseView;

    private GridView signGrid;

    private SignStudentAdapter signAdapter;

    private String classId, classDate, classTime, className;

    /**
     * Replaced by a new ApiRequest on every loadSignResult call.
     */
    private ApiRequest<S> signRequest;

    @Override
    protected void init() {
        setContentView(R.layout.activity_school_sign);
    }

    @Override
    protected void findViews() {
        // Filling this before any request lets refreshResultView take the empty branch instead of
        // failing on a null list.
        signItems = new ArrayList<>();
        classId = getIntent().getStringExtra("classID");
        classDate = getIntent().getStringExtra("classDate");
        classTime = getIntent().getStringExtra("classTime");
        className = getIntent().getStringExtra("className");

        titleBar.getTitle_text().setText("签到结果");
    }

    @Override
    protected void setListeners() {
        unsignedCountView = (TextView) findViewById(R.id.tv_sign_unnum);
        signedCountView = (TextView) findViewById(R.id.tv_sign_num);
        dateView = (TextView) findViewById(R.id.tv_sign_date);
        timeView = (TextView) findViewById(R.id.tv_sign_time);
        areaView = (TextView) findViewById(R.id.tv_sign_area);
        courseView = (TextView) findViewById(R.id.tv_sign_course);
        signGrid = (GridView) findViewById(R.id.gv_school_sign);
        // Depends on classDate, classTime and className already being read in findViews.
        dateView.setText(DateUtil.toSlashDate(classDate));
        timeView.setText(classTime);
        courseView.setText(className);
    }

    @Override
    protected void updateUI() {
        titleBar.getLeft_button().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A retry repeats only the request, without showing the loading view first.
        errorView.setRetryListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadSignResult();
            }
        });

    }

    @Override
    protected void initExtra() {
        // With no network this goes straight to refreshResultView; since signItems is still empty,
        // the error view appears.
        if (NetworkUtil.isNetworkAvailable(this)) {
            showLoadingView();
            loadSignResult();
        } else {
            refreshResultView();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }

    }

    private void loadSignResult() {

        signRequest = new ApiRequest<>(SchoolApiType.GET_SIGN_RESULT,

                new DataCallback() {
                    @Override
                    public void buildDataCallBack(DataResult datas) {
                        // Only the first data element is used as the CourseInfo. An empty or
                        // failed response leaves signItems and signResult unchanged before the
                        // refresh.
                        if (datas.isSuccess() && datas.getData() != null
                                && datas.getData().size() > 0) {
                            // 显示签到结果
                            signResult = (CourseInfo) datas.getData().get(0);
                            if (signResult != null) {
                                signItems = signResult.getLessons();
                            }
                            showCounts();
                            refreshResultView();
                        } else {
                            refreshResultView();
                        }
                    }
                });
        signRequest.getParams().put("classID", classId);
        signRequest.execute();
    }

    /**
     * Ends in one of two states: the error view when there is no usable first lesson, or the grid
     * bound to signItems. The area line is built from the first lesson only.
     */
    private void refreshResultView() {

        hideLoadingView();
        if (signItems == null || signItems.size() == 0 || signItems.get(0) == null) {
            showErrorView();
            return;
        }

        try {
            StringBuffer buffer = new StringBuffer();
            String courseName = signItems.get(0).getCourseName();
            String url = signItems.get(0).getUrl();

            // The last two characters are cut off the course name, so "ABCDE" becomes "ABC ". A
            // name shorter than two characters makes substring throw; the catch below swallows it,
            // and the area view keeps its earlier state.
            if (courseName != null && StringUtil.isNotEmpty(courseName)
                    && !"null".equals(courseName)) {
                courseName = courseName
                        .substring(0, courseName.length() - 2);
                buffer.append(courseName);
                buffer.append(" ");
            }
            // The URL is compared with the already trimmed name. When courseName is null the URL
            // is never appended.
            if (url != null && StringUtil.isNotEmpty(url) && !"null".equals(url)
                    && courseName != null && !courseName.equals(url)) {
                buffer.append(url);
            }
            String courseArea = buffer.toString();
            if (StringUtil.isNotEmpty(courseArea)) {
                areaView.setVisibility(View.VISIBLE);
                areaView.setText(courseArea);
            } else {
                areaView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        hideErrorView();
        // The adapter is built once. Later refreshes only swap its items, and the click listener
        // reads signItems at click time, so positions map to the current list.
        if (signAdapter == null) {
            signAdapter = new SignStudentAdapter(this);
            signAdapter.setItems(signItems);
            signGrid.setAdapter(signAdapter);
            signAdapter.setSignClickListener(new SignStudentAdapter.SignClickListener() {

                @Override
                public void onSignClick(int position) {
                    replySign(signItems.get(position).getUserName());

                }
            });
        } else {
            signAdapter.setItems(signItems);
            signAdapter.notifyDataSetChanged();
        }

    }

    private void showCounts() {
        if (signResult != null) {
            unsignedCountView.setText(signResult.getNotSignedInCount());
            signedCountView.setText(signResult.getSignedInCount());

        }
    }

    /**
     * Adds classID and userName to the RequestParams instance held by
     * SchoolApiType.REPLY_SIGN_TEACHER, not to a new object, then sends the request built from it.
     */
    private void replySign(String userName) {

        RequestParams p = SchoolApiType.REPLY_SIGN_TEACHER;
        p.addParam("classID", classId);
        p.addParam("userName", userName);
        HttpStringRequest request = new HttpStringRequest(1,
                SchoolUrlFactory.getInstance().buildUrl(p),
                SchoolUrlFactory.getInstance().buildParams(p)) {
            @Override
            public void onSuccess(String response) {

                try {
                    JSONObject json = new JSONObject(response);
                    String resultCode = json.optString("code");
                    // Code "1" means success: the result is reloaded and a success toast shown.
                    // Any other code shows the server's msg text, if there is any.
                    if (resultCode.equals("1")) {
                        loadSignResult();
                        Toast.makeText(activity, "签到成功", Toast.LENGTH_SHORT).show();
                        Logger.info(tag, "签到成功");

                    } else {
                        Logger.info(tag, "签到成功+code: " + resultCode);
                        String info = json.optString("msg");

                        // optString returns an empty string for a missing key, so a missing msg
                        // ends the handler without a toast.
                        if (info == null || info.length() == 0)
                            return;
                        Toast.makeText(activity, "" + info, Toast.LENGTH_SHORT)
                                .show();
                    }
                } catch (JSONException e) {
                    // A response body that is not JSON is reported to the user the same way as a
                    // network error.
                    e.printStackTrace();
                    showToast("签到失败");
                }

            }

            @Override
            public void onError(String message) {
                showToast("签到失败");
                Logger.info(tag, "签到失败" + message);
            }
        };
        request.execute();
    }

}

/*
 * Shows one month of classes as an always-expanded list, with arrows that move between months and
 * a title bar whose right button depends on the teacher flag saved in AppPreferences. currentTime
 * marks the month in view, and monthDate is its first-day string. monthDate serves both as the
 * "date" request parameter and as the key for reading ScheduleDao. Each month change or retry
 * sends GET_MONTH_SCHEDULE, but the reply only decides whether the empty view offers a retry
 * button. showSchedule always takes the rows from ScheduleDao for monthDate, and an offline start
 * skips the request and shows the stored rows with retry enabled.
 */
package com.obdera.accmobile.school.ui;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.widget.IconTitleBar;
import com.obdera.accmobile.app.ui.widget.LoadErrLayout;
import com.obdera.accmobile.app.ui.widget.TextTitleBar;
import com.obdera.accmobile.school.adapter.ScheduleExpandableAdapter;
import com.obdera.accmobile.school.db.ScheduleDao;
import com.obdera.accmobile.school.entity.ScheduleDay;
import com.obdera.accmobile.school.request.SchoolApiType;
import com.obdera.accmobile.school.request.base.ApiRequest;
import com.obdera.accmobile.school.util.DateUtil;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.baseui.widget.EListView;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.DensityUtils;
import com.obdera.framework.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

/*
 * 课程表
 */
public class SchoolScheduleActivity<S> extends BaseModelActivity implements View.OnClickListener {

    private ImageView lastMonthButton;  //上个月
    private ImageView nextMonthButton;  //下个月
    private TextView dateText;  //当前年月
    private EListView listView; //课程表
    private RelativeLayout contentLayout;
    private LoadErrLayout errorLayout; //失败页面

    private List<ScheduleDay> scheduleList; //课程表列表
    /**
     * Timestamp in milliseconds for the month in view; the arrow buttons move it one month at a
     * time.
     */
    private long currentTime;
    /**
     * Must be recomputed whenever currentTime changes, because both the request and the stored-row
     * lookup use it.
     */
    private String monthDate;
    private ScheduleExpandableAdapter adapter; //课程表可折叠适配器
    private ApiRequest scheduleRequest; //课程信息请求
    private TitleBar titleBar12;

    @Override
    public TitleBar createTitleBar() {
        titleBar12 = new IconTitleBar(this);
        // Teachers get an IconTitleBar with a "签到" button that opens SchoolClassesActivity.
        // Students get a TextTitleBar in its place, with a "学习计划" button.
        if (AppPreferences.isSchoolTeacher()) {
            titleBar12.getRight_button().setVisibility(View.VISIBLE);
            // The drawable and text are set inside a try block, so a failure there still leaves
            // the button visible with its click listener attached.
            try {
                titleBar12.getRight_button().setBackground(getResources().getDrawable(R.drawable.msb_nav_btn_sm));
                titleBar12.getRight_button().setText("签到");
            } catch (Exception e) {
                e.printStackTrace();
            }
            titleBar12.getRight_button().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SchoolScheduleActivity.this, SchoolClassesActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            // Replaces the IconTitleBar built above, so a student never sees that bar.
            titleBar12 = new TextTitleBar(this);
            titleBar12.getRight_button().setText("学习计划");
            titleBar12.getRight_button().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SchoolScheduleActivity.this,SchoolStudyPlanActivity.class);
                    startActivity(intent);
                }
            });
        }
        return titleBar12;
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_school_schedule);
    }

    @Override
    protected void findViews() {
        titleBar.getTitle_text().setText("课程表");
        // The screen opens on the current month.
        currentTime = System.currentTimeMillis();
        monthDate = DateUtil.formatFirstDayOfMonth(currentTime);
        scheduleList = new ArrayList<ScheduleDay>();
    }

    @Override
    protected void setListeners() {
        contentLayout = (RelativeLayout) findViewById(R.id.ll_school_schedule);
        errorLayout = (LoadErrLayout) findViewById(R.id.le_error);
        dateText = (TextView) findViewById(R.id.tv_schedule_date);
        lastMonthButton = (ImageView) findViewById(R.id.iv_last_month);
        nextMonthButton = (ImageView) findViewById(R.id.iv_next_month);
        listView = (EListView) findViewById(R.id.elv_school_schdule);
        updateDateText();
        emptyHook();
    }

    private void emptyHook() {
    }

    @Override
    protected void updateUI() {
        DensityUtils.expandTouchArea(lastMonthButton, 40, 40, 100, 100);
        DensityUtils.expandTouchArea(nextMonthButton, 40, 40, 100, 100);
        lastMonthButton.setOnClickListener(this);
        nextMonthButton.setOnClickListener(this);
        titleBar.getLeft_button().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        errorLayout.setErrText("暂无课程");
        errorLayout.setRetryClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry reloads the month in monthDate without showing the loading view first.
                requestMonthSchedule();
            }
        });
    }

    @Override
    protected void initExtra() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            showLoadingView();
            requestMonthSchedule();
        } else {
            showSchedule(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_last_month: {
                // The order matters: the label and monthDate follow the new currentTime before the
                // request, so the request and the later lookup both use the month being shown.
                currentTime = DateUtil.previousMonth(currentTime);
                updateDateText();
                monthDate = DateUtil.formatFirstDayOfMonth(currentTime);
                requestMonthSchedule();
                break;
            }
            case R.id.iv_next_month: {
                currentTime = DateUtil.nextMonth(currentTime);
                updateDateText();
                monthDate = DateUtil.formatFirstDayOfMonth(currentTime);
                requestMonthSchedule();
                break;
            }
        }
    }

    private void updateDateText() {
        dateText.setText(DateUtil.formatYearMonth(currentTime));
    }

    private void requestMonthSchedule() {
        scheduleRequest = new ApiRequest<>(SchoolApiType.GET_MONTH_SCHEDULE, new DataCallback() {
            @Override
            public void buildDataCallBack(DataResult scheduleDataResult) {
                // The reply's data is not read here. Success only means the empty view gets no
                // retry button.
                if (scheduleDataResult.isSuccess() && scheduleDataResult.getData() != null) {
                    showSchedule(false);
                } else {
                    showSchedule(true);
                }
            }
        });
        scheduleRequest.getParams().put("date", monthDate);
        scheduleRequest.getParams().put("type", AppPreferences.isSchoolTeacher() ? "2" : "1");
        scheduleRequest.execute();
    }

    private void showSchedule(boolean isError) {

        hideLoadingView();
        int index = 0;
        // Rows come from local storage for monthDate whatever the outcome of the request.
        scheduleList = ScheduleDao.getScheduleDays(monthDate);

        // After the loop, index holds the weekday of the last row that has one. Example: rows with
        // weekdays "1", "3" and "5" give 5, so group 5 is selected below. With no weekdays, index
        // stays 0.
        for (int i = 0; i < scheduleList.size(); i++) {
            if (scheduleList.get(i) != null && scheduleList.size() > 0) {
                if (scheduleList.get(i).getWeekday() != null) {
                    index = Integer.parseInt(scheduleList.get(i).getWeekday());
                }
            }
        }
        if (scheduleList == null || scheduleList.size() == 0) {
            listView.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            // The retry button shows only after a failed request or the offline start.
            errorLayout.setRetryVisible(isError);
        } else {
            listView.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            if (adapter == null) {
                adapter = new ScheduleExpandableAdapter(this);
                // The teacher flag is passed as the adapter's show-result setting, both when the
                // adapter is created and on every refresh.
                adapter.setShowResult(AppPreferences.isSchoolTeacher());
                adapter.setSchedules(scheduleList);
                listView.setAdapter(adapter);
                listView.setGroupIndicator(null);
                listView.setFadingEdgeLength(0);
                listView.setAdapter(adapter);
                listView.setPullLoadEnable(false);
                listView.setPullRefreshEnable(false);
                listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                    @Override
                    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                        // Returning true consumes group clicks, so tapping cannot collapse the
                        // groups expanded below.
                        return true;
                    }
                });
            } else {
                adapter.setShowResult(AppPreferences.isSchoolTeacher());
                adapter.setSchedules(scheduleList);
                adapter.notifyDataSetChanged();
            }
            //默认是折叠状态，调用此方法切换成展开模式
            for (int i = 0; i < scheduleList.size(); i++) {
                listView.expandGroup(i);
            }
            // Selects the group whose position equals the weekday computed in the loop above.
            listView.setSelectedGroup(index);

        }
    }


}

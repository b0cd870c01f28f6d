/*
 * Shows a month calendar for one subject, marks days from the server's records, and returns a
 * picked day to the caller. findViews reads the subject and practice date from the intent, moves
 * the pager to that date's month, and loads records from a fixed start date up to today. Selecting
 * a page one step from currentPosition narrows the range to that month and loads again. The load
 * callback splits the records by rate into two lists and posts them through the handler, which
 * gives them to the calendar view. Tapping a day not after DayTestMainActivity.today sets result
 * code 22122 with the day as "yyyy-MM-dd" and finishes.
 */
package com.obdera.accmobile.daytest;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.daytest.calendar.CalendarDay;
import com.obdera.accmobile.daytest.calendar.MonthView;
import com.obdera.accmobile.daytest.calendar.ex.CalendarView;
import com.obdera.accmobile.daytest.net.request.DayTestCalendarRequest;
import com.obdera.accmobile.daytest.url.DayTestApi;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.startup.util.ProgressDialogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@SuppressLint({"HandlerLeak", "SimpleDateFormat"})
public class DayTestCalendarActivity extends BaseModelActivity implements ViewPager.OnPageChangeListener {

    private CalendarView calendarView;
    private LinearLayout titleBar4;

    private String subjectId;
    private String startDate;
    private String endDate;
    private String practiceDate;
    private String userId;
    private String subjectName;

    // Starts at 119, one below the 120 pages passed to setCount in init; findViews sets it to the
    // page of selectedDate's month before the calendar moves there. Paging reloads data only
    // when the new position is exactly one step away from this value.
    private int currentPosition = 119;
    private java.util.Date selectedDate;
    // Days whose record rate is "1". The list is refilled on each successful load and posted to
    // the handler as message 0.
    private List<Calendar> signedDays = new ArrayList<>();// 已做

    // Days of every other record, whatever its rate, including null. The list is posted as message
    // 1.
    private List<Calendar> otherDays = new ArrayList<>();// 其他

    // One pattern is shared for three jobs: parsing the intent's practice date, formatting the
    // request range, and formatting the day that is returned. Because each use goes through this
    // pattern, a picked day is compared at day level.
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private LinearLayout footLayout;


    @SuppressLint("InflateParams")
    @Override
    protected void init() {
        activity = this;
        this.setContentView(R.layout.daytest_calendar_actvity);
        titleBar.getRight_button().setVisibility(View.GONE);
        titleBar4 = (LinearLayout) findViewById(R.id.ll_bar_title);
        calendarView = (CalendarView) findViewById(R.id.daytest_calendar_view);
        calendarView.setCount(120);

        footLayout = (LinearLayout) findViewById(R.id.foot_layout);
        // The footer is shown only when a uid exists.
        if (StringUtil.isEmpty(AppPreferences.getUid())) {
            footLayout.setVisibility(View.GONE);
        } else {
            footLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void setListeners() {
    }

    @Override
    protected void findViews() {
        // These extra keys are the ones DayTestMainActivity puts when it starts this activity for
        // a result.
        subjectId = this.getIntent().getStringExtra("subjectid");
        subjectName = this.getIntent().getStringExtra("subjectname");
        practiceDate = this.getIntent().getStringExtra("practiceDate");
        titleBar.getTitle_text().setText(subjectName);
        // If practiceDate does not parse, the pager is not moved, currentPosition keeps 119 and
        // selectedDate stays null.
        try {
            selectedDate = this.dateFormat.parse(practiceDate);
            // currentPosition is assigned before the move. If onPageSelected then reports this
            // same position, it is neither one above nor one below, so no second load starts.
            calendarView.setCurrentItem(currentPosition = calendarView.getPosition(selectedDate), false);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The first load spans from this fixed date to today, not only the month on screen. Later
        // page changes replace both ends with one month's range.
        startDate = "2012-01-01";
        endDate = dateFormat.format(new java.util.Date());
        userId = AppPreferences.getUid();
        loadCalendarInfo();
    }

    // Sets startDate and endDate to the first and last day of dateStr's month. For example,
    // "2020-02-15" gives start "2020-02-01". For the end, the first of the month plus one month is
    // 2020-03-01, and minus one day it becomes "2020-02-29". A null or unparsable string leaves
    // the range as it was.
    private void updateDateRange(String dateStr) {
        if (dateStr != null) {
            try {
                java.util.Date currentDate = this.dateFormat.parse(dateStr);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(currentDate);
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                startDate = this.dateFormat.format(calendar.getTime());
                calendar.add(Calendar.MONTH, 1);
                calendar.add(Calendar.DATE, -1);
                endDate = this.dateFormat.format(calendar.getTime());
            } catch (Exception e) {

            }
        }
    }

    @Override
    protected void updateUI() {
        calendarView.setListener(new MonthView.OnDateSelectListener() {
            @Override
            public void onDateSelected(CalendarDay date) {
                // Taps are ignored until DayTestMainActivity has set today.
                if(!StringUtil.isEmpty(DayTestMainActivity.today)){
                    try {
                        java.util.Date now = dateFormat.parse(DayTestMainActivity.today);
                        // Formatting and then parsing drops the time of day. The comparison is
                        // therefore between midnights: today itself passes, and any later day
                        // shows the toast.
                        java.util.Date answerDate = dateFormat.parse(dateFormat.format(date.getDate()));
                        if (answerDate.getTime() > now.getTime()) {
                            ToastUtil.showToast(activity, "时间还没到哦");
                            return;
                        }
                        String nowString = dateFormat.format(answerDate);
                        Intent intent = new Intent(DayTestCalendarActivity.this, DayTestMainActivity.class);
                        intent.putExtra("selectedDay", nowString);
                        // 22122 is the result code that DayTestMainActivity.onActivityResult
                        // switches on to read "selectedDay".
                        setResult(22122, intent);
                        finish();
                    } catch (ParseException e) {
                        Logger.log("DayTestCalendarActivity", "日期解析异常");
                    }
                }
            }
        });
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    // Shows the progress dialog first. Every branch dismisses it: the success path, the failure
    // path and the no-network path. The request sends the subject and the current
    // startDate/endDate, so callers must update the range before calling.
    public void loadCalendarInfo() {
        ProgressDialogUtil.show(activity, "正在获取日历信息...");
        if (NetworkUtil.isNetworkAvailable(activity)) {
            RequestParams params = DayTestApi.DAYTEST_GETCALENDARINFO;
            params.addParam("subjectID", subjectId);
            params.addParam("startDate", startDate);
            params.addParam("endDate", endDate);

            new DayTestCalendarRequest(params, new DataCallback<DaytestRecord>() {

                @Override
                public void buildDataCallBack(DataResult<DaytestRecord> result) {
                    if (result.isSuccess()) {
                        ProgressDialogUtil.dismiss(activity);
                        // An empty or missing list is treated as a failure. The earlier lists and
                        // the marks on the view are left as they were.
                        if (result.getData() == null || result.getData().size() == 0) {
                            ToastUtil.showToast(activity, "获取日历信息失败");
                            return;
                        }
                        // Both lists and the view's marks are cleared before they are refilled, so
                        // days from a previously shown range do not stay marked.
                        signedDays.clear();
                        otherDays.clear();
                        calendarView.clearOtherDays();
                        calendarView.clearSignedDays();
                        for (int i = 0; i < result.getData().size(); i++) {
                            DaytestRecord record = result.getData().get(i);
                            Calendar c = Calendar.getInstance();
                            try {
                                // If the answer date does not parse, c keeps the current time. The
                                // record is still added to a list.
                                c.setTime(dateFormat.parse(record.getAnswer()));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            if("1".equals(record.getRate())){
                                signedDays.add(c);
                            }else{
                                otherDays.add(c);
                            }
                        }
                        // A message is sent only for a non-empty list. A kind with no days keeps
                        // the cleared state set above.
                        if (signedDays.size() > 0) {
                            Message obtain = Message.obtain();
                            obtain.what = 0;
                            obtain.obj = signedDays;
                            handler.sendMessage(obtain);
                        }
                        if (otherDays.size() > 0) {
                            Message obtain = Message.obtain();
                            obtain.what = 1;
                            obtain.obj = otherDays;
                            handler.sendMessage(obtain);
                        }
                    } else {
                        ToastUtil.showToast(activity, "获取日历信息失败");
                        ProgressDialogUtil.dismiss(activity);
                    }
                }

            }).execute();
        } else {
            ProgressDialogUtil.dismiss(activity);
            ToastUtil.showToast(activity, "请连接网络");
        }
    }

    // Runs on the thread that created the activity. Message 0 sets the signed days on the calendar
    // view and message 1 sets the other days.
    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:// 已做
                    // The cast holds because the posted objects are the ArrayList fields. These
                    // locals shadow those fields.
                    ArrayList<Calendar> signedDays = (ArrayList<Calendar>) msg.obj;
                    if (signedDays != null) {
                        calendarView.setSignedDays(signedDays);
                    }
                    break;
                case 1:// 其他日期
                    ArrayList<Calendar> otherDays = (ArrayList<Calendar>) msg.obj;
                    if (otherDays != null) {
                        calendarView.setOtherDays(otherDays);
                    }
                    break;
            }
        }
    };

    @Override
    protected void initExtra() {
        titleBar.getTitle_text().setText(subjectName);
    }


    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    // Only a move of exactly one page reloads data. For example, with currentPosition 50 and
    // selectedDate 2020-01-31, selecting 51 adds one month. Calendar clamps the day, giving
    // 2020-02-29, and the range becomes 2020-02-01..2020-02-29. updateDateRange must run before
    // loadCalendarInfo because the load reads startDate and endDate. A jump of several pages
    // changes neither the range nor currentPosition.
    @Override
    public void onPageSelected(int position) {
        Calendar calendar = Calendar.getInstance();
        if (position == currentPosition + 1) {
            calendar.setTime(selectedDate);
            calendar.add(Calendar.MONTH, 1);
            java.util.Date date = calendar.getTime();
            this.updateDateRange(dateFormat.format(date));
            this.loadCalendarInfo();
            selectedDate = date;
            currentPosition = position;
        } else if (position == currentPosition - 1) {
            calendar.setTime(selectedDate);
            calendar.add(Calendar.MONTH, -1);
            java.util.Date date = calendar.getTime();
            this.updateDateRange(dateFormat.format(date));
            loadCalendarInfo();
            selectedDate = date;
            currentPosition = position;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
    }
}

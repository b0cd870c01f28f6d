/*
 * Shows one daily practice question per subject as cards in a cover flow for a chosen date. The
 * subjects come from a local DAO chosen by the "from" extra. loadSubjects fills questions with one
 * shared empty placeholder per subject, and fetchQuestion replaces the selected card's slot with
 * the server's question for currentDate. The previous and next labels move currentDate by one day.
 * The centre icon opens DayTestCalendarActivity for a result, and tapping the title opens a popup
 * list for switching subject. The static today is set in findViews and read by the calendar
 * activity.
 */
package com.obdera.accmobile.daytest;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.widget.DayTestTitleBar;
import com.obdera.accmobile.app.ui.widget.LoadErrLayout;
import com.obdera.accmobile.course.dao.CourseDao;
import com.obdera.accmobile.course.dao.SubjectUserDao;
import com.obdera.accmobile.course.ui.widget.TitlePopupWindow;
import com.obdera.accmobile.coursenew.entity.SubjectInfo2;
import com.obdera.accmobile.daytest.request.DayTestRequest;
import com.obdera.accmobile.daytest.url.DayTestApi;
import com.obdera.accmobile.exam.entity.ExamQuestion;
import com.obdera.accmobile.home.activities.CareSubjectExpandActivity;
import com.obdera.accmobile.message.entity.MessageAuthor;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.baseui.widget.FancyCoverFlow;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ClickUtil;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class DayTestMainActivity extends BaseModelActivity implements View.OnClickListener {
    /**
     * Set from the current date in findViews. DayTestCalendarActivity parses it to block days
     * after it.
     */
    public static String today;
    /**
     * Filled by setDateLabels as "yyyy-MM-dd", one day before and one day after the shown date.
     * The last and next clicks read them.
     */
    private String prevDate, nextDate;
    /**
     * Position of the selected subject in subjects. It is set by a popup pick and by the cover
     * flow's selection, and it is used for the calendar extras and for refreshes.
     */
    private int currentIndex = 0;
    private ImageView currentDayIcon;
    private TextView nextDayView, lastDayView, careSubjectText;
    private DayTestTitleBar titleBar5;
    private ListView subjectListView;
    private LoadErrLayout loadErrLayout;
    private TopicSelectAdapter subjectAdapter;
    private RelativeLayout popRootLayout;

    private View popupView;

    private TitlePopupWindow popupWindow;

    private View popStartAnchor;

    private DaytestCardAdapter cardAdapter;
    private FancyCoverFlow coverFlow;
    //---------------需要传过来的数据
    private String from;
    private String majorId;
    //-----------------
    protected List<SubjectInfo2> subjects;
    /**
     * Parallel to subjects, one slot per subject. A slot holds emptyQuestion until a fetch for
     * that index succeeds.
     */
    private List<ExamQuestion> questions;
    private ExamQuestion selectedQuestion;
    /**
     * One shared instance marked empty, used to fill every unfetched slot. onGotestClick does not
     * open it.
     */
    private ExamQuestion emptyQuestion;
    /**
     * The date being shown. fetchQuestion sends it, and its callbacks compare against it to drop
     * answers for an older date.
     */
    private String currentDate;

    @Override
    public TitleBar createTitleBar() {
        titleBar5 = new DayTestTitleBar(this);
        return titleBar5;
    }

    @Override
    protected void init() {
        this.setContentView(R.layout.fag_daytest_main);
    }

    @Override
    protected void findViews() {
        from = getIntent().getStringExtra("from");
        majorId = getIntent().getStringExtra("majorID");
        questions = new ArrayList<>();
        currentDate = DateUtil.format(new Date());
        today=DateUtil.format(new Date());
        emptyQuestion = new ExamQuestion();
        emptyQuestion.setEmpty(true);
    }

    @Override
    protected void setListeners() {
        lastDayView = (TextView) findViewById(R.id.tv_daytest_last);
        nextDayView = (TextView) findViewById(R.id.tv_daytest_next);
        careSubjectText = (TextView) findViewById(R.id.tv_care_subject);
        currentDayIcon = (ImageView) findViewById(R.id.iv_daytest_current);
        popStartAnchor = this.findViewById(R.id.pop_start);
        coverFlow = (FancyCoverFlow) findViewById(R.id.fcf_daytest_card);
        loadErrLayout = (LoadErrLayout) findViewById(R.id.load_err);
        titleBar5.getTitle_text().setText("每日一练");
        refreshDate(currentDate);
        if("0".equals(from)){
            careSubjectText.setVisibility(View.VISIBLE);
        }else{
            careSubjectText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void updateUI() {
        lastDayView.setOnClickListener(this);
        currentDayIcon.setOnClickListener(this);
        nextDayView.setOnClickListener(this);
        careSubjectText.setOnClickListener(this);
        titleBar5.getLeft_button().setOnClickListener(this);
        titleBar5.getTitleLayout().setOnClickListener(DayTestMainActivity.this);
        // The retry button leads to the follow-subjects screen, matching the retry text set in
        // loadSubjects.
        errorView.setRetryClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(DayTestMainActivity.this, CareSubjectExpandActivity.class);
                    startActivity(intent);
                }
            }

        );
    }

    @Override
    protected void initExtra() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        hideErrorView();
        // Subjects are reloaded from the DAO on every resume, so changes made on the
        // follow-subjects screen appear. Passing false makes an empty list show the error view
        // instead of opening that screen again.
        updateSelection(currentIndex, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cardAdapter != null) {
            cardAdapter = null;
        }
        coverFlow = null;
    }

    private AdapterView.OnItemClickListener onSubjectItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            currentIndex = position;
            dismissPopup();
            updateSelection(position, true);
        }
    };

    /**
     * loadSubjects must run first so that refreshCards sees the new subject list and the reset
     * placeholders.
     */
    protected void updateSelection(int position, boolean isNetCache) {
        Log.v(tag, "update");
        loadSubjects(isNetCache);
        refreshCards(position);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // While the subject popup is shown, the back button only closes it.
            case R.id.bar_left_btn:
                if (popupWindow != null && popupWindow.isShowing()) {
                    dismissPopup();
                } else {
                    DayTestMainActivity.this.finish();
                }
                break;
            // Taps that ClickUtil.isFastClick reports as fast are ignored, so the popup is not
            // toggled twice.
            case R.id.ll_bar_title:
                if (!ClickUtil.isFastClick())
                    showSubjectPopup();
                break;
            case R.id.tv_care_subject:
                Intent intent = new Intent(this, CareSubjectExpandActivity.class);
                startActivity(intent);
                break;
            // Going back a day has no lower bound check.
            case R.id.tv_daytest_last:
                if (!StringUtil.isEmpty(prevDate)) {
                    currentDate = prevDate;
                    refreshDate(currentDate);
                    // Every slot is reset to the placeholder before the rebuild, so no card keeps
                    // the question of the previous date while the new one loads.
                    Collections.fill(questions, emptyQuestion);
                    setupCoverFlow(currentDate, currentIndex);
                }
                break;
            // Started with request code 11211. The answer arrives through result code 22122 in
            // onActivityResult.
            case R.id.iv_daytest_current:
                if (ClickUtil.isFastClick()) {
                    return;
                }
                if (subjects != null && !subjects.isEmpty()) {
                    com.g.b.b_2.a(this, "DayTestDate");
                    Intent dayIntent = new Intent(activity, DayTestCalendarActivity.class);
                    dayIntent.putExtra("practiceDate", currentDate);
                    dayIntent.putExtra("subjectid", subjects.get(currentIndex)
                            .getEduSubjectId());
                    dayIntent.putExtra("subjectname", subjects.get(currentIndex)
                            .getSubjectName());
                    dayIntent.putExtra("pageNum", currentIndex);
                    activity.startActivityForResult(dayIntent, 11211);
                }
                break;
            case R.id.tv_daytest_next:
                // nextDate parses to midnight, so a day after today is always later than now and
                // is blocked. For example, at 2020-03-01 15:00 the value "2020-03-02" shows the
                // toast, while "2020-03-01" passes. If parsing fails, the move goes ahead.
                if (!StringUtil.isEmpty(nextDate)) {
                    try {
                        SimpleDateFormat sdf = new SimpleDateFormat(
                                "yyyy-MM-dd");
                        Date now = new Date();
                        Date answerDate = sdf.parse(nextDate);
                        if (answerDate.getTime() > now.getTime()) {
                            ToastUtil.showToast(activity, "时间还没到哦");
                            return;
                        }
                    } catch (Exception e) {
                        Logger.log(tag, "日期解析异常");
                    }
                    currentDate = nextDate;
                    refreshDate(currentDate);
                    Collections.fill(questions, emptyQuestion);
                    setupCoverFlow(currentDate, currentIndex);
                }
                break;
            default:
                break;
        }
    }

    protected void loadSubjects(boolean isNetCache) {
        // Appending "" turns a null from into "null", so the switch on a String does not throw and
        // falls to the default.
        switch (from + "") {
            case "0":
                // 加载数据库中用户关注的专业
                subjects = SubjectUserDao.queryUserSubjects();
                break;
            case "1":
                // With from "1" but no majorId, every followed subject is used.
                if (majorId == null || majorId.length() == 0) {
                    subjects = SubjectUserDao.queryUserSubjects();
                } else {
                    subjects = SubjectUserDao.queryUserSubjectsByMajor(majorId);
                }
                break;
            case "2":
                subjects = CourseDao.queryBuyCourses(AppPreferences.getUid());
                break;
            default:
                // 加载数据库中用户关注的专业
                subjects = SubjectUserDao.queryUserSubjects();
                break;
        }

        // One placeholder is added per subject so that the indexes of questions line up with the
        // cards.
        if (subjects != null && !subjects.isEmpty()) {
            questions.clear();
            for (int i = 0; i < subjects.size(); i++) {
                questions.add(emptyQuestion);
            }
        } else {
            // isNetCache is true for user actions, which then jump to the follow-subjects screen.
            // Resume passes false and gets the error view instead.
            if (isNetCache) {
                Intent intent = new Intent(this, CareSubjectExpandActivity.class);
                this.startActivity(intent);
            } else {
                this.showErrorView();
                errorView.setErrorText("还没有关注考试");
                errorView.setRetryText("去关注考试");
                titleBar5.getTitle_text().setText("每日一练");
            }
        }
    }

    /**
     * A position past the end falls back to the first card. For example, with 3 subjects, position
     * 5 becomes 0.
     */
    protected void refreshCards(int position) {
        if (subjects != null && !subjects.isEmpty()) {
            loadErrLayout.setShown(false);
            loadErrLayout.setErrText("还没有关注考试");
            int newPosition = position;
            if (subjects.size() <= newPosition) {
                newPosition = 0;
            }
            setupCoverFlow(currentDate, newPosition);
        } else {
            loadErrLayout.setShown(true);
            loadErrLayout.setRetryVisible(true);
            loadErrLayout.setErrText("考试获取失败");
        }
    }

    /**
     * Each call builds a new adapter for the given date and points the cover flow at index. The
     * negative spacing makes the cards overlap. The title and the question fetch follow the index
     * directly, and afterwards the selection listener does the same for each card the user moves
     * to.
     */
    public void setupCoverFlow(final String date, int index) {
        cardAdapter = new DaytestCardAdapter(DayTestMainActivity.this, subjects, date);
        coverFlow.setSpacing(-60);
        coverFlow.setAdapter(cardAdapter);
        coverFlow.setSelection(index);
        titleBar5.getTitle_text().setText(subjects.get(index).getSubjectName());
        fetchQuestion(index);
        cardAdapter.setListener(new DaytestCardAdapter.DaytestCardListener() {
            @Override
            public void onCollectClick(int position) {

            }

            @Override
            public void onGotestClick(int position) {
                if (!ClickUtil.isFastClick()) {
                    // The question is taken by card position. MessageAuthor carries the subject
                    // id, the subject name and, in the signature field, the date to the question
                    // screen.
                    selectedQuestion = questions.get(position);
                    if (selectedQuestion != null && !selectedQuestion.isEmpty()) {
                        Intent answerIntent = new Intent(activity,
                                DaytestQuestionActivity.class);
                        answerIntent.putExtra("question", selectedQuestion);
                        MessageAuthor author = new MessageAuthor();
                        author.setUserId(subjects.get(position).getEduSubjectId());
                        author.setNickname(subjects.get(position).getSubjectName());
                        author.setSignature(date);
                        answerIntent.putExtra("dayTestSimpleObject", author);
                        startActivity(answerIntent);
                    }
                }
            }
        });
        coverFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent,
                                       android.view.View view, int index, long id) {
                currentIndex = index;
                fetchQuestion(index);
                titleBar5.getTitle_text().setText(subjects.get(index).getSubjectName());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * requestDate is captured when the request is made. If currentDate has changed by the time the
     * callback runs, the result is discarded, so a late answer never lands in a slot for another
     * date.
     */
    public void fetchQuestion(final int index) {
        if (NetworkUtil.isNetworkAvailable(activity)) {
            final String requestDate = currentDate;
            DayTestRequest request = new DayTestRequest(
                    DayTestApi.DAYTEST_GETQUESTIONANDOPTIONS,
                    new DataCallback<ExamQuestion>() {
                        @Override
                        public void buildDataCallBack(
                                DataResult<ExamQuestion> result) {
                            if (!TextUtils.equals(requestDate, currentDate)) {
                                return;
                            }
                            if (result.getData() != null
                                    && result.getData().size() > 0
                                    && result.getData().get(0) != null) {
                                selectedQuestion = result.getData().get(0);
                                selectedQuestion.setPracticeDate(requestDate);
                                // Adding at index and then removing index + 1 replaces the slot.
                                // For example, with size 3 and index 1, the old element shifts to
                                // 2 and is removed. When size equals index, the question is
                                // appended.
                                if (questions.size() > index) {
                                    questions.add(index, selectedQuestion);
                                    questions.remove(index + 1);
                                } else if (questions.size() >= index) {
                                    questions.add(index, selectedQuestion);
                                }
                                // An empty question from the server only refreshes the adapter;
                                // the list is not passed to it again.
                                if (selectedQuestion.isEmpty()) {
                                    cardAdapter.notifyDataSetChanged();
                                    return;
                                }
                            }

                            if (questions != null) {
                                if (questions.size() > 0
                                        && cardAdapter != null) {
                                    cardAdapter.setQuestions(questions);
                                    cardAdapter.notifyDataSetChanged();
                                }
                            } else {
                                cardAdapter.notifyDataSetChanged();
                            }
                        }

                    });
            // The parameters go onto the request's own parameter object after construction and
            // before execute.
            request.getRequestType().addParam("subjectID", subjects.get(index).getEduSubjectId());
            request.getRequestType().addParam("practiceDate", requestDate);
            request.execute();
        } else {
            ToastUtil.showToast(activity, "请连接网络");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        switch (resultCode) {
            // Only the calendar's result code is handled. The subjects are reloaded with
            // isNetCache true, and the cards are rebuilt for the picked day.
            case 22122:
                String selectedDay = data.getStringExtra("selectedDay");
                currentDate = selectedDay;
                refreshDate(currentDate);
                updateSelection(currentIndex, true);
                break;
            default:
                break;
        }
    }

    /**
     * 展开科目列表
     */
    private void showSubjectPopup() {
        // A second tap on the title closes the open popup.
        if (popupWindow != null && popupWindow.isShowing()) {
            dismissPopup();
            return;
        }
        // With true, an empty subject list opens the follow-subjects screen, and the method
        // returns before building the popup.
        loadSubjects(true);

        if (subjects == null || subjects.isEmpty()) {
            return;
        }
        // loadSubjects put a placeholder in every question slot: the cards fetch their question again.
        refreshCards(currentIndex);

        popupView = this.getLayoutInflater().inflate(R.layout.daytest_title_pop,
                null);
        popRootLayout = (RelativeLayout) popupView.findViewById(R.id.root_layout);
        popRootLayout.setFocusable(true);
        popRootLayout.setFocusableInTouchMode(true);
        subjectListView = (ListView) popupView.findViewById(R.id.subject_listview);
        // The adapter gets the current subject so that it can mark it in the list.
        subjectAdapter = new TopicSelectAdapter(this, subjects,
                subjects.get(currentIndex));
        subjectListView.setAdapter(subjectAdapter);
        subjectListView
                .setOnItemClickListener(onSubjectItemClickListener);
        popupWindow = new TitlePopupWindow(popupView);
        popupWindow.setOutsideTouchable(true);
        popupView.setBackgroundColor(0xa0b2b2b2);
        popupView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
            }

        });
        // The back key closes the popup on key down. Returning false lets the event pass on.
        popRootLayout.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    if (keyCode == KeyEvent.KEYCODE_BACK
                            && event.getAction() == KeyEvent.ACTION_DOWN) {
                        dismissPopup();
                    }
                }
                return false;
            }
        });
        popupWindow.showAsDropDown(popStartAnchor);
    }

    private void dismissPopup() {
        popupWindow.dismiss();
    }

    public void refreshDate(String date) {
        setDateLabels(date, lastDayView, nextDayView);
    }

    /**
     * Derives the labels and the dates for one day back and forward. For example, "2020-03-01"
     * gives "02-29" / 2020-02-29 and "03-02" / 2020-03-02. The days are stepped by calendar day.
     */
    private void setDateLabels(String dateFlag, TextView dateLable1,
                               TextView dateLable2) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");// 小写的mm表示的是分钟
        try {
            if (dateFlag != null) {
                long currentTime = sdf.parse(dateFlag).getTime();
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(currentTime);
                cal.add(Calendar.DAY_OF_MONTH, -1);
                long prevTime = cal.getTimeInMillis();
                cal.add(Calendar.DAY_OF_MONTH, 2);
                long nextTime = cal.getTimeInMillis();
                SimpleDateFormat sdf2 = new SimpleDateFormat("MM-dd");
                String date1 = sdf2.format(new Date(prevTime));
                prevDate = sdf.format(new Date(prevTime));
                String date2 = sdf2.format(new Date(nextTime));
                nextDate = sdf.format(new Date(nextTime));

                // The next label is greyed when the next day is still after the present moment,
                // matching the block in the next-day click.
                if (new Date(nextTime).getTime() > new Date().getTime()) {
                    dateLable2.setTextColor(getResources().getColor(R.color.text_black3_color));
                } else {
                    dateLable2.setTextColor(getResources().getColor(R.color.acc_main_color));
                }
                dateLable1.setTextColor(getResources().getColor(R.color.acc_main_color)
                );

                dateLable1.setText(date1);
                dateLable2.setText(date2);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Shows a subject's chapters and their knowledge points in an expandable list, lets the user pick
 * points, and starts a self-practice exam built from the picks. The chapter list is fetched over
 * HTTP with Volley. The response is parsed into Chapter and Point objects, and a numeric status is
 * posted to statusHandler, which swaps between the loading, error and content layouts. The list
 * adapter reports each change in the number of chosen points through startButtonHandler, which
 * updates the start button. The paper parameters (question types, count and time) begin with
 * defaults and are replaced by whatever the settings screen returns.
 */
package com.obdera.accmobile.newexam.ui.chapaterexam;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.analytics.event.EventTracker;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.widget.LoadErrLayout;
import com.obdera.accmobile.newexam.adapter.ChapterPointAdapter;
import com.obdera.accmobile.newexam.doquestion.NewExamDoQuestionActivity;
import com.obdera.accmobile.newexam.doquestion.helper.DoQuestionLauncher;
import com.obdera.accmobile.newexam.entity.Chapter;
import com.obdera.accmobile.newexam.entity.Point;
import com.obdera.accmobile.newexam.entity.SelfExamBean;
import com.obdera.accmobile.newexam.utils.ExamParamsBuilder;
import com.obdera.framework.callback.ReadCallback;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自助练习章节知识点
 */
public class SelfHelpSectionPointActivity extends BaseModelActivity implements
        View.OnClickListener {
    private ExpandableListView expandableListView = null; // 可隐藏的列表
    /**
     * Stays null until a response with a non-empty chapterList has been parsed;
     * loadChaptersIfNeeded uses the null to decide whether to fetch.
     */
    private List<Chapter> chapters = null;
    private ChapterPointAdapter chapterAdapter;
    /**
     * Shared between the response listener and parseChapters: the listener obtains it, and
     * parseChapters sets its what to 1 or -8 before the listener posts it.
     */
    private Message resultMessage;
    /**
     * Raw "code" string from the last response, kept only so the status handler can log it.
     */
    private String resultCode = "";
    private String eduSubjectId; // 科目ID
    private RelativeLayout loadingLayout;
    private RelativeLayout contentLayout;
    private LoadErrLayout loadErrLayout;
    /**
     * Filled from the response's courseID; optInt yields 0 when the field is absent.
     */
    private int courseId;// 课程ID
    private ExamParamsBuilder requestBuilder;
    private Button startExamButton;
    // 试卷参数
    private String questionTypes = "1,2,3";
    private String questionNum = "30";
    private String questionTime = "30";
    /**
     * Counts server timeouts (code 101) across requests and is never reset, so it caps automatic
     * retries for the life of this screen.
     */
    private int retryCount;
    /**
     * Created on the first request and reused after that; stopped in onDestroy.
     */
    private RequestQueue mQueue;
    private static String logTag = "SelfHelp";

    /**
     * Built without a Looper, so it runs on the thread that constructs the activity, where
     * touching the button is allowed.
     */
    private Handler startButtonHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (ChapterPointAdapter.MSG_CHOICE_CHANGED == msg.what) {
                Logger.info(logTag, "需要跟新按钮");
                // Expects obj to be an Integer count of chosen points; any other type throws
                // ClassCastException on unboxing.
                final int chooseCount = (int) msg.obj;
                if (chooseCount > 0) {
                    startExamButton.setText("开始做题 (" + chooseCount + ")");
                    startExamButton.setEnabled(true);
                } else {
                    startExamButton.setText("开始做题");
                    startExamButton.setEnabled(false);
                }
            }
        }

    };

    /**
     * Maps the status posted after each request to a screen state: 1 success, -2 no questions, -1
     * failure, -8 empty chapter list, 101 server timeout. It uses the layouts assigned in
     * setListeners, so those must be set before a response is handled.
     */
    private Handler statusHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The adapter is rebuilt from the freshly parsed chapters and handed
                // startButtonHandler so selection changes reach the start button.
                case 1:
                    chapterAdapter = new ChapterPointAdapter(
                            SelfHelpSectionPointActivity.this, chapters,
                            startButtonHandler);
                    expandableListView.setAdapter(chapterAdapter);
                    loadingLayout.setVisibility(View.INVISIBLE);
                    loadErrLayout.setVisibility(View.INVISIBLE);
                    contentLayout.setVisibility(View.VISIBLE);
                    // 如果正确,则显示右按钮
                    titleBar.getRight_button().setVisibility(
                            android.view.View.VISIBLE);
                    break;
                // No questions for this course, so the retry control is hidden; retrying would
                // return the same answer.
                case -2:
                    loadingLayout.setVisibility(View.INVISIBLE);
                    loadErrLayout.setRetryVisible(false);
                    loadErrLayout.setErrText("亲,本课程暂时没有习题");
                    loadErrLayout.setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.INVISIBLE);
                    Logger.error(logTag, "urlCode = " + resultCode);
                    break;
                // Generic failure (bad JSON, unknown code or network error); retry is offered.
                case -1:
                    loadingLayout.setVisibility(View.INVISIBLE);
                    loadErrLayout.setRetryVisible(true);
                    loadErrLayout.setErrText("很抱歉,数据加载失败,请稍后重试");
                    loadErrLayout.setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.INVISIBLE);
                    Logger.error(logTag, "urlCode = " + resultCode);
                    break;
                // Empty or missing chapter list: only the loading and error layouts are toggled,
                // and the error text and retry visibility keep their current values.
                case -8:
                    Logger.error(logTag, "urlCode = " + resultCode);
                    loadingLayout.setVisibility(View.INVISIBLE);
                    loadErrLayout.setVisibility(View.VISIBLE);
                    break;
                // retryCount is incremented before this message arrives. After the first timeout
                // it is 1, so 1 < 2 and the request is sent again. After the second it is 2, so
                // the timeout error is shown. That allows one automatic retry.
                case 101:
                    if (retryCount < 2) {
                        ReadCallback.reset(activity);
                        requestChapterList();
                        Logger.error(logTag, "urlCode = " + resultCode);
                    } else {
                        loadingLayout.setVisibility(View.INVISIBLE);
                        loadErrLayout.setRetryVisible(true);
                        loadErrLayout.setErrText("很抱歉,数据请求超时,请稍后重试");
                        loadErrLayout.setVisibility(View.VISIBLE);
                        contentLayout.setVisibility(View.INVISIBLE);
                    }
                    break;
            }

        }
    };

    @Override
    protected void init() {
        setContentView(R.layout.activity_self_help_section_point);
    }

    @Override
    protected void findViews() {
        // 从Intent获取参数
        requestBuilder = new ExamParamsBuilder(activity);
        // Subject ID supplied by the caller; it is sent with the chapter request and later passed
        // to the exam launcher.
        eduSubjectId = getIntent().getStringExtra("eduSubjectID");
        // requestBuilder must be created before this call, because requestChapterList uses it to
        // build the query parameters.
        loadChaptersIfNeeded();
    }

    @Override
    protected void setListeners() {
        // 点击事件
        titleBar.getLeft_button().setOnClickListener(this);
        titleBar.getLeft_button().setText("  ");
        titleBar.getTitle_text().setText("自助练习");
        titleBar.getRight_button().setText("试卷参数");
        // Stays hidden until a chapter list loads, so the settings screen cannot be opened before
        // chapterAdapter exists.
        titleBar.getRight_button().setVisibility(View.INVISIBLE);
        titleBar.getRight_button().setOnClickListener(this);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_data_content);
        loadErrLayout = (LoadErrLayout) findViewById(R.id.loading_err);
        // 重试
        loadErrLayout.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends a fresh request; the result again goes through statusHandler.
                requestChapterList();
            }
        });
        // 设置表列属性
        expandableListView = (ExpandableListView) findViewById(R.id.main_expandablelistview);
        // 设置分组的图标设为禁用
        expandableListView.setGroupIndicator(null);

        // 设置每项前面的线条为透明,不显示
        expandableListView.setDivider(null);

        // 点击分组时选中该分组
        expandableListView
                .setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                    @Override
                    public boolean onGroupClick(ExpandableListView parent,
                                                View v, int groupPosition, long id) {
                        // Returning false leaves the default expand and collapse behaviour in
                        // place, so a tap both selects and toggles the group.
                        parent.setSelectedGroup(groupPosition);
                        return false;
                    }
                });
        // 开始做题的按钮
        startExamButton = (Button) findViewById(R.id.bt_start_exam);
        startExamButton.setOnClickListener(this);
    }

    @Override
    protected void updateUI() {

    }

    @Override
    protected void initExtra() {

    }

    @Override
    protected void release() {

    }

    /**
     * 加载章节/知识点
     */
    private void loadChaptersIfNeeded() {
        // Avoids a second fetch once chapters have been parsed.
        if (chapters == null) {
            requestChapterList();
        }
    }

    private void requestChapterList() {
        // 加载数据
        if (NetworkUtil.isNetworkAvailable(activity)) {
            // The base URL and the endpoint path come from two configuration properties joined as
            // one string; the query parameters are appended next.
            String requestUrl = ConfigManager.getInstance().getProperties().getProperty("courseapi")
                    + ConfigManager.getInstance().getProperties().getProperty("GET_CHAPTER_LIST");
            // Builds the request parameters from the fixed code "A10007" and the subject ID;
            // StringUtil.buildUrl then adds them to the URL.
            Map<String, String> encryption = requestBuilder.buildParams("A10007",
                    eduSubjectId);
            requestUrl = StringUtil.buildUrl(requestUrl, encryption);
            Logger.info(logTag, "SelfHelpPracticeActivity = " + requestUrl);
            StringRequest jsonRequest = new StringRequest(requestUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                Log.e("--->自助练习:", response);
                                JSONObject json = new JSONObject(response);
                                resultCode = json.optString("code");
                                // 保存课程编号
                                courseId = json.optInt("courseID");
                                Logger.info(logTag, "code = " + resultCode);
                                // A fresh Message for each response, so the status from a previous
                                // request is not reused.
                                resultMessage = Message.obtain();
                                switch (Integer.parseInt(resultCode)) {
                                    case 1:
                                        if (null != json) {
                                            parseChapters(json);
                                        } else {
                                            resultMessage.what = -8;
                                        }
                                        break;
                                    case -2:
                                        resultMessage.what = -2;
                                        break;
                                    case 101:
                                        // 超时未完成请求 则重试
                                        retryCount++;
                                        // The handler decides from retryCount whether to send the
                                        // request again.
                                        resultMessage.what = 101;
                                        break;
                                    default:
                                        resultMessage.what = -1;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Logger.error(logTag, "解析出现异常");
                                // On a parse error a new Message is obtained so the finally block
                                // always has a status (-1) to post.
                                resultMessage = Message.obtain();
                                resultMessage.what = -1;
                            } finally {
                                // Only the what code is posted, not the Message itself; the
                                // handler reads the parsed data from the chapters field.
                                statusHandler
                                        .sendEmptyMessage(resultMessage.what);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    ToastUtil.showToast((Context) activity, (CharSequence) "获取数据失败");
                    // Transport failures skip the code switch and go straight to the generic
                    // failure state.
                    statusHandler.sendEmptyMessage(-1);
                }
            });
            if (mQueue == null) {
                mQueue = Volley.newRequestQueue(activity);
            }
            mQueue.add(jsonRequest);
        } else {
            // Without a network no status is posted, so the screen keeps its current layout and
            // only the toast appears.
            ToastUtil.showToast(this, "请连接网络");
        }
    }

    /**
     * 解析章节和知识点
     */
    private void parseChapters(JSONObject json) {
        // A missing or empty chapterList leads to status -8, and chapters keeps its previous
        // value.
        JSONArray chapterListArray = json.optJSONArray("chapterList");
        if (null != chapterListArray && chapterListArray.length() > 0) {
            chapters = new ArrayList<Chapter>();
            for (int i = 0; i < chapterListArray.length(); i++) {
                JSONObject objChapter = chapterListArray.optJSONObject(i);
                Chapter chapter = new Chapter();
                chapter.setChapterID(objChapter.optString("chapterID"));
                chapter.setChapterName(objChapter.optString("chapterName"));
                chapter.setSequence(objChapter.optString("chapterSequence"));
                JSONArray pointArray = objChapter.optJSONArray("points");
                // A chapter with no points array, or an empty one, is still added but has no point
                // list set.
                if (null != pointArray && pointArray.length() > 0) {
                    ArrayList<Point> points = new ArrayList<Point>();
                    for (int j = 0; j < pointArray.length(); j++) {
                        JSONObject objPoint = pointArray.optJSONObject(j);
                        Point point = new Point();
                        point.setChapterID(objPoint.optString("chapterID"));
                        point.setPointId(objPoint.optString("pointID"));
                        point.setPointName(objPoint.optString("pointName"));
                        point.setSequence(objPoint.optString("pointSequence"));
                        points.add(point);
                    }
                    chapter.setPointList(points);
                }
                chapters.add(chapter);
            }
            // Set on the shared resultMessage; the caller posts it after this method returns.
            resultMessage.what = 1;
        } else {
            resultMessage.what = -8;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_left_btn:
                // Finishes only when the left button is actually on screen.
                if (v.isShown()) {
                    finish();
                }
                break;
            case R.id.bar_right_btn:
                openPaperSettings();
                break;
            case R.id.bt_start_exam:
                startExam();
                break;
            default:
                break;
        }
    }

    private void openPaperSettings() {
        // chapterAdapter is assigned only after a successful load, which is also when the right
        // button becomes visible.
        List<String> listPonintIDs = chapterAdapter.getSelectedPointIds();
        StringBuilder strBuilder = new StringBuilder();
        if (listPonintIDs.isEmpty()) {
            ToastUtil.showToast(this, "请选择知识点");
        } else {
            Intent intent = new Intent(this,
                    ModificationPaperParameterActivity.class);
            intent.putExtra("questionTypes", questionTypes);
            intent.putExtra("questionTime", questionTime);
            intent.putExtra("questionNum", questionNum);
            // Request code 1 is the one onActivityResult checks for before reading the returned
            // parameters.
            startActivityForResult(intent, 1);
        }
    }

    private void startExam() {
        // Starting requires at least one chosen point; otherwise only a toast is shown.
        List<String> listPonintIDs = chapterAdapter.getSelectedPointIds();
        if (listPonintIDs.isEmpty()) {
            ToastUtil.showToast(this, "请选择知识点");
        } else {
            List<String> ids = chapterAdapter.getSelectedPointIds();
            StringBuilder strBuilder = new StringBuilder();
            if (!ids.isEmpty()) {
                // Joins the IDs with commas and no trailing separator, for example
                // ["11","12","13"] becomes "11,12,13".
                for (int i = 0; i < ids.size(); i++) {
                    if (i == ids.size() - 1) {
                        strBuilder.append(ids.get(i));
                    } else {
                        strBuilder.append(ids.get(i) + ",");
                    }
                }
            }
            EventTracker.onEvent(this, "tabclassroom_zzlx_Submit");
            Intent intent = new Intent();
            intent.setClass(this, NewExamDoQuestionActivity.class);
            SelfExamBean selfExamBean = new SelfExamBean();
            selfExamBean.setPointStr(strBuilder.toString());
            selfExamBean.setQuestionTypes(questionTypes);
            selfExamBean.setExamTime(questionTime);
            if (!TextUtils.isEmpty(String.valueOf(courseId))) {// 课程id不为空
                selfExamBean.setCourseID(String.valueOf(courseId));
            }
            selfExamBean.setSiteCwId(getIntent().getStringExtra(""));
            selfExamBean.setQuestionNum(questionNum);
            selfExamBean.setBoardID(getIntent().getStringExtra("boardID"));
            // The exam starts through DoQuestionLauncher with the subject ID and the filled bean.
            DoQuestionLauncher.launchSelfExam(this,eduSubjectId, selfExamBean);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // New parameters are read only for request code 1 when the result code is RESULT_CANCELED
        // and data is present. The bundle must be under "paperParam".
        if (requestCode == 1
                && resultCode == RESULT_CANCELED && null != data) {
            Bundle bundle = data.getBundleExtra("paperParam");
            questionTypes = bundle.getString("questionTypes");
            questionTime = bundle.getString("questionTime");
            questionNum = bundle.getString("questionNum");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued messages so neither handler updates views after the activity is destroyed;
        // stopping the queue halts further request processing.
        statusHandler.removeCallbacksAndMessages(null);
        startButtonHandler.removeCallbacksAndMessages(null);
        if (mQueue != null) {
            mQueue.stop();
        }
    }
}

/*
 * Lists the exams a user may take for one subject, split into mock and formal sets. Each onResume
 * calls loadExams, which builds signed parameters and queues a GetExamRequest. The response
 * listener parses the XML into ExamInfo objects, saving each through QuestionDao, splits them into
 * the two lists and calls updateExamList. The error listener only reveals the error view when
 * nothing is loaded. currentMode and currentType record which list the adapter shows, and both the
 * radio menu and the item click handler depend on them. Tapping an exam either shows its message
 * or starts ExamBaseCenterActivity with the paper and subject id.
 */
package com.obdera.accmobile.jijiao.exam.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.entity.Subject;
import com.obdera.accmobile.jijiao.exam.adapter.SelectExamAdapter;
import com.obdera.accmobile.jijiao.exam.bean.ExamInfo;
import com.obdera.accmobile.jijiao.exam.dao.QuestionDao;
import com.obdera.accmobile.jijiao.exam.request.GetExamRequest;
import com.obdera.accmobile.jijiao.exam.storage.ExamParamsBuilder;
import com.obdera.accmobile.jijiao.util.SwipeDetector;
import com.obdera.accmobile.jijiao.view.LoadError;
import com.obdera.accmobile.jijiao.view.LoadingView;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.crypto.DigestUtil;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AppExitUtil;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 考试列表显示界面
 */
public class SelectExamActivity extends BaseModelActivity {

    private ListView listView;
    private RadioGroup menuGroup;// 底部菜单
    /**
     * These lists are never reassigned, only cleared and refilled by splitExams, so an adapter
     * holding one sees new contents after notifyDataSetChanged.
     */
    private List<ExamInfo> virtualExams = new ArrayList<ExamInfo>();// 模拟考试列表
    private List<ExamInfo> officialExams = new ArrayList<ExamInfo>();// 正式考试列表
    /**
     * Stays null until updateExamList creates it. The menu listener and updateExamList treat null
     * as "nothing loaded yet".
     */
    private SelectExamAdapter adapter;
    private String studyId;
    /**
     * The item click handler compares this with the formal label. Any other value, including the
     * initial empty string, makes it read from virtualExams.
     */
    private String currentType = "";// 正式考试或是模拟考试
    private String uid;
    private String agentId;// 机构id
    private LoadError errorView;
    private LoadingView loadingView;
    /**
     * Only 0 and 1 are used. Once the adapter exists, updateExamList restores the matching list
     * from this value.
     */
    private int currentMode = 0;// 0:模拟 1:正式

    @Override
    protected void init() {
        // 设置当前Activity界面布局
        setContentView(R.layout.ji_activity_select_exam);
    }

    @Override
    protected void findViews() {
        // The intent must carry a Subject under "subject"; otherwise getStudyId is called on null
        // and throws.
        Subject subject = (Subject) getIntent().getSerializableExtra("subject");
        studyId = subject.getStudyId();
        uid = PageExtra.getUid();
        agentId = PageExtra.getAgentID();
    }

    @Override
    protected void setListeners() {
        titleBar.getTitle_text().setText("选择考试试卷");
        titleBar.getRight_button().setText("考试记录");

        listView = (ListView) findViewById(R.id.lv_select);
        menuGroup = (RadioGroup) findViewById(R.id.rg_bottom_menu);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        errorView = (LoadError) findViewById(R.id.loaderrView);

        // Retry reissues the request. loadExams hides the error view and shows the loading view
        // again.
        errorView.setOnRetryListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadExams();
            }

        });
    }

    @Override
    protected void initExtra() {
        // This only warns the user; onResume still issues the request.
        if (!NetworkUtil.isNetworkAvailable(SelectExamActivity.this)) {
            ToastUtil.showToast(activity, "请连接网络");
		}
    }

    @Override
    protected void updateUI() {
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SelectExamActivity.this.finish();
                overridePendingTransition(0, R.anim.ji_anim_right_in);
            }
        });
        // 考试记录按钮监听
        titleBar.getRight_button().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ExamRecordActivity.class);
                intent.putExtra("sid", studyId);
                startActivity(intent);
                overridePendingTransition(R.anim.ji_anim_left_in,
                        R.anim.ji_anim_left_out);
            }
        });
        // 选择考试试卷监听
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                ExamInfo exam;
                // Position i indexes the list the adapter currently shows, which currentType
                // selects, so the two must stay in step.
                if ("正式考试".equals(currentType)) {
                    exam = officialExams.get(i);
                } else {
                    exam = virtualExams.get(i);
                }
                String canExam = exam.getStartTime();
                // startTime holds the isCanExam flag. "0" blocks the exam and shows the text
                // stored in url from moreInfo; any other value, null included, opens the exam.
                if ("0".equals(canExam)) {
                    ToastUtil.showToast(activity, exam.getUrl());
                } else {
                    Intent intent = new Intent(SelectExamActivity.this,
                            ExamBaseCenterActivity.class);
                    // createTime holds ExamMaxNum and teacher holds UserExamNum. Both must be
                    // decimal integer text, or parseInt throws NumberFormatException. They are
                    // stored in PageExtra before the exam screen starts.
                    PageExtra.setExamMaxNum(Integer.parseInt(exam.getCreateTime()));
                    PageExtra.setUserExamNum(Integer.parseInt(exam.getTeacher()));
                    intent.putExtra("ExamPaper", exam);
                    intent.putExtra("sid", studyId);
                    startActivity(intent);
                    overridePendingTransition(R.anim.ji_anim_left_in, R.anim.ji_anim_left_out);
                }
            }
        });
        // 底部菜单按钮监听
        menuGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (!NetworkUtil.isNetworkAvailable(SelectExamActivity.this)) {
                    ToastUtil.showToast(activity, "请连接网络");
                } else {
                    // With no adapter there is nothing to switch, so the check answers with a
                    // toast instead.
                    if (adapter == null) {
                        ToastUtil.showToast(activity, "暂无考试列表");
                        return;
                    }
                    switch (checkedId) {
                        case R.id.rb_virtual_exam:
                            switchToVirtual();
                            break;
                        case R.id.rb_official_exam:
                            switchToOfficial();
                            break;
                        default:
                            break;
                    }
                }
            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the lists after returning from another screen.
        // Because the adapter already exists by then, updateExamList keeps the current tab.
        loadExams();
    }

    // 切换到正式页面
    private void switchToOfficial() {
        currentMode = 1;
        currentType = "正式考试";
        titleBar.getTitle_text().setText("选择正式考试试卷");
        // The same adapter is reused; only its backing list changes.
        adapter.setExams(officialExams);
        adapter.notifyDataSetChanged();
    }

    // 切换到模拟考试页面
    private void switchToVirtual() {
        currentMode = 0;
        currentType = "模拟考试";
        titleBar.getTitle_text().setText("选择模考卷");
        adapter.setExams(virtualExams);
        adapter.notifyDataSetChanged();
    }

    /**
     * 更新考试列表，如果当前是模拟则显示模拟，否则显示正式
     */
    private void updateExamList() {
        // On the first load the adapter is built over a non-empty list. The menu is shown only
        // when both lists have entries, starting on mock. With one non-empty list the menu is
        // hidden and that list is shown. Callers pass at least one exam, so one branch always
        // runs.
        if (adapter == null) {
            if (officialExams != null && officialExams.size() > 0 && virtualExams != null
                    && virtualExams.size() > 0) {
                currentMode = 0;
                menuGroup.setVisibility(View.VISIBLE);
                adapter = new SelectExamAdapter(this, virtualExams);
                listView.setAdapter(adapter);
                currentType = "模拟考试";
                titleBar.getTitle_text().setText("选择模考卷");
            } else if (virtualExams != null && virtualExams.size() > 0
                    && (officialExams == null || officialExams.size() < 1)) {
                currentMode = 0;
                menuGroup.setVisibility(View.GONE);
                adapter = new SelectExamAdapter(this, virtualExams);
                listView.setAdapter(adapter);
                currentType = "模拟考试";
                titleBar.getTitle_text().setText("选择模考卷");
            } else if (officialExams != null && officialExams.size() > 0
                    && (virtualExams == null || virtualExams.size() < 1)) {
                currentMode = 1;
                menuGroup.setVisibility(View.GONE);
                adapter = new SelectExamAdapter(this, officialExams);
                listView.setAdapter(adapter);
                currentType = "正式考试";
                titleBar.getTitle_text().setText("选择正式考试试卷");
            }
        } else {
            // Later loads keep the tab the user last chose.
            if (currentMode == 0) {
                switchToVirtual();
            } else {
                switchToOfficial();
            }
        }
    }

    /**
     * @return 将服务器返回的XML解析成考试对象列表
     */
    private List<ExamInfo> parseExams(String xml) {
        // This stays null if reading fails before the list is created, for example on a null
        // response. The caller checks for that.
        List<ExamInfo> exams = null;
        try {
            InputStream input = new ByteArrayInputStream(xml.getBytes());
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(input, "utf-8");
            exams = new ArrayList<ExamInfo>();
            int eventType = parser.getEventType();
            ExamInfo exam = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // getName is null for text events, so the tag comparisons match only on start and
                // end tags.
                String name = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if ("exam".equals(name)) {
                            // Each exam element starts a new ExamInfo. Child tags map as follows:
                            // title to paperId, examID to examId, isCanExam to startTime,
                            // examTotalTime to title, moreInfo to url, examType to summary,
                            // ExamMaxNum to createTime, UserExamNum to teacher and ExamShuoming to
                            // agentId.
                            exam = new ExamInfo();
                            exam.setSubject("0");
                        } else if ("title".equals(name)) {
                            exam.setPaperId(parser.nextText());
                        } else if ("examID".equals(name)) {
                            exam.setExamId(parser.nextText());
                        } else if ("isCanExam".equals(name)) {
                            exam.setStartTime(parser.nextText());
                        } else if ("examTotalTime".equals(name)) {
                            exam.setTitle(parser.nextText());
                        } else if ("moreInfo".equals(name)) {
                            String moreInfo = parser.nextText();
                            // An empty moreInfo leaves url unset instead of storing an empty
                            // string.
                            if (!TextUtils.isEmpty(moreInfo)) {
                                exam.setUrl(moreInfo);
                            }
                        } else if ("examType".equals(name)) {
                            exam.setSummary(parser.nextText());
                        } else if ("ExamMaxNum".equals(name)) {
                            exam.setCreateTime(parser.nextText());
                        } else if ("UserExamNum".equals(name)) {
                            exam.setTeacher(parser.nextText());
                        } else if ("ExamShuoming".equals(name)) {
                            exam.setAgentId(parser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // An exam is saved locally and added only when its closing tag is reached,
                        // so a document that is cut short drops the unfinished exam.
                        if ("exam".equals(name)) {
                            QuestionDao.saveExamPaper(exam);
                            exams.add(exam);
                        }
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return exams;
    }

    class ExamResponseListener implements Response.Listener<String> {
        @Override
        public void onResponse(String response) {
            handleResponse(response);
        }

        public void handleResponse(String response) {
            hideLoading();
            Logger.info("SelectExamActivity", "response :" + response);
            List<ExamInfo> tmpExams = parseExams(response);
            // A key made of a fixed string plus uid and agentId is passed to
            // AppExitUtil.clearCache on every response, whether or not it parsed.
            String key = "http://exam.example/mobileApi/JxjyExam/GetExam" + uid + agentId;
            AppExitUtil.clearCache(key);
            // If nothing parsed, both lists keep their previous contents, so an empty reply after
            // a good load still shows the old exams.
            if (tmpExams != null && tmpExams.size() > 0) {
                splitExams(tmpExams);
                updateExamList();
            }
            // This is checked after the update, so the message appears only when neither list
            // holds anything.
            if ((officialExams == null || officialExams.isEmpty()) && (virtualExams == null || virtualExams.isEmpty())) {
                errorView.setVisibility(View.VISIBLE);
                errorView.setErrMessage("暂无考试列表");
            }
        }
    }

    class ExamErrorListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            hideLoading();
            // Exams already on screen are kept after a failure. The error view appears only when
            // nothing was ever loaded.
            if ((officialExams == null || officialExams.isEmpty()) && (virtualExams == null || virtualExams.isEmpty())) {
                errorView.setVisibility(View.VISIBLE);
                errorView.setErrMessage("获取考试列表失败，请重试");
            }
            Logger.info("SelectExamActivity", "onErrorResponse ");

        }

    }

    /*
     * 正式考试和模拟考试分类
	 */
    private void splitExams(List<ExamInfo> tmpExams) {
        if (tmpExams == null || tmpExams.size() == 0) {
            return;
        }
        // Both lists are cleared before refilling, so a reload replaces the old exams instead of
        // adding duplicates.
        officialExams.clear();
        virtualExams.clear();
        for (ExamInfo exam : tmpExams) {
            // The exam type decides the list: an exact formal label goes to officialExams, and
            // every other value, null included, goes to virtualExams.
            if ("正式考试".equals(exam.getSummary())) {
				officialExams.add(exam);
			} else {
				virtualExams.add(exam);
			}
        }
    }

    private void loadExams() {
        showLoading();
        errorView.setVisibility(View.GONE);
        String partten = "PKEY_SALT_PLACEHOLDER";
        String ptime = DateUtil.format(new Date());
        // Pkey is a digest of the pattern string followed by agentId, uid and the formatted time.
        // Ptime sends that same time string, so both must come from one Date, as they do here.
        String pkey = DigestUtil.digest(partten + agentId + uid + ptime);

        // 添加参数
        Map<String, String> params = ExamParamsBuilder.buildParams(null);
        params.put("Pkey", pkey);
        params.put("Ptime", ptime);
        params.put("agentID", agentId);
        params.put("uid", uid);
        params.put("sid", studyId);
        GetExamRequest getAnswerRequest = new GetExamRequest(new ExamResponseListener(), new SelectExamActivity.ExamErrorListener(), params);
        // The tag "SelectExamActivity" labels this request in the application-wide queue.
        BaseApplication.getInstance().addToRequestQueue(getAnswerRequest, "SelectExamActivity");// tag
    }

    protected void showLoading() {
        // The null check covers calls made before setListeners has looked up the view.
        if (loadingView != null)
            loadingView.setVisibility(View.VISIBLE);
    }

    protected void hideLoading() {
        if (loadingView != null)
            loadingView.setVisibility(View.GONE);
    }

    @Override
    protected void release() {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean res = true;
        // A swipe-back closes the screen and is consumed, so it is not dispatched any further.
        if (SwipeDetector.isSwipeBack(ev, true)) {
            SelectExamActivity.this.finish();
            overridePendingTransition(0, R.anim.ji_anim_right_in);
        } else {
            res = super.dispatchTouchEvent(ev);
        }
        return res;
    }

}

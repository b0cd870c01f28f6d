/*
 * Runs an answering screen that loads a set of exam questions and shows them one per page in a
 * FilterableViewPager. It records answers and per-question time, and after submission switches the
 * same pages into review with a result card. The int cmd from the intent picks the source.
 * loadTask runs on a worker thread and reads the local database, a cached unfinished paper, a
 * loader or a server reply, and each path ends by posting a message to handler, which is created
 * with the activity on the main thread. There handler builds chapterMap, questionIds and answers
 * and calls showQuestions. The answers map reaches the pager fragments through pagerCallback and
 * questionCallback. mode is 256 while answering and 257 after setMode or switchToReviewMode, and
 * it picks which answer card opens and whether the clock runs.
 */
package com.obdera.accmobile.exam.newexam.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Filter;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.misc.GuideOverlay;
import com.obdera.accmobile.app.misc.LogUtil;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.app.ui.widget.LoadingLayout;
import com.obdera.accmobile.coursenew.entity.SubjectInfo2;
import com.obdera.accmobile.exam.db.ExamDbService;
import com.obdera.accmobile.exam.db.ExamFavoriteManager;
import com.obdera.accmobile.exam.entity.ChapterInfo;
import com.obdera.accmobile.exam.entity.CustomExam;
import com.obdera.accmobile.exam.entity.ExamCenter;
import com.obdera.accmobile.exam.entity.ExamPaper;
import com.obdera.accmobile.exam.entity.ExamQuestion;
import com.obdera.accmobile.exam.entity.QuestionResult;
import com.obdera.accmobile.exam.request.ExamRequestType;
import com.obdera.accmobile.exam.http.request.ExamRequest;
import com.obdera.accmobile.exam.newexam.adapter.QuestionPagerAdapter;
import com.obdera.accmobile.exam.newexam.data.entities.CachedExamPaper;
import com.obdera.accmobile.exam.newexam.data.entities.CourseQuestion;
import com.obdera.accmobile.exam.newexam.data.entities.ExamResultBean;
import com.obdera.accmobile.exam.newexam.data.entities.QuestionAnswer;
import com.obdera.accmobile.exam.newexam.data.entities.QuestionItem;
import com.obdera.accmobile.exam.newexam.data.memberquestion.MemberQuestionDao;
import com.obdera.accmobile.exam.newexam.data.question.service.QuestionListLoader;
import com.obdera.accmobile.exam.newexam.data.question.service.QuestionManager;
import com.obdera.accmobile.exam.newexam.ui.question.AnswerCardFragment;
import com.obdera.accmobile.exam.newexam.ui.question.QuestionFragment;
import com.obdera.accmobile.exam.newexam.ui.question.SolutionAnswerCardFragment;
import com.obdera.accmobile.exam.newexam.util.ActivityUtil;
import com.obdera.accmobile.exam.newexam.util.ExamDataUtils;
import com.obdera.accmobile.exam.newexam.util.ExamModeUtil;
import com.obdera.accmobile.exam.newexam.util.ExamSaveUtils;
import com.obdera.accmobile.exam.newexam.util.ExamUrlUtil;
import com.obdera.accmobile.exam.newexam.util.ExamUtils;
import com.obdera.accmobile.exam.newexam.view.answercard.AnswerItemView;
import com.obdera.accmobile.exam.newexam.view.bar.CurrentQuestionBar;
import com.obdera.accmobile.exam.newexam.view.bar.DoQuestionBar;
import com.obdera.accmobile.newexam.widget.question.CalculatorDialog;
import com.obdera.accmobile.exam.newexam.widget.FilterableViewPager;
import com.obdera.accmobile.exam.store.LastExamRecorder;
import com.obdera.accmobile.exam.task.ExamRequestTask;
import com.obdera.accmobile.exam.task.PointTestLoader;
import com.obdera.accmobile.exam.view.TextSizePopup;
import com.obdera.accmobile.hlsplayer.pointtest.PointTest;
import com.obdera.accmobile.personal.net.api.ApiType;
import com.obdera.accmobile.personal.net.api.ApiUrlConfig;
import com.obdera.accmobile.personal.request.ModifyLoggedRequest;
import com.obdera.accmobile.personal.model.ContactInfo;
import com.obdera.accmobile.personal.task.TaskDoExerciseDao;
import com.obdera.accmobile.personal.util.StringListener;
import com.obdera.accmobile.widget.skinloader.activity.SkinBaseFragmentActivity;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.activity.view.BaseErrorView;
import com.obdera.baseui.activity.view.BaseLoadingView;
import com.obdera.baseui.activity.view.BaseTitleBar;
import com.obdera.baseui.widget.ConfirmDialog;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.request.BaseRequest;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.AppExitUtil;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.ListUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.startup.loader.BottomImageLoader;
import com.obdera.startup.util.ProgressDialogUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * 答题界面，展示提示，提交试卷
 */
public class DoQuestionActivity<S> extends SkinBaseFragmentActivity implements
        DataCallback<S> {
    /**
     * 试卷
     */
    public ExamPaper paper = null;
    /**
     * 科目+考试
     */
    public ExamCenter center = null;
    /**
     * 答题模式
     */
    public int cmd = -1;
    /**
     * 试卷的答题结果
     */
    public ArrayList<QuestionResult> questionResults;
    /**
     * 保存做过的题目顺序
     */
    public ArrayList<String> doneIds = new ArrayList<String>();
    /**
     * Pager that holds one QuestionFragment per id. Its current item is the only source of
     * currentPosition, and its filter method narrows the shown pages to the "ALL_QUES" or
     * "MIS_QUES" sets requested by the solution card.
     */
    private FilterableViewPager viewPager;
    /**
     * Owns the answering clock, so spend time, the per-question timings in questionTimes and the
     * unfinished cache all read getSpendTime or getClockNowTime from this bar.
     */
    private DoQuestionBar doQuestionBar;
    /**
     * Strip for the current question: chapter title, position out of total, collect state, and the
     * extra action button used by error-store review (delete) and error-store redo (uncollect).
     */
    private CurrentQuestionBar currentQuestionBar;
    /**
     * Looked up by question id through ExamUtils.findChapter and chapterMap.get. The answer-card
     * item arrays are built from it, so it must be filled before any card or page title is shown.
     */
    private HashMap<String, ChapterInfo> chapterMap;
    /**
     * Ordered ids of every loaded question. Answer-card locations, the undone count and the cached
     * total all index into this list. It stays null until a load path fills it, and onDestroy
     * skips caching while it is null.
     */
    private ArrayList<String> questionIds;
    /**
     * Handed unchanged to the question fragments through questionCallback.getIndexMap. It is built
     * from the loaded question list, or read from ExamDbService for papers when chapterMap was
     * empty.
     */
    private HashMap<String, Integer> indexMap;
    //保存打开的题目和所用的时间
    private HashMap<String, Integer> questionTimes = new HashMap<String, Integer>();
    /**
     * Clock reading taken when a page is shown, keyed by question id and removed when that page is
     * hidden. The difference is added into questionTimes, which runSaveTask passes on only for cmd
     * 9.
     */
    private HashMap<String, Integer> questionStartTimes = new HashMap<String, Integer>();
    /**
     * 总分
     */
    private float totalScore;
    /**
     * Goes only from false to true, in showSubmitConfirm, and decides whether onDestroy writes an
     * unfinished cache.
     */
    private boolean submitted;
    /**
     * Parsed from the "quesTotalNum" string extra in member-question mode. It stays 0 when the
     * extra is absent or not a number, and that makes saveExamResultAndFinish set result code 369
     * instead of 365.
     */
    private int questionTotalNum;
    /**
     * 要定位到的题目ID
     */
    private String targetQuestionId;
    /**
     * Stays -1 unless the intent supplies it. A value of 1 makes isErrorStoreRedo true, 0 makes
     * isErrorStoreReview true, and any other value leaves both false, so no error-store behaviour
     * applies.
     */
    private int batchDeleteErrorStore = -1;

    /**
     * 字体设置popview字体监听
     */
    TextSizePopup.TextSizeListener textSizeListener = new TextSizePopup.TextSizeListener() {
        @Override
        public void onTextSizeChanged(int num) {
            // Stores and broadcasts only when the chosen size differs from the stored one, so
            // picking the size already in use sends nothing.
            if (num != AppPreferences2.getInstance().getTextSize()) {
                setTextSize(num);
            }
        }

        @Override
        public void onCalculatorClick() {
            // The calculator dialog is shown through the support FragmentManager under the tag
            // "calculatorDialog" and does not touch answers or the clock.
            FragmentManager manager = getSupportFragmentManager();
            CalculatorDialog exaplainFragment = new CalculatorDialog();
            exaplainFragment.show(manager, "calculatorDialog");
        }
    };

    /**
     * 记录做错和做对的题目ID
     */
    ArrayList<String> wrongIds = new ArrayList<>();
    /**
     * wrongIds and rightIds are cleared and refilled on every computeExamResult call. The solution
     * answer card reads wrongIds through getWrongIds for its mistake list.
     */
    ArrayList<String> rightIds = new ArrayList<>();

    /**
     * 当前试卷答案模式 (刷题做题，或是查看解析)
     */
    private int mode = 256;
    /**
     * 保存答案的map,key为试题的ID
     */
    private HashMap<String, QuestionAnswer> answers = new HashMap<>();
    /**
     * 问题答案回调
     */
    public QuestionPagerAdapter.PagerCallback pagerCallback = new QuestionPagerAdapter.PagerCallback() {
        @Override
        public QuestionFragment.ExamFragmentCallback getQuestionHost() {
            return questionCallback;
        }

        @Override
        public HashMap<String, QuestionAnswer> getAnswers() {
            // Returns the field itself. handler and loadFromResults can replace answers with a new
            // map, so fragments should call this getter again rather than keep an earlier result.
            return answers;
        }

        @Override
        public int getMode() {
            // Returns the live field, so callers see changes made later by setMode or
            // switchToReviewMode.
            return mode;
        }
    };
    /**
     * 标记从本地数据库加载题目
     */
    private boolean loadFromLocal = false;
    /**
     * 科目信息
     */
    private SubjectInfo2 subject;

    /**
     * 是否第一次从服务器重新获取题目
     */
    private boolean firstRequest = true;
    /**
     * 复习模式下删除的错题ID
     */
    private ArrayList<String> deletedErrorIds = new ArrayList<>();
    /**
     * Bridges the question strip's buttons to this activity. The action button's meaning depends
     * on batchDeleteErrorStore.
     */
    CurrentQuestionBar.CurrentQuestionBarCallback currentQuestionBarCallback = new CurrentQuestionBar.CurrentQuestionBarCallback() {
        @Override
        public void onToggleCollect() {
            toggleCollect();
        }

        @Override
        public void onQuestionMenuClick() {
            onCollectClick();
        }

        @Override
        public void onActionClick() {
            // Delete in error-store review, confirm-uncollect in error-store redo; outside those
            // two modes the action does nothing.
            if (isErrorStoreReview()) {
                //复习模式下的错题集有删除选项，删除过的不再弹出
                if (!deletedErrorIds.contains(currentQuestionId())) {
                    confirmDeleteError(mContext, currentQuestion());
                }
            } else if (isErrorStoreRedo()) {
                //做题模式下取消收藏必须先点确定
                confirmCollect(mContext, currentQuestion());
            }
        }
    };
    /**
     * Receives the outcome of every load path on the main thread. msg.what is the cmd value (sent
     * by loadLocalData, requestPaperQuestions and loadFromResults), 12 (sent by
     * buildDataCallBack), or a code set by the loaders this handler is passed to.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                case 2:
                case 3:
                case 4:
                case 12:
                    // Paper-style loads. If readPaperRecord found an unfinished cache, its answers
                    // replace the map before the pages are built so the fragments show the earlier
                    // choices, and addAnsweredIds rebuilds doneIds from them.
                    showGuideIfNeeded(mContext, questionIds);
                    if (cachedPaper != null) {
                        answers = cachedPaper.getAnswers();
                        addAnsweredIds();
                    }
                    showQuestions(questionIds);
                    break;
                case 1:
                    // Sent by loadFromResults after answers were rebuilt from stored results. The
                    // paper opens straight into review.
                    showQuestionsOrFinish();
                    break;
                case 5:
                case 6:
                case 7:
                case 8:
                    // Member-question lists from loadLocalData. Error-store entries switch to 257
                    // before showQuestions, so the adapter is created in review state and
                    // startTimer is never reached.
                    if (isErrorStoreMode())
                        setMode(257);
                    showQuestions(questionIds);
                    break;
                case 11:
                    // Records the fetch time under a key built from the paper-questions URL,
                    // paperViewId and centerId, then reruns loadTask on a new worker thread.
                    AppExitUtil.updateTime(ExamUrlUtil.getPaperQuestionsUrl() + paper.getPaperViewId() + center.getCenterId());
                    loadQuestions();
                    break;
                case 13:
                    // arg1 101 ends the screen with the text in msg.obj, or a default message. Any
                    // other failure sets loadFromLocal and reloads, so loadLocalData reads
                    // MemberQuestionDao directly instead of starting QuestionListLoader again.
                    if (msg.arg1 == 101) {
                        Toast.makeText(
                                mContext,
                                msg.obj == null ? "获取题目失败，请稍后重试" : msg.obj
                                        .toString(), Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        loadFromLocal = true;
                        loadQuestions();
                    }
                    break;
                case 14:
                case ExamRequestTask.MSG_QUESTIONS:
                    // msg.obj is a map whose "questions" entry holds the list. A null or empty map
                    // or list ends the screen with a toast, since showQuestions would have no
                    // pages.
                    HashMap<String, Object> dataMap = (HashMap<String, Object>) msg.obj;
                    if (dataMap == null || dataMap.size() == 0) {
                        Toast.makeText(BaseApplication.context, "暂无题目信息", Toast.LENGTH_SHORT).show();
                        finish();
                        return;
                    }
                    questions = (ArrayList<ExamQuestion>) dataMap.get("questions");
                    if (questions == null || questions.size() == 0) {
                        Toast.makeText(BaseApplication.context, "暂无题目信息", Toast.LENGTH_SHORT).show();
                        finish();
                        return;
                    }
                    // sortQuestions runs before questionMap, indexMap and questionIds are built,
                    // so page order and index numbers follow the sorted list.
                    chapterMap = ExamDataUtils.buildChapterMap(questions);
                    questions = ExamDataUtils.sortQuestions(questions);
                    // totalScore adds each question's score onto the current value, e.g. scores 2,
                    // 2 and 5 add 9. computeExamResult reports it as the total when no paper is
                    // set.
                    for (ExamQuestion examQues : questions) {
                        totalScore = totalScore + examQues.getScore();
                    }
                    questionMap = ExamDataUtils.buildQuestionMap(questions);
                    indexMap = ExamDbService.buildIndexMap(questions);
                    if (questions != null && questions.size() > 0) {
                        questionIds = ExamDataUtils.getQuestionIds(questions);
                    }
                    showQuestions(questionIds);
                    break;
                case PointTestLoader.MSG_POINT_QUESTIONS:
                    // Same processing as the map case above, but msg.obj is the question list
                    // itself.
                    questions = (ArrayList<ExamQuestion>) msg.obj;
                    if (questions == null || questions.size() == 0) {
                        Toast.makeText(ModelApplication.context, "无相关题目信息", Toast.LENGTH_SHORT).show();
                        finish();
                        return;
                    }
                    chapterMap = ExamDataUtils.buildChapterMap(questions);
                    questions = ExamDataUtils.sortQuestions(questions);
                    for (ExamQuestion examQues : questions) {
                        totalScore = totalScore + examQues.getScore();
                    }
                    questionMap = ExamDataUtils.buildQuestionMap(questions);
                    indexMap = ExamDbService.buildIndexMap(questions);
                    if (questions != null && questions.size() > 0) {
                        questionIds = ExamDataUtils.getQuestionIds(questions);
                    }
                    showQuestions(questionIds);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Set only for cmd 9. It supplies the countdown length in startTimer and the subject id copied
     * onto questions in onCollectClick.
     */
    private CustomExam customExam;
    /**
     * 标记是否已上报做题任务数据
     */
    private boolean taskReported = false;
    private LoadingLayout loadingLayout;
    /**
     * Set only for cmd 10, then passed to PointTestLoader in loadTask and to savePointTestResult
     * in runSaveTask.
     */
    private PointTest pointTest;
    /**
     * 科目ID
     */
    private String eduSubjectId;
    /**
     * 考点ID
     */
    private String pointId;
    /**
     * 考点名称
     */
    private String pointName;
    // 答题界面的根布局，答题卡添加在此布局中
    private RelativeLayout questionRoot;
    /**
     * 已答过题的答案记录
     */
    private CachedExamPaper cachedPaper;
    /**
     * 试卷记录ID
     */
    private int recordId;
    private String flag;
    /**
     * 从服务器得到的题目数据
     */
    private ArrayList<ExamQuestion> questions;
    /**
     * 记录章节测试或考点的所有信息，用id作为键
     */
    private HashMap<String, ExamQuestion> questionMap;
    /**
     * 答题界面的adapter
     */
    private QuestionPagerAdapter adapter;
    /**
     * 当前题目的过滤条件
     */
    private String currentFilter;
    /**
     * ActivityUtil.showProgress is given the current instance and its return value is stored back
     * here, so the same dialog field is reused across the submit and exit flows.
     */
    private ProgressDialog progressDialog;
    /**
     * UI显示的卡片对象(所有做的)
     */
    private QuestionItem[] questionItems;
    /**
     * UI显示的卡片状态(所有做的)
     */
    private AnswerItemView.ItemStateView[] itemStateViews;
    /**
     * UI显示的卡片样式(所有做的)
     */
    private AnswerItemView.ItemStyleView[] itemStyleViews;
    //做题模式下取消收藏的题目
    private HashMap<String, ExamQuestion> canceledFavorites;


    /**
     * {@inheritDoc}
     */
    @Override
    protected void onDestroy() {
        // The unfinished answers are cached only before submission, only for pausable modes and
        // only once the question ids have loaded.
        // showSubmitConfirm sets submitted first, so a submitted paper never leaves a resumable
        // record.
        if (!submitted && ExamModeUtil.isPausable(cmd) && questionIds != null) {
            saveUnfinishedResult();
        }
        // Posted on every exit, submitted or not, under the "updatePaperList" tag so subscribers
        // can refresh their paper lists.
        EventBus.getDefault().post(new Bundle(),
                "updatePaperList");
        super.onDestroy();
        // Drops messages still queued for handler, so a load result that arrives late does not
        // build pages for a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        // Writes the error or favorite study record on every exit. loadTask also writes it once on
        // the first non-local load.
        saveStudyRecord();

    }

    @Override
    public boolean isSkinEnabled() {
        return true;
    }

    @Override
    public boolean isSkinRefreshEnabled() {
        return true;
    }

    @Override
    protected void setContentView() {
        // Intent extras are read before the layout is inflated. findViews and updateUI read cmd
        // and batchDeleteErrorStore, so they must run after this.
        initArguments();
        setContentView(R.layout.activity_do_question);
        Log.d("--->", "setContentView");
    }

    @Override
    protected void init() {
    }

    protected void initArguments() {
        Log.d("--->", "获取传递过来的数据");
        // cmd falls back to 0 when the extra is missing, and loadTask treats 0 as a paper (cached
        // record, then database, then server).
        cmd = getIntent().getIntExtra("cmd", 0);
        // 从错题集或者收藏夹过来
        if (ExamModeUtil.isMemberQuestionMode(cmd)) {
            eduSubjectId = getIntent().getStringExtra("eduSubjectId");
            pointId = getIntent().getStringExtra("pointID");
            pointName = getIntent().getStringExtra("pointName");

            batchDeleteErrorStore = getIntent().getIntExtra("batchDeleteErrorStore", -1);
            targetQuestionId = getIntent().getStringExtra("questionId");

            // The total arrives as a string. A non-numeric value is only printed and leaves
            // questionTotalNum at 0.
            String num = getIntent().getStringExtra("quesTotalNum");
            if (ActivityUtil.isNotEmpty(num)) {
                try {
                    questionTotalNum = Integer.valueOf(num);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // cmd 9 and 10 carry their own question source. Every other non-member mode expects
            // paper, center and subject extras, which the paper load paths and onDestroy's cache
            // write dereference.
            if (cmd == 9) {
                customExam = (CustomExam) getIntent().getSerializableExtra("self");
            } else if (10 == cmd) {
                pointTest = (PointTest) getIntent().getParcelableExtra("pointTest");
                eduSubjectId = getIntent().getStringExtra("eduSubjectId");
            } else {
                paper = (ExamPaper) getIntent().getSerializableExtra("paper");
                center = (ExamCenter) getIntent().getSerializableExtra("center");
                flag = getIntent().getStringExtra("flag");
                subject = (SubjectInfo2) getIntent().getSerializableExtra("subject");
                if (cmd == 1) {
                }
            }
        }
    }

    @Override
    protected void findViews() {
        Log.d("--->", "找到控件");
        questionRoot = (RelativeLayout) findViewById(R.id.question_root);
        doQuestionBar = (DoQuestionBar) findViewById(R.id.do_question_bar);
        currentQuestionBar = (CurrentQuestionBar) findViewById(R.id.current_ques_bar);
        viewPager = (FilterableViewPager) findViewById(R.id.question_viewpager);
        // 不支持收藏时不展示收藏布局
        if (cmd == 9 || ExamModeUtil.isErrorMode(cmd) || !AppPreferences.isBuyCourse()) {
            currentQuestionBar.setCanSupportCollect(false);
        }
        // Checked after the rule above, so favorite mode keeps collecting enabled even where that
        // rule turned it off.
        if (ExamModeUtil.isFavoriteMode(cmd)) {
            currentQuestionBar.setCanSupportCollect(true);
        }

        // In error-store mode the strip shows its review or redo variant, matching the action
        // handled in currentQuestionBarCallback.
        if (isErrorStoreMode()) {
            currentQuestionBar.setErrorStoreSolutionMode(isErrorStoreReview());
        }
    }

    @Override
    protected void setListeners() {
        // Both bars must exist before this, so it depends on findViews having run.
        doQuestionBar.setDoQuestionBarCallback(doQuestionBarCallback);
        currentQuestionBar.setCurrentQuestionBarCallback(currentQuestionBarCallback);
    }

    /**
     * 设置 textsize 大小变化广播发送
     *
     * @param pxtextSize
     */
    private void setTextSize(int pxtextSize) {
        AppPreferences2.getInstance().setTextSize(pxtextSize);
        Logger.log("pxTextSize", "" + pxtextSize);
        Intent intent = new Intent();
        intent.putExtra("action.update.textsize", pxtextSize);
        intent.setAction("action.update.textsize");
        sendBroadcast(intent);
    }

    @Override
    protected void release() {
    }

    /**
     * 错题集，收藏保存学习记录
     */
    private void saveStudyRecord() {
        // 错题集
        if (ExamModeUtil.isErrorMode(cmd)) {
            // Both branches use eduSubjectId and pointId from the intent, so the record is tied to
            // the point the list was opened from.
            MemberQuestionDao.saveErrorStudyRecord(eduSubjectId, AppPreferences
                    .getUid(), pointId);
            // 收藏夹
        } else if (ExamModeUtil.isFavoriteMode(cmd)) {
            MemberQuestionDao.saveFavoriteStudyRecord(eduSubjectId, AppPreferences
                    .getUid(), pointId);
        }
    }

    @Override
    protected void updateUI() {
        Log.d("--->", "更新界面");
        // The loading view stays up until showQuestions hides it after the adapter is attached.
        // loadQuestions returns at once because the work runs on a worker thread.
        mLoadingView.showView();
        // 加载题目
        loadQuestions();
        // createTitleBar returns a bar only in error-store mode, hence the null check. The left
        // button goes through saveCollectedAndFinish so deletions and cancelled favorites are
        // applied before leaving.
        if (isErrorStoreMode()) {
            // 隐藏答题的bar
            doQuestionBar.setVisibility(View.GONE);
            // 返回
            if (mTitleBar != null) {
                // 返回按钮功能
                mTitleBar.getLeft_button()
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                saveCollectedAndFinish();
                            }
                        });
                // title特殊处理一下
                mTitleBar.getTitle_text().setText("详情");
            }
        }

    }

    /**
     * 错题集做题模式
     *
     * @return
     */
    private boolean isErrorStoreRedo() {
        return batchDeleteErrorStore == 1;
    }

    private boolean isErrorStoreReview() {
        return batchDeleteErrorStore == 0;
    }

    /**
     * 是否从错题集批量处理进入
     *
     * @return
     */
    private boolean isErrorStoreMode() {
        return isErrorStoreRedo() || isErrorStoreReview();
    }

    @Override
    public BaseTitleBar createTitleBar() {
        // Without a title bar, mTitleBar stays null in all other modes and the top bar is
        // doQuestionBar only.
        return isErrorStoreMode() ? super.createTitleBar() : null;
    }

    @Override
    public BaseErrorView createErrorView() {
        return super.createErrorView();
    }

    @Override
    public BaseLoadingView createLoadingView() {
        return super.createLoadingView();
    }

    /**
     * 加载所有的题目
     */
    private void loadQuestions() {
        // Each call starts a new worker thread running loadTask. It is called again from handler
        // cases 11 and 13 and from buildDataCallBack, so the loadTask branches run more than once
        // for one activity.
        Thread loadTaskThread = new Thread(loadTask);
        loadTaskThread.start();
    }

    /**
     * 记录是否从服务器重新获取了题目
     */
    private boolean reloadedFromServer = false;

    /**
     * 设置返回给上个界面的结果
     */
    private boolean saveExamResultAndFinish() {
        // Sets a result only when the caller passed a "class" extra, the screen is in
        // member-question mode and reloadedFromServer is true. Then the code is 365 for a positive
        // questionTotalNum and 369 otherwise. It never finishes the activity itself; callers call
        // finish() afterwards.
        Class cls = (Class) getIntent().getSerializableExtra("class");
        boolean isSaveResult = false;
        if (cls != null) {
            if (ExamModeUtil.isMemberQuestionMode(cmd) && reloadedFromServer) {
                Intent it = new Intent(this, cls);
                if (questionTotalNum > 0) {
                    setResult(365, it);
                } else {
                    setResult(369, it);
                }
                isSaveResult = true;
            } else {
                isSaveResult = false;
            }
            Log.d("--->", "加载数据");

        }
        return isSaveResult;
    }

    /**
     * 答题卡的点击事件
     */
    private void onBarAnswerCardClick() {
        // While answering, the answer sheet with submit opens. In review, the solution card with
        // results and analysis filters opens.
        if (mode == 256) {
            showAnswerSheetFragment();
        } else {
            showAnswerCardFragment();
        }
    }

    /**
     * 当前题目的操作回调
     */
    private void onCollectClick() {
        ExamQuestion question = currentQuestion();
        // Before ExamUtils.startFaq, a subject id is put on the question: for cmd 10 only when it
        // has none, for cmd 9 always, from customExam.
        if (10 == cmd) {
            if (TextUtils.isEmpty(question.getSubjectId()))
                question.setSubjectId(eduSubjectId);
        } else if (9 == cmd && customExam != null) {
            question.setSubjectId(customExam.getSubjectId());
        }
        ExamUtils.startFaq(mContext, center, paper, question,
                cmd);
    }

    /*当前题目页面的解析操作*/
    private void showAnswerSheet() {
        // Does nothing before the adapter exists; otherwise the current page toggles its own
        // analysis view.
        QuestionFragment fragment = currentFragment();
        if (fragment != null) fragment.toggleAnalysis();
    }

    /**
     * 切换当前题目的收藏状态
     */
    private void toggleCollect() {
        // Member-question mode syncs through ExamUtils.syncQuestion with the bar's current state.
        // When that returns true, the bar shows the opposite of the local favorite flag read right
        // after, e.g. local true shows not collected.
        if (ExamModeUtil.isMemberQuestionMode(cmd)) {
            if (ExamUtils.syncQuestion(
                    currentQuestionBar.isCollected(),
                    currentQuestionId(),
                    getSubjectIdAt(currentPosition()))) {
                boolean isCollected = ExamFavoriteManager
                        .isLocalFavorite(currentQuestionId(),
                                AppPreferences.getUid());
                isCollected = !isCollected;
                currentQuestionBar.setCollected(isCollected);
            }
        } else if (ExamUtils.toggleFavorite(
                this,
                currentQuestionBar.isCollected(),
                currentQuestionId(),
                center,
                paper,
                cmd)) {
            // Online, the bar shows the flipped local flag like the member branch. Offline, it
            // shows the local flag as read, unchanged.
            if (NetworkUtil.isNetworkAvailable(this)) {
                boolean isCollected = ExamFavoriteManager
                        .isLocalFavorite(currentQuestionId(),
                                AppPreferences.getUid());
                isCollected = !isCollected;
                currentQuestionBar.setCollected(isCollected);
            } else {
                boolean isCollected = ExamFavoriteManager
                        .isLocalFavorite(currentQuestionId(),
                                AppPreferences.getUid());
                currentQuestionBar.setCollected(isCollected);
            }

        }
    }

    private void readPaperRecord() {
        Log.d("--->", "读取试卷记录");
        // The cache is taken once into cachedPaper and the stored copy is removed at once, so a
        // later reload cannot restore the same record again. onDestroy writes a fresh one if the
        // screen is left unsubmitted.
        if (cachedPaper == null) {
            cachedPaper = ExamUtils.loadCache(mContext, paper, center,
                    subject);
            if (cachedPaper != null) {
                ExamUtils.clearCache(mContext, paper, center,
                        subject);

            }
        }
    }

    /**
     * 加载本地数据
     */
    private void loadLocalData() {
        ArrayList<CourseQuestion> list = null;
        // The first pass hands loading to QuestionListLoader, which reports through handler. Only
        // after handler case 13 sets loadFromLocal does this method read MemberQuestionDao itself.
        if (!loadFromLocal) {
            new QuestionListLoader(mContext, handler).load(pointId, cmd, eduSubjectId);
        } else {
            String order = null;
            // Error-store lists are ordered by the stored lastTime, newest first, comparing the
            // date and then the time of day.
            if (isErrorStoreMode()) {
                order = " order by date(b.lastTime) desc, time(b.lastTime) desc";
            }
            // 考点错题集
            if (ExamModeUtil.isErrorMode(cmd))
                list = MemberQuestionDao.getErrorQuestions(eduSubjectId, AppPreferences.getUid(), pointId, order);
                // 考点收藏夹
            else if (ExamModeUtil.isFavoriteMode(cmd))
                list = MemberQuestionDao.getFavQuestions(eduSubjectId, AppPreferences.getUid(), pointId, order);
            // Adds each question's score to totalScore; an empty or null list adds nothing.
            if (list != null && list.size() > 0) {
                for (CourseQuestion question : list) {
                    totalScore += question.getScore();
                }
            }
            // 组合结构
            if (isErrorStoreMode()) {
                // Error-store mode groups questions with buildIndexMap, other member modes with
                // buildSectionMap; updateQuestionBar formats the title differently for the two.
                chapterMap = ExamUtils.buildIndexMap(list);
            } else {
                chapterMap = ExamUtils.buildSectionMap(list);
            }
            // 获取列表
            questionIds = ExamUtils.getDistinctIds(list);
            // The message code is cmd itself, which here is 5 to 8 and so lands in handler's
            // member-question branch.
            handler.sendEmptyMessage(cmd);
        }
    }

    /**
     * 读取试卷数据集合
     */
    private void readQuestionDataSet() {
        Log.d("--->", "读取试卷数据集合");
        // Reads from the database only while chapterMap is empty, so a map already built from
        // loaded questions is kept.
        if (chapterMap == null || chapterMap.size() == 0) {
            chapterMap = ExamDbService.getChapterMap(paper.getPaperId(),
                    center.getCenterId());
            indexMap = ExamDbService.getIndexMap(
                    paper.getPaperId(), center.getCenterId());
        }
    }

    private void prepareErrorStore(int mode) {
        if (!ExamModeUtil.isErrorMode(mode) && this.mode == 257 && ExamModeUtil.isFavoriteMode(mode)) {
        }
    }

    /**
     * 有网络且需要更新时向服务器请求题目数据,否则直接加载本地题目
     */
    private void requestPaperQuestions() {
        // The server is asked only when online and the stored fetch time for this paper and center
        // has expired. Otherwise cmd is sent and handler shows what the database holds.
        if (NetworkUtil.isNetworkAvailable(getApplicationContext())
                && AppExitUtil.isExpired(
                1, ExamUrlUtil.getUrl("examapi",
                        "EXAM_QZ_PAPERQUESTIONALLINFOS_INTERFACE")
                        + paper.getPaperViewId() + center.getCenterId())) {
            requestQuestionInfos();
        } else {
            handler.sendEmptyMessage(cmd);
        }
    }

    /**
     * 从本地缓存加载存储数据
     */
    private void loadPaperData() {
        // Records this paper as the last one opened, reads ids, chapters and index from the
        // database, then decides whether the server should refresh them.
        saveLastExamRecord();
        questionIds = ExamDbService.getQuestionIds(paper.getPaperId(),
                center.getCenterId());
        readQuestionDataSet();
        requestPaperQuestions();
    }

    /**
     * 保存最后一次做的试卷
     */
    private void saveLastExamRecord() {
        LastExamRecorder recorder = new LastExamRecorder(getApplicationContext());
        // Key and value join ids with "-", e.g. uid 12 and course 3 give "lastExam-12-3", and the
        // value is centerId-paperViewId-date.
        String key = "lastExam-" + AppPreferences.getUid()
                + "-" + AppPreferences.getCourseId();
        String value = center.getCenterId() + "-" + paper.getPaperViewId() + "-" + DateUtil.format(new Date());
        recorder.save(key, value);
    }

    /**
     * 从服务器获取数据
     */
    private void loadPaperFromNetwork() {
        // 存储数据为空的话从本地取数据
        if (questionIds == null || questionIds.size() == 0) {
            // Used only when no ids were loaded earlier. recordId also drives the done-id and
            // result reads in showQuestionsOrFinish.
            recordId = paper.getRecordId();
            questionIds = ExamDbService.getQuestionIds(
                    paper.getPaperId(), center.getCenterId());
            doneIds = ExamDbService.getDoneQuestionIds(recordId);
            questionResults = ExamDbService.getQuestionResults(recordId);
        }
        // 这里从服务器获取
        if (NetworkUtil.isNetworkAvailable(getApplicationContext())
                && AppExitUtil
                .isExpired(
                        1,
                        ExamUrlUtil.getUrl("examapi",
                                "EXAM_QZ_PAPERQUESTIONALLINFOS_INTERFACE")
                                + paper.getPaperViewId() + center.getCenterId())) {
            // Same online-and-expired rule as requestPaperQuestions. Otherwise the stored results
            // decide what happens next.
            requestQuestionInfos();
        } else {
            loadFromResults(questionResults);
        }
    }

    /**
     * questionResult 从本地获取
     *
     * @param results
     */
    private void loadFromResults(ArrayList<QuestionResult> results) {
        // Without done ids or stored results, QuestionManager fetches the paper's questions and
        // reports through handler. With both, the answers are rebuilt here and message cmd (1)
        // opens review directly.
        readQuestionDataSet();
        if (doneIds == null || doneIds.size() == 0 || results == null || results.size() == 0) {
            QuestionManager.getInstance(getApplicationContext()).fetchPaperQuestionInfos(handler, paper,
                    center, cmd);
        } else {
            answers = buildAnswerMap(results);
            handler.sendEmptyMessage(cmd);
        }
    }

    /**
     * 请求题目信息
     */
    private void requestQuestionInfos() {
        // The request is issued from onLoaded, so it runs only after the loader reports
        // completion.
        BottomImageLoader loader = new BottomImageLoader() {
            @Override
            public void onLoaded() {
                doRequestQuestionInfos();
            }
        };
        loader.load(ModelApplication.context, "1");
    }

    /**
     * 向服务器请求题目信息
     */
    private void doRequestQuestionInfos() {
        // The activity is the callback, so the reply comes back to buildDataCallBack. The request
        // carries paperViewID and centerID.
        BaseRequest examPaperSubmitRequest = new ExamRequest<>(
                ExamRequestType.PAPERQUESTIONALLINFOS, this);
        examPaperSubmitRequest.getParams().put("paperViewID", paper.getPaperViewId());
        examPaperSubmitRequest.getParams().put("centerID", center.getCenterId());
        examPaperSubmitRequest.execute();
    }

    /**
     * 有题目时显示答题指引
     *
     * @param context
     * @param ids
     */
    private void showGuideIfNeeded(Context context, ArrayList<String> ids) {
        // The guide appears only when there is at least one question and a context.
        if (ids == null || ids.size() == 0 || context == null) return;
        GuideOverlay.show(context);
    }

    /**
     * 刷新做题界面
     */
    private void showQuestionsOrFinish() {
        // Needs questionIds to be a list. An empty list ends the screen with a toast.
        if (questionIds.isEmpty()) {
            if (mContext != null) ToastUtil.showToast(mContext, R.string.exam_no_question_information);
            finish();
        } else {
            // 补充ID列表
            if (doneIds == null || doneIds.size() == 0) {
                // Done ids and results come from the database record when none were loaded yet.
                doneIds = ExamDbService
                        .getDoneQuestionIds(recordId);
                questionResults = ExamDbService.getQuestionResults(recordId);
            }
            // 补充答案
            if (answers.size() == 0) {
                // Rebuilds answers only when the map is still empty, so answers loaded earlier are
                // kept. buildAnswerMap needs questionResults to be a list.
                answers = buildAnswerMap(questionResults);
            }

            // 加载完成
            addAnsweredIds();
            setMode(257);
            showQuestions(questionIds);
        }
    }

    /**
     * 建立保存答案的Map
     *
     * @return
     */
    private HashMap<String, QuestionAnswer> buildAnswerMap(
            ArrayList<QuestionResult> questionResults) {
        // A later result with the same question id replaces the earlier one. A state of 2 is not
        // copied; pendingJudge is set instead, and computeExamResult counts only states 1 and -1
        // as right or wrong.
        HashMap<String, QuestionAnswer> answers = new HashMap<>();
        for (QuestionResult result : questionResults) {
            QuestionAnswer answer = new QuestionAnswer();
            answer.setQuestionId(result.getQuestionId());
            answer.setUserAnswer(result.getUserAnswer());
            answer.setRightAnswer(result.getRightAnswer());
            if (StringUtil.isNotNull(result.getScore())) answer.setScore(Float.valueOf(result.getScore()));
            if (result.getResultState() == 2) answer.setPendingJudge(true);
            else answer.setResultState(result.getResultState());

            answers.put(result.getQuestionId(), answer);
        }
        return answers;
    }

    /**
     * 把之前做过的ID转载到doneIds集合
     */
    private void addAnsweredIds() {
        // Appends, in questionIds order, each id that has an answer. Ids without an answer are
        // skipped, and nothing happens while questionIds is null.
        if (questionIds != null) {
            if (doneIds == null) {
                doneIds = new ArrayList<String>();
            }
            for (String id : questionIds) {
                if (answers.containsKey(id))
                    doneIds.add(id);
            }
        }
    }

    /**
     * 设置adapters,并且设置题目为oldPage
     *
     * @param ids 所有题目的ID列表
     */
    private void showQuestions(ArrayList<String> ids) {
        // A null or empty list ends the screen after an optional server request or toast.
        if (ids != null && ids.size() != 0) {
            int oldPage = 0;
            // The first successful call builds and attaches the adapter; later calls reuse it.
            if (adapter == null) {
                adapter = new QuestionPagerAdapter(
                        getSupportFragmentManager(), ids, mode, pagerCallback, cmd,
                        isErrorStoreMode()
                );
                viewPager.setAdapter(adapter);
                // Only while answering: a cached paper restarts the clock from its saved spend
                // time and opens its saved page, e.g. saved index 7 opens the eighth question.
                // Without a cache the clock starts from zero.
                if (mode == 256) {
                    // 本地有缓存
                    if (cachedPaper != null) {
                        doQuestionBar.startFrom((long) cachedPaper.getSpendTime());
                        viewPager.setCurrentItem(cachedPaper.getCurrentIndex());
                        oldPage = cachedPaper.getCurrentIndex();
                    } else {
                        if (ExamModeUtil.isMemberQuestionMode(cmd))
                            prepareErrorStore(cmd);
                        startTimer();
                    }
                }
                // 加载成功
                mLoadingView.hideView();
                loadingLayout = null;
                // 设置模式
                if (cmd == 1) {
                    doQuestionBar.setDoQuestionMode(false);
                } else {
                    doQuestionBar.setDoQuestionMode(true);
                }
                // Error-store entries open at the question id passed in the intent. If that id is
                // not in the list, the page chosen above stays.
                if (isErrorStoreMode() && ids.contains(targetQuestionId)) {
                    oldPage = ids.indexOf(targetQuestionId);
                    viewPager.setCurrentItem(oldPage);
                }
            } else {
                // Later calls swap in the new ids and restart from the page already shown.
                adapter.setQuestionIds(ids);
                adapter.setStartPosition(currentPosition());
                adapter.notifyDataSetChanged();
                oldPage = currentPosition();
            }
            // 响应题目改变
            onQuestionSelected(oldPage);

            // 设置监听
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    // Every later page change refreshes the strip, the collect state and the
                    // auto-solution view.
                    onQuestionSelected(position);
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        } else {
            // For cmd 0 and 2 online, firstRequest limits the server request to once per activity
            // instance; later empty results only show a toast. The screen finishes in every
            // branch.
            if (cmd == 0 || cmd == 2) {
                if (NetworkUtil.isNetworkAvailable(mContext)) {
                    if (firstRequest) {
                        // 从服务器获取题目
                        requestQuestionInfos();
                        firstRequest = false;
                    } else {
                        if (mContext != null)
                            ToastUtil.showToast(mContext, R.string.exam_no_question);
                    }
                } else {
                    if (mContext != null) ToastUtil.showToast(mContext, R.string.global_no_internet);
                }
            } else {
                if (mContext != null) ToastUtil.showToast(mContext, "没有试题");
            }
            finish();
        }
    }

    /**
     * bar显示开始计时
     */
    private void startTimer() {
        // cmd 9 counts down from the exam's minutes, e.g. "90" gives 5400 seconds; other modes
        // count up.
        if (cmd == 9)
            doQuestionBar.startCountdown(Integer.valueOf(customExam.getExamMinutes()) * 60);
        else
            doQuestionBar.startTimer();
    }

    /**
     * 题目改变后的界面响应
     *
     * @param index
     */
    private void onQuestionSelected(int index) {
        // Reads the id from the adapter rather than questionIds, since the pager may be showing a
        // filtered list.
        String id = adapter.getQuestionId(index);
        updateQuestionBar(index, id);
        updateCollectState(id);
        updateCurrentQuestionUi();
    }

    /**
     * 更新试题bar状态
     *
     * @param index
     * @param id
     */
    private void updateQuestionBar(int index, String id) {
        // Error-store titles are the chapter's type name only. Other modes prefix the label for
        // the type index and "、". The position is one-based: index 0 shows as 1 of the adapter's
        // id count.
        String chapterTitle = isErrorStoreMode() ? ExamUtils.findChapter(chapterMap, id).getTypeName()
                : (ExamUtils.getTypeName(ExamUtils.findChapter(chapterMap, id).getTypeIndex())
                + "、" + ExamUtils.findChapter(chapterMap, id).getTypeName());
        currentQuestionBar.setQuestionInfo(chapterTitle, index + 1, adapter.getQuestionIds().size());
        // 查看解析控制删除
        if (isErrorStoreReview()) {
            if (deletedErrorIds.contains(id)) {
                currentQuestionBar.setTvActionVisibility(false);
            } else {
                currentQuestionBar.setTvActionVisibility(true);
            }
            // 做题模式，如果已取消收藏该题，就不弹框了
        } else if (isErrorStoreRedo()) {
            // In redo mode the uncollect action is hidden for a question already uncollected in
            // this session.
            boolean hasFavoriteThisQues = canceledFavorites != null && canceledFavorites.containsKey(id);
            currentQuestionBar.setTvActionVisibility(!hasFavoriteThisQues);
        }
    }

    /**
     * 更新 收藏 status
     *
     * @param id
     */
    private void updateCollectState(String id) {
        // Favorite mode always shows collected. Error mode leaves the strip unchanged. Other modes
        // read the local favorite flag.
        if (ExamModeUtil.isFavoriteMode(cmd)) {
            currentQuestionBar.setCollected(true);
        } else if (!ExamModeUtil.isErrorMode(cmd)) {
            boolean isFavorite = ExamFavoriteManager.isLocalFavorite(id, AppPreferences.getUid());
            currentQuestionBar.setCollected(isFavorite);
        }
    }

    /**
     * 更新题目state
     */
    private void updateCurrentQuestionUi() {
        // A chapter with state 1 opens each of its questions with the solution already shown.
        ChapterInfo chapter = ExamUtils.findChapter(chapterMap, currentQuestionId());
        if (chapter.getState() == 1) {
            QuestionFragment fragment = currentFragment();
            if (fragment != null) fragment.showSolution();
        }
    }

    /**
     * 显示下一题
     */
    private void goToNextQuestion() {
        // At the last page, answering moves on to the answer sheet instead of a next page.
        final int next = currentPosition() + 1;
        if (next < adapter.getCount()) {
            // Posted to the pager so the page change runs after the fragment's saveUserAnswer call
            // has returned.
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    viewPager.setCurrentItem(next, true);
                }
            });
        } else {
            showAnswerSheetFragment();
        }
    }


    Runnable loadTask = new Runnable() {
        @Override
        public void run() {
            // Runs on the worker thread from loadQuestions, where database and cache reads happen.
            // Each branch ends by posting to handler or by handing handler to a loader.
            switch (cmd) {
                case 10:
                    new PointTestLoader<>(ModelApplication.context, handler).load(pointTest);
                    break;
                case 9:
                    ExamUtils.fetchSelfQuestions(ModelApplication.context, customExam, handler);
                    break;
                case 0:
                    // 读取存储的数据
                    readPaperRecord();
                    ExamUtils.clearCache(DoQuestionActivity.this, paper, center, subject);
                    loadPaperData();
                    break;
                case 1:
                    loadPaperFromNetwork();
                    break;
                case 5:
                case 6:
                case 7:
                case 8:
                    // 是否从本地数据库加载
                    if (!loadFromLocal) {
                        // 保存用户学习记录
                        saveStudyRecord();
                    }
                    // The first pass starts QuestionListLoader; after handler case 13 the same
                    // call reads the database directly.
                    loadLocalData();
                    break;
                default:
                    break;
            }
        }
    };


    //保存当前题目的答案到答案集合
    private void saveCurrentAnswer() {
        // Only subjective questions are read back from the page here; other answers arrive through
        // questionCallback.saveUserAnswer as they are chosen. A typed answer that fails
        // hasValidAnswer removes any earlier one for that id.
        QuestionFragment current = currentFragment();
        if (current != null && current.isSubjective()) {
            QuestionAnswer userAnswer = current.getSubjectiveAnswer();
            if (!ExamUtils.hasValidAnswer(userAnswer)) {
                answers.remove(userAnswer.getQuestionId());
                doneIds.remove(userAnswer.getQuestionId());
            } else {
                answers.put(userAnswer.getQuestionId(), userAnswer);
                if (!doneIds.contains(userAnswer.getQuestionId()))
                    doneIds.add(userAnswer.getQuestionId());
            }
        }
    }

    /**
     * 做题界面状态监听
     */
    DoQuestionBar.DoQuestionBarCallback doQuestionBarCallback
            = new DoQuestionBar.DoQuestionBarCallback() {

        @Override
        public void onTick(long second) {

        }

        @Override
        public void onBackClick() {
            // The bar's back button takes the same path as the system back key.
            onBackPressed();
        }

        @Override
        public void onRestClick() {
            // The rest dialog tells how many questions remain and resumes the clock on dismiss.
            showRestDialog();
        }

        @Override
        public void onAnswerCardClick() {
            onBarAnswerCardClick();
        }

        @Override
        public void onMenuClick() {

        }

        @Override
        public void onSubmitClick(boolean isSubmit) {
            // The isSubmit flag is not read; every click runs the full submit flow.
            submitPaperFlow();
        }

        @Override
        public void onTextSizeClick() {
            // The x offset is half the free width minus 50 px, e.g. a 1080 px screen and a 600 px
            // popup give 190.
            TextSizePopup textSizePopup = TextSizePopup.create(mContext);
            textSizePopup.setTextSizeListener(textSizeListener);
            int[] allScreenWH = ActivityUtil.getScreenSize(mContext);
            int popWidth = allScreenWH[0]
                    - textSizePopup.getWidth();

            textSizePopup.showAsDropDown(doQuestionBar, popWidth / 2 - 50, 0);
            textSizePopup.update();
        }

        @Override
        public void onAnalysisClick() {
            // Toggles the analysis on the current page only.
            showAnswerSheet();
        }
    };
    /**
     * 题目页面回调
     */
    public QuestionFragment.ExamFragmentCallback questionCallback = new QuestionFragment.ExamFragmentCallback() {

        @Override
        public void saveUserAnswer(QuestionAnswer answer, boolean goToNext) {
            // 保存到队列中
            if (!ExamUtils.hasValidAnswer(answer)) {
                // An answer rejected by ExamUtils.hasValidAnswer counts as cleared: it leaves
                // answers and doneIds, so the undone count rises again.
                answers.remove(answer.getQuestionId());
                doneIds.remove(answer.getQuestionId());
            } else {
                answers.put(answer.getQuestionId(), answer);
                if (!doneIds.contains(answer.getQuestionId())) {
                    doneIds.add(answer.getQuestionId());
                }
            }
            // Fragments pass goToNext when a choice should advance, e.g. after a single-choice
            // pick.
            if (goToNext) {
                goToNextQuestion();
            }
        }

        @Override
        public void onQuestionShown(String questionId) {
            // Stores the clock reading as whole seconds; a second show before hide overwrites the
            // start.
            questionStartTimes.put(questionId, (int) doQuestionBar.getClockNowTime());
        }

        @Override
        public void onQuestionHidden(String questionId) {
            // Adds the shown span to any earlier total, e.g. start 30 and now 45 add 15 seconds. A
            // missing start counts as 0, and Math.abs keeps the span positive even if the clock
            // reading went down.
            int startSecond = questionStartTimes.get(questionId) == null ? 0
                    : questionStartTimes.get(questionId);
            questionStartTimes.remove(questionId);
            int nowSecond = (int) doQuestionBar.getClockNowTime();
            int lastSecond = Math.abs(nowSecond - startSecond);
            // A question shown and hidden within the same second still counts one second.
            if (lastSecond == 0) lastSecond = 1;
            int old = 0;
            if (questionTimes.get(questionId) != null) {
                old = questionTimes.get(questionId);
            }
            if (old + lastSecond > 0)
                questionTimes.put(questionId, old + lastSecond);
        }

        @Override
        public HashMap<String, Integer> getIndexMap() {
            return indexMap;
        }

        @Override
        public ExamQuestion findQuestion(String id) {
            // Error and favorite modes read each question from MemberQuestionDao, cmd 9 and 10
            // from questionMap, and paper modes from ExamFavoriteManager.
            if (ExamModeUtil.isErrorMode(cmd)) {
                return MemberQuestionDao.getErrorQuestion(id,
                        AppPreferences.getUid());
            } else if (ExamModeUtil.isFavoriteMode(cmd)) {
                //已取消收藏的题目从内存中取
                if (isErrorStoreRedo() && canceledFavorites != null && canceledFavorites.containsKey(id)) {
                    return canceledFavorites.get(id);
                }
                return MemberQuestionDao.getFavQuestion(id,
                        AppPreferences.getUid());
            } else if (cmd == 10 || cmd == 9) {
                // questionMap is null until handler processes the loaded list, and the page gets
                // null until then.
                if (questionMap == null) {
                    return null;
                } else {
                    return questionMap.get(id);
                }
            }
            return ExamFavoriteManager.getQuestion(id);
        }

        @Override
        public QuestionAnswer findUserAnswer(String id) {
            return answers == null ? null : answers.get(id);
        }

        @Override
        public ChapterInfo findParentInfo(String id) {
            return chapterMap == null ? null : ExamUtils.findChapter(chapterMap, id);
        }

        @Override
        public void onAnalysisRetry() {
            // 解析页面下载失败,重新下载
            if (adapter != null)
                adapter.reloadAnalysis(currentPosition());
        }
    };
    /**
     * 查看解析答题卡回调
     */
    SolutionAnswerCardFragment.ExamHost answerCardListener = new SolutionAnswerCardFragment.ExamHost() {

        @Override
        public void onItemClick(int position) {
            // Closes the card, then shows the full list from the tapped position.
            close();
            adapter.setStartPosition(position);
            // Filtering to "ALL_QUES" restores the full list after a mistakes-only view.
            scrollToQuestion("ALL_QUES", position);
        }

        @Override
        public boolean isBottomVisible() {
            return true;
        }

        @Override
        public int getCmd() {
            return cmd;
        }

        @Override
        public boolean isShowTopDesc() {
            return true;
        }

        @Override
        public ArrayList<String> getWrongIds() {
            return wrongIds;
        }

        @Override
        public ArrayList<String> getAllIds() {
            return questionIds;
        }

        @Override
        public void onShow() {
        }

        @Override
        public void startMistakeAnalysis() {
            // Mistakes-only view starts at its first page.
            close();
            scrollToQuestion("MIS_QUES", 0);
        }

        @Override
        public void startAllAnalysis() {
            close();
            scrollToQuestion("ALL_QUES", 0);
        }

        @Override
        public void goBack() {
            finish();
        }

        @Override
        public ExamResultBean getResult() {
            // Computes the result each time the card asks. That also refills wrongIds before
            // getWrongIds is read, and the first call may send the task report.
            return computeExamResult(paper, questionIds, answers);
        }

        @Override
        public AnswerItemView.ItemProvider getItemProvider(int location) {
            return getItemState(location);
        }

        @Override
        public QuestionItem[] getItems() {
            // The same cached item array serves both answer cards.
            return getAnswerCards();
        }

        @Override
        public boolean close() {
            hideFragment(SolutionAnswerCardFragment.class);
            return true;
        }
    };

    /**
     * 做题界面答题卡listener
     */
    AnswerCardFragment.AnswerCardHost answerSheetListener = new AnswerCardFragment.AnswerCardHost() {

        @Override
        public void onItemClick(int position) {
            // Closes the sheet first so the pager is visible when the page changes.
            close();
            viewPager.setCurrentItem(position);
        }

        @Override
        public int getDoneCount() {
            return answers.size();
        }

        @Override
        public int getUndoneCount() {
            // Counts answered questions against the total, e.g. 50 questions with 12 answers leave
            // 38.
            return questionIds.size() - answers.size();
        }

        @Override
        public void onSubmit() {
            // The sheet is removed before the submit flow opens its own dialogs.
            close();
            submitPaperFlow();
        }

        @Override
        public void onShow() {
        }

        @Override
        public boolean close() {
            // Removes the sheet rather than hiding it, so showAnswerSheetFragment creates a new
            // one next time.
            showFragment(AnswerCardFragment.class);
            return true;
        }

        @Override
        public QuestionItem[] getQuestionItems() {
            return getAnswerCards();
        }

        @Override
        public AnswerItemView.ItemProvider getItemProvider(int location) {
            return getAnswerItemView(location);
        }
    };

    /**
     * 无网络时交卷的提示
     */
    public void showNoNetworkSubmit() {
        // Nothing is submitted on either button. 退出 finishes whether or not answers exist, and
        // onDestroy then caches them for pausable modes because submitted is still false.
        new AlertDialog.Builder(ActivityUtil.getThemedContext(mContext))
                .setMessage(R.string.exam_submit_paper_no_net)
                .setCancelable(false)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (answers == null || answers.size() == 0) {
                            finish();
                        } else {
                            dialog.cancel();
                            finish();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                }).create().show();
    }

    /**
     * 设置答题模式
     *
     * @param mode
     */
    private void setMode(int mode) {
        // Only the step from 256 to 257 stops the clock and switches the bar. Any other value is
        // stored with no side effect.
        if (this.mode == 256
                && mode == 257) {
            doQuestionBar.stopTimer();
            doQuestionBar.setDoQuestionMode(false);
            mode = 257;
        }
        this.mode = mode;
        if (paper != null) {
        }
    }

    /**
     * 考试信息
     *
     * @return
     */
    private ExamResultBean buildExamResultBean() {
        // Reads the live questionIds and answers, so the result reflects everything saved up to
        // this call.
        return computeExamResult(paper, questionIds, answers);
    }

    /**
     * 计算考试结果
     *
     * @param paper
     * @return
     */
    private synchronized ExamResultBean computeExamResult(ExamPaper paper,
                                             ArrayList<String> ids, HashMap<String, QuestionAnswer> results) {
        // synchronized because runSaveTask calls this on a worker thread while the solution card
        // can call it on the main thread; both clear and refill rightIds, wrongIds, totalScore and
        // taskReported.
        ExamResultBean resultBean = new ExamResultBean();
        if (paper != null) {
            resultBean.setPaperViewId(paper.getPaperViewId());
            resultBean.setPaperName(paper.getPaperName());
            resultBean.setTotalScore(paper.getTotalScore());
        } else {
            // Without a paper, the score total is the sum built while the questions loaded.
            resultBean.setTotalScore("" + totalScore);
        }
        resultBean.setQuestionCount(ids.size());
        resultBean.setDoneCount(results.size());
        int wrongCount = 0;
        int rightCount = 0;
        int realDoCount = 0;// 真实答的条数
        float score = 0;
        rightIds.clear();
        wrongIds.clear();
        // cmd 1 rebuilds totalScore from the database on each call, so repeated calls do not add
        // up.
        if (cmd == 1) totalScore = 0;
        for (String questionId : ids) {
            if (cmd == 1) {
                // 计算课后题的总分
                totalScore += ExamDbService.getQuestionScore(
                        questionId);
            }
            QuestionAnswer answer = results.get(questionId);
            if (answer != null) {
                // Only states 1 and -1 count. Any other state, including pending judgement, counts
                // as done but neither right nor wrong, and only right answers add their score.
                if (answer.getResultState() == 1) {
                    rightCount++;
                    score += answer.getScore();
                    realDoCount++;
                    rightIds.add(questionId);
                } else if (answer.getResultState() == -1) {
                    wrongCount++;
                    realDoCount++;
                    wrongIds.add(questionId);
                }
            }
        }
        resultBean.setRightCount(rightCount);
        resultBean.setWrongCount(wrongCount);
        resultBean.setScore(score);
        // Percentage with two decimals, e.g. 3 right of 7 gives 3*100.0/7 = 42.857, times 100 =
        // 4285.7, rounded 4286, divided by 100 gives 42.86.
        if (rightCount > 0) {
            double averageScore = (int) Math.round(rightCount * 100.0
                    / ids.size() * 100.0) / 100.0;
            resultBean.setAccuracy(averageScore);
        } else {
            resultBean.setAccuracy(0.0);
        }
        // cmd 1 takes the spend time from the "totalTime" extra; other modes read it from the
        // bar's clock.
        if (cmd == 1) {
            resultBean.setSpendTime(getIntent().getIntExtra("totalTime", 0));
            resultBean.setTotalScore("" + totalScore);
        } else {
            resultBean.setSpendTime((int) doQuestionBar.getSpendTime());
        }

        try {
            // Reports once per activity: the flag is set before reporting, so later calls never
            // report again, even if the report throws.
            if (!taskReported && resultBean != null) {
                taskReported = true;
                int lessonNum = resultBean.getRightCount();
                int practicedone = lessonNum
                        + resultBean.getWrongCount();

                // 上报做题任务数量
                if (AppPreferences.isLogin()) {
                    if (AppPreferences.isBuyCourse()) {
                        ContactInfo info = TaskDoExerciseDao.getTaskDoExerciseNum(AppPreferences.getUid(), "ztlj_ygk");
                        if (info != null) {
                            if ("1".equals(info.getFreeFlag())) {
                                String count = info.getCount();
                                if (count != null) {
                                    int taskCountSum = practicedone
                                            + Integer.parseInt(count);
                                    saveTaskData(AppPreferences.isBuyCourse() ? 1 : 0, 2,
                                            "ztlj_ygk", taskCountSum);
                                }

                            }
                        } else {
                            saveTaskData(AppPreferences.isBuyCourse() ? 1 : 0, 2,
                                    "ztlj_ygk", practicedone);
                        }

                    } else {
                        ContactInfo info = TaskDoExerciseDao.getTaskDoExerciseNum(AppPreferences.getUid(), "ztlj_wgk");
                        if (info != null) {
                            if ("0".equals(info.getFreeFlag())) {
                                String count = info.getCount();
                                if (count != null) {
                                    int taskCountSum = practicedone
                                            + Integer.parseInt(count);
                                    saveTaskData(AppPreferences.isBuyCourse() ? 1 : 0, 2,
                                            "ztlj_wgk", taskCountSum);
                                }
                            }
                        } else {
                            saveTaskData(AppPreferences.isBuyCourse() ? 1 : 0, 2,
                                    "ztlj_wgk", practicedone);
                        }
                    }
                }


            }
        } catch (Exception e) {
            // A failure in the report, such as a non-numeric stored count, is only printed, and
            // the result is still returned.
            e.printStackTrace();
        }


        return resultBean;
    }

    /**
     * 滚动到对应的position
     *
     * @param position 所在提问的列表位置
     */
    private void scrollToQuestion(String filterId, final int position) {
        prepareErrorStore(cmd);
        if (filterId == null) return;
        // A new filter re-filters the pager. The filter is remembered only in review mode, and a
        // repeat of the remembered filter just moves the page.
        if (StringUtil.isEmpty(currentFilter) || !filterId.equals(currentFilter)) {
            if (TextUtils.isEmpty(filterId)) return;
            if (mode == 257) currentFilter = filterId;
            viewPager.filter(filterId, new Filter.FilterListener() {

                @Override
                public void onFilterComplete(int count) {
                    // Selecting the page already shown fires no onPageSelected, so the strip is
                    // refreshed directly.
                    if (position == currentPosition()) {
                        onQuestionSelected(position);
                    }
                    viewPager.setCurrentItem(position);
                }
            });
        } else {
            if (position != currentPosition())
                viewPager.setCurrentItem(position);
        }
    }

    /**
     * 返回当前的fragment
     *
     * @return
     */
    private QuestionFragment currentFragment() {
        // Returns null before the adapter exists or when the adapter holds no fragment for the
        // current position.
        return adapter == null ? null : (QuestionFragment) adapter.getFragment(currentPosition());
    }

    private String currentQuestionId() {
        // Needs the adapter to exist; unlike currentFragment it has no null check.
        return adapter.getQuestionId(currentPosition());
    }

    private ExamQuestion currentQuestion() {
        return adapter.getQuestion(currentPosition());
    }

    private int currentPosition() {
        // The pager's current item is the only position kept; no separate index field is stored.
        return viewPager.getCurrentItem();
    }

    /**
     * 返回指定位置题目的科目id
     *
     * @param position
     * @return
     */
    private String getSubjectIdAt(int position) {
        // Casts the page fragment, so the fragment at that position must exist.
        return ((QuestionFragment) adapter.getFragment(position))
                .getQuestion().getSubjectId();
    }

    /**
     * 显示休息提示，关闭后继续计时
     */
    private void showRestDialog() {
        // The dialog can only be closed through its confirm button, since outside touches and back
        // are disabled.
        final ConfirmDialog dialog = new ConfirmDialog(mContext);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // The clock resumes on any dismissal of this dialog.
                doQuestionBar.resumeTimer();
            }
        });
        dialog.setTitleText("休息一下");
        dialog.showTitle();
        // Counts from the adapter's ids, e.g. 20 questions with 5 answered read 共20道题，剩15道未做.
        dialog.setMessage("共" + adapter.getQuestionIds().size() + "道题，剩"
                + (adapter.getQuestionIds().size() - (answers != null ? answers.size() : 0)) + "道未做");
        dialog.getViews().confirmButton.setText("继续做题");
        dialog.getViews().cancelButton.setVisibility(View.GONE);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 显示答题卡
     */
    private void showAnswerSheetFragment() {

        // Added only when no sheet with this tag exists, so repeated clicks do not stack sheets.
        if (getSupportFragmentManager().findFragmentByTag(AnswerCardFragment.class
                .getSimpleName()) == null) {
            AnswerCardFragment answerSheetFragment = new AnswerCardFragment();
            answerSheetListener
                    .attach(answerSheetFragment);
            FragmentTransaction trans = getSupportFragmentManager()
                    .beginTransaction();
            trans.setCustomAnimations(R.anim.in_from_right,
                    R.anim.out_to_right);
            trans.add(R.id.question_root, answerSheetFragment,
                    AnswerCardFragment.class.getSimpleName());
            if (!isFinishing()) trans.commitAllowingStateLoss();
        }
    }

    /**
     * 显示查看解析的答题卡
     */
    private void showAnswerCardFragment() {
        // Created and added once, then shown again on later calls, since closing only hides it.
        SolutionAnswerCardFragment answerCardFragment = (SolutionAnswerCardFragment) getSupportFragmentManager()
                .findFragmentByTag(SolutionAnswerCardFragment.class.getSimpleName());
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        if (answerCardFragment == null) {
            answerCardFragment = new SolutionAnswerCardFragment();
            answerCardListener.attach(answerCardFragment);
            trans.setCustomAnimations(R.anim.in_from_right,
                    R.anim.out_to_right);
            trans.add(R.id.question_root, answerCardFragment,
                    SolutionAnswerCardFragment.class
                            .getSimpleName());
        } else {
            trans.setCustomAnimations(R.anim.in_from_right,
                    R.anim.out_to_right);
            trans.show(answerCardFragment);
        }
        if (!isFinishing()) trans.commitAllowingStateLoss();
    }

    private void hideFragment(Class fragment) {
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        // Only the exit animation is set, since this transaction only hides a fragment.
        trans.setCustomAnimations(0, R.anim.out_to_right, 0, 0);
        trans.hide(getSupportFragmentManager().findFragmentByTag(
                fragment.getSimpleName()));
        if (!isFinishing()) trans.commitAllowingStateLoss();
    }

    private void showFragment(Class fragment) {
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        trans.setCustomAnimations(0, R.anim.out_to_right, 0, 0);
        // Removes the tagged fragment; there must be one with that tag when this runs.
        trans.remove(getSupportFragmentManager().findFragmentByTag(
                fragment.getSimpleName()));
        if (!isFinishing()) trans.commitAllowingStateLoss();
    }

    private QuestionItem[] getAnswerCards() {
        // UI显示的卡片对象(所有做的)
        if (questionItems == null) {
            // cmd 0, 1, 3 and 4 build the items from chapterMap alone; other modes also pass
            // questionMap.
            if (cmd == 0
                    || cmd == 3
                    || cmd == 4
                    || cmd == 1) {
                questionItems = ExamDataUtils.buildQuestionItems(chapterMap, null);
            } else {
                questionItems = ExamDataUtils.buildQuestionItems(chapterMap, questionMap);
            }
        }
        return questionItems;
    }

    /**
     * 答题卡的状态，answerSheet 填色状态
     *
     * @param location
     * @return
     */
    private AnswerItemView.ItemStateView getAnswerItemView(int location) {
        // Sized to questionIds on first use; later changes to the id list do not resize it.
        if (itemStateViews == null) {
            initAnswerItemViews();
        }
        QuestionAnswer answer = answers.get(questionIds.get(location));
        if (answer == null || StringUtil.isEmpty(answer.getUserAnswer())) {
            // State 0 for no answer or an empty answer string, 1 for any non-empty answer.
            itemStateViews[location].setAnswerState(0);
        } else {
            itemStateViews[location].setAnswerState(1);
        }
        return itemStateViews[location];
    }

    /**
     * 初始化 answerItem
     */
    private void initAnswerItemViews() {
        int len = questionIds.size();
        itemStateViews = new AnswerItemView.ItemStateView[len];
        for (int i = 0; i < len; i++) {
            AnswerItemView.ItemStateView stateView = new AnswerItemView.ItemStateView(
                    chapterMap.get(questionIds.get(i)));
            itemStateViews[i] = stateView;
        }
    }

    /**
     * 答题卡的状态
     *
     * @return
     */
    private AnswerItemView.ItemStyleView getItemState(int location) {
        if (itemStyleViews == null) {
            initAnswerItemStates();
        }
        QuestionAnswer answer = answers.get(questionIds.get(location));
        if (answer == null || StringUtil.isEmpty(answer.getUserAnswer())) {
            // Unanswered items get result state 2; answered ones copy their answer's state, e.g. 1
            // or -1.
            itemStyleViews[location].setResultState(2);
        } else {
            itemStyleViews[location].setResultState(answer.getResultState());
        }
        return itemStyleViews[location];
    }

    /**
     * 初始化答题卡
     */
    private void initAnswerItemStates() {
        int len = questionIds.size();
        itemStyleViews = new AnswerItemView.ItemStyleView[len];
        for (int i = 0; i < len; i++) {
            AnswerItemView.ItemStyleView styleView = new AnswerItemView.ItemStyleView(
                    chapterMap.get(questionIds.get(i)));
            itemStyleViews[i] = styleView;
        }
    }

    /**
     * 返回答题卡是否在显示中
     *
     * @return
     */
    private boolean isAnswerSheetVisible() {
        // Visible only when the tagged fragment exists and is not hidden.
        AnswerCardFragment fragment = ((AnswerCardFragment) getSupportFragmentManager().findFragmentByTag(AnswerCardFragment.class
                .getSimpleName()));
        return fragment != null && fragment.isVisible();
    }

    private boolean isAnswerCardVisible() {
        SolutionAnswerCardFragment fragment = (SolutionAnswerCardFragment) getSupportFragmentManager().findFragmentByTag(SolutionAnswerCardFragment.class
                .getSimpleName());
        return fragment != null && fragment.isVisible();
    }

    @Override
    public void buildDataCallBack(DataResult<S> result) {
        // Only the paper-questions reply is handled. The cast expects every request sent with this
        // callback to use ExamRequestType.
        ExamRequestType type = (ExamRequestType) result.getRequestType();
        switch (type) {
            case PAPERQUESTIONALLINFOS:
                // Code 0 with success stores the fetch time and reloads from the database. Code 0
                // without success sends 12, so handler shows what is already loaded. Any other
                // code is ignored.
                if (result.getCode().intValue() == 0) {
                    if (result.isSuccess()) {
                        AppExitUtil.updateTime(ExamUrlUtil.getPaperQuestionsUrl() + paper.getPaperViewId() + center.getCenterId());
                        loadQuestions();
                        break;
                    }
                    handler.sendEmptyMessage(12);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Ends the screen at once while loadingLayout is set.
        if (loadingLayout != null) {
            finish();
        } else if (cmd == 1 || isErrorStoreMode()) {
            // 查看解析页面
            if (isAnswerCardVisible()) {
                answerCardListener.close();
            } else {
                saveCollectedAndFinish();
            }
        } else if (mode == 256) {
            // 答题卡可见，点击返回隐藏
            if (isAnswerSheetVisible()) {
                // While answering, back closes the sheet first and asks before leaving.
                answerSheetListener.close();
            } else {
                confirmExit();
            }
        } else {
            // 答题卡可见，点击返回关闭界面
            if (isAnswerCardVisible()) {
                // After submission, back leaves when the solution card is up and reopens the card
                // otherwise.
                saveExamResultAndFinish();
                finish();
            } else {
                showAnswerCardFragment();
            }
        }
    }

    /**
     * 确认退出,提示保存答案
     */
    private void confirmExit() {
        String tip = "您是否要退出做题?";
        String rightActionName = "确定";
        // Pausable modes word the dialog as stopping and rely on onDestroy to cache the answers.
        if (ExamModeUtil.isPausable(cmd)) {
            tip = "您是否要停止做题?";
            rightActionName = "暂停做题";
        }
        final ConfirmDialog dialog = new ConfirmDialog(mContext);
        dialog.show();
        dialog.setTitleText("提示");
        dialog.showTitle();
        dialog.setMessage(tip);
        dialog.getViews().confirmButton.setText(rightActionName);
        dialog.getViews().cancelButton.setText("取消");
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Member-question modes try to set a result for the caller before finishing.
                if (ExamModeUtil.isMemberQuestionMode(cmd)) {
                    saveExamResultAndFinish();
                    finish();
                } else {
                    // Pulls in a typed subjective answer first so onDestroy caches it with the
                    // rest.
                    saveCurrentAnswer();
                    //有可能作答一个都没有
                    if (answers == null || answers.size() == 0) {
                        finish();
                    } else {
                        finish();
                        dialog.dismiss();
                    }


                }

            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 保存未完成的考试结果
     */
    private void saveUnfinishedResult() {
        // Snapshots the answers, the current page and the clock's spend time; showQuestions reads
        // them back into startFrom and setCurrentItem on the next visit.
        CachedExamPaper tempPaper = new CachedExamPaper();
        tempPaper.setCmd(cmd);
        tempPaper.setTotalCount(questionIds.size());
        tempPaper.setAnswers(answers);
        tempPaper.setCurrentIndex(currentPosition());
        int spendTime = (int) doQuestionBar.getSpendTime();
        tempPaper.setSpendTime(spendTime);
        tempPaper.setSaveTime(new Date());
        // 已经完成题目的数量
        tempPaper.setDoneCount(answers.size());
        // 保存数据
        ExamUtils.saveCache(mContext, center, paper,
                tempPaper, subject);
    }

    /**
     * 提交试卷
     */
    private void submitPaperFlow() {
        // 保存当前答案
        saveCurrentAnswer();
        // 做试卷
        if (ExamModeUtil.isPaperMode(cmd)) {
            // Papers with a positive submit limit check the server count online and show the
            // no-network dialog offline. Without a limit the confirm dialog opens directly.
            if (paper.getSubmitLimit() > 0) {
                if (NetworkUtil.isNetworkAvailable(mContext)) {
                    submitPaperRequest(mContext);
                } else {
                    showNoNetworkSubmit();
                }
            } else {
                showSubmitConfirm();
            }
            // 本地的试卷
        } else if (ExamModeUtil.isMemberQuestionMode(cmd) || cmd == 9 || cmd == 10) {
            // Member-question lists, cmd 9 and cmd 10 confirm without a server check. Other cmd
            // values do nothing here.
            showSubmitConfirm();
        }
    }

    /**
     * 提交试卷,判断次数限制
     *
     * @param context 当前context
     */
    private void submitPaperRequest(final Context context) {
        // 提交操作
        ProgressDialogUtil.show(context, "加载中...");
        // The reply's first element is read as the number of earlier submissions, and an empty
        // list counts as 0. Count 3 with limit 3 blocks submission; count 2 opens the confirm
        // dialog.
        ExamRequest examPaperSubmitRequest = new ExamRequest<>(
                ExamRequestType.PAPER_SUBMIT, new DataCallback<S>() {
            @Override
            public void buildDataCallBack(DataResult<S> result) {
                ProgressDialogUtil.dismiss(context);
                List<S> list = result.getResult();
                int count = 0;
                if (list.size() > 0) {
                    count = ((Integer) list.get(0)).intValue();
                }
                if (count >= paper.getSubmitLimit()) {
                    showOverSubmitLimit();
                } else {
                    showSubmitConfirm();
                }
            }
        });
        examPaperSubmitRequest.getParams().put("paperViewID", paper.getPaperViewId());
        examPaperSubmitRequest.execute();
    }

    /**
     * 过多提交
     */
    private void showOverSubmitLimit() {
        ToastUtil.showToast(mContext, "当前试卷已经超过了提交次数");
    }

    /**
     * 交卷确认
     */
    public void showSubmitConfirm() {
        // With no answers at all, only a toast shows and nothing is saved.
        if (answers.size() == 0) {
            ToastUtil.showToast(mContext, R.string.exam_not_do_question);
        } else {
            final ConfirmDialog dialog = new ConfirmDialog(mContext);
            dialog.show();
            dialog.setTitleText("提示");
            dialog.showTitle();
            dialog.setMessage("交卷后对试卷判分，是否交卷？");
            dialog.getViews().confirmButton.setText("确定");
            dialog.getViews().cancelButton.setText("取消");
            dialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    progressDialog = ActivityUtil.showProgress(mContext, progressDialog,
                            getString(R.string.exam_result_loading));
                    // Set before saving starts, so onDestroy writes no unfinished cache from here
                    // on.
                    submitted = true;
                    runSaveTask();
                    // The solution card opens and review mode starts while runSaveTask is still
                    // running on its worker thread.
                    showAnswerCardFragment();
                    switchToReviewMode();
                    // 清除试卷记录
                    ExamUtils.clearCache(mContext, paper, center,
                            subject);
                    ActivityUtil.dismissProgress(progressDialog);
                    dialog.dismiss();
                }

            });
            dialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * 切换为查看解析模式
     */
    private void switchToReviewMode() {
        // Unlike setMode, this sets 257 whatever the current mode is.
        doQuestionBar.stopTimer();
        mode = 257;
        doQuestionBar.setDoQuestionMode(false);
    }

    /**
     * 保存记录,在子线程中做
     */
    private void runSaveTask() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Paper modes save with a freshly computed result bean, cmd 9 also saves
                // per-question times, and cmd 10 saves the point test. Member-question modes save
                // nothing here.
                if (ExamModeUtil.isPaperMode(cmd)) {
                    ExamSaveUtils.savePaperResult(paper, center, cmd, answers,
                            buildExamResultBean());
                } else if (cmd == 9) {
                    ExamSaveUtils.saveCustomExamResult(ModelApplication.context, questionMap, answers, questionTimes,
                            AppPreferences.getCourseId());
                } else if (cmd == 10)
                    ExamSaveUtils.savePointTestResult(ModelApplication.context, pointTest, questionMap,
                            answers);

            }
        }).start();
    }

    private void confirmDeleteError(final Context context, final ExamQuestion question) {
        final ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.show();
        dialog.setTitleText("提示");
        dialog.setMessage("是否删除该道错题?");
        dialog.getViews().confirmButton.setText("确定");
        dialog.getViews().cancelButton.setText("取消");
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is kept so the action stays hidden and saveCollectedAndFinish can
                // batch-delete on exit. QuestionManager is also told at once.
                deletedErrorIds.add(question.getQuestionId());
                QuestionManager.getInstance(DoQuestionActivity.this.mContext).removeErrorQuestion(question.getQuestionId());
                dialog.dismiss();
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void confirmCollect(final Context context, final ExamQuestion question) {
        final ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.show();
        dialog.setTitleText("提示");
        dialog.setMessage("取消该题目收藏?");
        dialog.getViews().confirmButton.setText("确定");
        dialog.getViews().cancelButton.setText("取消");
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The question is kept in memory before the favorite is removed, so findQuestion
                // can still return it for its page.
                if (canceledFavorites == null) {
                    canceledFavorites = new HashMap<>();

                }
                canceledFavorites.put(question.getQuestionId(), question);
                // Passes true where toggleCollect passes the strip's current collected state. The
                // action hides only when the sync reports success.
                boolean isFavorite = ExamUtils
                        .syncQuestion(true,
                                question.getQuestionId(),
                                question.getSubjectId());
                //收藏本地设置成功
                if (isFavorite) {
                    currentQuestionBar.setTvActionVisibility(false);
                }
                dialog.dismiss();
            }

        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    private void saveCollectedAndFinish() {
        // Review mode deletes all errors removed in this session in one batch and announces the
        // change.
        if (isErrorStoreReview()) {
            progressDialog = ActivityUtil.showProgress(mContext, progressDialog, "数据处理中...");
            if (!ListUtil.isEmpty(deletedErrorIds)) {
                //复习过程中删除了错题(一次性处理)
                MemberQuestionDao.getInstance().deleteErrorBatch(deletedErrorIds, AppPreferences.getUid());
                ActivityUtil.dismissProgress(progressDialog);
                EventBus.getDefault().post(new Object(), "error_store_ques_changed");
            }
        } else if (isErrorStoreRedo()) {
            progressDialog = ActivityUtil.showProgress(mContext, progressDialog, "数据处理中...");
            // Redo mode announces a change when any favorite was cancelled; the removals
            // themselves already went through syncQuestion.
            if (canceledFavorites != null && canceledFavorites.size() > 0) {
                //做题过程中取消了收藏
                ActivityUtil.dismissProgress(progressDialog);
                EventBus.getDefault().post(new Object(), "error_store_ques_changed");
            }
        }
        // The progress dialog is dismissed on every path before finishing.
        if (progressDialog != null) ActivityUtil.dismissProgress(progressDialog);
        finish();
    }

    /**
     * 上报做题任务数据，失败或无网络时本地保存
     *
     * @param isFree
     * @param taskFlag
     * @param tag
     * @param count
     */
    private void saveTaskData(int isFree, int taskFlag, final String tag, final int count) {
        // Sent online with isFree, taskFlag, taskType "2" and the count; offline the count is
        // stored for a later report.
        if (NetworkUtil.isNetworkAvailable(this)) {
            RequestParams params = ApiType.SAVE_DO_TASK_DATA;
            params.addParam("isFree", String.valueOf(isFree));
            params.addParam("taskFlag", String.valueOf(taskFlag));
            params.addParam("taskType", String.valueOf("2"));
            params.addParam("count", String.valueOf(count));
            new ApiUrlConfig();
            String reqAddres = ApiUrlConfig.getInstance().getUrl(params);
            new ApiUrlConfig();
            Map<String, String> parasMap = ApiUrlConfig.getInstance().getParams(params);
            ModifyLoggedRequest request = new ModifyLoggedRequest(reqAddres, parasMap);
            request.setCallback(new StringListener<String>() {
                @Override
                public void onSuccess(String result) {
                    // A successful report removes the stored count for the tag, so the next
                    // computeExamResult sends only fresh numbers.
                    if (tag != null) {
                        LogUtil.log(">>>>接口成功 清楚存储的信息" + tag);
                        TaskDoExerciseDao.deleteTaskDoExerciseNum(tag);
                    }
                }

                @Override
                public void onError(String error) {
                    // The stored count is the total just sent, which already includes any earlier
                    // stored count.
                    LogUtil.log(">>>>接口失败 存储信息" + tag);
                    TaskDoExerciseDao.saveTaskDoExerciseNum(AppPreferences.getUid(), tag, "2",
                            AppPreferences.isBuyCourse() ? "1" : "0", String.valueOf(count));
                }
            });
            request.execute();
        } else {
            // Stored with the uid, the tag, task type "2" and the bought flag, so
            // computeExamResult can add it the next time it reports.
            LogUtil.log(">>>>无网络 存储信息" + tag);
            TaskDoExerciseDao.saveTaskDoExerciseNum(AppPreferences.getUid(), tag, "2",
                    AppPreferences.isBuyCourse() ? "1" : "0", String.valueOf(count));
        }

    }

}

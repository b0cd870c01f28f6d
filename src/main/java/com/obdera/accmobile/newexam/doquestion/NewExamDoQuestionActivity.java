/*
 * Runs one question-practice session in a ViewPager. A load path chosen from the intent's cmd and
 * the network state fetches a paper, either from a server request or from the local paper cache,
 * and each successful path ends in setupQuestions, which builds the ID list and lookup maps and
 * binds the pager adapter. Question pages report answers and visibility through
 * questionFragmentCallback, which fills userAnswers, answeredIds and the per-question time maps
 * that the answer cards, submit code and exit code read. Submitting turns those answers into a
 * NewExamResultBean, posts it with Volley or stores it offline, then switches to MODE_SOLVE and
 * shows the solution card. Leaving before submitting can store a resume record under questionTag,
 * and a later session with isGoing or cmd 22 reads that record back before its questions load.
 */
package com.obdera.accmobile.newexam.doquestion;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Filter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.misc.LogUtil;
import com.obdera.accmobile.app.misc.LoginDialogHelper;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.app.ui.widget.ErrorView;
import com.obdera.accmobile.app.ui.widget.LoadingLayout;
import com.obdera.accmobile.ebook.common.AppUtil;
import com.obdera.framework.crypto.HashUtil;
import com.obdera.accmobile.faq.activities.FaqAboutActivity;
import com.obdera.accmobile.faq.entity.FaqInfo;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.newexam.jsonparse.FavoriteSaver;
import com.obdera.accmobile.newexam.jsonparse.QuestionJsonParser;
import com.obdera.accmobile.newexam.api.request.ApiRequestBuilder;
import com.obdera.accmobile.newexam.api.ExamRequestType;
import com.obdera.accmobile.newexam.db.dao.ChapterPointRecorder;
import com.obdera.accmobile.newexam.db.dao.OfflineRecordStore;
import com.obdera.accmobile.newexam.db.dao.FavoriteApi;
import com.obdera.accmobile.newexam.db.dao.HighFrequencyPointRecorder;
import com.obdera.accmobile.newexam.db.dao.NewExamPaperApi;
import com.obdera.accmobile.newexam.db.dao.PaperCacheUtil;
import com.obdera.accmobile.newexam.data.record.PjRecordUtil;
import com.obdera.accmobile.newexam.data.store.UnDoneRecordStore;
import com.obdera.accmobile.newexam.db.dao.WrongQuestionRecorder;
import com.obdera.accmobile.newexam.doquestion.adapter.QuestionPagerAdapter;
import com.obdera.accmobile.newexam.doquestion.fragment.AnswerCardFragment;
import com.obdera.accmobile.newexam.doquestion.fragment.QuestionFragment;
import com.obdera.accmobile.newexam.doquestion.fragment.SolutionAnswerCardFragment;
import com.obdera.accmobile.newexam.doquestion.helper.ExamSignHelper;
import com.obdera.accmobile.newexam.doquestion.helper.ExamSkinHelper;
import com.obdera.accmobile.newexam.doquestion.helper.QuestionCollectHelper;
import com.obdera.accmobile.newexam.doquestion.helper.QuestionDataUtil;
import com.obdera.accmobile.newexam.doquestion.helper.QuestionRequest;
import com.obdera.accmobile.newexam.doquestion.helper.TipDialog;
import com.obdera.accmobile.newexam.entity.BoardIDBean;
import com.obdera.accmobile.newexam.entity.CommonBean;
import com.obdera.accmobile.newexam.entity.NewExamQuestionBean;
import com.obdera.accmobile.newexam.entity.NewExamResultBean;
import com.obdera.accmobile.newexam.entity.RecordUnDoneBean;
import com.obdera.accmobile.newexam.entity.SelfExamBean;
import com.obdera.accmobile.newexam.entity.doquesiton.QuesPart;
import com.obdera.accmobile.newexam.entity.doquesiton.QuestionArray;
import com.obdera.accmobile.newexam.entity.doquesiton.RecordHistoryBean;
import com.obdera.accmobile.newexam.entity.doquesiton.UserAnswer;
import com.obdera.accmobile.newexam.ui.evaluate_and_oraise.StudentEvaluateActivity;
import com.obdera.accmobile.newexam.ui.recommend.RecommendPopup;
import com.obdera.accmobile.newexam.utils.ExamTimeDialog;
import com.obdera.accmobile.newexam.utils.ScreenUtils;
import com.obdera.accmobile.exam.newexam.widget.FilterableViewPager;
import com.obdera.accmobile.newexam.view.ToolPopupWindow;
import com.obdera.accmobile.newexam.widget.answercard.AnswerItemView;
import com.obdera.accmobile.newexam.widget.bar.CurrentQuestionBar;
import com.obdera.accmobile.newexam.widget.bar.DoQuestionBar;
import com.obdera.accmobile.newexam.widget.bar.NewExamDoquesTitleView;
import com.obdera.accmobile.newexam.widget.question.CalculatorDialog;
import com.obdera.accmobile.personal.task.TaskDoExerciseDao;
import com.obdera.accmobile.personal.model.ContactInfo;
import com.obdera.accmobile.personal.net.api.ApiType;
import com.obdera.accmobile.personal.net.api.ApiUrlConfig;
import com.obdera.accmobile.personal.request.ModifyLoggedRequest;
import com.obdera.accmobile.personal.util.StringListener;
import com.obdera.accmobile.taxrule.utils.PopupUtils;
import com.obdera.accmobile.widget.skinloader.activity.SkinBaseFragmentActivity;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.activity.view.BaseErrorView;
import com.obdera.baseui.activity.view.BaseLoadingView;
import com.obdera.baseui.activity.view.BaseTitleBar;
import com.obdera.baseui.widget.ConfirmDialog;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.AppInfoUtil;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.DensityUtils;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The type parameter S is the element type of the DataCallback results. Each callback casts the
 * data list to the bean type it expects: NewExamQuestionBean for papers and BoardIDBean for the
 * Q&A board lookup.
 */
public class NewExamDoQuestionActivity<S> extends SkinBaseFragmentActivity {
    /** 做题模式 */
    private static final int MODE_EXAM = 256;
    /** 解析模式 */
    private static final int MODE_SOLVE = 257;
    /** 交卷前需要确认 */
    private static final int CONFIRM_SHOW = 1;
    /** 直接交卷 */
    private static final int NO_CONFIRM = 2;

    private RelativeLayout questionRoot;

    private DoQuestionBar doQuestionBar;
    private NewExamDoquesTitleView titleView;
    private CurrentQuestionBar currentQuestionBar;
    private FilterableViewPager viewPager;
    private QuestionPagerAdapter questionAdapter;
    /**
     * The pager's question order. It is built by setupQuestions through uniqueQuestionIds, and the
     * answer-card item arrays and getQuestionItem/getSolutionItem index into it by position. The
     * error-book and collect-book dialogs remove IDs from it and then rebind.
     */
    private ArrayList<String> questionIds;
    /**
     * Maps a question ID to its QuestionArray, which carries the part name, part index and child
     * index. It is grouped by question type when DoQuestionType.isGroupByType(cmd) is true,
     * otherwise it uses the paper's own parts. It drives the title bar, the parts and the card
     * items.
     */
    private HashMap<String, QuestionArray> questionArrayMap;
    private HashMap<String, NewExamQuestionBean.PaperShowBean.QuestionsBean> questionMap;
    /**
     * Holds the number of child questions under each parent, as counted by
     * QuestionDataUtil.countChildrenByParent. It is handed to pages through getChildCountMap.
     */
    private HashMap<String, Integer> childCountMap;
    private float paperTotalScore;
    /**
     * Starts in exam mode. findViews switches it to MODE_SOLVE for solution cmds, and
     * setReviewMode switches it after a submit or for cmd 15 and offline sessions. The adapter
     * reads it through questionAdapterCallback.getCurrentMode, so pages see a later switch without
     * a new adapter.
     */
    private int mode = MODE_EXAM;
    /**
     * 已答id列表
     */
    public ArrayList<String> answeredIds = new ArrayList<>();
    /**
     * Holds the most recent parsed response. Each load callback replaces it, and only element 0's
     * paperShow is used.
     */
    List<NewExamQuestionBean> questionBeans = new ArrayList<>();
    QuestionJsonParser parser = new QuestionJsonParser<>();
    /**
     * Both rightIds and wrongIds are appended to by buildResultBean, once for each question whose
     * UserAnswer result is correct or wrong, every time a result bean is built.
     */
    ArrayList<String> wrongIds = new ArrayList<>();
    ArrayList<String> rightIds = new ArrayList<>();
    /**
     * The full question bean list behind the pager. In paging mode, loadPageRange prepends to it
     * or appends to it, depending on the direction. buildResultBean writes each user's answer back
     * into these beans before they go into the result.
     */
    ArrayList<NewExamQuestionBean.PaperShowBean.QuestionsBean> paperQuestions = new ArrayList<>();
    /**
     * 智能推题提交后，翻页时展开解析
     */
    boolean showPushAnalysis = false;
    /**
     * 当前答题记录
     */
    private HashMap<String, UserAnswer> userAnswers = new HashMap<>();
    /**
     * 做题页面adapter的数据回调
     */
    public QuestionPagerAdapter.QuestionDataProvider questionAdapterCallback = new QuestionPagerAdapter.QuestionDataProvider() {
        @Override
        public HashMap<String, UserAnswer> getUserAnswers() {
            return userAnswers;
        }

        @Override
        public QuestionFragment.QuestionFragmentCallback getQuestionFragmentCallback() {
            return questionFragmentCallback;
        }

        @Override
        public int getCurrentMode() {
            return mode;
        }
    };
    /** 题目答题用时 */
    private HashMap<String, Integer> questionSpendTime = new HashMap<>();

    /** 题目开始作答的时间节点 */
    private HashMap<String, Integer> questionStartTime = new HashMap<>();

    /**
     * 是否已提交试卷
     */
    private boolean submitted = false;
    private ProgressDialog progressDialog;
    private ImageView questionIcon;
    private TextView copyrightView;
    /**
     * Read from the intent extra "cmd" with a default of 0. It selects the load path, the request
     * parameters, which bar controls show, what submitting saves and what back press does.
     */
    private int cmd = -1;
    private int typeFrom;
    private String courseID;
    private String eduSubjectID;
    private String paperViewID;
    private String quesCode;
    private String centerID = "";
    private String chapterID = "";
    private String pointID = "";
    private String pushID = "";
    /**
     * pointStr, questionTypes and questionNum come from the "self" SelfExamBean extra. buildParams
     * sends them only when cmd is 1.
     */
    private String pointStr;
    private String questionTypes;
    private String questionNum;
    private String serialID = "";
    private String title;
    /**
     * The paper's time as a string. For cmd 4, startPaperTimer parses it as minutes, and a missing
     * or non-numeric value means no countdown dialog and no timer.
     */
    private String paperTime;
    /**
     * The time already spent, as passed in the intent. buildResultBean uses it instead of the bar
     * clock when cmd is 15 or typeFrom is 22, and only when it is not empty.
     */
    private String spendTime;
    /**
     * Read at most once per session by loadRecordHistory. The cached record is deleted right after
     * it is read, so an exit without answers leaves nothing to resume.
     */
    private RecordHistoryBean recordHistory;
    private LoadingLayout loadingLayout;
    /**
     * 已做题但没提交的试卷
     */
    private boolean isGoing = false;
    private boolean isFree = false;
    /**
     * 离线参数
     */
    private boolean isOffLine = false;
    /**
     * When true, loadPageRange leaves pointID out of its request even for cmds that would send it.
     */
    private boolean isErrorOrStorePoint = false;

    /**
     * 接口参数
     */
    private String bizCode = "";
    private String bizID = "";
    private String paperName;
    /**
     * The key for the resume record in PaperCacheUtil. handleExit and saveRecordHistory rebuild it
     * first, because a load may have changed bizCode or bizID after init.
     */
    private String questionTag;
    private String recordTitle;
    private String recordSubTitle;

    /**
     * Declared as 1, but init replaces it with the "index" extra, which defaults to 0. findViews
     * treats it as a 0-based position within the paper.
     */
    private int questionIndex = 1;
    /**
     * 分页的起始index
     */
    private int pageStart = 1;
    /**
     * 分页的结尾的index
     */
    private int pageEnd = 25;
    /**
     * 分页的步长
     */
    private int pageSize = 25;
    /**
     * 是否是滑动到底部
     */
    private boolean scrolledToEnd = false;
    /**
     * 是否滑动到顶部
     */
    private boolean scrolledToStart = false;
    /**
     * viewpager是否滑动
     */
    private boolean isScrolling = false;
    /**
     * 判断是否可以拉取最后一页
     */
    private boolean canLoadNext = true;
    /**
     * 判断是否可以拉取第一页
     */
    private boolean canLoadPrevious = true;
    private BaseErrorView errorView;
    private FrameLayout errorContainer;
    /**
     * Holds the last request builder created by a load, the board lookup or the record-paper
     * request. onDestroy drops the reference.
     */
    private ApiRequestBuilder<S> request = null;

    /**
     * 获取试卷的回调
     */
    QuestionRequest.ResponseCallback paperCallback = new QuestionRequest.ResponseCallback() {
        @Override
        public void onSuccess(String result) {
            questionBeans = parser.parsePaperShowWithViewId(result, paperViewID);
            if (questionBeans != null && questionBeans.size() > 0) {
                // Runs before the emptiness check below, so favourites are saved even when the
                // paper turns out to have no questions.
                FavoriteSaver.saveFavorites(questionBeans.get(0));
                if (questionBeans.get(0) != null) {
                    if (questionBeans.get(0) != null && questionBeans.get(0).getPaperShow() != null) {
                        if (questionBeans.get(0).getPaperShow() != null) {
                            if (questionBeans.get(0).getPaperShow() != null) {
                                paperTime = questionBeans.get(0).getPaperShow().getPaperTime();
                            }
                        }

                    }
                }
            }
            // An absent list, paperShow or question list all show the no-data error without a
            // retry button. Only a request failure in onError offers a retry.
            if (questionBeans == null || questionBeans.size() <= 0
                    || questionBeans.get(0).getPaperShow() == null
                    || questionBeans.get(0).getPaperShow().getQuestions() == null
                    || questionBeans.get(0).getPaperShow().getQuestions().size() <= 0) {
                String message = getResources().getString(R.string.newexam_no_data_for_create_ques);
                showError(message, false);
            } else {
                // courseID is replaced only by a non-empty value, so the intent's course survives
                // a response without one.
                if (!StringUtil.isEmpty(questionBeans.get(0).getPaperShow().getCourseID())) {
                    courseID = questionBeans.get(0).getPaperShow().getCourseID();
                }
                bizID = questionBeans.get(0).getPaperShow().getBizID();
                bizCode = questionBeans.get(0).getPaperShow().getBizCode();
                paperName = questionBeans.get(0).getPaperShow().getPaperName();
                // This runs after bizID is taken from the response, and it passes eduSubjectID as
                // saveLocalPaper's first argument. That matches the eduSubjectID and bizID pair
                // that loadQuestions reads with getPaperByBizID.
                saveLocalPaper(eduSubjectID, bizID, result);

                if (questionBeans != null && questionBeans.size() > 0 && questionBeans.get(0).getPaperShow() != null) {
                    paperQuestions = (ArrayList<NewExamQuestionBean.PaperShowBean.QuestionsBean>) questionBeans.get(0).getPaperShow().getQuestions();

                    if (paperQuestions != null && paperQuestions.size() != 0) {
                        setupQuestions(paperQuestions);
                    } else {
                        String message = getResources().getString(R.string.newexam_no_data_for_create_ques);
                        showError(message, false);
                    }
                }
            }
        }

        @Override
        public void onError(String result) {
            String msg = getResources().getString(R.string.newexam_request_defeat);
            // A failed request shows the error with retry enabled, and retry runs updateUI again
            // from the start.
            showError(msg, true);
        }
    };

    /**
     * 底部View的回调接口
     */
    DoQuestionBar.DoQuestionBarCallback doQuestionBarCallback = new DoQuestionBar.DoQuestionBarCallback() {
        @Override
        public void onUpdatePerSecond(long second) {
        }

        @Override
        public void onBackClick() {
            NewExamDoQuestionActivity.this.onBackPressed();
        }

        @Override
        public void onSubmitClick(boolean fromNav) {
            // The bar's submit button goes through the confirm path. The unconfirmed path is used
            // only by the exit dialog's submit button.
            submitWithCheck(CONFIRM_SHOW);
        }

        @Override
        public void onTimeClockClick() {
            showRestDialog();
        }

        @Override
        public void onOpenCloseAnalysis() {
            toggleAnalysis(false);
        }

        @Override
        public void onShowMistakeRecord() {

        }

        @Override
        public void onAnswerCardClick() {
            showAnswerCard();
        }

        @Override
        public void onMoreClick() {
            showMorePopup(doQuestionBar);
        }
    };

    /**
     * 分页请求失败时还原分页区间
     */
    private void shiftPage(int source) {
        if (1 == source) {
            pageStart -= pageSize;
            pageEnd -= pageSize;
        } else if (2 == source) {
            pageStart += pageSize;
            pageEnd += pageSize;
        }

    }

    /**
     * 当前题目bar的回调接口
     */
    private CurrentQuestionBar.CurrentQuestionBarCallback currentBarCallback = new CurrentQuestionBar.CurrentQuestionBarCallback() {
        @Override
        public void onCollectClick() {
            toggleCollect();
        }

        @Override
        public void onAskClick() {
            // The Q&A jump needs the network and an eduSubjectID. It continues in queryBoardId,
            // which opens navigateToFaq once a board ID comes back.
            if (NetworkUtil.isNetworkAvailable(NewExamDoQuestionActivity.this)) {
                if (!StringUtil.isEmpty(eduSubjectID)) {
                    queryBoardId(eduSubjectID);
                } else {
                    ToastUtil.showToast(mContext, "跳转到答疑失败");
                }
            } else {
                ToastUtil.showToast(NewExamDoQuestionActivity.this, R.string.no_net);
            }
        }

        @Override
        public void onComment() {
            if (NetworkUtil.isNetworkAvailable(NewExamDoQuestionActivity.this) && currentQuestion() != null) {
                Intent intent = new Intent(NewExamDoQuestionActivity.this, StudentEvaluateActivity.class);
                intent.putExtra("questionID", currentQuestion().getQuestionID());
                startActivity(intent);
            } else {
                ToastUtil.showToast(NewExamDoQuestionActivity.this, R.string.no_net);
            }
        }

        @Override
        public void onActionClick() {
            // Acts only in error-book and collect-book cmds, and only when there is a current
            // question. Each branch opens a confirm dialog that removes the question from the list
            // when it succeeds.
            if (DoQuestionType.isErrorBook(cmd) && currentQuestion() != null) {
                confirmRemoveError(mContext, currentQuestion());
            } else if (DoQuestionType.isCollectBook(cmd) && currentQuestion() != null) {
                confirmCancelCollect(mContext, currentQuestion());
            }
        }

        @Override
        public void onPjClick() {
            showRecommendPopup();
        }

    };

    /**
     * 答题卡弹窗
     */
    AnswerCardFragment.PartAnswerCardSource answerCardCallback = new AnswerCardFragment.PartAnswerCardSource() {
        @Override
        public AnswerItemView.AnswerItemData getAnswerItem(int position) {
            return getQuestionItem(position);
        }

        @Override
        public int getUndoCount() {
            return questionIds.size() - userAnswers.size();
        }

        @Override
        public int getDoneCount() {
            return userAnswers.size();
        }

        @Override
        public void reloadData() {
        }

        @Override
        public boolean onCloseRequested() {
            // The fragment is removed rather than hidden, so showAnswerCardFragment builds a fresh
            // card the next time. Its tag check finds nothing after the removal.
            detachFragment(AnswerCardFragment.class);
            return true;
        }

        @Override
        public void onQuestionSelected(int position) {
            onCloseRequested();
            // The card is closed before the pager moves. onPageSelected then updates the bars for
            // the chosen question.
            viewPager.setCurrentItem(position);
        }

        @Override
        public QuesPart[] getParts() {
            return getQuesParts();
        }

        @Override
        public void onSubmit() {
            onCloseRequested();
            submitWithCheck(CONFIRM_SHOW);
        }
    };


    /**
     * 题目回调接口
     */
    public QuestionFragment.QuestionFragmentCallback questionFragmentCallback = new QuestionFragment.QuestionFragmentCallback() {
        // Keeps userAnswers and answeredIds in step. An answer that is not filled in drops the
        // question's entry from both. Otherwise the answer replaces any earlier one and the ID is
        // added once.
        @Override
        public void saveAnswer(UserAnswer answer, boolean autoJump) {
            // 答案判空处理
            if (!QuestionDataUtil.isAnswerComplete(answer)) {
                userAnswers.remove(answer.getQuestionId());
                answeredIds.remove(answer.getQuestionId());
            } else {
                userAnswers.put(answer.getQuestionId(), answer);
                if (!answeredIds.contains(answer.getQuestionId())) {
                    answeredIds.add(answer.getQuestionId());
                }
                // Passes the answer to the page fragment cached at the pager's current position.
                // This assumes the answering page is the current one.
                currentAnalysisFragment().updateSolutionAnswer(answer);
            }

            // 自动跳题
            if (autoJump) {
                goNextQuestion();
            }
        }

        @Override
        public void onQuestionVisible(String questionId) {
            // 记录开始作答的时间节点
            questionStartTime.put(questionId, (int) doQuestionBar.getClockNowTime());
        }

        @Override
        public void onQuestionHidden(String questionId) {
            // A missing start entry counts as 0, so the whole clock reading is added. The entry is
            // removed so that the next visit starts fresh.
            int childTime = questionStartTime.get(questionId) == null ? 0 : questionStartTime.get(questionId);
            questionStartTime.remove(questionId);

            // Measures the elapsed clock time for this visit and counts at least 1. A start of 40
            // hidden at 55 adds 15; showing and hiding within the same tick adds 1.
            int abs = (int) Math.abs(doQuestionBar.getClockNowTime() - childTime);
            if (abs == 0) {
                abs = 1;
            }
            int spentTime = questionSpendTime.get(questionId) == null ? 0 : questionSpendTime.get(questionId);
            // 累加题目用时
            if (abs + spentTime > 0) {
                questionSpendTime.put(questionId, abs + spentTime);
            }
        }

        @Override
        public HashMap<String, Integer> getChildCountMap() {
            return childCountMap;
        }

        @Override
        public NewExamQuestionBean.PaperShowBean.QuestionsBean getQuestion(String questionId) {
            return questionMap == null ? null : questionMap.get(questionId);
        }

        @Override
        public UserAnswer getUserAnswer(String questionId) {
            return userAnswers == null ? null : userAnswers.get(questionId);
        }

        @Override
        public QuestionArray getQuestionArray2(String ParentId) {
            // Resolves the QuestionArray for an ID through QuestionDataUtil, and returns null
            // before any paper has loaded.
            return questionArrayMap == null ? null : QuestionDataUtil.getQuestionArray(questionArrayMap, ParentId);
        }

        @Override
        public void onAnalysisClosed() {
            // When a page closes its solution, the adapter is asked to preload the pages next to
            // the current position.
            if (questionAdapter != null) {
                questionAdapter.preloadAdjacent(currentPosition());
            }
        }
    };

    @Override
    protected void setContentView() {
        // Reads cmd and typeFrom from the intent, each defaulting to 0, before the layout is set.
        cmd = getIntent().getIntExtra("cmd", 0);
        typeFrom = getIntent().getIntExtra("typefrom", 0);
        setContentView(R.layout.newexam_activity_do_question);
    }

    /**
     * 解析答题卡的回调接口
     */
    SolutionAnswerCardFragment.AnswerCardPresenter analysisCallback = new SolutionAnswerCardFragment.AnswerCardPresenter() {
        @Override
        public AnswerItemView.AnswerItemData getAnswerItem(int position) {
            return getSolutionItem(position);
        }

        @Override
        public void reloadData() {
        }

        @Override
        public boolean onCloseRequested() {
            hideFragment(SolutionAnswerCardFragment.class);
            return true;
        }

        @Override
        public void onQuestionSelected(int position) {
            onCloseRequested();
            // The adapter position is set before the "ALL_QUES" filter is applied. jumpToQuestion
            // then moves the pager to the same position once filtering completes.
            questionAdapter.setCurrentPosition(position);
            jumpToQuestion("ALL_QUES", position);
        }

        @Override
        public QuesPart[] getParts() {
            return getQuesParts();
        }

        @Override
        public void showErrorAnalysis() {
            onCloseRequested();
            // Filters the pager to "MIS_QUES" and starts at position 0 of the filtered list.
            jumpToQuestion("MIS_QUES", 0);
        }

        @Override
        public void showAllAnalysis() {
            onCloseRequested();
            jumpToQuestion("ALL_QUES", 0);
        }

        @Override
        public boolean isBottomLayoutVisible() {
            return true;
        }

        @Override
        public String getSerialId() {
            // Returns the serialID stored by setPaperTag from a successful submit reply, and null
            // before one.
            return getPaperTag();
        }

        @Override
        public NewExamResultBean getExamResult() {
            // Rebuilds the result each time it is asked for. Each call runs buildResultBean again,
            // which writes user answers into the beans and appends to rightIds and wrongIds.
            return buildResultBean(questionIds, userAnswers, paperQuestions);
        }

        @Override
        public int getCmd() {
            return cmd;
        }

        @Override
        public void onBackClick() {
            finish();
        }
    };
    ToolPopupWindow.ToolListener toolListener = new ToolPopupWindow.ToolListener() {
        // The preference is written and broadcast only when the chosen size differs from the
        // stored one.
        @Override
        public void onTextSizeSelected(int size) {
            // 改变字体
            if (size != AppPreferences2.getInstance().getTextSize()) {
                changeTextSize(size);
            }
        }

        @Override
        public void onCalculatorSelected() {
            // 弹出计算器
            CalculatorDialog dialog = new CalculatorDialog();
            dialog.show(getSupportFragmentManager(), "calculatorDialog");
        }
    };

    @Override
    protected void init() {
        // Reads every launch extra into fields. A "self" SelfExamBean, when present, supplies the
        // self-exam lists and overrides courseID.
        questionIndex = getIntent().getIntExtra("index", 0);

        courseID = getIntent().getStringExtra("courseID");
        eduSubjectID = getIntent().getStringExtra("eduSubjectID");
        centerID = getIntent().getStringExtra("centerID");
        chapterID = getIntent().getStringExtra("chapterID");
        pointID = getIntent().getStringExtra("pointID");
        paperViewID = getIntent().getStringExtra("paperViewID");
        quesCode = getIntent().getStringExtra("quesCode");
        isGoing = getIntent().getBooleanExtra("isGoing", false);
        isFree = getIntent().getBooleanExtra("isFree", false);
        isOffLine = getIntent().getBooleanExtra("isOffLine", false);
        isErrorOrStorePoint = getIntent().getBooleanExtra("isErrorOrStorePoint", false);
        bizID = getIntent().getStringExtra("bizID");
        serialID = getIntent().getStringExtra("serialID");
        pushID = getIntent().getStringExtra("pushID");
        bizCode = getIntent().getStringExtra("bizCode");
        recordTitle = getIntent().getStringExtra("recordTitle");
        recordSubTitle = getIntent().getStringExtra("recordSubTitle");
        title = getIntent().getStringExtra("title");
        spendTime = getIntent().getStringExtra("spendTime");

        SelfExamBean sebean = (SelfExamBean) getIntent().getSerializableExtra("self");
        if (sebean != null) {
            pointStr = sebean.getPointStr();
            questionTypes = sebean.getQuestionTypes();
            questionNum = sebean.getQuestionNum();
            courseID = sebean.getCourseID();
        }

        // Only a resumed session keeps the bizCode it was launched with. Every other session
        // derives it from cmd before questionTag is built from it.
        if (!isGoing) {
            bizCode = ExamSignHelper.getQuestionCode(cmd);
        }
        questionTag = ExamSignHelper.buildQuestionTag(cmd, bizCode, bizID, eduSubjectID, paperViewID);

    }

    @Override
    protected void findViews() {
        errorContainer = (FrameLayout) findViewById(R.id.rl_error_container);
        questionRoot = (RelativeLayout) findViewById(R.id.question_root);
        doQuestionBar = (DoQuestionBar) findViewById(R.id.do_question_bar);
        titleView = (NewExamDoquesTitleView) findViewById(R.id.do_ques_title_view);
        currentQuestionBar = (CurrentQuestionBar) findViewById(R.id.current_ques_bar);
        viewPager = (FilterableViewPager) findViewById(R.id.question_viewpager);

        doQuestionBar.setDoQuestionMode(true);
        doQuestionBar.setCanClickForBtn(true);
        questionIcon = (ImageView) questionRoot.findViewById(R.id.iv_question_icon);
        copyrightView = (TextView) questionRoot.findViewById(R.id.tv_copyright);
        if (cmd == 5 || 23 == cmd) {
            copyrightView.setVisibility(View.VISIBLE);
            copyrightView.setText("星河数据 提供");
        } else {
            copyrightView.setVisibility(View.GONE);
        }
        ExamSignHelper.setSignImage(cmd, questionIcon);
        // Solution cmds hide the bottom bar, use the title view with back and more buttons, stop
        // the timer and start in MODE_SOLVE. They also compute the paging window around
        // questionIndex.
        if (DoQuestionType.isSolutionMode(cmd)) {
            doQuestionBar.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
            if (titleView != null) {
                titleView.getLeftButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                titleView.setTitle("详情");
                titleView.getRightButton().setBackgroundResource(R.drawable.nav_btn_gd_n);
                RelativeLayout.LayoutParams layout_params = new RelativeLayout.LayoutParams(DensityUtils.dip2px(17), DensityUtils.dip2px(17));
                layout_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                titleView.getRightButton().setLayoutParams(layout_params);
                // Enlarges the touch area of the right title button, which is sized to 17dp square
                // just above.
                PopupUtils.expandTouchArea(titleView.getRightButton(), 20, 20, 25, 50);
                titleView.getRightButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMorePopup(titleView);
                    }
                });

            }
            doQuestionBar.stopTimer();
            mode = MODE_SOLVE;
            doQuestionBar.setDoQuestionMode(false);
            currentQuestionBar.setErrorStoreSolutionMode(DoQuestionType.isErrorBook(cmd));
            // Centres the first request on the page containing questionIndex. Index 37 gives
            // pagePosition 12 and window 26..50. Index 25 gives position 0 in 26..50, and index 0
            // gives position 0 in 1..25.
            pagePosition = questionIndex % pageSize;
            pageStart = (questionIndex - pagePosition) + 1;
            pageEnd = pageStart + pageSize - 1;
        }

        // Cmd 23 turns on the push-practice controls in both bars. bindQuestionAdapter sets them
        // again after each bind.
        if (cmd == 23) {
            doQuestionBar.setDoquestionForPushShow(cmd);
            currentQuestionBar.setPjShow(cmd);
        }
        ExamSkinHelper.setBackgroundByType(cmd, viewPager);
    }


    @Override
    protected void setListeners() {
        doQuestionBar.setDoQuestionBarCallback(doQuestionBarCallback);
        currentQuestionBar.setCurrentQuestionBarCallback(currentBarCallback);
    }

    @Override
    protected void updateUI() {
        // The loading view stays up until setupQuestions or showError hides it. showError's retry
        // button calls this method again.
        mLoadingView.showView();
        doQuestionBar.setCanClickForBtn(true);
        // A real paper started fresh, without isGoing, deletes any earlier resume record for the
        // same questionTag.
        if (DoQuestionType.isRealPaper(cmd) && !isGoing) {
            PaperCacheUtil.removeRecord(questionTag);
            PaperCacheUtil.removeRecordCache(questionTag);
        }
        if (NetworkUtil.isNetworkAvailable(this)) {
            // The branches are checked in order: resume first, then cmd 22, then the create-paper
            // cmds, then the mode-paper cmds, then paged or solution listings, then cmd 15.
            if (isGoing) {
                // The record is read before the cached paper is parsed. setupQuestions, which
                // loadQuestions calls synchronously, can then restore its answers and position.
                loadRecordHistory();
                loadQuestions();
            } else if (cmd == 22) {
                loadRecordHistory();
                loadQuestions();
            } else if (DoQuestionType.isCreatePaper(cmd)) {
                requestCreatePaper(cmd);
            } else if (DoQuestionType.isModePaper(cmd)) {
                loadPaperForMode(cmd);
            } else if (DoQuestionType.isSolutionMode(cmd) || DoQuestionType.isNoPaging(cmd) || DoQuestionType.isWithoutPoint(cmd)) {
                loadPageRange(pageStart, pageEnd, 0);
            } else if (cmd == 15) { //刷题记录
                loadRecordPapers();
            }
        } else {
            // Without network, only cmd 7, offline sessions, cmd 22 and cmd 15 can continue, all
            // from the cache. The rest show the no-network error with retry.
            if (cmd == 7 || isOffLine) {
                if (isGoing) {
                    loadRecordHistory();
                }
                loadQuestions();
            } else if (cmd == 22) {
                loadQuestions();
            } else if (cmd == 15) { //刷题记录
                loadQuestions();
            } else {
                String message = getResources().getString(R.string.newexam_no_net_data);
                showError(message, true);
            }
        }
    }

    public void loadQuestions() {
        String questionJson;
        // Cmd 7 reads the offline paper stored under paperViewID. Other cmds read the paper cached
        // under bizID, which paperCallback stores through saveLocalPaper.
        if (cmd == 7) {
            questionJson = PaperCacheUtil.getOfflinePaper(AppPreferences.getUid(), eduSubjectID, paperViewID);
        } else {
            questionJson = PaperCacheUtil.getPaperByBizID(AppPreferences.getUid(), eduSubjectID, bizID);
        }

        QuestionJsonParser<NewExamQuestionBean> parse = new QuestionJsonParser<>();
        questionBeans = parse.parsePaperShow(questionJson);

        if (questionBeans == null || questionBeans.size() <= 0 ||
                questionBeans.get(0) == null ||
                questionBeans.get(0).getPaperShow() == null ||
                questionBeans.get(0).getPaperShow().getQuestions() == null ||
                questionBeans.get(0).getPaperShow().getQuestions().size() <= 0) {
            showError(getResources().getString(R.string.newexam_no_data_for_create_ques), false);
        } else {
            // Unlike the network paths, the cached paper's courseID replaces the field even when
            // it is empty.
            courseID = questionBeans.get(0).getPaperShow().getCourseID();
            bizID = questionBeans.get(0).getPaperShow().getBizID();
            bizCode = questionBeans.get(0).getPaperShow().getBizCode();
            paperName = questionBeans.get(0).getPaperShow().getPaperName();

            if (questionBeans != null && questionBeans.size() > 0 && questionBeans.get(0).getPaperShow() != null) {
                paperQuestions = (ArrayList<NewExamQuestionBean.PaperShowBean.QuestionsBean>) questionBeans.get(0).getPaperShow().getQuestions();
                if (paperQuestions != null && paperQuestions.size() > 0) {
                    setupQuestions(paperQuestions);
                } else {
                    String message = getResources().getString(R.string.newexam_no_data_for_create_ques);
                    showError(message, true);
                }
            }
        }
    }

    /**
     * 查看刷题记录中的试卷内容
     */
    public void loadRecordPapers() {
        // Loads a paper from the practice records, which updateUI uses for cmd 15. The response
        // carries each question's earlier answer, and initUserAnswers seeds userAnswers from it
        // before the pager is built.
        request = new ApiRequestBuilder<>(ExamRequestType.GET_RECORDSPAPERQUES, new DataCallback<S>() {
            @Override
            public void buildDataCallBack(DataResult<S> dataResult) {
                if (!dataResult.isSuccess()) {
                    String msg = getResources().getString(R.string.newexam_request_defeat);
                    showError(msg, true);
                    return;
                } else {
                    questionBeans = (List<NewExamQuestionBean>) dataResult.getData();
                }

                if (questionBeans == null || questionBeans.size() <= 0
                        || questionBeans.get(0) == null
                        || questionBeans.get(0).getPaperShow() == null
                        || questionBeans.get(0).getPaperShow().getQuestions() == null
                        || questionBeans.get(0).getPaperShow().getQuestions().size() <= 0) {
                    String message = getResources().getString(R.string.newexam_no_data_for_create_ques);
                    showError(message, true);
                } else {
                    paperQuestions = (ArrayList<NewExamQuestionBean.PaperShowBean.QuestionsBean>) questionBeans.get(0).getPaperShow().getQuestions();

                    // Runs before setupQuestions so that the adapter and the answer card see the
                    // seeded answers. This path loads no resume record, so nothing replaces the
                    // seeded map.
                    initUserAnswers(paperQuestions);

                    if (paperQuestions != null && paperQuestions.size() != 0) {
                        setupQuestions(paperQuestions);
                    } else {
                        String message = getResources().getString(R.string.newexam_no_data_for_create_ques);
                        showError(message, false);
                    }
                }
            }
        });

        // Clears any entries the builder already holds, so that the request carries exactly the
        // keys put below.
        request.getParams().getParamMap().clear();
        request.getParams().put("bizID", bizID);
        request.getParams().put("serialID", serialID);
        request.getParams().put("paperViewID", paperViewID);
        request.getParams().put("eduSubjectID", eduSubjectID);
        request.execute();
    }

    /**
     * 根据起始位置区间加载试卷
     *
     * @param startIndex 开始区间
     * @param endIndex   结束区间
     * @param jumpTo     1：向后翻页 2：向前翻页 0：首次加载
     */
    public void loadPageRange(final int startIndex, final int endIndex, final int jumpTo) {
        // Every page request, including the first one, comes through here. When the response is
        // empty or fails, the window move is undone with shiftPage.
        Logger.info("NewExamDoQuestionActivity", "==startIndex=>" + startIndex + "=endIndex==>" + endIndex + "=fromType=>" + jumpTo);
        final RequestParams params = ExamSignHelper.createRequest(cmd);
        request = new ApiRequestBuilder<>(params, new DataCallback<S>() {
            @Override
            public void buildDataCallBack(DataResult<S> dataResult) {
                if (!dataResult.isSuccess()) {
                    /**
                     * 还原前一步
                     */
                    shiftPage(jumpTo);
                    String msg = getResources().getString(R.string.newexam_request_defeat);
                    showError(msg, true);
                    return;
                } else {
                    questionBeans = (List<NewExamQuestionBean>) dataResult.getData();
                }

                if (questionBeans == null || questionBeans.size() <= 0
                        || questionBeans.get(0) == null
                        || questionBeans.get(0).getPaperShow() == null
                        || questionBeans.get(0).getPaperShow().getQuestions() == null
                        || questionBeans.get(0).getPaperShow().getQuestions().size() <= 0) {
                    // With questions already on screen, an empty page only means the end was
                    // reached. A toast is shown and the window moves back. On the first load the
                    // same result shows the no-data error.
                    if (paperQuestions != null && paperQuestions.size() > 0) {
                        Toast.makeText(mContext, "没有更多", Toast.LENGTH_SHORT).show();
                        /**
                         * 还原前一步
                         */
                        shiftPage(jumpTo);
                    } else {
                        String message = getResources().getString(R.string.newexam_no_data_for_create_ques);
                        showError(message, false);
                        /**
                         * 还原前一步
                         */
                        shiftPage(jumpTo);
                    }
                } else {
                    if (!StringUtil.isEmpty(questionBeans.get(0).getPaperShow().getCourseID())) {
                        courseID = questionBeans.get(0).getPaperShow().getCourseID();
                    }
                    paperName = questionBeans.get(0).getPaperShow().getPaperName();
                    bizID = questionBeans.get(0).getPaperShow().getBizID();
                    bizCode = questionBeans.get(0).getPaperShow().getBizCode();
                    /**
                     * 数据充足
                     */
                    canLoadNext = true;
                    canLoadPrevious = true;

                    if (questionBeans != null && questionBeans.size() > 0 && questionBeans.get(0).getPaperShow() != null) {
                        // A backward load, jumpTo 2, puts the new questions in front of the loaded
                        // ones. Forward loads and the first load append. The scroll listener has
                        // already set pagePosition to match.
                        if (2 == jumpTo) {
                            paperQuestions.addAll(0, questionBeans.get(0).getPaperShow().getQuestions());
                        } else {
                            paperQuestions.addAll(questionBeans.get(0).getPaperShow().getQuestions());
                        }

                        /**
                         * 返回的题目size为0，还原前一步
                         */
                        if (questionBeans.get(0).getPaperShow().getQuestions() == null
                                || questionBeans.get(0).getPaperShow().getQuestions().size() == 0
                                ) {
                            /**
                             * 还原前一步
                             */
                            shiftPage(jumpTo);
                        }

                        if (paperQuestions != null && paperQuestions.size() != 0) {
                            // The whole accumulated list is passed in, so every map and the ID
                            // list are rebuilt. bindQuestionAdapter then finds the adapter already
                            // exists and only swaps in the IDs.
                            setupQuestions(paperQuestions);
                        } else {
                            String message = getResources().getString(R.string.newexam_no_data_for_create_ques);
                            showError(message, false);
                            /**
                             * 还原前一步
                             */
                            shiftPage(jumpTo);
                        }
                    }
                }
            }
        });
        request.getParams().getParamMap().clear();
        request.getParams().put("bizCode", bizCode);
        // Paged cmds send only the index window. Other cmds send chapterID, and they send pointID
        // unless isErrorOrStorePoint is set or the cmd is a without-point type.
        if (!DoQuestionType.isPaging(cmd)) {
            request.getParams().put("chapterID", chapterID);
            if (!isErrorOrStorePoint && !DoQuestionType.isWithoutPoint(cmd)) {
                request.getParams().put("pointID", pointID);
            }
        }
        request.getParams().put("eduSubjectID", eduSubjectID);
        request.getParams().put("courseID", courseID);
        request.getParams().put("typeID", "1");
        // No-paging and without-point cmds omit the window, so their single request returns the
        // whole list.
        if (!(DoQuestionType.isNoPaging(cmd) || DoQuestionType.isWithoutPoint(cmd))) {
            request.getParams().put("startIndex", String.valueOf(startIndex));
            request.getParams().put("endIndex", String.valueOf(endIndex));
        }
        request.execute();
    }


    public void loadPaperForMode(final int type) {
        // Loads a paper for the mode-paper cmds. paperTime is read before validation so the cmd 4
        // countdown can use it.
        RequestParams params = ExamSignHelper.createRequest(type);
        request = new ApiRequestBuilder<>(params, new DataCallback<S>() {
            @Override
            public void buildDataCallBack(DataResult<S> dataResult) {
                if (!dataResult.isSuccess()) {
                    String msg = getResources().getString(R.string.newexam_request_defeat);
                    showError(msg, true);
                    return;
                } else {
                    questionBeans = (List<NewExamQuestionBean>) dataResult.getData();
                }

                if (questionBeans != null && questionBeans.size() > 0 && questionBeans.get(0) != null && questionBeans.get(0).getPaperShow() != null) {
                    paperTime = questionBeans.get(0).getPaperShow().getPaperTime();
                }
                if (questionBeans == null || questionBeans.size() <= 0
                        || questionBeans.get(0) == null
                        || questionBeans.get(0).getPaperShow() == null
                        || questionBeans.get(0).getPaperShow().getQuestions() == null
                        || questionBeans.get(0).getPaperShow().getQuestions().size() <= 0) {
                    String message = getResources().getString(R.string.newexam_no_data_for_create_ques);
                    showError(message, false);
                } else {
                    if (!StringUtil.isEmpty(questionBeans.get(0).getPaperShow().getCourseID())) {
                        courseID = questionBeans.get(0).getPaperShow().getCourseID();
                    }
                    bizCode = questionBeans.get(0).getPaperShow().getBizCode();
                    bizID = questionBeans.get(0).getPaperShow().getBizID();
                    paperName = questionBeans.get(0).getPaperShow().getPaperName();

                    if (questionBeans != null && questionBeans.size() > 0 && questionBeans.get(0).getPaperShow() != null) {
                        paperQuestions = (ArrayList<NewExamQuestionBean.PaperShowBean.QuestionsBean>) questionBeans.get(0).getPaperShow().getQuestions();
                        if (paperQuestions != null && paperQuestions.size() != 0) {
                            setupQuestions(paperQuestions);
                        } else {
                            String message = getResources().getString(R.string.newexam_no_data_for_create_ques);
                            showError(message, false);
                        }
                    }
                }
            }
        });
        request.getParams().getParamMap().clear();
        request.getParams().put("bizCode", bizCode);
        request.getParams().put("courseID", courseID);
        request.getParams().put("eduSubjectID", eduSubjectID);
        request.getParams().put("typeID", "1");
        // Users who have not bought the course add isTry=1. questionTag is sent as well.
        if (!AppPreferences.isBuyCourse()) {
            request.getParams().put("isTry", "1");
        }
        request.getParams().put("questionTag", questionTag);
        request.execute();
    }

    /**
     * 生成试卷的请求
     *
     * @param _cmd
     */
    public void requestCreatePaper(int _cmd) {
        // The endpoint is the configured "courseapi" base plus the "CREATE" path. The POST reply
        // goes to paperCallback.
        String url = ConfigManager.getInstance().getProperties().getProperty("courseapi")
                + ConfigManager.getInstance().getProperties().getProperty("CREATE");
        QuestionRequest.sendStringRequest(Request.Method.POST, url, buildParams(_cmd), paperCallback);
    }

    /**
     * 构建生成试卷的参数
     */
    public HashMap<String, String> buildParams(int _cmd) {
        // Builds the form for paper creation. The common fields go in every time, and the
        // cmd-specific ones are added for cmds 1, 23 and 24 and for cmds that need centerID.
        HashMap<String, String> param = new HashMap<>();

        String nowDate = DateUtil.format(new Date());
        String version = AppInfoUtil.getVersionName(BaseApplication.appContext);
        String userID = AppPreferences.getUid();
        String ltime = AppPreferences2.getInstance().getLtime();
        String value = AppPreferences2.getInstance().getSignKey();
        String apikey = ConfigManager.getInstance().getProperties().getProperty("PERSONAL_KEY3");
        // The signature hashes userID, bizCode, courseID, version, "1", the time, the sign key and
        // the configured PERSONAL_KEY3, concatenated in that order. The same nowDate is sent as
        // "time", so changing either the order or the time value changes pkey. buildResultBean's
        // signature leaves out courseID.
        String pkey = HashUtil.hash(userID + bizCode + courseID + version + "1" + nowDate + value + apikey);

        param.put("bizCode", bizCode);
        param.put("chapterID", chapterID);
        // pointID is sent only when it is non-empty, while chapterID is sent even when it is null.
        if (!StringUtil.isEmpty(pointID)) {
            param.put("pointID", pointID);
        }
        if (_cmd == 23) {
            param.put("pushID", pushID);// 参数推题id
        }
        if (DoQuestionType.needCenterID(_cmd)) {
            param.put("paperViewID", paperViewID);
            param.put("centerID", centerID);
        }
        if (_cmd == 24) {
            param.put("paperViewID", paperViewID);
        }
        if (_cmd == 1) {
            param.put("pointList", pointStr);
            param.put("quesViewTypeList", questionTypes);
            param.put("num", questionNum);
        }
        param.put("courseID", courseID);
        param.put("eduSubjectID", eduSubjectID);
        param.put("ltime", ltime);
        param.put("pkey", pkey);
        param.put("platformSource", "1");
        param.put("time", nowDate);
        param.put("title", title);
        param.put("userID", userID);
        param.put("version", version);
        param.put("questionTag", questionTag);
        return param;
    }

    /**
     * 保存试卷
     *
     * @param paperId      试卷的ID
     * @param tmpConfessId 缓存试卷的id
     * @param source       原试卷内容
     */
    private void saveLocalPaper(String paperId, String tmpConfessId, String source) {
        // Returns silently when source or paperId is empty, and any exception from the cache write
        // is caught and printed. A failed save only means that a later offline session finds no
        // paper.
        try {
            if (TextUtils.isEmpty(source) || paperId == null || paperId.length() == 0) {
                return;
            }
            Logger.info("NewExamDoQuestionActivity", "==BB=存储试卷成功=== " + source);
            PaperCacheUtil.savePaperContent(AppPreferences.getUid(), paperId, tmpConfessId, paperViewID, "" + source);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化问题
     *
     * @param questions
     */
    public void setupQuestions(ArrayList<NewExamQuestionBean.PaperShowBean.QuestionsBean> questions) {
        // Each successful load ends here: it clears the loading and error views, builds the lookup
        // structures from the full list, applies any resume record and binds the pager.
        mLoadingView.hideView();
        doQuestionBar.setCanClickForBtn(true);
        errorContainer.setVisibility(View.GONE);

        if (StringUtil.isNotEmpty(paperViewID) && DoQuestionType.isRealPaper(cmd)) {
            try {
                // The real-paper mark for paperViewID is written once. Later loads find it already
                // there and skip it.
                if (!NewExamPaperApi.hasPaperRecord(paperViewID)) {
                    NewExamPaperApi.markPaperRecord(paperViewID);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (DoQuestionType.isGroupByType(cmd)) {
            // 构建试题数组map
            questionArrayMap = QuestionDataUtil.buildQuestionArraysByType(questions);
        } else {
            // 构建试题数组map
            questionArrayMap = QuestionDataUtil.buildQuestionArrays(questions);
        }
        // 累加试卷总分
        for (NewExamQuestionBean.PaperShowBean.QuestionsBean question : questions) {
            if (!StringUtil.isEmpty(question.getScore())) {
                // Adds each non-empty score to paperTotalScore, parsing it as a float. The field
                // is not reset here.
                paperTotalScore = paperTotalScore + Float.parseFloat(question.getScore());
            }
        }

        // 构建试题字典，key=questionID
        questionMap = QuestionDataUtil.indexQuestionsById(questions);
        // 构建练习需要做题数map
        childCountMap = QuestionDataUtil.countChildrenByParent(questions);

        // 构建试题ID列表
        if (questions != null && questions.size() > 0) {
            // An empty list leaves questionIds as it was. Every caller checks for a non-empty list
            // before calling.
            questionIds = QuestionDataUtil.uniqueQuestionIds(questions);
        }
        // A resume record replaces userAnswers with the record's own map. restoreAnsweredIds then
        // fills answeredIds from the IDs present in both.
        if (recordHistory != null) {
            userAnswers = recordHistory.getUserAnswerHashMap();
            restoreAnsweredIds();
        }
        bindQuestionAdapter(questionIds);
    }

    /**
     * 弹层提示
     *
     * @param custom_time 自定义答题时间
     */
    private void showStartExamDialog(final int custom_time) {
        // Only cmd 4 with a non-zero time shows the dialog, and the countdown starts only when the
        // dialog is submitted. The value passed is the minute count times 60, so 90 becomes 5400.
        if (cmd == 4) {
            if (custom_time != 0) {
                ExamTimeDialog startExamDialog = new ExamTimeDialog();
                startExamDialog.setMinutes(custom_time);
                startExamDialog.show(getSupportFragmentManager(), "startExamDialog");
                startExamDialog.setOnSubmitListener(new ExamTimeDialog.OnSubmitListener() {
                    @Override
                    public void onSubmit() {
                        doQuestionBar.startOrResumePaperTime(custom_time * 60);
                    }
                });
            }
        }
    }

    private void restoreAnsweredIds() {
        // Appends, in questionIds order, each ID that has an entry in userAnswers. Nothing happens
        // before questionIds exists.
        if (questionIds != null) {
            if (answeredIds == null) {
                answeredIds = new ArrayList<>();
            }
            for (String id : questionIds) {
                if (userAnswers.containsKey(id)) {
                    answeredIds.add(id);
                }
            }
        }
    }

    private void setReviewMode() {
        // Stops the clock and switches the field and the bar to solve mode. Pages pick up the new
        // mode through the adapter callback rather than through a new adapter.
        doQuestionBar.stopTimer();

        mode = MODE_SOLVE;
        doQuestionBar.setDoQuestionMode(false);
        ExamSignHelper.setSignImage(cmd, questionIcon);
    }

    /**
     * 绑定适配器
     *
     * @param questionList 问题列表
     */
    public void bindQuestionAdapter(ArrayList<String> questionList) {
        // index is the position the bars are updated for at the end. It is 0 unless a resume
        // record, a rebind or the paging position sets it.
        int index = 0;
        if (questionAdapter == null) { // 第一次绑定
            // Cmd 15 and offline sessions enter solve mode before the adapter is built, so the
            // adapter is created with MODE_SOLVE.
            if (cmd != 15 && !isOffLine) {
                doQuestionBar.setDoQuestionMode(true);
            } else {
                setReviewMode();
            }
            // 绑定Adapter
            questionAdapter = new QuestionPagerAdapter(getSupportFragmentManager(), questionList, mode, questionAdapterCallback, cmd, DoQuestionType.isSolutionMode(cmd), courseID, eduSubjectID);
            viewPager.setAdapter(questionAdapter);
            // 复位：做题位置，计时器
            if (mode == MODE_EXAM && recordHistory != null) {
                if (cmd == 4) {
                    // For cmd 4 the saved leaveUseTime is treated as minutes and multiplied by 60
                    // for the countdown, so "30" resumes at 1800. Other cmds resume the count-up
                    // clock from the saved value.
                    doQuestionBar.startOrResumePaperTime((Integer.valueOf(recordHistory.getLeaveUseTime())) * 60);
                    index = recordHistory.getLeaveIndex();
                    viewPager.setCurrentItem(index);
                } else {
                    index = recordHistory.getLeaveIndex();
                    doQuestionBar.startTimerWithTime(recordHistory.getLeaveUseTime());
                    viewPager.setCurrentItem(index);
                }
            }
        } else { // 重新绑定Adapter
            // A rebind, after a page load or a removal, keeps the pager on its current item.
            questionAdapter.setQuestionIds(questionList);
            questionAdapter.setCurrentPosition(currentPosition());
            questionAdapter.notifyDataSetChanged();
            index = currentPosition();
        }


        if (DoQuestionType.isPaging(cmd)) {// 分页显示试卷
            Logger.info("NewExamDoQuestionActivity", "======currentPos==>" + pagePosition);
            // Clamps the target to the last item. After a removal or a short page, pagePosition
            // could otherwise point past the end.
            if (questionAdapter != null && pagePosition > (questionAdapter.getCount() - 1)) {
                pagePosition = questionAdapter.getCount() - 1;
            }
            index = pagePosition;
            viewPager.setCurrentItem(pagePosition);
        }

        // 加载完成后，更新各控件显示
        if (questionList != null && questionList.size() > 0) {
            // Updates the bars directly for the starting question, because the page listener is
            // added only after the first bind.
            onQuestionSelected(index);
        }
        if (cmd == 23) {//推题练习
            doQuestionBar.setDoquestionForPushShow(cmd);
            currentQuestionBar.setPjShow(cmd);
        }
        // 开始计时
        startPaperTimer();
        // 添加滑动监听
        if (!pageListenerSet) {
            // The flag ensures the listener is added once, even though this method runs again
            // after each page load.
            pageListenerSet = true;
            setPageListener();
        }
    }

    /**
     * The pager index to show after a page load completes. It is set by findViews and by the
     * edge-scroll detection, and bindQuestionAdapter clamps it.
     */
    private int pagePosition;

    private boolean pageListenerSet = false;

    /**
     * 修改viewpager 滑动监听
     */
    public void setPageListener() {
        // Page loads start when a drag rests on the first or last item with no offset.
        // scrolledToEnd is checked first, so a list with one item only ever triggers the forward
        // load.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onQuestionSelected(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (viewPager != null && viewPager.getAdapter() != null) {
                    scrolledToEnd = (position == viewPager.getAdapter().getCount() - 1);
                }
                scrolledToStart = (position == 0);
                if (scrolledToEnd && isScrolling && positionOffsetPixels == 0) {
                    if (canLoadNext) {
                        if (DoQuestionType.isPaging(cmd)) {
                            canLoadNext = false;
                            ToastUtil.showToast(NewExamDoQuestionActivity.this, "最后一页,加载新数据");
                            // Keeps the pager on the current last item. After 25 more questions
                            // are appended, position 24 is still the same question and the user
                            // can swipe on.
                            pagePosition = questionAdapter.getCount() - 1;
                            pageStart = pageStart + pageSize;
                            pageEnd = pageEnd + pageSize;
                            loadPageRange(pageStart, pageEnd, 1);
                        }
                    }
                } else if (scrolledToStart && isScrolling && positionOffsetPixels == 0) {
                    if (canLoadPrevious) {
                        if (DoQuestionType.isPaging(cmd)) {
                            canLoadPrevious = false;
                            // A window that starts at 1 has nothing before it. The toast is shown
                            // and no request is sent.
                            if (pageStart != 1) {
                                ToastUtil.showToast(NewExamDoQuestionActivity.this, "加载新数据");
                                // Earlier items are prepended, because this is a backward
                                // load, so the old first item moves to index pageStart - 1. From
                                // the window 26 to 50 the pager stays at index 25 while 1 to 25
                                // are loaded in front.
                                pagePosition = pageStart - 1;
                                pageStart = pageStart - pageSize;
                                pageEnd = pageEnd - pageSize;
                                loadPageRange(pageStart, pageEnd, 2);
                            } else {
                                ToastUtil.showToast(NewExamDoQuestionActivity.this, "已经是第一页");
                            }
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 1 is ViewPager's dragging state. Settling and idle both count as not
                // scrolling.
                isScrolling = (state == 1);
            }
        });
    }

    private void startPaperTimer() {
        if (cmd == 4) {
            try {
                // A null or non-numeric paperTime throws inside parseInt and is caught. Cmd 4 then
                // starts neither the dialog nor any timer.
                showStartExamDialog(Integer.parseInt(paperTime));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            doQuestionBar.startTimer();
        }
    }

    /**
     * 跳转到下一题
     */
    private void goNextQuestion() {
        // Moves to the next question without animation. The move is posted so that it runs after
        // the current answer callback returns. On the last question the answer card opens instead.
        final int next = currentPosition() + 1;
        if (next < questionAdapter.getCount()) {
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    viewPager.setCurrentItem(next, false);
                }
            });
        } else {
            showAnswerCardFragment();
        }
    }

    /**
     * 获取当前问题
     */
    private NewExamQuestionBean.PaperShowBean.QuestionsBean currentQuestion() {
        // Returns null when the pager position is not below the adapter's count.
        NewExamQuestionBean.PaperShowBean.QuestionsBean currentQuestionBean = null;
        if (questionAdapter.getCount() > currentPosition()) {
            currentQuestionBean = questionAdapter.getQuestionBean(currentPosition());
        }
        return currentQuestionBean;
    }

    /**
     * 获取当前问题位置
     */
    private int currentPosition() {
        return viewPager.getCurrentItem();
    }

    /**
     * 根据模式显示答题卡或者解析
     */
    private void showAnswerCard() {
        if (mode == MODE_EXAM) {
            showAnswerCardFragment();
        } else {
            showAnalysisFragment();
        }
    }

    /**
     * 展示答题卡
     */
    private void showAnswerCardFragment() {
        // Returns early when a card with the class-name tag already exists, so repeated taps do
        // not stack cards. No commit happens once the activity is finishing.
        if (getSupportFragmentManager().findFragmentByTag(AnswerCardFragment.class.getSimpleName()) != null) {
            return;
        }

        AnswerCardFragment fragment = new AnswerCardFragment();
        answerCardCallback.bindTo(fragment);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_right);
        ft.add(R.id.question_root, fragment, AnswerCardFragment.class.getSimpleName());
        if (!isFinishing()) {
            ft.commit();
        }
    }

    /**
     * 展示解析
     */
    private void showAnalysisFragment() {
        // Reuses the hidden solution card when one exists, so the analysis callback is attached
        // only on first creation.
        SolutionAnswerCardFragment<S> fragment = (SolutionAnswerCardFragment<S>) getSupportFragmentManager().findFragmentByTag(SolutionAnswerCardFragment.class.getSimpleName());

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        if (fragment == null) {
            fragment = new SolutionAnswerCardFragment<>();
            analysisCallback.attachView(fragment);
            ft.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_right);
            ft.add(R.id.question_root, fragment, SolutionAnswerCardFragment.class.getSimpleName());
        } else {
            ft.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_right);
            ft.show(fragment);
        }
        if (!isFinishing()) {
            ft.commit();
        }
    }

    /**
     * 答题卡是否可见
     */
    private boolean isAnswerCardVisible() {
        AnswerCardFragment fragment = (AnswerCardFragment) getSupportFragmentManager().findFragmentByTag(AnswerCardFragment.class.getSimpleName());
        return fragment != null && fragment.isVisible();
    }

    /**
     * 解析弹窗是否可见
     */
    private boolean isAnalysisVisible() {
        SolutionAnswerCardFragment<S> fragment = (SolutionAnswerCardFragment<S>) getSupportFragmentManager().findFragmentByTag(SolutionAnswerCardFragment.class.getSimpleName());
        return fragment != null && fragment.isVisible();
    }

    /**
     * 隐藏fragment
     *
     * @param clazz 隐藏的fragment的class
     */
    private void hideFragment(Class clazz) {
        // A fragment tagged with the class's simple name must already be added. Callers reach this
        // only from a card they are closing.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(0, R.anim.out_to_right, 0, 0);
        ft.hide(getSupportFragmentManager().findFragmentByTag(clazz.getSimpleName()));
        if (!isFinishing()) {
            ft.commit();
        }
    }

    /**
     * 移除fragment
     *
     * @param fragment 移除的fragment的class
     */
    private void detachFragment(Class fragment) {
        // The same precondition applies here. Removing the card means its state is not kept
        // between openings.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(0, R.anim.out_to_right, 0, 0);
        ft.remove(getSupportFragmentManager().findFragmentByTag(fragment.getSimpleName()));
        if (!isFinishing()) {
            ft.commit();
        }

    }

    /**
     * @param mode 1:点击按钮，需要确认提交 2：直接提交
     */
    private void submitWithCheck(int mode) {
        // Checks run in this order. A session key is required. A submitted push paper cannot be
        // sent again. Cmds 2, 21 and 24 also need AppPreferences.isLogin, otherwise the
        // login screen opens. The mode parameter is CONFIRM_SHOW or NO_CONFIRM, not the exam/solve
        // field.
        String sessionId = AppPreferences.getUid();
        // Without a stored user ID only a toast is shown, and no login screen opens on this path.
        if (StringUtil.isEmpty(sessionId)) {
            ToastUtil.showToast(NewExamDoQuestionActivity.this, "您还没有登录,请登录之后再做题交卷");
        } else if (cmd == 23 && submitted) {
            ToastUtil.showToast(this, "试卷已提交");
        } else {
            if (cmd == 2 || cmd == 21 || cmd == 24) {
                if (!AppPreferences.isLogin()) {
                    LoginHelper.openLoginAccount(this);
                } else {
                    if (mode == CONFIRM_SHOW) {
                        confirmSubmit();
                    } else {
                        submitPaper();
                    }
                }
            } else {
                if (mode == CONFIRM_SHOW) {
                    confirmSubmit();
                } else {
                    submitPaper();
                }
            }
        }
    }

    /**
     * 提交试卷，提交确认
     */
    public void confirmSubmit() {
        // No answers stops the submit. When every question has an answer and the cmd is not 23,
        // the submit runs without asking. Cmd 23, or any unanswered question, shows the dialog:
        // with 20 questions and 20 answers there is no dialog, with 19 answers there is one.
        if (userAnswers.size() == 0) {
            ToastUtil.showToast(mContext, R.string.exam_not_do_question);
        } else if (userAnswers.size() == paperQuestions.size()
                && cmd != 23) {
            submitPaper();
        } else {
            final ConfirmDialog dialog = new ConfirmDialog(mContext);
            if (cmd == 23) {
                dialog.show();
                dialog.setTitle("提示");
                dialog.showButtons();
                dialog.setMessage("结果将送大数据分析，越认真的做题越会得到精准的题目推荐。");
            } else {
                dialog.show();
                dialog.setTitle("提示");
                dialog.showButtons();
                dialog.setMessage("您还有题目未作答，确认交卷吗？");
            }
            dialog.getButtons().leftButton.setText("取消");
            dialog.getButtons().rightButton.setText("确定");
            dialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitPaper();
                    // After a confirmed cmd 23 submit, the current solution is expanded and
                    // showPushAnalysis makes later pages expand theirs too.
                    if (cmd == 23) {
                        showPushAnalysis = true;
                        toggleAnalysis(true);
                    }
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * 提交试卷
     */
    private void submitPaper() {
        if (userAnswers.size() == 0) {
            ToastUtil.showToast(mContext, R.string.exam_not_do_question);
        } else {
            // The progress dialog cannot be dismissed by tapping outside it. The response and
            // error handlers, and saveLocalResult, dismiss it.
            progressDialog = ScreenUtils.showProgress(mContext, progressDialog, getString(R.string.exam_result_loading));
            progressDialog.setCanceledOnTouchOutside(false);
            // submitted is set before the reply arrives. For cmd 23 this blocks a second submit
            // and the exit confirmation; a failed request clears it again.
            submitted = true;
            // The result is built from the answer map and the full bean list, then sent or saved
            // by submitResult.
            submitResult(buildResultBean(questionIds, userAnswers, paperQuestions));
        }
    }

    private void submitResult(NewExamResultBean examResult) {
        if (examResult != null) {
            ContactInfo contactInfo;
            int i1;
            int tempDoExerciseNum;
            try {
                // Counts the answers marked right or wrong for the exercise-task counter. The
                // update runs only for logged-in users, and its exceptions are caught so that the
                // submit continues.
                i1 = examResult.getCorrectNum() + examResult.getErrorNum();
                if (AppPreferences.isLogin()) {// 当前是否登录用户
                    if (AppPreferences.isDebugMode()) {
                        // The task name is picked by isDebugMode. A stored counter whose grade
                        // matches is added to: a stored region of "5" plus 3 right and 2 wrong
                        // sends 10. A stored counter with the other grade, or with no region,
                        // sends nothing.
                        contactInfo = TaskDoExerciseDao.getTaskDoExerciseNum(AppPreferences.getUid(), "ztlj_ygk");
                        if (contactInfo != null) {
                            if ("1".equals(contactInfo.getGrade())) {
                                String region = contactInfo.getRegion();
                                if (region != null) {
                                    tempDoExerciseNum = Integer.parseInt(region);
                                    tempDoExerciseNum += i1;
                                    saveTaskData(AppPreferences.isDebugMode() ? 1 : 0, 2, "ztlj_ygk", tempDoExerciseNum);
                                }
                            }
                        } else {
                            saveTaskData(AppPreferences.isDebugMode() ? 1 : 0, 2, "ztlj_ygk", i1);
                        }
                    } else {
                        contactInfo = TaskDoExerciseDao.getTaskDoExerciseNum(AppPreferences.getUid(), "ztlj_wgk");
                        if (contactInfo != null) {
                            if ("0".equals(contactInfo.getGrade())) {
                                String region = contactInfo.getRegion();
                                if (region != null) {
                                    tempDoExerciseNum = Integer.parseInt(region);
                                    tempDoExerciseNum += i1;
                                    saveTaskData(AppPreferences.isDebugMode() ? 1 : 0, 2, "ztlj_wgk", tempDoExerciseNum);
                                }
                            }
                        } else {
                            saveTaskData(AppPreferences.isDebugMode() ? 1 : 0, 2, "ztlj_wgk", i1);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (NetworkUtil.isNetworkAvailable(this)) {
            String url = ConfigManager.getInstance().getProperties().getProperty("courseapi")
                    + ConfigManager.getInstance().getProperties().getProperty("SUBMIT");
            // The result bean goes to the configured "SUBMIT" endpoint as a POST through the app's
            // Volley queue. Without network the result is stored locally instead.
            BaseVolleyApplication.getInstance().getRequestQueue().add(QuestionRequest.createJsonRequest(
                    Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            handleSubmitResponse(response);
                        }

                        private void handleSubmitResponse(String response) {
                            QuestionJsonParser<CommonBean> parse = new QuestionJsonParser<>();
                            List<CommonBean> submitResult = parse.parseCommonBean(response);

                            // Code "0" shows the server's message, code "1" is success, and
                            // anything else shows the generic failure toast.
                            if (submitResult != null && submitResult.size() > 0 && "0".equals(submitResult.get(0).getCode())) {
                                ToastUtil.showToast(NewExamDoQuestionActivity.this, submitResult.get(0).getMsg());
                            } else if (submitResult != null && submitResult.size() > 0 && "1".equals(submitResult.get(0).getCode())) {
                                // A successful cmd 23 submit returns here. It skips the solution
                                // card, the mode switch and the wrong-question save.
                                if (cmd == 23) {
                                    ToastUtil.showToast(NewExamDoQuestionActivity.this, "智能推题,提交成功");
                                    ScreenUtils.dismissProgress(progressDialog);
                                    return;
                                }
                                // 记录真题做题数量
                                if (DoQuestionType.isRealPaper(cmd)) {
                                    int count = NewExamPaperApi.getPaperCount(paperViewID);
                                    NewExamPaperApi.setPaperCount(paperViewID, count + 1);
                                }
                                // The serialID from the reply becomes paperTag, which the solution
                                // card reads through getSerialId.
                                setPaperTag(submitResult.get(0).getSerialID());
                                showAnalysisFragment();
                                setReviewMode();
                                if (DoQuestionType.needSaveUndone(cmd)) {
                                    NewExamPaperApi.saveCacheFlag(AppPreferences.getUid(), paperViewID, "2");
                                }

                                if (cmd == 16 || DoQuestionType.isRealPaper(cmd)) {
                                    UnDoneRecordStore.clearUndone(AppPreferences.getUid(), eduSubjectID, paperViewID);
                                }
                            } else {
                                ToastUtil.showToast(NewExamDoQuestionActivity.this, "提交试卷失败");
                            }
                            // Runs for any parsed reply other than a successful cmd 23 one,
                            // failures included. It saves the questions with flag "1", where
                            // handleExit uses "0".
                            if (!DoQuestionType.isSolutionMode(cmd) && !DoQuestionType.isNoPaging(cmd)) {
                                WrongQuestionRecorder.save(paperQuestions, AppPreferences.getUid(),
                                        eduSubjectID, paperName,
                                        "1", bizCode, bizID, paperViewID, String.valueOf(cmd));
                            }

                            ScreenUtils.dismissProgress(progressDialog);
                        }

                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            ToastUtil.showToast(NewExamDoQuestionActivity.this, "提交试卷失败");
                            ScreenUtils.dismissProgress(progressDialog);
                            // Clears submitted so that the user can try again after a transport
                            // error.
                            submitted = false;
                        }
                    }, examResult));
        } else {
            saveLocalResult(examResult);
        }
    }


    private void saveTaskData(int free, int taskFlag, String taskName, int tempDoExerciseNum) {
        // On success the locally stored counter for taskName is deleted. On error or without
        // network, the counter is stored with grade "1" or "0" by debug mode, so the next
        // submitResult adds to it.
        if (NetworkUtil.isNetworkAvailable(this)) {
            RequestParams params = ApiType.SAVE_DO_TASK_DATA;
            params.put("isFree", String.valueOf(free));
            params.put("taskFlag", String.valueOf(taskFlag));
            params.put("taskType", "2");
            params.put("count", String.valueOf(tempDoExerciseNum));
            new ApiUrlConfig();
            String url = ApiUrlConfig.getInstance().getPostUrl(params);
            new ApiUrlConfig();
            Map<String, String> mapParams = ApiUrlConfig.getInstance().buildParams(params);
            ModifyLoggedRequest request = new ModifyLoggedRequest(url, mapParams);
            request.setCallback(new StringListener<String>() {
                @Override
                public void onSuccess(String result) {
                    if (taskName != null) {
                        LogUtil.logError(">>>>接口成功 清楚存储的信息" + taskName);
                        TaskDoExerciseDao.deleteTaskDoExerciseNum(taskName);
                    }
                }

                @Override
                public void onError(String message) {
                    LogUtil.logError(">>>>接口失败 存储信息" + taskName);
                    TaskDoExerciseDao.saveTaskDoExerciseNum(AppPreferences.getUid(),
                            taskName, "2",
                            (AppPreferences.isDebugMode() ? "1" : "0"), String.valueOf(tempDoExerciseNum));
                }
            });
            request.execute();
        } else {
            LogUtil.logError(">>>>无网络 存储信息" + taskName);
            TaskDoExerciseDao.saveTaskDoExerciseNum(AppPreferences.getUid(),
                    taskName, "2",
                    (AppPreferences.isDebugMode() ? "1" : "0"), String.valueOf(tempDoExerciseNum));
        }
    }

    /**
     * 无网提交试卷
     */
    private void saveLocalResult(NewExamResultBean examResult) {
        // Cmd 23 cannot be submitted offline. It only dismisses the progress dialog and shows a
        // failure toast, and submitted stays true.
        if (cmd == 23) {
            ScreenUtils.dismissProgress(progressDialog);
            ToastUtil.showToast(this, "智能推题,提交失败");
        } else {
            String json = QuestionDataUtil.resultToJson(examResult);
            Logger.info("e", "=jsonStr=>" + json);
            String paperTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            // The result is stored with its JSON and the day formatted as yyyy-MM-dd. A resume
            // record is saved as well, and the screen then moves to the solution card and solve
            // mode as an online success does.
            OfflineRecordStore.save(AppPreferences.getUid(), examResult, json, paperTime);
            saveRecordHistory();

            showAnalysisFragment();
            setReviewMode();
            ScreenUtils.dismissProgress(progressDialog);
        }
    }


    /**
     * 把题库的一些参数信息赋值给NewExamResultBean
     *
     * @param questionArray      加载试卷后，通过试题id的集合
     * @param userAnswerHashMap  记录用户的答案
     *                           map对象
     * @param questionBeanForuse 一个试卷里面的所有数据
     * @return
     */
    private NewExamResultBean buildResultBean(ArrayList<String> questionArray, HashMap<String, UserAnswer> userAnswerHashMap, ArrayList<NewExamQuestionBean.PaperShowBean.QuestionsBean> questionBeanForuse) {

        // Fills the fixed request fields, then walks questionArray. For each ID it adds the bean's
        // score, writes the user's answer into the bean and counts right and wrong answers from
        // the UserAnswer result flags.
        NewExamResultBean result = new NewExamResultBean();
        result.setEduSubjectID(eduSubjectID);
        result.setFree(isFree);
        result.setCmd(String.valueOf(cmd));
        result.setPaperViewID(paperViewID);

        // 非公共参数
        result.setBizCode(bizCode);
        result.setBizID(bizID);
        result.setPaperName(paperName);
        result.setPaperTime("120");
        result.setCourseID(courseID);
        result.setSiteID(1);

        result.setAppFlag("1");

        String nowDate = DateUtil.format(new Date());
        result.setTime(nowDate);
        result.setCompleteTime(nowDate);
        result.setPlatformSource("1");
        String version = AppInfoUtil.getVersionName(BaseApplication.appContext);
        result.setVersion(version);
        AppPreferences.getVersionNameCode();
        String userID = AppPreferences.getUid();
        result.setUserID(userID);
        result.setLtime(AppPreferences2.getInstance().getLtime());
        String value = AppPreferences2.getInstance().getSignKey();
        String apikey = ConfigManager.getInstance().getProperties().getProperty("PERSONAL_KEY3");
        // This signature hashes userID, bizCode, version, "1", the time, the sign key and
        // PERSONAL_KEY3. Unlike buildParams, it has no courseID.
        String pkey = HashUtil.hash(userID + bizCode + version + "1" + nowDate + value + apikey);
        result.setPkey(pkey);

        result.setCompleteCode("1");


        // 总分数
        float totalScore = 0;

        int correctNum = 0;
        int doQuesNum = 0;
        float totalMyScore = 0;

        int wrongnum = 0;
        float myscore = 0;

        for (String quesId : questionArray) {
            // 构建题本对象
            for (int i = 0; i < questionBeanForuse.size(); i++) {
                // A question counts toward totalMyScore when rightAnswer equals the stored answer
                // string. examScore is built separately from the UserAnswer scores in the loop
                // below.
                if (questionBeanForuse.get(i).getQuestionID().equals(quesId)) {
                    if (!StringUtil.isEmpty(questionBeanForuse.get(i).getScore())) {
                        totalScore += Float.parseFloat(questionBeanForuse.get(i).getScore());
                    }
                    if (userAnswerHashMap == null
                            || userAnswerHashMap.get(quesId) == null) {
                        questionBeanForuse.get(i).setUserAnswer("");
                    } else {
                        questionBeanForuse.get(i).setUserAnswer(userAnswerHashMap.get(quesId).getUserAnswer());
                        if (questionBeanForuse.get(i).getRightAnswer().equals(userAnswerHashMap.get(quesId).getUserAnswer())) {
                            // 答案一致时累加得分，分数需判空
                            if (!StringUtil.isEmpty(questionBeanForuse.get(i).getScore()))
                                totalMyScore += Float.parseFloat(questionBeanForuse.get(i).getScore());
                        }
                    }

                }
            }
            result.setQuestions(questionBeanForuse);

            // 计算每题的对错
            UserAnswer ua = userAnswerHashMap.get(quesId);
            if (ua == null) {
                continue;
            }
            // Only CORRECT_ANSWER and ERROR_ANSWER count. An answer with any other result is
            // skipped in these counts but is still included in the done count taken from the map
            // size.
            if (ua.getUswerAnswerResult() == UserAnswer.CORRECT_ANSWER) {
                correctNum++;
                myscore += ua.getUserScore();
                doQuesNum++;

                rightIds.add(quesId);

            } else if (ua.getUswerAnswerResult() == UserAnswer.ERROR_ANSWER) {
                wrongnum++;
                doQuesNum++;
                wrongIds.add(quesId);
            }

        }

        result.setTotalScore(totalMyScore + "");
        result.setCorrectNum(correctNum);
        result.setErrorNum(wrongnum);
        result.setExamScore(myscore);
        //正确率
        if (correctNum > 0) {
            // Rounds the percentage to two decimals. With 3 right out of 8 IDs, 37.5 becomes 3750
            // and then 37.5. With no right answers the rate is not set.
            result.setRightRate((int) Math.round(correctNum * 100.0 / questionArray.size() * 100.0) / 100.0);
        }

        if (cmd != 15 && typeFrom != 22) {
            result.setSpendTime((int) doQuestionBar.getSpendTime());
        } else if (!StringUtil.isEmpty(spendTime)) {
            result.setSpendTime(Integer.parseInt(spendTime));
        }
        result.setPaperName(paperName);
        result.setDoQuesTotalNum(userAnswerHashMap == null ? 0 : userAnswerHashMap.size());
        result.setQuesTotalScore(totalScore);

        int totalCount = 0;
        if (questionAdapter != null && questionAdapter.getQuestionIds() != null) {
            totalCount = questionAdapter.getQuestionIds().size();
        }

        int doQuesCount = userAnswerHashMap == null ? 0 : userAnswerHashMap.size();
        int unDoQuesCount = totalCount - doQuesCount;
        if (unDoQuesCount == 0) {
        }
        result.setCompleteCode("1");

        if (!StringUtil.isEmpty(paperName)) {
            // Splits the paper name on "-". "A-B-C" gives title "A" and subtitle "B", and a name
            // without "-" keeps the earlier subtitle.
            String[] str = paperName.split("-");
            if (str != null && str.length > 0) {
                recordTitle = str[0];
            }
            if (str != null && str.length > 1) {
                recordSubTitle = str[1];
            }
        }
        result.setTitle(recordTitle);
        result.setSubtitle(recordSubTitle);
        result.setTotalNum(String.valueOf(totalCount));
        result.setToDoNum(String.valueOf(userAnswerHashMap == null ? 0 : userAnswerHashMap.size()));

        int undo = totalCount - (userAnswerHashMap == null ? 0 : userAnswerHashMap.size());
        result.setNotToDoNum(String.valueOf(undo));

        return result;
    }

    /**
     * 将提交的答案转化为未做完的bean
     *
     * @param userAnswerHashMap map记录做题的结果
     * @return 未做完的试卷实体
     */
    private RecordUnDoneBean buildUnDoneBean(HashMap<String, UserAnswer> userAnswerHashMap) {
        // Builds the not-yet-finished record that handleExit stores. completeCode is "1" only when
        // every listed question has an answer: 30 of 30 gives "1", and 29 of 30 gives "0".
        RecordUnDoneBean result = new RecordUnDoneBean();
        result.setUserID(AppPreferences.getUid());
        // 实体对象参数
        result.setCourseID(courseID);
        result.setEduSubjectID(eduSubjectID);
        result.setPaperViewID(paperViewID);
        result.setBizID(bizID);
        result.setBizCode(bizCode);
        result.setTime(DateUtil.format(new Date()));

        result.setSpendTime(String.valueOf(doQuestionBar.getSpendTime()));
        int totalCount = 0;
        if (questionAdapter != null && questionAdapter.getQuestionIds() != null) {
            totalCount = questionAdapter.getQuestionIds().size();
        }

        int undo = totalCount - (userAnswerHashMap == null ? 0 : userAnswerHashMap.size());
        result.setCompleteCode(undo == 0 ? "1" : "0");

        if (!StringUtil.isEmpty(paperName)) {
            String[] str = paperName.split("-");
            if (str != null && str.length > 0) {
                recordTitle = str[0];
            }
            if (str != null && str.length > 1) {
                recordSubTitle = str[1];
            }
        }
        result.setTitle(recordTitle);
        result.setSubtitle(recordSubTitle);
        result.setTotalNum(String.valueOf(totalCount));
        result.setToDoNum(String.valueOf(userAnswerHashMap == null ? 0 : userAnswerHashMap.size()));

        int undo2 = totalCount - (userAnswerHashMap == null ? 0 : userAnswerHashMap.size());
        result.setNotToDoNum(String.valueOf(undo2));
        return result;
    }

    /**
     * 显示解析
     *
     * @param last true：展开解析，false：切换解析的展开状态
     */
    private void toggleAnalysis(boolean last) {
        // Does nothing when the current page's fragment is not cached. true opens the solution,
        // and false toggles it.
        QuestionFragment fragment = currentAnalysisFragment();
        if (fragment != null) {
            if (last) {
                fragment.showSolution();
            } else {
                fragment.toggleSolution();
            }
        }
    }

    /**
     * 展示更多选项
     *
     * @param parent
     */
    private void showMorePopup(View parent) {
        ToolPopupWindow window = ToolPopupWindow.create(mContext);
        window.setListener(toolListener);
        int[] size = ScreenUtils.getScreenSize(mContext);
        // Centres the popup on the screen and then shifts it 50 px left: a 1080 px screen and a
        // 600 px window give an x offset of 190.
        window.showAsDropDown(parent, ((size[0] - window.getWidth()) / 2) - 50, 0);
        window.update();
    }

    /**
     * 改变字体
     */
    private void changeTextSize(int textSize) {
        // Stores the size, then broadcasts "action.update.textsize" with the same size as an extra
        // for any registered receivers.
        AppPreferences2.getInstance().setTextSize(textSize);
        Logger.log("pxTextSize", "" + textSize);
        Intent textSizeIntent = new Intent();
        textSizeIntent.putExtra("action.update.textsize", textSize);
        textSizeIntent.setAction("action.update.textsize");
        sendBroadcast(textSizeIntent);
    }

    private RecommendPopup<S> recommendWindow;

    /**
     * 显示推荐结果
     */
    private void showRecommendPopup() {

        // 0 means no feedback is recorded for this push and question, 1 means the recorded
        // feedback is done and 2 means a record exists but is not done. After new feedback the bar
        // icon is refreshed.
        int state = 0;// 默认没点赞点低
        if (PjRecordUtil.hasPjRecord(AppPreferences.getUid(), pushID, currentQuestionId())) {
            if (PjRecordUtil.isPjDone(AppPreferences.getUid(), pushID, currentQuestionId())) {
                state = 1;// 已点赞
            } else {
                state = 2;// 点了低
            }
        }

        recommendWindow = new RecommendPopup<>(this, pushID, currentQuestionId(), state);
        recommendWindow.showAsDropDown(currentQuestionBar);
        recommendWindow.setCallback(new RecommendPopup.FeedbackCallback() {
            @Override
            public void onFeedbackResult(boolean state) {
                updatePjState(pushID, currentQuestionId());
            }
        });

    }

    /**
     * 确认删除错题
     *
     * @param context  上下文
     * @param question 当前题目
     */
    private void confirmRemoveError(Context context, final NewExamQuestionBean.PaperShowBean.QuestionsBean question) {
        final ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.show();
        dialog.setTitle("提示");
        dialog.setMessage("是否删除该道错题?");
        // The left button is labelled confirm and is wired through setCancelListener. That
        // listener performs the delete, while setConfirmListener only dismisses the dialog.
        dialog.getButtons().leftButton.setText("确定");
        dialog.getButtons().rightButton.setText("取消");

        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppPreferences.isLogin()) {
                    AppUtil.showLoading((Context) NewExamDoQuestionActivity.this);
                    // When the delete succeeds the ID leaves questionIds and the pager is rebound.
                    // An empty list then shows the no-data error.
                    if (QuestionCollectHelper.deleteWrongQuestionIfOnline(NewExamDoQuestionActivity.this, question.getQuestionID(), eduSubjectID)) {
                        currentQuestionBar.setTvActionVisibility(false);
                        questionIds.remove(question.getQuestionID());
                        bindQuestionAdapter(questionIds);
                        if (questionIds.size() == 0) {
                            String message = getResources().getString(R.string.newexam_no_data_for_create_ques);
                            showError(message, false);
                        }
                    }
                } else {
                    ToastUtil.showToast(NewExamDoQuestionActivity.this, R.string.newexam_net_delete_error);
                }
                dialog.dismiss();
            }
        });

        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 确认移除收藏试题
     */
    private void confirmCancelCollect(Context context, final NewExamQuestionBean.PaperShowBean.QuestionsBean question) {
        final ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.show();
        dialog.setTitle("提示");
        dialog.setMessage("取消该题目收藏?");
        // The same button wiring applies: the left, confirm-labelled button runs the cancel
        // listener, which removes the favourite.
        dialog.getButtons().leftButton.setText("确定");
        dialog.getButtons().rightButton.setText("取消");

        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppPreferences.isLogin()) {
                    if (QuestionCollectHelper.updateCollect(NewExamDoQuestionActivity.this, true, question.getQuestionID(), question.getParentID(), eduSubjectID)) {
                        currentQuestionBar.setTvActionVisibility(false);
                        // A top-level question, whose parentID is empty or "0", removes only its
                        // own ID. A child question removes every loaded question that shares its
                        // parent.
                        if (StringUtil.isEmpty(question.getParentID()) || "0".equals(question.getParentID())) {
                            questionIds.remove(question.getQuestionID());
                        } else {
                            for (int i = 0; i < paperQuestions.size(); i++) {
                                if (question.getParentID().equals(paperQuestions.get(i).getParentID())) {
                                    questionIds.remove(paperQuestions.get(i).getQuestionID());
                                }
                            }
                        }
                        bindQuestionAdapter(questionIds);
                        if (questionIds.size() == 0) {
                            String message = getResources().getString(R.string.newexam_no_data_for_create_ques);
                            showError(message, false);
                        }
                    }
                } else {
                    ToastUtil.showToast(NewExamDoQuestionActivity.this, R.string.newexam_net_cancel_fav);
                }
                dialog.dismiss();
            }
        });

        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * 收藏或取消收藏
     */
    private void toggleCollect() {
        String questionId = currentQuestionId();
        String parentId = QuestionDataUtil.findParentQuestionId(questionId, paperQuestions);

        // Local-collect commands flip the state the bar currently shows; the store changes only
        // when the reply arrives, so the bar shows the negated stored state. Other commands need
        // network and a logged-in user, and start from the stored state.
        if (DoQuestionType.isLocalCollect(cmd)) {
            // collected is read from the bar, not from the store, and the bar then shows the
            // negation of the stored state.
            boolean collected = currentQuestionBar.currentQuesIsCollected();
            boolean result = QuestionCollectHelper.updateCollect(this, collected, questionId, parentId, eduSubjectID);
            if (result) {
                currentQuestionBar.setCollected(!FavoriteApi.isFavorite(parentId, questionId, AppPreferences.getUid()));
            }
        } else {
            // 判断当前题目是否已经收藏
            boolean isCollected = FavoriteApi.isFavorite(parentId, questionId, AppPreferences.getUid());
            // 判断网络状况
            if (NetworkUtil.isNetworkAvailable(this)) {
                if (AppPreferences.isLogin()) {
                    AppUtil.showLoading(mContext);
                    boolean result = QuestionCollectHelper.favoriteQuestion(this, this, isCollected, questionId, parentId, eduSubjectID);
                    if (result) {
                        currentQuestionBar.setCollected(!isCollected);
                    }
                } else {
                    // Logged-out users get the login dialog, and the collect state is left
                    // unchanged.
                    LoginDialogHelper dialogHelper = new LoginDialogHelper(this);
                    dialogHelper.showLoginDialog(ModelApplication.appContext.getString(R.string.course_not_buy_course_faq_download_exam));
                }
            } else {
                if (isCollected) {
                    ToastUtil.showToast(this, R.string.newexam_net_cancel_fav);
                } else {
                    ToastUtil.showToast(this, R.string.newexam_net_fav);
                }
            }
        }
    }

    /**
     * 展示休息弹窗
     */
    private void showRestDialog() {
        // The dialog cannot be cancelled by touch or back. Its dismiss listener resumes the bar
        // clock. The message counts the pager's IDs minus the stored answers: 40 and 15 give 25
        // undone.
        final ConfirmDialog dialog = new ConfirmDialog(mContext);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                doQuestionBar.onResumeTime();
            }
        });
        dialog.setTitle("休息一下");
        dialog.showButtons();
        dialog.setMessage("共" + questionAdapter.getQuestionIds().size()
                + "道题，剩" + (questionAdapter.getQuestionIds().size() - ((userAnswers != null) ? userAnswers.size() : 0)) + "道未做");
        dialog.getButtons().leftButton.setText("继续做题");
        dialog.getButtons().rightButton.setVisibility(View.GONE);
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doQuestionBar.onResumeTime();
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // A non-null loadingLayout finishes at once. Otherwise record papers, offline sessions and
        // solution cmds close a visible solution card first and finish on the next press.
        if (loadingLayout != null) {
            finish();
        } else {
            if (cmd == 15 || isOffLine || DoQuestionType.isSolutionMode(cmd)) {

                if (isAnalysisVisible()) {
                    analysisCallback.onCloseRequested();
                } else {
                    finish();
                }
            } else {
                // In exam mode the order is: close an open answer card, then finish when there are
                // no questions or a cmd 23 submit is done, then ask cmd 23 through confirmExit and
                // other cmds through showExitDialog.
                if (mode == MODE_EXAM) {
                    if (isAnswerCardVisible()) {
                        answerCardCallback.onCloseRequested();
                    } else {
                        if (questionIds == null || questionIds.size() == 0) {
                            finish();
                        } else {
                            if (cmd == 23 && submitted) {
                                finish();
                            } else {
                                // This reduces to paperQuestions being non-null and non-empty.
                                // Only then is the user asked, and otherwise the screen finishes.
                                if (paperQuestions != null && (paperQuestions == null || paperQuestions.size() != 0)) {
                                    if (cmd == 23 && !submitted) {
                                        confirmExit();
                                    } else {
                                        showExitDialog();
                                    }
                                } else {
                                    finish();
                                }
                            }
                        }
                    }
                } else {
                    // After a submit, a back press with the solution card visible finishes, and
                    // one without it shows the card.
                    if (isAnalysisVisible()) {
                        finish();
                    } else {
                        showAnalysisFragment();
                    }
                }
            }
        }
    }

    private TipDialog exitDialog;

    /**
     * 展示退出Dialog
     */
    private void showExitDialog() {
        exitDialog = new TipDialog(this);
        exitDialog.setTitle("温馨提示");
        exitDialog.setMessage("您已经开始做题,请选择");
        exitDialog.setSubmitButton("交卷", new TipDialog.SubmitListener() {
            @Override
            public void onAction() {
                // The exit dialog's submit skips the unanswered-question confirmation, but it
                // still runs the login checks in submitWithCheck.
                submitWithCheck(NO_CONFIRM);
                exitDialog.dismiss();
            }
        });
        exitDialog.setStopButton("停止做题", new TipDialog.StopListener() {
            @Override
            public void onAction() {
                exitDialog.dismiss();
                // The record is saved before finish, and handleExit needs the answer map and the
                // pager position still in place.
                handleExit();
                finish();
            }
        });
        exitDialog.setContinueButton("继续做题", new TipDialog.ContinueListener() {
            @Override
            public void onAction() {
                exitDialog.dismiss();
            }
        });

        exitDialog.show();
    }

    /**
     * 确认退出
     */
    private void confirmExit() {
        final ConfirmDialog dialog = new ConfirmDialog(mContext);
        dialog.show();
        dialog.setTitle("提示");
        dialog.showButtons();
        dialog.setMessage("数据还未提交，确定退出吗？");
        dialog.getButtons().leftButton.setText("确定");
        dialog.getButtons().rightButton.setText("取消");
        // As in the other confirm dialogs, the left confirm button is wired as the cancel listener
        // and finishes the screen, while the other button only dismisses.
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 处理退出
     */
    private void handleExit() {
        // Rebuilds the tag from the current bizCode and bizID, so the record is stored under the
        // same key that a later resume builds in init.
        questionTag = ExamSignHelper.buildQuestionTag(cmd, bizCode, bizID, eduSubjectID, paperViewID);
        if (DoQuestionType.isLocalCollect(cmd)) {
            finish();
        } else {

            // Undone-record cmds and cmd 16 store a RecordUnDoneBean built from the current
            // answers.
            if (DoQuestionType.needSaveUndone(cmd) || cmd == 16) {
                UnDoneRecordStore.saveUndone(buildUnDoneBean(userAnswers), cmd);
            }

            // A fresh session that is neither a solution nor a no-paging cmd saves its questions
            // as wrong-question data with flag "0".
            if (paperQuestions != null && paperQuestions.size() > 0 && !isGoing && !DoQuestionType.isSolutionMode(cmd) && !DoQuestionType.isNoPaging(cmd)) {
                WrongQuestionRecorder.save(paperQuestions, AppPreferences.getUid(),
                        eduSubjectID, paperName,
                        "0", bizCode, bizID, paperViewID, String.valueOf(cmd));
            }

            if (paperQuestions != null && paperQuestions.size() > 0 && DoQuestionType.isChapterPoint(cmd)) {
                ChapterPointRecorder.save(paperQuestions, AppPreferences.getUid(),
                        eduSubjectID, title, bizCode, bizID);
            }

            if (paperQuestions != null && paperQuestions.size() > 0 && DoQuestionType.isHighFrequency(cmd)) {
                HighFrequencyPointRecorder.save(paperQuestions, AppPreferences.getUid(),
                        eduSubjectID, title, bizCode, bizID);
            }
            // With no answers the resume record is deleted and the screen finishes. Otherwise a
            // new record is written, and the caller finishes.
            if (userAnswers == null || userAnswers.size() == 0) {
                PaperCacheUtil.removeRecord(questionTag);
                PaperCacheUtil.removeRecordCache(questionTag);
                finish();
            } else {
                if (questionIds != null && questionIds.size() != 0) {
                    saveRecordHistory();
                }
            }
        }
    }


    /**
     * 保存当前页面的记录
     */
    private void saveRecordHistory() {
        questionTag = ExamSignHelper.buildQuestionTag(cmd, bizCode, bizID, eduSubjectID, paperViewID);
        // Snapshots the cmd, the question count, the answer map, the pager position and the bar's
        // spent time under questionTag. bindQuestionAdapter uses the position and the time when
        // the paper is resumed.
        RecordHistoryBean history = new RecordHistoryBean();
        history.setRecordCmd(cmd);
        history.setTotalQuesCount(questionIds.size());
        history.setUserAnswerHashMap(userAnswers);
        history.setLeaveIndex(currentPosition());
        history.setLeaveUseTime((int) doQuestionBar.getSpendTime());
        history.setNowDate(new Date());
        history.setUserAnswerSize(userAnswers.size());

        PaperCacheUtil.saveRecord(questionTag, history);
    }

    private void loadRecordHistory() {
        Log.d("--->", "读取试卷记录");
        // Reads the first stored record once per session and deletes it from the cache straight
        // away, so each record is applied once.
        if (recordHistory == null) {
            List<RecordHistoryBean> histories = PaperCacheUtil.getRecordHistory(questionTag);
            if (histories != null && histories.size() > 0) {
                recordHistory = histories.get(0);
            }

            if (recordHistory != null) {
                PaperCacheUtil.removeRecord(questionTag);
                PaperCacheUtil.removeRecordCache(questionTag);
            }
        }
    }

    // ------------------------------答题卡部分-----------------------------//

    /**
     * 获取题目对象
     *
     * @param index 索引
     * @return 题目对象
     */
    private AnswerItemView.AnswerItemQuestionData getQuestionItem(int index) {
        // The item array is sized from questionIds on first use and reused afterwards. Status 1
        // marks an answer with non-empty text and 0 marks anything else.
        if (questionItems == null) {
            initQuestionItems();
        }
        UserAnswer answer = userAnswers.get(questionIds.get(index));
        if (answer != null && StringUtil.isNotEmpty(answer.getUserAnswer())) {
            questionItems[index].setAnswerStatus(1);
        } else {
            questionItems[index].setAnswerStatus(0);
        }
        return questionItems[index];
    }

    /**
     * 答题卡问题对象数组
     */
    private AnswerItemView.AnswerItemQuestionData[] questionItems;

    /**
     * 初始化问题子项目
     */
    private void initQuestionItems() {
        int count = questionIds.size();
        questionItems = new AnswerItemView.AnswerItemQuestionData[count];
        for (int i = 0; i < count; i++) {
            AnswerItemView.AnswerItemQuestionData item = new AnswerItemView.AnswerItemQuestionData(questionArrayMap.get(questionIds.get(i)));
            questionItems[i] = item;
        }
    }

    /**
     * 题型对象
     */
    private QuesPart[] quesParts;

    /**
     * 获取Part对应的问题
     */
    private QuesPart[] getQuesParts() {
        if (quesParts == null) {
            // Built on first request from the current maps and cached for the rest of the session.
            quesParts = QuestionDataUtil.buildQuesParts(questionArrayMap, questionMap);
        }
        return quesParts;
    }

    private AnswerItemView.AnswerItemSolutionData[] solutionItems;

    /**
     * 获取解析答题卡的题目对象
     *
     * @param index 问题位置
     */
    private AnswerItemView.AnswerItemSolutionData getSolutionItem(int index) {
        // The solution card shows the UserAnswer result for answered questions and status 2 when
        // an answer is missing or empty.
        if (solutionItems == null) {
            initSolutionItems();
        }
        UserAnswer answer = userAnswers.get(questionIds.get(index));
        if (answer != null && StringUtil.isNotEmpty(answer.getUserAnswer())) {
            solutionItems[index].setStatus(answer.getUswerAnswerResult());
        } else {
            solutionItems[index].setStatus(2);
        }
        return solutionItems[index];
    }

    private void initSolutionItems() {
        int count = questionIds.size();
        solutionItems = new AnswerItemView.AnswerItemSolutionData[count];
        for (int i = 0; i < count; i++) {
            AnswerItemView.AnswerItemSolutionData item = new AnswerItemView.AnswerItemSolutionData(questionArrayMap.get(questionIds.get(i)));
            solutionItems[i] = item;
        }
    }

    private String currentFilterTag;

    /**
     * 跳转到具体题目
     *
     * @param position 位置
     */
    private void jumpToQuestion(String tag, final int position) {
        // A null or empty tag does nothing. The same tag as the last filter only moves the pager.
        // A new tag filters the pager first, and in solve mode it is remembered.
        if (tag == null) {
            return;
        }
        if (StringUtil.isNotEmpty(currentFilterTag) && tag.equals(currentFilterTag)) {
            if (position != currentPosition()) {
                viewPager.setCurrentItem(position);
            }
        } else {
            if (!TextUtils.isEmpty(tag)) {

                if (mode == MODE_SOLVE) {
                    currentFilterTag = tag;
                }

                viewPager.filter(tag, new Filter.FilterListener() {
                    @Override
                    public void onFilterComplete(int count) {
                        // When the filter leaves the position unchanged, setCurrentItem reports no
                        // selection, so the bars are updated here directly.
                        if (position == currentPosition()) {
                            onQuestionSelected(position);
                        }
                        viewPager.setCurrentItem(position);
                    }
                });
            }
        }
    }

    /**
     * 问题改变后的回调
     *
     * @param position 问题的位置
     */
    private void onQuestionSelected(int position) {
        // Updates the title, collect state, push feedback icon and solution state for the new
        // position, in that order.
        String questionId = questionAdapter.getQuestionId(position);
        String parentId = QuestionDataUtil.findParentQuestionId(questionId, paperQuestions);

        updateTitleBar(position, questionId);
        updateCollectState(questionId, parentId);
        updatePjState(pushID, questionId);
        updateCheckState();
    }

    /**
     * 更新title部分的显示
     *
     * @param questionIndex 问题位置
     * @param questionId    问题ID
     */
    private void updateTitleBar(int questionIndex, String questionId) {
        String title;
        // Grouped-by-type papers show only the part name. Others prefix the part index, converted
        // by chineseNumber, and "、". The index shown is the position plus 1 out of the pager's ID
        // count.
        if (DoQuestionType.isGroupByType(cmd)) {
            title = QuestionDataUtil.getQuestionArray(questionArrayMap, questionId).getPartName();
        } else {
            title = QuestionDataUtil.chineseNumber(QuestionDataUtil.getQuestionArray(questionArrayMap, questionId).getPartIndex()) + "、" + QuestionDataUtil.getQuestionArray(questionArrayMap, questionId).getPartName();
        }
        currentQuestionBar.updateQuestionTypeAndIndex(title, questionIndex + 1, questionAdapter.getQuestionIds().size());
        // 显示删除按钮
        if (DoQuestionType.isSolutionMode(cmd)) {
            currentQuestionBar.setTvActionVisibility(true);
        }
    }

    /**
     * 更新收藏部分状态
     *
     * @param questionId 问题ID
     * @param parentId   问题父ID
     */
    private void updateCollectState(String questionId, String parentId) {
        // Always-collected cmds show the collected state. Cmds with the collect control hidden
        // leave the bar as it is. The others read the store.
        if (DoQuestionType.isAlwaysCollected(cmd)) {
            currentQuestionBar.setCollected(true);
        } else if (!DoQuestionType.isCollectHidden(cmd)) {
            boolean isCollected = FavoriteApi.isFavorite(parentId, questionId, AppPreferences.getUid());
            currentQuestionBar.setCollected(isCollected);
        }
    }

    /**
     * 更新推荐部分状态
     *
     * @param questionId 问题ID
     */
    private void updatePjState(String pushId, String questionId) {
        if (cmd == 23) {
            boolean hasH = PjRecordUtil.hasPjRecord(AppPreferences.getUid(), pushId, questionId);
            currentQuestionBar.pjImageShow(hasH);
        }
    }

    /**
     * 更新校验状态
     */
    private void updateCheckState() {
        // The first child of a question group tells its fragment so. After a confirmed cmd 23
        // submit each page also expands its solution.
        int childIndex = QuestionDataUtil.getQuestionArray(questionArrayMap, currentQuestionId()).getChildIndex();
        if (childIndex == 1) {
            QuestionFragment fragment = currentAnalysisFragment();
            if (fragment != null) {
                fragment.setFirstChild(true);
            }
        }
        if (showPushAnalysis && cmd == 23) {
            toggleAnalysis(true);
        }
    }

    /**
     * 获取当前Fragment
     *
     * @return 当前Fragment
     */
    private QuestionFragment currentAnalysisFragment() {
        // Returns null before the adapter exists or when the fragment at the current position is
        // not cached.
        return questionAdapter == null ? null : (QuestionFragment) questionAdapter.getCachedFragment(currentPosition());
    }

    /**
     * 获取当前问题的ID
     *
     * @return 问题ID
     */
    private String currentQuestionId() {
        return questionAdapter.getCount() >= currentPosition() ? questionAdapter.getQuestionId(currentPosition()) : "";
    }

    @Override
    public BaseTitleBar createTitleBar() {
        return null;
    }

    @Override
    public BaseErrorView createErrorView() {
        return null;
    }

    @Override
    public BaseLoadingView createLoadingView() {
        return super.createLoadingView();
    }


    public void showError(String msg, boolean netError) {
        // Disables the bar buttons and adds a new ErrorView to the container on each call.
        // netError decides whether retry, which reruns updateUI, is shown. A null message falls
        // back to the generic failure text.
        doQuestionBar.setCanClickForBtn(false);
        mLoadingView.hideView();
        errorView = new ErrorView(this);
        errorContainer.addView(errorView.get_view());
        errorContainer.setVisibility(View.VISIBLE);
        errorView.showView();
        errorView.setErrorText(msg == null ? getResources().getString(R.string.requestDefeat) : msg);
        errorView.setRetryVisible(netError);
        errorView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateUI();
            }
        });
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (request != null) {
            request = null;
        }
    }

    /**
     * 调用答疑接口
     */
    public void queryBoardId(String eduSubjectID) {

        // Looks up the Q&A board for the subject. A non-empty board ID opens navigateToFaq,
        // otherwise the server's result text is shown as a toast.
        request = new ApiRequestBuilder<>(ExamRequestType.GET_BOARDID, new DataCallback<S>() {

            @Override
            public void buildDataCallBack(DataResult<S> dataResult) {
                if (!dataResult.isSuccess()) {
                    ToastUtil.showToast(NewExamDoQuestionActivity.this, "没有答疑");
                    return;
                }
                List<S> list = dataResult.getData();
                if (list != null && list.size() > 0) {
                    String boardID = ((BoardIDBean) list.get(0)).getBoardID();
                    String boardName = ((BoardIDBean) list.get(0)).getBoardName();
                    String result = ((BoardIDBean) list.get(0)).getResult();
                    if (!StringUtil.isEmpty(boardID)) {
                        // 跳转至答疑
                        navigateToFaq(boardID, boardName);
                    } else {
                        ToastUtil.showToast(NewExamDoQuestionActivity.this, result);
                    }
                }
            }
        });
        request.getParams().getParamMap().clear();
        request.getParams().put("subjectID", eduSubjectID);
        request.execute();
    }

    /**
     * 跳转至答疑模块
     *
     * @param appId 板块id
     * @param title 板块名称
     */
    public void navigateToFaq(String appId, String title) {
        FaqInfo faq = new FaqInfo();
        // Needs a current question. appId must be a decimal integer string, because
        // Integer.valueOf throws on anything else.
        faq.setQuestionId(currentQuestion().getQuestionID());
        faq.setSubjectId(Integer.valueOf(appId));
        faq.setSource(16);
        faq.setTitle(title);
        faq.setContent(title);
        Intent intent = new Intent(this, FaqAboutActivity.class);
        intent.putExtra("faq", faq);
        intent.putExtra("subjectID", eduSubjectID);
        startActivity(intent);
    }

    public String getPaperTag() {
        return paperTag;
    }

    public void setPaperTag(String paperTag) {
        this.paperTag = paperTag;
    }

    /**
     * The serialID taken from the last successful submit reply, and null before one.
     */
    private String paperTag;

    private void initUserAnswers(ArrayList<NewExamQuestionBean.PaperShowBean.QuestionsBean> questions) {
        // Adds an entry for every question, answered or not, so the done count equals the paper
        // size. The card items still test the answer text before showing a question as answered.
        if (questions != null && questions.size() > 0) {
            for (int i = 0; i < questions.size(); i++) {
                NewExamQuestionBean.PaperShowBean.QuestionsBean question = questions.get(i);
                userAnswers.put(question.getQuestionID(), buildUserAnswer(question));
            }
        }
    }

    private UserAnswer buildUserAnswer(NewExamQuestionBean.PaperShowBean.QuestionsBean question) {
        // A question without options is built with the last constructor flag true. An empty
        // recorded answer gets a score of 0.
        int size = question.getOptions() == null ? 0 : question.getOptions().size();
        UserAnswer answer = new UserAnswer(question.getQuestionID(), question.getRightAnswer(),
                question.getUserAnswer(), size == 0);
        if (StringUtil.isEmpty(question.getUserAnswer())) {
            answer.setUserScore(0.0F);
        }
        return answer;
    }
}

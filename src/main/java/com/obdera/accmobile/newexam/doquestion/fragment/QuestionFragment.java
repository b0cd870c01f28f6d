/*
 * Renders one exam question as panels stacked in a vertical layout: a numbered stem, an option
 * panel or a subjective answer panel, an analysis prompt for error-store questions, and a solution
 * panel, plus a sub-question bar pinned to the bottom of the root for child questions. The
 * question and its group come from the host's QuestionFragmentCallback in onActivityCreated. Every
 * onResume clears and rebuilds all panels from the question bean, so answers go back into the bean
 * as well as to the callback. Solution visibility is kept in a field so rebuilds restore it, and
 * font size follows a preference and a broadcast.
 */
package com.obdera.accmobile.newexam.doquestion.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.newexam.fragment.BaseFragment;
import com.obdera.accmobile.newexam.fragment.ParentContentFragment;
import com.obdera.accmobile.newexam.entity.InvolvedTestBean;
import com.obdera.accmobile.newexam.entity.NewExamQuestionBean;
import com.obdera.accmobile.newexam.entity.doquesiton.QuestionArray;
import com.obdera.accmobile.newexam.entity.doquesiton.UserAnswer;
import com.obdera.accmobile.newexam.api.ExamRequestType;
import com.obdera.accmobile.newexam.utils.ScreenUtils;
import com.obdera.accmobile.newexam.view.QuestionContentPanel;
import com.obdera.accmobile.newexam.view.ShowAnswerAnalysisView;
import com.obdera.accmobile.newexam.widget.question.OptionPanel;
import com.obdera.accmobile.newexam.widget.question.ParentQuestionLittlePanel;
import com.obdera.accmobile.newexam.widget.question.SolutionPanel;
import com.obdera.accmobile.newexam.widget.question.ZhuGuanQuesExamPanel;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.solvetra.qskinloader.m;
import org.simple.eventbus.EventBus;

/**
 * 做题界面fragment
 */
@SuppressLint("ValidFragment")
public class QuestionFragment<S> extends BaseFragment {
    /**
     * True only when the arguments carry isSingle. onCreate then reads the question bean from the
     * arguments and skips the id, mode, position and source.
     */
    private boolean isSingle = false;

    /**
     * Held only in this field, not in the arguments, so an instance can lack it; each use checks
     * it for null.
     */
    private QuestionFragment.QuestionFragmentCallback callback;
    private int position;
    private LinearLayout contentLayout;

    private RelativeLayout rootLayout;
    /**
     * Once addStemPanel succeeds, both refer to the same stem panel; setFontSize uses contentPanel
     * and setStemVisible uses stemPanel.
     */
    private QuestionContentPanel contentPanel, stemPanel;
    // 小问渲染控件
    private ParentQuestionLittlePanel parentPanel;
    // 选项渲染
    private OptionPanel optionPanel;
    // 解析渲染
    private SolutionPanel solutionPanel;
    /**
     * Created only for error-store questions, and removed from the layout when its listener fires.
     */
    private ShowAnswerAnalysisView answerAnalysisView;
    // 解析模式
    private boolean solutionMode;
    // 是否显示解析
    private boolean solutionVisible = false;
    // 是否是主观题
    private boolean zhuGuanMode = false;
    // 主观题答题panel
    private ZhuGuanQuesExamPanel zhuGuanPanel;
    // 错题状态
    private boolean errorStoreType;
    // 用于接收字体大小改变的广播
    private TextSizeReceiver receiver;
    /**
     * Rebuilt into panels on each resume. Option and subjective answers are written back into it,
     * so a rebuild keeps them.
     */
    private NewExamQuestionBean.PaperShowBean.QuestionsBean question;
    // 当前所在那个大题组
    private QuestionArray questionArray;
    // 试题唯一标识
    private String questionId;
    // 课程id
    private String courseId, eduSubjectId;
    // 做题模式
    private int doQuestionMode;
    // 来源
    private int fromSource;

    // 标记当前页是否对用户可见
    private boolean visibleToUser = false;

    private TextView stemToggleView;

    /**
     * 创建带错题状态标记的实例
     */
    public static QuestionFragment newErrorStoreInstance(String courseId, String questionId, int position, int doQuestionMode,
                                                         int fromSource, QuestionFragmentCallback questionFragmentCall, boolean errorStoreType, String eduSubjectId) {
        // Reuses newInstance and only adds the flag, which onCreate reads in its non-single
        // branch.
        QuestionFragment fragment = newInstance(courseId, questionId, position, doQuestionMode, fromSource, questionFragmentCall, eduSubjectId);
        fragment.getArguments().putBoolean("isErrorStoreType", errorStoreType);
        return fragment;
    }


    public static QuestionFragment newInstance(String courseId, String questionId, int position, int doQuestionMode,
                                               int fromSource, QuestionFragmentCallback questionFragmentCall, String eduSubjectId) {
        QuestionFragment fragment = new QuestionFragment();
        Bundle arguments = new Bundle();
        // These keys must match the ones read in onCreate, including the spelling couserID.
        arguments.putString("couserID", courseId);
        arguments.putString("questionId", questionId);
        arguments.putInt("position", position);
        arguments.putInt("doQuestionMode", doQuestionMode);
        arguments.putInt("fromSource", fromSource);
        arguments.putString("eduSubjectID", eduSubjectId);
        fragment.setArguments(arguments);
        fragment.setCallback(questionFragmentCall);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        courseId = getArguments().getString("couserID");
        // Neither factory writes this key, so instances built by them take the else branch.
        isSingle = getArguments().getBoolean("isSingle");
        eduSubjectId = getArguments().getString("eduSubjectID", "");
        if (isSingle) {
            question = (NewExamQuestionBean.PaperShowBean.QuestionsBean) getArguments().getSerializable("question");
            // Solution mode defaults to on when the flag is missing, and whenever it is on the
            // solution shows from the start.
            solutionMode = getArguments().getBoolean("isSolutionMode", true);
            solutionVisible = solutionMode;
        } else {
            questionId = getArguments().getString("questionId");
            doQuestionMode = getArguments().getInt("doQuestionMode");
            position = getArguments().getInt("position");
            fromSource = getArguments().getInt("fromSource");
            // Only doQuestionMode 257 turns on solution mode here; any other value leaves both
            // flags false.
            if (doQuestionMode == 257) {
                solutionMode = true;
                solutionVisible = true;
            }
            errorStoreType = getArguments().getBoolean("isErrorStoreType", false);
        }

        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_question, container, false);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.ll_question_panel);
        rootLayout = ((RelativeLayout) rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onLoadStateChanged(R.id.frag_ques_rootview);
        // Must run before onResume renders, because onResume builds the panels from the question
        // field this sets.
        restoreQuestion();
        m.a().a(getView(), true);
        onDataReady();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This clear also runs when question is null, because showQuestion clears nothing in that
        // case.
        if (contentLayout != null) {
            contentLayout.removeAllViews();
        }
        showQuestion(question);
    }

    private void restoreQuestion() {
        // Without a callback the question stays as onCreate left it, and onCreate sets it only in
        // single mode.
        if (callback != null) {
            question = callback.getQuestion(questionId);
            if (question != null) {
                questionArray = callback.getQuestionArray2(question.getQuestionID());
                // A stored answer is copied only when the bean has none, so an answer already in
                // the bean wins.
                if (callback.getUserAnswer(questionId) != null && StringUtil.isEmpty(question.getUserAnswer())) {
                    UserAnswer userAnswer = callback.getUserAnswer(questionId);
                    question.setUserAnswer(userAnswer.getUserAnswer());
                }
            }
        }
    }

    /**
     * The order of the additions below sets the on-screen order: stem, answer panel, analysis
     * prompt, solution. The parent bar goes into rootLayout instead.
     */
    private void showQuestion(NewExamQuestionBean.PaperShowBean.QuestionsBean question) {
        if (question != null) {
            if (contentLayout != null) {
                contentLayout.removeAllViews();
            }
            // 题干
            addStemPanel(question,questionArray);
            // 选项
            addOptionPanel(question);
            // 正确解析
            if (errorStoreType) {
                // Error-store questions start with the solution hidden behind the analysis prompt.
                // Tapping the prompt calls hideAnswerAnalysis, whose toggle then shows the
                // solution.
                solutionVisible = false;
                showAnswerAnalysis();
            }
            // 试题解析
            addSolutionPanel(question);
            // 父试题
            addParentPanel(question);
            // 应用字体设置
            applyTextSize();
        }
    }

    private void showAnswerAnalysis() {
        answerAnalysisView = new ShowAnswerAnalysisView(getContext());
        answerAnalysisView.setShowAnswerAnalysisListener(new ShowAnswerAnalysisView.ShowAnswerAnalysisListener() {
            @Override
            public void onShowAnalysis() {
                hideAnswerAnalysis();
                if (callback != null) {
                    callback.onAnalysisClosed();
                }
            }
        });
        contentLayout.addView(answerAnalysisView);
    }

    /**
     * Numbering example: with group index 3, a top-level question reads "3. " followed by its
     * content, and a child question uses the group's child index instead. Any exception is printed
     * and swallowed, which leaves the stem out while the other panels still build.
     */
    private void addStemPanel(final NewExamQuestionBean.PaperShowBean.QuestionsBean question, final QuestionArray questionArray) {
        try {
            contentPanel = new QuestionContentPanel(context);
            if (questionArray != null) {
                // Sources that hide numbering get the bare content; this is checked before the
                // child test.
                if (com.obdera.accmobile.newexam.doquestion.FromSourceUtil.shouldHideQuestionIndex(fromSource)) {
                    contentPanel.setContent(question.getContent());
                } else if (!isChildQuestion(fromSource, question)) {
                    contentPanel.setContent(questionArray.getQuestionIndex() + ". " + question.getContent());
                } else {
                    contentPanel.setContent(questionArray.getChildIndex() + ". " + question.getContent());
                }
            } else {
                contentPanel.setContent(question.getContent());
            }
            contentLayout.addView(contentPanel);
            stemPanel = contentPanel;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void addOptionPanel(NewExamQuestionBean.PaperShowBean.QuestionsBean question) {
        // A null option list counts as zero options, which selects the subjective panel.
        int optionCount = question.getOptions() == null ? 0 : question.getOptions().size();
        if (optionCount > 0) {
            // QuesViewType must be a numeric string, or parseInt throws NumberFormatException out
            // of showQuestion.
            int questionViewType = Integer.parseInt(question.getQuesViewType());
            optionPanel = OptionPanel.newInstance(context, questionViewType);
            optionPanel.loadData((ArrayList) question.getOptions(), question.getQuesViewType(), question.getUserAnswer(),
                    question.getRightAnswer(), solutionMode);
            optionPanel.setOptionPanelListener(optionListener);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 子题且不是解析模式时，底部需留出小问面板的高度
            if (!"0".equals(question.getParentID()) && !solutionMode) {
                lp.bottomMargin = getResources().getDimensionPixelSize(R.dimen.parent_little_panel_height);
                contentLayout.addView(optionPanel, lp);
            } else {
                lp.bottomMargin = getResources().getDimensionPixelSize(R.dimen.option_bottom_margin);
                contentLayout.addView(optionPanel, lp);
            }
        } else if (optionCount == 0) {
            // Marks the question as subjective, so buildUserAnswer passes that flag into every
            // UserAnswer.
            zhuGuanMode = true;
            zhuGuanPanel = new ZhuGuanQuesExamPanel(context);
            zhuGuanPanel.initView(doQuestionMode);
            // Without a callback the panel gets null as the stored answer.
            zhuGuanPanel.loadData(question, callback == null ? null : callback.getUserAnswer(questionId));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A raw pixel value, not scaled by screen density.
            lp.topMargin = 10;
            contentLayout.addView(zhuGuanPanel, lp);
        }
    }

    private void addSolutionPanel(NewExamQuestionBean.PaperShowBean.QuestionsBean question) {
        // The solution panel is added even outside solution mode; only its visibility follows
        // solutionVisible.
        solutionPanel = new SolutionPanel(context, solutionMode, com.obdera.accmobile.newexam.doquestion.FromSourceUtil.isSolutionExtraEnabled(fromSource));
        // 加载解析数据
        solutionPanel.loadData(question);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = getResources().getDimensionPixelSize(R.dimen.parent_little_panel_height);
        if (isChildQuestion(fromSource, question)) {// 子题需留出底部小问面板的高度，防止被遮挡
            contentLayout.addView(solutionPanel, lp);
        } else {
            contentLayout.addView(solutionPanel);
        }
        if (solutionVisible) {
            solutionPanel.setVisibility(View.VISIBLE);
        } else {
            solutionPanel.setVisibility(View.GONE);
        }

        if (solutionMode) {
            // Sent only in solution mode and once per build, so each resume in that mode sends the
            // request again.
            requestInvolvedTest(solutionPanel, courseId, joinPointIds(question), eduSubjectId);
        }
    }

    /**
     * 更新解析中的作答信息
     */
    public void updateSolutionAnswer(UserAnswer userAnswer) {
        if (solutionPanel != null) {
            solutionPanel.chanageAnswerForSolution(userAnswer);
        }
    }

    private void addParentPanel(NewExamQuestionBean.PaperShowBean.QuestionsBean question) {
        if (parentPanel != null) {
            // The bar lives in rootLayout, which onResume does not clear, so the bar from the
            // previous build has to be removed here.
            rootLayout.removeView(parentPanel);
        }
        // questionArray must be non-null on this path, because its part name is read for the bar.
        if (isChildQuestion(fromSource, question) && callback != null) {
            parentPanel = new ParentQuestionLittlePanel(fromSource, context, callback.getChildCountMap(), parentListener);
            parentPanel.load(question, questionArray.getPartName());
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rootLayout.addView(parentPanel, lp);
        }
    }

    private ParentQuestionLittlePanel.ParentQuestionLittlePanelListener parentListener = new ParentQuestionLittlePanel.ParentQuestionLittlePanelListener() {

        @Override
        public void openParentFragment(ParentContentFragment parentContentFragment) {
            // 父试题
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.push_bottom_in, R.anim.push_bottom_out);
            // The parent fragment is added over question_root rather than replacing it, and it
            // goes on the back stack so Back removes it. Committing with state loss lets the
            // transaction run even after the state is saved.
            transaction.add(R.id.question_root,
                    parentContentFragment, "parentQuestionFragment");
            transaction.addToBackStack((String) null);
            transaction.commitAllowingStateLoss();
        }

        @Override
        public QuestionArray getQuestionArray(String parentID) {
            return callback == null ? null : callback.getQuestionArray2(parentID);
        }
    };

    /** Whether this is the first sub-question of its parent question. */
    private boolean firstChild;

    public void setFirstChild(boolean firstChild) {
        this.firstChild = firstChild;
    }

    public boolean isFirstChild() {
        return firstChild;
    }

    public int getPosition() {
        return position;
    }

    public NewExamQuestionBean.PaperShowBean.QuestionsBean getQuestion() {
        return question;
    }

    /**
     * The bean is updated first so that buildUserAnswer reads the new answer; the incompleteness
     * flag is passed as saveAnswer's second argument.
     */
    private OptionPanel.OptionPanelListener optionListener = new OptionPanel.OptionPanelListener() {
        @Override
        public void onAnswerChange(String userAnswer, boolean isAnswerIncompleted) {
            question.setUserAnswer(userAnswer);
            if (callback != null) {
                callback.saveAnswer(buildUserAnswer(question), isAnswerIncompleted);
            }
        }
    };

    private UserAnswer buildUserAnswer(NewExamQuestionBean.PaperShowBean.QuestionsBean question) {
        // Blank answers get a score of 0; other answers keep the score as the constructor left it.
        UserAnswer ua = new UserAnswer(question.getQuestionID(), question.getRightAnswer(), question.getUserAnswer(), zhuGuanMode);
        if (StringUtil.isBlank(question.getUserAnswer())) {
            ua.setUserScore(0);
        }
        return ua;
    }

    /**
     * Flips based on the panel's actual visibility and mirrors the result into solutionVisible, so
     * the next rebuild in onResume restores the same state.
     */
    public void toggleSolution() {
        if (solutionPanel != null) {
            if (solutionPanel.getVisibility() == View.VISIBLE) {
                solutionPanel.setVisibility(View.GONE);
                solutionVisible = false;
            } else {
                solutionPanel.setVisibility(View.VISIBLE);
                solutionVisible = true;
            }
        }
    }

    /**
     * Has no effect until addSolutionPanel has run.
     */
    public void showSolution() {
        if (solutionPanel != null) {
            solutionPanel.setVisibility(View.VISIBLE);
            solutionVisible = true;
        }
    }

    public void hideAnswerAnalysis() {
        if (answerAnalysisView != null) {
            answerAnalysisView.setVisibility(View.GONE);
            contentLayout.removeView(answerAnalysisView);
        }
        // After the error-store start, where the solution is hidden, this toggle shows it.
        toggleSolution();
    }

    public void setStemVisible(boolean visible) {
        if (stemPanel != null) {
            stemPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
            if (stemToggleView != null) {
                stemToggleView.setText(visible ? "隐藏题干" : "显示题干");
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // visibleToUser makes onQuestionHidden fire only after an earlier visible hint; a false
        // hint that comes without one does nothing.
        try {
            if (callback != null) {
                if (isVisibleToUser) {
                    visibleToUser = true;
                    callback.onQuestionVisible(questionId);
                } else if (visibleToUser) {
                    callback.onQuestionHidden(questionId);
                    visibleToUser = false;
                    // 这里是做防止小问主观题直接滑动 不保存情况
                    if (doQuestionMode == 256 && zhuGuanMode && zhuGuanPanel != null) {
                        // 如果是主观题模式,需要主动取一次用户答案
                        UserAnswer zhuGuanUserAnswer = zhuGuanPanel.getZhuGuanUserAnswer();
                        // 只在有作答内容时更新题目答案
                        if (zhuGuanUserAnswer != null && !StringUtil.isEmpty(zhuGuanUserAnswer.getUserAnswer())) {
                            question.setUserAnswer(zhuGuanUserAnswer.getUserAnswer());
                        }
                        // Saved even when the answer is null or empty; only the bean update above
                        // requires content.
                        callback.saveAnswer(zhuGuanUserAnswer, false);
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions from the callbacks are printed and not passed to the caller.
            e.printStackTrace();
        }

    }

    public boolean isChildQuestion(int fromSource, NewExamQuestionBean.PaperShowBean.QuestionsBean question) {
        // 这里需要判断是否是子试题
        return ScreenUtils.isNotEmpty(question.getParentID()) && !"0".equals(question.getParentID());
    }

    public void setCallback(QuestionFragmentCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        receiver = new TextSizeReceiver();
        IntentFilter filter = new IntentFilter();
        // The same string is used as the extra key that TextSizeReceiver reads.
        filter.addAction("action.update.textsize");
        // Paired with unregister in onDetach. The receiver is created anew on each attach.
        getActivity().registerReceiver(receiver, filter);
    }

    @Override
    public void onDetach() {
        getActivity().unregisterReceiver(receiver);
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Resizes only the stem, option and solution panels; the subjective and sub-question panels
     * keep their size.
     */
    public void setFontSize(int fontSize) {
        if (contentPanel != null) {
            contentPanel.setTextSize(fontSize);
        }
        if (optionPanel != null) {
            optionPanel.adjustFontSize(fontSize);
        }
        if (solutionPanel != null) {
            solutionPanel.adjustFontSize(fontSize);
        }
    }

    private void applyTextSize() {
        int fontSize = AppPreferences2.getInstance().getTextSize();
        // A stored size of 0 counts as unset and leaves the panels' own sizes.
        if (fontSize != 0) {
            setFontSize(fontSize);
        }
    }

    class TextSizeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the size from an extra keyed by the action name and falls back to 16 when it
            // is absent.
            int fontSize = intent.getIntExtra("action.update.textsize", 16);
            setFontSize(fontSize);
        }
    }

    /**
     * Host contract: it supplies questions, stored answers, group info and child counts by ID, and
     * it receives saved answers, visibility changes and the close of the analysis prompt.
     */
    public interface QuestionFragmentCallback {
        void saveAnswer(UserAnswer ua, boolean isDoQuestion);

        void onQuestionVisible(String questionID);

        void onQuestionHidden(String id);

        NewExamQuestionBean.PaperShowBean.QuestionsBean getQuestion(String questionID);

        UserAnswer getUserAnswer(String questionID);

        QuestionArray getQuestionArray2(String questionID);

        HashMap<String, Integer> getChildCountMap();

        void onAnalysisClosed();
    }

    // 涉及考点的请求
    private com.obdera.accmobile.newexam.api.request.ApiRequestBuilder<S> involvedRequest = null;

    // 请求试题涉及考点的考试信息
    public void requestInvolvedTest(final SolutionPanel panel, String courseId, String pointList, String eduSubjectId) {

        // Each call replaces the previous request. On success only the first list element is used,
        // cast to InvolvedTestBean; a null or empty list leaves the panel unchanged.
        involvedRequest = new com.obdera.accmobile.newexam.api.request.ApiRequestBuilder<>(ExamRequestType.GET_INVOLVEDTESTSITES, new DataCallback<S>() {
            @Override
            public void buildDataCallBack(DataResult<S> result) {
                if (result.isSuccess()) {
                    List<S> list = result.getData();
                    if (list != null && list.size() > 0) {
                        InvolvedTestBean involvedTestBean = (InvolvedTestBean) list.get(0);
                        panel.loadForInvolvedTestData(involvedTestBean);
                    }

                }


            }
        });


        // Any existing params are cleared first, so the request carries just these three.
        involvedRequest.getRequestParams().getParams().clear();
        involvedRequest.getRequestParams().addParam("courseID", courseId);
        involvedRequest.getRequestParams().addParam("pointList", pointList);
        involvedRequest.getRequestParams().addParam("eduSubjectID", eduSubjectId);
        involvedRequest.execute();
    }

    /**
     * Point IDs are appended in list order with no separator. For example, IDs 12 and 34 give
     * "1234", and a question with no points gives an empty result.
     */
    public String joinPointIds(NewExamQuestionBean.PaperShowBean.QuestionsBean questionsBeanX) {
        StringBuffer sb = new StringBuffer();
        List<NewExamQuestionBean.PaperShowBean.QuestionsBean.PointBean> pointsList = questionsBeanX.getPoints();
        if (pointsList != null && pointsList.size() > 0) {
            for (int i = 0; i < pointsList.size(); i++) {
                sb.append(pointsList.get(i).getPointID());
            }
        }
        return sb.toString();
    }
}

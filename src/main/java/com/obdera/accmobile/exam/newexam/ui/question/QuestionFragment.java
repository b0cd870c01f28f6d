/*
 * Shows one exam question in a scrolling container and reports answers back to the host through
 * ExamFragmentCallback. newInstance stores only the question id, and loadQuestion then fetches the
 * question, its chapter info and any saved answer from the callback. newSingleInstance puts the
 * whole question in the arguments and sets no callback. Whenever onResume finds the stem panel
 * missing from the container, showQuestion rebuilds every panel and applies the stored text size.
 * Answers are saved when an option changes, or when a subjective page becomes invisible.
 */
package com.obdera.accmobile.exam.newexam.ui.question;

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
import android.widget.ScrollView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.exam.db.ExamFavoriteManager;
import com.obdera.accmobile.exam.entity.ChapterInfo;
import com.obdera.accmobile.exam.entity.ExamQuestion;
import com.obdera.accmobile.exam.newexam.data.entities.QuestionAnswer;
import com.obdera.accmobile.exam.newexam.util.ActivityUtil;
import com.obdera.accmobile.exam.newexam.util.ExamModeUtil;
import com.obdera.accmobile.exam.newexam.view.question.OptionPanel2;
import com.obdera.accmobile.exam.newexam.view.question.ParentQuestionLittlePanel;
import com.obdera.accmobile.exam.newexam.view.question.QuestionAnalysisPanel;
import com.obdera.accmobile.newexam.view.QuestionContentPanel;
import com.obdera.accmobile.exam.newexam.view.question.SubjectiveAnswerPanel;
import com.obdera.accmobile.newexam.view.ShowAnswerAnalysisView;
import com.obdera.accmobile.message.widget.CommentComponent;
import com.obdera.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.solvetra.qskinloader.m;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 单个题目的模块
 * 
 */
@SuppressLint("ValidFragment")
public class QuestionFragment<S> extends BaseQuestionFragment {
	/**
	 * Comes from the arguments in single mode, or from callback.findQuestion in loadQuestion.
	 * While it is null, showQuestion renders nothing.
	 */
	private ExamQuestion question;
	// 题目的位置
	private int position;
	// 是否是解析模式
	private boolean isSolutionMode;
	
	/**
	 * Created only in error-store mode by showAnswerAnalysis, and removed again by
	 * hideAnswerAnalysis.
	 */
	private ShowAnswerAnalysisView answerAnalysisView;
	private LinearLayout questionContainer;
	/**
	 * Kept in a field rather than in the arguments. It is null for newSingleInstance, so every use
	 * of it is guarded.
	 */
	private ExamFragmentCallback callback;

	// 这个是问题的id
	private String questionId;
	// 做题的模式
	private int doQuestionMode;
	/**
	 * Passed to needParentPanel and ExamModeUtil.isSpecialMode, which decide the stem numbering,
	 * the margins and whether the parent panel is added.
	 */
	private int fromSource;
	private boolean isErrorStoreType;
	private QuestionContentPanel stemPanel;
	private boolean isSingle = false;
	private boolean isSupportComment = false;
	/**
	 * Filled by loadQuestion. When present, the stem gets a number prefix and the parent panel can
	 * be built from its parent question id.
	 */
	private ChapterInfo parentInfo;


	/**
	 * @param isIndexQuestion
	 *            是否为错题本类型
	 */
	public static QuestionFragment newInstance(String questionID, int index, int doQuestionType,
			int qeustionType, ExamFragmentCallback fragmentCallback, boolean isIndexQuestion) {
		// Builds the fragment through the five-argument factory, then adds the flag to the same
		// arguments bundle so onCreate reads it. Without this overload the flag is false.
		QuestionFragment fragment = newInstance(questionID, index, doQuestionType, qeustionType,
				fragmentCallback);
		fragment.getArguments().putBoolean("isErrorStoreType", isIndexQuestion);
		return fragment;
	}

	public static QuestionFragment newInstance(String questionID, int index, int doQuestionType,
			int qeustionType, ExamFragmentCallback fragmentCallback) {

		// A callback cannot be stored in a Bundle, so setCallback keeps it in a field. A fragment
		// recreated from its arguments alone therefore has no callback.
		QuestionFragment qf = new QuestionFragment();
		Bundle args = new Bundle();
		args.putString("questionId", questionID);
		args.putInt("position", index);
		args.putInt("doQuestionMode", doQuestionType);
		args.putInt("fromSource", qeustionType);
		qf.setArguments(args);
		qf.setCallback(fragmentCallback);
		return qf;
	}

	public static QuestionFragment newSingleInstance(ExamQuestion question,
			boolean isSolutionMode, boolean isSupportComment) {
		// Single mode carries the serialized question and no callback. loadQuestion therefore
		// leaves the question as is, and option changes are only stored on the question.
		QuestionFragment qf = new QuestionFragment();
		Bundle args = new Bundle();
		args.putBoolean("isSingle", true);
		args.putBoolean("isSolutionMode", isSolutionMode);
		args.putBoolean("isSupportComment", isSupportComment);
		args.putSerializable("question", question);
		qf.setArguments(args);
		return qf;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The flag is false when absent, so fragments made by newInstance take the else branch.
		isSingle = getArguments().getBoolean("isSingle");
		if (isSingle) {
			// 获取题目
			question = (ExamQuestion) getArguments().getSerializable("question");
			// The default of true means that a single question built without this flag opens with
			// its analysis visible.
			isSolutionMode = getArguments().getBoolean("isSolutionMode", true);
			isSupportComment = getArguments().getBoolean("isSupportComment", false);
			showAnalysis = isSolutionMode;
		} else {
			questionId = getArguments().getString("questionId");
			doQuestionMode = getArguments().getInt("doQuestionMode");
			position = getArguments().getInt("position");
			fromSource = getArguments().getInt("fromSource");
			// Mode 257 forces solution mode and shows the analysis, as single solution questions
			// do.
			if (doQuestionMode == 257) {
				isSolutionMode = true;
				showAnalysis = true;
			}
			isErrorStoreType = getArguments().getBoolean("isErrorStoreType", false);
		}
		// Registered here and unregistered in onDestroy. An event can therefore arrive while no
		// view exists, and the handler checks for null.
		EventBus.getDefault().register(this);
	}

	public int getPosition() {
		return position;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// loadQuestion must run here, before onResume calls showQuestion, because it fills
		// question and parentInfo from the callback.
		bindRootView(R.id.frag_ques_rootview);
		loadQuestion();
		m.a().a(getView(), true);
		setupViews();

	}

	@Override
	public void onResume() {
		super.onResume();
		// 题目显示
		if (contentPanel == null || contentPanel.getParent() != questionContainer) {
			showQuestion(question);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_question, container,
				false);
		questionContainer = (LinearLayout) view.findViewById(R.id.ll_question_panel);
		scrollView = (ScrollView) view.findViewById(R.id.sc);
		rootLayout = (RelativeLayout) view;
		IntentFilter filter = new IntentFilter();
		// Registered with the view and unregistered in onDestroyView. The receiver itself is
		// created earlier, in onAttach.
		filter.addAction("action.update.textsize");
		getActivity().registerReceiver(textSizeReceiver, filter);
		return view;
	}

	private ScrollView scrollView;
	private RelativeLayout rootLayout;


	/**
	 * 加载试题
	 */
	private void loadQuestion() {
		// Without a callback, as in single mode, the question from the arguments is kept.
		if (callback != null) {
			question = callback.findQuestion(questionId);
			if (question != null) {
				parentInfo  = callback.findParentInfo(question.getQuestionId());
				// A saved answer is copied in only when the question has none, so an answer
				// already on the question object wins.
				if(callback.findUserAnswer(questionId)!=null &&  StringUtil.isEmpty(question.getUserAnswer())){
					QuestionAnswer answer = callback.findUserAnswer(questionId);
					question.setUserAnswer(answer.getUserAnswer());
				}
			}
		}
	}

	// 显示试题
	private void showQuestion(ExamQuestion question) {
		if (question != null) {
			if(questionContainer!=null){
				// Clearing first makes repeated calls, such as from showSolution, replace the
				// panels instead of appending to them.
				questionContainer.removeAllViews();
			}
			addContentPanel(question,parentInfo);
			addOptionPanel(question);
			// In error-store mode the analysis starts hidden under the answer-analysis view. Its
			// retry button calls hideAnswerAnalysis, whose toggle then shows the analysis.
			if(isErrorStoreType){
				showAnalysis = false;
				showAnswerAnalysis();
			}
			addAnalysisPanel(question);
			addParentPanel(question);
			applyDefaultTextSize();
		}
	}

	private void showAnswerAnalysis() {
		answerAnalysisView = new ShowAnswerAnalysisView(getContext());
		answerAnalysisView.setShowAnswerAnalysisListener(new ShowAnswerAnalysisView.AnalysisListener() {
			@Override
			public void onRetry() {
				// Removes the overlay and reveals the analysis before the host is told about the
				// retry.
				hideAnswerAnalysis();
				if (callback != null)
					callback.onAnalysisRetry();
			}
		});
		questionContainer.addView(answerAnalysisView);
	}

	private TextView stemToggleText;

	public void setStemVisible(boolean visible) {
		if (stemPanel != null) {
			stemPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
			stemToggleText.setText(visible ? "隐藏题干" : "显示题干");
		}
	}

	private QuestionContentPanel contentPanel;

	/**
	 * 试题内容处理
	 */
	private void addContentPanel(ExamQuestion question,ChapterInfo info) {
		try {
			contentPanel = new QuestionContentPanel(context);
			
			if(info!=null){
				// Combined questions outside special modes use the sub-question number, and all
				// others use the question number. For example, a sub-question number of 2 gives
				// "2. " before the content.
				if(needParentPanel(fromSource,question) && !ExamModeUtil.isSpecialMode(fromSource)){
					contentPanel.setContent(info.getSubQuestionNumber() + ". " + question.getContent());
				}else{
					contentPanel.setContent(info.getQuestionNumber() + ". " + question.getContent());
				}
			}else{
				contentPanel.setContent(question.getContent());
			}
			// If any step above throws, the panel is never added. The catch below swallows the
			// error, so a later onResume tries again.
			questionContainer.addView(contentPanel);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null until a subjective panel exists, that is, for questions with options or before
	 * showQuestion has run.
	 */
	public QuestionAnswer getSubjectiveAnswer() {
		return subjectivePanel != null ? subjectivePanel.getZhuGuanUserAnswer() : null;
	}

	public boolean isSubjective() {
		return isSubjective;
	}

	private OptionPanel2 optionPanel;
	private boolean isSubjective = false;
	private SubjectiveAnswerPanel subjectivePanel;

	private void addOptionPanel(ExamQuestion question) {
		// A null options list counts as zero options, which makes the question subjective.
		int optionSize = question.getOptions() == null ? 0 : question.getOptions().size();
		if (optionSize > 0) {
			optionPanel = OptionPanel2.create(context, question.getQuestionType());
			optionPanel.setData((ArrayList) question.getOptions(), ""
					+ question.getQuestionType(), question.getUserAnswer(),
					question.getSiteCourseId(), isSolutionMode);
			optionPanel.setOptionPanelListener(optionPanelListener);
			LinearLayout.LayoutParams multiLp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Standalone questions (parent type "0") and solution mode get the normal option
			// margin. Other questions reserve bottom space of parent_little_panel_height, where
			// the parent panel is pinned to the bottom of rootLayout.
			if (("0".equals(question.getParentType())) || isSolutionMode) {
				multiLp.bottomMargin = getResources().getDimensionPixelSize(
						R.dimen.option_bottom_margin);
				questionContainer.addView(optionPanel, multiLp);
			} else {

				multiLp.bottomMargin = getResources().getDimensionPixelSize(
						R.dimen.parent_little_panel_height);
				questionContainer.addView(optionPanel, multiLp);
			}
		} else if (optionSize == 0) {
			isSubjective = true;
			subjectivePanel = new SubjectiveAnswerPanel(context);
			subjectivePanel.setDoQuestionMode(doQuestionMode);
			// The panel receives the saved answer from the callback. Single mode passes null.
			subjectivePanel.setQuestion(question, callback == null ? null : callback.findUserAnswer(questionId));
			LinearLayout.LayoutParams multiLp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// This margin is 10 raw pixels, not a dimension resource.
			multiLp.topMargin = 10;
			questionContainer.addView(subjectivePanel, multiLp);
		}
	}

	private void addAnalysisPanel(ExamQuestion question) {
		analysisPanel = new QuestionAnalysisPanel(context, isSolutionMode);
		analysisPanel.setQuestion(question);
		LinearLayout.LayoutParams multiLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		multiLp.bottomMargin = getResources().getDimensionPixelSize(
				R.dimen.parent_little_panel_height);
		// Combined questions again reserve bottom space for the pinned parent panel.
		if (needParentPanel(fromSource,question)) {
			questionContainer.addView(analysisPanel, multiLp);
		} else {
			questionContainer.addView(analysisPanel);
		}
		// Visibility follows showAnalysis, which onCreate, showSolution, toggleAnalysis and the
		// error-store branch set. A rebuild therefore keeps the last toggled state.
		if (showAnalysis) {
			analysisPanel.setVisibility(View.VISIBLE);
		} else {
			analysisPanel.setVisibility(View.GONE);
		}
	}

	private QuestionAnalysisPanel analysisPanel;
	private ParentQuestionLittlePanel parentPanel;
	private boolean callbackAttached = false;

	private void addParentPanel(ExamQuestion question) {
		if (parentPanel != null) {
			// The parent panel lives in rootLayout, outside questionContainer, so removeAllViews
			// does not clear it. The old one is removed here so rebuilds do not stack copies.
			rootLayout.removeView(parentPanel);
		}
		// Needs the callback for the index map and parentInfo for the parent question id.
		if (needParentPanel(fromSource,question) && callback != null && parentInfo != null) {
			parentPanel = new ParentQuestionLittlePanel(context, callback.getIndexMap(),
					parentPanelListener);
			parentPanel.setData(question, parentInfo.getParentQuestionId());
			RelativeLayout.LayoutParams rlPallparam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlPallparam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			rootLayout.addView(parentPanel, rlPallparam);
		}
	}

	public void setCallback(ExamFragmentCallback callback) {
		this.callback = callback;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		try {
			// Without a callback nothing is reported, so single instances ignore visibility
			// changes.
			if (this.callback == null) {
				return;
			}
			// 当前的Fragment可见的时候调用
			if (isVisibleToUser) {
				callbackAttached = true;
				callback.onQuestionShown(questionId);
				// 当前的Fragment不可见的时候调用
			} else {
				// callbackAttached pairs each onQuestionHidden with an earlier onQuestionShown. A
				// hide without a show is ignored.
				if (callbackAttached) {
					callback.onQuestionHidden(questionId);
					callbackAttached = false;
					// In mode 256 a subjective answer is copied onto the question only when it is
					// non-empty. It is then passed to saveUserAnswer with isChanged false, even
					// when it is null.
					if (doQuestionMode == 256 && isSubjective
							&& subjectivePanel != null) {
						// 如果是主观题，做题模式
						QuestionAnswer answer = subjectivePanel.getZhuGuanUserAnswer();
						if (answer != null && !StringUtil.isEmpty(answer.getUserAnswer())) {
							question.setUserAnswer(answer.getUserAnswer());
						}
						callback.saveUserAnswer(answer, false);
					}
				}
			}
		} catch (Exception e) {
			// Any failure while reporting visibility is printed and swallowed, so paging goes on.
			e.printStackTrace();
		}
	}

	/**
	 * Supplies questions, saved answers and chapter info by question id. It also takes saved
	 * answers and visibility changes, and provides the index map the parent panel needs.
	 */
	public interface ExamFragmentCallback {
		ExamQuestion findQuestion(String questionId);

		QuestionAnswer findUserAnswer(String questionId);
		
		ChapterInfo findParentInfo(String questionId);

		void saveUserAnswer(com.obdera.accmobile.exam.newexam.data.entities.QuestionAnswer answer,
				boolean isChanged);

		/** 通知当前正在显示的内容项回调 */
		void onQuestionShown(String questionId);

		void onQuestionHidden(String questionId);

		void onAnalysisRetry();

		HashMap<String, Integer> getIndexMap();
	}

	// 父试题的弹出显示
	private ParentQuestionLittlePanel.ParentPanelListener parentPanelListener = new ParentQuestionLittlePanel.ParentPanelListener() {
		@Override
		public void showParentPanel(ParentQuestionFragment parentFragment) {
			// The parent fragment is added over R.id.question_root and put on the back stack, so
			// Back closes it. commitAllowingStateLoss also commits after the state has been saved,
			// at the risk of this change being lost on restore.
			FragmentTransaction tf = getActivity().getSupportFragmentManager().beginTransaction();
			tf.setCustomAnimations(R.anim.push_bottom_in, R.anim.push_bottom_out);
			tf.add(
					R.id.question_root,
					parentFragment, "parentQuestionFragment");
			tf.addToBackStack(null);
			tf.commitAllowingStateLoss();
		}

		@Override
		public ChapterInfo findParentInfo(String sourceSuiteID) {
			// Returns null when there is no callback.
			return callback == null ? null : callback.findParentInfo(sourceSuiteID);
		}
	};

	private void applyDefaultTextSize() {
		int size = AppPreferences2.getInstance().getTextSize();
		// When the stored size is 0, the panels keep their own text sizes.
		if (size != 0) {
			applyTextSize(size);
		}
	}

	class TextSizeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The size arrives in an extra named after the action, with 16 used when the extra is
			// missing.
			int size = intent.getIntExtra("action.update.textsize", 16);
			applyTextSize(size);

		}
	}

	/** 字体大小的广播接受者 */
	private TextSizeReceiver textSizeReceiver;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Created here so that it exists before onCreateView registers it.
		textSizeReceiver = new TextSizeReceiver();
	}

	/** 选择字体大小后的回调处理 */
	public void applyTextSize(int size) {
		// Only the stem, option and analysis panels are resized. Each one is skipped while it is
		// null.
		if (contentPanel != null) {
			contentPanel.setTextSize(size);
		}
		if (optionPanel != null) {
			optionPanel.setTextSize(size);
		}
		if (analysisPanel != null) {
			analysisPanel.setTextSize(size);
		}
	}

	@Override
	public void onDestroyView() {
		// Unregisters the same instance that onCreateView registered.
		getActivity().unregisterReceiver(textSizeReceiver);
		super.onDestroyView();
	}

	public void toggleAnalysis() {

		// Does nothing before addAnalysisPanel has run. Otherwise it flips the panel and keeps
		// showAnalysis in step, so a rebuild shows the same state.
		if (analysisPanel == null) {
			return;
		} else {
			if (analysisPanel.getVisibility() == View.VISIBLE) {
				analysisPanel.setVisibility(View.GONE);
				showAnalysis = false;
			} else {
				analysisPanel.setVisibility(View.VISIBLE);
				showAnalysis = true;
			}

		}
	}

	public void hideAnswerAnalysis() {
		// The overlay is removed before the toggle. Because error-store mode starts with the
		// analysis hidden, the first retry shows it.
		if (answerAnalysisView != null) {
			answerAnalysisView.setVisibility(View.GONE);
			questionContainer.removeView(answerAnalysisView);
		}
		toggleAnalysis();
	}

	// 保存用户答案
	private OptionPanel2.OptionPanelListener optionPanelListener = new OptionPanel2.OptionPanelListener() {

		@Override
		public void onAnswerChanged(String answer, boolean toNext) {
			// The answer is stored on the question even without a callback. A rebuild passes it to
			// the option panel, so the selection survives. toNext is handed on unchanged.
			question.setUserAnswer(answer);
			if (callback == null) {
				return;
			}
			QuestionAnswer qa = buildUserAnswer(question);
			callback.saveUserAnswer(qa, toNext);
		}

	};

	private QuestionAnswer buildUserAnswer(ExamQuestion question) {
		// The favorite-format answer is set only when the user answer is non-empty. An empty
		// answer is sent with just the raw value and the isSubjective flag.
		QuestionAnswer qa = new QuestionAnswer(question.getQuestionId(),
				question.getSiteCourseId(), question.getUserAnswer(), isSubjective);
		if (StringUtil.isNotEmpty(question.getUserAnswer())) {
			qa.setAnswer(ExamFavoriteManager.getFavoriteAnswer(question.getQuestionType(),
					question.getSiteCourseId(), question.getUserAnswer(), question.getPaperId(),
					question.getExamId()));
		}
		return qa;
	}

	public ExamQuestion getQuestion() {
		return question;
	}

	/**
	 * 父题型为"0"时试题独立显示，其他是组合题的显示
	 */
	public boolean needParentPanel(int fromSource,ExamQuestion question) {
		// In special modes, any display type value marks a combined question. Otherwise the parent
		// type must have a value other than "0". For example, parent type "0" gives false: no
		// parent panel and the normal margins.
		if (ExamModeUtil.isSpecialMode(fromSource)) {
			return ActivityUtil.hasValue(question.getDisplayType());
		} else {
			return (ActivityUtil.hasValue(question.getParentType()))
					&& !"0".equals(question.getParentType());
		}
	}

	/**
	 * 刷新当前Fragment的UI, 显示解析
	 */
	public void showSolution() {
		// Switches to solution mode with visible analysis, then rebuilds every panel so the option
		// and analysis panels are recreated in that mode.
		isSolutionMode = true;
		showAnalysis = true;
		showQuestion(question);
	}

	private boolean showAnalysis = false;

	private CommentComponent<S> commentComponent;

	/**
	 * On the CommentAndPraiseDetailActivity tag, refreshes the comment list if a comment component
	 * exists. The bundle itself is not read.
	 */
	@Subscriber(tag = "CommentAndPraiseDetailActivity")
	public void onEventMainThread(Bundle bundle) {
		if (commentComponent != null) {
			commentComponent.refreshList();
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
}

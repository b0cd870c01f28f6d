/*
 * Shows the answer card for an exam. The questions passed in the intent are grouped with
 * PaperBuilder.groupByCategory and listed, and header labels show counts. Behaviour branches on
 * the static StartExamActivity.finished flag. While the exam is open, choosing a question returns
 * its position to the caller, and the commit button submits through ExamSubmitter and stops
 * StartExamActivity.timer; on failure the answers are cached with ExamCache and the paper is
 * marked through QuestionDao. Once the exam is finished, the list and the button open
 * AnswerResultDescriptionActivity for review, and the labels show wrong and correct counts.
 */
package com.obdera.accmobile.jijiao.exam.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.exam.adapter.AnswerCardAdapter;
import com.obdera.accmobile.jijiao.exam.callback.SelectionCallback;
import com.obdera.accmobile.jijiao.exam.dao.PaperBuilder;
import com.obdera.accmobile.jijiao.exam.dao.QuestionDao;
import com.obdera.accmobile.jijiao.exam.bean.ExamInfo;
import com.obdera.accmobile.jijiao.exam.bean.ExamQuestionItem;
import com.obdera.accmobile.jijiao.exam.bean.ExamRecord;
import com.obdera.accmobile.jijiao.exam.bean.ExamSheet;
import com.obdera.accmobile.jijiao.exam.bean.QuestionGroup;
import com.obdera.accmobile.jijiao.exam.storage.ExamCache;
import com.obdera.accmobile.jijiao.exam.request.ExamSubmitter;
import com.obdera.accmobile.jijiao.view.LoadingView;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class AnswerCardActivity extends BaseModelActivity implements
		View.OnClickListener {
	private LoadingView loadingView6;
	private ListView answerListView;
	private TextView alreadyDoneText;
	private TextView noDoneText;
	private LinearLayout commitButton;
	private AnswerCardAdapter answerCardAdapter;
	/**
	 * Question items from the intent. They are also passed on to the result and review screens and
	 * to ExamSubmitter.
	 */
	private ArrayList<ExamQuestionItem> questions;
	private ExamInfo examPaper;
	private String sid;
	/**
	 * 1 when the paper summary equals the literal "正式考试", otherwise 0. The value is forwarded to
	 * ExamSubmitter.
	 */
	private int examType;
	/**
	 * The sheet received as the "questionsCache" extra. It is written to ExamCache only when
	 * submission fails.
	 */
	private ExamSheet answerCache;
	private String uid = "";

	@Override
	protected void init() {
		setContentView(R.layout.ji_activity_answer_card);
	}

	@Override
	protected void findViews() {
		uid = PageExtra.getUid();
	}

	@Override
	protected void setListeners() {
		titleBar.getLeft_button().setVisibility(View.GONE);
		titleBar.getTitle_text().setText("答题卡");
		titleBar.getRight_button().setText("收起");
		// Views are bound here. initExtra sets the adapter on answerListView and fills the count
		// labels bound here, so it must run after this method.
		loadingView6 = (LoadingView) this.findViewById(R.id.loadingView);
		answerListView = (ListView) this.findViewById(R.id.lv_answercard);
		commitButton = (LinearLayout) this.findViewById(R.id.btn_commit);
		alreadyDoneText = (TextView) this.findViewById(R.id.tv_already_do_num);
		noDoneText = (TextView) this.findViewById(R.id.tv_no_do_num);

		if (StartExamActivity.finished) {
			commitButton.setVisibility(View.GONE);
		} else {
			commitButton.setVisibility(View.VISIBLE);
		}

	}
	
	@Override
	protected void updateUI() {
		commitButton.setOnClickListener(this);
		titleBar.getRight_button().setOnClickListener(this);
	}

	@Override
	protected void initExtra() {
		Intent intent = this.getIntent();
		// examPaper is dereferenced right away, so the "ExamPaper" extra must be present.
		examPaper = (ExamInfo) intent.getSerializableExtra("ExamPaper");
		sid = intent.getStringExtra("sid");
		if ("正式考试".equals(examPaper.getSummary())) {
			examType = 1;
		} else
			examType = 0;
		Logger.info(tag, "getExamType" + examType);
		questions = (ArrayList<ExamQuestionItem>) intent
				.getSerializableExtra("questions");
		answerCache = (ExamSheet) intent.getSerializableExtra("questionsCache");
		List<QuestionGroup> groups = PaperBuilder.groupByCategory(questions);
		answerCardAdapter = new AnswerCardAdapter(AnswerCardActivity.this,
				groups, new SelectionCallback<Integer>() {

					@Override
					public void onSelected(Integer callbackData, int... result) {
						if (StartExamActivity.finished) {
							Intent intent = new Intent(
									AnswerCardActivity.this,
									AnswerResultDescriptionActivity.class);
							intent.putExtra("currentPosition", callbackData);
							intent.putExtra("questions", questions);
							intent.putExtra("ExamPaper", examPaper);
							AnswerCardActivity.this.startActivity(intent);
							AnswerCardActivity.this.overridePendingTransition(
									R.anim.ji_push_up_in, R.anim.ji_push_no_anima);
						} else {
							Intent intent = new Intent();
							intent.putExtra("currentPosition", callbackData);
							AnswerCardActivity.this.setResult(Activity.RESULT_OK,
									intent);
							closeActivity();
						}
					}
				});
		answerListView.setAdapter(answerCardAdapter);
		Logger.info(tag, "StartExamActivity.isCommitPaper   "
				+ StartExamActivity.finished);
		updateCounts(StartExamActivity.finished);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// The right title button, labelled "收起", closes the card. Both branches finish; they
		// differ only in the enter animation.
		case R.id.bar_right_btn:
			if (StartExamActivity.finished) {
				this.finish();
				this.overridePendingTransition(R.anim.ji_push_no_anima,
						R.anim.ji_push_up_out);
			} else {
				this.closeActivity();
			}
			break;
		case R.id.btn_commit:
			if (StartExamActivity.finished) {
				Intent intent = new Intent(this,
						AnswerResultDescriptionActivity.class);
				// Review starts at the first question.
				intent.putExtra("currentPosition", 0);
				intent.putExtra("questions", questions);
				intent.putExtra("ExamPaper", examPaper);
				this.startActivity(intent);
				this.overridePendingTransition(R.anim.ji_push_up_in,
						R.anim.ji_push_no_anima);
			} else {
				// The loading view stays visible until ExamSubmitter reports back through
				// onResult.
				this.showLoading("正在提交试卷");
				submitPaper(questions);
			}
			break;
		default:
			break;
		}
	}

	private void submitPaper(ArrayList<ExamQuestionItem> questions) {
		String uid = PageExtra.getUid();
		String agentID = PageExtra.getAgentID();
		// The elapsed-time text from the shared exam timer, e.g. "10:00", is sent as the cost
		// time. It is null if the timer has not ticked yet.
		String costTime = StartExamActivity.timer.getTimeText();
		ExamSubmitter submitter = new ExamSubmitter(this, uid, sid, agentID,
				examPaper, questions, costTime, examType);
		submitter
				.setListener(new ExamSubmitter.ResultCallback() {

					@Override
					public void onResult(ExamRecord examRecord, boolean success) {
						AnswerCardActivity.this.hideLoading();
						if (success) {
							// Setting the static flag switches every screen that reads it into
							// review mode.
							StartExamActivity.finished = true;
							// A score of -1 means there is no score to show. getReportUrl is shown
							// as a toast message and the card closes instead of opening
							// AnswerResultActivity.
							if (examRecord.getScore() == -1) {
								ToastUtil.showToast(
										AnswerCardActivity.this.activity,
										examRecord.getReportUrl());
								AnswerCardActivity.this.finish();
								AnswerCardActivity.this.overridePendingTransition(0,
										R.anim.ji_anim_right_in);
							} else {
								Intent intent = new Intent(
										AnswerCardActivity.this,
										AnswerResultActivity.class);
								intent.putExtra("result", examRecord);
								intent.putExtra("questions", questions);
								intent.putExtra("ExamPaper", examPaper);
								AnswerCardActivity.this.startActivity(intent);
								AnswerCardActivity.this.closeActivity();
							}

						} else {
							// On failure the exam stays open and the answers are kept locally, so
							// the attempt can continue.
							StartExamActivity.finished = false;
							ToastUtil.showToast(AnswerCardActivity.this.activity,
									"提交考试结果失败！");
							saveAnswerRecord();
						}
					}
				});
		submitter.submit();
		// The timer stops right after submit is called, before the result arrives. It stays
		// stopped even if submission fails.
		StartExamActivity.timer.stop();
	}

	/**
	 * Counts result codes from checkUserAnswer: 3 is correct, 4 is wrong and 0 is not done, while
	 * any other value lands in no counter. With 10 questions and 3 not done, the open exam shows
	 * "已做 : 7" and "未做 : 3".
	 */
	private void updateCounts(boolean isCommitPaper) {
		int questionNum = questions.size();
		int noDoneNum = 0;
		int wrongNum = 0;
		int correctNum = 0;
		for (ExamQuestionItem question : questions) {
			// 根据返回的值来处理答错、答对等
			int check = question.checkUserAnswer();
			if (check == 3) {
				++correctNum;
			} else if (check == 4) {
				++wrongNum;
			} else if (check == 0) {
				++noDoneNum;
			}
		}

		if (StartExamActivity.finished) {
			commitButton.setClickable(true);
			alreadyDoneText.setText("错误: " + wrongNum);
			// setCompoundDrawables uses the drawable's existing bounds. The bounds are set to its
			// minimum size first, otherwise nothing would be drawn.
			Drawable drawable = getResources().getDrawable(
					R.drawable.ji_answercard_image_redbglittle);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			alreadyDoneText.setCompoundDrawables(drawable, null, null, null);

			noDoneText.setText("正确 : " + correctNum);
			drawable = getResources().getDrawable(
					R.drawable.ji_answercard_image_greenbglittle);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			noDoneText.setCompoundDrawables(drawable, null, null, null);

		} else {
			commitButton.setClickable(true);
			alreadyDoneText.setText("已做 : " + (questionNum - noDoneNum));
			noDoneText.setText("未做 : " + noDoneNum);
		}
	}

	/**
	 * 保存做题记录
	 */
	public void saveAnswerRecord() {
		// The cache file is keyed by the uid read in findViews and the paper's exam ID, which is
		// the key ExamCache.load needs later.
		ExamCache examCache = new ExamCache(uid, examPaper.getExamId(),
				this.activity);
		examCache.save(answerCache);
		// Subject "1" is stored by saveExamPaper in the isContinue column of QZ_EXAM_PAPER.
		examPaper.setSubject("1");
		QuestionDao.saveExamPaper(examPaper);
		// answerCache is dereferenced here, so the "questionsCache" extra must have been supplied.
		Logger.info(tag, "储存本次做题记录....position:" + answerCache.getCount()
				+ "  costTime:" + answerCache.getTimestamp());
	}

	@Override
	protected void release() {

	}

	/**
	 * Closes with the slide-up exit animation and no enter animation. The back key, the right
	 * button and question selection all use it.
	 */
	private void closeActivity() {
		finish();
		overridePendingTransition(0, R.anim.ji_push_up_out);
	}

	protected void showLoading(String loadingStr) {
		if (loadingView6 != null) {
			loadingView6.setVisibility(View.VISIBLE);
			loadingView6.setMessage(loadingStr);
		}
	}

	protected void hideLoading() {
		if (loadingView6 != null) {
			loadingView6.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and closes the card without calling setResult, so the caller receives
		// RESULT_CANCELED.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.closeActivity();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}

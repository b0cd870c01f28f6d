/*
 * Shows a finished exam's outcome from the "ExamPaper" and "result" intent extras: a score pie,
 * counts, and a pass/fail message that also depends on the remaining attempts held in PageExtra.
 * Views are looked up in setListeners and filled in initExtra, so initExtra needs setListeners to
 * have run first. The answer-card button passes this screen's extras on, while the back key and
 * the left button both go through a confirmation dialog that returns to paper selection.
 */
package com.obdera.accmobile.jijiao.exam.ui;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.exam.bean.ExamInfo;
import com.obdera.accmobile.jijiao.exam.bean.ExamRecord;
import com.obdera.accmobile.jijiao.exam.view.CirclePieView;
import com.obdera.accmobile.jijiao.service.CourseService;
import com.obdera.accmobile.jijiao.view.ConfirmDialog;

/**
 * 答题结果
 */
public class AnswerResultActivity extends BaseModelActivity implements View.OnClickListener {
	private TextView rightCountText, timeCountText, doCountText, readNoteText;

	/**
	 * Read from the intent in initExtra; examResult must be non-null there because its getters are
	 * called unguarded, and examPaper is forwarded to the description screen.
	 */
	private ExamInfo examPaper;
	private ExamRecord examResult;
	/** 考试结果 */
	private TextView descText;

	private CirclePieView circlePieView;

	@Override
	protected void init() {
		setContentView(R.layout.ji_activity_answer_result);
	}

	@Override
	protected void findViews() {
	}

	@Override
	protected void setListeners() {
		titleBar.getTitle_text().setText("答题结果");
		titleBar.getRight_button().setText("答题卡");
		circlePieView = (CirclePieView) findViewById(R.id.circlePieView);
		readNoteText = (TextView) findViewById(R.id.exam_read_note);
		timeCountText = (TextView) findViewById(R.id.exam_time_count);
		rightCountText = (TextView) findViewById(R.id.exam_right_count);
		doCountText = (TextView) findViewById(R.id.exam_do_count);
	}

	@Override
	protected void updateUI() {
		readNoteText.setOnClickListener(this);
		titleBar.getRight_button().setOnClickListener(this);
		titleBar.getLeft_button().setOnClickListener(this);
	}

	@Override
	protected void initExtra() {
		Intent data = getIntent();
		examPaper = (ExamInfo) data.getSerializableExtra("ExamPaper");
		examResult = (ExamRecord) data.getSerializableExtra("result");
		rightCountText.setText(examResult.getPaperName());
		timeCountText.setText(examResult.getUserId());
		circlePieView.showScore(examResult.getScore(), examResult.getFullScore());
		int doCount = examResult.getRightCount() - examResult.getTotalCount();
		doCountText.setText(String.valueOf(doCount));
		// The answer-card button appears only for a passed record; otherwise GONE hides it so it
		// takes no layout space.
		if (examResult.isPassed()) {
			titleBar.getRight_button().setVisibility(View.VISIBLE);
		} else {
			titleBar.getRight_button().setVisibility(View.GONE);
		}
		initDescription();
	}

	/** 初始化文本描述 */
	private void initDescription() {
		descText = (TextView) findViewById(R.id.tv_result_desc);
		// Uses the raw score against 60, separately from isPassed. When below 60 it checks
		// attempts left: a max of 3 with 3 used gives 3 - 3 = 0 and the retake-or-study message,
		// while 1 used leaves 2 and the shorter encouragement.
		if (examResult.getScore() >= 60) {
			descText.setText("恭喜你通过了考试！请查看考试说明，进行相关操作");
		} else if (PageExtra.getExamMaxNum() - PageExtra.getUserExamNum() <= 0) {
			descText.setText("未通过考试，继续努力吧！请查看考试说明，重新报名或学习");
		} else {
			descText.setText("很遗憾，未通过考试！继续加油");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bar_left_btn:
			showExitDialog();
			break;
		case R.id.bar_right_btn:
			// Reuses the incoming intent, so the answer card receives the same ExamPaper and
			// result extras this screen got.
			Intent result = getIntent();
			result.setClass(this, AnswerCardActivity.class);
			startActivity(result);
			overridePendingTransition(R.anim.ji_push_up_in, R.anim.ji_push_no_anima);
			break;
		case R.id.exam_read_note:
			Intent examNote = new Intent(activity, ExamDecriptionActivity.class);
			examNote.putExtra("ExamPaper", examPaper);
			startActivity(examNote);
			overridePendingTransition(R.anim.ji_anim_left_in, R.anim.ji_anim_left_out);
			break;
		}
	}

	@Override
	protected void release() {
	}

	/**
	 * Yes rebuilds the subject from PageExtra's uid and subject id, opens paper selection and
	 * finishes this screen; no only dismisses.
	 */
	private void showExitDialog() {
		final ConfirmDialog dialog = new ConfirmDialog(activity);
		dialog.show();
		ConfirmDialog.ConfirmDialogViews views = dialog.getViews();
		views.messageText.setText("你是否要去选择试卷页面？");
		views.cancelButton.setText("否");
		views.confirmButton.setText("是");
		views.cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		views.confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
				Intent intent = new Intent(AnswerResultActivity.this, SelectExamActivity.class);
				intent.putExtra("subject", CourseService.getSubject(PageExtra.getUid(), PageExtra.getSubjectID()));
				startActivity(intent);
				finish();
				overridePendingTransition(0, R.anim.ji_anim_right_in);
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event opens the dialog; auto-repeat events from a held key fall
		// through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			showExitDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

/*
 * Pages through reviewed exam questions one at a time, starting at the position passed in the
 * intent. findViews reads the ExamPaper, the question list and the start index, and setListeners
 * then relies on them to title the bar and bind the adapter to the ViewFlow. A switch listener
 * keeps currentPosition and the index label in step with the visible page. The right button and
 * the back key close with a slide-up, while the left button asks before jumping to paper
 * selection.
 */
package com.obdera.accmobile.jijiao.exam.ui;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.exam.adapter.AnswerDescriptionAdapter;
import com.obdera.accmobile.jijiao.exam.bean.ExamInfo;
import com.obdera.accmobile.jijiao.exam.bean.ExamQuestionItem;
import com.obdera.accmobile.jijiao.exam.view.ViewFlow;
import com.obdera.accmobile.jijiao.view.ConfirmDialog;

import java.util.ArrayList;

public class AnswerResultDescriptionActivity extends BaseModelActivity {
	private ViewFlow viewFlow;
	private ArrayList<ExamQuestionItem> questions;
	private AnswerDescriptionAdapter adapter;
	private TextView quesTypeText, questionIndexText, totalNumText;
	private String uid = "";
	private int currentPosition = 0;
	private ExamInfo examPaper;

	@Override
	protected void init() {
		setContentView(R.layout.ji_activity_answer_result_description);
	}

	@Override
	protected void findViews() {
		uid = PageExtra.getUid();
		Intent data = getIntent();
		examPaper = (ExamInfo) data.getSerializableExtra("ExamPaper");
		// The list arrives as a serialized extra with an unchecked cast; a missing extra leaves it
		// null, which hasQuestions guards against.
		questions = (ArrayList<ExamQuestionItem>) data.getSerializableExtra("questions");
		currentPosition = data.getIntExtra("currentPosition", 0);

	}

	@Override
	protected void setListeners() {
		// examPaper must be non-null here; it is read from the intent in findViews.
		titleBar.getTitle_text().setText(examPaper.getSummary());
		titleBar.getRight_button().setText("收起");
		viewFlow = (ViewFlow) findViewById(R.id.viewFlow);
		quesTypeText = (TextView) findViewById(R.id.tv_ques_type);
		questionIndexText = (TextView) findViewById(R.id.tv_question_index);
		totalNumText = (TextView) findViewById(R.id.tv_total_num);
		// With no questions the adapter stays null and the counter labels keep their layout text;
		// onResume checks for that null adapter.
		if (hasQuestions()) {
			adapter = new AnswerDescriptionAdapter(this, questions);
			viewFlow.setAdapter(adapter, currentPosition);
			totalNumText.setText(" / " + questions.size());
			// Labels are 1-based: a start index of 0 shows 1, and twenty questions show " / 20".
			questionIndexText.setText("" + (currentPosition + 1));
		}
	}

	@Override
	protected void updateUI() {
		titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showExitDialog();
			}
		});
		titleBar.getRight_button().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.ji_push_no_anima, R.anim.ji_push_up_out);

			}
		});
		viewFlow.setOnViewSwitchListener(new ViewFlow.OnViewSwitchListener() {

			@Override
			public void onSwitched(View view, int position) {
				// Keeps the shown page in currentPosition; the label adds one, so position 4 shows
				// 5.
				currentPosition = position;
				ExamQuestionItem question = questions.get(position);
				quesTypeText.setText(question.questionId);
				questionIndexText.setText(position + 1 + "");
			}
		});
	}

	@Override
	protected void initExtra() {
	}

	@Override
	protected void release() {
	}

	private boolean hasQuestions() {
		if (questions == null || questions.size() == 0)
			return false;
		return true;
	}

	@Override
	protected void onResume() {
		// Redraws the pages each time the screen returns to the foreground; skipped when no
		// adapter was built.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Empties the list and drops the reference once the screen is being destroyed.
		if (questions != null) {
			questions.clear();
		}
		questions = null;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes at once with the same slide-up as the right button, without the dialog the
		// left button shows.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.ji_push_no_anima, R.anim.ji_push_up_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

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
				// Opens paper selection with a bare intent and finishes this screen.
				Intent intent = new Intent(AnswerResultDescriptionActivity.this, SelectExamActivity.class);
				startActivity(intent);
				finish();
				overridePendingTransition(0, R.anim.ji_anim_right_in);
			}
		});

	}

}

/*
 * A panel for a written-answer question that reads and writes an answer through one text box.
 * initView must run first because it stores the mode and, only in mode 256, finds the text box; in
 * any other mode the panel hides itself. loadData stores the question and fills in an earlier
 * answer. getZhuGuanUserAnswer then builds a UserAnswer from that question and the current text.
 */
package com.obdera.accmobile.newexam.widget.question;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.newexam.entity.NewExamQuestionBean;
import com.obdera.accmobile.newexam.entity.doquesiton.UserAnswer;
import com.obdera.framework.util.StringUtil;

/**
 * 问答题控件
 */
public class ZhuGuanQuesExamPanel extends LinearLayout {
	/**
	 * 文本答案输入框
	 */
	private EditText inputAnswerEditText;
	/**
	 * 当前的问题
	 */
	private NewExamQuestionBean.PaperShowBean.QuestionsBean questionInfo;
	/**
	 * 试卷中题目的显示模式
	 */
	private int doQuestionMode;

	public ZhuGuanQuesExamPanel(Context context) {
		super(context);
	}

	/**
	 * 初始化view
	 */
	public void initView(int doQuestionMode) {
		// attachToRoot is true, so the layout's views become children of this panel and
		// findViewById below can reach them.
		LayoutInflater.from(getContext()).inflate(R.layout.view_zhuguan_ques_exam, this, true);
		setOrientation(LinearLayout.VERTICAL);

		this.doQuestionMode = doQuestionMode;

		if (doQuestionMode == 256) {
			// Only assigned in mode 256, so every later use of the text box sits behind the same
			// mode check.
			inputAnswerEditText = (EditText) findViewById(R.id.inputAnswerEditText);
		} else {
			// 问答题的非文字模式,隐藏自己
			setVisibility(View.GONE);
		}
	}

	public void loadData(NewExamQuestionBean.PaperShowBean.QuestionsBean quesInfo, UserAnswer userAnswer) {
		this.questionInfo = quesInfo;

		if (doQuestionMode == 256) {
			// 填入用户答案
			if (userAnswer != null) {
				inputAnswerEditText.setText(userAnswer.getUserAnswer());
			}
		} else {
			if (userAnswer != null && userAnswer.getUserScore() != 0) {

			}
		}
	}

	/**
	 * Must run after loadData, since it reads questionInfo for the question id and right answer.
	 */
	public UserAnswer getZhuGuanUserAnswer() {
		UserAnswer userAnswer = new UserAnswer();

		userAnswer.setRightAnswer(questionInfo.getRightAnswer());
		userAnswer.setQuestionId(questionInfo.getQuestionID());
		userAnswer.setZhuGuanQues(true);

		if (doQuestionMode == 256) {
			String content = inputAnswerEditText.getText().toString();
			// Empty input leaves the user answer unset instead of storing an empty string.
			if (!StringUtil.isEmpty(content)) {
				userAnswer.setUserAnswer(content);
			}
		}
		return userAnswer;
	}
}

/*
 * Holds one question's text, options, the user's selections and grading state during an exam.
 * selectOption changes the fixed selected array; buildUserAnswer turns it into letters using type
 * and optionCount, and checkUserAnswer or checkAnswerAgainst compare that string with rightAnswer.
 * evaluate picks between answered-state and graded codes using the static
 * StartExamActivity.finished flag. Builder.fromQuestion fills an item from an ExamQuestion,
 * reading QuestionDao for material text and the favourite flag.
 */
package com.obdera.accmobile.jijiao.exam.bean;

import android.text.TextUtils;

import com.obdera.accmobile.jijiao.exam.dao.QuestionDao;
import com.obdera.accmobile.jijiao.exam.ui.StartExamActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExamQuestionItem implements Serializable{

	public String questionId; // 单选题，多选题，判断题
	public String contentText; // 题干
	public List<Object> options; // 选项
	public String userAnswer; // 用户答案
	public String rightAnswer; // 正确答案
	public String remark;
	public float weight;
	private boolean finished; // 已经完成答题
	/**
	 * Has 24 slots, fewer than the 26 labels, so an optionCount above 24 makes the single and
	 * multiple choice loops throw ArrayIndexOutOfBoundsException. Slots keep their values when the
	 * type changes.
	 */
	public boolean selected[] = { false, false, false, false, false, false,
			false, false, false, false, false, false, false, false, false,
			false,false, false, false, false, false, false, false, false };

	public int type; // 1 单选题 2 多选题 3判断题 4简答题  5材料题

	public int position; // 题目在试卷中的位置
	public boolean graded; // 已经批改
	private static final String[] OPTION_LABELS = { "A", "B", "C", "D", "E",
			"F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	private static final String[] YES_NO_LABELS = { "Y", "N" };
	public String analysisText;
	public boolean marked;

	public static final int SINGLE_CHOICE = 1;
	public static final int MULTIPLE_CHOICE = 2;
	public static final int YES_AND_NO = 3;
	public static final int MATERIAL_QUESTION = 5;
	/**
	 * Bounds the single and multiple choice loops; yes/no questions always use slots 0 and 1
	 * instead.
	 */
	public  int optionCount;

	public int getOptionCount() {
		return optionCount;
	}

	public void setOptionCount(int optionCount) {
		this.optionCount = optionCount;
	}


	/**
	 * 检查答案是否已回答
	 * 
	 * @return 0表示未回答，2表示已经回答
	 */
	public int checkAnswered() {
		// Scans all 24 slots, not only the first optionCount, so a leftover selection beyond the
		// range still reports answered.
		int result = 0;
		for (boolean b : selected) {
			if (b) {
				result = 2;
				break;
			}
		}
		return result;
	}

	/**
	 * Rebuilds userAnswer and grades it against the stored rightAnswer using the same 0/3/4 codes
	 * as checkAnswerAgainst. The match is exact and case-sensitive: slots 0 and 2 on a multiple
	 * choice give "AC", which matches "AC" but not "CA".
	 */
	public int checkUserAnswer() {
		userAnswer = buildUserAnswer();
		// Types that have no case in buildUserAnswer, such as 4 and 5, always yield an empty
		// answer here and count as unanswered.
		if (TextUtils.isEmpty(userAnswer)) {
			return 0;
		}
		return userAnswer.equals(rightAnswer) ? 3 : 4;
	}

	/**
	 * 检查用户答案是否与正确答案相同
	 * 
	 * @param systemAnswer
	 *            正确答案
	 * @return 0表示未回答，3表示回答正确，4表示回答错误
	 */
	public int checkAnswerAgainst(String systemAnswer) {
		// Overwritten first, so later checkUserAnswer or evaluate calls grade against this server
		// answer.
		rightAnswer = systemAnswer;
		userAnswer = buildUserAnswer();
		if (TextUtils.isEmpty(userAnswer)) {
			return 0;
		}
		return userAnswer.equals(rightAnswer) ? 3 : 4;
	}

	/**
	 * Single choice keeps the last selected slot below optionCount, multiple choice joins labels
	 * in slot order, and yes/no maps slot 0 to "Y" and slot 1 to "N".
	 */
	public String buildUserAnswer() {
		String answer = "";
		boolean[] selectedArray = selected;
		switch (type) {
		case SINGLE_CHOICE: {
			for (int i = 0; i < optionCount; i++) {
				if (selectedArray[i]) {
					answer = OPTION_LABELS[i];
				}
			}
			break;
		}
		case MULTIPLE_CHOICE: {
			for (int i = 0; i < optionCount; i++) {
				if (selectedArray[i]) {
					answer = answer + OPTION_LABELS[i];
				}
			}
			break;
		}
		case YES_AND_NO: {
			for (int i = 0; i < 2; i++) { // 2 is optionCount yes or no
				if (selectedArray[i]) {
					answer = YES_NO_LABELS[i];
				}
			}
			break;
		}
		}
		return answer;
	}

	/**
	 * Single choice and yes/no set the chosen slot and clear the others in range; an optionNumber
	 * out of range just clears them all. Multiple choice toggles the slot and throws for an index
	 * outside 0 to 23.
	 */
	public void selectOption(int optionNumber) {
		boolean[] selectedArray = selected;
		switch (type) {
		case SINGLE_CHOICE:
			for (int i = 0; i < optionCount; i++) { // 取消其它选项
				if (i == optionNumber) {
					selectedArray[i] = true;
				} else {
					selectedArray[i] = false;
				}
			}
			break;
		case MULTIPLE_CHOICE:
			if (selectedArray[optionNumber]) {
				selectedArray[optionNumber] = false;
			} else {
				selectedArray[optionNumber] = true;
			}
			break;
		case YES_AND_NO:
			for (int i = 0; i < 2; i++) {
				if (i == optionNumber) {
					selectedArray[i] = true;
				} else {
					selectedArray[i] = false;
				}
			}
			break;
		}
	}

	/**
	 * Returns only 0 or 2 until StartExamActivity.finished is set. After that it regrades on each
	 * call and rewrites userAnswer.
	 */
	public int evaluate() {
		if (StartExamActivity.finished) {
			return checkUserAnswer();
		}
		return checkAnswered();
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	public void setGraded(boolean graded) {
		this.graded = graded;
	}

	public void setOptions(List<Object> options) {
		this.options = options;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public void setContentText(String contentText) {
		this.contentText = contentText;
	}

	public String getRightAnswer() {
		return rightAnswer;
	}

	public void setRightAnswer(String rightAnswer) {
		this.rightAnswer = rightAnswer;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getUserAnswer() {
		return userAnswer;
	}

	public void setMarked(boolean marked) {
		this.marked = marked;
	}

	public String getAnalysisText() {
		return analysisText;
	}

	public void setAnalysisText(String analysisText) {
		this.analysisText = analysisText;
	}
	
	public int getType() {
		return type;
	}
	
	public void setPosition(int position) {
		this.position = position;
	}

	public void setWeight(float weight) {
		this.weight = weight;
	}
	public void setType(int type) {
		this.type = type;
	}
	/**
	 * Builder 模式
	 */
	public static class Builder {
		/**
		 * The one instance every builder call changes; build returns it without copying, so
		 * calling build twice gives the same object.
		 */
		private ExamQuestionItem item;

		public Builder() {
			item = new ExamQuestionItem();
		}

		public ExamQuestionItem build() {
			return item;
		}

		public Builder position(int position) {
			item.setPosition(position);
			return this;
		}

		/**
		 * Needs a non-null q whose sequence parses as an int. A type outside 1 to 5 leaves
		 * questionId unset. The uid chooses whose favourites decide the marked flag.
		 */
		public Builder fromQuestion(ExamQuestion q, String uid) {
			if (!TextUtils.isEmpty(q.getMaterialId())) {
				String materialContent = QuestionDao.getQuestion(q.getMaterialId()).getContent()+"<br>"+q.getContent();
				contentText(materialContent);
			} else {
				contentText(q.getContent());
			}
			item.setOptionCount(Integer.parseInt(q.getSequence()));
			switch (q.getType()) {
			case SINGLE_CHOICE:
				questionId("单项选择题");
				break;
			case MULTIPLE_CHOICE:
				questionId("多项选择题");
				break;
			case YES_AND_NO:
				questionId("判断题");
				break;
			case MATERIAL_QUESTION:
				questionId("材料题");
				break;
			case 4:
				questionId("简答题");
				break;
			}

			item.setAnalysisText(q.getQuestionKey());
			contentWith(q.getQuestionKey(), uid);
			type(q.getType());
			options(q.getOptions() == null ? new ArrayList<Object>() : q
					.getOptions());
			rightAnswer(q.getAnswer()).remark(q.getTitle())
					.analysisText(q.getQuestionKey()).weight(q.getScore());
			return this;
		}

		public Builder contentText(String t) {
			item.setContentText(t);
			return this;
		}

		public Builder rightAnswer(String ra) {
			item.setRightAnswer(ra);
			return this;
		}

		public Builder remark(String rm) {
			item.setRemark(rm);
			return this;
		}

		public Builder analysisText(String at) {
			item.setAnalysisText(at);
			return this;
		}

		public Builder questionId(String qId) {
			item.setQuestionId(qId);
			return this;
		}

		public Builder type(int type) {
			item.setType(type);
			return this;
		}

		public Builder weight(float w) {
			item.setWeight(w);
			return this;
		}

		public Builder contentWith(String key, String uid) {
			item.setMarked(QuestionDao.isFavorite(key, uid));
			return this;
		}

		public Builder options(List<Object> opts) {
			item.setOptions(opts);
			return this;
		}
	}
}

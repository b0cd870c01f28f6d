/*
 * Builds the answer panel shown under a question as a vertical stack of four text rows. The
 * constructor creates them in a fixed order: right answer, user's answer, result and analysis.
 * Each setter fills one row and can be called in any order or again later. Only the result row
 * changes color: one color when the answer is right and another when it is wrong.
 */
package com.obdera.accmobile.app.ui.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The answer under a question: the right answer, the user's answer, whether it was right, and the
 * analysis.
 */
public class FooterView extends LinearLayout {
	/**
	 * Each row is created once in the constructor, so every setter can use its row without a null
	 * check.
	 */
	private final TextView rightAnswerText;
	private final TextView userAnswerText;
	private final TextView resultText;
	private final TextView analysisText;

	public FooterView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		// Turns 12 dp into pixels, cut down to a whole number by the cast; at density 2.0 this
		// gives 24 px on every side.
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);
		// The order of these four calls is the order the rows appear on screen, top to bottom.
		rightAnswerText = add(context);
		userAnswerText = add(context);
		resultText = add(context);
		analysisText = add(context);
	}

	/**
	 * Adds a full-width, wrap-height text row to the bottom of this layout and returns it so the
	 * caller can keep a reference to it.
	 */
	private TextView add(Context context) {
		TextView text = new TextView(context);
		addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return text;
	}

	public void setRightAnswer(CharSequence answer) {
		// The label is put in front of the answer; if answer is null, Java string concatenation
		// writes the word null after the label.
		rightAnswerText.setText("正确答案：" + answer);
	}

	public void setUserAnswer(CharSequence answer) {
		userAnswerText.setText("你的答案：" + answer);
	}

	/**
	 * Sets the text and the color together, so the two always match after a call.
	 */
	public void setIsRight(boolean right) {
		resultText.setText(right ? "回答正确" : "回答错误");
		resultText.setTextColor(right ? 0xFF43A047 : 0xFFE53935);
	}

	public void setAnalysis(CharSequence analysis) {
		// Unlike the two answer rows, this row gets no label; the analysis text is shown exactly
		// as passed.
		analysisText.setText(analysis);
	}
}

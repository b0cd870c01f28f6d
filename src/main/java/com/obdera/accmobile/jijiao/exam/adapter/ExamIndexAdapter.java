/*
 * Fills a grid of question-number cells, one per item in the given list, styling each by the code
 * its question's evaluate() returns. Each cell shows the question's own position field plus one,
 * not its place in this list, and a tap reports that same position to the listener with 1 as the
 * extra argument. The defaults captured at inflation let recycled cells be reset before a new
 * style is applied.
 */
package com.obdera.accmobile.jijiao.exam.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.jijiao.exam.bean.ExamQuestionItem;
import com.obdera.accmobile.jijiao.exam.callback.SelectionCallback;

import java.util.List;

public class ExamIndexAdapter extends BaseAdapter {
	// 试题列表
	private List<ExamQuestionItem> questions;
	private Context context;
	/**
	 * Receives every cell tap; it is called from the click handler, so it must be non-null before
	 * any cell is clicked.
	 */
	private SelectionCallback<Integer> listener;

	public ExamIndexAdapter(Context context, List<ExamQuestionItem> questions,
			SelectionCallback<Integer> listener) {
		super();
		this.context = context;
		this.questions = questions;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return questions.size();
	}

	@Override
	public Object getItem(int position) {
		return questions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ExamIndexViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.ji_item_exam_index,
					null);
			holder = new ExamIndexViewHolder();
			holder.circleText = (TextView) convertView
					.findViewById(R.id.tv_circle);
			holder.indexLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_exam_index);
			holder.cardBackground = (RelativeLayout) convertView.findViewById(R.id.card_bg);
			// The layout's own backgrounds and text colors are saved once per inflated view, while
			// it is still untouched, so they can later stand for the unstyled state.
			holder.defaultCardBg = holder.cardBackground.getBackground();
			holder.defaultCircleBg = holder.circleText.getBackground();
			holder.defaultTextColors = holder.circleText.getTextColors();
			convertView.setTag(holder);
		} else {
			holder = (ExamIndexViewHolder) convertView.getTag();
		}
		final ExamQuestionItem eqi = questions.get(position);
		// A question whose position field is 4 shows "5", whatever cell of the grid it sits in.
		holder.circleText.setText((eqi.position + 1) + "");
		final int index = eqi.position;
		int evaluation = eqi.evaluate();
		// Code 0 styles the card background, while 2 to 4 style the number's own background. Any
		// other value, including 1, keeps the layout's original styling.
		holder.cardBackground.setBackgroundDrawable(holder.defaultCardBg);
		holder.circleText.setBackgroundDrawable(holder.defaultCircleBg);
		holder.circleText.setTextColor(holder.defaultTextColors);
		switch (evaluation) {
		case 0:
			holder.cardBackground.setBackgroundResource(R.drawable.ji_judge_yes);
			holder.circleText.setTextColor(Color.parseColor("#008ee8"));
			break;
		case 2:
			holder.circleText
					.setBackgroundResource(R.drawable.ji_judge_no_selected);
			holder.circleText.setTextColor(context.getResources().getColor(
					R.color.white));
			break;
		case 3:
			holder.circleText.setBackgroundResource(R.drawable.ji_answer_right);
			holder.circleText.setTextColor(context.getResources().getColor(
					R.color.white));
			break;
		case 4:
			holder.circleText.setBackgroundResource(R.drawable.ji_answer_error);
			holder.circleText.setTextColor(context.getResources().getColor(
					R.color.white));
			break;
		}
		// The listener is replaced on each bind, and index is captured as final so a tap reports
		// the question shown now rather than an earlier one.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onSelected(index, 1);
			}
		});

		return convertView;
	}

	static class ExamIndexViewHolder {
		TextView circleText;
		LinearLayout indexLayout;
		RelativeLayout cardBackground;
		Drawable defaultCardBg;
		Drawable defaultCircleBg;
		ColorStateList defaultTextColors;
	}
}

/*
 * Builds an answer card as a list of question sections, one row per group, each with a numbered
 * heading and a grid of question cells filled by a nested ExamIndexAdapter. A tap on any cell
 * travels up from that grid's callback to the listener given here, which receives the question
 * index with 0 as its extra argument. Rows are recycled through a view holder, so each call
 * rebinds heading and grid from scratch.
 */
package com.obdera.accmobile.jijiao.exam.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.jijiao.exam.bean.ExamQuestionItem;
import com.obdera.accmobile.jijiao.exam.bean.QuestionGroup;
import com.obdera.accmobile.jijiao.exam.callback.SelectionCallback;
import com.obdera.framework.log.Logger;

import java.util.List;

public class AnswerCardAdapter extends BaseAdapter {
	private Context context;
	private List<QuestionGroup> questionSections;
	private SelectionCallback<Integer> listener;

	public AnswerCardAdapter(Context context, List<QuestionGroup> list, SelectionCallback<Integer> listener) {
		this.context = context;
		questionSections = list;
		this.listener = listener;
	}

	/**
	 * Looks up 0 to 12 in a fixed numeral table and falls back to plain digits otherwise, so 3
	 * gives 三, 12 gives 十二, and 13 or -1 gives "13" or "-1".
	 */
	public static String toChineseNumber(int num) {
		String[] cns = { "零", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二" };
		return num >= 0 && num < cns.length ? cns[num] : "" + num;
	}

	@Override
	public int getCount() {
		return questionSections.size();
	}

	@Override
	public Object getItem(int position) {
		return questionSections.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		AnswerCardViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.ji_item_answercard, null);
			holder = new AnswerCardViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_question_type);
			holder.gridView = (GridView) convertView.findViewById(R.id.gv_question_index);
			convertView.setTag(holder);
		} else {
			holder = (AnswerCardViewHolder) convertView.getTag();
		}
		QuestionGroup group = questionSections.get(position);
		List<ExamQuestionItem> examQuestionItems = group.getQuestions();
		// Sections are numbered from 1, so the first group shows 一、 followed by its title.
		holder.titleView.setText(toChineseNumber(position + 1) + "、" + group.getTitle());
		// A null or empty question list leaves this row's grid with no adapter.
		if (examQuestionItems != null && examQuestionItems.size() != 0) {
			// A fresh grid adapter is made on every bind, so the cells are built from the group's
			// question list as it is at that moment.
			ExamIndexAdapter adapter = new ExamIndexAdapter(context, examQuestionItems, new SelectionCallback<Integer>() {

				@Override
				public void onSelected(Integer t, int... args) {
					Logger.info("AnswerCardAdapter", "点击的试题索引" + t);
					listener.onSelected(t, 0);
				}
			});
			holder.gridView.setAdapter(adapter);
		} else {
			// Clearing the adapter matters on recycled rows, which would otherwise keep showing
			// the cells of the group bound before.
			holder.gridView.setAdapter(null);
		}
		return convertView;
	}

	static class AnswerCardViewHolder {
		TextView titleView;
		GridView gridView;
	}
}

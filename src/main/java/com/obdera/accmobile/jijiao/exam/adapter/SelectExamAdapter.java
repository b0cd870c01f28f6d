/*
 * Lists exams to pick from, one row per ExamInfo, showing a name taken from the paper id, a
 * times-taken count from the teacher field and a total allowed count from the create-time field.
 * setExams swaps the backing list, and the rows show the new list once the view rebinds.
 */
package com.obdera.accmobile.jijiao.exam.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.jijiao.exam.bean.ExamInfo;

import java.util.List;

public class SelectExamAdapter extends BaseAdapter {
	private Context context;
	private List<ExamInfo> exams;
	private int highlightColor = Color.parseColor("#1196EA");
	private int normalColor = Color.parseColor("#666666");

	public SelectExamAdapter(Context context, List<ExamInfo> exams) {
		this.context = context;
		this.exams = exams;
	}

	/**
	 * Stores the reference only and does not notify the view, so the caller decides when the list
	 * is redrawn.
	 */
	public void setExams(List<ExamInfo> exams) {
		this.exams = exams;
	}

	@Override
	public int getCount() {
		return exams.size();
	}

	@Override
	public Object getItem(int position) {
		return exams.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SelectExamViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.ji_item_select_exam, null);
			holder = new SelectExamViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.exam_name);
			holder.timesView = (TextView) convertView.findViewById(R.id.tv_already_times);
			holder.totalView = (TextView) convertView.findViewById(R.id.tv_total_count);
			convertView.setTag(holder);
		} else {
			holder = (SelectExamViewHolder) convertView.getTag();
		}
		ExamInfo examInfo = exams.get(position);
		holder.nameView.setText(examInfo.getPaperId());
		holder.timesView.setText(examInfo.getTeacher() + "次");
		// createTime must be decimal integer text, or parseInt throws; values above 500 read as
		// unlimited, so "600" shows 不限次数 while "500" shows 500次.
		boolean isUnlimited = Integer.parseInt(examInfo.getCreateTime()) > 500 ? true : false;
		if (isUnlimited) {
			holder.totalView.setText("不限次数");
		} else {
			holder.totalView.setText(examInfo.getCreateTime() + "次");
		}
		return convertView;
	}

	class SelectExamViewHolder {
		TextView nameView;
		TextView timesView;
		TextView totalView;
	}

}

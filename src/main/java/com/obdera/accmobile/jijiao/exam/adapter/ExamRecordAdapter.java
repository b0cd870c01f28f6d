/*
 * Shows exam records as list rows built from ExamAttachment objects, one per record. Each row
 * marks the record as a formal exam or a mock exam from its sort value, which picks the label
 * text, its color and the status icon together, and copies five of the record's text fields into
 * the other views. Row views are reused through a holder, and every bind sets every view, so
 * nothing carries over between records.
 */
package com.obdera.accmobile.jijiao.exam.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.jijiao.exam.bean.ExamAttachment;

import java.util.List;

public class ExamRecordAdapter extends BaseAdapter {
	private Context context;
	private List<ExamAttachment> records;

	/**
	 * Public and static, so every adapter instance and any other class read the same two label
	 * colors.
	 */
	public static int formalColor = Color.parseColor("#00ca6b");
	public static int mockColor = Color.parseColor("#008ee8");

	public ExamRecordAdapter(Context context, List<ExamAttachment> list) {
		this.context = context;
		records = list;
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ExamRecordViewHolder holder;
		int type = 0;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.ji_item_record, null);
			holder = new ExamRecordViewHolder();
			holder.timePointView = (TextView) convertView
					.findViewById(R.id.tv_time_point);
			holder.examTypeView = (TextView) convertView
					.findViewById(R.id.tv_exam_type);
			holder.scoreView = (TextView) convertView
					.findViewById(R.id.tv_score);
			holder.correctRateView = (TextView) convertView
					.findViewById(R.id.tv_correct_rate);
			holder.costTimeView = (TextView) convertView
					.findViewById(R.id.tv_cost_time);
			holder.examNameView = (TextView) convertView
					.findViewById(R.id.tv_exam_name);
			holder.examTypeIcon = (ImageView) convertView
					.findViewById(R.id.iv_exam_type);
			convertView.setTag(holder);
		} else {
			holder = (ExamRecordViewHolder) convertView.getTag();
		}
		ExamAttachment record = records.get(position);
		holder.timePointView.setText(record.getTitle());

		// Only a sort of exactly 1 counts as formal, so a sort of 2 or 0 gives type 0 and is shown
		// as a mock exam.
		type = record.getSort() == 1 ? 1 : 0;

		holder.examTypeView.setText(type == 0 ? "模考":"正式考试"); // 模考和正考
		holder.examTypeView
				.setTextColor(type == 0 ? mockColor : formalColor); // 模考和正考标签颜色设置
		holder.examTypeIcon
				.setImageResource(type == 0 ? R.drawable.ji_examinationrecords_roundbg_normal: R.drawable.ji_examinationrecords_roundbg_highlight); // 状态颜色区域
		// The score, rate, time and name views take the record's content, image URL, audio URL and
		// video URL fields, in that order, as plain text.
		holder.scoreView.setText(record.getContent());
		holder.correctRateView.setText(record.getImageUrl());
		holder.costTimeView.setText(record.getAudioUrl());
		holder.examNameView.setText(record.getVideoUrl());
		return convertView;
	}

	static class ExamRecordViewHolder {
		TextView timePointView;
		TextView examTypeView;
		TextView scoreView;
		TextView correctRateView;
		TextView costTimeView;
		TextView examNameView;
		ImageView examTypeIcon;
	}

}

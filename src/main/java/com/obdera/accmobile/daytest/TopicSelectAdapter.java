/*
 * List adapter for picking a subject, where each row shows a subject name. The row whose
 * eduSubjectId matches the selected subject, ignoring case, gets main_color text and a visible
 * check image. Rows are recycled through a ViewHolder kept in each view's tag.
 */
package com.obdera.accmobile.daytest;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.coursenew.entity.SubjectInfo2;

import java.util.ArrayList;
import java.util.List;

public class TopicSelectAdapter extends BaseAdapter {

	private Context context;
	private List<SubjectInfo2> topics = new ArrayList<SubjectInfo2>();
	private SubjectInfo2 selectedTopic;

	public TopicSelectAdapter(Context context, List<SubjectInfo2> topics,
			SubjectInfo2 selectedTopic) {
		super();
		this.context = context;
		this.selectedTopic = selectedTopic;
		this.topics = topics;
	}

	@Override
	public int getCount() {
		// A null topic list is shown as an empty list.
		return topics == null ? 0 : topics.size();
	}

	@Override
	public Object getItem(int position) {
		return topics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder viewHolder;
		// A fresh row caches its two child views in a ViewHolder stored as the view's tag, so
		// recycled rows reuse them instead of searching again.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.topic_selected_item, null);
			viewHolder.nameView = (TextView) view
					.findViewById(R.id.nameTextView);
			viewHolder.checkView = (ImageView) view
					.findViewById(R.id.imageView);

			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (ViewHolder) convertView.getTag();
		}

		SubjectInfo2 topicInfo = topics.get(position);
		viewHolder.nameView.setText(topicInfo.getSubjectName());

		// With no selected topic, the text colour and check visibility stay as the layout or the
		// recycled row left them.
		if (selectedTopic != null) {
			if (topicInfo.getEduSubjectId().equalsIgnoreCase(
					selectedTopic.getEduSubjectId())) {// 被选择的
				viewHolder.nameView.setTextColor(context.getResources()
						.getColor(R.color.main_color));
				viewHolder.checkView.setVisibility(View.VISIBLE);
			} else {
				viewHolder.nameView.setTextColor(context.getResources()
						.getColor(R.color.text_black1_color));
				viewHolder.checkView.setVisibility((View.INVISIBLE));
			}
		}

		return view;
	}

	/** ViewHolder */
	private class ViewHolder {
		private TextView nameView;
		private ImageView checkView;
	}

}

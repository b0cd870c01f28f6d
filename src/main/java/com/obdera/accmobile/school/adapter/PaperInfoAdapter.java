/*
 * Lists paper results, one row per entry showing name, subject and score, with view lookups cached
 * in a holder stored in each reused row's tag.
 */
package com.obdera.accmobile.school.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.home.entity.gson.PaperInfo.PaperInforEntity;

import java.util.List;

/**
 * 试卷详情
 */
public class PaperInfoAdapter extends BaseAdapter {
	/**
	 * Kept as given; getCount treats null as an empty list.
	 */
	private List<PaperInforEntity> papers;
	private Context context;

	public PaperInfoAdapter(List<PaperInforEntity> papers, Context context) {
		this.papers = papers;
		this.context = context;
	}

	@Override
	public int getCount() {
		return papers == null ? 0 : papers.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PaperViewHolder holder;
		if (convertView == null) {
			// Inflated with no parent; the three text views are found once and cached for reuse.
			convertView = View.inflate(context, R.layout.paper_infor_item, null);
			holder = new PaperViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_user_name);
			holder.subjectView = (TextView) convertView.findViewById(R.id.tv_subject_name);
			holder.scoreView = (TextView) convertView.findViewById(R.id.tv_user_score);
			convertView.setTag(holder);
		} else {
			holder = (PaperViewHolder) convertView.getTag();
		}
		// Text is refreshed on every call, recycled or not, so a reused row never shows a previous
		// entry's values.
		PaperInforEntity entity = papers.get(position);
		holder.nameView.setText(entity.getName());
		holder.subjectView.setText(entity.getSunjectName());
		holder.scoreView.setText(entity.getUserScore());
		return convertView;
	}

	class PaperViewHolder {
		TextView nameView;
		TextView subjectView;
		TextView scoreView;
	}
}

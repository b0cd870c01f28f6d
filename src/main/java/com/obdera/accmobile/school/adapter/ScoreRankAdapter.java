/*
 * Fills a GridView with score cards, each showing score, rank and paper name, and sizes each card
 * from the grid's current width.
 */
package com.obdera.accmobile.school.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.school.entity.gson.StudentRank;
import com.obdera.framework.util.DensityUtils;

import java.util.List;

public class ScoreRankAdapter extends BaseAdapter {

	private List<StudentRank.ScoreListEntity> scores;
	private Context context;
	/**
	 * Used only to read the grid's width when sizing cells.
	 */
	private GridView gridView;

	public ScoreRankAdapter(List<StudentRank.ScoreListEntity> scores, Context context, GridView gridView) {
		this.scores = scores;
		this.context = context;
		this.gridView = gridView;
	}

	@Override
	public int getCount() {
		return scores == null ? 0 : scores.size();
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
		ScoreViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.my_rank_item, null);
			holder = new ScoreViewHolder();
			holder.scoreView = (TextView) convertView.findViewById(R.id.tv_score);
			holder.rankView = (TextView) convertView.findViewById(R.id.tv_rank);
			holder.paperNameView = (TextView) convertView.findViewById(R.id.tv_paper_name);
			convertView.setTag(holder);
		} else {
			holder = (ScoreViewHolder) convertView.getTag();
		}
		// Texts are set on every call so a reused card shows the current entry.
		StudentRank.ScoreListEntity entity = scores.get(position);
		holder.scoreView.setText(entity.getUserScore());
		holder.rankView.setText(entity.getRank());
		holder.paperNameView.setText(entity.getPaperName());
		//设置item的大小
		int width = (gridView.getWidth() / 2) - DensityUtils.dip2px(5);
		// Params are rebuilt on every bind, so a change in grid width takes effect as rows are
		// redrawn.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(width, DensityUtils.dip2px(150));
		convertView.setLayoutParams(params);
		return convertView;
	}

	class ScoreViewHolder {
		TextView scoreView;
		TextView rankView;
		TextView paperNameView;
	}
}

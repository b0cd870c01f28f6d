/*
 * Shows one row per year, each holding a nested four-column grid of month cells fed by its own
 * RecordMonthAdapter. A month tap writes the year and month into the static dateSelection. It then
 * rebinds all year rows so every grid repaints its highlight, and tells the
 * OnMonthSelectedListener.
 */
package com.obdera.accmobile.school.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.school.entity.SchoolItem;
import com.obdera.accmobile.school.entity.gson.RecordDateEntity;
import com.obdera.accmobile.school.entity.gson.RecordDateEntity.DateEntity.MonthEntity;

import java.util.List;

/**
 * 上课记录年adapter
 */
public class RecordYearAdapter extends RecyclerView.Adapter<RecordYearAdapter.YearViewHolder> {

	List<RecordDateEntity.DateEntity> dates;
	private Context context;
	/**
	 * Static, so a single selection is shared by every instance of this adapter and of
	 * RecordMonthAdapter, and it outlives any one screen.
	 */
	public static SchoolItem dateSelection = new SchoolItem();
	private RecordMonthAdapter monthAdapter;
	private GridLayoutManager layoutManager;
	private OnMonthSelectedListener listener;

	public void setListener(OnMonthSelectedListener listener) {
		this.listener = listener;
	}

	public static interface OnMonthSelectedListener {

		void onSelectionChanged();
	}

	public void setDates(List<RecordDateEntity.DateEntity> dates) {
		this.dates = dates;
	}

	class YearViewHolder extends RecyclerView.ViewHolder {

		TextView yearView;
		RecyclerView monthList;

		public YearViewHolder(View itemView) {
			super(itemView);
			yearView = (TextView) itemView.findViewById(R.id.tv_year);
			monthList = (RecyclerView) itemView.findViewById(R.id.rv_months);
		}
	}

	@Override
	public YearViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
		context = viewGroup.getContext();
		View view = LayoutInflater.from(context).inflate(R.layout.school_record_item, viewGroup, false);
		return new YearViewHolder(view);
	}

	@Override
	public void onBindViewHolder(YearViewHolder viewHolder, int position) {
		final RecordDateEntity.DateEntity entity = dates.get(position);
		viewHolder.yearView.setText(entity.getYear());
		// Each bind makes a fresh layout manager and month adapter; the fields keep only the most
		// recently bound row's pair.
		layoutManager = new GridLayoutManager(context, 4);
		viewHolder.monthList.setLayoutManager(layoutManager);
		monthAdapter = new RecordMonthAdapter();
		monthAdapter.setListener(new RecordMonthAdapter.OnMonthClickListener() {
			@Override
			public void onMonthClick(MonthEntity month, int position) {
				dateSelection.setContent(month.getMonthTime());
				dateSelection.setTitle(month.getYearTime());
				// Rebinding every year row clears the old highlight in another year's grid, since
				// each new month adapter reads dateSelection again.
				notifyDataSetChanged();
				if (listener != null) {
					listener.onSelectionChanged();
				}
			}
		});
		monthAdapter.setMonths(entity.getMonth());
		viewHolder.monthList.setAdapter(monthAdapter);
	}

	@Override
	public int getItemCount() {
		return dates == null ? 0 : dates.size();
	}
}

/*
 * Renders the months of one year as tappable cells for the class-record filter. A cell is
 * highlighted when its year and month equal the shared selection held in
 * RecordYearAdapter.dateSelection. Taps are reported to OnMonthClickListener, which
 * RecordYearAdapter uses to update that selection. Each cell's width is set to about a quarter of
 * the screen.
 */
package com.obdera.accmobile.school.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.home.utils.ScreenUtils;
import com.obdera.accmobile.school.entity.gson.RecordDateEntity;
import com.obdera.accmobile.school.entity.gson.RecordDateEntity.DateEntity.MonthEntity;
import com.obdera.framework.util.DensityUtils;

import java.util.List;

/**
 * 上课记录月adapter
 */
public class RecordMonthAdapter extends RecyclerView.Adapter<RecordMonthAdapter.MonthViewHolder> {

	/**
	 * Set through setMonths; null gives no cells.
	 */
	private List<RecordDateEntity.DateEntity.MonthEntity> months;
	private Context context;
	private OnMonthClickListener listener;

	public void setMonths(List<RecordDateEntity.DateEntity.MonthEntity> months) {
		this.months = months;
	}

	public void setListener(OnMonthClickListener listener) {
		this.listener = listener;
	}

	public static interface OnMonthClickListener {
		void onMonthClick(MonthEntity entity, int position);
	}

	class MonthViewHolder extends RecyclerView.ViewHolder {
		TextView monthView;
		RelativeLayout monthRoot;

		public MonthViewHolder(View itemView) {
			super(itemView);
			monthView = (TextView) itemView.findViewById(R.id.tv_month_name);
			monthRoot = (RelativeLayout) itemView.findViewById(R.id.rl_month_root_layout);
		}

	}

	@Override
	public MonthViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
		// Context is taken from the parent here because there is no constructor; binding relies on
		// a holder having been created first, which RecyclerView always does.
		context = viewGroup.getContext();
		View view = LayoutInflater.from(context).inflate(R.layout.school_record_month_item, viewGroup, false);
		return new MonthViewHolder(view);
	}

	@Override
	public void onBindViewHolder(MonthViewHolder monthViewHolder, final int position) {
		final MonthEntity month = months.get(position);
		monthViewHolder.monthView.setText(month.getMonthTime() + "月");
		// Year is compared with the selection's title and month with its content; both must match,
		// and a null year time on the entity throws here.
		if (month.getYearTime().equals(RecordYearAdapter.dateSelection.getTitle())
				&& month.getMonthTime().equals(RecordYearAdapter.dateSelection.getContent())) {
			monthViewHolder.monthRoot.setBackgroundResource(R.drawable.school_filter_selected_bg);
			monthViewHolder.monthView.setTextColor(context.getResources().getColor(R.color.white));
		} else {
			monthViewHolder.monthRoot.setBackgroundResource(R.drawable.school_filter_normal_bg);
			monthViewHolder.monthView.setTextColor(context.getResources().getColor(R.color.text_black2_color));
		}
		monthViewHolder.monthRoot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onMonthClick(month, position);
				}
			}
		});
		// With a 1080-pixel screen and a dimen of 12 pixels, width is 1080 / 4 - 12 * 4 = 222,
		// with a 6-pixel left margin and a 12-pixel right margin.
		int paddingLR = context.getResources().getDimensionPixelSize(R.dimen.padding_size_4dp);
		int width = ScreenUtils.getScreenWidth(context) / 4 - paddingLR * 4;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(paddingLR / 2, 0, paddingLR, DensityUtils.dip2px(10));
		monthViewHolder.itemView.setLayoutParams(params);
	}

	@Override
	public int getItemCount() {
		return months == null ? 0 : months.size();
	}
}

/*
 * Shows a year-by-month list for picking the start or end month of a publish-date search filter,
 * chosen by SearchMainActivity.dateTarget (11 for start, 12 for end). buildDateList builds the
 * years from the current year down to a floor and flags some months with setSelected(true). The
 * adapter is given the handler, and any message to it builds the result from SearchMainActivity's
 * static year and month fields, then closes the screen. findViews must run before setListeners,
 * which needs dateList and handler.
 */
package com.obdera.accmobile.taxrule.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.taxrule.adapter.DateSelectAdapter;
import com.obdera.accmobile.taxrule.entity.MonthItem;
import com.obdera.accmobile.taxrule.entity.YearItem;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 日期选择界面
 */
public class SearchDateSelectActivity extends BaseModelActivity implements
		View.OnClickListener {

	/**
	 * Static so other classes can read them; refreshed in findViews. currentMonth is 1-based:
	 * Calendar gives 0 for January, so March (2) becomes 3.
	 */
	public static int currentYear;
	public static int currentMonth;

	ArrayList<YearItem> dateList;
	ListView dateListView;
	DateSelectAdapter dateAdapter;
	Intent intent;

	public static String startTime3;
	public static String stopTime;

	Handler handler;

	@Override
	protected void init() {
		setContentView(R.layout.laws_search_date_select_layout);

	}

	@Override
	protected void findViews() {
		// Stored before buildDateList runs, because it reads the start_time and stop_time extras
		// from this intent.
		intent = getIntent();
		Calendar calendar = Calendar.getInstance();
		currentYear = calendar.get(Calendar.YEAR);
		currentMonth = calendar.get(Calendar.MONTH) + 1;

		dateList = buildDateList(SearchMainActivity.dateTarget);
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				Intent intent2 = new Intent();
				// The message's own content is not read; each time string is built as year + 年 +
				// month + 月 from the SearchMainActivity fields.
				if (SearchMainActivity.dateTarget == 11) {
					intent2.putExtra(
							"start_time",
							SearchMainActivity.startYear + "年"
									+ SearchMainActivity.startMonth + "月");
					intent2.putExtra(
							"stop_time",
							SearchMainActivity.endYear + "年"
									+ SearchMainActivity.endMonth + "月");
				} else if (SearchMainActivity.dateTarget == 12) {
					intent2.putExtra(
							"stop_time",
							SearchMainActivity.endYear + "年"
									+ SearchMainActivity.endMonth + "月");
				}
				// Picked data comes back with RESULT_CANCELED, while the title back button sends
				// RESULT_FIRST_USER with no data, so the caller can tell the two apart.
				setResult(RESULT_CANCELED, intent2);
				finish();
				return false;
			}
		});
	}

	@Override
	protected void setListeners() {
		dateListView = (ListView) findViewById(R.id.lv_search_date_select);
		if (SearchMainActivity.dateTarget == 11) {
			titleBar.getTitle_text().setText("颁布开始时间（月）");
		} else if (SearchMainActivity.dateTarget == 12) {
			titleBar.getTitle_text().setText("颁布截止时间（月）");
		}
		dateAdapter = new DateSelectAdapter(this, dateList, handler);
		dateListView.setAdapter(dateAdapter);
	}

	@Override
	protected void updateUI() {
		titleBar.getLeft_button().setOnClickListener(this);
	}

	@Override
	protected void initExtra() {
		dateAdapter.notifyDataSetChanged();
	}

	@Override
	protected void release() {
	}

	@Override
	public void onClick(View v) {
		setResult(RESULT_FIRST_USER, null);
		finish();
	}

	public ArrayList<YearItem> buildDateList(int dateTarget) {
		ArrayList<YearItem> yearItems = new ArrayList<YearItem>();
		if (dateTarget == 11) {
			Log.e("点击了颁布起始", "进入判断条件");
			startTime3 = intent.getStringExtra("start_time");
			// Gives currentYear − 1998 + 1 year entries, newest first, each with twelve months
			// numbered 1 to 12.
			for (int i = currentYear; i >= 1998; i--) {
				YearItem yearItem = new YearItem();
				yearItem.setYear("" + i);
				ArrayList<MonthItem> monthItems = new ArrayList<MonthItem>();
				for (int j = 1; j <= 12; j++) {
					monthItems.add(new MonthItem("" + j, false));
				}
				if (i == currentYear) {
					// In the current year, months after currentMonth are flagged: currentMonth 9
					// flags 10 to 12, and 12 flags none.
					for (int k = currentMonth + 1; k <= 12; k++) {
						monthItems.get(k - 1).setSelected(true);
					}
				}

				yearItem.setMonths(monthItems);
				yearItems.add(yearItem);

			}
		} else if (dateTarget == 12) {
			Log.e("点击了颁布截止", "进入判断条件");
			stopTime = intent.getStringExtra("stop_time");
			// A startYear of 0 is replaced by 1998 as the lower bound and written back to the
			// shared static field, so it stays set after this screen.
			if (SearchMainActivity.startYear == 0) {
				SearchMainActivity.startYear = 1998;
			}

			// If startYear is above currentYear, the loop does not run and the returned list is
			// empty.
			for (int i = currentYear; i >= SearchMainActivity.startYear; i--) {
				YearItem yearItem = new YearItem();
				yearItem.setYear("" + i);
				ArrayList<MonthItem> monthItems = new ArrayList<MonthItem>();
				for (int j = 1; j <= 12; j++) {
					monthItems.add(new MonthItem("" + j, false));
				}
				if (i == currentYear) {
					for (int k = currentMonth + 1; k <= 12; k++) {
						monthItems.get(k - 1).setSelected(true);
					}
				}
				if (i == SearchMainActivity.startYear) {
					// In the start year, months before startMonth are flagged. For example, 4
					// flags 1 to 3, and 1 or less flags none. When that year is also the current
					// year, both rules apply.
					for (int l = SearchMainActivity.startMonth - 1; l >= 1; l--) {
						monthItems.get(l - 1).setSelected(true);
					}
				}
				yearItem.setMonths(monthItems);
				yearItems.add(yearItem);
			}
		}
		return yearItems;
	}

}

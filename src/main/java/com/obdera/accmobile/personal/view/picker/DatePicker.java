/*
 * Builds a three-wheel year/month/day picker from the inflated date_layout. It keeps the chosen
 * date in a DateValue as the suffixed text of each wheel's selected item. Each wheel change or
 * finished scroll rebuilds the affected adapters through the refresh methods, which write the new
 * text into value, so the listeners read year and month back from value rather than from wheel
 * indexes. When the chosen year is the current one, the month wheel is cut to the months up to
 * now, and when the month is also current, the day wheel stops at today. The constructor runs
 * initListeners and then initWheels, and subclasses override initWheels to fill the same wheels
 * with other data.
 */
package com.obdera.accmobile.personal.view.picker;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.personal.view.wheel.ArrayWheelAdapter;
import com.obdera.accmobile.personal.view.wheel.NumericWheelAdapter;
import com.obdera.accmobile.personal.view.wheel.OnWheelChangedListener;
import com.obdera.accmobile.personal.view.wheel.OnWheelScrollListener;
import com.obdera.accmobile.personal.view.wheel.WheelView;
import com.obdera.accmobile.report.sdk.util.StringUtils;
import com.obdera.framework.holder.ItemViewHolder;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.DensityUtils;

import java.util.Calendar;

public class DatePicker extends ItemViewHolder {
	protected WheelView monthWheel;
	protected WheelView yearWheel;
	protected WheelView dayWheel;
	protected TextView cancelView;
	protected TextView okView;
	protected Context context;

	/**
	 * Texts of the currently selected items, each ending in its one-character suffix; the refresh
	 * methods write it and the listeners parse it back.
	 */
	DateValue value = new DateValue();

	/**
	 * Labels for items 0 to 11, so item i means month i + 1; refreshMonthWithLimit copies a prefix
	 * of this array, which keeps that mapping.
	 */
	String[] months = new String[] { "1月", "2月", "3月", "4月", "5月", "6月",
			"7月", "8月", "9月", "10月", "11月", "12月" };

	/**
	 * Inside the current year and month, the days are rebuilt as 1 to today's date with newValue
	 * selected; otherwise the full month is rebuilt, keeping the current day item.
	 */
	OnWheelChangedListener dayListener = new OnWheelChangedListener() {
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			int year = value.getYear();
			int month = value.getMonth();
			if (year == Calendar.getInstance().get(Calendar.YEAR)
					&& month == (Calendar.getInstance().get(Calendar.MONTH) + 1)) {
				refreshDaysWithLimit(newValue, Calendar.getInstance().get(
						Calendar.DATE));
			} else {
				refreshDays(dayWheel.getCurrentItem());
			}
		}
	};
	OnWheelChangedListener yearListener = new OnWheelChangedListener() {
		public void onChanged(WheelView wheel, int oldValue, int newValue) {

			// update days
			refreshYear(yearWheel.getCurrentItem());

			// Clamps the day to the new month length: day item 28 (the 29th) in a 28-day February
			// gives min(28, 29) - 1 = 27, the 28th.
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.YEAR, value.getYear());
			calendar.set(Calendar.MONTH, monthWheel.getCurrentItem());
			int maxDays = calendar.getActualMaximum(Calendar.DATE);
			refreshDays(Math.min(maxDays, dayWheel.getCurrentItem() + 1) - 1);
			// In the current year the month wheel is cut to the months up to now and moved to the
			// current month, and since that is then value's month, the days are cut to 1 to today
			// with today selected; any exception here is dropped.
			try {
				if (value.getYear() == Calendar.getInstance().get(
						Calendar.YEAR)) {
					// 日历从零开始，所以要加1
					int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
					int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
					refreshMonthWithLimit(month - 1, month);
					if (value.getMonth() == (Calendar.getInstance().get(
							Calendar.MONTH) + 1)) {
						refreshDaysWithLimit(day - 1, day);
					}
				} else {
					// Other years get all twelve months back, keeping the month stored in value
					// (month m is item m - 1).
					refreshMonth(value.getMonth() - 1);
				}
			} catch (Exception e) {
			}
		}
	};
	private String logTag = "DatePickerHolder";
	OnWheelChangedListener monthListener = new OnWheelChangedListener() {
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// 系统日期是从0开始计算的，所以在原来的基础上加1
			int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
			// 一个月的之内的某天
			int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
			if (value.getYear() == Calendar.getInstance().get(Calendar.YEAR)) {
				try {
					// Keeps newValue selected but shows only the months up to the current one;
					// newValue must be below month, or mths[newValue] throws and the catch logs
					// it.
					refreshMonthWithLimit(newValue, month);
					// Choosing the current month limits the days to 1 to today and moves to today;
					// any other month keeps the day item, clamped to the month length.
					if (value.getMonth() == month) {
						// 重置第三个对话框的值，限制最大日期不超过当前日期
						refreshDaysWithLimit(day - 1, day);
					} else {
						int maxDays = daysInMonth();
						refreshDays(Math.min(maxDays,
								dayWheel.getCurrentItem() + 1) - 1);
					}
				} catch (Exception e) {
					Logger.error(logTag, e.toString());
				}
			} else {
				// Outside the current year the full twelve months are restored around the wheel's
				// item before the days are clamped.
				refreshMonth(monthWheel.getCurrentItem());
				// update days
				int maxDays = daysInMonth();
				refreshDays(Math.min(maxDays, dayWheel.getCurrentItem() + 1) - 1);
			}
		}
	};

	/**
	 * Returns the same object that the refresh methods keep updating, so later picks change what
	 * the caller holds.
	 */
	public DateValue getValue() {
		return value;
	}

	/**
	 * Month length for monthWheel's item in value's year, from a Calendar for now with only year
	 * and month replaced; item i is Calendar month i, which counts from 0.
	 */
	private int daysInMonth() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, value.getYear());
		calendar.set(Calendar.MONTH, monthWheel.getCurrentItem());
		return calendar.getActualMaximum(Calendar.DATE);
	}

	/**
	 * Initialization order: initListeners, then initWheels. initWheels is overridable, so a
	 * subclass version runs before the subclass constructor body.
	 */
	public DatePicker(Context context) {
		super(View.inflate(context, R.layout.date_layout, null));
		this.context = context;
		this.monthWheel = (WheelView) rootView.findViewById(R.id.month);
		this.yearWheel = (WheelView) rootView.findViewById(R.id.year);
		this.dayWheel = (WheelView) rootView.findViewById(R.id.day);

		this.cancelView = (TextView) rootView.findViewById(R.id.tv_cancel);
		this.okView = (TextView) rootView.findViewById(R.id.tv_ok);

		monthWheel.setDrawShadows(false);
		yearWheel.setDrawShadows(false);
		dayWheel.setDrawShadows(false);
		monthWheel.setCyclic(true);
		dayWheel.setCyclic(true);

		initListeners();
		initWheels(context);
	}

	/**
	 * Each wheel's text goes into value right after its adapter is set, because the day setup
	 * below reads value.getYear().
	 */
	protected void initWheels(Context context) {
		Calendar calendar = Calendar.getInstance();
		int month = calendar.get(Calendar.MONTH) ;
		monthWheel.setViewAdapter(new MonthAdapter(context, months, month));
		monthWheel.setCurrentItem(month);
		monthWheel.addChangingListener(monthListener);
		monthWheel.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingFinished(WheelView wheel, int index) {
				// Finished scrolls replay the change logic with the final index as both old and
				// new value.
				monthListener.onChanged(wheel, index, index);
			}
		});
		value.monthText = months[month];

		int curYear = calendar.get(Calendar.YEAR);
		// Range from curYear - 120 to curYear with item 100 marked; the wheel opens on that same
		// item and yearText is read from it, so value matches what is shown.
		NumericAdapter numericAdapter = new NumericAdapter(context, curYear - 120, curYear, 100) {
			@Override
			public CharSequence getSuffix() {
				return "年";
			}
		};
		yearWheel.setViewAdapter(numericAdapter);
		yearWheel.setCurrentItem(100);
		yearWheel.addChangingListener(yearListener);
		yearWheel.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingFinished(WheelView wheel, int index) {
				yearListener.onChanged(wheel, index, index);
			}
		});
		value.yearText = numericAdapter.getItemText(100).toString();

		// The day range uses the year just stored in value and the month wheel's item, so February
		// gets its real length for that year.
		calendar.set(Calendar.YEAR, value.getYear());
		calendar.set(Calendar.MONTH, monthWheel.getCurrentItem());
		int maxDay = calendar.getActualMaximum(Calendar.DATE);
		int curDay = calendar.get(Calendar.DAY_OF_MONTH);
		NumericAdapter dayAdapter = new NumericAdapter(context, 1, maxDay, curDay- 1) {
			@Override
			public CharSequence getSuffix() {
				return "日";
			}
		};
		dayWheel.setViewAdapter(dayAdapter);
		dayWheel.setCurrentItem(curDay- 1);
		dayWheel.addChangingListener(dayListener);
		dayWheel.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingFinished(WheelView wheel, int index) {
				// Finished day scrolls rebuild the full month directly, without the current-month
				// limit that dayListener applies.
				refreshDays(index);
			}
		});
		value.dayText = dayAdapter.getItemText(curDay - 1).toString();
		
		value.toString();
	}

	/**
	 * Sets the days to 1 to the length of the month given by value's year and monthWheel's item;
	 * day is a 0-based item and must stay below that length for getItemText.
	 */
	void refreshDays(int day) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, value.getYear());
		calendar.set(Calendar.MONTH, monthWheel.getCurrentItem());
		int maxDays = calendar.getActualMaximum(Calendar.DATE);
		NumericAdapter dayAdapter = new NumericAdapter(context, 1, maxDays, day) {
			@Override
			public CharSequence getSuffix() {
				return "日";
			}
		};
		dayWheel.setViewAdapter(dayAdapter);
		dayWheel.setCurrentItem(day, true);
		value.dayText = dayAdapter.getItemText(day).toString();
		value.toString();
	}

	/**
	 * Like refreshDays, but the days run from 1 to max; callers pass today's date as max, and item
	 * max - 1 is day max.
	 */
	void refreshDaysWithLimit(int index, int max) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, value.getYear());
		calendar.set(Calendar.MONTH, monthWheel.getCurrentItem());
		NumericAdapter dayAdapter = new NumericAdapter(context, 1, max, index) {
			@Override
			public CharSequence getSuffix() {
				return "日";
			}
		};
		dayWheel.setViewAdapter(dayAdapter);
		dayWheel.setCurrentItem(index, true);
		value.dayText = dayAdapter.getItemText(index).toString();
		value.toString();
	}

	/**
	 * Restores all twelve labels with index marked and selected, and stores that label in value.
	 */
	void refreshMonth(int index) {
		monthWheel.setViewAdapter(new MonthAdapter(context, months, index));
		monthWheel.setCurrentItem(index, true);
		value.monthText = months[index];
	}

	/**
	 * Keeps only the first max labels, so with max 3 the wheel shows months 1 to 3 and item i
	 * still means month i + 1; index must be below max.
	 */
	void refreshMonthWithLimit(int index, int max) {
		String[] mths = new String[max];
		for (int i = 0; i < max; i++) {
			mths[i] = months[i];
		}
		monthWheel.setViewAdapter(new MonthAdapter(context, mths, index));
		monthWheel.setCurrentItem(index, true);
		value.monthText = mths[index];
	}

	/**
	 * Rebuilds the year adapter over the same range as initWheels with index marked, which is how
	 * the highlighted item follows the selection.
	 */
	void refreshYear(int index) {
		int curYear = Calendar.getInstance().get(Calendar.YEAR);
		NumericAdapter adapter = new NumericAdapter(context, curYear - 120,
				curYear, index) {
			@Override
			public CharSequence getSuffix() {
				return "年";
			}
		};
		yearWheel.setViewAdapter(adapter);
		yearWheel.setCurrentItem(index, true);
		value.yearText = adapter.getItemText(index).toString();
	}

	/**
	 * Private, so the subclasses' methods of the same name do not replace it and every picker gets
	 * this height setup.
	 */
	private void initListeners() {

		yearWheel.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// Sets all three wheels to a third of DensityUtils.screenHeight, then
						// removes the listener so this runs only on the first layout pass.
						ViewGroup.LayoutParams yearParams = yearWheel.getLayoutParams();
						ViewGroup.LayoutParams monthParams = monthWheel.getLayoutParams();
						ViewGroup.LayoutParams dayParams = dayWheel.getLayoutParams();
						yearParams.height = monthParams.height = dayParams.height = DensityUtils.screenHeight / 3;
						yearWheel.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
					}
				});

	}

	public TextView getCancelView() {
		return cancelView;
	}

	public TextView getOkView() {
		return okView;
	}

	// Adapters
	private class MonthAdapter extends ArrayWheelAdapter<String> {
		// Index of current item
		int currentIndex;

		/**
		 * Items are drawn grey and centred; selected marks the item that styleItemView turns
		 * black.
		 */
		public MonthAdapter(Context context, String[] months, int selected) {
			super(context, months);
			// selectedIndex is declared by the base adapter
			this.selectedIndex = selected;
			setTextColor(0xffacacac);
			setTextGravity(Gravity.CENTER);
		}

		@Override
		protected void styleItemView(TextView view) {
			super.styleItemView(view);
			if (this.currentIndex == selectedIndex)
				view.setTextColor(0xff000000);
			view.setTypeface(Typeface.SANS_SERIF);
		}

		@Override
		public View getItemView(int index, View cachedView, ViewGroup parent) {
			// Records the index before delegating, so that styling done for this item can compare
			// it with selectedIndex.
			currentIndex = index;
			return super.getItemView(index, cachedView, parent);
		}
	}

	/**
	 * Numeric adapter whose item text is the number followed by getSuffix(); the anonymous
	 * subclasses return 年 or 日, and that same text is stored in DateValue.
	 */
	private class NumericAdapter extends NumericWheelAdapter {
		// Index of current item
		int currentIndex;
		/**
		 * This class's own selected marker, set from the constructor's last argument.
		 */
		int selectedIndex;

		public NumericAdapter(Context context, int curYear, int curYear2,
				int i) {
			// curYear and curYear2 go to the base as the range bounds, and i becomes the marked
			// item.
			super(context, curYear, curYear2);
			this.selectedIndex = i;
			setTextColor(0xffacacac);
			setTextGravity(Gravity.CENTER);
		}

		@Override
		public CharSequence getItemText(int index) {
			CharSequence itemText = super.getItemText(index);
			CharSequence suffix = getSuffix();
			return new StringBuilder().append(itemText).append(suffix)
					.toString();
		}

		public CharSequence getSuffix() {
			return "";
		}

		@Override
		protected void styleItemView(TextView view) {
			super.styleItemView(view);
			if (this.currentIndex == selectedIndex)
				view.setTextColor(0xff000000);
			view.setTypeface(Typeface.SANS_SERIF);
		}

		@Override
		public View getItemView(int index, View cachedView, ViewGroup parent) {
			currentIndex = index;
			return super.getItemView(index, cachedView, parent);
		}
	}

	/**
	 * Holds the selected labels with their suffixes, for example "10月"; numbers are recovered by
	 * dropping the last character.
	 */
	public static class DateValue {
		public String yearText = "";
		public String monthText = "";
		public String dayText = "";

		public int getYear() {
			return parseNumber(yearText);
		}

		public int getMonth() {
			return parseNumber(monthText);
		}

		/**
		 * Joins the texts as year-MM-dd: monthText "3月" becomes "3" and then "03".
		 */
		@Override
		public String toString() {
			return this.stripLastChar(yearText) + "-"
					+ this.padTwoDigits(this.stripLastChar(monthText)) + "-"
					+ this.padTwoDigits(this.stripLastChar(dayText));
		}

		/**
		 * Prefixes "00" and keeps the last two characters, so "3" gives "03", "12" stays "12", and
		 * an empty string gives "00".
		 */
		private String padTwoDigits(String num) {
			String str = "00" + num;
			try {
				if (!StringUtils.isEmpty(str) && str.length() > 2) {
					str = str.substring(str.length() - 2);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return str;
		}

		/**
		 * Drops the last character; a string shorter than two characters gives null.
		 */
		private String stripLastChar(String str) {
			String text = null;
			try {
				if (!StringUtils.isEmpty(str) && str.length() > 1) {
					text = str.substring(0, str.length() - 1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return text;
		}

		/**
		 * Gives 0 whenever nothing is left after stripping or the rest is not a number, because
		 * any failure is caught.
		 */
		private int parseNumber(String str) {
			int result = 0;
			try {
				String num = stripLastChar(str);
				if (!StringUtils.isEmpty(num)) {
					result = Integer.valueOf(num);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
	}

}

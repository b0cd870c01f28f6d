/*
 * Uses the date picker's year and day wheels as a two-level chooser, with courses on the first and
 * the chapters of the chosen course on the second, and the month wheel hidden. initWheels, called
 * from the DatePicker constructor, loads the course list with an AddressLoader. onSuccess stores
 * the list and calls initListeners, which shows item 0 of each level and registers the listeners.
 * A change of course resets the chapter wheel to item 0, and each update records the item's text
 * and a number in a TwoLevelSelection.
 */
package com.obdera.accmobile.personal.view.picker;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.personal.model.Chapter2;
import com.obdera.accmobile.personal.model.Course;
import com.obdera.accmobile.personal.util.AddressLoader;
import com.obdera.accmobile.personal.view.wheel.AbstractWheelAdapter;
import com.obdera.accmobile.personal.view.wheel.OnWheelChangedListener;
import com.obdera.accmobile.personal.view.wheel.OnWheelScrollListener;
import com.obdera.accmobile.personal.view.wheel.WheelView;
import com.obdera.accmobile.player.ui.widget.ResultCallback;
import com.obdera.framework.util.ToastUtil;

import java.util.List;

public class TwoLevelPicker extends DatePicker {
	/**
	 * Static, so all TwoLevelPicker instances share the last loaded list.
	 */
	private static List<Course> items;
	List<Chapter2> subItems;

	public TwoLevelPicker(Context context) {
		super(context);
		// Hides the month wheel, leaving the year and day wheels for the two levels.
		monthWheel.setVisibility(View.GONE);
		dayWheel.setCyclic(false);
	}

	/**
	 * Rebuilds the course wheel with index marked and records its text and getProgress(); a null
	 * or empty list returns before anything changes.
	 */
	private void updateFirstWheel(int index) {
		if (TwoLevelPicker.items == null || TwoLevelPicker.items.isEmpty())
			return;

		try {
			TwoLevelItemAdapter<Course> adapter = new TwoLevelItemAdapter<Course>(
					context, items, index);
			yearWheel.setViewAdapter(adapter);
			yearWheel.setCurrentItem(index, true);

			if (selection == null)
				selection = new TwoLevelSelection();
			selection.firstText = adapter.getItemText(index).toString();
			selection.firstId = items.get(index).getProgress();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores sub as subItems for the day wheel's listeners; null or empty input leaves the wheel,
	 * subItems and selection as they were.
	 */
	private void updateSecondWheel(List<Chapter2> sub, int index) {

		if (sub == null || sub.isEmpty())
			return;
		try {
			subItems = sub;
			TwoLevelItemAdapter<Chapter2> adapter = new TwoLevelItemAdapter<Chapter2>(
					context, sub, index);
			dayWheel.setViewAdapter(adapter);
			dayWheel.setCurrentItem(index, true);

			if (selection == null)
				selection = new TwoLevelSelection();
			selection.secondText = adapter.getItemText(index).toString();
			selection.secondId = sub.get(index).getTotal();
			selection.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requires at least one course: the items.get(0) below has no catch here, so an empty list
	 * throws out of onSuccess.
	 */
	private void initListeners() {
		// 添加change事件
		updateFirstWheel(0);
		yearWheel.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// A new course shows its chapters starting from item 0.
				updateFirstWheel(yearWheel.getCurrentItem());
				updateSecondWheel(items.get(yearWheel.getCurrentItem())
						.getChapters(), 0);
			}
		});
		yearWheel.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingFinished(WheelView wheel, int index) {
				updateFirstWheel(index);
				updateSecondWheel(
						items.get(index).getChapters(), 0);
			}
		});
		updateSecondWheel(items.get(0).getChapters(), 0);

		dayWheel.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateSecondWheel(subItems, dayWheel.getCurrentItem());
			}
		});
		dayWheel.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingFinished(WheelView wheel, int index) {
				updateSecondWheel(subItems, index);
			}
		});
	}

	@Override
	protected void initWheels(final Context context) {
		new AddressLoader(new ResultCallback<List<Course>>() {

			@Override
			public void onSuccess(List<Course> result) {
				items = result;
				initListeners();
			}

			@Override
			public void onError(String errorMsg) {
				// Failure only shows a toast; no listeners are added and selection stays null.
				ToastUtil.showToast(context, "获取失败");
			}

			@Override
			public void onComplete() {
			}
		}, context).load();
	}

	public static class TwoLevelSelection {
		public String firstText = "";
		public String secondText = "";
		public int firstId;
		public int secondId;

		@Override
		public String toString() {
			// Joins both levels' text with no separator.
			return firstText + secondText;
		}
	}

	/**
	 * Null until the first wheel update runs after a successful load.
	 */
	TwoLevelSelection selection;

	public TwoLevelSelection getSelection() {
		return selection;
	}

	// Adapters
	class TwoLevelItemAdapter<T> extends AbstractWheelAdapter<T> {
		// Index of current item
		int currentIndex;
		int selectedIndex;

		public TwoLevelItemAdapter(Context context, List<T> items, int selected) {
			super(context, items);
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
			currentIndex = index;
			return super.getItemView(index, cachedView, parent);
		}
	}
}

/*
 * Turns the three date wheels into a linked three-level chooser: the year wheel lists Course
 * items, the month wheel lists the chapters of the chosen course, and the day wheel lists the
 * sections of the chosen chapter. initWheels, which the DatePicker constructor calls, starts an
 * AddressLoader instead of filling in dates. On success the list is stored, and initListeners
 * shows item 0 on each wheel and registers the listeners. Moving a wheel rebuilds it with the new
 * item marked and resets every wheel below it to item 0, and each update records the item's text
 * and a number from it in a LinkageSelection.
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
import com.obdera.accmobile.personal.model.Section;
import com.obdera.accmobile.personal.util.AddressLoader;
import com.obdera.accmobile.personal.view.wheel.AbstractWheelAdapter;
import com.obdera.accmobile.personal.view.wheel.OnWheelChangedListener;
import com.obdera.accmobile.personal.view.wheel.OnWheelScrollListener;
import com.obdera.accmobile.personal.view.wheel.WheelView;
import com.obdera.accmobile.player.ui.widget.ResultCallback;
import com.obdera.framework.util.ToastUtil;

import java.util.List;

public class LinkagePicker extends DatePicker {
	/**
	 * Static, so every LinkagePicker shares the most recently loaded list.
	 */
	private static List<Course> linkageItems;
	/**
	 * Chapters and sections now shown on the month and day wheels, kept so that those wheels'
	 * listeners can index into them.
	 */
	List<Chapter2> cityItems;
	List<Section> districtItems;

	public LinkagePicker(Context context) {
		super(context);
		// Runs after the super constructor has set these wheels to wrap; the level lists do not
		// wrap.
		monthWheel.setCyclic(false);
		dayWheel.setCyclic(false);
	}

	/**
	 * Rebuilds the first wheel with index marked and records its text and getProgress(); a null or
	 * empty list leaves everything unchanged, and other errors are printed and dropped.
	 */
	private void updateFirstWheel(int index) {
		if (LinkagePicker.linkageItems == null || LinkagePicker.linkageItems.isEmpty())
			return;

		try {
			LinkageItemAdapter<Course> adapter = new LinkageItemAdapter<Course>(
					context, linkageItems,index);
			yearWheel.setViewAdapter(adapter);
			yearWheel.setCurrentItem(index, true);

			if (selection == null)
				selection = new LinkageSelection();
			selection.firstText = adapter.getItemText(index).toString();
			selection.firstId = linkageItems.get(index).getProgress();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void updateSecondWheel(List<Chapter2> city, int index) {

		// Null or empty input returns early, leaving the wheel, cityItems and selection as they
		// were.
		if (city == null || city.isEmpty())
			return;
		try {
			cityItems = city;
			LinkageItemAdapter<Chapter2> adapter = new LinkageItemAdapter<Chapter2>(
					context, city,index);
			monthWheel.setViewAdapter(adapter);
			monthWheel.setCurrentItem(index, true);

			if (selection == null)
				selection = new LinkageSelection();
			selection.secondText = adapter.getItemText(index).toString();
			// secondId takes getTotal() of the chosen chapter.
			selection.secondId = city.get(index).getTotal();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void updateThirdWheel(List<Section> district, int index) {
		if (district == null || district.isEmpty())
			return;
		try {
			districtItems = district;
			LinkageItemAdapter<Section> adapter = new LinkageItemAdapter<Section>(
					context, district,index);
			dayWheel.setViewAdapter(adapter);
			dayWheel.setCurrentItem(index, true);
			if (selection == null)
				selection = new LinkageSelection();
			selection.thirdText = adapter.getItemText(index).toString();
			// thirdId takes getCount() of the chosen section.
			selection.thirdId = district.get(index).getCount();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Separate from DatePicker's private method of the same name, which still sets the wheel
	 * heights; this one is reached only from onSuccess.
	 */
	private void initListeners() {
		// 添加change事件
		updateFirstWheel(0);
		yearWheel.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				try {
					updateFirstWheel(yearWheel.getCurrentItem());
					// A new course resets the lower wheels to its first chapter and that chapter's
					// sections.
					updateSecondWheel(linkageItems.get(yearWheel.getCurrentItem()).getChapters(), 0);
					updateThirdWheel(linkageItems.get(yearWheel.getCurrentItem()).getChapters().get(0).getSections(), 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		yearWheel.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingFinished(WheelView wheel, int index) {
				try {
					updateFirstWheel(index);
					updateSecondWheel(
							linkageItems.get(index).getChapters(), 0);
					updateThirdWheel(linkageItems.get(index).getChapters().get(0).getSections(),0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		try {
			updateSecondWheel(linkageItems.get(0).getChapters(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 添加change事件
		monthWheel.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				try {
					updateSecondWheel(cityItems, monthWheel.getCurrentItem());
					// A new chapter resets the section wheel to item 0.
					updateThirdWheel(cityItems.get(monthWheel.getCurrentItem()).getSections(),0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		monthWheel.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingFinished(WheelView wheel, int index) {
				try {
					updateSecondWheel(cityItems, index);
					updateThirdWheel(cityItems.get(monthWheel.getCurrentItem()).getSections(),0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		try {
			updateThirdWheel(linkageItems.get(0).getChapters().get(0).getSections(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		dayWheel.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				try {
					updateThirdWheel(districtItems, dayWheel.getCurrentItem());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		dayWheel.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingFinished(WheelView wheel, int index) {
				try {
					updateThirdWheel(districtItems, index);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void initWheels(final Context context) {
		// Replaces the date setup: it runs from the DatePicker constructor, and nothing is put on
		// the wheels until the loader reports success.
		new AddressLoader(new ResultCallback<List<Course>>() {

			@Override
			public void onSuccess(List<Course> result) {
				linkageItems = result;
				initListeners();
			}

			@Override
			public void onError(String errorMsg) {
				// On failure only a toast is shown; no listeners are registered and selection
				// stays null.
				ToastUtil.showToast(context, "获取失败");
			}

			@Override
			public void onComplete() {
			}
		}, context).load();
	}

	public static class LinkageSelection {
		public String firstText = "";
		public String secondText = "";
		public String thirdText = "";
		public int firstId;
		public int secondId;
		public int thirdId;

		/**
		 * Joins only the first two levels' text.
		 */
		@Override
		public String toString() {
			return firstText + secondText ;
		}
	}

	/**
	 * Created by the first wheel update, so getSelection returns null until data has loaded.
	 */
	LinkageSelection selection;

	public LinkageSelection getSelection() {
		return selection;
	}

	// Adapters
	class LinkageItemAdapter<T> extends AbstractWheelAdapter<T> {
		// Index of current item
		int currentIndex;
		int selectedIndex;
		
		public LinkageItemAdapter(Context context, List<T> items, int selected) {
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

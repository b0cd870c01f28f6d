/*
 * Player panel with two swipeable pages for the course's questions: page 0 is built with list kind
 * 0 and page 1 with kind 1, each a FaqListFragment for the courseware ID that the videoId field
 * holds. onAttach reads that ID from CoursePlayController, and it must be set before initData2
 * creates the pages. Tab clicks and swipes both set currentTab and call updateTabStyle, which
 * keeps the tab colors and the visible page in step. The close button finishes the activity.
 */
package com.obdera.accmobile.hlsplayer.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.AppBaseFragment;
import com.obdera.accmobile.faq.ui.FaqListFragment;
import com.obdera.accmobile.hlsplayer.controller.CoursePlayController;
import com.obdera.baseui.activity.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放器内我的提问和相关知识点 主界面FaqAboutFragment
 * 
 *
 */

public class FaqAboutFragment extends AppBaseFragment implements
		View.OnClickListener {

	/**
	 * ViewPager滑动切换fragment
	 */
	private ViewPager pager;
	/**
	 * 关闭按钮
	 */
	private ImageView closeButton;
	/**
	 * 我的提问/相关知识点 fragment 切换 按钮
	 */
	private TextView myFaqTab, aboutFaqTab;
	/**
	 * 我的提问/相关知识点fragment
	 */
	private FaqListFragment myFaqFragment, aboutFaqFragment;
	/**
	 * 当前fragmrnt 视频id
	 */
	private String videoId;
	/**
	 * 当前tab
	 */
	private int currentTab = 0;

	/**
	 * Order in this list is the page index used by currentTab: index 0 is my questions, index 1
	 * related points.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();

	@Override
	public TitleBar createTitleBar() {
		return null;
	}

	@Override
	protected void initData2(Bundle savedInstanceState) {
		initLayout(R.layout.fragment_faq_about_layout);
		pager = (ViewPager) findView(R.id.faq_about_svp);

		closeButton = (ImageView) findView(R.id.faq_close_btn);
		myFaqTab = (TextView) findView(R.id.my_faq_tv);
		aboutFaqTab = (TextView) findView(R.id.about_faq_tv);
		// The second argument picks the list kind (0 or 1); both pages use lectureType.
		myFaqFragment = new FaqListFragment(videoId,
				0, FaqListFragment.lectureType);
		aboutFaqFragment = new FaqListFragment(videoId,
				1, FaqListFragment.lectureType);
		fragments.add(myFaqFragment);
		fragments.add(aboutFaqFragment);
		// The cast holds because fragments is created as an ArrayList.
		pager.setAdapter(new FaqPagerAdapter(getChildFragmentManager(),
				(ArrayList<Fragment>) fragments));
		pager.setCurrentItem(0);
		pager.setOnPageChangeListener(new FaqPageChangeListener());
		bindClickListeners();
	}

	private void bindClickListeners() {
		closeButton.setOnClickListener(this);
		myFaqTab.setOnClickListener(this);
		aboutFaqTab.setOnClickListener(this);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The controller must already hold a courseware here, otherwise getCwId() is called on
		// null.
		videoId = CoursePlayController.getInstance().getCourseWare().getCwId();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.faq_close_btn:
				getActivity().finish();
				break;
			case R.id.my_faq_tv:
				currentTab = 0;
				updateTabStyle();
				break;
			case R.id.about_faq_tv:
				currentTab = 1;
				updateTabStyle();
				break;
		}
	}

	/**
	 * Colors the selected tab main_color and the other black, then shows the matching page; values
	 * other than 0 and 1 change nothing.
	 */
	private void updateTabStyle() {

		switch (currentTab) {
			case 0:
				myFaqTab.setTextColor(getResources()
						.getColor(R.color.main_color));
				aboutFaqTab.setTextColor(getResources().getColor(R.color.black));
				pager.setCurrentItem(0);
				break;
			case 1:
				aboutFaqTab.setTextColor(getResources().getColor(
						R.color.main_color));
				myFaqTab.setTextColor(getResources().getColor(R.color.black));
				pager.setCurrentItem(1);
				break;
		}
	}

	// 适配器
	public class FaqPagerAdapter extends FragmentPagerAdapter {
		/**
		 * Pages are fixed at construction; the list passed in is used directly.
		 */
		ArrayList<Fragment> fragments;

		public FaqPagerAdapter(FragmentManager fm,
				ArrayList<Fragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

	}

	// 页面改变监听
	public class FaqPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Setting the page that is already selected leaves ViewPager in place, so this call
			// and the one in updateTabStyle do not fire onPageSelected again.
			pager.setCurrentItem(position);
			currentTab = position;
			updateTabStyle();
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	}
}

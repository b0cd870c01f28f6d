/*
 * Builds the player's tabbed menu: a ViewPager with a TabLayout, a back button that finishes the
 * activity, and a top view. setupTabs reads the courseware from CoursePlayController and asks
 * CourseDao for its content type, then adds a chapter tab plus resource and/or shixun tabs to
 * match. With no courseware the pager gets no adapter.
 */
package com.obdera.accmobile.hlsplayer.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.AppBaseFragment;
import com.obdera.accmobile.course.dao.CourseDao;
import com.obdera.accmobile.coursenew.entity.CourseWare;
import com.obdera.accmobile.hlsplayer.adapter.VideoTabPagerAdapter;
import com.obdera.accmobile.hlsplayer.controller.CoursePlayController;
import com.obdera.baseui.activity.view.TitleBar;

public class PlayerMenuFragment extends AppBaseFragment {

	private TabLayout tabLayout;
	private ImageView backButton;
	private ViewPager viewPager;
	private VideoTabPagerAdapter pagerAdapter;
	private CourseWare course;
	private RelativeLayout topView;
	private int defaultTab;

	@Override
	public TitleBar createTitleBar() {
		return null;
	}

	@Override
	protected void initData2(Bundle bundle) {
		initLayout(R.layout.hls_menu_view);
		tabLayout = (TabLayout) findView(R.id.menu_tab_view);
		backButton = (ImageView) findView(R.id.iv_player_back);
		viewPager = (ViewPager) findView(R.id.menu_scroll);
		topView = (RelativeLayout) findView(R.id.top_view);
		setupTabs();
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getActivity().finish();
			}
		});
	}

	/**
	 * Content types 1 to 3 show the top view and add extra tabs in the order chapters, resources,
	 * shixun. Type 0 hides the top view. Any other value adds no tabs, so the pager has no pages
	 * and the top view keeps its layout state.
	 */
	private void setupTabs() {
		this.course = CoursePlayController.getInstance().getCourseWare();
		pagerAdapter = new VideoTabPagerAdapter(getChildFragmentManager(),
				getContext());
		// 课件类型 0只有章节 1章节和实训 2章节和资源 3章节资源实训
		if (course != null) {
			switch (CourseDao.queryCwareContentType(course.getCwId())) {
			case 0:
				pagerAdapter.addFragment(new ChapterFragment(), "章节");
				topView.setVisibility(View.GONE);
				defaultTab = 0;
				break;
			case 1:
				topView.setVisibility(View.VISIBLE);
				pagerAdapter.addFragment(new ChapterFragment(), "章节");
				pagerAdapter.addFragment(new ShixunMenuFragment(),"实训");
				defaultTab = 0;
				break;
			case 2:
				topView.setVisibility(View.VISIBLE);
				pagerAdapter.addFragment(new ChapterFragment(), "章节");
				pagerAdapter.addFragment(new ResourceListFragment(), "资源");
				defaultTab = 0;
				break;
			case 3:
				topView.setVisibility(View.VISIBLE);
				pagerAdapter.addFragment(new ChapterFragment(), "章节");
				pagerAdapter.addFragment(new ResourceListFragment(), "资源");
				pagerAdapter.addFragment(new ShixunMenuFragment(),"实训");
				defaultTab = 0;
				break;
			default:
				break;
			}
			viewPager.setAdapter(pagerAdapter);
			tabLayout.setupWithViewPager(viewPager);
			// defaultTab is 0 in every case, so the chapter tab opens first.
			viewPager.setCurrentItem(defaultTab);
		}
	}

}

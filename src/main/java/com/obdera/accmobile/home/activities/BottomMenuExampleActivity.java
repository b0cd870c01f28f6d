/*
 * Demonstrates a bottom tab menu: five DailyRecommendFragment pages with the same arguments sit in
 * a ViewPager linked to a TabLayout. createFragments fills the list before the adapter is made,
 * and the adapter reads that list for both the page count and the pages. Each tab gets a custom
 * view that is a fifth of the screen width and double its layout height, with a 90 dp image and
 * the label "测试" plus its index.
 */
package com.obdera.accmobile.home.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.home.fragment.DailyRecommendFragment;
import com.obdera.accmobile.home.utils.ScreenUtils;
import com.obdera.framework.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部菜单示例界面
 */
public class BottomMenuExampleActivity extends BaseModelFragmentActivity {

    private List<Fragment> fragments = new ArrayList<>();
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    @Override
    protected void init() {

    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.bottom_menu_example_activity);
        tabLayout = (TabLayout) findViewById(R.id.toolbar_tab);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Must run before the adapter is created, since getCount returns the list size; an empty
        // list would give no tabs and the loop below would not run.
        createFragments();
        // A limit of 5 covers all five pages, so none is torn down when paging.
        viewPager.setOffscreenPageLimit(5);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Tabs are created from the adapter here, which is why getTabAt(i) below finds one for
        // each page.
        tabLayout.setupWithViewPager(viewPager);
        // 添加自定义的 Tab 菜单
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.bottom_tab_example_item);
            ViewGroup.LayoutParams layoutParams = tab
                    .getCustomView().getLayoutParams();
            // On a 1080 px wide screen each tab is 216 px wide, so all five fit across.
            layoutParams.width = ScreenUtils.getScreenWidth(BottomMenuExampleActivity.this) / 5;
            layoutParams.height = layoutParams.height * 2;
            tab.getCustomView().setLayoutParams(layoutParams);
            ViewGroup.LayoutParams params =
                    tab.getCustomView().findViewById(R.id.iv_tabmain).getLayoutParams();
            params.height = DensityUtils.dip2px(90);
            tab.getCustomView().findViewById(R.id.iv_tabmain).setLayoutParams(params);
            ((TextView) tab.getCustomView().findViewById(R.id.tv_message)).setText("测试" + i);
        }

        // Selecting a tab moves the pager to the same position.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
    private void createFragments() {
        for(int i=0;i<5;i++){
            Fragment fragment = new DailyRecommendFragment<>();
            Bundle bundle=new Bundle();
            // Every page receives identical arguments, so the five pages differ only in their tab
            // label.
            bundle.putString("type", "1");
            bundle.putString("jsonTag", "meirituijian");
            fragment.setArguments(bundle);
            fragments.add(fragment);
            }
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void updateUI() {

    }

    /**
     * Page positions map one to one onto the outer fragments list.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }


        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}

/*
 * Holds a two-tab task screen: the first tab is titled by the user's level and the second holds
 * daily tasks, each backed by a TaskListFragment given its own type code. init must run before
 * findViews, because the tab adapter copies taskTitle into its titles array when it is built. The
 * "from" extra chosen by the caller decides whether updateUI opens the daily tab first.
 */
package com.obdera.accmobile.personal.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.exam.util.ExamStrings;
import com.obdera.accmobile.home.activities.StoreActivity;
import com.obdera.accmobile.personal.info.TaskListFragment;
import com.obdera.baseui.indicator.view.indicator.FixedIndicatorView;
import com.obdera.baseui.indicator.view.indicator.IndicatorViewHelper;
import com.obdera.baseui.indicator.view.indicator.transition.IndicatorTransitionListener;
import com.obdera.baseui.indicator.view.viewpager.SViewPager;

public class MyTaskActivity extends BaseModelFragmentActivity {
    private FixedIndicatorView indicatorView;
    private SViewPager viewPager;
    private IndicatorViewHelper tabHelper;
    private String taskTitle;
    private String fromPage;

    @Override
    protected void setContentView() {
        setContentView(R.layout.personal_my_task_activity);
    }

    @Override
    protected void init() {
        // The source page is read once here and only checked in updateUI.
        fromPage = getIntent().getStringExtra("from");

        // Levels 0 to 9 get the beginner title and every other value gets the recommended title; a
        // level of 5 gives "新手任务", while -1 and 12 both give "推荐任务".
        int level = AppPreferences2.getInstance().getMyLevel();
        if (level < 0) {
            taskTitle = "推荐任务";
        } else if (level < 10) {
            taskTitle = "新手任务";
        } else {
            taskTitle = "推荐任务";
        }
    }

    @Override
    protected void findViews() {
        titleBar.getTitle_text().setText("我的任务");
        indicatorView = (FixedIndicatorView) findViewById(R.id._indicator);
        viewPager = (SViewPager) findViewById(R.id._viewPager);
        int selectColor = ContextCompat.getColor(this, R.color.main_color);
        int normalColor = Color.GRAY;
        indicatorView.setOnTransitionListener(new IndicatorTransitionListener().setColor(selectColor, normalColor));

        tabHelper = new IndicatorViewHelper(indicatorView, viewPager);
        // With only two pages, a limit of 2 keeps both fragments alive when the user switches
        // tabs.
        viewPager.setOffscreenPageLimit(2);

        viewPager.setCanScroll(true);

        titleBar.getRight_button().setText("金币商城");

        // The store button is given a label and a listener but stays hidden, so openStore runs
        // only if something makes the button visible.
        titleBar.getRight_button().setVisibility(View.GONE);

        // Creating the adapter here fixes the tab titles from the taskTitle that init already set.
        tabHelper.setAdapter(new TabAdapter(getSupportFragmentManager()));
    }

    @Override
    protected void setListeners() {
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.getRight_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStore();
            }
        });
    }

    private void openStore() {
        startActivity(new Intent(this, StoreActivity.class));
    }

    @Override
    protected void updateUI() {
        // Opening from the home recommendation page jumps to index 1, the daily-task tab; both the
        // indicator and the pager are moved so they stay in step.
        if ("homeRecommentFragment".equals(fromPage)) {
            indicatorView.setCurrentItem(1);
            viewPager.setCurrentItem(1);
        }
    }

    class TabAdapter extends IndicatorViewHelper.IndicatorAdapter {

        /**
         * Built once with the adapter, so changing taskTitle afterwards does not rename the first
         * tab.
         */
        private String[] titles = new String[]{ taskTitle, ExamStrings.getString(R.string.day_task) };
        private LayoutInflater inflater;

        public TabAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            inflater = LayoutInflater.from(getApplicationContext());
        }

        @Override
        public int getCount() {
            // Must match the two titles and the two cases in getItem.
            return 2;
        }

        @Override
        public View getTabView(int position, View convertView, ViewGroup container) {
            TextView textView = null;
            // Reuses a recycled tab view when one is given and inflates a new one only otherwise.
            if (convertView == null) {
                textView = (TextView) inflater.inflate(R.layout.tab_main_text, container, false);
            } else {
                textView = (TextView) convertView;
            }
            textView.setText(titles[position]);
            return textView;
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 gets type "0" (recommended or beginner tasks), position 1 gets type "1"
            // (daily tasks), and any other position returns null.
            TaskListFragment fragment = null;
            switch (position) {
                case 0:
                    //推荐或新手任务列表
                    fragment = new TaskListFragment();
                    fragment.setTaskType("0");
                    break;
                case 1:
                    //日常任务列表
                    fragment = new TaskListFragment();
                    fragment.setTaskType("1");
                    break;
                default:
                    break;
            }
            return fragment;
        }
    }
}

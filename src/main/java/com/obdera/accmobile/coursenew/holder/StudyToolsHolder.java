/*
 * Shows three shortcut tools in a three-column grid and routes each tap by the tool's name. The
 * names and icons are parallel arrays handed to StudyTopAdapter on each bind. The adapter passes
 * the tapped name back to toolClickListener, which records the click and switches on that same
 * string.
 */
package com.obdera.accmobile.coursenew.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.misc.ZhuGeTracker;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.coursenew.adapter.StudyTopAdapter;
import com.obdera.accmobile.coursenew.listener.ItemClickListener;
import com.obdera.accmobile.faq.activities.FaqPersonalActivity;
import com.obdera.accmobile.home.activities.InforProtogenesisActivity;
import com.obdera.accmobile.home.activities.PubH5DetailAcitivty;
import com.obdera.accmobile.personal.util.PersonalNav;

/**
 * 我的课程 三项常用工具 holder
 */
public class StudyToolsHolder extends BaseHolder {
    private Context context;
    private RecyclerView toolsView;
    /**
     * Index i of toolNames pairs with index i of toolIcons, so both arrays must keep the same
     * order and length.
     */
    private String[] toolNames = new String[]{"答疑板", "收藏资讯", "指导老师"};
    private int[] toolIcons = new int[]{R.drawable.study_board_selector, R.drawable.study_connect_selector,
            R.drawable.study_ms_selector};
    private StudyTopAdapter toolsAdapter;

    public StudyToolsHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
        toolsView = (RecyclerView) itemView.findViewById(R.id.study_top_tools);
        toolsView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 3));
        toolsAdapter = new StudyTopAdapter();
        // toolClickListener has a field initializer, and field initializers run before this
        // constructor body, so it is already set here even though it is declared further down.
        toolsAdapter.setOnItemClickListener(toolClickListener);
        toolsView.setAdapter(toolsAdapter);
    }

    @Override
    public void bind(int position) {
        // The same fixed arrays are set again on every bind, and the position is not used.
        toolsAdapter.setIcons(toolIcons);
        toolsAdapter.setTitles(toolNames);
        toolsAdapter.notifyDataSetChanged();
    }

    @Override
    public void release() {

    }

    private ItemClickListener<String> toolClickListener = new ItemClickListener<String>() {
        @Override
        public void onItemClick(String toolName) {
            ZhuGeTracker.trackEventWithProperty("点击-我的学习-功能", "功能名称", toolName);
            // The case labels must match toolNames exactly; a name with no matching case is only
            // recorded.
            switch (toolName) {
                case "答疑板": {
                    // 答疑板 and 收藏资讯 need a signed-in user; without it the login screen opens
                    // instead.
                    if (AppPreferences.isLogin()) {
                        Intent qIntent = new Intent(context, FaqPersonalActivity.class);
                        context.startActivity(qIntent);
                    } else {
                        PersonalNav.openLogin(context);
                    }
                }
                break;
                case "收藏资讯": {
                    if (AppPreferences.isLogin()) {
                        Intent intent = new Intent(context, InforProtogenesisActivity.class);
                        context.startActivity(intent);
                    } else {
                        PersonalNav.openLogin(context);
                    }
                }
                break;
                case "指导老师": {
                    // 指导老师 opens a fixed web page with no login check.
                    String webUrl = "http://m.edu-portal.example/zhuanti/2017shuangdan/ch1804163110.shtml";
                    PubH5DetailAcitivty.launch(context, webUrl, "指导老师", false);
                }
                break;
            }
        }
    };
}

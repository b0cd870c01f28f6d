/*
 * Shows the full exam-category list, built from two lists of columns passed in the intent, and
 * lets the user switch an edit mode on and off. A fixed first group holds the recommended columns;
 * the other columns are sorted by sequence and grouped by URL. Leaving edit mode, from the title
 * button or back, resets stored column order and posts updateTypeInnerOrder on EventBus; back
 * outside edit mode posts finish and closes. initExtra needs categoryList from findViews and
 * recyclerView from setListeners to be set already.
 */
package com.obdera.accmobile.home.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.misc.GuideOverlay;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.course.dao.LevelColumnDao;
import com.obdera.accmobile.home.adapter.CategoryAdapter;
import com.obdera.accmobile.home.entity.HomeColumn;
import com.obdera.accmobile.home.entity.HomeModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 全部考试分类页，可编辑排序
 */
public class SecondDragGridCategoryActivity extends BaseModelActivity {

    private RecyclerView recyclerView;
    /**
     * False at start; switched by the title button and cleared by exitEditOrFinish.
     */
    private boolean editMode;
    private CategoryAdapter adapter;
    private List<HomeModule> categoryList;
    private List<HomeColumn> secondLevelBeans;
    private List<HomeColumn> recomSecondLevelBeans;
    /**
     * The first group, with sequence -1 and feedback shown, holding the recommended columns.
     */
    private HomeModule myGuideBean;

    @Override
    protected void init() {
        setContentView(R.layout.activity_second_draggrid_category);

        // 给页面添加遮罩层
        GuideOverlay.showGuideLeft(this, R.drawable.qbks_image_yd, "second_guid");
        // 注册事件总线
        EventBus.getDefault().register(this);
    }

    @Override
    protected void findViews() {
        // Either extra may be null; a null recommended list is passed unchanged to the first
        // group.
        secondLevelBeans = (List<HomeColumn>) getIntent().getSerializableExtra("secondLevelBeans");
        recomSecondLevelBeans = (List<HomeColumn>) getIntent().getSerializableExtra("recomSecondLevelBeans");
        loadCategories();
    }

    private void loadCategories() {
        categoryList = new ArrayList<>();
        myGuideBean = new HomeModule();
        myGuideBean.setTitle("我的辅导");
        myGuideBean.setSequence(-1);
        myGuideBean.setShowFeedback(true);
        myGuideBean.setItems(recomSecondLevelBeans);

        categoryList.add(myGuideBean);

        if (null != secondLevelBeans && secondLevelBeans.size() > 0) {
            // Ascending by sequence, so sequences 3, 1, 2 become 1, 2, 3; Collections.sort is
            // stable, so equal sequences keep their order.
            Collections.sort(secondLevelBeans, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    HomeColumn s1 = (HomeColumn) o1;
                    HomeColumn s2 = (HomeColumn) o2;
                    if (s1.getSequence() == s2.getSequence()) {
                        // 相等返回0
                        return 0;
                    } else if (s1.getSequence() > s2.getSequence()) {
                        // 大于返回1
                        return 1;
                    }
                    // 其他返回-1
                    return -1;
                }
            });


            // A group is added only when a column's URL differs from the previous column's after
            // sorting; for URLs a, a, b this gives groups a and b.
            if (secondLevelBeans.size() == 1) {
                addCategory(secondLevelBeans.get(0), false);
            } else {
                for (int i = 0; i < secondLevelBeans.size(); i++) {
                    if (i == 0) {
                        addCategory(secondLevelBeans.get(0), false);
                    } else {
                        if (!secondLevelBeans.get(i - 1).getUrl().equals(secondLevelBeans.get(i).getUrl())) {
                            addCategory(secondLevelBeans.get(i), false);
                        }
                    }
                }
            }

            // Starts at 1 to skip the first group; each later group collects every column whose
            // URL equals its own.
            for (int i = 1; i < categoryList.size(); i++) {
                List<HomeColumn> items = new ArrayList<>();
                for (HomeColumn homeColumnBean : secondLevelBeans) {
                    if (homeColumnBean.getUrl().equals(categoryList.get(i).getUrl())) {
                        items.add(homeColumnBean);
                    }
                }
                categoryList.get(i).setItems(items);
            }
        }

    }

    /**
     * Copies title, URL and sequence into a new group whose items are filled in afterwards.
     */
    private void addCategory(HomeColumn homeColumnBean, boolean showFeedback) {
        HomeModule categoryBean = new HomeModule();
        categoryBean.setTitle(homeColumnBean.getTitle());
        categoryBean.setUrl(homeColumnBean.getUrl());
        categoryBean.setSequence(homeColumnBean.getSequence());
        categoryBean.setShowFeedback(showFeedback);
        categoryList.add(categoryBean);
    }

    @Override
    protected void setListeners() {
        recyclerView = (RecyclerView) findViewById(R.id.second_column_category_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        titleBar.getRight_button().setVisibility(View.VISIBLE);
        titleBar.getRight_button().setText("编辑");

        titleBar.getTitle_text().setText("全部考试");
    }

    @Override
    protected void updateUI() {
        titleBar.getRight_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editMode) {
                    editMode = false;
                    ((TextView) v).setText("编辑");
                    // 更新表中的顺序
                    LevelColumnDao.resetSecondColumnNet();
                    EventBus.getDefault().post(new Bundle(), "updateTypeInnerOrder");
                } else {
                    editMode = true;
                    ((TextView) v).setText("完成");
                }
                // 设置是否可编辑
                adapter.setEditable(editMode);
                adapter.notifyDataSetChanged();
            }
        });

        // 返回按钮
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitEditOrFinish();
            }
        });
    }

    /**
     * In edit mode back only leaves edit mode; a second back posts finish and closes the screen.
     */
    private void exitEditOrFinish() {
        if (editMode) {
            editMode = false;
            titleBar.getRight_button().setText("编辑");
            // 更新表中的顺序
            LevelColumnDao.resetSecondColumnNet();
            EventBus.getDefault().post(new Bundle(), "updateTypeInnerOrder");
            // 设置是否可编辑
            adapter.setEditable(editMode);
            adapter.notifyDataSetChanged();
        } else {
            EventBus.getDefault().post(new Bundle(), "finish");
            finish();
        }
    }

    @Override
    protected void initExtra() {
        // Uses categoryList from findViews and recyclerView from setListeners.
        adapter = new CategoryAdapter();
        adapter.setItems(categoryList);

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        exitEditOrFinish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Paired with the register call in init.
        EventBus.getDefault().unregister(this);
    }
}

/*
 * A home-screen row that shows up to four recommended second-level columns in a five-wide grid,
 * where a tap past the visible entries opens the column-management screen. It keeps three lists:
 * allBeans for every column from the server or database, recomBeans for the recommended ones read
 * from LevelColumnDao, and visibleBeans for the first four recommended entries, which the adapter
 * draws. bind reuses visibleBeans once filled; otherwise it loads from the server when online or
 * from the database when offline, falling back to the network path, which shows a retry error when
 * offline. The holder registers with EventBus only when opening the management screen and
 * unregisters after its "updateSecond" event.
 */
package com.obdera.accmobile.home.holder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.misc.ZhuGeTracker;
import com.obdera.accmobile.course.dao.LevelColumnDao;
import com.obdera.accmobile.home.activities.HomeMainActivity;
import com.obdera.accmobile.home.activities.SecondDragGridCategoryActivity;
import com.obdera.accmobile.home.adapter.SecondColumnAdapter;
import com.obdera.accmobile.home.entity.HomeColumn;
import com.obdera.accmobile.home.entity.HomeItem;
import com.obdera.accmobile.home.net.request.ColumnRequest;
import com.obdera.accmobile.home.url.HomeRequestType;
import com.obdera.accmobile.home.utils.LoadingStateView;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.NetworkUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * @description: 首页二级栏目视图
 */
public class SecondColumnHolder<S> extends BaseHomeViewHolder {
    private LoadingStateView loadingHelper;
    private String errorTip;
    private FrameLayout rootLayout;
    private RecyclerView recyclerView;
    private SecondColumnAdapter adapter;

    private List<HomeColumn> allBeans = new ArrayList<>();
    private List<HomeColumn> visibleBeans = new ArrayList<>();
    private List<HomeColumn> recomBeans = new ArrayList<>();
    private ColumnRequest<S> columnLoader;
    private HomeItem homeData;
    private String type;
    private Context context;

    public SecondColumnHolder(View v, Context context, String type) {
        super(v);
        this.context = context;
        this.type = type;
        recyclerView = (RecyclerView) v.findViewById(R.id.second_column_rv);
        // Nested scrolling is off, so the grid scrolls with its parent rather than on its own.
        recyclerView.setNestedScrollingEnabled(false);
        rootLayout = (FrameLayout) v.findViewById(R.id.rl_root_layout);
        recyclerView.setLayoutManager(new GridLayoutManager(v.getContext(), 5));
        recyclerView.setHasFixedSize(true);
        adapter = new SecondColumnAdapter();
        recyclerView.setAdapter(adapter);
        loadingHelper = new LoadingStateView(context);
        errorTip = context.getResources().getString(R.string.net_error_tip);
        int loadingHeight = context.getResources().getDimensionPixelSize(R.dimen.hp_loading_heigh);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, loadingHeight);
        // The loading and error view is added over the grid at the fixed loading height.
        rootLayout.addView(loadingHelper.getLoadingView().get_view(), params);

        adapter.setOnColumnClickListener(new SecondColumnAdapter.OnColumnClickListener() {
            @Override
            public void onColumnClick(int position) {
                // Any position past the visible entries opens the management screen instead of a
                // column.
                if (position < visibleBeans.size()) {
                    Intent intent = new Intent(context, HomeMainActivity.class);
                    intent.putExtra("secondLevelBean", (Serializable) visibleBeans.get(position));
                    // The tracking event is sent only for the "netschool_choice" row type.
                    if ("netschool_choice".equals(type)) {
                        ZhuGeTracker.trackEventWithProperty("点击-首页-网校精选-辅导列表",
                                "辅导名称", visibleBeans.get(position).getName());
                    }
                    context.startActivity(intent);
                } else {
                    //跳转到二级栏目拖拽管理
                    EventBus.getDefault().register(SecondColumnHolder.this);
                    Intent intent = new Intent(context, SecondDragGridCategoryActivity.class);
                    intent.putExtra("secondLevelBeans", (Serializable) allBeans);
                    intent.putExtra("recomSecondLevelBeans", (Serializable) recomBeans);
                    context.startActivity(intent);
                }
            }
        });
    }

    @Subscriber(tag = "updateSecond")
    private void update(Bundle bundle) {
        recomBeans.clear();
        // Both keys must be present, since addAll throws on a null list; the lists replace the
        // current ones and the visible four are rebuilt.
        recomBeans.addAll((List<HomeColumn>) bundle.getSerializable("recomLevelbeans"));
        allBeans.clear();
        allBeans.addAll((List<HomeColumn>) bundle.getSerializable("allBeans"));
        if (recomBeans.size() >= 0) {
            refreshVisibleItems();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void bind(int position, HomeItem data) {
        this.homeData = data;
        // Once visibleBeans has entries, rebinding redraws them without loading again.
        if (visibleBeans.size() > 0) {
            adapter.setItems(visibleBeans);
            adapter.notifyDataSetChanged();
        } else if (data != null) {
            if (NetworkUtil.isNetworkAvailable(context)) {
                loadSecondColumn(data);
            } else {
                loadFromCache(data);
            }
        }
    }

    private void loadFromCache(HomeItem data) {
        allBeans.clear();
        // Offline path: reads all and recommended columns for the item's disId; with no
        // recommended rows it calls loadSecondColumn, which, still offline, shows the retry error.
        allBeans.addAll(LevelColumnDao.queryLevelColumns(data.getDisId(), "f"));
        recomBeans.clear();
        recomBeans.addAll(LevelColumnDao.queryRecommendedColumns(data.getDisId(), "f"));
        if (recomBeans.size() > 0) {
            refreshVisibleItems();
        } else {
            loadSecondColumn(data);
        }
    }

    private void loadSecondColumn(final HomeItem data) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            loadingHelper.showLoading();
            if (columnLoader == null) {
                columnLoader = new ColumnRequest<S>(HomeRequestType.GET_SECOND_COLUMN, new DataCallback<S>() {
                    @Override
                    public void buildDataCallBack(DataResult result) {
                        // allBeans is emptied first, so a failed or empty response leaves it empty
                        // and the visible entries unchanged.
                        allBeans.clear();
                        loadingHelper.hideEmpty();
                        loadingHelper.hideLoading();
                        if (result.isSuccess()) {
                            List<HomeColumn> beans = (List<HomeColumn>) result.getResult();
                            if (beans != null && beans.size() > 0) {
                                allBeans.clear();
                                allBeans.addAll(beans);
                            }
                        }
                        if (allBeans.size() > 0) {
                            recomBeans.clear();
                            // The recommended list always comes from the database, and only after
                            // the server returned at least one column.
                            recomBeans.addAll(LevelColumnDao.queryRecommendedColumns(homeData.getDisId(), "f"));
                            refreshVisibleItems();
                        }
                    }
                });
            }
            // The request is reused, so its parameter is set again from the data passed to this
            // call.
            columnLoader.getParams().put("firstColumnID", data.getDisId());
            columnLoader.execute();
        } else {
            loadingHelper.showError(errorTip);
            loadingHelper.setRetryListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Retry calls this method again with the same item, which checks the network
                    // again.
                    loadSecondColumn(data);
                }
            });
        }
    }

    private void refreshVisibleItems() {
        visibleBeans.clear();
        // Six recommended entries show the first four; three show all three.
        if (recomBeans.size() > 4) {
            //最多展示4个标签。
            visibleBeans.addAll(recomBeans.subList(0, 4));
        } else {
            visibleBeans.addAll(recomBeans);
        }
        adapter.setItems(visibleBeans);
        adapter.notifyDataSetChanged();
    }
}

/*
 * Shows one home-page column of free course videos as a two-column grid inside a recycled list
 * row. bind reuses the list already stored on the HomeItem. If that list is empty, it requests the
 * first items from the network when online, or parses the locally cached column JSON when offline.
 * Any list that reaches showList is written back into the HomeItem, so rebinding the same column
 * skips both network and cache. A failed or empty network reply falls back to the cache, an empty
 * cache shows the error view, and tapping that view retries the request.
 */
package com.obdera.accmobile.home.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.misc.ZhuGeTracker;
import com.obdera.accmobile.course.dao.HomeCacheDao;
import com.obdera.accmobile.course.parser.FreeVideoParser;
import com.obdera.accmobile.course.request.CwareRequest;
import com.obdera.accmobile.course.ui.FreeVideoActivity;
import com.obdera.accmobile.course.url.CourseUrl;
import com.obdera.accmobile.coursenew.entity.CourseDetail;
import com.obdera.accmobile.hlsplayer.activity.MP4PlayerActivity;
import com.obdera.accmobile.home.adapter.FreeCourseAdapter;
import com.obdera.accmobile.home.entity.HomeItem;
import com.obdera.accmobile.home.utils.LoadingStateView;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.NetworkUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 免费视频holder
 */

public class FreeVideoHolder extends BaseHomeViewHolder {
    /**
     * Points at the CourseUrl.FREE_VIDEO_LIST object itself, so each load overwrites the same keys
     * on it rather than building fresh parameters.
     */
    private RequestParams request;
    private FreeCourseAdapter adapter;
    private RecyclerView recyclerView;
    private TextView moreView, titleView;
    private List<CourseDetail> courseList;
    private Context context;
    /**
     * The column from the latest bind; the more button and the loaders read its title and disId,
     * so they need bind to have run first.
     */
    private HomeItem column;
    private String source;
    private LoadingStateView loader;
    private FrameLayout rootLayout;
    /**
     * Set only when bind finds no network; any other route into showError shows whatever value
     * this still holds.
     */
    private String errorMessage;

    public FreeVideoHolder(View itemView, String source) {
        super(itemView);
        this.context = itemView.getContext();
        this.source = source;
        recyclerView = (RecyclerView) itemView.findViewById(R.id.hp_recycler_view);
        // The grid sits inside the scrolling home list, so its own nested scrolling is turned off.
        recyclerView.setNestedScrollingEnabled(false);
        moreView = (TextView) itemView.findViewById(R.id.tv_more);
        titleView = (TextView) itemView.findViewById(R.id.tv_disitem_name);
        recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 2));
        adapter = new FreeCourseAdapter();
        recyclerView.setAdapter(adapter);
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event is sent only for the two known sources; any other source
                // still opens the full list, untracked.
                if ("day_recomment".equals(FreeVideoHolder.this.source)) {
                    ZhuGeTracker.trackEventWithProperty("点击-首页-更多", "每日推荐", FreeVideoHolder.this.column.getTitle());
                } else if ("netschool_choice".equals(FreeVideoHolder.this.source)) {
                    ZhuGeTracker.trackEventWithProperty("点击-首页-更多", "网校精选", FreeVideoHolder.this.column.getTitle());
                }
                context.startActivity(new Intent(context, FreeVideoActivity.class));
            }
        });
        rootLayout = (FrameLayout) itemView.findViewById(R.id.recyclerview_root_layout);
        loader = new LoadingStateView(context);
        // Both state views share this fixed height and full width, and are added to the same
        // FrameLayout.
        int loadingH = context.getResources().getDimensionPixelSize(R.dimen.hp_loading_heigh);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                loadingH);
        rootLayout.addView(loader.getLoadingView().get_view(), params);
        rootLayout.addView(loader.getEmptyView().get_view(), params);
        // The spinner starts only when online; offline, bind goes straight to the cache and shows
        // either the list or the error view.
        if (NetworkUtil.isNetworkAvailable(context)) {
            loader.showLoading();
        }
    }

    @Override
    public void bind(int position, HomeItem column) {
        this.column = column;
        // String concatenation turns a null title into the text null instead of throwing.
        titleView.setText(column.getTitle() + "");
        List<CourseDetail> list = (List<CourseDetail>) column.getData();
        if (list != null && list.size() > 0) {
            courseList = list;
            showList();
        } else if (NetworkUtil.isNetworkAvailable(context)) {
            loadFreeVideos();
        } else {
            errorMessage = context.getResources().getString(R.string.net_error_tip);
            loadCachedCourses();
        }
    }

    /**
     * 加载缓存数据
     */
    private void loadCachedCourses() {
        courseList = FreeVideoParser.parseFreeVideos(HomeCacheDao.queryHomeCache(column.getDisId()));
        if (courseList != null && courseList.size() != 0) {
            showList();
        } else {
            showError();
        }
    }

    /**
     * 请求数据
     */
    private void loadFreeVideos() {
        // startIndex 0 and endIndex 2 limit the request to the first items; courseID, teacherID
        // and year are sent empty, and disID picks the column.
        request = CourseUrl.FREE_VIDEO_LIST;
        request.putParam("startIndex", "0");
        request.putParam("endIndex", "2");
        request.putParam("courseID", "");
        request.putParam("teacherID", "");
        request.putParam("year", "");
        request.putParam("disID", column.getDisId());
        new CwareRequest(request, new DataCallback<CourseDetail>() {
            @Override
            public void buildDataCallBack(DataResult<CourseDetail> result) {
                // The spinner is hidden on every reply; a success with an empty list is treated
                // like a failure and falls back to the cache.
                loader.hideLoading();
                if (result.isSuccess() && result.getData() != null) {
                    courseList = result.getData();
                    if (courseList != null && courseList.size() > 0) {
                        showList();
                    } else {
                        loadCachedCourses();
                    }
                } else {
                    loadCachedCourses();
                }
            }
        }).execute();
    }

    private void showList() {
        recyclerView.setVisibility(View.VISIBLE);
        loader.hideEmpty();
        loader.hideLoading();
        // Storing the list on the HomeItem is what lets a later bind of the same column show it
        // without reloading.
        column.setData(courseList);
        adapter.setCourses(courseList);
        adapter.notifyDataSetChanged();
        // The click listener is rebuilt around this exact list so positions map to the items the
        // adapter now shows.
        setItemClicks(courseList);
    }

    private void showError() {
        recyclerView.setVisibility(View.GONE);
        // Tapping the error view reruns the network request, not the cache read.
        loader.showError(errorMessage);
        loader.setEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFreeVideos();
            }
        });
    }

    /**
     * 设置点击事件
     */
    private void setItemClicks(final List<CourseDetail> courses) {
        adapter.setOnItemClickListener(new FreeCourseAdapter.FreeCourseItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A position beyond the captured list or a null entry does nothing.
                if (courses != null && courses.size() > position && courses.get(position) != null) {
                    CourseDetail detail = courses.get(position);
                    if ("day_recomment".equals(source)) {
                        Map<String, String> eventParams = new HashMap<>();
                        // The position label is one-based, so the first card reports 位置1.
                        eventParams.put("位置", "位置" + (position + 1));
                        // The tracked title and URL are the same imageUrl and author values that
                        // the intent below sends as title and url.
                        eventParams.put("内容标题", detail.getImageUrl());
                        eventParams.put("URL", detail.getAuthor());
                        ZhuGeTracker.trackEventWithMap("点击-首页-每日推荐-免费视频", eventParams);
                    }
                    Intent intent = new Intent(context, MP4PlayerActivity.class);
                    intent.putExtra("title", detail.getImageUrl());
                    intent.putExtra("url", detail.getAuthor());
                    intent.putExtra("brief", detail.getSize());
                    intent.putExtra("summary", detail.getPath());
                    intent.putExtra("from", MP4PlayerActivity.TYPE_DETAIL);
                    context.startActivity(intent);
                }
            }
        });
    }
}

/*
 * Shows a home-page section of star teachers as a horizontal list, with a title and a "more" link
 * to the full teacher page. bind reuses the list stored in the HomeItem; if that is empty it asks
 * the network, or reads the cached copy when offline. Every successful path ends in showTeachers,
 * which also writes the list back into the HomeItem. A failure falls back to the cache and then to
 * an error view whose click retries the request. Results that arrive after the holder was rebound
 * to another item are dropped.
 */
package com.obdera.accmobile.home.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.course.dao.HomeCacheDao;
import com.obdera.accmobile.home.activities.PubH5DetailAcitivty;
import com.obdera.accmobile.home.activities.StarTeacherActivity;
import com.obdera.accmobile.home.adapter.TeacherAdapter;
import com.obdera.accmobile.home.display.TeacherListParser;
import com.obdera.accmobile.home.entity.HomeItem;
import com.obdera.accmobile.home.entity.TeacherEntity;
import com.obdera.accmobile.home.http.request.TeacherListRequest;
import com.obdera.accmobile.home.url.HomeRequestType;
import com.obdera.accmobile.home.utils.LoadingStateView;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.NetworkUtil;

import java.util.List;

/**
 * 明星老师holder
 */
public class StarTeacherHolder extends BaseHomeViewHolder {

    private Context context;
    private HomeItem homeItem;
    private TextView titleView, moreView;
    /**
     * Only assigned when bind finds no network; showError passes it to the error view as it
     * stands.
     */
    private String errorTip;
    private FrameLayout rootLayout;
    private LoadingStateView loadingView;

    private RecyclerView recyclerView;
    private TeacherAdapter adapter;
    private List<TeacherEntity> teachers;

    public StarTeacherHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        recyclerView = itemView.findViewById(R.id.hp_recycler_view);
        // Turned off so the outer home list handles scrolling while this inner list scrolls
        // sideways.
        recyclerView.setNestedScrollingEnabled(false);

        titleView = itemView.findViewById(R.id.tv_disitem_name);
        moreView = itemView.findViewById(R.id.tv_more);
        LinearLayoutManager manager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        // 0 is LinearLayoutManager.HORIZONTAL, matching the orientation already passed to the
        // constructor.
        manager.setOrientation(0);
        recyclerView.setLayoutManager(manager);

        adapter = new TeacherAdapter();
        recyclerView.setAdapter(adapter);

        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, StarTeacherActivity.class);
                // The whole HomeItem goes to the teacher page, so it must be bound before "more"
                // is tapped.
                intent.putExtra("columnBean", homeItem);
                context.startActivity(intent);
            }
        });

        rootLayout = itemView.findViewById(R.id.recyclerview_root_layout);
        loadingView = new LoadingStateView(context);
        int height = context.getResources().getDimensionPixelSize(R.dimen.hp_loading_heigh);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        rootLayout.addView(loadingView.getLoadingView().get_view(), params);
        rootLayout.addView(loadingView.getEmptyView().get_view(), params);
        // The loading view is shown only when the network is up at construction; offline rows move
        // on to the cache or error state in bind.
        if (NetworkUtil.isNetworkAvailable(context))
            loadingView.showLoading();
    }

    @Override
    public void bind(int position, HomeItem item) {
        homeItem = item;
        titleView.setText(item.getTitle() + "");

        // Unchecked cast of the item's payload; a non-empty list here means an earlier load
        // already stored it.
        teachers = (List<TeacherEntity>) item.getData();
        if (teachers != null && teachers.size() > 0) {
            showTeachers(teachers);
        } else {
            if (NetworkUtil.isNetworkAvailable(context)) {
                loadTeachers();
            } else {
                errorTip = context.getResources().getString(R.string.net_error_tip);
                loadCachedTeachers();
            }
        }
    }

    private void loadTeachers() {
        RequestParams params = HomeRequestType.GET_START_TEACHER;
        params.put("startIndex", "0");
        // Asks for teachers 0 to 10 of this discipline.
        params.put("endIndex", "10");
        params.put("disID", homeItem.getDisId());
        // Captures the item this request was made for, so the callback can tell whether the holder
        // has since been rebound.
        final HomeItem requestItem = homeItem;
        new TeacherListRequest<>(params, new DataCallback() {
            @Override
            public void buildDataCallBack(DataResult data) {
                // A reference comparison: if the holder now shows another item, the late result is
                // dropped so it cannot overwrite that item's list.
                if (requestItem != homeItem) {
                    return;
                }
                loadingView.hideLoading();
                if (data.isSuccess()) {
                    List<TeacherEntity> teacherEntities = data.getData();
                    if (teacherEntities != null && teacherEntities.size() > 0) {
                        showTeachers(teacherEntities);
                    } else {
                        // An empty success is treated like a failure and falls back to the cached
                        // section.
                        loadCachedTeachers();
                    }
                } else {
                    loadCachedTeachers();
                }
            }
        }).execute();
    }

    private void loadCachedTeachers() {
        // The cache is keyed by disId; the parser turns the stored text into teacher entries.
        List<TeacherEntity> teacherEntities = TeacherListParser.parseTeachers(HomeCacheDao.queryHomeCache(homeItem.getDisId()));
        if (teacherEntities != null && teacherEntities.size() != 0) {
            showTeachers(teacherEntities);
        } else {
            // Reached only when both the network and the cache gave nothing.
            showError();
        }
    }

    private void showTeachers(List<TeacherEntity> teacherEntities) {
        recyclerView.setVisibility(View.VISIBLE);
        loadingView.hideEmpty();
        loadingView.hideLoading();
        // Cached teachers are stored in the HomeItem too, so a later bind shows them without a
        // request.
        homeItem.setData(teacherEntities);
        adapter.setTeachers(teacherEntities);
        adapter.notifyDataSetChanged();
        setItemClick(teacherEntities);
    }

    private void showError() {
        // The list is hidden so the error view takes its place; showTeachers makes it visible
        // again.
        recyclerView.setVisibility(View.GONE);
        loadingView.showError(errorTip);
        loadingView.setEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry always goes to the network, even if the first try was offline.
                loadTeachers();
            }
        });
    }

    private void setItemClick(final List<TeacherEntity> teachers) {
        adapter.setOnTeacherClickListener(new TeacherAdapter.OnTeacherClickListener() {
            @Override
            public void onItemClick(int position) {
                // Positions outside the captured list, or null entries, are ignored.
                if (teachers != null && teachers.size() > position && teachers.get(position) != null) {
                    TeacherEntity bean = teachers.get(position);
                    String url = teachers.get(position).getUrl();
                    // A null URL, the literal text "null" or an empty string all count as missing
                    // and only show a toast.
                    if (url == null || "null".equals(url) || url.length() == 0) {
                        Toast.makeText(context, "暂无老师信息", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(itemView.getContext(), PubH5DetailAcitivty.class);
                        intent.putExtra("url", bean.getUrl());
                        intent.putExtra("title", bean.getName());
                        context.startActivity(intent);
                    }
                }
            }
        });
    }

}

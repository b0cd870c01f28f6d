/*
 * Shows one home-page section of live classes as a horizontal list, with a title and a "more"
 * link. bind shows the list already held by the HomeItem when it has entries; otherwise it asks
 * the network for the section's classes, or reads the section's cached JSON when offline. The
 * network callback and the cache path both fill the adapter, attach the carousel helper once and
 * rebind item clicks. An empty or failed network load falls back to the cache. When the cache is
 * empty too, the error view is shown with a retry that repeats the network request.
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

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.misc.ZhuGeTracker;
import com.obdera.accmobile.app.ui.MainActivity;
import com.obdera.accmobile.course.dao.HomeCacheDao;
import com.obdera.accmobile.home.activities.WebcastDetailActivity;
import com.obdera.accmobile.home.adapter.LiveAdapter2;
import com.obdera.accmobile.home.display.LiveClassParser;
import com.obdera.accmobile.home.entity.HomeItem;
import com.obdera.accmobile.home.entity.WebcastItem;
import com.obdera.accmobile.home.net.task.LiveListRequest;
import com.obdera.accmobile.home.url.LiveApi;
import com.obdera.accmobile.home.utils.LoadingStateView;
import com.obdera.accmobile.home.widget.SpeedRecyclerView.ScaleCarouselHelper;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.NetworkUtil;

import java.util.List;

/**
 * 直播课程列表holder
 */
public class LiveCourseHolder extends BaseHomeViewHolder {

    /**
     * Compared with "day_recomment" and "netschool_choice" only to pick the label of the "more"
     * tracking event; any other value sends no event.
     */
    private String source;
    private Context context;
    /**
     * Set by bind and read by the "more" click, the request and the cache lookup; successful
     * network results are written back into it so a later bind can skip the request.
     */
    private HomeItem homeItem;
    private TextView titleView, moreView;
    /**
     * Only assigned when bind finds no network, so the error view gets the network tip only on
     * that path.
     */
    private String errorTip;
    private FrameLayout rootLayout;
    private LoadingStateView loadingView;

    private RecyclerView recyclerView;
    private LiveAdapter2 adapter;
    private List<WebcastItem> items;

    /**
     * Created and attached to the RecyclerView at most once per holder; both fill paths check it
     * for null first.
     */
    private ScaleCarouselHelper speedLayout;

    public LiveCourseHolder(View itemView, String source) {
        super(itemView);

        context = itemView.getContext();
        this.source = source;
        recyclerView = itemView.findViewById(R.id.hp_recycler_view);
        // The list sits inside the scrolling home page, so nested scrolling is turned off to let
        // the outer list take the gestures.
        recyclerView.setNestedScrollingEnabled(false);
        titleView = itemView.findViewById(R.id.tv_disitem_name);
        moreView = itemView.findViewById(R.id.tv_more);
        LinearLayoutManager manager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(manager);

        adapter = new LiveAdapter2();
        recyclerView.setAdapter(adapter);

        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("day_recomment".equals(source)) {
                    // The title is read from homeItem at click time, so the event uses whatever
                    // item was bound last.
                    ZhuGeTracker.trackEventWithProperty("点击-首页-更多", "每日推荐", homeItem.getTitle());
                } else if ("netschool_choice".equals(source)) {
                    ZhuGeTracker.trackEventWithProperty("点击-首页-更多", "网校精选", homeItem.getTitle());
                }
                Intent mainIntent = new Intent(context, MainActivity.class);
                // MainActivity reads the "target" extra; 3 is the value it expects for this
                // section's destination.
                mainIntent.putExtra("target", 3);
                context.startActivity(mainIntent);
            }
        });

        rootLayout = itemView.findViewById(R.id.recyclerview_root_layout);
        loadingView = new LoadingStateView(context);
        // Both state views share this fixed height and fill the width of the root layout, stacked
        // over the list.
        int height = context.getResources().getDimensionPixelSize(R.dimen.hp_loading_heigh);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        rootLayout.addView(loadingView.getLoadingView().get_view(), params);
        rootLayout.addView(loadingView.getEmptyView().get_view(), params);
        // The loading view is shown only if the network was up when the holder was built; an
        // offline row goes straight to the cache or error state in bind.
        if (NetworkUtil.isNetworkAvailable(context))
            loadingView.showLoading();
    }

    @Override
    public void bind(int position, HomeItem item) {
        homeItem = item;
        titleView.setText(homeItem.getTitle() + "");

        // Unchecked cast: the HomeItem holds an untyped payload that this section stores as
        // WebcastItem entries.
        items = (List<WebcastItem>) item.getData();
        // This path reuses the stored list without touching the network, and it does not create
        // the carousel helper.
        if (items != null && items.size() > 0) {
            loadingView.hideLoading();

            adapter.setLives(items);
            adapter.notifyDataSetChanged();
            setItemClick(items);
        } else {
            if (NetworkUtil.isNetworkAvailable(context)) {
                loadLiveCourses();
            } else {
                errorTip = context.getResources().getString(R.string.net_error_tip);
                loadCachedItems();
            }
        }
    }

    /**
     * The request is built on the params object from LiveApi, and the keys are put again on each
     * call.
     */
    private void loadLiveCourses() {
        RequestParams params = LiveApi.GET_LIVECLASSLIST;
        params.put("courseEduID", "");
        params.put("startIndex", "0");
        // Indices 0 to 5 bound the range of classes fetched for the home row.
        params.put("endIndex", "5");
        params.put("type", "1");
        params.put("disID", homeItem.getDisId());
        new LiveListRequest<>(params, dataCallback).execute();
    }

    private DataCallback<WebcastItem> dataCallback = new DataCallback<WebcastItem>() {
        @Override
        public void buildDataCallBack(DataResult<WebcastItem> dataResult) {
            // A null result and a failed result are handled alike: hide the spinner and try the
            // cache.
            if (dataResult != null && dataResult.isSuccess()) {
                items = dataResult.getData();
                if (items != null && items.size() > 0) {
                    loadingView.hideEmpty();

                    // Storing the list in the HomeItem means the next bind of this item shows it
                    // at once.
                    homeItem.setData(items);
                    adapter.setLives(items);

                    if (null == speedLayout) {
                        // With more than three items the helper gets position 1, otherwise 0; for
                        // example 5 classes give 1 and 3 classes give 0.
                        if (items.size() > 3) {
                            speedLayout = new ScaleCarouselHelper();
                            speedLayout.setPosition(1);
                            speedLayout.attach(recyclerView);
                        } else {
                            speedLayout = new ScaleCarouselHelper();
                            speedLayout.setPosition(0);
                            speedLayout.attach(recyclerView);
                        }
                    }

                    adapter.notifyDataSetChanged();
                    setItemClick(items);
                    loadingView.hideLoading();
                } else {
                    // A successful but empty answer still falls back to the cache; loading stays
                    // visible unless the cache has entries.
                    loadCachedItems();
                }
            } else {
                loadingView.hideLoading();
                loadCachedItems();
            }
        }
    };

    private void loadCachedItems() {
        // The cache is keyed by the section's disId and parsed here; the parsed list is shown but
        // not stored in homeItem, so the next bind tries the network again.
        items = LiveClassParser.parseLiveClasses(HomeCacheDao.queryHomeCache(homeItem.getDisId()));
        if (items != null && items.size() != 0) {
            loadingView.hideLoading();
            loadingView.hideEmpty();

            if (null == speedLayout) {
                // Same rule as the network path: more than three items selects position 1,
                // otherwise 0.
                if (items.size() > 3) {
                    speedLayout = new ScaleCarouselHelper();
                    speedLayout.setPosition(1);
                    speedLayout.attach(recyclerView);
                } else {
                    speedLayout = new ScaleCarouselHelper();
                    speedLayout.setPosition(0);
                    speedLayout.attach(recyclerView);
                }
            }

            adapter.setLives(items);
            adapter.notifyDataSetChanged();
            setItemClick(items);
        } else {
            // errorTip is null unless bind found no network.
            loadingView.showError(errorTip);
            loadingView.getEmptyView().getRetryView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The retry always goes to the network, even when the first attempt was
                    // offline.
                    loadLiveCourses();
                }
            });
        }
    }

    /**
     * The listener captures the list it was given, so the positions it checks belong to the list
     * currently shown in the adapter.
     */
    private void setItemClick(final List<WebcastItem> items) {
        adapter.setOnItemClickListener(new LiveAdapter2.LiveItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A position outside the list or a null entry is ignored instead of opening the
                // detail page.
                if (items != null && items.size() > position && items.get(position) != null) {
                    WebcastItem bean = items.get(position);
                    Intent intent = new Intent(context, WebcastDetailActivity.class);
                    intent.putExtra("webCastBean", bean);
                    context.startActivity(intent);
                }
            }
        });
    }

}

/*
 * Shows a home-page column of popular videos as a two-column grid, with a next button that
 * requests a random set and spins an icon while waiting. bind reuses the list stored on the
 * HomeItem. Otherwise it loads from the network when online or from the local column cache when
 * offline, and showList writes each shown list back into the HomeItem. Both network callbacks
 * first check that the holder is still bound to the column they were started for, so replies
 * arriving after recycling are dropped. isFree decides whether the next button is turned on and
 * whether a tapped item opens a web page or the player.
 */
package com.obdera.accmobile.home.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.misc.ZhuGeTracker;
import com.obdera.accmobile.course.dao.HomeCacheDao;
import com.obdera.accmobile.hlsplayer.activity.MP4PlayerActivity;
import com.obdera.accmobile.home.activities.HotVideoActivity;
import com.obdera.accmobile.home.activities.PubH5DetailAcitivty;
import com.obdera.accmobile.home.adapter.HotVideoAdapter;
import com.obdera.accmobile.home.display.MessageJsonParser;
import com.obdera.accmobile.home.entity.HomeItem;
import com.obdera.accmobile.home.entity.NewsItem;
import com.obdera.accmobile.home.net.request.DataRequest;
import com.obdera.accmobile.home.url.HomeRequestType;
import com.obdera.accmobile.home.utils.LoadingStateView;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.NetworkUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 热门视频holder
 */

public class HotVideoHolder extends BaseHomeViewHolder implements View.OnClickListener {

    private int pageOffset = 0;
    private RecyclerView recyclerView;
    private TextView nextText, titleView;
    private TextView moreView;
    /**
     * Non-null only while a spin started by the next button may be running; cancelRefreshAnimation
     * clears it.
     */
    public Animation refreshAnimation;
    private ImageView refreshIcon;
    private RelativeLayout nextLayout;
    private Context context;
    private HomeItem column;
    private String source;
    private List<NewsItem> videos;
    private HotVideoAdapter adapter;
    private LoadingStateView loader;
    private FrameLayout rootLayout;
    private String errorMessage;
    /**
     * True for free columns: the next button is left as the layout defines it, and item taps open
     * the web detail page instead of the player.
     */
    private boolean isFree;
    /**
     * Set by the animation listener for the span of a spin; while it is true, next-button taps
     * send no new request.
     */
    private boolean animating;

    public HotVideoHolder(View itemView, String source, boolean isFree) {
        super(itemView);
        this.context = itemView.getContext();
        this.isFree = isFree;
        this.source = source;
        recyclerView = (RecyclerView) itemView.findViewById(R.id.hp_recycler_view);
        recyclerView.setNestedScrollingEnabled(false);
        titleView = (TextView) itemView.findViewById(R.id.tv_disitem_name);
        nextText = (TextView) itemView.findViewById(R.id.tv_next);
        refreshIcon = (ImageView) itemView.findViewById(R.id.iv_refresh_circle);
        nextLayout = (RelativeLayout) itemView.findViewById(R.id.rl_next);
        moreView = (TextView) itemView.findViewById(R.id.tv_more);
        if (!isFree) {
            nextLayout.setVisibility(View.VISIBLE);
        }
        recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 2));
        recyclerView.setHasFixedSize(true);
        adapter = new HotVideoAdapter();
        recyclerView.setAdapter(adapter);
        nextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageOffset += 4;
                // Taps while a spin is in progress start no request.
                if (!animating) {
                    loadRandomVideos();
                    // The request goes out before the spin starts.
                    startRefreshAnimation(refreshIcon);
                }
            }
        });
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("day_recomment".equals(HotVideoHolder.this.source)) {
                    ZhuGeTracker.trackEventWithProperty("点击-首页-更多", "每日推荐", HotVideoHolder.this.column.getTitle());
                } else if ("netschool_choice".equals(HotVideoHolder.this.source)) {
                    ZhuGeTracker.trackEventWithProperty("点击-首页-更多", "网校精选", HotVideoHolder.this.column.getTitle());
                }
                Intent intent = new Intent(context, HotVideoActivity.class);
                intent.putExtra("columnBean", column);
                intent.putExtra("isFree", isFree);
                context.startActivity(intent);
            }
        });

        rootLayout = (FrameLayout) itemView.findViewById(R.id.recyclerview_root_layout);
        loader = new LoadingStateView(context);
        int loadingH = context.getResources().getDimensionPixelSize(R.dimen.hp_loading_heigh);
        // Both state views get full width and the fixed loading height, stacked in the same
        // FrameLayout.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                loadingH);
        rootLayout.addView(loader.getLoadingView().get_view(), params);
        rootLayout.addView(loader.getEmptyView().get_view(), params);
        if (NetworkUtil.isNetworkAvailable(context)) {
            loader.showLoading();
        }
    }

    @Override
    public void bind(int position, HomeItem column) {
        this.column = column;
        // A recycled holder may still be spinning for its previous column, and that column's
        // pending reply will be dropped by its guard, so the spin is stopped here.
        cancelRefreshAnimation();
        videos = (List<NewsItem>) column.getData();
        if (videos != null && videos.size() > 0) {
            showList(videos);
        } else if (NetworkUtil.isNetworkAvailable(context)) {
            loadHotVideos();
        } else {
            errorMessage = context.getResources().getString(R.string.net_error_tip);
            loadCachedHotVideos();
        }
        // Replaces the anonymous more-button listener from the constructor with this holder's
        // onClick, which tracks the same events and opens the same activity.
        moreView.setOnClickListener(this);
        titleView.setText(column.getTitle() + "");
    }

    /**
     * 加载缓存数据
     */
    private void loadCachedHotVideos() {
        // Parses the cached JSON stored under this column's disId; nothing cached or an empty
        // parse shows the error view.
        List<NewsItem> list = new MessageJsonParser<NewsItem>().parseSpecMessages(HomeCacheDao.queryHomeCache(column.getDisId()));
        if (list != null && list.size() != 0) {
            showList(list);
        } else {
            showError();
        }
    }

    private void loadHotVideos() {
        RequestParams params = HomeRequestType.GET_HOTVIDEO;
        // Captures the column this request is for; if bind switches the holder to another column
        // before the reply arrives, the callback returns without touching the views.
        final HomeItem requested = column;
        DataRequest<NewsItem> request = new DataRequest<>(params, new DataCallback<NewsItem>() {
            @Override
            public void buildDataCallBack(DataResult<NewsItem> result) {
                if (requested != column) {
                    return;
                }
                // Any reply for the current column hides the spinner; an empty success is treated
                // like a failure and falls back to the cache.
                loader.hideLoading();
                if (result.isSuccess()) {
                    List<NewsItem> list = result.getData();
                    if (list != null && list.size() > 0) {
                        showList(list);
                    } else {
                        loadCachedHotVideos();
                    }
                } else {
                    loadCachedHotVideos();
                }
            }
        });
        // Parameters go onto the GET_HOTVIDEO object after the request is built and before
        // execute, asking for the 0 to 4 range of this column's disId.
        params.putParam("pageNumEnd", "4");
        params.putParam("pageNumStart", "0");
        params.putParam("disID", column.getDisId());
        request.execute();
    }

    private void loadRandomVideos() {
        // Backs the next button. It uses the same 0 to 4 range and disId with a different request
        // type. The spin is cancelled on any response for the current column. An empty or failed
        // response leaves the current list on screen.
        RequestParams params = HomeRequestType.GET_RANDOM_MESSAGE;
        final HomeItem requested = column;
        DataRequest<NewsItem> request = new DataRequest<>(params, new DataCallback<NewsItem>() {
            @Override
            public void buildDataCallBack(DataResult<NewsItem> result) {
                if (requested != column) {
                    return;
                }
                cancelRefreshAnimation();
                if (result.isSuccess()) {
                    List<NewsItem> list = result.getData();
                    if (list != null && list.size() > 0) {
                        showList(list);
                    }
                }
            }
        });
        params.putParam("pageNumEnd", "4");
        params.putParam("pageNumStart", "0");
        params.putParam("disID", column.getDisId());
        request.execute();
    }

    /**
     * 设置item监听器
     */
    private void setItemClicks(final List<NewsItem> list) {
        adapter.setOnItemClickListener(new HotVideoAdapter.OnVideoClickListener() {
            @Override
            public void onItemClick(int position) {
                // A position past the captured list or a null entry is ignored, so the listener
                // never indexes outside its list.
                if (list != null && list.size() > position && list.get(position) != null) {
                    NewsItem item = list.get(position);
                    if (isFree) {
                        // Free columns open the item's url in the web detail page; no analytics
                        // event is sent on this path.
                        PubH5DetailAcitivty.launch(context, item.getUrl(),"",false);
                    } else {
                        if ("netschool_choice".equals(source)) {
                            Map<String, String> eventParams = new HashMap<>();
                            // One-based label: position 0 is reported as 位置1.
                            eventParams.put("位置", "位置" + (position + 1));
                            eventParams.put("视频名称", item.getTitle());
                            eventParams.put("URL", item.getUrl());
                            ZhuGeTracker.trackEventWithMap("点击-首页-网校精选-热门视频", eventParams);
                        }
                        Intent intent = new Intent(context, MP4PlayerActivity.class);
                        intent.putExtra("title", item.getTitle());
                        intent.putExtra("url", item.getUrl());
                        // The same url goes in as both url and webUrl, and the item's disId,
                        // newsId and image are passed under the share keys.
                        intent.putExtra("webUrl", item.getUrl());
                        intent.putExtra("from", MP4PlayerActivity.TYPE_DETAIL);
                        intent.putExtra("disID", item.getDisId());
                        intent.putExtra("shareID", item.getNewsId());
                        intent.putExtra("sharePic", item.getImageUrl());
                        context.startActivity(intent);
                    }
                }
            }
        });
    }

    private void showList(List<NewsItem> list) {
        recyclerView.setVisibility(View.VISIBLE);
        // Clears both state views before showing the grid, since either the spinner or the error
        // view may be up.
        loader.hideEmpty();
        loader.hideLoading();
        // Storing the list on the HomeItem makes a later bind of this column skip loading; the
        // click listener is then rebuilt around the same list.
        column.setData(list);
        adapter.setVideos(list);
        adapter.notifyDataSetChanged();
        setItemClicks(list);
    }

    private void showError() {
        recyclerView.setVisibility(View.GONE);
        // errorMessage is set only by bind's offline path, so other routes here show its earlier
        // value. Tapping the error view retries loadHotVideos, not the random request.
        loader.showError(errorMessage);
        loader.setEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadHotVideos();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the more button routes here, after bind attaches it; other ids fall through and do
        // nothing.
        switch (v.getId()) {
            case R.id.tv_more:
                if ("day_recomment".equals(source)) {
                    ZhuGeTracker.trackEventWithProperty("点击-首页-更多", "每日推荐", column.getTitle());
                } else if ("netschool_choice".equals(source)) {
                    ZhuGeTracker.trackEventWithProperty("点击-首页-更多", "网校精选", column.getTitle());
                }
                Intent intent = new Intent(context, HotVideoActivity.class);
                intent.putExtra("columnBean", column);
                intent.putExtra("isFree", isFree);
                context.startActivity(intent);
                break;
        }
    }

    private void startRefreshAnimation(final ImageView iv) {

        // A fresh animation is loaded on every tap and kept in refreshAnimation so bind and
        // replies can cancel it; the linear interpolator keeps the spin at constant speed.
        refreshAnimation = AnimationUtils.loadAnimation(context, R.anim.main_refresh_anim);
        LinearInterpolator lin = new LinearInterpolator();
        refreshAnimation.setInterpolator(lin);
        refreshAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // During the spin the icon is drawn as the view's background with no image;
                // onAnimationEnd moves it back to the image slot.
                iv.setImageResource(0);
                iv.setBackgroundResource(R.drawable.sy_btn_hyh);
                animating = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                iv.setBackgroundResource(0);
                iv.setImageResource(R.drawable.sy_btn_hyh);
                iv.clearAnimation();
                // Runs on a natural end and also on cancel, because Animation.cancel fires the end
                // callback for a started animation, so animating is reset either way.
                animating = false;
            }
        });
        iv.startAnimation(refreshAnimation);
    }

    private void cancelRefreshAnimation() {
        if (refreshAnimation != null) {
            refreshAnimation.cancel();
            // Nulling makes repeat calls harmless; bind calls this on every bind, even when no
            // spin exists.
            refreshAnimation = null;
        }
    }
}

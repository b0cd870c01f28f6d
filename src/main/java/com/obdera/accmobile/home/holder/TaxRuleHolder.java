/*
 * Shows a home-page section of tax law entries as a vertical list, and reloads it when an
 * update_location event arrives on the event bus. Each bind looks up its views, creates a fresh
 * adapter and click handlers, then shows the laws already stored in the HomeItem or calls
 * loadTaxLaw. loadTaxLaw asks the network for the laws of the city id saved in preferences, or
 * reads the section's cache when offline. It stores any non-empty result back in the HomeItem and
 * otherwise shows a text message in the error view. The event handler reloads once and leaves the
 * bus until the row is attached or bound again.
 */
package com.obdera.accmobile.home.holder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.misc.ZhuGeTracker;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.course.dao.HomeCacheDao;
import com.obdera.accmobile.home.adapter.LawAdapter;
import com.obdera.accmobile.home.entity.HomeItem;
import com.obdera.accmobile.home.utils.LoadingStateView;
import com.obdera.accmobile.taxrule.activity.TaxClumeActivity;
import com.obdera.accmobile.taxrule.activity.TaxDetailActivity;
import com.obdera.accmobile.taxrule.api.law.TaxUrlType;
import com.obdera.accmobile.taxrule.api.parser.LawParser;
import com.obdera.accmobile.taxrule.api.task.CategoryDataTask;
import com.obdera.accmobile.taxrule.entity.gsonbean.LawEntity;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.NetworkUtil;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class TaxRuleHolder extends BaseHomeViewHolder {

    /**
     * Compared with "day_recomment" and "netschool_choice" only to choose the label of the "more"
     * tracking event.
     */
    private String source;
    private Context context;
    private HomeItem homeItem;
    private TextView titleView, moreView, errorView;
    private LoadingStateView loadingView;

    private RecyclerView recyclerView;
    private LawAdapter adapter;
    private List<LawEntity> lawList;
    private FrameLayout rootLayout;

    public TaxRuleHolder(View itemView, final Context context, String source) {
        super(itemView);
        // This context is used for the intents, resources and the network check instead of the
        // item view's own context.
        this.context = context;
        this.source = source;
        // A row taken off the screen lets go of the bus; back on screen it follows update_location again.
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                EventBus.getDefault().register(TaxRuleHolder.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                EventBus.getDefault().unregister(TaxRuleHolder.this);
            }
        });
    }

    @Override
    public void bind(int position, final HomeItem item) {
        this.homeItem = item;
        //注册观察者模式
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);
        recyclerView = itemView.findViewById(R.id.tax_home_item_recycler);
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        titleView = itemView.findViewById(R.id.tv_disitem_name);
        moreView = itemView.findViewById(R.id.tv_more);
        rootLayout = itemView.findViewById(R.id.tax_home_rootview);
        errorView = itemView.findViewById(R.id.error_tv);
        // The loading view is created and added to the root only once per holder, because bind
        // runs many times; no empty view is added here.
        if (loadingView == null) {
            loadingView = new LoadingStateView(context);
            int height = context.getResources().getDimensionPixelSize(R.dimen.hp_loading_heigh);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            rootLayout.addView(loadingView.getLoadingView().get_view(), params);
        }

        titleView.setText(item.getTitle());
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("day_recomment".equals(source)) {
                    ZhuGeTracker.trackEventWithProperty("点击-首页-更多", "每日推荐", item.getTitle());
                } else if ("netschool_choice".equals(source)) {
                    ZhuGeTracker.trackEventWithProperty("点击-首页-更多", "网校精选", item.getTitle());
                }
                Intent intent = new Intent(context, TaxClumeActivity.class);
                intent.putExtra("from", "tab_main");
                context.startActivity(intent);
            }
        });
        // A new adapter is made on every bind, so the laws must be set on it again below.
        adapter = new LawAdapter("tab_main");
        recyclerView.setAdapter(adapter);

        adapter.setOnLawClickListener(new LawAdapter.OnLawClickListener() {
            @Override
            public void onClick(LawEntity laws) {
                Intent intent = new Intent(context, TaxDetailActivity.class);
                intent.putExtra("lawEntity", laws);
                context.startActivity(intent);
            }
        });

        // Unchecked cast of the item's payload; a non-empty list means an earlier load already
        // filled it.
        lawList = (List<LawEntity>) item.getData();
        if (lawList != null && lawList.size() > 0) {
            loadingView.hideLoading();

            adapter.setLaws(lawList);
            adapter.notifyDataSetChanged();
        } else {
            loadTaxLaw();
        }
    }

    //observer
    @Subscriber(tag = "update_location")
    public void updateLocation(Bundle bundle) {
        // Reloads with the newly saved city, then unsubscribes so later location events are
        // ignored until the next attach or bind.
        loadTaxLaw();
        EventBus.getDefault().unregister(this);
    }

    private void loadTaxLaw() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            RequestParams lawParams = TaxUrlType.TAX_MAIN;
            // The area parameter comes from the city id in preferences at call time, so a location
            // change followed by this call fetches that city's laws.
            lawParams.put("area", AppPreferences2.getInstance().getLocationCityNameId());
            CategoryDataTask taskLaw = new CategoryDataTask<LawEntity>(lawParams, new DataCallback() {
                @Override
                public void buildDataCallBack(DataResult result) {
                    loadingView.hideLoading();
                    loadingView.hideEmpty();
                    // Any earlier message is hidden first, so only the outcome of this load is
                    // shown.
                    errorView.setVisibility(View.GONE);

                    List<LawEntity> laws = result.getData();
                    if (laws != null && laws.size() > 0) {//有数据
                        // Keeping the laws in the HomeItem lets the next bind skip the request.
                        homeItem.setData(laws);
                        adapter.setLaws(laws);
                        adapter.notifyDataSetChanged();
                    } else {//没有数据
                        errorView.setText("暂无法规数据");
                        errorView.setVisibility(View.VISIBLE);
                    }

                }
            });
            // The spinner is shown only after the callback is built and just before the request
            // runs.
            loadingView.showLoading();
            loadingView.hideEmpty();
            // disID is added to the task's own params after construction and before execute, so it
            // travels with this request.
            taskLaw.getParams().put("disID", homeItem.getDisId());
            taskLaw.execute();

        } else {

            // Offline path: the cached section is parsed by disId; there is no retry, only the
            // message below when it is empty.
            List<LawEntity> laws = new LawParser().parseLaws(HomeCacheDao.queryHomeCache(homeItem.getDisId()));
            if (laws != null && laws.size() > 0) {
                loadingView.hideEmpty();
                loadingView.hideLoading();

                homeItem.setData(laws);
                adapter.setLaws(laws);
                adapter.notifyDataSetChanged();
            } else {
                errorView.setText("请连接网络");
                errorView.setVisibility(View.VISIBLE);
            }
        }
    }
}

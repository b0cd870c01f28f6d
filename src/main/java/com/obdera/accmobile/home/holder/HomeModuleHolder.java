/*
 * Binds a horizontal strip of app entry buttons on the home page. bind reuses the list held on the
 * HomeItem; otherwise it fetches GET_SPEC_MESSAGE entries when online, or parses the column's
 * cached JSON when offline. Any non-empty result is stored back on the HomeItem. A failed or empty
 * fetch falls back to the cache, and an empty cache shows an error whose retry fetches again. Each
 * entry's type string picks the screen a tap opens, with a web page as the default.
 */
package com.obdera.accmobile.home.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.app.ui.WebViewPostActivity;
import com.obdera.accmobile.coursefree.activity.CourseFreeMainActivity;
import com.obdera.accmobile.course.dao.HomeCacheDao;
import com.obdera.accmobile.ebook.ui.BookCityActivity;
import com.obdera.accmobile.home.activities.PubH5DetailAcitivty;
import com.obdera.accmobile.home.activities.StoreActivity;
import com.obdera.accmobile.home.adapter.AppEntryAdapter;
import com.obdera.accmobile.home.entity.HomeItem;
import com.obdera.accmobile.home.entity.NewsItem;
import com.obdera.accmobile.home.url.HomeRequestType;
import com.obdera.accmobile.home.display.MessageJsonParser;
import com.obdera.accmobile.home.net.request.DataRequest;
import com.obdera.accmobile.home.utils.LoadingStateView;
import com.obdera.accmobile.home.widget.HomeDividerDecoration;
import com.obdera.accmobile.jijiao.ui.ContinueEduHomeActivity;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.shopping.activities.ChooseClassWebActivity;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.NetworkUtil;

import java.util.List;

public class HomeModuleHolder extends BaseHomeViewHolder {

    private RecyclerView recyclerView;
    private Context context;
    private AppEntryAdapter adapter;
    private LoadingStateView stateHelper;
    private FrameLayout rootLayout;
    private String errorMessage;
    private HomeItem columnEntity;

    public HomeModuleHolder(View itemView) {
        super(itemView);
        // The context comes from the item view, and the click handling later casts it to Activity
        // for transitions.
        context = itemView.getContext();
        recyclerView = (RecyclerView) itemView.findViewById(R.id.hp_recycler_view);
        recyclerView.setNestedScrollingEnabled(false);

        // A horizontal layout lays the entries out in one scrolling row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);

        recyclerView.setLayoutManager(layoutManager);

        // Divider lines are drawn in text_line_color by HomeDividerDecoration.
        recyclerView.addItemDecoration(new HomeDividerDecoration(context, 1, 1, ContextCompat.getColor(context, R.color.text_line_color)));
        adapter = new AppEntryAdapter();
        recyclerView.setAdapter(adapter);

        rootLayout = (FrameLayout) itemView.findViewById(R.id.recyclerview_root_layout);
        stateHelper = new LoadingStateView(context);
        // The loading and empty views are layered in the root frame at full width and the fixed
        // hp_loading_heigh height.
        int height = context.getResources().getDimensionPixelSize(R.dimen.hp_loading_heigh);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        rootLayout.addView(stateHelper.getLoadingView().get_view(), params);
        rootLayout.addView(stateHelper.getEmptyView().get_view(), params);
    }

    @Override
    public void bind(int position, HomeItem columnEntity) {
        this.columnEntity = columnEntity;
        List<NewsItem> list = (List<NewsItem>) columnEntity.getData();
        // A list already stored on the HomeItem is shown with no request.
        if (list != null && list.size() > 0) {
            stateHelper.hideEmpty();
            adapter.setItems(list);
            adapter.notifyDataSetChanged();
            bindItemClick(list);
        } else {
            if (NetworkUtil.isNetworkAvailable(context)) {
                loadRemoteData();
            } else {
                // The message is set before the cache read so that the error view has text if the
                // cache is empty.
                errorMessage = context.getResources().getString(R.string.net_error_tip);
                loadLocalData();
            }
        }
    }

    //netschool加载网络功能模块
    private void loadRemoteData() {
        RequestParams requestType = HomeRequestType.GET_SPEC_MESSAGE;
        // The callback hides the spinner on every result, then shows and stores a non-empty list
        // or falls back to the cache.
        DataRequest request = new DataRequest<NewsItem>(requestType, new DataCallback() {
            @Override
            public void buildDataCallBack(DataResult dataResult) {
                stateHelper.hideLoading();
                if (dataResult.isSuccess()) {
                    List<NewsItem> list = (List<NewsItem>) dataResult.getData();
                    if (list != null && list.size() > 0) {
                        // Storing the list on the HomeItem lets the next bind skip the request.
                        columnEntity.setData(list);
                        adapter.setItems(list);
                        adapter.notifyDataSetChanged();
                        bindItemClick(list);
                        stateHelper.hideEmpty();
                        //下面这些代码可以实现循环定位到某个位置
                        int index = 1073741823;
                        // The scroll adjustment runs only when there are more than five entries.
                        if (list.size() > 5) {
                            for (int i = 0; i <= list.size(); i++) {
                                if (index % list.size() != 0) {
                                    index -= i;
                                } else {
                                    recyclerView.scrollToPosition(index);
                                }
                            }
                        }

                    } else {
                        loadLocalData();
                    }
                } else {
                    loadLocalData();
                }
            }
        });
        // 请求参数设置在请求类型上
        requestType.addParam("pageNumEnd", "10");
        // Asks for entries 0 to 10 of this column; the params go on before execute.
        requestType.addParam("pageNumStart", "0");
        requestType.addParam("disID", columnEntity.getDisId());
        request.execute();
    }

    //加载网络显示网络离线缓存功能模块
    private void loadLocalData() {
        // The cache is keyed by the column's disId.
        String json = HomeCacheDao.queryHomeCache(columnEntity.getDisId());
        MessageJsonParser<NewsItem> parser = new MessageJsonParser<>();
        List<NewsItem> mlist = parser.parseSpecMessages(json);
        if (mlist != null && mlist.size() != 0) {
            stateHelper.hideEmpty();
            columnEntity.setData(mlist);
            adapter.setItems(mlist);
            adapter.notifyDataSetChanged();
            bindItemClick(mlist);
            // As after a fetch, the scroll adjustment needs more than five entries.
            if (mlist.size() > 5) {
                //下面这些代码可以实现循环定位到某个位置
                int index = 1073741823;
                for (int i = 0; i <= mlist.size(); i++) {
                    if (index % mlist.size() != 0) {
                        index -= i;
                    } else {
                        recyclerView.scrollToPosition(index);
                    }
                }
            }
        } else {
            // Retry goes straight to loadRemoteData rather than back through bind.
            stateHelper.showError(errorMessage);
            stateHelper.setRetryListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadRemoteData();
                }
            });
        }
    }

    /*按钮分别点击执行的事件*/
    private void bindItemClick(final List<NewsItem> list) {
        // The listener closes over the given list, so it is rebound whenever a new list is shown.
        adapter.setOnItemClickListener(new AppEntryAdapter.AppEntryItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A tap whose position is outside the list, or whose entry is null, does nothing.
                if (list == null || list.size() <= position || list.get(position) == null) {
                    return;
                }
                final NewsItem item = list.get(position);
                // Each type check tests for null first, so an entry with no type reaches the
                // default web page.
                if (item.getType() != null && item.getType().equals("selCourse")) {
                    // On a regional domain, "selCourse" opens the class chooser with "0" and empty
                    // strings; otherwise it opens the free course screen with the entry's title.
                    if (AppPreferences2.isRegionalDomain()) {
                        ChooseClassWebActivity.launch(context, "0", "", "", "");
                    } else {
                        Intent intent = new Intent(context, CourseFreeMainActivity.class);
                        intent.putExtra("title", item.getTitle());
                        context.startActivity(intent);
                    }
                } else if (item.getType() != null && item.getType().equals("goldShop")) {
                    Intent intent = new Intent(context, StoreActivity.class);
                    context.startActivity(intent);

                } else if (item.getType() != null && item.getType().equals("weixinType")) {
                    //是否登录,没登录跳到登录界面登录
                    if (!AppPreferences.isLogin()) {
                        LoginHelper.openLoginAccount(context);
                    } else {
                        Intent intent = new Intent(context, WebViewPostActivity.class);
                        intent.putExtra("type", "first_page");
                        intent.putExtra("title", item.getTitle());
                        context.startActivity(intent);
                    }
                } else if (item.getType() != null && item.getType().equals("jixujiaoyu")) {
                    // The cast to Activity for the slide transition requires the context to be an
                    // Activity.
                    Intent intent = new Intent(context, ContinueEduHomeActivity.class);
                    context.startActivity(intent);
                    ((Activity)context).overridePendingTransition(R.anim.activity_left_in,R.anim.activity_right_in);
                } else if (item.getType() != null && item.getType().equals("bookshop")) {//跳到网上书城
                    Intent intent = new Intent(context, BookCityActivity.class);
                    context.startActivity(intent);
                    ((Activity)context).overridePendingTransition(R.anim.activity_left_in,R.anim.activity_right_in);
                } else {
                    // Unmatched types open the entry's URL and title in the web detail page.
                    Intent intent = new Intent(HomeModuleHolder.this.itemView.getContext(), PubH5DetailAcitivty.class);
                    intent.putExtra("url", item.getUrl());
                    intent.putExtra("title", item.getTitle());
                    context.startActivity(intent);
                }
            }
        });
    }

}

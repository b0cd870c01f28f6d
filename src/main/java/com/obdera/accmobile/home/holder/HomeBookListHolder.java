/*
 * Shows one horizontal row of books for a home card, with a title and a more link to the book city
 * screen. bind either shows a book list already on the item or loads one, from the network when it
 * is available and from the local catalog otherwise. A network result with no books falls back to
 * the local catalog, and an empty catalog shows an empty view whose retry loads from the network
 * again. The loading and empty views sit in rootLayout beside the list and are shown and hidden
 * around each load.
 */
package com.obdera.accmobile.home.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.misc.ZhuGeTracker;
import com.obdera.accmobile.ebook.adapter2.BookListAdapter;
import com.obdera.accmobile.ebook.db.BookLocalStore;
import com.obdera.accmobile.ebook.entity.BookInfo;
import com.obdera.accmobile.ebook.entity.b.VolumeGroup;
import com.obdera.accmobile.ebook.net.request.BookListRequest2;
import com.obdera.accmobile.ebook.net.api.EbookApiType;
import com.obdera.accmobile.ebook.ui.BookCityActivity;
import com.obdera.accmobile.ebook.ui.DetailsActivity;
import com.obdera.accmobile.home.entity.HomeItem;
import com.obdera.accmobile.home.utils.LoadingStateView;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeBookListHolder<S> extends BaseHomeViewHolder implements
        View.OnClickListener {
    /**
     * 标题栏
     */
    private TextView titleView;
    private TextView moreView;

    private RecyclerView recyclerView;
    private BookListAdapter adapter;
    /**
     * Replaced by a new request on each network load; only the latest is kept here.
     */
    private BookListRequest2<S> request;
    private LoadingStateView loadingManager;
    private FrameLayout rootLayout;

    private Context context;
    /**
     * The item currently bound; network callbacks compare their own item with this one to tell
     * whether the holder was rebound meanwhile.
     */
    private HomeItem item;

    //每日推荐、网校精选
    private String source;

    public HomeBookListHolder(View view, Context context, String source) {
        super(view);
        this.context = context;
        this.source = source;
        titleView = (TextView) view.findViewById(R.id.tv_disitem_name);
        moreView = (TextView) view.findViewById(R.id.tv_more);
        recyclerView = (RecyclerView) view.findViewById(R.id.news_recycler_view);
        recyclerView.setNestedScrollingEnabled(false);
        rootLayout = (FrameLayout) view
                .findViewById(R.id.recyclerview_root_layout);
        loadingManager = new LoadingStateView(context);
        //并将加载布局与空布局加载到内容容器中
        int height = context.getResources().getDimensionPixelSize(
                R.dimen.hp_loading_heigh);
        ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height);
        rootLayout.addView(loadingManager.getLoadingView().get_view(), p);
        rootLayout.addView(loadingManager.getEmptyView().get_view(), p);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(),
                LinearLayoutManager.HORIZONTAL, false));
        adapter = new BookListAdapter();
        // An empty type is not "shopFree", so while it stays "" the click tracking below runs for
        // the netschool_choice source.
        adapter.setType("");
        adapter.setOnItemClickListener(new BookListAdapter.BookItemClickListener() {
            @Override
            public void onItemClick(BookInfo.PageItem pageItem,
                          VolumeGroup.VolumeChapter volumeChapter, int position) {
                if (pageItem != null) {
                    Intent intent = new Intent(context, DetailsActivity.class);

                    if ("netschool_choice".equals(source)) {
                        //如果是热销图书
                        if (!"shopFree".equals(adapter.type)) {
                            //网校精选
                            Map<String, String> map = new HashMap<>();
                            map.put("位置", "位置" + (position + 1)); //从1计数
                            map.put("书籍名称", pageItem.getImagePath());

                            // A score of "0" is tracked as a paper book; any other value, null
                            // included, as an e-book.
                            if ("0".equals(pageItem.getScore())) {
                                map.put("书籍类型", "纸质书");
                            } else {
                                map.put("书籍类型", "电子书");
                            }

                            ZhuGeTracker.trackEventWithMap("点击-首页-网校精选-热销图书", map);
                        }
                    }

                    // The details screen gets isBook from getScore, productID from getDuration and
                    // isbuy from getWordCount; this runs for every non-null pageItem, tracked or
                    // not.
                    intent.putExtra("isBook", pageItem.getScore());
                    intent.putExtra("productID", pageItem.getDuration());
                    intent.putExtra("isbuy", pageItem.getWordCount());
                    context.startActivity(intent);
                }

            }
        });
        recyclerView.setAdapter(adapter);
        // 先展示加载视图
        if (NetworkUtil.isNetworkAvailable(context)) {
            loadingManager.showLoading();
        }
    }


    @Override
    public void bind(int position, HomeItem item) {
        if (item != null) {
            this.item = item;
            titleView.setText(item.getTitle());
            // The more link is wired here rather than in the constructor, so onClick can rely on
            // item having been set by a bind with a non-null item.
            moreView.setOnClickListener(this);
            // A non-null book list on the item is shown directly, with no request and no catalog
            // read.
            if (item.getBookList() == null) {
                if (NetworkUtil.isNetworkAvailable(context)) {
                    loadFromNetwork();
                } else {
                    loadFromDatabase();
                }
            } else {
                loadingManager.hideLoading();
                loadingManager.hideEmpty();
                adapter.setBooks(item.getBookList());
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void loadFromDatabase() {
        // Without a category id nothing happens, so any loading view stays as it was.
        if (item != null && !StringUtil.isEmpty(item.getCategoryId())) {
            List<BookInfo.PageItem> list = BookLocalStore.loadCatalog(item
                    .getCategoryId());
            loadingManager.hideEmpty();
            loadingManager.hideLoading();
            if (list != null && list.size() > 0) {
                item.setData(list);
                adapter.setBooks(list);
                adapter.notifyDataSetChanged();
            } else {
                // The empty view is shown without its image and icon; its retry goes to the
                // network even with none available, and an empty network result comes back here.
                loadingManager.getEmptyView().setImageVisible(false);
                loadingManager.getEmptyView().setIcon((Drawable) null);
                loadingManager.getEmptyView().getRetryView()
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadFromNetwork();
                            }
                        });
                loadingManager.showEmpty();
            }
        }
    }

    private void loadFromNetwork() {
        // A request and its callback are built for each load. The callback keeps the item it was
        // built for, stores data on that item, and shows it only while that item is still bound.
        final HomeItem target = item;
        {
            request = new BookListRequest2<S>(
                    EbookApiType.EBOOK_GET_BOOK_LIST,
                    new DataCallback<S>() {

                        @Override
                        public void buildDataCallBack(
                                DataResult result) {

                            // The result data is expected to be an ArrayList of PageItem or null;
                            // any other type fails this cast.
                            ArrayList<BookInfo.PageItem> list = (ArrayList<BookInfo.PageItem>) result
                                    .getData();

                            // For a rebound holder the views and the empty-result catalog fallback
                            // are both skipped.
                            if (target != item) {
                                if (target != null && list != null && list.size() > 0) {
                                    target.setData(list);
                                }
                                return;
                            }

                            loadingManager.hideLoading();
                            loadingManager.hideEmpty();

                            if (list != null && list.size() > 0) {
                                if (item != null) {
                                    item.setData(list);
                                    adapter.setBooks(list);
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                // An empty or null network result reads the local catalog, which
                                // may in turn show the empty view with its retry.
                                loadFromDatabase();
                            }
                        }
                    });
        }
        if (item != null) {
            // Asks for the first page of books for the item's course and category, indices 0 to
            // 10, with an empty eduSubjectID and isHome set to 1.
            request.getParams().put("courseEduID", item.getCourseEduId());
            request.getParams().put("eduSubjectID", "");
            request.getParams().put("categoryID", item.getCategoryId());
            request.getParams().put("isHome", "1");
            request.getParams().put("startIndex", "0");
            request.getParams().put("endIndex", "10");
            request.execute();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_more:
                // Tracking names the card by source; other source values skip tracking and still
                // open the screen.
                if ("day_recomment".equals(source)) {
                    ZhuGeTracker.trackEventWithProperty("点击-首页-更多", "每日推荐", item.getTitle());
                } else if ("netschool_choice".equals(source)) {
                    ZhuGeTracker.trackEventWithProperty("点击-首页-更多", "网校精选", item.getTitle());
                }

                // Opens the book city screen for every card, whatever its title or category; the
                // cast below requires that context is an Activity.
                Intent intent = new Intent(context, BookCityActivity.class);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.activity_left_in,
                        R.anim.activity_right_in);
                break;
            default:
                break;
        }
    }
}

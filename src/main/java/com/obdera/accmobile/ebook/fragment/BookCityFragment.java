/*
 * Loads the book categories from the server and shows them as a list inside a pull-to-refresh
 * scroll view. initData2 inflates the layout, binds the two views, starts the category request and
 * then installs the refresh listener. The request callback either passes the first summary's items
 * to showBookCategories or shows the error view, whose retry button runs loadBookCategories again.
 * showBookCategories builds the adapter, and tapping a row opens BookCityClassifyActivity for that
 * category. Pulling to refresh only closes the refresh indicator; it does not reload anything.
 */
package com.obdera.accmobile.ebook.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ScrollView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.AppBaseFragment;
import com.obdera.accmobile.ebook.adapter2.BookCityAdapter;
import com.obdera.accmobile.ebook.entity.BookSummary;
import com.obdera.accmobile.ebook.net.api.ApiPath;
import com.obdera.accmobile.ebook.net.request.BookCityRequest;
import com.obdera.accmobile.ebook.ui.BookCityClassifyActivity;
import com.obdera.accmobile.ebook.common.AppUtil;
import com.obdera.accmobile.ebook.widget.MyRecyclerView;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.NetworkUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图书馆
 */
public class BookCityFragment<S> extends AppBaseFragment {
    /**
     * Shared reference made on the first getInstance call, so every later call returns the same
     * fragment object.
     */
    private static BookCityFragment instance;
    private PullToRefreshScrollView pullToRefreshScrollView;
    private MyRecyclerView recyclerView;

    /**
     * Lazily creates the fragment with no arguments the first time it is called and returns the
     * cached object after that.
     */
    public static BookCityFragment getInstance() {
        if (instance == null) {
            instance = new BookCityFragment();
        }
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData2(Bundle bundle) {
        initLayout(R.layout.book_city_fragment_layout);
        // Views must be bound before the load and the refresh listener run, because both use the
        // bound fields.
        initViews5();
        //加载图书的分类
        loadBookCategories();
        //设置刷新
        setRefreshListener();
    }

    /**
     * 设置刷新
     */
    private void setRefreshListener() {
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Ends the refresh at once, so the categories only change through the retry path.
                pullToRefreshScrollView.onRefreshComplete();
            }
        });
    }

    /**
     * 显示分类
     */
    private void showBookCategories(final List<BookSummary.SummaryItem> items) {
        // Each call sets up a new layout manager and adapter, so a successful retry replaces the
        // list rather than adding to it.
        recyclerView.setLayoutManager(new LinearLayoutManager(getAppContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        BookCityAdapter adapter = new BookCityAdapter(getActivity(), items);
        recyclerView.setAdapter(adapter);
        // On success the loading view is hidden here, not in the callback.
        loadingView.hideView();
        adapter.setOnItemClickListener(new BookCityAdapter.OnItemClickListener() {
            @Override
            public void onClick(int postion) {
                Intent intent = new Intent(getActivity(), BookCityClassifyActivity.class);
                // Passes the tapped row's id, its title under "courseEduName" and the tapped
                // index, all read from the same list the adapter shows.
                intent.putExtra("", items.get(postion).getId());
                intent.putExtra("courseEduName", items.get(postion).getTitle());
                intent.putExtra("position", postion);
                startActivity(intent);
            }
        });


    }

    /**
     * 图书的分类
     */
    private void loadBookCategories() {
        //显示刷新
        loadingView.showView();
        // When offline, no request is sent and the not_net error with retry is shown instead.
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            BookCityRequest<S> request = new BookCityRequest<S>(ApiPath.GETTUTORSHIP, new DataCallback<S>() {
                @Override
                public void buildDataCallBack(DataResult body) {
                    Log.d("--->", "");
                    // Only the first element is read, as a BookSummary. The list counts as success
                    // only if it is non-null, non-empty and that summary's code is 1. For example,
                    // one summary with code 1 shows its items, while code 0 or an empty list shows
                    // the no_data error.
                    ArrayList list = (ArrayList) body.getData();
                    if (null != list && list.size() > 0 && ((BookSummary) list.get(0)).getCode() == 1) {
                        BookSummary summary = (BookSummary) list.get(0);
                        List<BookSummary.SummaryItem> categories = summary.getItems();
                        showBookCategories(categories);
                        // Hides any error view left over from an earlier failed attempt.
                        errorView.hideView();
                    } else {
                        loadingView.hideView();
                        errorView.showView();
                        errorView.setErrorTextRes(R.string.no_data);
                        // Retry calls loadBookCategories again, so the loading view shows again
                        // and the network check runs again.
                        errorView.setRetryVisible(true);
                        errorView.setRetryClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadBookCategories();
                            }
                        });
                    }
                }
            });
            // Sends the request; the callback above handles the reply.
            request.execute();
        } else {
            AppUtil.showToast(getActivity(), "");
            loadingView.hideView();
            errorView.showView();
            errorView.setErrorTextRes(R.string.not_net);
            errorView.setRetryVisible(true);
            errorView.setRetryClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadBookCategories();
                }
            });
        }

    }

    /**
     * Hides the shared title bar and looks up the refresh scroll view and the recycler view that
     * the other methods use.
     */
    private void initViews5() {
        titleBar.hideView();
        //刷新
        pullToRefreshScrollView = (PullToRefreshScrollView) findView(R.id.pull_to_refresh_scrollView);
        recyclerView = (MyRecyclerView) findView(R.id.book_city_recyclerView);
    }
}

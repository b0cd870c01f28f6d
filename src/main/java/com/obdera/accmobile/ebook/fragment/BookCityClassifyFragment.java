/*
 * Shows one category of e-books in a pull-to-refresh, load-more list and turns item taps into
 * detail pages, cart additions or reader launches. The fragment is built by newInstance, which
 * packs the course, subject and category ids into arguments; onCreate reads them back, and
 * initData2 builds the list before the first page request. requestBooks is the single data path:
 * its callback creates the adapter on the first successful load, and only then are refresh and
 * load-more listeners attached. Opening a book first writes it to the local store and shelf, then
 * notifies the static refresh callback. A cart event from the EventBus finishes free items
 * remembered at tap time.
 */
package com.obdera.accmobile.ebook.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.AppBaseFragment;
import com.obdera.accmobile.ebook.adapter.ClassifyAdapter;
import com.obdera.accmobile.ebook.common.AppUtil;
import com.obdera.accmobile.ebook.db.BookLocalStore;
import com.obdera.accmobile.ebook.db.BookShelfDao;
import com.obdera.accmobile.ebook.entity.Book;
import com.obdera.accmobile.ebook.entity.BookInfo;
import com.obdera.accmobile.ebook.entity.join_shopping_car.JsonBean;
import com.obdera.accmobile.ebook.net.api.ApiPath;
import com.obdera.accmobile.ebook.net.request.BookListRequest;
import com.obdera.framework.util.DateUtil;
import com.obdera.accmobile.ebook.ui.DetailsActivity;
import com.obdera.accmobile.ebook.ui.ReadActivity;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.NetworkUtil;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * The type parameter S is passed through to the cart helper and the request callback and is not
 * otherwise constrained here.
 */
public class BookCityClassifyFragment<S> extends AppBaseFragment {
    private final int INIT_MODE = 0;// 初始Tag
    private final int REFRESH_MODE = 1; // 下拉刷新标记
    private final int LOAD_MORE_MODE = 2; // 上拉加载更多标记
    private String categoryId;// 分类ＩＤ
    private LRecyclerView recyclerView;
    private String courseEduId;// 课程ID
    private String eduSubjectId; // 专业课ID
    private LRecyclerViewAdapter wrapperAdapter;// 套了一层shell的适配器
    private List<BookInfo.PageItem> books;
    /**
     * Counts empty load-more replies so each one shows a different toast; nothing shown here
     * resets it, so after two empty replies the last message repeats.
     */
    private int noMoreBook = 0;// 没有更多数据标记尝试
    private int pageStart;// 开始位置
    /**
     * Despite the name this is the exclusive end index sent to the server, and it grows by 20 with
     * each load-more.
     */
    private int pageSize = 20;// 结束位置
    private ClassifyAdapter adapter;// 适配器
    private BookShelfDao bookDao;// 数据库管理对象
    /**
     * Static, so it is shared by every instance and must be set through setCallback before any
     * book is opened, because saveReadRecord calls it without a null check.
     */
    private static EBookDetailsFragment.RefreshListener callback;//设置事件回调
    /**
     * Overwritten by each newInstance call, so it always refers to the most recently created
     * fragment.
     */
    private static BookCityClassifyFragment instance;
    private AppUtil<S> cartHelper;// 购物车助手
    /**
     * The item last tapped for the cart; getMsg reads it when the cart reports success.
     */
    private BookInfo.PageItem item;


    public static void setCallback(EBookDetailsFragment.RefreshListener callback) {
        BookCityClassifyFragment.callback = callback;
    }

    /**
     * Every id is stored as a String, so an int of 5 becomes "5" and is later sent unchanged as a
     * request parameter.
     */
    public static BookCityClassifyFragment newInstance(int courseEduid, int eduSubjectID,
                                                       int categoryId) {
        instance = new BookCityClassifyFragment();
        Bundle bundle = new Bundle();
        bundle.putString("courseEduID", String.valueOf(courseEduid));
        bundle.putString("eduSubjectID", String.valueOf(eduSubjectID));
        bundle.putString("categoryID", String.valueOf(categoryId));
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was created through newInstance; without arguments the bundle is
        // null and these reads fail.
        Bundle bundle = getArguments();
        courseEduId = bundle.getString("courseEduID");
        eduSubjectId = bundle.getString("eduSubjectID");
        categoryId = bundle.getString("categoryID");
        bookDao = new BookShelfDao(getAppContext());
        // Registration here is paired with unregister in onDestroy, so events stay delivered
        // across view recreation but not after the fragment is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs after a cart addition reports success. Only a zero-price item is submitted again by its
     * product id, which the code takes from getDuration, so free books finish without going
     * through payment.
     */
    @Subscriber(tag = "joinSucssce")
    public void getMsg(int i) {
        if (item != null) {
            if (item.getPrice() == 0) {
                AppUtil.submitProductId(item.getDuration());
            }
        }
    }

    @Override
    protected void initData2(Bundle bundle) {
        // 加载布局文件
        initLayout(R.layout.book_city_classify_fragment);
        // Created before any click listener can fire, because the cart handlers dereference
        // cartHelper directly.
        cartHelper = new AppUtil<>(getActivity());
        // The recycler view must exist before loadData, since the request callback and listeners
        // use it.
        initRecyclerView();
        loadData();
    }


    /**
     * The first request always uses the initial window, pageStart 0 and end 20.
     */
    private void loadData() {
        // 加载数据
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            // 显示进度动画
            loadingView.showView();
            requestBooks(pageStart, pageSize, INIT_MODE);
        } else {
            // 显示提示无网络的View
            errorView.showView();
            errorView.setErrText(R.string.not_net);
            errorView.setRetryVisible(false);
        }
    }

    private void requestBooks(int pageStartIndex, int pageEndIndex, final int mode) {
        BookListRequest request = new BookListRequest<>(ApiPath.GETSUBJECTBOOKS,
                new DataCallback<S>() {
                    @Override
                    public void buildDataCallBack(DataResult result) {

                        // The server reply is expected as a list whose first element is a BookInfo
                        // envelope; an empty or null list is handled as no data.
                        ArrayList list = (ArrayList) result.getData();
                        if (null != list && list.size() > 0) {

                            BookInfo bookInfo = (BookInfo) list
                                    .get(0);
                            if (null != bookInfo) {
                                // The envelope's book id field is used as a status code here, and
                                // only the value 1 counts as success.
                                int code = bookInfo.getBookId();
                                Log.d("--->", bookInfo.getTitle());
                                if (code == 1) {
                                    // 得到数据返回成功
                                    books = bookInfo.getPages();
                                    if (null != books) {
                                        if (books.size() > 0) {
                                            // Only the first successful load builds the adapter,
                                            // wraps it for the header and footer support of
                                            // LRecyclerView, and attaches the pull listeners, so
                                            // refresh and load-more are impossible before data
                                            // first arrives.
                                            if (mode == INIT_MODE) {
                                                adapter = new ClassifyAdapter(getActivity(),
                                                        books);
                                                wrapperAdapter = new LRecyclerViewAdapter(
                                                        adapter);
                                                recyclerView.setAdapter(wrapperAdapter);
                                                // The click listeners capture this first page list,
                                                // so positions are resolved against it.
                                                setAdapterListeners(adapter, books);
                                                // 设置下拉刷新跟加载更多的监听
                                                setListeners();
                                                loadingView.hideView();
                                            } else if (mode == REFRESH_MODE) {
                                                if (null != adapter) {
                                                    adapter.updateData(books, errorView,
                                                            REFRESH_MODE);
                                                    loadingView.hideView();
                                                    recyclerView
                                                            .refreshComplete(1);
                                                }

                                            } else {
                                                if (null != adapter) {
                                                    adapter.updateData(books, errorView,
                                                            LOAD_MORE_MODE);
                                                    loadingView.hideView();
                                                    recyclerView
                                                            .refreshComplete(1);
                                                }
                                            }

                                        }
                                    }
                                }
                            }
                        } else {
                            // With no data on the first load or a refresh, the list spinner is
                            // stopped and an error view replaces the content without a retry
                            // button.
                            if (mode == INIT_MODE || mode == REFRESH_MODE) {
                                recyclerView.refreshComplete(1);
                                loadingView.hideView();
                                errorView.showView();
                                errorView.setErrText(R.string.not_classifyData);
                                errorView.setRetryVisible(false);
                            } else {
                                recyclerView.refreshComplete(1);
                                if (noMoreBook == 0) {
                                    Toast.makeText(getActivity(), R.string.no_more_book,
                                            Toast.LENGTH_SHORT).show();
                                    noMoreBook++;
                                } else if (noMoreBook == 1) {
                                    Toast.makeText(getActivity(), R.string.no_more_real_books,
                                            Toast.LENGTH_SHORT).show();
                                    noMoreBook++;
                                } else {
                                    Toast.makeText(getActivity(),
                                            R.string.no_more_three_book, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                });
        request.getParams().put("courseEduID", courseEduId);
        request.getParams().put("categoryID", categoryId);
        request.getParams().put("eduSubjectID", eduSubjectId);
        // Both indices are sent as strings, for example "20" and "40" for the second page.
        request.getParams().put("startIndex", "" + pageStartIndex);
        request.getParams().put("endIndex", "" + pageEndIndex);
        request.execute();
    }

    /**
     * 设置下拉和加载更多监听器
     */
    private void setListeners() {
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {  // 下拉刷新
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    pageStart = 0;
                    pageSize = 20;
                    requestBooks(pageStart, pageSize, REFRESH_MODE);
                } else {
                    // 显示提示无网络的View
                    errorView.showView();
                    errorView.setErrText(R.string.not_net);
                    errorView.setRetryVisible(false);
                }
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {  // 上拉加载更多
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    // 下一页从上一页的结束位置开始
                    pageStart = pageSize;
                    pageSize = pageStart + 20;
                    requestBooks(pageStart, pageSize, LOAD_MORE_MODE);
                } else {
                    // Without a network the footer still has to be completed, or the list would
                    // stay stuck in loading.
                    recyclerView.refreshComplete(1);
                    Toast.makeText(getActivity(), R.string.not_net, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * 设置recycleView的条目点击事件
     */
    private void setAdapterListeners(ClassifyAdapter adapter,
                                     final List<BookInfo.PageItem> pages) {
        adapter.setOnClassifyClickListener(new ClassifyAdapter.OnClassifyClickListener() {

            @Override
            public void onItemClick(int pos) {
                // 跳转详情页
                Intent intent = new Intent(getActivity(), DetailsActivity.class);
                // The detail page receives the score as the isBook flag and the duration as the
                // product id, matching how other methods in this class read product ids.
                intent.putExtra("isBook", pages.get(pos).getScore());
                intent.putExtra("productID", pages.get(pos).getDuration());
                intent.putExtra("isbuy", pages.get(pos).getIsBuy());
                intent.putExtra("eduSubjectID", eduSubjectId);
                startActivity(intent);
            }

            // Reserve and buy use the same flow, so any change to one must be mirrored in the
            // other.
            @Override
            public void onReserveClick(int pos) {
                // 加入购物车
                if (AppPreferences.isLogin()) {
                    // Remembered before the cart call so the success event handled by getMsg can
                    // tell whether the item was free.
                    item = pages.get(pos);
                    JsonBean cartBean = new JsonBean(1,
                            pages.get(pos).getDuration());
                    // The map holds a single entry, keyed "id" plus the product id, for example
                    // "id42" with a quantity of 1.
                    HashMap<String, JsonBean> jsonCartMap = new HashMap<>();
                    jsonCartMap.put(
                            "id"
                                    + pages.get(pos).getDuration(),
                            cartBean);
                    // The trailing 1 is passed straight through to the helper; its meaning is
                    // defined in AppUtil.
                    cartHelper.addProductsToCart(jsonCartMap, getActivity(), courseEduId, 1);
                } else {
                    // 跳转登录页面
                    AppUtil.gotoLogin(getActivity());
                }
            }

            @Override
            public void onReadClick(int pos) {
                // 打开阅读器
                openReader(pos, pages);
            }

            @Override
            public void onBuyClick(int pos) {
                // 加入购物车
                if (AppPreferences.isLogin()) {
                    item = pages.get(pos);
                    JsonBean cartBean = new JsonBean(1,
                            pages.get(pos).getDuration());
                    HashMap<String, JsonBean> jsonCartMap = new HashMap<>();
                    jsonCartMap.put(
                            "id"
                                    + pages.get(pos).getDuration(),
                            cartBean);
                    cartHelper.addProductsToCart(jsonCartMap, getActivity(), courseEduId, 1);
                } else {
                    // 跳转登录页面
                    AppUtil.gotoLogin(getActivity());
                }
            }

            @Override
            public void onProbationReadClick(int pos) {
                // 打开阅读器
                openReader(pos, pages);
            }
        });
    }

    /**
     * The book is recorded before the reader starts so the shelf and local store already contain
     * it when the reader and shelf screens load.
     */
    private void openReader(int pos, List<BookInfo.PageItem> pages) {
        Intent readIntent = new Intent(getActivity(), ReadActivity.class);
        BookInfo.PageItem book = pages.get(pos);
        // 保存阅读记录
        saveReadRecord(book);
        // 判断如果是未购买的书则是未购买的状态，
        if (null != book) {
            readIntent.putExtra("bookId", book.getDuration() + "");
            readIntent.putExtra("bookPrice", book.getPrice());
        }
        // Purchase state is derived from the word count field, where only the value 1 means
        // bought.
        readIntent.putExtra("isBuy", book.getWordCount() == 1);
        // The reader always opens at page 0 from this screen.
        readIntent.putExtra("pageIndex", 0);
        // 传书名，用于日志统计使用
        readIntent.putExtra("bookName", book.getBookName());
        startActivity(readIntent);
    }

    /**
     * 点击条目打开阅读器之前需要将这些本打开的记录保存
     */
    private void saveReadRecord(BookInfo.PageItem book) {
        // Fields the list item does not carry are filled with empty strings or 0, so a stored
        // record may overwrite richer data already saved for the same id.
        Book myBook = new Book();
        myBook.setBookId("" + book.getDuration());
        myBook.setBookMajorId("" + courseEduId);
        myBook.setBookTopicId("" + eduSubjectId);
        myBook.setBookMajorName("");
        myBook.setBookName(book.getBookName());
        myBook.setBookUrl(book.getCoverUrl());
        myBook.setBookAuthor(book.getAuthor());
        myBook.setBookPublisher("");
        myBook.setBookPublishDate("");
        myBook.setBookIsbn("");
        myBook.setBookContent("");
        myBook.setBookPage("");
        myBook.setBookSubject(String.valueOf(book.getBookType()));
        myBook.setBookInitPrice("" + book.getOriginalPrice());
        myBook.setBookPrice("" + book.getPrice());
        myBook.setBookRecommend("");
        myBook.setBookCanUseCard(0);
        // The trial flag is stored in the out-of-stock column as 1 or 0.
        myBook.setBookOos((book.isTrial() ? 1 : 0));
        myBook.setBookCoverUrl("");
        myBook.setGoodRepPer(book.getBookVersion() + "");
        myBook.setBookIntroAuthor("");
        // 阅读器访问记录保存起来
        BookLocalStore localStore = new BookLocalStore(getAppContext());
        // Book ids are compared as strings built from the product id, so the same id format must
        // be used by every caller of the local store.
        if (localStore.hasBook("" + book.getDuration())) {
            localStore.updateBook(myBook);
        } else {
            localStore.insertBook(myBook);
        }
        // A book already on the shelf is shown again. Otherwise it is added with
        // the current uid and the current date.
        if (bookDao.isOnShelf("" + book.getDuration())) {
            bookDao.showOnShelf(myBook.getBookId());
        } else {
            // The shelf entry takes its purchase state and close time from the newly built Book;
            // the date is formatted at the moment of opening.
            bookDao.saveShelfBook(myBook.getIsBuy(), AppPreferences.getUid(), myBook.getBookId(), DateUtil
                    .format(new Date()), myBook.getCloseTime());
        }
        // 通知回调刷新界面
        callback.onRefresh();
    }


    private void initRecyclerView() {
        // 隐藏顶部titleBar
        titleBar.hideView();

        // 取recyclerView
        recyclerView = (LRecyclerView) findView(R.id.city_classify_recyclerView);

        // The value is passed directly to LRecyclerView to select its refresh progress style.
        recyclerView.setRefreshProgressStyle(22);
        // 设置RecyclerView为垂直方向的线性布局；
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        //设置Item的添加或删除的时候的动画
        recyclerView.setItemAnimator(new DefaultItemAnimator());

    }
}

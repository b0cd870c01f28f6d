/*
 * Shows a paged list of books for one course type, subject and category, fetched from the server,
 * and turns taps on its items into detail screens, cart additions and the reader. newInstance
 * stores the three ids as arguments, onCreate reads them and registers on the EventBus, and
 * initData2 prepares the list and asks for the first twenty items. requestBooks sends an index
 * window, and its callback builds or feeds the adapter according to the mode; load-more moves the
 * window forward by twenty. Opening a book records it locally and on the shelf before the reader
 * starts; filterBooks reloads the list with filter values.
 */
package com.obdera.accmobile.ebook.fragment;

import android.content.Context;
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
import com.obdera.accmobile.ebook.ui.DetailsActivity;
import com.obdera.accmobile.ebook.ui.ReadActivity;
import com.obdera.framework.util.DateUtil;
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
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 分类页面加载fragment
 */
public class BookClassifyFragment<S> extends AppBaseFragment {
    /**
     * 请求起始位置
     */
    private int offset = 0;
    /**
     * 请求结束位置
     */
    private int pageSize = 20;
    /**
     * 没有更多数据的提示次数
     */
    private int noMoreCount;

    /**
     * Set in onAttach to the host activity, so it is filled before onCreate runs; views, requests
     * and toasts all use it.
     */
    private Context context;
    /**
     * 课程类型ID
     */
    private String courseEduId;
    /**
     * 科目ID
     */
    private String eduSubjectId;
    /**
     * 分类ID
     */
    private String categoryId;
    private LRecyclerView recyclerView;
    /**
     * Built only when a mode 0 reply brings items and null until then; modes 1 and 2 update it,
     * and filterBooks needs it built.
     */
    private ClassifyAdapter adapter;
    /**
     * Holds the items of the latest page that requestBooks received, not the whole list shown;
     * filterBooks keeps its own local list and leaves this field as it is.
     */
    private List<BookInfo.PageItem> books;
    private static BookClassifyFragment instance;
    /**
     * Created in initData2 with the activity context; the buy and reserve handlers use it to add a
     * product to the cart.
     */
    private AppUtil<S> shelfHelper;
    /**
     * Static and shared by all instances: the store's shelf sets it through setCallback. It stays
     * null where the home's banners open this screen without the store.
     */
    private static EBookDetailsFragment.RefreshListener callback;
    /**
     * The item last chosen for buying or reserving; getMsg reads it when the cart-join event
     * arrives.
     */
    private BookInfo.PageItem selectedBook;
    /**
     * The LRecyclerViewAdapter wrapper around adapter that the list is actually given; filterBooks
     * notifies it after changing the inner adapter.
     */
    private LRecyclerViewAdapter wrapperAdapter;
    /**
     * Shelf entries keyed by the book id string; saveBookRecord consults it after the book itself
     * is stored.
     */
    private BookShelfDao bookCache;
    /**
     * Modes passed to requestBooks: modeRefresh builds a new adapter, modeLoadMore and modeAppend
     * update the existing one with 1 or 2 as the third updateData argument, and only modeAppend
     * treats an empty reply as the end of the data.
     */
    private final int modeRefresh = 0, modeLoadMore = 1, modeAppend = 2;

    /**
     * Replaces the single listener for every instance, since the field is static; the latest
     * caller wins.
     */
    public static void setCallback(EBookDetailsFragment.RefreshListener listener) {
        callback = listener;
    }

    /**
     * Each id is stored as its decimal string, for example 12 becomes "12", under the same keys
     * that onCreate reads and the requests send; the new fragment also replaces whatever the
     * static instance field held.
     */
    public static BookClassifyFragment newInstance(int courseEduId, int eduSubjectId,
                                                   int categoryId) {
        instance = new BookClassifyFragment<>();
        Bundle bundle = new Bundle();
        bundle.putString("courseEduID", String.valueOf(courseEduId));
        bundle.putString("eduSubjectID", String.valueOf(eduSubjectId));
        bundle.putString("categoryID", String.valueOf(categoryId));
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are read without a null check, so the fragment must be created through
        // newInstance.
        Bundle bundle = getArguments();
        courseEduId = bundle.getString("courseEduID");
        eduSubjectId = bundle.getString("eduSubjectID");
        categoryId = bundle.getString("categoryID");
        bookCache = new BookShelfDao(getAppContext());
        // 注册eventBus
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregisters what onCreate registered, so the bus stops delivering events to this
        // fragment once it is destroyed.
        super.onDestroy();
        // detach eventbus方式
        EventBus.getDefault().unregister(this);
    }

    // eventbus接受消息
    @Subscriber(tag = "joinSucssce")
    public void getMsg(int a) {
        // Nothing happens unless a buy or reserve tap has set selectedBook; only an item whose
        // ratio, the value the reader receives as the book price, is 0 has its duration submitted
        // as a product id, and the int payload is ignored.
        if (selectedBook != null) {
            if (selectedBook.getRatio() == 0) {
                AppUtil.submitProductId(selectedBook.getDuration());
            }
        }
    }

    // 初始化数据
    @Override
    protected void initData2(Bundle savedInstanceState) {
        // Order matters: the layout must be inflated before initRecyclerView looks up the list
        // view, and the list must exist before loadFirstPage, whose callback calls setAdapter on
        // it.
        initLayout(R.layout.book_city_classify_fragment);
        shelfHelper = new AppUtil<>(context);
        initRecyclerView();
        loadFirstPage();
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        this.context = getActivity();
    }

    /**
     * On the first call offset and pageSize are still 0 and 20; without a network the error view
     * is shown with its retry button hidden and no request is sent.
     */
    private void loadFirstPage() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            requestBooks(offset, pageSize, modeRefresh);
        } else {
            errorView.showView();
            errorView.setErrText(R.string.not_net);
            errorView.setRetryVisible(false);
        }
    }

    /**
     * start and end go out as startIndex and endIndex; the callback reads only the first BookInfo
     * of the reply, whose pages are the items of this window.
     */
    private void requestBooks(final int start, final int end, final int refreshType) {
        BookListRequest request = new BookListRequest<>(ApiPath.GETSUBJECTBOOKS, new DataCallback<S>() {
            @Override
            public void buildDataCallBack(DataResult result) {
                // The reply data is expected to be an ArrayList of BookInfo; any other type makes
                // this cast throw.
                ArrayList<BookInfo> bookList = (ArrayList<BookInfo>) result.getData();
                BookInfo first = bookList != null && bookList.size() > 0 ? bookList.get(0) : null;
                // noPages is true when the first entry is missing, has a bookId other than 1, or
                // carries a null or empty page list; a reply whose first bookId is 2, for example,
                // counts as having no pages.
                boolean noPages = first == null || first.getBookId() != 1 || first.getPages() == null || first.getPages().isEmpty();
                // A null or empty result counts as an error for modes 0 and 1, but as the end of
                // data when appending, as is an appended reply that brings no pages.
                if (bookList == null || bookList.size() <= 0 || (refreshType == modeAppend && noPages)) {
                    // Modes 0 and 1 replace the list area with the no-data error, without a retry
                    // button.
                    if (refreshType == modeRefresh || refreshType == modeLoadMore) {
                        loadingView.hideView();
                        errorView.showView();
                        errorView.setErrText(R.string.not_classifyData);
                        errorView.setRetryVisible(false);
                    } else {
                        // Ends the pending load-more first; offset and pageSize have already moved
                        // ahead, so a further load-more asks for the next window.
                        recyclerView.refreshComplete(1);
                        // The toast text changes with repeats: the first end-of-data reply shows
                        // no_more_book, the second no_more_real_books and every later one
                        // no_more_three_book, with noMoreCount stopping at 2.
                        if (noMoreCount == 0) {
                            Toast.makeText(context, R.string.no_more_book, Toast.LENGTH_SHORT).show();
                            noMoreCount += 1;
                        } else if (noMoreCount == 1) {
                            Toast.makeText(context, R.string.no_more_real_books, Toast
                                    .LENGTH_SHORT).show();
                            noMoreCount += 1;
                        } else {
                            Toast.makeText(context, R.string.no_more_three_book, Toast
                                    .LENGTH_SHORT)
                                    .show();
                        }
                    }
                } else {
                    // Only a first entry with bookId 1 and a non-empty page list changes the list;
                    // in modes 0 and 1 any other reply leaves the views unchanged.
                    BookInfo book = bookList.get(0);
                    if (book != null) {
                        int bookID = book.getBookId();
                        Log.d("--->", book.getTitle());
                        if (bookID == 1) {
                            books = book.getPages();
                            if (books != null && books.size() > 0) {
                                // Mode 0 makes a fresh adapter and wrapper and binds the click,
                                // refresh and load-more listeners, so load-more is available only
                                // after this branch has run once.
                                if (refreshType == 0) {
                                    adapter = new ClassifyAdapter(context, books);
                                    wrapperAdapter = new LRecyclerViewAdapter(adapter);
                                    recyclerView.setAdapter(wrapperAdapter);
                                    bindAdapterListeners(adapter, books);
                                    initListeners();
                                    loadingView.hideView();
                                } else if (refreshType == modeLoadMore) {
                                    // Skipped when no mode 0 reply has built an adapter yet.
                                    if (adapter != null) {
                                        adapter.updateData(books, errorView, 1);
                                        loadingView.hideView();
                                        recyclerView.refreshComplete(1);
                                    }
                                } else {
                                    if (adapter != null) {
                                        adapter.updateData(books, errorView, 2);
                                        loadingView.hideView();
                                        recyclerView.refreshComplete(1);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
        // The ids are sent as the strings newInstance stored, and the window bounds as decimal
        // strings, for example start 20 and end 40 give "20" and "40".
        request.getParams().put("courseEduID", courseEduId);
        request.getParams().put("categoryID", categoryId);
        request.getParams().put("eduSubjectID", eduSubjectId);
        request.getParams().put("startIndex", start + "");
        request.getParams().put("endIndex", end + "");
        request.execute();
    }

    private void initListeners() {
        // Pull-to-refresh only ends the refresh state; it sends no request and leaves offset and
        // pageSize where they are.
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                recyclerView.refreshComplete(1);
            }
        });

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (NetworkUtil.isNetworkAvailable(context)) {
                    // 下一页从上次的结束位置开始
                    offset = pageSize;
                    // With the starting 0 and 20, the first load-more asks for 20 to 40 and the
                    // second for 40 to 60; the window moves before the request, so it advances
                    // even when the reply brings nothing.
                    pageSize = offset + 20;
                    requestBooks(offset, pageSize, modeAppend);
                } else {
                    // Without a network offset and pageSize stay untouched, so the next load-more
                    // requests the range this attempt would have asked for.
                    recyclerView.refreshComplete(1);
                    Toast.makeText(context, R.string.not_net, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The handlers index books, the list passed in when the adapter was built in mode 0, by the
     * position the adapter reports.
     */
    private void bindAdapterListeners(ClassifyAdapter adapter, final List<BookInfo.PageItem> books) {
        adapter.setOnClassifyClickListener(new ClassifyAdapter.OnClassifyClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(context, DetailsActivity.class);
                // The item's score, duration and wordCount go out as the isBook, productID and
                // isbuy extras, alongside the subject id.
                intent.putExtra("isBook", books.get(position).getScore());
                intent.putExtra("productID", books.get(position).getDuration());
                intent.putExtra("isbuy", books.get(position).getWordCount());
                intent.putExtra("eduSubjectID", eduSubjectId);
                startActivity(intent);
            }

            @Override
            public void onBuyClick(int position) {
                // selectedBook is set before the login check, so it changes even when the user is
                // sent to log in; onReserveClick sets it only for a logged-in user.
                selectedBook = books.get(position);
                // Without a signed-in user the user is sent to login and nothing is added.
                if (AppPreferences.isLogin()) {
                    // The cart map holds one entry keyed by "id" plus the item's duration, for
                    // example duration 305 gives "id305", with a JsonBean built from 1 and that
                    // duration.
                    JsonBean jsonBean = new JsonBean(1, selectedBook.getDuration());
                    HashMap<String, JsonBean> map = new HashMap<>();
                    map.put("id" + selectedBook.getDuration(), jsonBean);
                    shelfHelper.addProductsToCart(map, context, courseEduId, 1);
                } else {
                    AppUtil.gotoLogin(context);
                }
            }

            @Override
            public void onReadClick(int position) {
                Toast.makeText(context, "点击了阅读按钮", Toast.LENGTH_SHORT).show();
                // Shares openReader with the trial-read tap; this one shows a toast first.
                openReader(position, books);
            }

            @Override
            public void onReserveClick(int position) {
                // Same cart addition as onBuyClick, sent through the same shelfHelper call.
                if (AppPreferences.isLogin()) {
                    selectedBook = books.get(position);
                    JsonBean jsonBean = new JsonBean(1, books.get(position).getDuration());
                    HashMap<String, JsonBean> map = new HashMap<>();
                    map.put("id" + books.get(position).getDuration(), jsonBean);
                    shelfHelper.addProductsToCart(map, context, courseEduId, 1);
                } else {
                    AppUtil.gotoLogin(context);
                }
            }

            @Override
            public void onProbationReadClick(int position) {
                openReader(position, books);
            }
        });
    }

    /**
     * The record is saved before the reader starts, so the local store and shelf already hold the
     * book when ReadActivity opens.
     */
    private void openReader(int position, List<BookInfo.PageItem> books) {
        Intent intent = new Intent(context, ReadActivity.class);
        BookInfo.PageItem pageItem = books.get(position);
        saveBookRecord(pageItem);

        if (pageItem != null) {
            intent.putExtra("bookId", "" + pageItem.getDuration());
        }

        // isBuy is true only when wordCount is exactly 1, so 0 or 2 both send false; the reader
        // always opens at page index 0, with ratio as the price and content as the name.
        intent.putExtra("isBuy", pageItem.getWordCount() == 1);
        intent.putExtra("pageIndex", 0);
        intent.putExtra("bookPrice", pageItem.getRatio());
        intent.putExtra("bookName", pageItem.getContent());
        startActivity(intent);
    }

    /**
     * Copies the item into a Book: duration becomes the id, content the name, title the author,
     * url the link, progress the initial price, ratio the price, seqNo the subject, offset
     * goodRepPer, and finished maps to 1 or 0 for bookOos; fields the item lacks get empty strings
     * or 0.
     */
    private void saveBookRecord(BookInfo.PageItem pageItem) {
        Book book = new Book();
        book.setBookId(pageItem.getDuration() + "");
        book.setBookMajorId(courseEduId + "");
        book.setBookTopicId(eduSubjectId + "");
        book.setBookMajorName("");
        book.setBookName(pageItem.getContent());
        book.setBookUrl(pageItem.getUrl());
        book.setBookAuthor(pageItem.getTitle());
        book.setBookIntroAuthor("");
        book.setBookPublisher("");
        book.setBookPublishDate("");
        book.setBookPage("");
        book.setBookContent("");
        book.setBookInitPrice(pageItem.getProgress() + "");
        book.setBookPrice(pageItem.getRatio() + "");
        book.setBookRecommend("");
        book.setBookCanUseCard(0);
        book.setBookSubject(String.valueOf(pageItem.getSeqNo()));
        book.setBookOos(pageItem.isFinished() ? 1 : 0);
        book.setBookIsbn("");
        book.setGoodRepPer(pageItem.getOffset() + "");
        book.setBookCoverUrl("");
        // A new store object is created on each call; the book is saved there first and on the
        // shelf afterwards.
        BookLocalStore bookService = new BookLocalStore(getAppContext());
        // 数据库保存
        if (bookService.hasBook(pageItem.getDuration() + "")) {
            // Checking first means a repeated open updates the stored book instead of inserting
            // another one with the same id, the duration as a string.
            bookService.updateBook(book);
        } else {
            bookService.insertBook(book);
        }
        // 书架保存
        if (bookCache.isOnShelf("" + pageItem.getDuration())) {
            // A book already on the shelf is only passed to showOnShelf; no new shelf entry is
            // written for it.
            bookCache.showOnShelf(book.getBookId());
        } else {
            // A new shelf entry records the current user id and the present time as formatted by
            // DateUtil.
            bookCache.saveShelfBook(book.getIsBuy(),
                    AppPreferences.getUid(),
                    book.getBookId(),
                    DateUtil.format(new Date()),
                    book.getCloseTime());
        }
        // 刷新状态
        if (callback != null) {
            // The listener is static, so whichever listener setCallback registered last receives
            // this refresh.
            callback.onRefresh();
        }
    }

    /**
     * Hides the base fragment's title bar and gives the list a vertical linear layout; it runs
     * after the layout is inflated and before any adapter is set.
     */
    private void initRecyclerView() {
        titleBar.hideView();
        recyclerView = (LRecyclerView) findView(R.id.city_classify_recyclerView);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Reloads the list from the screening endpoint with three filter values, always for the first
     * twenty items; categoryID is not sent, and offset and pageSize stay as they are, so a later
     * load-more continues the earlier paging without the filters. adapter and wrapperAdapter must
     * already exist, which needs a first page shown through mode 0.
     */
    public void filterBooks(String isEbook, String productType, String destine) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            showLoadingView();
            BookListRequest request = new BookListRequest<>(ApiPath.GETSCREENSUBJECTBOOKS, new DataCallback<S>() {
                @Override
                public void buildDataCallBack(DataResult result) {
                    ArrayList<BookInfo> bookList = (ArrayList<BookInfo>) result.getData();
                    // This local list shadows the field, so the books field keeps the last page
                    // from requestBooks.
                    List<BookInfo.PageItem> books;
                    if (bookList != null && bookList.size() > 0) {
                        BookInfo book = bookList.get(0);
                        books = book.getPages();
                        errorView.hideView();
                        // The filtered items go to the adapter with 1 as the third argument, as
                        // modeLoadMore does, and the wrapper is notified afterwards.
                        adapter.updateData(books, errorView, 1);
                        wrapperAdapter.notifyDataSetChanged();
                    } else {
                        errorView.showView();
                        errorView.setErrText(R.string.not_classifyData);
                        errorView.setRetryVisible(false);
                    }
                    // Runs for both outcomes, so the loading view is hidden after every reply.
                    hideLoadingView();
                }
            });
            request.getParams().put("courseEduID", courseEduId);
            request.getParams().put("eduSubjectID", eduSubjectId);
            request.getParams().put("startIndex", "0");
            request.getParams().put("endIndex", "20");
            request.getParams().put("isEbook", isEbook);
            request.getParams().put("productType", productType);
            request.getParams().put("destine", destine);
            request.execute();
        } else {
            errorView.showView();
            errorView.setErrText(R.string.not_net);
            errorView.setRetryVisible(false);
        }
    }
}

/*
 * Shows the user's e-book shelf as a three-column grid built from a local database, merged with
 * the purchased books the server reports, and drives each book's download. Setup in initData2
 * creates the DAOs, binds the views, optionally shows a recommendation panel, loads the shelf and
 * registers a download broadcast receiver. The shared books field holds the list the adapter
 * shows. Each load path reassigns it, and the download helpers change its entries in place and
 * then post message 15 to the handler to push the list back into the adapter. Taps go through
 * onBookClick, which picks reading, starting, pausing or resuming a download from the purchase
 * flag and download state. EventBus is registered in onCreate and unregistered, along with the
 * receiver, in onDestroy.
 */
package com.obdera.accmobile.ebook.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.AppBaseFragment;
import com.obdera.accmobile.ebook.adapter2.ShelfAdapter;
import com.obdera.accmobile.ebook.common.AppUtil;
import com.obdera.accmobile.ebook.common.BookPaths;
import com.obdera.accmobile.login.ui.view.LoadingDialog;
import com.obdera.accmobile.ebook.common.RecommendBooks;
import com.obdera.accmobile.ebook.db.BookLocalStore;
import com.obdera.accmobile.ebook.db.BookShelfDao;
import com.obdera.accmobile.ebook.download.BookDownloadRecorder;
import com.obdera.accmobile.ebook.download.DownloadManager;
import com.obdera.accmobile.ebook.download.DownloadQueue;
import com.obdera.accmobile.ebook.entity.Book;
import com.obdera.accmobile.ebook.entity.DownloadInfo;
import com.obdera.accmobile.ebook.entity.join_shopping_car.JsonBean;
import com.obdera.accmobile.ebook.entity.a.ShelfBook;
import com.obdera.accmobile.ebook.net.api.ApiPath;
import com.obdera.accmobile.ebook.net.request.BookRequestTask;
import com.obdera.accmobile.ebook.net.request.BookUrlRequestTask;
import com.obdera.accmobile.ebook.txtread.ReadTxtActivity;
import com.obdera.accmobile.ebook.ui.BookShelfIsbuyActivity;
import com.obdera.accmobile.ebook.ui.DetailsActivity;
import com.obdera.accmobile.ebook.ui.FreeBookDetailsActivity;
import com.obdera.accmobile.ebook.ui.ReadActivity;
import com.obdera.framework.util.DateUtil;
import com.obdera.accmobile.exam.newexam.ui.question.WifiTipDialog;
import com.obdera.accmobile.login.event.LoginEvent2;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Shelf fragment that also serves as a RefreshListener, so its onRefresh can be called to reload
 * the local list; the type parameter S is only passed through to the request tasks, callbacks and
 * helpers it builds.
 */
public class BookShelfFragment<S> extends AppBaseFragment implements
        EBookDetailsFragment.RefreshListener {
    private LRecyclerView recyclerView;
    private RelativeLayout errorLayout;
    ShelfAdapter adapter;
    /**
     * List currently shown by the adapter; click positions from the adapter are used as indexes
     * into this field, and the download helpers search it by book id.
     */
    private ArrayList<Book> books;
    private RecommendBooks recommendLoader;
    private TextView skipText;
    private TextView errorText;
    private TextView recommendCountText;
    private TextView recommendText;
    private RelativeLayout recommendLayout;
    private RelativeLayout isbuyLayout;
    private TextView isbuyCountText;
    private RecyclerView recommendRecycler;
    /**
     * When true, the next server reload in requestDownloadUrls updates the existing adapter
     * directly and then clears the flag.
     */
    private boolean needRefresh;
    /**
     * Taken from the "from" argument; 0 keeps the recommendation panel hidden, and any other value
     * lets setupRecommend decide.
     */
    private int from;
    /**
     * Preferences file "recommend"; its "first" key becomes true once the user skips the
     * recommendation panel.
     */
    private SharedPreferences prefs;
    /**
     * Used for the purchased-book count and for looking up each book's stored download info;
     * bookDao below handles the shelf rows.
     */
    private BookShelfDao purchasedBookDao;
    private AppUtil<S> buyManager;
    private BookShelfDao bookDao;
    private BookDownloadRecorder bookDownloader;
    private IntentFilter intentFilter;
    private DownloadReceiver downloadReceiver;
    /**
     * Holds the fragment most recently created by newInstance.
     */
    private static BookShelfFragment instance;
    private final int mode = 0;
    String TAG = "BookshelfActivity";
    Context context;
    private DownloadManager downloadManager;
    private LoadingDialog loadingDialog;
    /**
     * Created as a field, so it is bound to the thread that builds the fragment; the download
     * helpers and the receiver post message 15 here to redraw the list and close the loading
     * dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 提示网络不可用
                case 1:
                    AppUtil.showCustomToastRes(context, R.drawable.tips_warning,
                            R.string.please_online_fault);
                    break;
                // 刷新下载状态
                case 15:
                    refreshAdapter();
                    refreshDialogState();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public BookShelfFragment() {

    }

    /**
     * Puts the caller's value under "from" in the arguments bundle, which onCreate reads back;
     * e.g. newInstance(1) lets the recommendation panel show on a first visit.
     */
    public static BookShelfFragment newInstance(int which) {
        instance = new BookShelfFragment();
        Bundle args = new Bundle();
        args.putInt("from", which);
        instance.setArguments(args);
        return instance;
    }

    /**
     * Lazily fetches the download manager singleton; loadBookShelf also assigns the same field
     * directly, and the download helpers use the field without going through this getter.
     */
    public DownloadManager getDownloadManager() {
        if (downloadManager == null) {
            downloadManager = DownloadManager.getInstance(context);
        }
        return downloadManager;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Every later step uses this activity reference, including onCreate, which opens the
        // preferences through it, so it must be set before onCreate runs.
        context = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the mode set by newInstance; 0 is used when the key is absent from the bundle.
        from = getArguments().getInt("from", 0);
        prefs = context.getSharedPreferences("recommend",
                Context.MODE_PRIVATE);
        // Enables the @Subscriber methods below; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData2(Bundle bundle) {
        initLayout(R.layout.book_shelf_fragment_layout);
        purchasedBookDao = new BookShelfDao(context);
        buyManager = new AppUtil(context);
        bookDao = new BookShelfDao(context);
        bookDownloader = new BookDownloadRecorder(context);
        initViews4();
        setupRecommend();
        loadBookShelf();
        registerDownloadReceiver();
    }

    @Subscriber(tag = "joinSucssce")
    public void getMsg(int chargeCode) {
        if (selectedBook != null) {
            if (Double.parseDouble(selectedBook.getBookPrice()) == 0) {
                AppUtil.submitProductId(Integer.parseInt(selectedBook
                        .getBookId()));
            }
        }
    }

    @Subscriber(tag = "refreshShelf")
    public void refreshShelf(int aa) {
        refreshBookList();
    }

    /**
     * 监听登录成功广播
     */
    @Subscriber(tag = "login_success")
    public void onEventMainThread(LoginEvent2 loginEvent) {
        // After login the purchased list is fetched again from the server, which in turn rebuilds
        // the shelf.
        loadPurchasedBooks();
    }

    /**
     * 设置推荐部分
     */
    private void setupRecommend() {
        if (from == 0) {
            recommendLayout.setVisibility(View.GONE);
        } else {
            // 第一次进入
            boolean isFirst = prefs.getBoolean("first", false);
            if (isFirst) {
                recommendLayout.setVisibility(View.GONE);
            } else {
                recommendLayout.setVisibility(View.VISIBLE);
                loadingView.showView();
                if (recommendLoader == null) {
                    recommendLoader = new RecommendBooks<S>(context);
                }
                if (NetworkUtil.isNetworkAvailable(context)) {
                    recommendLoader.loadBooks(recommendLayout,
                            recommendRecycler, recommendCountText,
                            recommendText);
                    loadingView.hideView();
                } else {
                    loadingView.hideView();
                    errorView.showView();
                    errorView.setErrText(R.string.no_net);
                    errorView.setRetryVisible(true);
                    errorView.setRetryListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (NetworkUtil
                                    .isNetworkAvailable(context)) {
                                errorView.hideView();
                                loadingView.showView();
                                recommendLoader.loadBooks(recommendLayout,
                                        recommendRecycler,
                                        recommendCountText,
                                        recommendText);
                                loadingView.hideView();
                            } else {
                                AppUtil.showToast(context,
                                        "请连接网络!");
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * 加载书架
     */
    private void loadBookShelf() {
        loadingView.showView();
        // Setting the field here gives markBookDownloading, pauseDownload and resumeDownload the
        // manager they call through the field.
        downloadManager = DownloadManager.getInstance(context);
        if (NetworkUtil.isNetworkAvailable(getAppContext())) {
            if (AppPreferences.isLogin()) {
                loadPurchasedBooks();
            } else {
                // The raw cast relies on the DAO returning an ArrayList instance.
                books = (ArrayList) queryAllBooks();
                if (books != null && books.size() > 0) {
                    errorLayout.setVisibility(View.GONE);
                    if (adapter == null) {
                        adapter = new ShelfAdapter(context, books,
                                errorLayout);
                        RecyclerView.Adapter mAdapter = new LRecyclerViewAdapter(adapter);
                        recyclerView.setAdapter(mAdapter);
                    } else {
                        adapter.updateBooks(books, errorLayout);
                    }
                    bindAdapterListener(adapter, books);
                } else {
                    // For an empty or null result, an existing adapter gets the list and the error
                    // layout; without an adapter, the error layout is shown directly.
                    if (adapter != null) {
                        adapter.updateBooks(books, errorLayout);
                    } else {
                        errorLayout.setVisibility(View.VISIBLE);
                    }
                }
                refreshViews();
                loadingView.hideView();
            }
        } else {
            if (AppPreferences.isLogin()) {
                books = (ArrayList) queryLocalBooks();
            } else {
                books = (ArrayList) queryAllBooks();
            }
            if (books != null && books.size() > 0) {
                errorLayout.setVisibility(View.GONE);
                if (adapter == null) {
                    adapter = new ShelfAdapter(context, books, errorLayout);
                    RecyclerView.Adapter mAdapter = new LRecyclerViewAdapter(adapter);
                    recyclerView.setAdapter(mAdapter);
                } else {
                    adapter.updateBooks(books, errorLayout);
                }
                bindAdapterListener(adapter, books);
                // Only the offline path refreshes the purchased count here; the online logged-in
                // path does it later in requestDownloadUrls.
                updateIsbuyCount();
            } else {
                if (adapter != null) {
                    adapter.updateBooks(books, errorLayout);
                }
                errorLayout.setVisibility(View.VISIBLE);
            }
            refreshViews();
            loadingView.hideView();

        }
    }

    /**
     * Counts the purchased books stored for the current uid; a null result leaves the previous
     * count on screen.
     */
    private void updateIsbuyCount() {

        List<Book> purchasedBooks = purchasedBookDao
                .getPurchasedBooks(AppPreferences.getUid());
        if (purchasedBooks != null) {
            isbuyCountText.setText(String.valueOf(purchasedBooks.size()));
        }
    }

    /**
     * 加载已经购买的书籍
     */
    private void loadPurchasedBooks() {
        BookRequestTask<S> task = new BookRequestTask<S>(ApiPath.GETSHLEFUSERBUYBOOK,
                new DataCallback<S>() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void buildDataCallBack(DataResult dataResult) {
                        // 处理返回的数据
                        List<ShelfBook> shelfBooks = (List<ShelfBook>) dataResult
                                .getData();
                        if (shelfBooks != null && shelfBooks.size() > 0) {
                            // The loading view is hidden before the URL request finishes, so the
                            // grid may still show the old list until that second callback runs.
                            loadingView.hideView();
                            errorLayout.setVisibility(View.GONE);
                            ShelfBook shelfBook = shelfBooks.get(0);
                            if (shelfBook != null) {
                                shelfBook.getRecommendList();
                                // 将书籍保存
                                saveShelfBookRecords(shelfBook);
                            }
                            refreshViews();
                        } else {
                            books = (ArrayList) queryAllBooks();
                            if (books != null && books.size() > 0) {
                                errorLayout.setVisibility(View.GONE);
                                if (adapter == null) {
                                    adapter = new ShelfAdapter(context, books, errorLayout);
                                    RecyclerView.Adapter mAdapter = new LRecyclerViewAdapter(adapter);
                                    recyclerView.setAdapter(mAdapter);
                                } else {
                                    adapter.notifyBooksChanged();
                                }
                                bindAdapterListener(adapter, books);
                            } else {
                                errorLayout.setVisibility(View.VISIBLE);
                            }
                            refreshViews();
                            loadingView.hideView();
                        }
                    }
                });
        task.execute();
    }

    /**
     * 书架上的点击事件
     */
    private void bindAdapterListener(final ShelfAdapter adapter,
                                     ArrayList<Book> bookList) {
        adapter.setActionListener(new ShelfAdapter.ShelfActionListener() {

            @Override
            public void onBookClick(int position) {
                if (books != null && books.size() > 0) {
                    // Ignores positions past the end, e.g. with 3 books position 3 returns, since
                    // 3 > 2.
                    if(position>books.size()-1){
                        return;
                    }
                    Book book = books.get(position);
                    // Routing by purchase flag and download state happens in onBookClick.
                    BookShelfFragment.this.onBookClick(book);
                    if (book != null) {
                        if (book.getIsBuy() == 0) {
                            String eventName = book.getBookName()
                                    + "-未购买";

                        } else if (book.getIsBuy() == 1) {
                            String eventName = book.getBookName()
                                    + "-已购买";

                        } else if (book.getIsBuy() == 2) {
                            String eventName = book.getBookName()
                                    + "-免费图书";

                        }

                    }
                }
            }

            @Override
            public void onBookLongClick(int position) {
                List<Book> books = BookShelfFragment.this.books;
                if (books != null && books.size() > 0) {
                    if (position > books.size() - 1) {
                        return;
                    }
                    // Kept in a field so the dialog's buttons and the "joinSucssce" subscriber act
                    // on the last book long-pressed.
                    selectedBook = books.get(position);
                    if (selectedBook != null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                context);
                        View view = View.inflate(context,
                                R.layout.bookshelf_dialog_item, null);
                        TextView title = (TextView) view.findViewById(R.id.dialog_title);
                        TextView details = (TextView) view
                                .findViewById(R.id.dialog_details);
                        TextView buy = (TextView) view
                                .findViewById(R.id.dialog_buy);
                        TextView delete = (TextView) view
                                .findViewById(R.id.dialog_delete);
                        // The buy option is hidden for purchased (1) and free (2) books, so only
                        // other flags such as 0 offer it.
                        if (selectedBook.getIsBuy() == 1
                                || selectedBook.getIsBuy() == 2) {
                            buy.setVisibility(View.GONE);
                        }
                        title.setText(selectedBook.getBookName());
                        builder.setView(view);
                        final AlertDialog dialog = builder.show();

                        details.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Free books open the free-details screen keyed by ISBN as typeID;
                                // all others open the paid details screen, which needs a numeric
                                // book id for Integer.parseInt.
                                if (selectedBook.getIsBuy() == 2) {//免费图书
                                    Intent fintent = new Intent(
                                            getActivity(),
                                            FreeBookDetailsActivity.class);
                                    fintent.putExtra(
                                            "typeID",
                                            String.valueOf(selectedBook.getBookIsbn()));
                                    fintent.putExtra("productID",
                                            String.valueOf(selectedBook.getBookId()));
                                    startActivity(fintent);
                                } else {//付费图书
                                    Intent intent = new Intent(
                                            getActivity(),
                                            DetailsActivity.class);
                                    intent.putExtra("isBook", 1);
                                    intent.putExtra("productID",
                                            Integer.parseInt(selectedBook
                                                    .getBookId()));
                                    intent.putExtra("isbuy",
                                            selectedBook.getIsBuy());
                                    intent.putExtra("eduSubjectID",
                                            selectedBook.getBookTopicId());
                                    startActivity(intent);
                                }
                                dialog.dismiss();
                            }
                        });

                        // 购买执行的动作，直接加入购物车
                        buy.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // 检测是否登录成功
                                if (AppPreferences.isLogin()) {
                                    // 封装请求参数
                                    JsonBean paramsData = new JsonBean(
                                            1,
                                            Integer.parseInt(selectedBook.getBookId()));
                                    HashMap params = new HashMap<>();
                                    params.put("id" + Integer.parseInt(selectedBook.getBookId()), paramsData);
                                    buyManager.addProductsToCart(params,
                                            getActivity(),
                                            selectedBook.getBookMajorId(),
                                            1);
                                } else {
                                    AppUtil.gotoLogin(context);
                                }
                                dialog.dismiss();
                            }
                        });
                        // 删除执行的动作
                        delete.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Purchased books are not deleted: their shelf row's open state is
                                // set to "0", the download state is reset and the book info is
                                // saved again on a background thread. Any other book has both its
                                // book row and its shelf row deleted. In both cases the user's
                                // list is re-read and pushed to the adapter.
                                if (selectedBook.getIsBuy() == 1) {
                                    bookDao.updateShelfOpenState("0",
                                            selectedBook.getIsBuy(),
                                            AppPreferences.getUid(),
                                            selectedBook.getBookId(),
                                            selectedBook.getCloseTime());
                                    bookDao.resetDownloadState(selectedBook
                                            .getBookId());
                                    saveBook(selectedBook);
                                } else {
                                    bookDao.deleteBook(selectedBook
                                            .getBookId());
                                    bookDao.deleteShelfBook(selectedBook
                                            .getBookId());
                                }
                                BookShelfFragment.this.books = (ArrayList<Book>) queryLocalBooks();
                                adapter.updateBooks(BookShelfFragment.this.books, errorLayout);
                                dialog.dismiss();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 在后台线程保存图书信息
     */
    private void saveBook(final Book book) {
        new Thread() {
            public void run() {
                AppUtil.saveBookInfo(book);
            }

            ;
        }.start();
    }

    /**
     * 保存用户购买的图书
     */
    public void saveShelfBookRecords(ShelfBook shelfBook) {
        ArrayList<Book> shelfBooks = shelfBook.getUserOrderList();
        if (shelfBooks != null && shelfBooks.size() > 0) {
            StringBuilder ebookIDs = new StringBuilder();
            for (Book book : shelfBooks) {
                if (1 == book.getIsBuy()) {
                    ebookIDs.append(book.getBookId());
                    ebookIDs.append(",");
                }

                Log.i("BookShelfTag",
                        "book " + book.getBookId() + " url = " + book.getBookUrl());
            }
            downloadBooksByIds(ebookIDs.toString(), shelfBooks);
        }
    }

    /**
     * 通过ids获取書籍的url
     *
     * @param shopcartBooks :购买的图书
     * @param bookIds       :书籍ID
     */
    private void downloadBooksByIds(final String bookIds, final ArrayList<Book> shopcartBooks) {
        Log.e("BookshelfActivity", "bookids :" + bookIds);
        if (!StringUtil.isEmpty(bookIds)) {
            if (bookIds.endsWith(",")) {
                String ids = bookIds.substring(0, bookIds.length() - 1);
                requestDownloadUrls(ids, shopcartBooks);
            }
        }
    }

    /**
     * 重新獲取下載鏈接
     */
    private void requestDownloadUrls(String ids, final ArrayList<Book> shopcartBooks) {
        BookUrlRequestTask<S> bookTask = new BookUrlRequestTask<S>(ApiPath.GETSHLEFBUYBOOKDOWLOADURL,
                new DataCallback<S>() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void buildDataCallBack(DataResult dataResult) {
                        ArrayList<DownloadInfo> downloadBooks = (ArrayList<DownloadInfo>) dataResult.getData();
                        if (downloadBooks != null && downloadBooks.size() > 0) {
                            bookDownloader.saveDownloadRecords(AppPreferences.getUid(), downloadBooks);
                        }
                        saveBookRecords(shopcartBooks);
                        books = (ArrayList<Book>) queryLocalBooks();
                        books = (ArrayList<Book>) markTaocanBooks(books);
                        updateIsbuyCount();
                        if (books != null && books.size() > 0) {
                            errorLayout.setVisibility(View.GONE);
                            if (needRefresh) {
                                adapter.updateBooks(books, errorLayout);
                                needRefresh = false;
                            } else {
                                if (adapter == null) {
                                    adapter = new ShelfAdapter(context, books, errorLayout);
                                    RecyclerView.Adapter mAdapter = new LRecyclerViewAdapter(adapter);
                                    recyclerView.setAdapter(mAdapter);
                                    // The listener is bound only when the adapter is created here;
                                    // a reused adapter keeps its earlier listener, which reads the
                                    // books field anyway.
                                    bindAdapterListener(adapter, books);
                                } else {
                                    adapter.updateBooks(books, errorLayout);
                                }
                            }

                        } else {
                            loadingView.hideView();
                            errorLayout.setVisibility(View.VISIBLE);
                            errorText.setText(R.string.no_data);
                        }
                        loadingView.hideView();
                    }
                });
        bookTask.getParams().put("ebookIDs", ids);
        bookTask.execute();
    }

    /**
     * 获取本地存储的书籍
     */
    private List<Book> queryLocalBooks() {
        return bookDao.getShelfBooksForUser(AppPreferences
                .getUid());
    }

    /**
     * Changes the list in place and returns the same object, e.g. an entry in state 2 becomes 4
     * (paused) while state 1 stays 1; null lists, null entries and entries without download info
     * pass through untouched.
     */
    public List<Book> markTaocanBooks(List<Book> books) {
        if (books != null && books.size() > 0) {
            for (int i = 0; i < books.size(); i++) {
                // 下载中的图书改为暂停状态
                if (books.get(i) != null && books.get(i).getDownLoadBook() != null && books.get(i).getDownLoadBook().getState() == 2) {
                    books.get(i).getDownLoadBook()
                            .setState(DOWNLOAD_PAUSE);
                }
            }
        }
        return books;
    }

    /**
     * 查询所有的图书，用于没有登錄的狀態显示
     */
    private List<Book> queryAllBooks() {
        return bookDao.getShelfBooks();
    }

    private void refreshViews() {
    }

    /**
     * 將書籍保存到數據庫
     */
    private void saveBookRecords(ArrayList<Book> shopcarBooks) {
        bookDao.updateUserShelfFlag(AppPreferences.getUid(), "1");
        if (shopcarBooks != null && shopcarBooks.size() > 0) {
            for (int i = 0; i < shopcarBooks.size(); i++) {
                Book bk = shopcarBooks.get(i);
                // 每次都查询已购买过的图书，保证已购买图书更新
                bk.setDownLoadBook(purchasedBookDao.getDownloadInfo(
                        bk.getBookId(), AppPreferences.getUid()));
                // 保存到本地存储
                BookLocalStore localStore = new BookLocalStore(getAppContext());
                if (localStore.hasBook(bk.getBookId())) {
                    localStore.updateBook(bk);
                } else {
                    localStore.insertBook(bk);
                }
                // The same formatted "now" is used for the expiry check and as the time recorded
                // on the hidden row.
                String now = DateUtil.format(new Date());
                // A negative day count means the close time lies before now, e.g. a close time two
                // days ago gives a negative value and adds the hidden row.
                long timeDiffRet = AppUtil.daysBetween(now, bk.getCloseTime());
                if (timeDiffRet < 0) {
                    bookDao.insertHiddenShelfBook(bk.getIsBuy(),
                            AppPreferences.getUid(), bk.getBookId(),
                            now, bk.getCloseTime());
                }
                if (bookDao.isOnShelf(bk.getBookId())) {
                    bookDao.updateShelfBuyState(bk.getIsBuy(),
                            AppPreferences.getUid(), bk.getBookId(),
                            bk.getCloseTime());
                } else {
                    bookDao.saveShelfBook(
                            bk.getIsBuy(),
                            AppPreferences.getUid(),
                            bk.getBookId(),
                            DateUtil.format(new Date()),
                            bk.getCloseTime());
                }
            }
        }
    }

    /**
     * Both grids use three columns. Pull-to-refresh is off, so list updates come only from the
     * load paths, events and download broadcasts. This fragment is then passed to static setters
     * on several other screens and helpers.
     */
    private void initViews4() {
        titleBar.hideView();
        recyclerView = (LRecyclerView) findView(R.id.book_shelf_LRecycler);
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(mGridLayoutManager);
        recyclerView.setRefreshProgressStyle(2);
        errorLayout = (RelativeLayout) findView(R.id.shelf_book_error_relative);
        errorText = (TextView) findView(R.id.error_tv);
        isbuyLayout = (RelativeLayout) findView(R.id.shelf_book_isbuy_Relative);
        isbuyCountText = (TextView) findView(R.id.shelf_book_isbuy_count);
        skipText = (TextView) findView(R.id.shelf_recommend_skip_tv);
        recommendCountText = (TextView) findView(R.id.recommend_book_count);
        recommendText = (TextView) findView(R.id.shelf_recommend_tv);
        recommendLayout = (RelativeLayout) findView(R.id.shelf_recommend_layout);
        recommendRecycler = (RecyclerView) findView(R.id.shelf_recommend_recycler);
        GridLayoutManager manager2 = new GridLayoutManager(getActivity(), 3);
        recommendRecycler.setLayoutManager(manager2);

        recyclerView.setPullRefreshEnabled(false);
        bindListeners();
        recyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        recyclerView.setFooterViewColor(R.color.text_black3_color,
                R.color.text_black3_color, R.color.text_line_color);
        EBookDetailsFragment.setRefreshListener(this);
        BookClassifyFragment.setCallback(this);
        BookCityClassifyFragment.setCallback(this);
        RecommendBooks.setListener(this);
        FreeBookDetailsActivity.setRefreshListener(this);
    }

    /**
     * Skipping hides the panel and stores "first" as true with a synchronous commit, so
     * setupRecommend keeps the panel hidden from then on. The purchased area opens the
     * purchased-books screen for logged-in users and the login screen otherwise.
     */
    private void bindListeners() {
        skipText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                recommendLayout.setVisibility(View.GONE);
                prefs.edit().putBoolean("first", true).commit();
            }
        });
        recommendText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        isbuyLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (AppPreferences.isLogin()) {
                    Intent intent = new Intent(context, BookShelfIsbuyActivity.class);
                    startActivity(intent);
                } else {
                    AppUtil.gotoLogin(context);
                }

            }
        });
    }

    /**
     * Runs on message 15. It pushes the in-memory list, including any state changes made in place,
     * into an existing adapter through setBooks; it creates an adapter only when none exists and
     * the list is non-empty.
     */
    private void refreshAdapter() {
        if (books != null && books.size() > 0) {
            if (adapter == null) {
                adapter = new ShelfAdapter(context, books, errorLayout);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.setBooks(books);
            }
        }
    }

    private Book selectedBook;

    /**
     * Checks run in order: null book, free book, bundle entry, presale subject, out-of-stock flag,
     * and then the purchased-book download state; the first check that matches ends the method. A
     * book that is neither free nor purchased, e.g. flag 0, is opened directly with isBook false.
     */
    public void onBookClick(Book book) {
        if (book == null) {
            AppUtil.showCustomToastRes(context, R.drawable.tips_warning,
                    R.string.book_shelf_book_null);
            Logger.info(TAG, "图书信息获取失败 请重试");
            return;
        }
        // 免费图书操作
        if (book.getIsBuy() == FREE_MODE) {
            bookDao.showOnShelf(book.getBookId());
            String bookMajorName = book.getBookMajorName();
            // The reader's title is the last "/" segment of the major name, e.g. "a/b/c.txt" gives
            // "c.txt"; a name with no slash is used whole.
            String[] bookInfos = bookMajorName.split("/");
            Intent intent = new Intent(context,
                    ReadTxtActivity.class);
            intent.putExtra("bookName", bookInfos[bookInfos.length - 1]);
            intent.putExtra("productID", book.getBookId());
            intent.putExtra("productName", book.getBookName());
            intent.putExtra("bookUrl", bookMajorName);
            startActivity(intent);
            return;
        }
        // 将套餐的点击事件区分开
        if (!StringUtil.isEmpty(book.getListNum())
                && !"1".equals(book.getListNum())) {
            AppUtil.showCustomToastRes(context, R.drawable.tips_warning,
                    R.string.book_shelf_click_taocan);
            Logger.info(TAG, "套餐不能进行相关操作");
            return;
        }

        // 是否为预售书籍
        if ("1".equals(String.valueOf(book.getBookSubject()))) {
            AppUtil.showCustomToastRes(context, R.drawable.tips_smile, R.string.book_oos_tip);
            Logger.info(TAG, book.getBookSubject() + "您好，此书为预售书籍,尚未发布哦, 相关动态请及时关注官网");
            return;
        }

        if ("1".equals(String.valueOf(book.getBookOos()))) {
            AppUtil.showCustomToastRes(context, R.drawable.tips_smile, R.string.book_oos_tip);
            Logger.info(TAG, "您好，此书为预售书籍,尚未发布哦, 相关动态请及时关注官网");
            return;
        }

        boolean isBook = book.getIsBuy() == 1;
        if (book.getDownLoadBook() != null && isBook) {
            if (StringUtil.isEmpty(book.getDownLoadBook().getUrl())) {
                // 提示用户该书籍没有下载地址 重新进入程序
                Toast.makeText(context, "该图书下载地址获取失败, 请重新进入程序尝试下载",
                        Toast.LENGTH_LONG).show();
                Logger.info(TAG, "该图书下载地址获取失败, 请重新进入程序尝试下载");
            } else {
                // Download states are 1 for finished, 0 for none, 2 for downloading and 4 for
                // paused; any other state does nothing.
                switch (book.getDownLoadBook().getState()) {
                    // 下载完成后即可进入目录阅读界面
                    case 1:
                        Logger.info("BookshelfActivity", "图书已经下载完成 点击进入阅读界面");
                        openBook(book, book.getBookId(), book.getBookName(),
                                isBook, book.getBookPrice());
                        break;
                    // 没有下载则进入手动下载
                    case DOWNLOAD_NONE:
                        Logger.info("BookshelfActivity", "没有下载");
                        startDownload(book, DOWNLOAD_NONE);
                        break;
                    case 2:
                        Logger.info("BookshelfActivity", "下载中");
                        pauseDownload(book.getBookId());
                        AppUtil.showCustomToastRes(context,
                                R.drawable.tips_warning, R.string.bookshelf_pause);
                        break;
                    case DOWNLOAD_PAUSE:
                        Logger.info("BookshelfActivity", "继续下载");
                        startDownload(book, DOWNLOAD_PAUSE);
                        break;
                }
            }
        } else if (book.getDownLoadBook() == null && isBook) {
            // 提示用户该书籍没有下载地址 重新进入程序
            Toast.makeText(context, "该图书下载地址获取失败, 请重新进入程序",
                    Toast.LENGTH_LONG).show();
            Logger.info(TAG, "该图书下载地址失败, 请重新进入程序");
        } else {
            openBook(book, book.getBookId(), book.getBookName(), isBook,
                    book.getBookPrice());
        }
    }

    /**
     * DOWNLOAD_PAUSE and DOWNLOAD_NONE are download states, while FREE_MODE is a value of the
     * purchase flag, so a 2 in one field is unrelated to a 2 in the other.
     */
    private static final int DOWNLOAD_PAUSE = 4;
    private static final int DOWNLOAD_NONE = 0;
    private static final int FREE_MODE = 2;

    /**
     * 开始下载（非WiFi环境下先弹窗确认）
     */
    private void startDownload(Book book, final int action) {
        // The id is captured as a final local so the dialog's confirm callback can use it after
        // this method returns.
        final String bookId = book.getBookId();
        if (!NetworkUtil.isWifi(getContext()) && book.getDownLoadBook().getDownloadPath() != null) {
            WifiTipDialog dialog = new WifiTipDialog();
            dialog.setTitle("温馨提示", 0);
            dialog.setMessage("当前为非WiFi环境下，是否继续下载？", 0);
            dialog.setPositiveButton("确定", 0);
            dialog.setNegativeButton("取消", 0);
            dialog.setListener(new WifiTipDialog.Listener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onConfirm() {
                    if (action == DOWNLOAD_NONE) {
                        Logger.info("BookshelfActivity", "没有下载");
                        markBookDownloading(bookId);
                    } else if (action == DOWNLOAD_PAUSE) {
                        Logger.info("BookshelfActivity", "继续下载");
                        resumeDownload(bookId);
                    }
                }

                @Override
                public void onDismiss() {

                }
            });
            dialog.show(getChildFragmentManager(), "checkNoWfifDownDialog");
        } else {
            if (action == DOWNLOAD_NONE) {
                Logger.info("BookshelfActivity", "没有下载");
                markBookDownloading(book.getBookId());
            } else if (action == DOWNLOAD_PAUSE) {
                Logger.info("BookshelfActivity", "继续下载");
                resumeDownload(book.getBookId());
            }
        }

    }

    /**
     * Called together with refreshAdapter on message 15; it does nothing when there is no dialog
     * or the dialog is not showing.
     */
    public void refreshDialogState() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * The receiver and filter are created once, but registration is tried on every call; an
     * IllegalArgumentException from the registration is caught and ignored. Broadcasts with the
     * ebook download action reach DownloadReceiver until onDestroy unregisters it.
     */
    private void registerDownloadReceiver() {
        if (downloadReceiver == null) {
            downloadReceiver = new DownloadReceiver();
            intentFilter = new IntentFilter();
            intentFilter.addAction("com.obdera.accmobile.ebook.download");
        }
        // 注册广播
        try {
            context.registerReceiver(downloadReceiver, intentFilter);
        } catch (IllegalArgumentException e) {

        }

    }

    /**
     * 刷新页面
     */
    @Override
    public void onRefresh() {
        refreshBookList();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshBookList();
        if (AppPreferences.isLogin()) {
            updateIsbuyCount();
            if (NetworkUtil.isNetworkAvailable(context)) {

            }
        } else {

            loadBookShelf();
        }
    }

    /**
     * 刷新列表
     */
    public void refreshBookList() {
        books = (ArrayList<Book>) queryLocalBooks();
        if (books != null && books.size() > 0) {
            if (adapter == null && errorLayout != null) {
                adapter = new ShelfAdapter(context, books, errorLayout);
                RecyclerView.Adapter mAdapter = new LRecyclerViewAdapter(adapter);
                recyclerView.setAdapter(mAdapter);
                bindAdapterListener(adapter, books);
            } else {
                adapter.updateBooks(books, errorLayout);
            }
        } else {
            if (adapter != null) {
                if (errorLayout != null) {
                    adapter.updateBooks(books, errorLayout);
                }
            }
        }
    }

    /**
     * Sets the state on every book with a matching id. Any exception, such as from an entry
     * without download info, is caught and printed, which ends the loop at that entry.
     */
    private void updateBookState(String bookId, int state) {
        try {
            if (!StringUtil.isEmpty(bookId) && books != null) {
                if (!books.isEmpty()) {
                    for (Book book : books) {
                        if (bookId.equals(book.getBookId())) {
                            book.getDownLoadBook().setState(state);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies downloaded and total sizes into every matching book's download info; exceptions are
     * caught as in updateBookState.
     */
    private void updateDownloadProgress(String bookId, int state,
                                        int downloadSize, int totalSize) {
        try {
            if (!StringUtil.isEmpty(bookId) && books != null) {
                if (!books.isEmpty()) {
                    for (Book book : books) {
                        if (bookId.equals(book.getBookId())) {
                            book.getDownLoadBook().setDownloadSize(downloadSize);
                            book.getDownLoadBook().setTotalSize(totalSize);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 标记图书下载
     */
    private void markBookDownloading(final String bookId) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            if (books != null) {
                if (!books.isEmpty()) {
                    for (Book book : books) {
                        if (bookId != null
                                && bookId.equals(book.getBookId())) {
                            book.getDownLoadBook().setState(2);
                            downloadManager.startNewDownload("", book.getDownLoadBook(), 0);
                        }
                    }
                    handler.sendEmptyMessage(15);
                }
            }
        } else {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppUtil.showCustomToastRes(context, R.drawable.tips_warning,
                            R.string.please_online_fault);
                }
            });
        }
    }

    /**
     * 暂停下载
     */
    private void pauseDownload(String bookId) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            if (books != null) {
                if (!books.isEmpty()) {
                    for (Book book : books) {
                        if (bookId != null
                                && bookId.equals(book.getBookId())) {
                            book.getDownLoadBook().setState(DOWNLOAD_PAUSE);//pause
                            downloadManager.pauseDownload("", book.getDownLoadBook());
                            handler.sendEmptyMessage(15);

                        }
                    }
                }
            }
        } else {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppUtil.showCustomToastRes(context, R.drawable.tips_warning,
                            R.string.please_online_fault);
                }
            });
        }
    }

    /**
     * Same pattern as markBookDownloading, but the manager resumes the existing download instead
     * of starting a new one.
     */
    private void resumeDownload(String bookId) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            if (books != null) {
                if (!books.isEmpty()) {
                    for (Book book : books) {
                        if (bookId != null
                                && bookId.equals(book.getBookId())) {
                            book.getDownLoadBook().setState(2);
                            downloadManager.resumeDownload("", book.getDownLoadBook(), 0);
                        }
                    }
                    handler.sendEmptyMessage(15);
                }
            }
        } else {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppUtil.showCustomToastRes(context, R.drawable.tips_warning,
                            R.string.please_online_fault);
                }
            });
        }
    }

    /**
     * 暂停所有下载
     */
    private void pauseAllDownloads() {
        // 下载中的bookId
        for (String id : downloadManager.getDownloadingIds()) {
            updateBookState(id, DOWNLOAD_PAUSE);
        }
        handler.sendEmptyMessage(15);
    }

    /**
     * Sets state 0 on the first book with the id and returns that book's download info, or null
     * when no id matches or the id is empty; the books field must not be null here.
     */
    private DownloadInfo resetBookState(String id) {
        DownloadInfo info = null;
        if (!StringUtil.isEmpty(id)) {
            if (!books.isEmpty()) {
                for (Book book : books) {
                    if (id.equals(book.getBookId())) {
                        book.getDownLoadBook().setState(DOWNLOAD_NONE);
                        info = book.getDownLoadBook();
                        break;
                    }
                }
            }
        }
        return info;
    }

    /**
     * 打开图书
     */
    public void openBook(Book book, String bookId, String bookName,
                         boolean isBook, String bookPrice) {
        if (!checkBookFilesExist(bookId, isBook)) {
            Logger.info(TAG, book.getBookSubject()
                    + "您好，此书为预售书籍,尚未发布哦, 相关动态请及时关注官网");
            Intent intent = new Intent(context, ReadActivity.class);
            intent.putExtra("bookId", bookId);
            intent.putExtra("bookPrice", Double.parseDouble(book.getBookPrice()));
            intent.putExtra("isBuy", isBook);
            intent.putExtra("bookName", bookName);
            startActivity(intent);
            bookDao.showOnShelf(bookId);
        }
    }

    /**
     * 检测图书文件是否存在
     *
     * @return true - 文件缺失, false - 不需要处理
     */
    private boolean checkBookFilesExist(String bookId, boolean isBook) {
        boolean needReset = false;
        if (isBook) {
            String filePath = AppUtil.getSdCardPath()
                    + File.separator + BookPaths.getBookBasePath()
                    + File.separator + bookId;
            File folder = new File(filePath);
            if (!folder.exists()) {
                needReset = true;
                onBookFilesMissing(bookId);
            } else {
                File[] files = folder.listFiles();
                if (files == null || files.length <= 0) {// 文件为空
                    needReset = true;
                    onBookFilesMissing(bookId);
                }
            }
        }
        return needReset;
    }

    /**
     * 图书文件丢失处理
     */
    private void onBookFilesMissing(String bookId) {
        AppUtil.showToast(context, "下载的文件被删除,请稍后重新下载!");
        bookDao.hideOnShelf(bookId);
        books = (ArrayList<Book>) queryLocalBooks();
        adapter.updateBooks(books, errorLayout);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.info(TAG, "onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.info(TAG, "onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info(TAG, "onDestroy");
        AppUtil.unregisterReceiverSafely(context, downloadReceiver);
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Inner class, so onReceive reads and changes the fragment's books, adapter and download
     * manager; a receiver registered without a handler runs on the main thread. Missing extras
     * give cmd -1, percent 0, size 0 and downloadSize 0.
     */
    public class DownloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int cmd = intent.getIntExtra("cmd", -1);
            String bookId = intent.getStringExtra("bookid");
            int percent = intent.getIntExtra("percent", 0);
            int size = intent.getIntExtra("size", 0);
            int downloadSize = intent.getIntExtra("downloadSize", 0);
            switch (cmd) {
                // 下载进度
                case 5:
                    Logger.log(getClass().getSimpleName(), "下载进度：：" + percent);
                    if (adapter != null) {
                        adapter.setProgress(bookId, percent);//在这里设置进度进行跟新
                        updateDownloadProgress(bookId,
                                2,
                                downloadSize, size);
                    }
                    break;
                case 6:// 解压中
                    Logger.log("BookshelfActivity",
                            "DownloadBroadcastCMDConstants::解压中");
                    break;
                // On an unzip failure the book returns to state 0, the manager deletes what was
                // downloaded using the info from resetBookState (null if the id is not in the
                // list), and the id leaves the downloading set.
                case 7:
                    Logger.log("BookshelfActivity", "DownloadBroadcastCMDConstants::文件解压失败");
                    updateBookState(bookId, DOWNLOAD_NONE);
                    downloadManager.deleteDownloadedBook(resetBookState(bookId));
                    downloadManager.removeDownloadingId(bookId);
                    handler.sendEmptyMessage(15);
                    break;
                // On completion the id leaves the downloading set, an erratum time is stored for
                // the book and its state becomes 1, which makes the next tap open the reader.
                case 8:
                    Logger.log("BookshelfActivity", "DownloadBroadcastCMDConstants::下载完成");
                    downloadManager.removeDownloadingId(bookId);
                    bookDao.setErratumTime(bookId, DateUtil.currentTimeString());
                    updateBookState(bookId, 1);
                    handler.sendEmptyMessage(15);
                    break;

                // 下载失败
                case -1:
                    Logger.log(TAG, "DownloadBroadcastCMDConstants::下载失败");
                    try {
                        // Pauses the queue's current book first. Then a failure with nothing
                        // received, e.g. downloadSize 0, resets the book to state 0, while any
                        // partial size such as 5120 marks it paused (4) so a later tap resumes it.
                        downloadManager.pauseDownload("", DownloadQueue.getCurrentBook());
                        // 大于0表示已经下载了部分数据
                        if (downloadSize == 0) {
                            updateBookState(bookId,
                                    DOWNLOAD_NONE);
                        } else {
                            updateBookState(bookId,
                                    DOWNLOAD_PAUSE);
                        }
                        downloadManager.removeDownloadingId(bookId);
                        handler.sendEmptyMessage(15);
                        AppUtil.showCustomToastRes(context, R.drawable.tips_error, R.string.service_error);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // The downloading ids are read by pauseAllDownloads before being cleared, so this
                // order is needed for every running book to be marked paused.
                case 0:
                    pauseAllDownloads();
                    downloadManager.clearDownloadingIds();
                    break;
            }
        }
    }
}

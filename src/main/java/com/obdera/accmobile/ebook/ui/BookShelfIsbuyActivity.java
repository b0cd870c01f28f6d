/*
 * Shows the current user's purchased books in a vertical list. It fetches them from the server
 * when the network is available and otherwise from the local shelf database. Both paths fill the
 * shared bookList and then call showBooks, which builds the BookshelfAdapter over that same list.
 * The loading and error views from the base activity report progress, failures and the empty case.
 * The adapter's join and remove callbacks write the shelf open state back through BookShelfDao and
 * swap the two row buttons.
 */
package com.obdera.accmobile.ebook.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.ebook.adapter.BookshelfAdapter;
import com.obdera.accmobile.ebook.db.BookShelfDao;
import com.obdera.accmobile.ebook.entity.Book;
import com.obdera.accmobile.ebook.entity.a.ShelfBook;
import com.obdera.accmobile.ebook.net.api.ApiPath;
import com.obdera.accmobile.ebook.net.request.BookRequestTask;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

public class BookShelfIsbuyActivity<S> extends BaseModelFragmentActivity {

    /**
     * Shared by both load paths and handed to the adapter, so the load paths clear and refill it
     * in place rather than replacing it.
     */
    private List<Book> bookList = new ArrayList<>();

    private RecyclerView recyclerView;
    private BookshelfAdapter adapter;
    private BookShelfDao bookDao;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_book_shelf_isbuy);
    }

    @Override
    protected void init() {
        // The DAO is built with the activity context here so that loadLocalBooks and the adapter
        // callbacks can reach it later.
        bookDao = new BookShelfDao(context);
        bookList = new ArrayList<>();
    }

    @Override
    protected void findViews() {
        initTitleAndList();

        // One source is picked per launch: the server when online, the local database when not; a
        // failed server call shows the error view rather than reading local data.
        if(NetworkUtil.isNetworkAvailable(this))
        {
            loadBooksFromServer();
        }
        else
        {
            loadLocalBooks();
        }

    }

    private void loadLocalBooks() {
        List<Book> list = bookDao.getPurchasedBooks(AppPreferences.getUid());
        // Local rows replace bookList only when there are more of them than it already holds;
        // since bookList starts empty, any non-empty result is shown, while a null or empty result
        // leads to the no-purchase message.
        if (list != null && list.size() > bookList.size()) {
            bookList.clear();
            bookList.addAll(list);
            showBooks();
        } else {

            loadingView.hideView();

            errorView.showView();
            errorView.setErrorTextRes(R.string.no_buy_book);
            errorView.setRetryVisible(false);
        }
    }

    private void loadBooksFromServer() {

        loadingView.showView();

        // S is whatever the request task yields; the callback below casts the first result item to
        // ShelfBook.
        new BookRequestTask<S>(ApiPath.GETSHLEFUSERBUYBOOK, new DataCallback<S>() {
            @Override
            public void buildDataCallBack(DataResult<S> result) {
                // On failure the generic no-data message is shown without a retry button.
                if (!result.isSuccess()) {

                    loadingView.hideView();

                    errorView.showView();
                    errorView.setErrorTextRes(R.string.no_data);
                    errorView.setRetryVisible(false);

                } else {

                    List<S> list = result.getResult();
                    if (list != null && list.size() > 0) {

                        // Only the first element is read, and its user order list holds the
                        // purchased books; for example, one ShelfBook with three orders gives
                        // three rows.
                        ShelfBook shelfBook = (ShelfBook) list.get(0);
                        if (shelfBook != null) {
                            ArrayList<Book> orderList = shelfBook.getUserOrderList();
                            if (orderList != null && orderList.size() > 0) {
                                bookList.clear();
                                bookList.addAll(orderList);
                                if (bookList != null && bookList.size() > 0) {
                                    showBooks();
                                }
                            } else {
                                errorView.showView();
                                errorView.setErrorTextRes(R.string.no_buy_book);
                                errorView.setRetryVisible(false);
                            }
                        } else {
                            errorView.showView();
                            errorView.setErrorTextRes(R.string.no_buy_book);
                            errorView.setRetryVisible(false);
                        }

                        // Hides the spinner for both the filled and the empty-order outcomes of a
                        // non-empty result.
                        loadingView.hideView();
                    } else {

                        loadingView.hideView();

                        errorView.showView();
                        errorView.setErrorTextRes(R.string.no_buy_book);
                        errorView.setRetryVisible(false);
                    }
                }
            }
        }).execute();

    }

    private void showBooks() {
        setupAdapter();
    }

    private void setupAdapter() {

        // The adapter is built, attached and given its listener only on the first call; later
        // calls leave the existing adapter untouched.
        if (adapter == null) {
            adapter = new BookshelfAdapter(this, bookList);
            recyclerView.setAdapter(adapter);
            adapter.setActionListener(new BookshelfAdapter.BookshelfActionListener() {
                @Override
                public void onJoinClick(final TextView btnShowingDelete, final TextView btnHidingDelete, int position) {

                    Book book = bookList.get(position);
                    // Writes open state "1" for this book, passing its purchase flag, the user id,
                    // the book id and the close time to the DAO, then swaps which of the two
                    // buttons is visible.
                    bookDao.updateShelfOpenState("1", book.getIsBuy(), AppPreferences.getUid(), book.getBookId(), book.getCloseTime());

                    btnHidingDelete.setVisibility(View.VISIBLE);
                    btnShowingDelete.setVisibility(View.GONE);
                }

                @Override
                public void onRemoveClick(final TextView btnShowingDelete, TextView btnHidingDelete, int position) {

                    Book book = bookList.get(position);
                    // Same update with state "0", followed by the reverse button swap.
                    bookDao.updateShelfOpenState("0", book.getIsBuy(), AppPreferences.getUid(), book.getBookId(), book.getCloseTime());

                    btnHidingDelete.setVisibility(View.GONE);
                    btnShowingDelete.setVisibility(View.VISIBLE);
                }
            });
        }

    }

    private void initTitleAndList() {
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.getTitle_text().setText("已购买的");

        // The layout manager is set here, before any adapter is attached in setupAdapter, so the
        // RecyclerView can lay out its rows.
        recyclerView = (RecyclerView) findViewById(R.id.book_shelf_isbuy_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void updateUI() {

    }
}

/*
 * Shows one book category as a row: a title, a "more" link and a horizontal list of books, with a
 * loading view and an empty view layered in the same root layout. Each bind either shows books
 * already stored on the BookBundle or fetches them. Bundles of type "shopFree" use the
 * free-recommendation request, other bundles use the book-list request, and the local store is
 * used when offline. Fetched results are written back into the bundle, so binding the same bundle
 * again reuses them. Because holders are recycled, each request remembers which bundle it was sent
 * for, and its callback only touches the views if the holder still shows that bundle.
 */
package com.obdera.accmobile.ebook.adapter3;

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
import com.obdera.accmobile.ebook.adapter2.BookListAdapter;
import com.obdera.accmobile.ebook.db.BookLocalStore;
import com.obdera.accmobile.ebook.entity.BookBundle;
import com.obdera.accmobile.ebook.entity.BookInfo;
import com.obdera.accmobile.ebook.entity.b.VolumeGroup;
import com.obdera.accmobile.ebook.net.request.BookListRequest2;
import com.obdera.accmobile.ebook.net.request.ClassifyRequest;
import com.obdera.accmobile.ebook.net.api.ApiPath;
import com.obdera.accmobile.ebook.net.api.EbookApiType;
import com.obdera.accmobile.ebook.ui.BookCityClassifyActivity;
import com.obdera.accmobile.ebook.ui.DetailsActivity;
import com.obdera.accmobile.ebook.ui.FreeBookActivity;
import com.obdera.accmobile.ebook.ui.FreeBookDetailsActivity;
import com.obdera.accmobile.ebook.ui.OtherClassifyActivity;
import com.obdera.accmobile.home.utils.LoadingStateView;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class BookClassifyHolder<S> extends BaseBookHolder implements View.OnClickListener {

    private Context context;                              //上下文
    private FrameLayout rootLayout;                       //根布局，即外层布局
    private TextView moreView;                            //更多的Textview
    private TextView nameView;                            //分类名字
    private RecyclerView recyclerView;                    //书籍列表的recyclerview
    private BookListAdapter bookAdapter;                  //书籍列表的适配器
    private ClassifyRequest classifyRequest;              //免费推荐的书籍详情请求
    private BookListRequest2<S> bookListRequest;          //书籍列表的请求
    /**
     * Bundle currently bound. Only bind sets it, and only with a non-null value, so a null bind
     * keeps the previous bundle.
     */
    private BookBundle category;                          //分类
    /**
     * Bundle the last free-recommendation request was sent for. The callback compares it by
     * reference with the current bundle to drop replies for a bundle this holder no longer shows.
     */
    private BookBundle classifyCategory;                  //免费推荐请求所属的分类
    /**
     * Bundle the last book-list request was sent for, used by its callback in the same reference
     * check.
     */
    private BookBundle bookListCategory;                  //书籍列表请求所属的分类
    private LoadingStateView stateHelper;                 //状态帮助类


    public BookClassifyHolder(View view, Context context) {
        super(view);
        this.context = context;
        nameView = (TextView) view.findViewById(R.id.tv_disitem_name);  //分类名称
        moreView = (TextView) view.findViewById(R.id.tv_more);          //更多
        recyclerView = (RecyclerView) view.findViewById(R.id.news_recycler_view);  //重头戏，书籍列表
        rootLayout = (FrameLayout) view.findViewById(R.id.recyclerview_root_layout);

        stateHelper = new LoadingStateView(context);
        // The loading and empty views sit in the root layout beside the list, each at full width
        // and at the fixed hp_loading_heigh height.
        int heigh = context.getResources().getDimensionPixelSize(R.dimen.hp_loading_heigh);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heigh);
        rootLayout.addView(stateHelper.getLoadingView().get_view(), params);
        rootLayout.addView(stateHelper.getEmptyView().get_view(), params);
        LinearLayoutManager manager = new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(manager);
        bookAdapter = new BookListAdapter();
        // The listener receives a paged book and a free chapter. Each non-null one opens its own
        // details screen, so if both were set, both activities would start.
        bookAdapter.setOnItemClickListener(new BookListAdapter.BookItemClickListener() {
            @Override
            public void onItemClick(BookInfo.PageItem book, VolumeGroup.VolumeChapter bookFile, int position) {
                if (book != null) {
                    Intent intent = new Intent(context, DetailsActivity.class);
                    intent.putExtra("isBook", book.getScore());
                    intent.putExtra("productID", book.getDuration());
                    intent.putExtra("isbuy", book.getWordCount());
                    context.startActivity(intent);
                }
                if (bookFile != null) {
                    Intent intent = new Intent(context, FreeBookDetailsActivity.class);
                    intent.putExtra("typeID", String.valueOf(bookFile.getSortOrder()));
                    intent.putExtra("productID", String.valueOf(bookFile.getPages()));
                    context.startActivity(intent);
                }
            }
        });


        //初始化一下适配器
        recyclerView.setAdapter(bookAdapter);

        //如果当前网络可用，则显示loading
        if (NetworkUtil.isNetworkAvailable(context)) {
            // Loading is shown only if a network was available when the holder was built. An
            // offline holder starts with no placeholder, and bind decides what to show.
            stateHelper.showLoading();
        }
    }

    /**
     * Picks one of three paths: fetch free chapters for "shopFree" bundles that have none yet,
     * fetch or load books for other bundles that have none yet, or show what the bundle already
     * holds. A null bundle leaves the holder untouched.
     */
    @Override
    public void bind(int pos, BookBundle category) {

        if (category != null) {
            recyclerView.setVisibility(View.VISIBLE);
            // Hides any empty view left over from the bundle this recycled holder showed before.
            stateHelper.hideEmpty();
            this.category = category;
            nameView.setText(category.getResourceSize());
            moreView.setOnClickListener(this);//给更多设置一个监听事件
            // Example: a "shopFree" bundle with null sections triggers the free request. Once its
            // callback stores chapters with setSections, the next bind of the same bundle takes
            // the else branch and shows them without a request.
            if ("shopFree".equals(category.getResourceUrl())) {
                //如果是限时免费这种类型的分类，要去请求列表
                if (category.getSections() == null) {
                    // The list stays hidden until data arrives. Offline there is no local fallback
                    // for this type, so the list stays hidden.
                    recyclerView.setVisibility(View.GONE);
                    if (NetworkUtil.isNetworkAvailable(context)) {
                        loadClassifyDetails(category);
                    }
                } else {
                    bookAdapter.setType("shopFree");
                    bookAdapter.setFreeBooks(category.getSections()); //有免费推荐书籍详情
                    bookAdapter.notifyDataSetChanged();
                }
            } else if (category.getResourceFiles() == null) {
                recyclerView.setVisibility(View.GONE);
                if (NetworkUtil.isNetworkAvailable(context)) {//如果当前网络可用，则发送网络请求
                    loadBookList();   //去请求bookList
                } else {  //如果网络不可用,则加载本地已下载的书
                    loadLocalBooks();
                }

            } else {
                // Clears the type so that "shopFree", set for an earlier bundle in this recycled
                // holder, does not carry over.
                bookAdapter.setType("");
                bookAdapter.setBooks(category.getResourceFiles());
                bookAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 加载免费推荐书籍详情
     */
    private void loadClassifyDetails(BookBundle category) {
        // The request and its callback are created once per holder and reused. Each call only
        // overwrites the parameters and executes again.
        if (classifyRequest == null) {
            classifyRequest = new ClassifyRequest<>(ApiPath.GETCLASSIFYBOOKDETAILS,
                    new DataCallback<S>() {
                        @Override
                        public void buildDataCallBack(DataResult<S> result) {
                            // The reply is treated as a list whose first element is a VolumeGroup.
                            // Only that element's chapters are used, and any further elements are
                            // ignored.
                            ArrayList<S> list = (ArrayList<S>) result.getData();
                            stateHelper.hideLoading();
                            stateHelper.hideEmpty();
                            // With no data the loading view is hidden but no empty view is shown,
                            // so the row stays blank.
                            if (list != null && list.size() > 0) {
                                VolumeGroup volumeGroup = (VolumeGroup) list.get(0);
                                if (volumeGroup.getChapters() != null && volumeGroup.getChapters().size() > 0) {
                                    stateHelper.hideEmpty();
                                    // Drops stale replies. For example, a reply for bundle A that
                                    // arrives after the holder was rebound to bundle B fails this
                                    // check and changes nothing.
                                    if (BookClassifyHolder.this.category != null && BookClassifyHolder.this.category == classifyCategory) {
                                        recyclerView.setVisibility(View.VISIBLE);
                                        // Caching the chapters on the bundle lets a later bind
                                        // skip the request.
                                        BookClassifyHolder.this.category.setSections(volumeGroup.getChapters());
                                        bookAdapter.setFreeBooks(volumeGroup.getChapters()); //有免费推荐书籍详情
                                        bookAdapter.setType("shopFree");
                                        bookAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                    });
        }
        classifyRequest.getParams().put("categoryID", category.getResourceId());
        classifyRequest.getParams().put("typeID", "");
        // Recorded before execute so that the callback can compare it with the holder's current
        // bundle.
        classifyCategory = category;
        classifyRequest.execute();
    }

    /**
     * 加载本地书籍
     */
    private void loadLocalBooks() {
        // Does nothing without a bound bundle or without a non-empty resource id, which is the key
        // into the local catalog.
        if (category != null && !StringUtil.isEmpty(category.getResourceId())) {
            List<BookInfo.PageItem> bookInfos = BookLocalStore.loadCatalog(category.getResourceId());
            stateHelper.hideEmpty();
            if (bookInfos != null && bookInfos.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                stateHelper.hideEmpty();
                // Storing local books as the resource files means later binds of this bundle show
                // them and do not try the network again.
                category.setResourceFiles(bookInfos);
                bookAdapter.setType("");
                bookAdapter.setBooks(bookInfos);
                bookAdapter.notifyDataSetChanged();

            } else {
                recyclerView.setVisibility(View.GONE);
                // The empty view is shown bare, with no button and no icon.
                stateHelper.getEmptyView().setButtonVisible(false);
                stateHelper.getEmptyView().setIcon((Drawable) null);
                stateHelper.showEmpty();
            }
        }
    }


    /**
     * 加载bookList数据接口
     */
    private void loadBookList() {
        if (bookListRequest == null) {
            bookListRequest = new BookListRequest2<S>(EbookApiType.EBOOK_GET_BOOK_LIST,
                    new DataCallback<S>() {
                        @Override
                        public void buildDataCallBack(DataResult result) {

                            stateHelper.hideLoading();
                            stateHelper.hideEmpty();
                            // Unlike the free request, the reply is cast directly to a list of
                            // PageItem.
                            ArrayList<BookInfo.PageItem> list = (ArrayList<BookInfo.PageItem>) result.getData();
                            if (list != null && list.size() > 0) {
                                stateHelper.hideEmpty();
                                // Same reference check as the free request, so a reply for a
                                // bundle the holder has left is ignored.
                                if (category != null && category == bookListCategory) {
                                    recyclerView.setVisibility(View.VISIBLE);
                                    category.setResourceFiles(list);
                                    bookAdapter.setBooks(list);
                                    bookAdapter.setType("");
                                    bookAdapter.notifyDataSetChanged();
                                }
                            } else if (category == bookListCategory) {   //网络返回为空时，加载本地书籍
                                loadLocalBooks();
                            }
                        }
                    });
        }
        // Without a bound bundle the request object exists but is not sent.
        if (category != null) {
            bookListRequest.getParams().put("courseEduID", category.getResourceType());
            bookListRequest.getParams().put("eduSubjectID", "");
            bookListRequest.getParams().put("categoryID", category.getResourceId());
            bookListRequest.getParams().put("isHome", "0");  //1 代表来自首页，0代表 非首页
            // Asks for the range 0 to 10, so only the first page of the category is fetched for
            // this row.
            bookListRequest.getParams().put("startIndex", "0");
            bookListRequest.getParams().put("endIndex", "10");
            bookListCategory = category;
            bookListRequest.execute();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_more://点击了查看更多书
                if (category != null) {
                    Intent intent = null;
                    // getResourceType must hold an integer string here, or parseInt throws
                    // NumberFormatException. The same holds for getResourceId in the else branch.
                    int courseEduID = Integer.parseInt(category.getResourceType());

                    // Example: resource type "5" opens the multi-category screen with courseEduID
                    // 5. A type of "0" or below opens the free-book list for "shopFree" bundles
                    // and the single-category screen for other bundles, both keyed by the parsed
                    // category id.
                    if (courseEduID > 0) {//如果有courseEduID ， 点击进入有多个分类的那个activity

                        intent = new Intent(context, BookCityClassifyActivity.class);
                        intent.putExtra("courseEduID", Integer.parseInt(category.getResourceType()));
                        intent.putExtra("courseEduName", category.getResourceSize());

                    } else {  //如果没有courseEduID

                        if ("shopFree".equals(category.getResourceUrl())) {//进入限时免费书籍列表页
                            intent = new Intent(context, FreeBookActivity.class);
                        } else {  //如果没有courseEduID  则点击进入只有一个 分类下面的这个activity
                            intent = new Intent(context, OtherClassifyActivity.class);
                        }

                        intent.putExtra("categoryID", Integer.parseInt(category.getResourceId()));
                        intent.putExtra("titleName", category.getResourceSize());
                    }

                    context.startActivity(intent);
                }
                break;
        }
    }

}

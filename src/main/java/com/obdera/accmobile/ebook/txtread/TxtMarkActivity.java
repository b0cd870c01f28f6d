/*
 * Shows a text ebook's bookmarks, with a catalog tab that only reports that no catalog exists.
 * findViews reads the reader's mode and limited flag from EBookManager and the book path from the
 * launching intent. setListeners binds the views and the tab and back clicks, and initExtra then
 * opens the bookmark tab, which needs those views already bound. Bookmarks are read from a
 * database cursor into one list shared by the adapter and its listeners, so a delete removes the
 * row from the table and from that list together. Tapping a bookmark returns its begin offset to
 * the caller with result code 202 and closes the screen.
 */
package com.obdera.accmobile.ebook.txtread;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.ebook.manager.EBookManager;
import com.obdera.accmobile.ebook.txtread.adapter.BookmarkAdapter;
import com.obdera.accmobile.ebook.txtread.bean.BookMark;
import com.obdera.accmobile.ebook.txtread.db.BookmarkDbManager;
import com.obdera.accmobile.ebook.txtread.db.BookmarkDao;
import com.obdera.baseui.activity.BaseActivity;
import com.obdera.baseui.activity.view.BaseErrorView;
import com.obdera.baseui.activity.view.BaseLoadingView;
import com.obdera.baseui.activity.view.BaseTitleBar;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ToastUtil;

import java.util.ArrayList;

/**
 * 电子书阅读器 书签和目录,用来点击和展示
 */
public class TxtMarkActivity extends BaseActivity {

    private android.widget.RelativeLayout titleBar6;
    private android.widget.RelativeLayout myCatalogLayout, allBookMarkLayout;
    private android.widget.ListView bookMarkList;
    /**
     * Path of the book whose bookmarks are listed; it is taken from the "bookpath" extra and used
     * as the query key.
     */
    private java.lang.String bookPath;
    /**
     * Set from the "begin" extra, falling back to -1 when the caller sends none.
     */
    private int startPosition = 0;
    /**
     * Holds 0 while the catalog tab is chosen and 1 for the bookmark tab.
     */
    private int selectedTab;

    private android.widget.TextView catalogText, bookMarkText;
    private android.view.View myCatalogIndicator, allBookMarkIndicator;
    private android.widget.RelativeLayout emptyView;

    /**
     * 控制阅读器的状态
     */
    private int readMode;

    /**
     * When true, switchTab uses the alternate colour assignment, the same one used for read modes
     * 1 and 3.
     */
    boolean isLimited;

    private android.widget.ImageView backButton;

    @Override
    protected void findViews() {

        // Mode and limited flag are read once here, so switchTab keeps these values for the life
        // of the activity.
        readMode = EBookManager.getInstance().getReadMode();
        isLimited = EBookManager.getInstance().isLimited();

        Intent intent = getIntent();
        bookPath = intent.getStringExtra("bookpath");
        startPosition = intent.getIntExtra("begin", -1);

    }

    @Override
    protected void setListeners() {

        // Views are looked up here rather than in findViews; showBookMarks and showCatalog
        // dereference them, so they must be bound before initExtra runs.
        bookMarkList = (android.widget.ListView) findViewById(R.id.lv_book_marks);
        myCatalogLayout = (android.widget.RelativeLayout) findViewById(R.id.rl_my_catalog);
        allBookMarkLayout = (android.widget.RelativeLayout) findViewById(R.id.rl_all_bookMark);
        titleBar6 = (android.widget.RelativeLayout) findViewById(R.id.header_title_bar);

        catalogText = (android.widget.TextView) findViewById(R.id.tv_catalog);
        bookMarkText = (android.widget.TextView) findViewById(R.id.tv_bookMark);

        myCatalogIndicator = findViewById(R.id.v_my_catalog);
        allBookMarkIndicator = findViewById(R.id.v_all_bookMark);
        emptyView = (android.widget.RelativeLayout) findViewById(R.id.book_empty_view);

        catalogText.setText("目录");
        bookMarkText.setText("书签");
        backButton = (android.widget.ImageView) findViewById(R.id.catalog_back);

        //添加点击事件
        backButton.setOnClickListener(backClickListener);
        myCatalogLayout.setOnClickListener(tabClickListener);
        allBookMarkLayout.setOnClickListener(tabClickListener);

    }

    /**
     * Both tab layouts share this listener and are told apart by view id; the tab index is
     * recorded before the matching content is shown.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_my_catalog:
                    selectedTab = 0;
                    showCatalog();
                    break;

                case R.id.rl_all_bookMark:
                    selectedTab = 1;
                    showBookMarks();
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * 点击退出的view
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            closeWithAnimation();
        }
    };

    @Override
    protected void init() {
        // The layout is set here, so the findViewById calls in setListeners depend on init having
        // run before them.
        setContentView(R.layout.activity_txt_mark);
    }

    @Override
    protected void updateUI() {

    }

    @Override
    protected void initExtra() {

        // The bookmark tab is the default when the screen opens.
        selectedTab = 1;
        showBookMarks();
    }


    @Override
    protected void release() {

    }

    /**
     * 设置书签的显示
     */
    private void showBookMarks() {
        // The list is made visible first and is hidden again only when the query yields nothing,
        // so coming back from the catalog tab does not leave its empty view showing.
        switchTab(1);
        emptyView.setVisibility(View.GONE);
        bookMarkList.setVisibility(View.VISIBLE);
        final java.util.ArrayList<BookMark> list = queryBookMarks(bookPath);
        for (int i = 0; i < list.size(); i++) {
            Logger.log(tag, "===>"
                    + list.get(i).getBegin());
        }
        // queryBookMarks always returns a list, so only the size check decides; an empty result
        // shows the empty view in place of the list.
        if (list == null || list.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            bookMarkList.setVisibility(View.GONE);
        }
        // list is final and is captured by all three listeners below, so the positions they
        // receive index into the same list the adapter shows.
        final BookmarkAdapter adapter = new BookmarkAdapter(this, list);
        bookMarkList.setAdapter(adapter);

        bookMarkList.setOnItemLongClickListener(new android.widget.AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(android.widget.AdapterView<?> parent,
                                           android.view.View itemView, int position, long id) {
                // A long press flags the row in the adapter and reveals that row's delete view at
                // once, without a full refresh.
                adapter.markForDelete(position);
                android.view.View view = itemView
                        .findViewById(R.id.delete);
                view.setVisibility(android.view.View.VISIBLE);
                return true;
            }
        });
        adapter.setDeleteListener(new BookmarkAdapter.OnDeleteListener() {

            @Override
            public void onDelete(int pos) {
                // 删除书签
                BookmarkDbManager.getInstance().delete("markhelper",
                        "path=? and time =?",
                        new String[]{list.get(pos).getPath(), list.get(pos).getTime()});
                // The flag and the list entry are cleared only after the database delete above,
                // because that delete reads path and time from list.get(pos) for the "path=? and
                // time =?" arguments.
                adapter.removeDeleteFlag(pos);
                list.remove(pos);
                adapter.notifyDataSetChanged();
                // Uses INVISIBLE when rows remain; the list's own visibility is not changed here.
                if (list == null || list.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.INVISIBLE);
                }
            }
        });
        bookMarkList
                .setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(
                            android.widget.AdapterView<?> parent, android.view.View view,
                            int position, long id) {
                        // The chosen bookmark's begin offset goes back to the caller under the
                        // "begin" extra with result code 202.
                        final int begin = list.get(position).getBegin();
                        Intent intent = new Intent();
                        intent.putExtra("begin", begin);
                        setResult(202, intent);
                        finish();
                    }
                });
    }

    /**
     * 设置目录的显示
     */
    private void showCatalog() {
        switchTab(0);
        // No catalog is loaded, so this tab always shows the empty view and a toast.
        emptyView.setVisibility(View.VISIBLE);
        bookMarkList.setVisibility(View.GONE);
        ToastUtil.showToast(this, "您还没有目录");
    }

    private void switchTab(int tab) {
        // Unlimited reading outside modes 1 and 3 uses one colour pairing; otherwise the two
        // colour resources are swapped for the same tab. In both branches the catalog indicator is
        // visible only on tab 0, and any tab value other than 0 or 1 changes nothing.
        if (!isLimited && readMode != 1 && readMode != 3) {
            if (tab == 0) {
                catalogText.setTextColor(getResources().getColor(
                        R.color.color_catalog_check));
                bookMarkText.setTextColor(getResources().getColor(
                        R.color.color_catalog_checked));
                myCatalogIndicator.setVisibility(View.VISIBLE);
            } else if (tab == 1) {
                catalogText.setTextColor(getResources().getColor(
                        R.color.color_catalog_checked));
                bookMarkText.setTextColor(getResources().getColor(
                        R.color.color_catalog_check));
                myCatalogIndicator.setVisibility(View.INVISIBLE);
            }
        } else {
            if (tab == 0) {
                catalogText.setTextColor(getResources().getColor(
                        R.color.color_catalog_checked));
                bookMarkText.setTextColor(getResources().getColor(
                        R.color.color_catalog_check));
                myCatalogIndicator.setVisibility(View.VISIBLE);
            } else if (tab == 1) {
                catalogText.setTextColor(getResources().getColor(
                        R.color.color_catalog_check));
                bookMarkText.setTextColor(getResources().getColor(
                        R.color.color_catalog_checked));
                myCatalogIndicator.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * 从书签表中查询 当前电子书的书签
     */
    private ArrayList<BookMark> queryBookMarks(String bookPath) {
        ArrayList<BookMark> markArrayList = new ArrayList<BookMark>();
        BookmarkDao markHelper = new BookmarkDao();
        BookMark item = null;
        // The cursor comes from BookmarkDao.queryMarks, filtered by this book path.
        Cursor cursor = markHelper.queryMarks(bookPath);
        // 判断数据中数据的总条数
        int count = Integer.valueOf(cursor.getCount());
        // An empty result shows a toast and returns an empty list, never null.
        if (count == 0) {
            markArrayList.clear();
            ToastUtil.showToast(this, "您还没有书签");
        } else {
            while (cursor.moveToNext()) {
                // The "word" column is the marked text; bookPath is the book the mark belongs to.
                String path = cursor.getString(cursor.getColumnIndex("word"));
                String time = cursor.getString(cursor.getColumnIndex("time"));
                int begin = cursor.getInt(cursor.getColumnIndex("begin"));
                String progressValues = cursor.getString(cursor.getColumnIndex("progressValues"));
                String bookId = cursor.getString(cursor.getColumnIndex("bookId"));
                String bookName = cursor.getString(cursor.getColumnIndex("bookName"));
                String productName = cursor.getString(cursor.getColumnIndex("productName"));
                // Each row's first constructor argument comes from the word column, while the
                // bookPath argument fills a separate slot; the two literal arguments are passed
                // exactly as written.
                item = new BookMark(path, 0, begin, 10, time, bookPath, progressValues, bookId, bookName, productName);
                markArrayList.add(item);
            }
        }
        // The cursor is closed on both branches before returning, and the list keeps only the
        // values already read from it.
        cursor.close();
        return markArrayList;
    }

    private void closeWithAnimation() {
        // overridePendingTransition is called right after finish so the given animations replace
        // the default ones for this close.
        TxtMarkActivity.this.finish();
        overridePendingTransition(R.anim.activity_anim, R.anim.out_to_left);
    }

    @Override
    public void onBackPressed() {
        // System back uses the same animated close as the on-screen back button.
        closeWithAnimation();
    }

    @Override
    public BaseLoadingView createLoadingView() {
        // This screen supplies no loading, error or title bar view of its own.
        return null;
    }

    @Override
    public BaseErrorView createErrorView() {
        return null;
    }

    @Override
    public BaseTitleBar createTitleBar() {
        return null;
    }

}

/*
 * Shows a plain-text book from external storage and turns its pages with a curl animation. When
 * the file is missing or empty it is downloaded through TxtDownloader first; loadBook then opens
 * it in TxtPageRenderer at the saved start position. The renderer draws pages into two off-screen
 * bitmaps that PageCurlView animates between. Touches move the renderer back or forward and save
 * the new start in SharedPreferences, while the menu, popup and TimeReceiver change bookmarks,
 * theme, font size, battery and clock, and each change ends in redrawPage. findViews must create
 * the bitmaps, canvases, view and renderer before initViews, and initViews must run before
 * loadIntentData.
 */
package com.obdera.accmobile.ebook.txtread;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.app.provider.TaskProvider;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.ebook.adapter.ThemeAdapter;
import com.obdera.framework.crypto.HashUtil;
import com.obdera.accmobile.ebook.entity.ReadStyle;
import com.obdera.accmobile.ebook.txtread.db.BookmarkDao;
import com.obdera.accmobile.ebook.txtread.download.TxtDownloader;
import com.obdera.accmobile.ebook.txtread.view.ReadMenuView;
import com.obdera.accmobile.ebook.txtread.view.ReadPopupWindow;
import com.obdera.accmobile.ebook.setting.ReadSettings;
import com.obdera.accmobile.newexam.utils.ScreenUtils;
import com.obdera.accmobile.report.sdk.util.StringUtils;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.log.Logger;
import com.obdera.framework.codec.UrlHelper;
import com.obdera.framework.util.AppInfoUtil;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.FileUtil;
import com.obdera.framework.util.SdCardUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.startup.listener.OnDownloadFailListener;
import com.obdera.startup.listener.OnDownloadSuccessListener;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * TXT 阅读器
 */
public class ReadTxtActivity<S> extends BaseModelActivity implements View.OnClickListener {

    /**
     * Static canvases over frontBitmap and backBitmap: the renderer draws the page being left onto
     * frontCanvas and the page being turned to onto backCanvas.
     */
    public static Canvas frontCanvas;
    public static Canvas backCanvas;
    /**
     * Start of the displayed page as reported by pageRenderer.getBegin(). It is static, so it
     * outlives one activity instance in the same process, and it is saved per book under bookPath
     * + "begin".
     */
    private static int currentBegin = 0;
    /**
     * Text of the displayed page, refreshed after each turn and in refreshPage, and stored with a
     * bookmark by addBookmark.
     */
    private static String pageContent = "";
    private RelativeLayout menuLayout;
    private TextView popButton;
    /**
     * Created with the activity so onDestroy can always unregister it; it is registered in
     * registerTimeReceiver.
     */
    private TimeReceiver batteryReceiver = new TimeReceiver();
    /**
     * 24-hour clock text passed to the renderer on each time tick, for example 14:05.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    private ReadMenuView menuView;
    private ReadPopupWindow popupWindow;

    /**
     * Title handed to the renderer and stored with bookmarks; loadIntentData falls back to this
     * same default when the extra is missing.
     */
    private String productName = "书名";
    /**
     * Product id from the intent, used as the AppPreferences2 key for the last page key, in
     * bookmarks and in the read-count request.
     */
    private String productId;
    /**
     * File name of the book inside getBookDirectory().
     */
    private String bookName;
    private String bookUrl;
    private TxtDownloader downloader;
    private RelativeLayout readLayout;
    int screenHeight;
    int screenWidth;
    /**
     * Equal to screenHeight; the view and the renderer are both sized with it.
     */
    int viewHeight;
    /**
     * Full path of the book file, set in loadBook; prefs keys and bookmark lookups are all keyed
     * by it.
     */
    private String bookPath;

    /**
     * Editor for the "config" prefs, created in openBook and again in applyFontSize; the touch
     * handler commits the page start through it.
     */
    private SharedPreferences.Editor prefsEditor;

    private Bitmap frontBitmap;
    private Bitmap backBitmap;
    private PageCurlView pageView;
    private TxtPageRenderer pageRenderer;
    private SharedPreferences prefs;

    /**
     * Read from prefs under bookPath + "count" in openBook, defaulting to 1.
     */
    protected long pageCount = 1;
    /**
     * Fallback for the shared "size" preference when none is stored.
     */
    int defaultFontSize = 55;
    private Context appContext = null;
    /**
     * Toggled by popButton; while true, touches on the page hide the menu instead of turning
     * pages.
     */
    private Boolean menuShowing = false;
    /**
     * Overwritten by loadFontSize and refreshTextSize before it reaches the renderer.
     */
    private int fontSize = 30;

    /**
     * Also set by loadBook when the file already existed; onDestroy deletes the book file only
     * while this is false.
     */
    private boolean downloadDone = false; // 电子书是否下载完毕.
    /**
     * Gates redrawPage, so the redraw calls made during initViews, before any book is open, do
     * nothing.
     */
    private boolean contentReady = false;//文件是否准备就绪

    @Override
    protected void init() {
        setContentView(R.layout.read_txt_view);
    }

    @Override
    protected void findViews() {
        // Display density is stored in ReadStyle.scale before any reader view is built.
        ReadStyle.scale = getApplicationContext().getResources().getDisplayMetrics().density;
        // Registration lets upDate receive download progress; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        appContext = this;
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        screenWidth = metrics.widthPixels; // 获得屏幕宽
        screenHeight = metrics.heightPixels; // 获得屏幕高
        viewHeight = screenHeight;
        // Each full-screen ARGB_8888 bitmap takes 4 bytes per pixel, so 1080 x 1920 gives
        // 8,294,400 bytes per bitmap.
        frontBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
        backBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
        frontCanvas = new Canvas(frontBitmap);
        backCanvas = new Canvas(backBitmap);
        // 实例化阅读器绘制类
        pageView = new PageCurlView(this, screenWidth, viewHeight);
        // initViews below adds pageView to the layout and themes pageRenderer, and loadIntentData
        // may call loadBook, which needs readLayout and menuView from initViews, so this order
        // must hold.
        pageRenderer = new TxtPageRenderer(this, screenWidth, viewHeight);
        pageRenderer.setBgColor(getResources().getColor(R.color.bg_color));
        // 初始化页面控件
        initViews();
        // 加载传递的数据
        loadIntentData();
        //初始化事件监听
        setupTouchListener();
        // 注册广播接受者
        registerTimeReceiver();
    }

    /**
     * 注册广播接收器
     */
    private void registerTimeReceiver() {
        // Battery level and time-tick broadcasts update the renderer's status line.
        // ACTION_BATTERY_CHANGED is sticky, so the current level arrives as soon as the receiver
        // is registered.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        registerReceiver(batteryReceiver, intentFilter);
    }

    /**
     * 加载页面传递的数据
     */
    private void loadIntentData() {
        Intent intent = getIntent();
        // The file name used for both the local path and the download target.
        bookName = intent.getStringExtra("bookName");

        productName = intent.getStringExtra("productName");
        // A missing or empty product name is replaced by the default title.
        if (!StringUtil.isNotEmpty(productName)) {
            productName = "书名";
        }
        productId = intent.getStringExtra("productID");

        bookUrl = intent.getStringExtra("bookUrl");
        // downloadTxt reads this field, so the converted URL is the one TxtDownloader fetches.
        bookUrl = UrlHelper.convert(bookUrl);
        openTxtFile(bookUrl);
    }

    /**
     * 开启Txt 阅读器
     *
     * @param url
     */
    private void openTxtFile(String url) {
        try {
            // With no URL the error view is shown with retry hidden, and nothing is downloaded or
            // opened.
            if (!StringUtil.isNotEmpty(url)) {
                errorView.setRetryVisible(false);
                errorView.setErrText("TXT地址为空，加载失败！");
                showErrorView();
            } else {
                // getBookDirectory returns null when external storage is not mounted, which leads
                // to the storage toast below.
                String bookDirectory = this.getBookDirectory();
                if (!StringUtils.isEmpty(bookDirectory)) {
                    // The same directory + "/" + bookName path is built in loadBook and onDestroy,
                    // so all three must stay in step.
                    String filePath = bookDirectory + "/" + bookName;
                    File file = new File(filePath);
                    hideErrorView();
                    // 判断文件是否存在
                    if (file != null && file.exists()) {
                        // 如果文件大小为零,删除起文件，重新下载.
                        if ((file.length() <= 0)) {
                            // A zero-length file counts as an earlier failed download: it is
                            // removed and fetched again.
                            file.delete();
                            // 下载储存txt
                            downloadTxt();
                        } else {
                            // 加载书籍
                            loadBook();
                        }
                    } else {
                        // 下载储存txt
                        downloadTxt();
                    }
                } else {
                    ToastUtil.showToast(this, "内存空间不足！");
                }
            }
        } catch (Exception e) {
            // Any exception while checking or starting the load only prints and shows a toast.
            e.printStackTrace();
            ToastUtil.showToast(this, "文件加载失败了！");
        }
    }

    /**
     * 下载分类的txt 文件
     */
    private void downloadTxt() {
        // The loading view covers the screen and the reader stays hidden until the download
        // succeeds.
        loadingView.showView();
        readLayout.setVisibility(View.GONE);// 设置阅读器不显示
        // The downloader writes to the same directory and name that openTxtFile checked.
        downloader = new TxtDownloader(this, bookUrl, getBookDirectory(), bookName);
        // 下载失败
        downloader.setFailListener(new OnDownloadFailListener() {

            @Override
            public void onFail(String msg) {
                // downloadDone stays false here, so onDestroy removes whatever partial file was
                // written.
                downloadDone = false;
                errorView.setRetryVisible(false);
                errorView.setErrText("下载失败，请退出重试");
                showErrorView();
            }
        });
        // 全部下载成功
        downloader.setSuccessListener(new OnDownloadSuccessListener() {

            @Override
            public void onSuccess(String... objs) {
                // On success the loading view goes away and the book is opened from the downloaded
                // file.
                loadingView.hideView();
                downloadDone = true;
                loadBook();
            }
        });

        downloader.start();
    }

    /**
     * 加载书籍
     */
    public void loadBook() {
        // Reached either directly, when the file already exists, or from the download success
        // listener.
        readLayout.setVisibility(View.VISIBLE);
        downloadDone = true;
        // bookPath must be set before openBook, which builds its preference keys from it.
        bookPath = getBookDirectory() + "/" + bookName;

        // pageRenderer is null after onDestroy, so a late download success does not open the book.
        if (pageRenderer != null) {
            openBook();
        }
        showContentView();
        // contentReady must be true before redrawPage, or redrawPage returns without drawing.
        contentReady = true;
        redrawPage();
        new TaskProvider<>("dzsyd", null);
    }

    /**
     * Returns the external storage root + "/" + the configured "downloadpath" property, for
     * example /storage/emulated/0/books for a property value of books, or null when storage is not
     * mounted.
     */
    private String getBookDirectory() {
        String bookDirectory = null;
        if (SdCardUtil.isMounted()) {
            bookDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";// sd路径
            bookDirectory += ConfigManager.getInstance().getProperties().getProperty("downloadpath");
        }
        return bookDirectory;
    }

    /**
     * EventBus delivers bundles posted with this tag. The progress string goes through
     * Integer.valueOf, so it must be numeric text.
     */
    @Subscriber(tag = "txt_download_progress")
    public void upDate(Bundle bundle) {
        String progress = bundle.getString("progress");
        if (!StringUtils.isEmpty(progress)) {
            Logger.log("ReadTxtActivity", "TXT电子书下载进度" + Integer.valueOf(progress));
        }
    }

    /**
     * 读取页面所有的数据
     */
    private void initViews() {
        // The title bar is hidden so the page fills the screen.
        titleBar.hideView();
        readLayout = (RelativeLayout) findViewById(R.id.readlayout);
        menuLayout = (RelativeLayout) findViewById(R.id.rl_read_txt_grop);
        // pageView is added before the menu layout, so the menu is stacked above the page.
        readLayout.addView(pageView);


        menuView = new ReadMenuView(this);
        menuView.setReadMenuListener(menuListener);
        // The menu starts hidden to match menuShowing being false, and the buy entry is hidden.
        menuView.hideMenu();
        menuView.setBuyVisible(false);
        // 添加View在最上层.对于FrameLayout, 要改gravity.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.TOP;
        // The menu layout fills readLayout and sits at the top over the page view.
        readLayout.addView(menuView.getMenuLayout(), params);

        popupWindow = new ReadPopupWindow(appContext);
        popupWindow.setReadPopupListener(popupListener);

        // popButton toggles the menu through onClick.
        popButton = (TextView) findViewById(R.id.tv_show_pop);
        popButton.setOnClickListener(this);
        // 更新背景色
        updateTheme();
        // 刷新字体大小
        refreshTextSize();
    }

    /**
     * 打开电子书
     */
    private void openBook() {
        // Mode 0 is MODE_PRIVATE; the "config" file holds the font size and the per-book page
        // start and count.
        prefs = getSharedPreferences("config", 0);
        prefsEditor = prefs.edit();
        loadFontSize();
        pageCount = prefs.getLong(bookPath + "count",
                1);
        // The saved start for this book, or 0 for the beginning when the book was never opened.
        currentBegin = prefs.getInt(bookPath + "begin",
                0);
        menuView.resetMenu();
        // 设置背景色
        updateTheme();
        refreshTextSize();
        // The renderer opens the file at the saved start, applies the text size and draws the
        // first page onto frontCanvas.
        try {
            pageRenderer.setBookName(productName);
            pageRenderer.open(bookPath, currentBegin);
            pageRenderer.setTextSize(fontSize);
            pageRenderer.draw(frontCanvas);
        } catch (IOException e) {
            // An IOException only shows a toast; loadBook still marks the content ready
            // afterwards.
            Toast.makeText(this, "打开电子书失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 设置监听
     */
    private void setupTouchListener() {
        // The same bitmap goes on both sides until the first page turn supplies a distinct back
        // page.
        pageView.setBitmaps(frontBitmap, frontBitmap);
        pageView.setSize(screenWidth, screenHeight);
        pageView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean handled = false;
                // 隐藏字体弹出层
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                if (v == pageView) {
                    // When the menu is showing, the touch only hides the menu and the page does
                    // not turn.
                    if (!menuShowing) {
                        // Only ACTION_DOWN turns a page; the corner recorded by updateCorner picks
                        // the direction. Other actions skip straight to saving the position and
                        // redrawing.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            pageView.updateCorner(event.getX(), event.getY());
                            // Both canvases get the current page before the renderer moves, so
                            // frontCanvas keeps the page being left.
                            pageRenderer.draw(frontCanvas);
                            pageRenderer.draw(backCanvas);
                            // A touch in the left corner goes back one page; any other position
                            // goes forward.
                            if (pageView.isLeftCorner()) {
                                try {
                                    pageRenderer.prePage();
                                    currentBegin = pageRenderer.getBegin();
                                    pageContent = pageRenderer.getPageContent();
                                    //设置书签是否可用
                                    boolean hasMark = new BookmarkDao().hasMark(bookPath,
                                            currentBegin);
                                    menuView.setBookmarked(hasMark);
                                } catch (IOException e) {
                                    Log.e("ReadTxtActivity", "onTouch->prePage error", e);
                                }
                                // At the first page a toast is shown and false is returned, so the
                                // position is not saved or redrawn.
                                if (pageRenderer.isFirstPage()) {
                                    Toast.makeText(appContext, "已经是第一页", Toast.LENGTH_SHORT).show();
                                    return false;
                                } else {
                                    // Any running curl is stopped before backCanvas gets the page
                                    // turned to.
                                    pageView.stopScroll();
                                    pageRenderer.draw(backCanvas);
                                }
                            } else {
                                try {
                                    pageRenderer.nextPage();
                                    currentBegin = pageRenderer.getBegin();
                                    pageContent = pageRenderer.getPageContent();
                                    //设置书签是否可用
                                    boolean hasMark = new BookmarkDao().hasMark(bookPath,
                                            currentBegin);
                                    menuView.setBookmarked(hasMark);
                                } catch (IOException e) {
                                    Log.e("ReadTxtActivity", "onTouch->nextPage error", e);
                                }
                                // At the last page, as at the first, the method returns false
                                // before the position is saved.
                                if (pageRenderer.isLastPage()) {
                                    Toast.makeText(appContext, "已经是最后一页", Toast.LENGTH_SHORT).show();
                                    return false;
                                } else {
                                    pageView.stopScroll();
                                    pageRenderer.draw(backCanvas);
                                }
                            }

                            // Front holds the old page and back the new one, which is the pair
                            // PageCurlView animates between.
                            pageView.setBitmaps(frontBitmap, backBitmap);

                        }
                        // The start is committed synchronously on every event that reaches here,
                        // not only on ACTION_DOWN.
                        prefsEditor.putInt(bookPath + "begin", currentBegin)
                                .commit();
                        // The renderer's page key is stored under productId in AppPreferences2,
                        // keeping one last-read key per product.
                        String userkey = pageRenderer.getPageKey();
                        AppPreferences2.getInstance().setValueByKey(productId, userkey);
                        redrawPage();
                        // Returning true consumes the event, so the view's own onTouchEvent is not
                        // called for it. A false return lets the event through.
                        handled = true;
                    } else {
                        menuView.hideMenu();
                    }

                }

                return handled;
            }
        });
    }

    /**
     * 加载字体大小
     */
    private void loadFontSize() {
        // The "size" key is shared by every book, unlike the per-book position keys.
        fontSize = prefs.getInt("size", defaultFontSize);
    }

    /**
     * 应用字体大小
     */
    private void applyFontSize() {
        try {
            // Persists the size, then sets begin and end both to currentBegin so the renderer lays
            // out again from the current page's start with the new size.
            prefs = getSharedPreferences("config", 0);
            if (prefs != null) {
                prefsEditor = prefs.edit();
                prefsEditor.putInt("size", fontSize);
                prefsEditor.commit();
            }
            pageRenderer.setTextSize(fontSize);
            pageRenderer.setBegin(currentBegin);
            pageRenderer.setEnd(currentBegin);
            refreshPage();
        } catch (Exception e) {
            // Any failure while persisting or applying the size is only logged.
            Log.e("ReadTxtActivity", "setSize-> Exception error", e);
        }
    }

    /**
     * Runs on the activity's renderer, so it checks for the references that onDestroy clears.
     */
    class TimeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (pageView != null) {
                //如果是电池电量的变化
                if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                    // The level extra defaults to 0, and the renderer is given 100 minus the
                    // level, so level 80 passes 20.
                    int presentNum = intent.getIntExtra("level", 0);
                    pageRenderer.setBattery(100 - presentNum);
                    // A battery change redraws at once. A time tick only updates the text, which
                    // appears on the next redraw.
                    redrawPage();
                    Logger.log("ReadTxtActivity", "电量变化" + presentNum);
                }
                //如果是时间流逝
                else if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
                    if (pageRenderer != null) {
                        // Only the clock text changes here; no redraw is requested.
                        pageRenderer.setTime(timeFormat.format(new Date()));
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //设置书签是否可用
        boolean hasMark = new BookmarkDao().hasMark(bookPath, currentBegin);
        menuView.setBookmarked(hasMark);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing these makes the null guards in refreshPage, redrawPage, loadBook and
        // TimeReceiver skip work after destruction.
        pageRenderer = null;
        pageView = null;
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, hence the catch.
        try {
            if (batteryReceiver != null) {
                unregisterReceiver(batteryReceiver);
            }
        } catch (Exception e) {
            Logger.log("ReadTxtActivity", "Receiver not registered");
        }

        EventBus.getDefault().unregister(this);
        // A book whose download never finished is deleted, so the next open does not find a
        // partial file.
        if (!downloadDone) {
            deleteBookFile(getBookDirectory() + "/" + bookName);
        }
        finish();
    }

    private void deleteBookFile(String dir) {
        try {
            FileUtil.deleteFile(dir);
        } catch (Exception e) {
            Logger.log("ReadTxtActivity", e.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 201 is the request code used by onBookmarkListClick; result 202 carries the chosen
        // bookmark's "begin".
        if (201 == requestCode && 202 == resultCode) {
            currentBegin = data.getIntExtra("begin", 0);
            // The renderer jumps to the bookmark by setting begin and end to its start, then both
            // bitmaps are rebuilt.
            pageRenderer.setBegin(currentBegin);
            pageRenderer.setEnd(currentBegin);
            refreshPage();
            redrawPage();
        }
    }

    /**
     * 刷新字数的大小. 设置字体大小
     */
    private void refreshTextSize() {
        // The cast applies to density alone, so density is truncated before the multiply: 2.75
        // with a setting of 18 gives 2 * 18 = 36.
        float density = getApplicationContext().getResources().getDisplayMetrics().density;
        fontSize = (int) density * ReadSettings.getInstance().getFontSize();
        // The size is applied and persisted first. The text colour is set afterwards, so it
        // overrides whatever updateTheme chose.
        applyFontSize();
        updateTextColor();
        redrawPage();
    }

    /**
     * 主题设置
     */
    public void updateTheme() {
        // Night mode uses fixed resources. Day mode indexes the ThemeAdapter arrays by the saved
        // theme index, which must lie within their bounds.
        if (ReadSettings.getInstance().isNightMode()) {
            menuView.getTitleView().setBackgroundColor(getResources().getColor(R.color.color_ebook_title_night));
            pageRenderer.setTextColor(getResources().getColor(
                    R.color.bg_txt_normal_color));
            pageRenderer.setBgBitmap(BitmapFactory.decodeResource(getResources(),
                    R.drawable.theme_black));
        } else {
            menuView.getTitleView().setBackgroundColor(getResources().getColor(R.color.color_ebook_title_day));
            pageRenderer.setTextColor(getResources().getColor(ThemeAdapter.themeTextColorRes[ReadSettings.getInstance().getThemeIndex()]));
            pageRenderer.setBgBitmap(BitmapFactory.decodeResource(getResources(),
                    ThemeAdapter.themeBackgroundDrawables[ReadSettings.getInstance().getThemeIndex()]));
        }
    }

    private void updateTextColor() {
        // The hex string is parsed by Color.parseColor. Night mode keeps #bcbfbe, and day mode
        // takes the string for the current theme index.
        String textColor = "#bcbfbe";
        if (!ReadSettings.getInstance().isNightMode()) {
            textColor = ThemeAdapter.themeSubTextColors[ReadSettings.getInstance().getThemeIndex()];
        }
        pageRenderer.setTextColor(Color.parseColor(textColor));
    }

    /**
     * 刷新页面,更新下一页的位图
     */
    public void refreshPage() {
        //view 资源被释放后不再刷新
        if (pageView == null || pageRenderer == null || frontCanvas == null || backCanvas == null)
            return;

        // The current page goes onto frontCanvas, then its start and text are recorded, and
        // nextPage followed by prePage returns the renderer to that page before backCanvas is
        // drawn.
        pageView.stopScroll();
        pageRenderer.draw(frontCanvas);
        try {
            pageRenderer.currentPage();
            currentBegin = pageRenderer.getBegin();
            pageContent = pageRenderer.getPageContent();
            pageRenderer.nextPage(); // to next page
            pageRenderer.prePage(); // return previous page
        } catch (IOException e) {
            // An IOException while paging is logged, and both canvases are still drawn and handed
            // to the view.
            Log.e("ReadTxtActivity", "postInvalidateUI->IOException error", e);
        }
        pageRenderer.draw(backCanvas);
        pageView.setBitmaps(frontBitmap, backBitmap);
        // postInvalidate queues a redraw of the view on the UI thread.
        pageView.postInvalidate();
    }

    /**
     * 方便其他方法重置
     */
    public void redrawPage() {
        // Nothing is drawn until loadBook has marked the content ready and while the renderer
        // still exists.
        if (contentReady && pageRenderer != null) {
            // Setting begin and end to the same start makes the renderer lay out again from
            // currentBegin.
            pageRenderer.setBegin(currentBegin);
            pageRenderer.setEnd(currentBegin);
            refreshPage();
        }
    }

    /**
     * 添加书签
     */
    private void addBookmark() {
        // The page key and the current start and text are stored with the bookmark; an
        // SQLException is reported as a duplicate mark.
        String key = pageRenderer.getPageKey();
        try {
            new BookmarkDao().insertMark(bookPath, currentBegin, pageContent, key,
                    productId, bookName, productName);
            Toast.makeText(this, "书签添加成功", Toast.LENGTH_SHORT).show();
        } catch (SQLException e) {
            Toast.makeText(this, "该书签已存在", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(this, "添加书签失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 监听菜单的事件
     */
    private ReadMenuView.ReadMenuListener menuListener = new ReadMenuView.ReadMenuListener() {

        @Override
        public void onSettingClick(View v) {
            // The popup toggles. The offset is the screen height minus the height of the menu's
            // first child, e.g. 1920 - 300 = 1620 px upward, so the popup sits above the bottom
            // menu.
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                // 让PopupWindow显示在PopMenu的上方
                int offset = ScreenUtils.getScreenSize(appContext)[1] - menuView.getMenuLayout().getChildAt(0).getHeight();
                popupWindow.showAsDropDown(menuLayout, 0, -offset);
            }

        }

        @Override
        public void onBackClick(View v) {
            finish();
        }

        @Override
        public void onBookmarkClick(View v) {
            ToastUtil.showToast(appContext, "添加标签");
            // Adds a mark for the current start if none exists, or deletes the existing one, then
            // reads the state back for the icon.
            if (!new BookmarkDao().hasMark(bookPath, currentBegin)) {
                addBookmark();
            } else {
                new BookmarkDao().deleteMark(bookPath, currentBegin);
                ToastUtil.showToast(appContext, "去除书签");
            }
            boolean hasBook = new BookmarkDao().hasMark(bookPath, currentBegin);
            menuView.setBookmarked(hasBook);
        }

        @Override
        public void onBookmarkListClick(View v) {
            // The list opens with request code 201; the selected mark's start returns through
            // onActivityResult.
            Intent bookmarkIntent = new Intent(ReadTxtActivity.this, TxtMarkActivity.class);
            bookmarkIntent.putExtra("bookpath", bookPath);
            bookmarkIntent.putExtra("bookId", productId);
            bookmarkIntent.putExtra("begin", currentBegin);
            startActivityForResult(bookmarkIntent, 201);

        }

        @Override
        public void onContentClick(View v) {
            // The menu is hidden and the flag reset only when it is currently showing.
            if (menuShowing) {
                menuView.hideMenu();
                menuShowing = false;
            }
        }

        @Override
        public void onBuyClick(View v) {
            ToastUtil.showToast(appContext, "跳转购买类");
        }

        @Override
        public void onThemeClick(View v) {
            // The new theme is applied and the page is redrawn with it.
            updateTheme();
            redrawPage();
        }
    };

    /*
     * TXT 某页的监听事件
     */
    private ReadPopupWindow.ReadPopupListener popupListener = new ReadPopupWindow.ReadPopupListener() {

        @Override
        public void onSettingChanged(boolean textSizeEnableedit, boolean reset) {
            // Both flags may be set; a reset re-derives the font size, and the other flag
            // reapplies theme and text colour.
            if (reset) {
                refreshTextSize();
            }
            if (textSizeEnableedit) {
                updateTheme();
                updateTextColor();
                redrawPage();
            }
        }
    };

    /**
     * 点击事件触发
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_show_pop:
                // Hiding clears the not-fullscreen flag, resets the state and closes the font
                // popup; showing only displays the menu.
                if (menuShowing) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    menuShowing = false;
                    menuView.hideMenu();
                    // 隐藏字体弹出层
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                } else {
                    menuShowing = true;
                    menuView.showMenu();
                }
                break;
        }
    }

    @Override
    protected void release() {
        //遵守规范 当不需要使用此方法的时候  覆盖不写
    }

    @Override
    protected void setListeners() {
        //遵守规范 当不需要使用此方法的时候  覆盖不写
    }

    @Override
    protected void initExtra() {
        // Each time this hook runs, one read is reported to the server.
        reportReadCount();
    }

    /**
     * Posts to the mobileapi property plus the UPDATEREADNUM path through the shared Volley queue.
     * A reply is only parsed, with JSON errors printed, and a failed request shows nothing.
     */
    public void reportReadCount() {
        RequestQueue queue = BaseVolleyApplication.getInstance().getRequestQueue();
        String mobileApi = ConfigManager.getInstance().getProperties().getProperty("mobileapi");
        String UPDATEREADNUM = ConfigManager.getInstance().getProperties().getProperty("UPDATEREADNUM");
        String url = mobileApi + UPDATEREADNUM;
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    final JSONObject json = new JSONObject(response);
                    json.optString("code");
                    json.optString("msg");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        };


        // Volley calls getParams when it builds the request body, so the time and session values
        // are read at send time.
        StringRequest req = new StringRequest(Request.Method.POST, url, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                String time = DateUtil.format(new Date());
                String version = AppInfoUtil.getVersionName(BaseApplication.context);
                AppPreferences.getAccountName();
                AppPreferences.getUid();
                String uid = AppPreferences2.getInstance().getLtime();
                String sessionid = AppPreferences2.getInstance().getSessionId();
                String platformSource = "1";
                String personalKey3 = ConfigManager.getInstance().getProperties().getProperty("PERSONAL_KEY3");
                // The hash covers, in this exact order, version, platform "1", time, session id,
                // productId and the PERSONAL_KEY3 property, so any change to the order or to the
                // sent values changes pkey.
                String pkey = HashUtil.hash(version + platformSource + time + sessionid + productId + personalKey3);
                // The ltime field carries the value read from getLtime.
                params.put("ltime", uid);
                params.put("pkey", pkey);
                params.put("platformSource", "1");
                params.put("productID", String.valueOf(productId));
                params.put("time", time);
                params.put("version", version);
                return params;
            }
        };
        // The request is queued and sent asynchronously, and the method returns at once.
        queue.add(req);
    }
}

/*
 * Sets up the app's main screen: a bottom indicator bar drives four non-swipeable tab pages, and
 * setup starts the music, upload and loop services and runs one-off checks for the download path,
 * guide, ad, patch state and old offline data. Tab titles and icons come first from the local menu
 * cache in init, then from server menu items fetched after updateUI runs. Tapping the tab that is
 * already current spins its icon and posts "main_refresh" on the event bus; a "refresh_end" event,
 * or another tap, stops the spin. Music playback callbacks reach notifyHandler, which rebuilds the
 * music notification. The back key first goes back in the course tab's web view, otherwise it goes
 * through the press-again exit check. findViews reads targetTab, which init sets from the launch
 * intent.
 */
package com.obdera.accmobile.app.ui;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.UpLoadAllCatchDataService;
import com.obdera.accmobile.app.entity.NewsItem;
import com.obdera.accmobile.app.entity.VersionInfo;
import com.obdera.accmobile.app.misc.ServiceUtil;
import com.obdera.accmobile.app.misc.ShareUtils;
import com.obdera.accmobile.app.misc.ValueHolder;
import com.obdera.accmobile.app.misc.WebJumpHelper;
import com.obdera.accmobile.app.misc.ZhuGeTracker;
import com.obdera.accmobile.app.e.a.ApiRequestA;
import com.obdera.accmobile.app.http.api.ApiEndpoint;
import com.obdera.accmobile.app.service.LoopService;
import com.obdera.zikao.phone.app.sync.SyncService;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.course.dao.DownloadDbUtils;
import com.obdera.accmobile.course.dao.HomeBottomMenuDao;
import com.obdera.accmobile.course.util.ImageComposer;
import com.obdera.accmobile.coursefree.activity.CourseFreeMainActivity;
import com.obdera.accmobile.coursenew.cware.StudyFragment;
import com.obdera.accmobile.coursenew.helper.CourseHistorySync;
import com.obdera.accmobile.coursenew.request2.HistorySyncRequest;
import com.obdera.accmobile.hlsplayer.hash.RecordUploadTask;
import com.obdera.accmobile.home.activities.AdvertisementH5Activity;
import com.obdera.accmobile.home.entity.BottomControlItem;
import com.obdera.accmobile.home.fragment.HomeFirstFragment;
import com.obdera.accmobile.home.fragment.SelectCourseFragment;
import com.obdera.accmobile.home.net.request.DataRequest;
import com.obdera.accmobile.home.url.HomeRequestType;
import com.obdera.accmobile.home.utils.GlideUtil;
import com.obdera.accmobile.home.utils.ScreenUtils;
import com.obdera.accmobile.jpush.ImLoginHelper;
import com.obdera.accmobile.login.event.LoginEvent;
import com.obdera.accmobile.login.ui.ScanLoginConfirmActivity;
import com.obdera.accmobile.login.util.LoginState;
import com.obdera.accmobile.message.helper.UnreadMessageUtil;
import com.obdera.accmobile.message.state.MessageFlag;
import com.obdera.accmobile.message.view.IndicatorWrapperRelativeLayout;
import com.obdera.accmobile.musicplayer.notification.MusicNotificationHelper;
import com.obdera.accmobile.musicplayer.serivce.MusicService;
import com.obdera.accmobile.personal.info.MyFragment;
import com.obdera.baseui.activity.view.ErrorView;
import com.obdera.baseui.activity.view.LoadingView2;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.baseui.indicator.view.indicator.FixedIndicatorView;
import com.obdera.baseui.indicator.view.indicator.IndicatorViewHelper;
import com.obdera.baseui.indicator.view.indicator.transition.IndicatorTransitionListener;
import com.obdera.baseui.indicator.view.viewpager.SViewPager;
import com.obdera.classroom.cwarepackage.CwareConfig;
import com.obdera.classroom.cwarepackage.util.CwarePathUtil;
import com.obdera.classroom.cwarepackage.download.DownloadService;
import com.obdera.framework.log.Logger;
import com.obdera.framework.utils.ActivityStackUtil;
import com.obdera.framework.util.AppExitUtil;
import com.obdera.framework.util.ClickUtil;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.DeviceIdUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.SdCardUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.musicplayer.broadcast.MediaBroadcasts;
import com.obdera.musicplayer.callback.PlayerCallback;
import com.obdera.musicplayer.model.PlaybackInfo;
import com.obdera.musicplayer.reciver.DLNotificationReciver;
import com.obdera.player.bean.PlayItem;
import com.obdera.startup.util.ProgressDialogUtil;
import com.obdera.startup.prefs.SharedPrefsUtil;
import com.obdera.startup.loader.BottomImageLoader;
import com.obdera.startup.service.UpLoadLogService;
import com.telnofen.questionlibray.faqcontent.bean.ShareParams;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 程序主界面
 */
@SuppressWarnings("unchecked")
public class MainActivity<S> extends BaseModelFragmentActivity {
    /**
     * Ties the indicator bar to the pager; its current item is the page that
     * handleBottomIconRefresh compares against.
     */
    private IndicatorViewHelper indicatorController;
    /**
     * Kept as a field so onKeyDown can reach the course-selection fragment through
     * getFragmentForPage.
     */
    private MainPagerAdapter pagerAdapter;
    public FixedIndicatorView indicator;
    /**
     * The spin animation currently running on a tab icon; stopAnim cancels it and sets it to null.
     */
    public Animation tabAnim;

    /**
     * The icon and the image it should end with, saved when a spin starts, so stopAnim can put the
     * icon back when no animation object is held.
     */
    private ImageView lastAnimIcon;
    private Drawable lastAnimDrawable;
    /**
     * Kept so onDestroy can stop the same upload service that initAllCatchUpLoadService started.
     */
    private Intent uploadIntent;

    private DLNotificationReciver musicReceiver;
    /**
     * Latest playback info from onPlayInfoChanged; notifyHandler reads its source item to build
     * the notification.
     */
    private PlaybackInfo musicPlayer;

    public View emptyView;
    /** The screen's whole view, where the tabs' popups are anchored. */
    public View rootView;

    @Override
    protected void setContentView() {
        // The path check and the home guide run before joinAd, so the ad page, when it opens, is
        // launched after the guide.
        setContentView(R.layout.activity_main);
        checkDownloadPath();
        checkHomeGuide();
        joinAd();

        Intent intent = new Intent(this, MusicService.class);
        startService(intent);// 启动音频服务
        IntentFilter filter = MediaBroadcasts.createPlaybackFilter();
        // The receiver passes playback broadcasts to musicListener; onDestroy unregisters it.
        musicReceiver = new DLNotificationReciver(musicListener);
        this.registerReceiver(musicReceiver, filter);

        // Fetches the patch flag from the server; the reply only updates AppPreferences.
        getPatchState();

        checkOldVersionDownloadData();

        //增加一个轮询服务
        LoopService.start(this);
    }

    /**
     * 检查老版本的离线数据
     */
    private void checkOldVersionDownloadData() {
        // Runs only for a signed-in user, and only shows the dialog and starts the import when
        // old-version downloads exist for the stored uid.
        Logger.info("OldVersion", "检查离线数据");
        if (AppPreferences.isLogin()) {
            Logger.info("OldVersion", "获取到老版本登录信息");
            Logger.info("OldVersion", "PageExtra.getUid():" + AppPreferences.getUid());
            // Old offline downloads are looked up with the stored uid, and only once
            // a user has signed in.
            boolean hasOld = DownloadDbUtils.hasOldVersionDownloads(AppPreferences.getUid());
            if (hasOld) {
                ProgressDialogUtil.show(this, "正在同步离线下载视频数据...");
                // The dialog cannot be dismissed while the import runs; syncComplete makes it
                // cancelable again and dismisses it once the thread posts its event.
                ProgressDialogUtil.dialog.setCancelable(false);
                // The import runs on a background thread so the database work does not block the
                // main thread.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        ArrayList mCwares = DownloadDbUtils.importOldVersionCwares(
                                AppPreferences.getUid(), DeviceIdUtil.getAndroidId(mContext));
                        Logger.info("离线数据", "PageExtra.getUid():" + AppPreferences.getUid());
                        Logger.info("离线数据", "KeyUtil\n" +
                                "                                .getKeyAndroidId(mContext):" +
                                DeviceIdUtil.getAndroidId(mContext));
                        Logger.info("离线数据", mCwares.toString() + "数量" + mCwares.size());
                        // With no imported items the dialog becomes cancelable right away, before
                        // the completion event arrives.
                        if (mCwares == null || mCwares.size() == 0) {
                            ProgressDialogUtil.dialog.setCancelable(true);
                        }
                        // Posted whatever the import returned, so syncComplete always runs after
                        // the thread finishes, as long as this activity is registered on the bus.
                        EventBus.getDefault().post(1, "sync_complete");
                    }
                }.start();
            }
        }
    }

    /**
     * Receives the import thread's "sync_complete" event. It shows the toast, restores
     * cancelability and dismisses the progress dialog.
     */
    @Subscriber(tag = "sync_complete")
    public void syncComplete(int s) {
        ToastUtil.showToast(this, "离线下载视频数据同步完成");
        ProgressDialogUtil.dialog.setCancelable(true);
        ProgressDialogUtil.dismiss(this);
    }

    //    自动上传
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate. The started service's intent is kept in uploadIntent for the
        // stop in onDestroy.
        initAllCatchUpLoadService();
    }
    private void initAllCatchUpLoadService() {
        uploadIntent = new Intent(getApplicationContext(),
                UpLoadAllCatchDataService.class);
        startService(uploadIntent);
    }


    /**
     * 广告
     */
    public void joinAd() {
        // The ad page opens only when the ad flag is on and the details URL is not empty; the URL
        // goes to it as the "h5Url" extra.
        boolean joinad = AppPreferences2.getInstance().isJoinAd();
        String url = AppPreferences2.getInstance().getAdDetailsUrl();
        if (joinad && !StringUtil.isEmpty(url)) {
            Intent adIntent = new Intent(this, AdvertisementH5Activity.class);
            adIntent.putExtra("h5Url", url);
            startActivity(adIntent);
        }

    }

    /**
     * 检测下载路径
     */
    private void checkDownloadPath() {
        try {
            String path = CwarePathUtil.getDownloadPath();
            // A new path is built only when the stored path is empty or no longer exists on disk.
            if (!StringUtil.isNotEmpty(path) || !new File(path).exists()) {
                Properties properties = ConfigManager.getInstance().getProperties();
                String downloadPath = "";
                // With no mounted SD card downloadPath stays empty, so nothing is changed and no
                // dialog is shown.
                if (SdCardUtil.isMounted()) {
                    String downloadfile = properties.getProperty("downloadpath");
                    // Example: a storage root of "/storage/emulated/0" and a "downloadpath"
                    // property of "dl" give "/storage/emulated/0/dl".
                    downloadPath = Environment.getExternalStorageDirectory().getPath() + File.separator + downloadfile;
                }
                if (StringUtil.isNotEmpty(downloadPath)) {
                    // The new path is saved in CwareConfig before the dialog tells the user about
                    // the switch.
                    CwareConfig.getInstance().setDownloadPath(downloadPath);
                    AlertDialog dialog = null;
                    if (dialog == null) {
                        dialog = new AlertDialog.Builder(this).create();
                        dialog.setTitle("原默认下载路径出现问题,已经自动为您切换默认下载路径为" + downloadPath);
                        dialog.setButton("知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.cancel();
                            }
                        });
                    }
                    dialog.show();
                }
            }
        } catch (Exception e) {
            // Any failure while checking or switching is printed and swallowed, so activity setup
            // goes on.
            e.printStackTrace();
        }
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        if (null != intent) {
            // "target" picks the tab to open at start; 0, the default, means the home tab with no
            // extra action.
            targetTab = intent.getIntExtra("target", 0);
        }
        // Needed for every @Subscriber method here to receive events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // Fills tabTitles, tabDrawables and tabBitmaps from the local cache; getViewForTab reads
        // these when it builds each tab view.
        checkLocalBottomImgAndName();
    }

    @Override
    protected void findViews() {
        emptyView = findViewById(R.id.v_empty);
        // The window's decor view serves as the root view.
        rootView = getWindow().getDecorView();
        indicator = (FixedIndicatorView) findViewById(R.id.tabmain_indicator);
        int selectColor = ContextCompat.getColor(MainActivity.this, R.color.main_color);
        int unselectColor = ContextCompat.getColor(MainActivity.this, R.color.text_black3_color);
        IndicatorTransitionListener listener = new IndicatorTransitionListener() {

            // Each call also posts an empty Bundle on "updata_jpush_data_message" so unread counts
            // get refreshed, and returns the wrapper's label that getViewForTab attached.
            @Override
            public TextView getTextView(View tabItemView, int position) {
                // 显示未读个数
                IndicatorWrapperRelativeLayout wrapper = (IndicatorWrapperRelativeLayout) tabItemView;
                Bundle bundle = new Bundle();
                EventBus.getDefault().post(bundle, "updata_jpush_data_message");
                return wrapper.getTextView();

            }
        };
        // The listener colors the returned label with the first color when its tab is selected and
        // the second otherwise.
        listener.setColor(selectColor, unselectColor);
        indicator.setOnTransitionListener(listener);

        SViewPager viewpager = (SViewPager) findViewById(R.id.tabmain_viewPager);
        viewpager.setCanScroll(false); // 注意-----(false:禁止左右滑动切换页面)
        // With four tabs, a limit of 4 keeps every page alive once it has been created.
        viewpager.setOffscreenPageLimit(4);
        indicatorController = new IndicatorViewHelper(indicator, viewpager);
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        indicatorController.setAdapter(pagerAdapter);
        // Receives the tapped tab view and its index. The first switch runs per-tab side effects;
        // the code after it decides whether to switch, refresh or stop a spin.
        indicator.setOnItemRefreshLisenter(new FixedIndicatorView.OnItemRefreshListener() {

            @SuppressWarnings("unused")
            @Override
            public void onItemRefresh(View clickItemView, int position) {
                switch (position) {
                    case 0:
                        // checkHomeGuide does nothing after the guide has been shown once.
                        checkHomeGuide();
                        break;
                    case 2:
                        if (AppPreferences.isLogin()) {
                            //同步历史播放记录
                            CourseHistorySync.syncHistory(new HistorySyncRequest.HistorySyncCallback() {
                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onFailure() {

                                }
                            });
                            //看课流水上报
                            try {
                                // A failure to start the study-record upload is logged and does
                                // not stop the tab handling.
                                new RecordUploadTask().execute(false);
                            } catch (Exception e) {
                                Logger.error(mTag, "保存看课流水失败");
                            }
                        }

                        ZhuGeTracker.trackEvent("进入-我的学习");
                        if (!ClickUtil.isFastClick()) {
                            // Skipped when ClickUtil reports a fast repeat click, so quick taps do
                            // not post "tab_course" again.
                            EventBus.getDefault().post(0, "tab_course");
                        }

                        break;
                    default:
                        break;
                }

                // Walks the tab view's fixed layout, RelativeLayout then LinearLayout then
                // RelativeLayout then ImageView; changing main_tab_message_viewgroup breaks these
                // casts, and getBottomImgFromNet walks the same path.
                RelativeLayout view = (RelativeLayout) clickItemView;
                LinearLayout llRootLayout = (LinearLayout) view.getChildAt(0);
                RelativeLayout rlRootLayout = (RelativeLayout) llRootLayout.getChildAt(0);
                ImageView imageView = (ImageView) rlRootLayout.getChildAt(0);
                // Saved for handleBottomIconRefresh, which spins this icon.
                tabIcon = imageView;

                ValueHolder valueHolder = new ValueHolder();
                // Three cases: a spin in progress is stopped; a tap on another tab only records
                // it; a tap on the current tab starts a refresh.
                if (refreshing) {
                    stopAnim(currentTab);
                } else {
                    // Example: with currentTab 0, tapping tab 1 only sets currentTab to 1; tapping
                    // tab 1 again spins its icon and posts "tab_select".
                    if (currentTab != position) {
                        currentTab = position;
                    } else {
                        switch (position) {
                            case 0:
                                handleBottomIconRefresh(valueHolder, 0, "tab_home");
                                break;
                            case 1:
                                handleBottomIconRefresh(valueHolder, 1, "tab_select");
                                break;
                            case 2:
                                //每次点学习，回到学习历史
                                EventBus.getDefault().post(0, "main_refresh_his");
                                handleBottomIconRefresh(valueHolder, 2, "tab_course");
                                break;
                            case 3:
                                // 登录状态才刷新
                                if (AppPreferences.isLogin()) {
                                    handleBottomIconRefresh(valueHolder, 3, "tab_my");
                                }
                                break;
                        }
                        imageView.setTag(position);
                        // Subscribers tell which tab asked for a refresh from the holder's value,
                        // such as "tab_home" or "tab_my".
                        EventBus.getDefault().post(valueHolder, "main_refresh");
                    }
                }
            }
        });

        // A targetTab of 5 opens the free course activity over the home page while currentTab is
        // set to 2; 1 to 3 select that page, and 2 also posts "course_change".
        if (targetTab != 0) {
            if (targetTab == 5) {
                currentTab = 2;
                indicatorController.setCurrentItem(0, false);
                Intent intent = new Intent(this, CourseFreeMainActivity.class);
                intent.putExtra("title", "选课中心");
                startActivity(intent);
            } else {
                if (indicatorController.getCurrentItem() != targetTab && targetTab <= 3) {
                    indicatorController.setCurrentItem(targetTab, false);
                }
                if (targetTab == 2) {
                    EventBus.getDefault().post(0, "course_change");
                }
                currentTab = targetTab;
            }
        }

    }

    /**
     * 底部图标刷新
     *
     * @param position
     * @param valueHolder
     */
    private void handleBottomIconRefresh(ValueHolder valueHolder, int position, String tag) {
        // Acts only when the pager is showing that position; the holder gets the tag, and the icon
        // spins and then ends on the cached drawable if one exists, else on the built-in selector
        // for the current page.
        if (indicatorController.getCurrentItem() == position) {
            valueHolder.setValue(tag);
            if (tabDrawables.get(position) != null) {
                startAnim(tabIcon, 0, tabDrawables.get(position), true);
            } else {
                startAnim(tabIcon, tabIconResIds[indicatorController.getCurrentItem()], null, false);
            }
        }
    }

    /**
     * The last tab index tapped or targeted; it can differ from the pager's current item, for
     * example after targetTab 5.
     */
    private int currentTab = 0;

    /**
     * The linear interpolator gives the spin a steady speed. On start the listener saves the icon
     * and its final image, swaps in the small refresh circle and sets refreshing; on end it
     * restores the final image and clears refreshing.
     */
    private void startAnim(final ImageView view, final int resId, final Drawable drawable, final boolean showDrawable) {
        tabAnim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.main_refresh_anim);
        LinearInterpolator lin = new LinearInterpolator();
        tabAnim.setInterpolator(lin);
        tabAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                lastAnimIcon = view;
                if (showDrawable) {
                    lastAnimDrawable = drawable;
                } else {
                    lastAnimDrawable = getResources().getDrawable(resId);
                }
                view.setImageDrawable(null);
                view.setImageDrawable(getResources().getDrawable(R.drawable.refresh_circle_small));
                refreshing = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setImageDrawable(null);
                if (showDrawable) {
                    view.setImageDrawable(drawable);
                } else {
                    view.setImageResource(resId);
                }

                // Cancelling and clearing leave the restored icon without any running animation.
                animation.cancel();
                view.clearAnimation();
                refreshing = false;
            }
        });
        view.startAnimation(tabAnim);
    }

    /**
     * With an animation held, it is cancelled and dropped; otherwise the last spun icon is cleared
     * and given back its saved image.
     */
    private void stopAnim(int currentTab) {
        if (null != tabAnim) {
            tabAnim.cancel();
            tabAnim = null;
        } else {
            if (lastAnimIcon != null) {
                lastAnimIcon.clearAnimation();
                lastAnimIcon.setImageDrawable(lastAnimDrawable);
            }
        }
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void updateUI() {
        // Runs only with a network connection: once the bottom image loader reports loaded, the
        // menu items are fetched, and the chat data is refreshed.
        if (NetworkUtil.isNetworkAvailable(this)) {
            new BottomImageLoader() {

                @Override
                public void onLoaded() {
                    getBottomImgFromNet();
                }
            }.load(MainActivity.this, "1");
            // 获取本地聊天信息
            getMesssageDate();
        }
    }

    private void checkLocalBottomImgAndName() {
        // For each index a name of "nocache" keeps the default title, while an empty or "null"
        // name blanks it so the tab shows only its icon.
        for (int i = 0; i < 5; i++) {
            String name = HomeBottomMenuDao.getMenuName(i);
            if (!"nocache".equals(name)) {
                if (StringUtil.isEmpty(name) || "null".equals(name)) {
                    tabTitles[i] = "";
                } else {
                    tabTitles[i] = name;
                }

            }
            // The true flag loads the normal image and false loads the selected one; a drawable is
            // made only when both are cached.
            Bitmap bitmap = GlideUtil.loadBottomImage(this, i, true);
            Bitmap selectedBitmap = GlideUtil.loadBottomImage(this, i, false);
            if (bitmap != null && selectedBitmap != null) {
                // The selected bitmap fills both state slots after the normal one, and the bounds
                // follow the normal bitmap's size.
                Drawable drawable = ImageComposer.createStateDrawable(bitmap, selectedBitmap, selectedBitmap);
                if (drawable != null) {
                    drawable.setBounds(0, 0, bitmap.getWidth(),
                            bitmap.getHeight());
                    tabDrawables.put(i, drawable);
                    tabBitmaps.put(i, bitmap);
                }
            }
        }
    }

    /**
     * The last menu item list the server returned.
     */
    private List<BottomControlItem> bottomControlItems;
    private DataRequest bottomImgRequest;
    private ImageView tabIcon;

    // 从网络下载底部按钮资料
    private void getBottomImgFromNet() {
        // Created once and reused, so later updateUI calls re-execute the same request.
        if (bottomImgRequest == null) {
            bottomImgRequest = new DataRequest<>(HomeRequestType.GET_BOTTOM_CONTROL, new DataCallback() {
                @Override
                public void buildDataCallBack(DataResult result) {
                    if (result.isSuccess()) {
                        bottomControlItems = result.getData();
                        if (null != bottomControlItems) {
                            for (BottomControlItem item : bottomControlItems) {
                                // Each item's position picks its tab in the indicator, and the
                                // same fixed child path as the tap handler leads to the icon and
                                // label.
                                LinearLayout linearLayout = (LinearLayout) indicator.getChildAt(item.getPosition());

                                IndicatorWrapperRelativeLayout parentLayout =
                                        (IndicatorWrapperRelativeLayout) linearLayout.getChildAt(0);
                                LinearLayout llRootLayout = (LinearLayout) parentLayout.getChildAt(0);

                                RelativeLayout rlRootLayout = (RelativeLayout) llRootLayout.getChildAt(0);

                                ImageView imageView = (ImageView) rlRootLayout.getChildAt(0);//iv_tabmain
                                TextView textView = (TextView) llRootLayout.getChildAt(1);
                                handleMenu(imageView, textView, item, llRootLayout);

                            }
                        }
                    }
                }
            });

        }
        bottomImgRequest.execute();
    }

    private void handleMenu(final ImageView imageView, final TextView textView, final BottomControlItem item,
                            final LinearLayout container) {
        if (null != item) {
            // Items are applied only when both the normal and selected icon URLs are present.
            if (!StringUtil.isEmpty(item.getIconUrl()) && !StringUtil.isEmpty(item.getSelectedIconUrl())) {
                // The bitmaps are downloaded on a background thread.
                new Thread() {
                    public void run() {
                        final Bitmap bitmap = GlideUtil.loadBitmap(MainActivity.this, item.getIconUrl().trim());
                        final Bitmap selectedBitmap = GlideUtil.loadBitmap(MainActivity.this,
                                item.getSelectedIconUrl().trim());
                        if (bitmap != null) {
                            // Each downloaded bitmap is also saved to the cache that
                            // checkLocalBottomImgAndName reads on the next start.
                            GlideUtil.saveBottomImage(MainActivity.this, bitmap, item.getPosition(), true);
                        }
                        if (selectedBitmap != null) {
                            GlideUtil.saveBottomImage(MainActivity.this, selectedBitmap, item.getPosition(), false);
                        }
                        // The tab changes only when both bitmaps downloaded; one alone is cached
                        // but not shown.
                        if (bitmap != null && selectedBitmap != null) {
                            // Views may only be changed on the main thread, so the layout and
                            // image updates are posted there.
                            MainActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    final Drawable drawable = ImageComposer.createStateDrawable(bitmap, selectedBitmap,
                                            selectedBitmap);
                                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                                    // A titled item shows its label, caps the icon height at 30 dp
                                    // and keeps the container at the bottom center; an untitled
                                    // one centers the container, caps the icon at 50 dp and hides
                                    // the label.
                                    if (!StringUtil.isEmpty(item.getTitle()) && !"null".equals(item.getTitle())) {
                                        textView.setVisibility(View.VISIBLE);
                                        textView.setText(item.getTitle());
                                        calcIVSize(bitmap, imageView, 30, item.getPosition());
                                        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                        container.setLayoutParams(params);
                                    } else {
                                        params.addRule(RelativeLayout.CENTER_IN_PARENT);
                                        container.setLayoutParams(params);
                                        calcIVSize(bitmap, imageView, 50, item.getPosition());
                                        textView.setVisibility(View.GONE);
                                    }

                                    if (drawable != null) {
                                        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                                        // Storing the drawable and title lets getViewForTab
                                        // rebuild this tab with the server's look.
                                        tabDrawables.put(item.getPosition(), drawable);
                                        if (!StringUtil.isEmpty(item.getTitle()) && !"null".equals(item.getTitle())) {
                                            tabTitles[item.getPosition()] = item.getTitle();
                                        } else {
                                            tabTitles[item.getPosition()] = "";
                                        }
                                        imageView.setImageDrawable(drawable);
                                    }
                                }
                            });
                        }
                    }
                }.start();

            }
        }
    }

    private void calcIVSize(Bitmap bitmap, ImageView imageView, int defTvSize, int position) {
        // The bitmap's pixel size is halved and scaled by density. Example: density 2, a 60x40
        // bitmap and a cap of 30 give height 40 (under the 60 cap) and width 60.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float ratio = dm.density;
        int tvMaxHeight = defTvSize;
        float ivHeight = bitmap.getHeight() * ratio / 2;
        // Example: a 100 px tall bitmap at density 2 gives 100, which is over 30 x 2 = 60, so the
        // height becomes 60.
        if (ivHeight > tvMaxHeight * ratio) {
            ivHeight = tvMaxHeight * ratio;
        }
        int space = 0;
        // Only tab 3 takes the 60 px reduction, and only when its width is over the cap.
        if (position == 3) {
            space = 60;
        }
        float ivWidth = bitmap.getWidth() * ratio / 2;
        // The cap is one fifth of the screen width in integer pixels, for example 1080 / 5 = 216.
        if (ivWidth > ScreenUtils.getScreenWidth(this) / 5) {
            ivWidth = ScreenUtils.getScreenWidth(this) / 5 - space;
        }
        RelativeLayout.LayoutParams ivParam = new RelativeLayout.LayoutParams((int) ivWidth, (int) ivHeight);
        ivParam.addRule(RelativeLayout.CENTER_IN_PARENT);

        imageView.setLayoutParams(ivParam);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * This screen passes no title bar, error view or loading view to the base activity.
     */
    @Override
    public TitleBar createTitleBar() {
        return null;
    }

    @Override
    public ErrorView createErrorView() {
        return null;
    }

    @Override
    public LoadingView2 createLoadingView() {
        return null;
    }

    @Override
    protected void release() {
        // 关闭
        Intent intent = new Intent(MainActivity.this, DownloadService.class);
        stopService(intent);

    }

    /**
     * Built-in selector icons, one per tab, used when no server or cached drawable exists.
     */
    private int[] tabIconResIds = new int[]{R.drawable.maintab_1_selector, R.drawable.maintab_2_selector,
            R.drawable.maintab_3_selector, R.drawable.maintab_4_selector};
    /**
     * Its length, four, sets the page count; an empty title makes that tab icon-only.
     */
    private String[] tabTitles = new String[]{"首页", "选课", "学习", "我的"};
    /**
     * Server or cached state drawables keyed by tab index; a missing key means the built-in
     * selector is used.
     */
    private Map<Integer, Drawable> tabDrawables = new HashMap<Integer, Drawable>();
    /**
     * Normal-state bitmaps from the local cache, used to size and show the icons in getViewForTab.
     */
    private Map<Integer, Bitmap> tabBitmaps = new HashMap<Integer, Bitmap>();
    private int targetTab = 0;
    /**
     * Holds only the page 1 fragment, so repeated calls for page 1 return the same instance.
     */
    private HashMap<Integer, Fragment> fragmentCache = new HashMap<Integer, Fragment>();
    /**
     * True from the start of a spin until its end; the tap handler checks it before anything else.
     */
    public boolean refreshing = false;

    public class MainPagerAdapter extends IndicatorViewHelper.IndicatorAdapter {

        private LayoutInflater inflater;
        /**
         * While true, getItemPosition returns POSITION_NONE so the pager rebuilds its pages.
         */
        private boolean dataChanged = false;

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
            inflater = LayoutInflater.from(getApplicationContext());
        }

        @Override
        public int getItemPosition(Object object) {
            if (dataChanged) {
                return PagerAdapter.POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        /**
         * Inflates a new tab view on each call. Titled tabs show the label and cap the icon at 30
         * dp at the bottom; untitled ones center it and cap it at 50 dp.
         */
        @Override
        public View getViewForTab(int position, View convertView, ViewGroup parent) {
            IndicatorWrapperRelativeLayout view = (IndicatorWrapperRelativeLayout) inflater.inflate(
                    R.layout.main_tab_message_viewgroup, parent, false);
            LinearLayout llRootLayout = (LinearLayout) view.findViewById(R.id.ll_root_layout);
            TextView unreadMessageTV = (TextView) view.findViewById(R.id.tv_message);
            ImageView iconView = (ImageView) view.findViewById(R.id.iv_tabmain);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            if (!StringUtil.isEmpty(tabTitles[position])) {
                unreadMessageTV.setVisibility(View.VISIBLE);
                unreadMessageTV.setText(tabTitles[position]);
                if (tabDrawables.get(position) != null && tabBitmaps.get(position) != null) {
                    calcIVSize(tabBitmaps.get(position), iconView, 30, position);
                }
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                llRootLayout.setLayoutParams(params);
            } else {
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                llRootLayout.setLayoutParams(params);
                if (tabDrawables.get(position) != null && tabBitmaps.get(position) != null) {
                    calcIVSize(tabBitmaps.get(position), iconView, 50, position);
                }
                unreadMessageTV.setVisibility(View.GONE);
            }
            iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // With a cached drawable the tab shows the normal bitmap; otherwise it shows the
            // built-in selector.
            if (tabDrawables.get(position) != null) {
                iconView.setImageBitmap(tabBitmaps.get(position));
            } else {
                iconView.setImageResource(tabIconResIds[position]);
            }
            // Attaching the label lets the transition listener's getTextView return it for
            // coloring.
            view.setTextView(unreadMessageTV);
            return view;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new HomeFirstFragment();// 首页
                    break;
                case 1:
                    if (fragmentCache.get(1) == null) {
                        fragment = new SelectCourseFragment();
                        fragmentCache.put(1, fragment);
                    } else {
                        fragment = fragmentCache.get(1);
                    }
                    break;
                case 2:
                    fragment = new StudyFragment();// 学习
                    break;
                case 3:
                    fragment = new MyFragment();// 我的
                    break;
                default:
                    break;

            }
            return fragment;
        }
    }

    public void setIndex(int num) {
        // Indexes outside 0 to 3 are ignored; a valid one moves both the indicator and the pager
        // without animation.
        if (indicator != null && tabTitles != null && num >= 0 && num < tabTitles.length) {
            indicator.setCurrentItem(num);
            indicatorController.setCurrentItem(num, false);
        }

    }

    /**
     * Each callback sends the handler a Boolean flag: true for a changed track or a pause, false
     * while playing.
     */
    private PlayerCallback musicListener = new PlayerCallback() {
        @Override
        public void onPlayInfoChanged(PlaybackInfo info) {
            musicPlayer = info;

            Message message = new Message();
            boolean isStopUpdate = true;// false表示可以更新notification播放按钮
            message.obj = isStopUpdate;// 不更新notifaction
            notifyHandler.sendMessage(message);
        }

        @Override
        public void onPlaying() {
            Message message = new Message();
            boolean isStopUpdate = false;
            message.obj = isStopUpdate;// 可以更状态notifaction
            notifyHandler.sendMessage(message);
        }

        @Override
        public void onPaused() {

            Message message = new Message();
            boolean isStopUpdate = true;
            message.obj = isStopUpdate;// 不更状态notifaction
            notifyHandler.sendMessage(message);
        }
    };
    /**
     * The handler processes these messages on the main thread, where the notification is built.
     */
    Handler notifyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 显示通知栏的view 发动状态必须为非播放否则不再点击暂停时出现通知栏
            boolean isStopUpdate = (boolean) msg.obj;// 是否关闭notification
            // The notification manager and a fresh RemoteViews are set on the shared helper for
            // every message before the button image is chosen.
            MusicNotificationHelper.getInstance().notificationManager = (NotificationManager) MainActivity.this
                    .getSystemService(android.content.Context.NOTIFICATION_SERVICE);
            MusicNotificationHelper.getInstance().remoteViews = new RemoteViews(getPackageName(),
                    R.layout.music_notify_layout);
            // 添加notifaction视图控制
            if (isStopUpdate) {
                MusicNotificationHelper.getInstance().remoteViews.setImageViewResource(R.id.iv_play,
                        R.drawable.yp_bfq_btn_zt);
            } else {
                MusicNotificationHelper.getInstance().remoteViews.setImageViewResource(R.id.iv_play,
                        R.drawable.yp_bfq_btn_bf);

            }
            // The notification is only shown once playback info with a source item has arrived.
            if (musicPlayer != null) {
                PlayItem item = musicPlayer.getSource();
                if (item != null) {
                    MusicNotificationHelper.getInstance().showNotification(mContext, item.getLocalPath(),
                            isStopUpdate);
                }
            }

        }
    };

    private void pressAgainExit() {
        // Exits when ClickUtil.isFastClick(3000) reports a repeat press; otherwise it shows the
        // toast asking for another press.
        if (ClickUtil.isFastClick(3000)) {
            // The exit path stops four services, finishes every activity on the stack and tells
            // the application it is exiting before AppExitUtil.exit.
            stopService(new Intent(this, MusicService.class));
            stopService(new Intent(this, DownloadService.class));
            stopService(new Intent(this, SyncService.class));
            stopService(new Intent(this, UpLoadLogService.class));
            ActivityStackUtil.finishAll();
            ((ModelApplication) getApplication()).onExit();
            onDestroy();
            AppExitUtil.exit(this);
        } else {
            Toast.makeText(this, R.string.click_back_button, Toast.LENGTH_SHORT).show();
        }
    }

    // 返回键事件的处理
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 点击返回键

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // On the course-selection tab, the back key first goes back in its web view history
            // and stops there.
            if (currentTab == 1 && pagerAdapter != null) {
                SelectCourseFragment selectCourseFragment =
                        (SelectCourseFragment) pagerAdapter.getFragmentForPage(currentTab);
                if (selectCourseFragment.webView.innerWebView.canGoBack()) {
                    selectCourseFragment.webView.innerWebView.goBack();
                    return true;
                }
            }

            EventBus.getDefault().post(0, "main_cancel");

            // Once past the web view, the back key posts "main_cancel", clears the start-login
            // flag, runs the exit check and stops the update service if it runs.
            AppPreferences2.getInstance().setStartLogin(false);

            pressAgainExit();

            if (ServiceUtil
                    .isServiceRunning(this, "com.obdera.accmobile.app.updateversion.service.UpdateVersionService")) {
                Intent intent = new Intent();
                intent.setClassName(this, "com.obdera.accmobile.app.updateversion.service.UpdateVersionService");
                stopService(intent);
            }

        } else {
            return super.onKeyDown(keyCode, event);
        }
        // Returning true for the back key keeps the default handling from closing the activity.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The jump action stored in preferences decides what opens on resume; "pcBrowser" is
        // cleared after opening the scan-login confirm screen, so it fires only once.
        switch (AppPreferences.getJumpAction()) {
            case "news":
                WebJumpHelper.openWebJumpPage(this);
                break;
            case "pcBrowser":
                startActivity(new Intent(this, ScanLoginConfirmActivity.class));
                AppPreferences.setJumpAction("");
                break;
            default:
                break;

        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in init so this activity stops receiving bus events.
        EventBus.getDefault().unregister(this);
        if (musicReceiver != null) {
            this.unregisterReceiver(musicReceiver);
        }
        try {
            // Any failure here, such as a manager that was never set, is caught and ignored.
            MusicNotificationHelper.getInstance().notificationManager.cancelAll();
        } catch (Exception e) {
        }

        // Stops the upload service started in onCreate.
        stopService(uploadIntent);

        // Resets the handout Wi-Fi tip setting to "0" each time the activity is destroyed.
        AppPreferences2.getInstance().setHandoutDownloadWifiTip("0");
    }

    @Subscriber(tag = "tag_hvae_unread_main_tab")
    public void onEventMainThread(MessageFlag modelFlag) {

    }

    @Subscriber(tag = "refresh_end")
    public void onEventMainThread(ValueHolder vh) {
        // Only a holder whose value is "refresh_end" stops the spin.
        if ("refresh_end".equals(vh.getValue())) {
            stopAnim(currentTab);
        }
    }

    /**
     * 开始分享
     */
    @Subscriber(tag = "start_share")
    public void startShare(ShareParams params) {
        // The share parameters are copied into a NewsItem, and the popup opens on the activity
        // named in the parameters with the "share_web" type.
        NewsItem item = new NewsItem();
        item.setContent(params.getContent());
        item.setTitle(params.getTitle());
        item.setUrl(params.getUrl());
        ShareUtils.showSharePopup(params.getActivity(), item, "share_web");

    }

    private void checkHomeGuide() {
        // The first call reads the default true, writes false and opens guide "0" with no
        // transition animation; later calls do nothing.
        if (SharedPrefsUtil.getInstance().getBoolean("IS_SHOW_HOME", true)) {
            SharedPrefsUtil.getInstance().putBoolean("IS_SHOW_HOME", false);
            ImageGuideActivity.launch(this, "0");
            overridePendingTransition(0, 0);
        }
    }

    private void checkCourseGuide() {
        // Same one-time pattern as the home guide, under the key "IS_SHOW_COURSE" with guide "2".
        if (SharedPrefsUtil.getInstance().getBoolean("IS_SHOW_COURSE", true)) {
            SharedPrefsUtil.getInstance().putBoolean("IS_SHOW_COURSE", false);
            ImageGuideActivity.launch(this, "2");
            overridePendingTransition(0, 0);
        }
    }

    private void checkMeGuide() {
        // Same one-time pattern, under the key "IS_SHOW_ME" with guide "4".
        if (SharedPrefsUtil.getInstance().getBoolean("IS_SHOW_ME", true)) {
            SharedPrefsUtil.getInstance().putBoolean("IS_SHOW_ME", false);
            ImageGuideActivity.launch(this, "4");
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result on the bus, with requestCode as status, resultCode as
        // code and the data intent attached.
        LoginState loginState = new LoginState();
        loginState.setIntent(data);
        loginState.setStatus(requestCode);
        loginState.setCode(resultCode);
        EventBus.getDefault().post(loginState, "activityresult_callback");
    }

    // =======begin 获取聊天信息============

    @Subscriber(tag = "tag_login_and_logout")
    public void onEventMessageDate(LoginEvent event) {
        // Login refreshes chat data; logout clears unread counts and posts an empty Bundle so
        // unread views refresh.
        if (event.isLogin()) {
            getMesssageDate();
        } else {
            UnreadMessageUtil.clear();
            Bundle bundle = new Bundle();
            EventBus.getDefault().post(bundle, "updata_jpush_data_message");
        }
    }

    private void getMesssageDate() {
        // The chat refresh runs only for a signed-in user.
        if (AppPreferences.isLogin()) {
            ImLoginHelper imLoginHelper = new ImLoginHelper();
            imLoginHelper.refresh();
        }
    }

    // =======end 获取聊天信息============
    public void getPatchState() {
        // Asks the IS_PATCH endpoint at startup; the reply's data is cast to a list of
        // VersionInfo.
        ApiRequestA<S> is_patch = new ApiRequestA<>(ApiEndpoint.IS_PATCH, new DataCallback<S>() {
            @Override
            public void buildDataCallBack(DataResult result) {
                // The patch flag is reset before each reply and set only when the first entry's
                // state is "1". Empty or missing data leaves it off.
                AppPreferences.setPatched(false);
                List<VersionInfo> versionData = (List<VersionInfo>) result.getData();
                if (versionData != null && versionData.size() > 0) {
                    if ("1".equals(versionData.get(0).getState())) {
                        AppPreferences.setPatched(true);
                    } else {
                        AppPreferences.setPatched(false);
                    }
                }
            }
        });
        is_patch.execute();
    }
}

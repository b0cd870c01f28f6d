/*
 * Starts and wires up the whole app process at launch. It picks the site domain and config,
 * creates the external-storage folders, and restores a login saved by an older install. onCreate
 * then starts the upload, web, image, messaging, skin, e-book, analytics, hot-patch and map
 * components in a fixed order. Old local exam, lesson and favorite records are given upload
 * handlers before they are pushed to the server. The instance subscribes to the event bus, so
 * banner taps, login requests and reward events posted from any screen are handled here, and one
 * lazily created StartupManager is shared through getStartupManager until it is released.
 */
package com.obdera.accmobile.app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Environment;
import android.support.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.obdera.accmobile.app.allcatch.ActivityHolder;
import com.obdera.accmobile.app.misc.CookieHelper;
import com.obdera.accmobile.app.misc.JsBridge;
import com.obdera.accmobile.app.misc.LogUtil;
import com.obdera.accmobile.app.misc.WebActionHandler;
import com.obdera.accmobile.app.misc.ZhuGeTracker;
import com.obdera.accmobile.app.service.AlarmClockService;
import com.obdera.accmobile.app.service.StudyRecordBatchCallback;
import com.obdera.accmobile.app.service.StudyRecordUploadCallback;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.ebook.common.EbookInitializer;
import com.obdera.accmobile.ebook.startup.EbookLauncher;
import com.obdera.accmobile.exam.entity.FavoriteQuestion;
import com.obdera.accmobile.home.activities.PubH5DetailAcitivty;
import com.obdera.accmobile.hlsplayer.hash.PlayerNavigator;
import com.obdera.accmobile.jpush.JpushAction;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.message.helper.ImInitializer;
import com.obdera.accmobile.oldversionrecord.BihaverSyncResponseHandler;
import com.obdera.accmobile.oldversionrecord.BehaviorSyncResponseHandler;
import com.obdera.accmobile.oldversionrecord.ExamSyncResponseHandler;
import com.obdera.accmobile.oldversionrecord.FavoriteUploader;
import com.obdera.accmobile.oldversionrecord.FavoriteQuestionDao;
import com.obdera.accmobile.oldversionrecord.LocalRecordResetter;
import com.obdera.accmobile.oldversionrecord.LoginTokenStore;
import com.obdera.accmobile.oldversionrecord.OldVersionDbHelper;
import com.obdera.accmobile.oldversionrecord.StudyHistorySyncer;
import com.obdera.accmobile.oldversionrecord.StudyRecordSyncer;
import com.obdera.accmobile.personal.activity.RewardsDialog;
import com.obdera.accmobile.personal.model.RewardsEvent;
import com.obdera.accmobile.setup.AccountSetup;
import com.obdera.accmobile.timchat.utils.TimChatInitializer;
import com.obdera.accmobile.widget.skinloader.manager.SkinManager;
import com.obdera.accmobile.widget.skinloader.setup.SkinLoaderSetup;
import com.obdera.basemodule.user.User2;
import com.obdera.basemodule.user.database.UserLoginDao;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.datamanager.UploadManager;
import com.obdera.datamanager.data.AnalysisPrefs;
import com.obdera.framework.FrameworkConfig;
import com.obdera.framework.config.AppConfig;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AppInfoUtil;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.FileUtil;
import com.obdera.framework.util.SdCardUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.jpush.manager.PushManager;
import com.obdera.player.config.PlayerPreferences;
import com.obdera.push.core.PushActivityCallbacks;
import com.obdera.push.notify.PushDispatcher;
import com.obdera.startup.loader.BottomImageLoader;
import com.obdera.startup.core.StartupManager;
import com.obdera.web.X5Initializer;
import com.obdera.web.bridge.WebBridgeRegistrar;
import com.obdera.web.bridge.WebLauncher;
import com.telnofen.questionlibray.phone.entity.BannerBean;
import com.taobao.sophix.SophixManager;
import com.taobao.sophix.listener.PatchLoadStatusListener;
import com.tencent.qalsdk.service.QalService;
import com.tencent.smtt.sdk.QbSdk;

import java.io.File;
import java.util.List;
import java.util.Properties;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class ModelApplication extends BaseApplication {
    /**
     * Created by getStartupManager the first time it is needed and set back to null by
     * releaseStartupManager, so the next getStartupManager call builds a fresh, uninitialised
     * instance.
     */
    private StartupManager startupHelper;
    /** The running application, and the site's domain under the names the screens read it by. */
    public static ModelApplication application;
    /**
     * These three stay empty until onCreate copies the inherited domain into all of them, so
     * reading them earlier gives an empty string.
     */
    public static String appDomain = "";
    public static String siteSuffix = "";
    public static String emailSuffix = "";

    /**
     * 获取程序的上下文
     *
     * @return 上下文对象
     */
    public static Context getAppContext() {
        // Returns the context field inherited from the base application, not this instance.
        return context;
    }

    /**
     * 初始化SD卡目录,包括在SD卡创建目录
     */
    @Override
    protected void initStorage() {
        // Folders are created only when external storage is mounted; otherwise nothing is created
        // and the missing card is just logged.
        if (SdCardUtil.isMounted()) {
            // 取得sdcard文件路径
            String path = Environment.getExternalStorageDirectory().getAbsolutePath();
            // Each folder name comes from the properties loaded by ConfigManager, so the names
            // depend on the site config file chosen in initFramework.
            Properties sdDirs = ConfigManager.getInstance().getProperties();
            createDirectory(path, sdDirs.getProperty("rootpath")); // 根目录
            createDirectory(path, sdDirs.getProperty("dbpath")); // 数据库目录
            createDirectory(path, sdDirs.getProperty("downloadpath")); // 下载目录
            createDirectory(path, sdDirs.getProperty("imagepath")); // 图片目录
            createDirectory(path, sdDirs.getProperty("zippath"));
            createDirectory(path, sdDirs.getProperty("imagenomediapath"));
            createDirectory(path, sdDirs.getProperty("downloadnomediapath"));
            createDirectory(path, sdDirs.getProperty("audiopath"));
        } else {
            Logger.log("BaseApplication", "没有SD卡!");
        }
    }

    private void createDirectory(String sdPath, String cPath) {
        // The config value is joined under the external storage root, e.g. root "/storage/x" and
        // value "app/db" give "/storage/x/app/db".
        String path = sdPath + File.separator + cPath;
        // A success message is logged only when createDir reports true; any other result is
        // silent.
        if (FileUtil.createDir(path)) {
            Logger.log("BaseApplication", "成功创建SD卡目录" + cPath);
        }
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // 禁止 系统改变字体大小影响UI
        Configuration configuration = new Configuration();
        // This runs on every getResources call, so a font-size change from the system settings is
        // overwritten the next time resources are read, not only at start.
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that getApp() and the static fields already point at this instance while
        // the later init calls run.
        application = this;
        appDomain = domain;
        siteSuffix = domain;
        emailSuffix = domain;
        //同步登录的cookie
        CookieHelper.syncLoginCookie();
        // Runs right after the login cookie sync and before the old login is migrated.
        com.g.b.b_2.a(true);
        //获取老版本的登陆帐号密码，如果不为空则写入
        saveOldVersionUser();
        //监听是否是前台或者后台
        registerActivityLifecycleCallbacks(ActivityHolder.getInstance());
        initOldVersionRecord();
        initDataManager();
        initX5Web();
        initImageLoader();
        initMessage();
        startAlarmService();
        initSkinLoader();
        // Going through the getter creates the manager if needed; it is then initialised with the
        // private key stored in AppPreferences2.
        startupHelper = getStartupManager();
        startupHelper.init(AppPreferences2.getInstance().getPrivateKey());
        TimChatInitializer.init(this);
        initEbook();
        // 电子书的配置文件
        AppConfig.ebookConfig = EbookInitializer.init(ModelApplication.context);
        // Registration makes the @Subscriber methods below receive events; onTerminate undoes it.
        EventBus.getDefault().register(this);
        PlayerPreferences.getInstance().initPrefs(context);
        initAnalytics(this);
        // Hot-patch loading runs only when AppPreferences.isPatched() is true.
        if (AppPreferences.isPatched()) {
            initSophixPatch();
        }
        //百度地图
        SDKInitializer.initialize(getApplicationContext());
        // The check keeps AccountSetup from being set up twice when the process already did it.
        if (!AccountSetup.isInitialized()) {
            AccountSetup.init(this);
        }
    }

    /**
     * 获取老版本登录信息存入当前的登录信息
     */
    private void saveOldVersionUser() {
        Logger.log("OldVersion", "开始获取老版本登录信息");
        String oldVersionUserName = AppPreferences2.getInstance().getName();
        String oldVersionUserPsw = AppPreferences2.getInstance().getUserPassword();
        Logger.log("OldVersion", "oldVersionUserName" + oldVersionUserName);
        // Migration needs both a name and a password; if either is empty, nothing is written and
        // the user stays as they were.
        if (!StringUtil.isEmpty(oldVersionUserName) && !StringUtil.isEmpty(oldVersionUserPsw)) {
            String uid = AppPreferences2.getInstance().getPreferenceUid();
            // The old uid becomes the signed-in uid and the login flag is switched on, so the
            // migrated account is treated as already logged in.
            AppPreferences.setUid(uid);
            AppPreferences.setLogin(true);
            User2 user = new User2();
            user.setUserName(oldVersionUserName);
            user.setUserPsw(oldVersionUserPsw);
            user.setUserId(uid);
            // The old name, password and uid are saved as a User2 record, so the login store holds
            // the migrated account too.
            UserLoginDao.saveUser(user);
            Logger.log("OldVersion", "插入老版本登录信息");
        }
    }

    /**
     * 初始化老版本记录
     */
    protected void initOldVersionRecord() {
        OldVersionDbHelper.getInstance().setContext(context);
        // Mode 0 is Context.MODE_PRIVATE, so the "analysis" preferences are readable only by this
        // app.
        LoginTokenStore.preferences = context.getSharedPreferences("analysis", 0);
    }

    /**
     * 初始化上传数据
     */
    private void initDataManagers() {
        // Handlers are registered by task key ("qz", "cware", "cwareNew") before any sync starts,
        // so responses from the syncs below find their handler.
        com.obdera.accmobile.oldversionrecord.datamanager.UploadManager.getInstance().registerTaskCallback("qz", new ExamSyncResponseHandler());
        com.obdera.accmobile.oldversionrecord.datamanager.UploadManager.getInstance().registerTaskCallback("cware", new BihaverSyncResponseHandler());
        com.obdera.accmobile.oldversionrecord.datamanager.UploadManager.getInstance().registerTaskCallback("cwareNew", new BehaviorSyncResponseHandler());
        // For "qz", an upload callback is registered next to the response handler registered
        // above.
        com.obdera.accmobile.oldversionrecord.datamanager.UploadManager.getInstance().registerUploadCallback("qz", new LocalRecordResetter());

        // 同步收藏题数据
        syncFavoriteQuestions();
        // 同步老版本记录
        syncOldRecords(false);
        // 同步听课数据
        syncLessonData();
    }

    /**
     * 同步收藏题数据
     */
    protected void syncFavoriteQuestions() {
        try {
            // 上传收藏试题
            FavoriteUploader uploader = new FavoriteUploader(QalService.context);
            // Only favorites fetched with the argument "1" are uploaded; a null or empty list just
            // logs that there is nothing to sync.
            List<FavoriteQuestion> results = FavoriteQuestionDao.getFavoriteQuestions("1");
            if (results != null && results.size() > 0) {
                Logger.log("BaseApplication", "开始同步收藏题数据");
                uploader.uploadFavorites(results);
            } else {
                Logger.log("BaseApplication", "没有收藏题数据");
            }
        } catch (Exception e) {
            Logger.error("BaseApplication", e.toString());
        }
    }

    /**
     * 同步老版本记录
     */
    private void syncOldRecords(final boolean newOnly) {
        try {
            // The record sync does not run here; it runs inside onLoadFinished, after the loader
            // started with context and "1" finishes.
            new BottomImageLoader() {
                @Override
                public void onLoadFinished() {
                    StudyRecordSyncer syncer = new StudyRecordSyncer(QalService.context);
                    syncer.syncCwareRecords();
                    // The newOnly flag reaches only the cwareNew sync; initDataManagers passes
                    // false.
                    syncer.syncCwareNewRecords(newOnly);
                }
            }.load(ModelApplication.context, "1");
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    /**
     * 同步听课数据
     */
    private void syncLessonData() {
        try {
            StudyHistorySyncer syncer = new StudyHistorySyncer(QalService.context);
            Logger.warn("BaseApplication", "开始同步听课数据");
            Logger.warn("Study", "开始同步听课数据");
            // Errors from building or running the lesson sync are logged and printed, so start-up
            // goes on.
            syncer.syncStudyRecords();
        } catch (Exception e) {
            Logger.warn("Study", "出现异常");
            e.printStackTrace();
        }
    }

    /**
     * 数据统计初始化
     */
    private void initAnalytics(Context appContext) {
        // The three calls go to the same instance in this order: one with no arguments, one with
        // the analytics base URL and null, then one with the context. ZhuGeTracker is started last
        // with the same context.
        com.i.a.b.a_2.a().b();
        com.i.a.b.a_2.a().a("https://analytics.example/APIPOOL/", null);
        com.i.a.b.a_2.a().a(appContext);
        ZhuGeTracker.init(appContext);
    }

    /**
     * Sophix热修复
     */
    public void initSophixPatch() {
        // The status listener must be set before initialize(), and queryAndLoadNewPatch runs only
        // after initialize(), so the check for a new patch reports through this listener.
        SophixManager.getInstance().setContext(this).setAppVersion("7.1.2").setAesKey(null)
                .setEnableDebug(false).setPatchLoadStatusStub(new PatchLoadStatusListener() {
            @Override
            public void onLoad(int mode, int code, String info, int handlePatchVersion) {
                Logger.log("code", "mode = " + mode + "info = " + info);
                // Codes 1, 12 and 13 get their own log lines; any other code falls through to the
                // generic message.
                if (code == 1) {
                    Logger.log("code", "表明补丁加载成功");
                } else if (code == 12) {
                    Logger.log("code", "用户可以监听进入后台事件, 然后应用自杀");
                } else if (code == 13) {
                    Logger.log("code", "内部引擎异常, 推荐此时清空本地补丁, 防止失败补丁重复加载");
                } else {
                    Logger.log("code", " 其它错误信息, 查看PatchStatus类说明");
                }
            }
        }).initialize();

        SophixManager.getInstance().queryAndLoadNewPatch();
    }

    protected void initEbook() {
        EbookLauncher.init(getApplicationContext());

    }

    @Override
    protected void initFramework() {
        // The site code is a fixed literal, so only the last branch matches: domain becomes
        // "@site-four.example", siteCode "zk3651", and "@site-four.example.properties" is loaded.
        if (StringUtil.isEmpty("zkydkt1") || "zkydkt1".equals("zhkjwx1")) {
            domain = "@site-one.example";
            siteCode = "zhkjwx1";
            ConfigManager.getInstance().load(context, domain + ".properties");
        } else if ("zkydkt1".equals("yxjyw1")) {
            domain = "@site-two.example";
            siteCode = "yxjyw1";
            ConfigManager.getInstance().load(context, domain + ".properties");
        } else if ("zkydkt1".equals("jsgcjyw1")) {
            domain = "@site-three.example";
            siteCode = "jsgcjyw1";
            ConfigManager.getInstance().load(context, domain + ".properties");
        } else if ("zkydkt1".equals("zkydkt1")) {
            domain = "@site-four.example";
            siteCode = "zk3651";
            ConfigManager.getInstance().load(context, domain + ".properties");
        }
        // The app type is set after the branches, so it applies whichever site was chosen.
        FrameworkConfig.getInstance().setAppType("1");
    }

    /**
     * 极光推送
     */
    @Override
    protected void initModules() {
        JPushInterface.setDebugMode(false);
        JPushInterface.init(context);
        PushManager.init(context);
        // JpushAction receives what PushDispatcher hands on; the lifecycle callbacks registered
        // next follow activity state for the push module.
        PushDispatcher.setListener(new JpushAction());
        PushManager.getInstance().setVersionTag("2.0");
        registerActivityLifecycleCallbacks(new PushActivityCallbacks());
    }


    /**
     * 初始化腾讯X5 web内核
     */
    private void initX5Web() {
        try {
            // Only core init completion is logged; the view-init result passed as a boolean is
            // ignored.
            X5Initializer.init(ModelApplication.context, new QbSdk.PreInitCallback() {
                @Override
                public void onViewInitFinished(boolean b) {
                }

                @Override
                public void onCoreInitFinished() {
                    Logger.info("X5init", "X5 init finish");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("X5", e.toString());
        }

        WebLauncher.setHandler(new WebActionHandler());
        WebBridgeRegistrar.register(new JsBridge());
    }

    /**
     * 图片加载
     */
    protected void initImageLoader() {
        // 初始化图片工具类
        com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        // 配置图片显示参数
        com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder configuration = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(ModelApplication.context);
        configuration.threadPriority(1);
        configuration.denyCacheImageMultipleSizesInMemory();
        // Disk cache files are named by MD5 of the image URI.
        configuration.diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator());
        // LIFO means the most recently requested image is loaded first, which suits fast-scrolling
        // lists.
        configuration.tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.LIFO);
        // 50 * 1024 * 1024 = 52,428,800 bytes, a 50 MB disk cache; the memory cache on the next
        // line is 1,048,576 bytes (1 MB).
        configuration.diskCacheSize(50 * 1024 * 1024);
        configuration.memoryCacheSize(1024 * 1024);
        // Images kept in memory are decoded to at most 480 by 800 pixels.
        configuration.memoryCacheExtraOptions(480, 800);
        // Weak references let the garbage collector drop cached bitmaps under memory pressure.
        configuration.memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache());
        // At most three images are decoded or downloaded at once, on threads with priority 1.
        configuration.threadPoolSize(3);
        // 初始化 配置
        imageLoader.init(configuration.build());
    }

    @Override
    protected void initHook() {
        super.initHook();
    }


    /**
     * 安装 MultiDex
     */
    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // Must follow super.attachBaseContext and come before onCreate, so classes in secondary
        // dex files can be loaded during start-up.
        MultiDex.install(this);
    }

    /**
     * 初始化数据统计模块
     */
    protected void initDataManager() {
        // Both callbacks are keyed "qz" on the data-manager UploadManager, separate from the
        // old-version UploadManager set up in initDataManagers.
        UploadManager.getInstance().registerCallback("qz", new StudyRecordUploadCallback());
        UploadManager.getInstance().registerBatchCallback("qz", new StudyRecordBatchCallback());
        AnalysisPrefs.getInstance().setAppKey(AppInfoUtil.getAppKey(context));
        // App key, platform source "1" and version name are stored before initDataManagers runs,
        // so the uploads it starts carry them.
        AnalysisPrefs.getInstance().setPlatformSource("1");
        AnalysisPrefs.getInstance().setVersion(AppInfoUtil.getVersionName(context));
        initDataManagers();
    }

    public StartupManager getStartupManager() {
        if (startupHelper == null) {
            startupHelper = new StartupManager();
        }
        return startupHelper;
    }

    public static ModelApplication getApp() {
        return application;
    }

    /** The app is closing: the key refresh stops. */
    public void onExit() {
        // Releasing nulls the shared manager, so a later getStartupManager returns a new one that
        // has not been initialised.
        releaseStartupManager();
    }

    public void releaseStartupManager() {
        if (startupHelper != null) {
            startupHelper.release();
            startupHelper = null;
        }
    }

    public void initMessage() {
        ImInitializer.init(this);
    }

    private void initSkinLoader() {
        SkinLoaderSetup.init(this);
        SkinManager.getInstance().init(this);
        // A null skin is passed right after the manager is set up, before any screen is shown.
        SkinManager.getInstance().setSkin(null);
    }

    private void startAlarmService() {
        // The alarm service is started with the application context, so it is not tied to any
        // activity.
        Intent intent = new Intent(getApplicationContext(), AlarmClockService.class);
        startService(intent);
    }

    @Override
    public void onTerminate() {
        // onTerminate runs only in emulated processes, so on a device the bus registration is not
        // undone here.
        super.onTerminate();
        EventBus.getDefault().unregister(this);
    }

    @Subscriber(tag = "EVENT_BUS_TAG_LOGIN", mode = ThreadMode.MAIN)
    public void login(String token) {
        // Only the token "login" opens the account login screen over
        // ActivityHolder.currentActivity; any other token is ignored.
        if ("login".equals(token)) {
            LoginHelper.openAccountLoginForResult(ActivityHolder.currentActivity, 66697);
        }

    }

    @Subscriber(tag = "EVENT_BUS_FROM_QUESTION_LIB_BANNER", mode = ThreadMode.MAIN)
    public void login(BannerBean.PictureListBean pictureBean) {
        // Type "1" opens the banner link in a web page and type "2" opens the course player; any
        // other type does nothing.
        switch (pictureBean.getTypeFlag()) {
            case "1":
                Intent intent = new Intent(this, PubH5DetailAcitivty.class);
                // The activity is started from the application context, not an activity, so
                // Android requires FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url", pictureBean.getLinkurl());
                startActivity(intent);
                break;
            case "2":
                // Only the course, cware and subject IDs come from the banner; the other string
                // arguments are empty and the flag is false.
                PlayerNavigator.startCoursePlayer(
                        this,
                        pictureBean.getCourseID(),
                        pictureBean.getCwareID(),
                        "",
                        "",
                        "",
                        "",
                        "",
                        pictureBean.getEduSubjectID(),
                        "",
                        "",
                        "",
                        "",
                        false);
                break;
        }
    }

    /**
     * 显示奖励弹窗
     */
    @Subscriber(tag = "rewards_dialog")
    public void onEventMainThread(RewardsEvent rewardsEvent) {
        // A null event is ignored, and the dialog opens only while the app is in the foreground; a
        // reward that arrives in the background is logged and dropped.
        if (rewardsEvent != null) {
            LogUtil.logError(">>>>RewardsEvent");
            Logger.error("BaseApplication", "=程序是否在前台==>" + ActivityHolder.isForeground());
            if (ActivityHolder.isForeground()) {
                // Gold, experience and chip counts come from the event; the last argument is
                // always 0 here.
                RewardsDialog.start(getApplicationContext(),
                        rewardsEvent.getGoldValue(), rewardsEvent.getExperValue(),
                        rewardsEvent.getChipCount(), 0);
            }
        }
    }


}

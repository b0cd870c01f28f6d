package com.obdera.baseui.activity;

import android.content.Context;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AppExitUtil;
import com.obdera.framework.utils.AppSettings;
import com.obdera.framework.util.DensityUtils;
import com.obdera.zikao.phone.player.PlayerController;

/**
 * Application基类，所有的Application必须继承此类
 */
public abstract class BaseApplication extends BaseVolleyApplication {
    public final String tag = "BaseApplication";
    public static Context context;
    /** The app's name as the launcher shows it. */
    public static String appName = "";
    /** The site's domain (see domain), under the names other modules read it by. */
    public static String domainSuffix = "";
    public static String siteDomain = "";
    /** The e-book kinds the site shows ("" for all). */
    public static String kindFilter = "";
    private static final RequestManager requestManager = new RequestManager();
    private final ActivityStack activityManager = new ActivityStack();

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any init step, so every step below, and any class reading this static, gets a
        // non-null context.
        context = this;
        appName = String.valueOf(getApplicationInfo().loadLabel(getPackageManager()));

        // Steps run in this fixed order. Subclass modules are initialized after framework,
        // storage, config and settings.
        initFramework(); // 初始化框架
        domainSuffix = domain;
        siteDomain = domain;
        initStorage(); // 初始化缓存文件夹
        initConfig(); // 加载配置文件
        initSettings(); // 初始化基础参数
        initHook();
        initBase();
        initModules(); // 初始化模块--->由子类实现

        initCrashHandler();
        Logger.info(tag,"创建");
    }
    /** Sends requests on the app's queue under a screen's tag. */
    public static RequestManager getRequestManager() {
        return requestManager;
    }

    private PlayerController playerController;

    /** The hold on lesson playback that screens pause it through. */
    public PlayerController getPlayerController() {
        if (playerController == null) {
            playerController = new PlayerController(this);
        }
        return playerController;
    }

    /** The app's open screens. */
    public ActivityStack getActivityManager() {
        return activityManager;
    }

    /**
     * 初始化缓存文件夹
     */
    protected abstract void initStorage();

    /**
     * 初始化基础参数
     */
    protected void initSettings() {
        AppExitUtil.init(context); // 创建退出类
    }

    /**
     * 初始化Framework
     */
    protected abstract void initFramework();

    /**
     * 初始化配置文件
     */
    protected void initConfig() {
        AppSettings.getInstance().init(context);
    }

    /**
     * 初始化Hook
     */
    protected void initHook() {
    }

    /**
     * 初始化模块
     */
    protected abstract void initModules();

    /**
     * The base implementation only initializes DensityUtils, which runs after all modules.
     */
    protected void initCrashHandler() {
        DensityUtils.init(this);
    }

}

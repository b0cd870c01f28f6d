package com.obdera.baseui.activity;

import android.content.Context;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AppExitUtil;
import com.obdera.framework.utils.AppSettings;
import com.obdera.framework.util.DensityUtils;

/**
 * Application基类，所有的Application必须继承此类
 */
public abstract class BaseApplication extends BaseVolleyApplication {
    public final String tag = "BaseApplication";
    public static Context context;
    /** The site's account suffix ("@" and its domain), which the site's start sets; empty until then. */
    public static String domainSuffix = "";
    private final ActivityStack activityManager = new ActivityStack();

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any init step, so every step below, and any class reading this static, gets a
        // non-null context.
        context = this;

        // Steps run in this fixed order. Subclass modules are initialized after framework,
        // storage, config and settings.
        initFramework(); // 初始化框架
        initStorage(); // 初始化缓存文件夹
        initConfig(); // 加载配置文件
        initSettings(); // 初始化基础参数
        initHook();
        initBase();
        initModules(); // 初始化模块--->由子类实现

        initCrashHandler();
        Logger.info(tag,"创建");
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

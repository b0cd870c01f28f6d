/*
 * Background service that refreshes course data when the device has network access. It requests
 * the major list once BottomImageLoader finishes, and for a signed-in user it also refreshes
 * purchased courses and starts a course history sync. It also initialises the statistics library
 * for the configured site domain and submits the collected data. The request callbacks share four
 * completion flags, and stopWhenDone calls stopSelf only when all four are true. Without network
 * the service stops itself at once.
 */
package com.obdera.accmobile.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.obdera.statistics.StatisticsManager;
import com.obdera.analytics.constant.Platform;
import com.obdera.analytics.constant.SiteDomain;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.course.entity.CourseEntity3;
import com.obdera.accmobile.course.request.CourseEntityRequest;
import com.obdera.accmobile.course.request.SubjectRequest;
import com.obdera.accmobile.course.url.CourseUrl;
import com.obdera.accmobile.coursenew.helper.CourseHistorySync;
import com.obdera.accmobile.coursenew.request2.HistorySyncRequest;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.startup.loader.BottomImageLoader;

/**
 * 用于后台获取首页和科目列表的的service
 */
public class LoadCourseAndRecordService extends Service {
    /**
     * Completion flags read by stopWhenDone: courseListDone and majorListDone are set in their
     * request callbacks, while recordDone and extraDone are set only in onCreate's signed-out
     * branch.
     */
    private boolean recordDone = false;
    private boolean courseListDone = false;
    private boolean extraDone = false;
    private boolean majorListDone = false;
    private String logTag = "LoadCourseAndRecordService";

    @Override
    public IBinder onBind(final Intent intent) {
        // Binding is not supported; a bind request that reaches this method gets an
        // UnsupportedOperationException.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // All work starts in onCreate, so it runs once per service instance; further startService
        // calls on a live instance do not repeat it.
        if (NetworkUtil.isNetworkAvailable(this)) {
            loadMajorList();

            if (AppPreferences.isLogin()) {
                // 获取已购课程
                loadPurchasedCourses();
                loadExtras();
                // 订阅服务的回调
                registerCourseCallback();
            } else {
                // Without a signed-in user the user-data tasks are skipped, so their flags are
                // set here and only the major list remains for stopWhenDone.
                recordDone = true;
                courseListDone = true;
                extraDone = true;
            }
            // 上传大数据
            uploadAnalytics();
        } else {
            Logger.info(logTag, "未连接网络");
            stopSelf();
        }
    }

    /**
     * 加载用户已购课程
     */
    private void loadPurchasedCourses() {
        RequestParams param = CourseUrl.SUBJECT_LIST_LOGIN;
        param.putParam("isRefresh", "1");
        new SubjectRequest(param, new DataCallback() {
            @Override
            public void buildDataCallBack(final DataResult result) {
                if (result != null) {
                    if (result.isSuccess()) {
                        Logger.info(logTag, "更新已购课程成功");
                    }
                }
                // Set whether or not the request succeeded, so a failed load still counts as
                // finished for stopWhenDone; a null result only skips the success log.
                courseListDone = true;
                stopWhenDone();
            }

        }).execute();
    }

    /**
     * 拉取专业列表
     */
    private void loadMajorList() {
        // The major list request is issued only from onFinish, so it waits until
        // BottomImageLoader.load completes.
        new BottomImageLoader() {

            @Override
            public void onFinish() {
                new CourseEntityRequest(CourseUrl.MAJOR_LIST, new DataCallback<CourseEntity3>() {
                    @Override
                    public void buildDataCallBack(final DataResult<CourseEntity3> result) {
                        // Success here means a non-empty list whose first entry is not null;
                        // either way the task is marked done afterwards.
                        if (result.getData() != null && result.getData().size()>0 && result.getData().get(0)!=null) {
                            Logger.info(logTag, "获取majorList成功");
                        } else {
                            Logger.info(logTag, "获取majorList失败");
                        }
                        majorListDone = true;
                        stopWhenDone();
                    }

                }).execute();
            }
        }.load(getApplicationContext(), "1");

    }

    private void loadExtras() {
    }

    private void stopWhenDone() {
        if (recordDone && courseListDone && extraDone && majorListDone) {
            stopSelf();
        }
    }

    /**
     * 上传大数据
     */
    public void uploadAnalytics() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            String domain = ConfigManager.getInstance().getProperty("domain");
            SiteDomain channel = null;
            // An empty domain logs an error and skips statistics entirely.
            if (StringUtil.isEmpty(domain)) {
                Logger.error("analysis", "域名为空，请设置域名");
            } else {
                // Maps the configured domain to a SiteDomain by exact string match; a domain not
                // in this chain leaves channel null, and that null is still passed to
                // StatisticsManager.init.
                if (domain.equals("@alpha.example")) {
                    channel = SiteDomain.CHINAACC;
                } else if (domain.equals("@bravo.example")) {
                    channel = SiteDomain.CHINALAWEDU;
                } else if (domain.equals("@charlie.example")) {
                    channel = SiteDomain.CHINATAT;
                } else if (domain.equals("@delta.example")) {
                    channel = SiteDomain.CNEDU;
                } else if (domain.equals("@echo.example")) {
                    channel = SiteDomain.FOR68;
                } else if (domain.equals("@foxtrot.example")) {
                    channel = SiteDomain.G12E;
                } else if (domain.equals("@golf.example")) {
                    channel = SiteDomain.JIANSHE99;
                } else if (domain.equals("@hotel.example")) {
                    channel = SiteDomain.MED66;
                } else if (domain.equals("@india.example")) {
                    channel = SiteDomain.ZIKAO;
                } else if (domain.equals("@juliet.example")) {
                    channel = SiteDomain.ITAT;
                }
                // Any exception from initialising, enabling or submitting is printed and
                // swallowed, so a statistics failure does not propagate out of this method.
                try {
                    StatisticsManager.init(this, channel, Platform.ANDROID_MOBILE);
                    StatisticsManager.setEnabled(true);
                    Logger.info(logTag, "开始提交大数据");
                    Logger.info(logTag, "开始提交大大数据");
                    StatisticsManager.submit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 注册回调接口
     */
    private void registerCourseCallback() {
        // Both sync callbacks are empty, so the outcome of the history sync affects none of the
        // completion flags.
        CourseHistorySync.syncHistory(new HistorySyncRequest.HistorySyncCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure() {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info(logTag, "销毁");
    }
}

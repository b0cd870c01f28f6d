/*
 * Polls the server for unfinished tasks and posts reward dialog events for them. start registers
 * the given context with EventBus, stores it in appContext and sends the loop action to this
 * IntentService. onHandleIntent then schedules a repeating TimerTask on the shared static timer
 * that runs the task query every periodSeconds for a signed-in user with network. Each result is
 * compared with the per-user popup history in TaskHistoryDao to decide whether a
 * RewardsDialogEvent is posted under the "rewards_dialog" tag and the history date is updated.
 */
package com.obdera.accmobile.app.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.obdera.accmobile.app.misc.LogUtil;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.personal.model.Label;
import com.obdera.accmobile.personal.model.Progress;
import com.obdera.accmobile.personal.model.RewardsDialogEvent;
import com.obdera.accmobile.personal.net.loader.DoneTaskLoaderFactory;
import com.obdera.accmobile.personal.net.api.ApiType;
import com.obdera.accmobile.personal.task.TaskHistoryDao;
import com.obdera.framework.config.AppConfig;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.NetworkUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.simple.eventbus.EventBus;

public class LoopService extends IntentService {

    /**
     * Static fields are shared by every instance and by the timer thread, and they keep their
     * values after the service instance is gone.
     */
    public   static Context appContext;
    public static int retrySeconds = 30;
    /**
     * Polling interval in seconds: 30 * 60 = 1800 seconds, which startPolling turns into 1,800,000
     * ms.
     */
    public static int periodSeconds = 30 * 60;
    /**
     * Reset to false whenever a LoopService instance is constructed and set to true on each timer
     * tick.
     */
    public static boolean polling = false;  //标识轮询状态
    /**
     * Created when the class loads; startPolling creates a new one only if this has been set to
     * null.
     */
    public static Timer timer = new Timer();

    /**
     * Built on the first query that has network access and reused afterwards, so later ticks
     * execute the same request object with the same callback and siteID parameter.
     */
    private DoneTaskLoaderFactory taskRequest;
    /**
     * The stored popup time is compared as text with this format's output, so changing the pattern
     * would make every stored record look as if it came from another day.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public LoopService() {
        super("LoopService");
        polling = false;

    }

    public static void start(final Context context) {
        EventBus.getDefault().register(context);
        LogUtil.logError(">>>>startLoopService");
        appContext = context;
        final Intent intent = new Intent(context, LoopService.class);
        intent.setAction("com.obdera.accmobile.action.loop");
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        LogUtil.logError(">>>>LoopService onHandleIntent");
        // Only intents carrying the loop action start polling; a null intent or any other action
        // is ignored.
        if (intent != null && "com.obdera.accmobile.action.loop".equals(intent.getAction())) {
            startPolling();

        }
    }

    private void startPolling() {
        LogUtil.logError(">>>>startLoop");
        if (timer == null) {
            timer = new Timer();
        }
        // 每隔 periodSeconds 秒轮询一次
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                polling = true;
                LogUtil.logError(">>>>执行轮询操作... \n 轮询服务中请求接口...");
                // The login flag is checked on every tick, so signing in later takes effect
                // at the next run.
                if (AppPreferences.isLogin()) {

                    queryTasks();
                }

            }
        }, 0, periodSeconds * 1000);

    }


    private void queryTasks() {
        // Without network the tick does nothing, and the next attempt comes one interval later.
        if (NetworkUtil.isNetworkAvailable(ModelApplication.context)) {
            if (taskRequest == null) {

                taskRequest = new DoneTaskLoaderFactory(ApiType.GET_TASKS_NOT_FINISH, new DataCallback() {
                    @Override
                    public void buildDataCallBack(final DataResult result) {
                        try {
                            // A null or failed result is ignored; any exception while handling the
                            // data, including a ClassCastException from elements that are not
                            // Progress, is caught and printed.
                            if (result != null && result.isSuccess()) {
                                List<Progress> list = (List<Progress>) result.getData();
                                if (list != null && list.size() > 0) {
                                    // For a single unfinished task, a new record posts type 1 when
                                    // active is "jindu" and type 0 otherwise, and a daily re-show
                                    // posts type 0; with two or more tasks every posted event uses
                                    // type 4.
                                    if (list.size() == 1) {
                                        String active = list.get(0).getActive();
                                        int id = list.get(0).getId();
                                        int total = list.get(0).getTotal();
                                        int progress = list.get(0).getProgress();
                                        String status = list.get(0).getStatus();
                                        // The popup history is looked up by the current user id
                                        // together with the task's active value.
                                        Label label = TaskHistoryDao.getTaskHistory(AppPreferences.getUserId(), active);

                                        if (label != null) {
                                            String taskId = label.getTaskId();
                                            String taskType = label.getTaskType();
                                            String time = label.getTime();

                                            LogUtil.logError(">>>>taskId " + taskId);
                                            LogUtil.logError(">>>>taskType " + taskType);
                                            LogUtil.logError(">>>>time " + time);

                                            // A stored type of "0" posts nothing, type "1" posts
                                            // again only when the stored day differs from today,
                                            // and any other type is only logged.
                                            if (taskType != null && taskType.equals("0")) {
                                                LogUtil.logError(">>>> 不需要处理该 taskType " + taskType);

                                            } else if (taskType != null && taskType.equals("1")) {
                                                boolean reload = false;
                                                // A null stored time never triggers a re-show; a
                                                // record saved on an earlier day holds a time
                                                // unequal to todayDate() and triggers one.
                                                if (time != null && !time.equals(todayDate())) {
                                                    reload = true;
                                                }
                                                if (reload) {
                                                    LogUtil.logError(">>>> 每日任务弹窗超过一天重新存储时间 TaskService insert useID " + active);
                                                    // Saving today's date before posting means later
                                                    // ticks on the same day see a matching time and skip
                                                    // the popup.
                                                    TaskHistoryDao.saveTaskHistory(AppPreferences.getUserId(), active, String.valueOf(id), todayDate());
                                                    EventBus.getDefault().post(new RewardsDialogEvent(0, total, progress), "rewards_dialog");
                                                }
                                            } else {
                                                LogUtil.logError(">>>> 未找到匹配 taskType " + taskType);
                                            }

                                        } else {
                                            LogUtil.logError(">>>>新的任务 没有弹窗记录 存储任务信息 TaskService insert useID " + active);
                                            // With no record yet, the task is saved with today's
                                            // date and a popup is posted straight away.
                                            TaskHistoryDao.saveTaskHistory(AppPreferences.getUserId(), active, String.valueOf(id), todayDate());
                                            //判断登录状态
                                            if (AppPreferences.isLogin()) {
                                            }
                                            //判断是否是进度任务
                                            if ("jindu".equals(active)) {
                                                EventBus.getDefault().post(new RewardsDialogEvent(1, total, progress), "rewards_dialog");
                                            } else {
                                                EventBus.getDefault().post(new RewardsDialogEvent(0, total, progress), "rewards_dialog");
                                            }
                                        }

                                    } else {
                                        // Each task is handled on its own under the same history
                                        // rules as the single-task branch, so one poll may post
                                        // several events.
                                        for (int i = 0; i < list.size(); i++) {

                                            String active = list.get(i).getActive();
                                            int id = list.get(i).getId();
                                            int total = list.get(i).getTotal();
                                            int progress = list.get(i).getProgress();
                                            String status = list.get(i).getStatus();
                                            Label label = TaskHistoryDao.getTaskHistory(AppPreferences.getUserId(), active);

                                            if (label != null) {
                                                String taskId = label.getTaskId();
                                                String taskType = label.getTaskType();
                                                String time = label.getTime();

                                                LogUtil.logError(">>>>taskId " + taskId);
                                                LogUtil.logError(">>>>taskType " + taskType);
                                                LogUtil.logError(">>>>time " + time);

                                                if (taskType != null && taskType.equals("0")) {
                                                    LogUtil.logError(">>>> 不需要处理该 taskType " + taskType);

                                                } else if (taskType != null && taskType.equals("1")) {
                                                    boolean reload = false;
                                                    if (time != null && !time.equals(todayDate())) {
                                                        reload = true;
                                                    }
                                                    if (reload) {
                                                        LogUtil.logError(">>>> 每日任务弹窗超过一天重新存储时间 TaskService insert useID " + active);
                                                        TaskHistoryDao.saveTaskHistory(AppPreferences.getUserId(), active, String.valueOf(id), todayDate());
                                                        EventBus.getDefault().post(new RewardsDialogEvent(4, list.get(i).getTotal(), list.get(i).getProgress()), "rewards_dialog");
                                                    }
                                                } else {
                                                    LogUtil.logError(">>>> 未找到匹配 taskType " + taskType);
                                                }
                                            } else {
                                                LogUtil.logError(">>>>新的任务 没有弹窗记录 存储任务信息 TaskService insert useID " + active);
                                                TaskHistoryDao.saveTaskHistory(AppPreferences.getUserId(), active, String.valueOf(id), todayDate());
                                                EventBus.getDefault().post(new RewardsDialogEvent(4, list.get(i).getTotal(), list.get(i).getProgress()), "rewards_dialog");
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                taskRequest.getParams().put("siteID", AppConfig.getSiteId());
            }
            taskRequest.execute();
        }
    }

    /**
     * 获取当前日期
     */
    private String todayDate() {
        Date date = Calendar.getInstance().getTime();
        // Formatting uses dateFormat's default time zone, so the day used for the daily popup
        // changes at local midnight.
        return dateFormat.format(date);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}

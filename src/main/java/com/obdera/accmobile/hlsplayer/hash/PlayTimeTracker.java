/*
 * Counts study time for one course while playback runs and turns the running total into task
 * requests. start stores the context and course id and schedules tickTask once a minute on a
 * single-thread executor. Each tick posts message 1 to handler on the main looper, which updates
 * StudyTimeDao and records the new total in endTime. saveAndStop adds the gain endTime minus
 * startTime to a total kept through TaskPlayTimeDao, then shuts the executor down. getInstance
 * returns one shared object, so start and saveAndStop act on the same fields.
 */
package com.obdera.accmobile.hlsplayer.hash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.obdera.accmobile.app.misc.LogUtil;
import com.obdera.accmobile.app.provider.TaskProvider;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.hlsplayer.data.database.StudyTimeDao;
import com.obdera.accmobile.personal.model.AddressInfo;
import com.obdera.accmobile.personal.task.TaskPlayTimeDao;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.log.Logger;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class PlayTimeTracker {
    private Context context;
    private String courseId;
    private String recordKey;
    private String recordValue;
    private int startTime;
    private int endTime;
    public ScheduledExecutorService scheduler;
    private static PlayTimeTracker instance;

    /**
     * Creates the instance on first use. Being synchronized, concurrent first calls still get the
     * same object.
     */
    public static synchronized PlayTimeTracker getInstance() {
        if (instance == null) {
            instance = new PlayTimeTracker();
        }
        return instance;
    }

    public void start(Context context, String courseId) {
        this.context = context;
        this.courseId = courseId;
        Log.d("PlayerTaskUtil", "setDate");
        startScheduler();
    }

    private void startScheduler() {
        // An empty or null courseId skips everything: no executor is created and no time is
        // counted.
        if (!TextUtils.isEmpty(courseId)) {
            // The stored study time becomes startTime, the baseline that saveAndStop subtracts
            // from endTime, and the same value is written back with saveStudyTime before the timer
            // starts.
            int savedTime = StudyTimeDao.getStudyTime(courseId);
            startTime = StudyTimeDao.getStudyTime(courseId);
            LogUtil.logInfo(">>>>开始时间taskPlayStartTime " + startTime);
            StudyTimeDao.saveStudyTime(courseId, savedTime);
            scheduler = Executors.newScheduledThreadPool(1);
            // With an initial delay of 0 the first tick fires at once, so 60 seconds are credited
            // as soon as start runs. Each later tick follows one minute after the previous run
            // ends.
            scheduler.scheduleWithFixedDelay(tickTask, 0, 1, TimeUnit.MINUTES);
        }
    }

    public void saveAndStop() {
        int duration = 0;
        // If no tick has raised endTime above startTime, duration stays 0. For example, startTime
        // 600 and endTime 900 give 300 seconds.
        if (endTime > startTime) {
            duration = endTime - startTime;
        }
        // The debug flag selects the record key and the marker value the total is stored under. A
        // saved total is added to only when its street field equals that marker.
        if (AppPreferences.isDebugMode()) {
            recordKey = "kklj_ygk";
            recordValue = "1";
        } else {
            recordKey = "kklj_wgk";
            recordValue = "0";
        }
        // Only more than 60 seconds is saved. For example, start 600 and end 660 give exactly 60
        // and are dropped, which covers a session that saw only the immediate first tick.
        if (duration > 60) {
            AddressInfo record = TaskPlayTimeDao.getTaskPlayTime(AppPreferences.getUid(), recordKey);
            if (record != null && recordValue.equals(record.getStreet())) {
                String savedTimeStr = record.getPostcode();
                if (savedTimeStr != null) {
                    // A stored postcode that is not numeric makes parseInt throw
                    // NumberFormatException, and nothing here catches it. For example, a stored
                    // 300 plus 120 new seconds saves "420".
                    int savedTime = Integer.parseInt(savedTimeStr);
                    LogUtil.logInfo(">>>>数据库存储的localTime " + savedTime);
                    LogUtil.logInfo(">>>>新开始播放的时间taskPlayTime " + duration);
                    duration += savedTime;
                }
            }
            LogUtil.logInfo(">>>>存入数据库总时间taskPlayTime " + duration);
            TaskPlayTimeDao.saveTaskPlayTime(AppPreferences.getUid(), recordKey, "1", recordValue, String.valueOf(duration));
        }
        if (scheduler != null) {
            Log.d("PlayerTaskUtil", "shutdown");
            // shutdown stops further periodic ticks, but a message already posted to handler is
            // still handled afterwards.
            scheduler.shutdown();
        }
    }

    // Each tick (once a minute) adds 60 seconds to the stored study time
    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Handled on the main looper, so all study-time reads and writes happen on one
                    // thread. Below 1800 the new time is only stored. From 1800 to below 3600, a "kk_1"
                    // TaskProvider is also created on every tick. At 3600 or more, "kk_2" is requested.
                    int studyTime = StudyTimeDao.getStudyTime(courseId) + 60;
                    // For example, a stored 1740 becomes 1800 here, so this tick takes the kk_1
                    // branch.
                    endTime = studyTime;
                    LogUtil.logInfo(">>>>结束时间taskPlayEndTime " + endTime);
                    Logger.info("PlayerTaskUtil", studyTime + ">>>>>");
                    if (studyTime < 1800) {
                        StudyTimeDao.updateStudyTime(studyTime, courseId);
                    } else if (studyTime < 3600) {
                        new TaskProvider("kk_1", null);
                        StudyTimeDao.updateStudyTime(studyTime, courseId);
                    } else if (studyTime >= 3600) {
                        // This branch does not write the new total, so each later tick computes
                        // the same value and requests kk_2 again. That repeats every minute until
                        // a successful result clears all stored study time.
                        new TaskProvider("kk_2", new DataCallback() {
                            @Override
                            public void buildDataCallBack(DataResult result) {
                                if (result.isSuccess()) {
                                    Log.d("PlayerTaskUtil", "clear>>>>>");
                                    StudyTimeDao.clearAll();
                                }
                            }
                        });
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            // Runs on the executor thread; posting message 1 moves the work onto the main looper.
            handler.sendEmptyMessage(1);
        }
    };
}

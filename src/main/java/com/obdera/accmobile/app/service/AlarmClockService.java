/*
 * Schedules a wake-up alarm for each stored live-webcast reminder. Each start command reads the
 * saved list from AlarmClockDao and formats and splits each item's start time into year, month,
 * day, hour and minute parts. It then registers an RTC_WAKEUP alarm whose PendingIntent targets
 * AlarmReceiver, with the item attached under the "webcasetbean" extra. When the service is
 * destroyed it asks to be started again, which reruns the scheduling.
 */
package com.obdera.accmobile.app.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.obdera.accmobile.course.dao.AlarmClockDao;
import com.obdera.accmobile.home.entity.WebcastItem;
import com.obdera.accmobile.report.sdk.util.DateFormatter;
import com.obdera.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 定时服务
 * 注册定时广播
 */
public class AlarmClockService extends Service {
    /**
     * Obtained in onCreate, which the system runs before any onStartCommand, so scheduleAlarms can
     * use it without a null check.
     */
    private AlarmManager alarmManager;
    /**
     * Holds the PendingIntent built for the item most recently scheduled; each loop pass
     * overwrites it before handing it to the alarm manager.
     */
    PendingIntent pendingIntent;
    private WebcastItem currentWebcast;

    @Override
    public IBinder onBind(final Intent intent) {
        // Returning null means clients cannot bind; the service is used only through startService.
        return null;
    }

    @Override
    public void onCreate() {
        alarmManager = (AlarmManager) getApplicationContext().getSystemService(ALARM_SERVICE);
        super.onCreate();
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        // 注册定时提醒直播任务
        scheduleAlarms();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Starting a new instance right after destruction brings the service back, and its
        // onStartCommand schedules all stored alarms again.
        startService(new Intent(getApplicationContext(), AlarmClockService.class));
    }

    /**
     * 获取所存储的提醒直播，启动所有任务
     */
    private void scheduleAlarms() {
        // A null or empty list schedules nothing.
        ArrayList<WebcastItem> alarmlist = AlarmClockDao.getAlarms();
        if (alarmlist != null) {
            if (alarmlist.size() > 0) {
                for (int i = 0; i < alarmlist.size(); i++) {
                    WebcastItem webcastItem = alarmlist.get(i);
                    // Items without a start time, or whose formatted date or split parts are
                    // empty, are skipped without any log.
                    if (webcastItem != null && StringUtil.isNotEmpty(webcastItem.getStartTime())) {
                        String date = DateFormatter.formatDate(webcastItem.getStartTime());
                        if (StringUtil.isNotEmpty(date)) {
                            String[] dates = DateFormatter.splitDate(date);
                            if (dates != null && dates.length > 0) {
                                // currentWebcast keeps the last scheduled item between starts. A
                                // valid item with the same id is skipped, and the loop goes on
                                // with the items after it.
                                if (currentWebcast == null) {
                                    currentWebcast = webcastItem;
                                } else {
                                    if (currentWebcast.getWebcastId() == webcastItem.getWebcastId()) {
                                        continue;
                                    } else {
                                        currentWebcast = webcastItem;
                                    }
                                }
                                Intent promptIntent = new Intent(AlarmClockService.this, AlarmReceiver.class);
                                promptIntent.putExtra("webcasetbean", webcastItem);
                                // Request code i gives each list position its own PendingIntent.
                                // With FLAG_UPDATE_CURRENT, an existing one for the same index gets
                                // the new extras, and setting an alarm with it replaces that index's
                                // earlier alarm.
                                pendingIntent = PendingIntent.getBroadcast(getApplicationContext(),
                                        i, promptIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTimeInMillis(System.currentTimeMillis());
                                // Parts are read in the order year, month, day, hour, minute from
                                // dates[0] to dates[4]; a part that is not a number throws
                                // NumberFormatException, which is not caught here.
                                int year = Integer.valueOf(dates[0]);
                                calendar.set(Calendar.YEAR, year);
                                int month = Integer.valueOf(dates[1]);
                                calendar.set(Calendar.MONTH, month);
                                int day = Integer.valueOf(dates[2]);
                                calendar.set(Calendar.DAY_OF_MONTH, day);
                                int hour = Integer.valueOf(dates[3]);
                                calendar.set(Calendar.HOUR_OF_DAY, hour);
                                int minute = Integer.valueOf(dates[4]);
                                // The alarm is set one minute past the start minute, with seconds
                                // and milliseconds zeroed: a start of 20:30 fires at 20:31:00, and
                                // because Calendar is lenient, 20:59 rolls over to 21:00:00.
                                calendar.set(Calendar.MINUTE, minute + 1);
                                calendar.set(Calendar.SECOND, 0);
                                calendar.set(Calendar.MILLISECOND, 0);
                                // From API 19, plain set() may be delivered late as part of a
                                // batch, so setWindow with a zero-length window asks for delivery
                                // at the exact time; older releases deliver set() exactly.
                                if (Build.VERSION.SDK_INT >= 19) {
                                    alarmManager.setWindow(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 0, pendingIntent);
                                } else {
                                    alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                                }
                            }
                        }
                    }
                }
            }
        }

    }

}

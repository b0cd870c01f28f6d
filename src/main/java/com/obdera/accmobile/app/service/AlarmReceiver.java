/*
 * Receives the alarm broadcast scheduled by AlarmClockService and opens AlarmclockActivity for the
 * webcast carried in the "webcasetbean" extra.
 */
package com.obdera.accmobile.app.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obdera.accmobile.home.activities.AlarmclockActivity;
import com.obdera.accmobile.home.entity.WebcastItem;
import com.obdera.framework.log.Logger;

/**
 * 提醒直播广播接收器
 */
public class AlarmReceiver extends BroadcastReceiver {
    /**
     * Set by onReceive just before startAlarmActivity reads it; a missing extra leaves it null,
     * and then no activity is started.
     */
    private WebcastItem webcast = null;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        Logger.error("BootCompleteReceiver", "onReceive");
        if (intent != null) {
            webcast = (WebcastItem) intent.getSerializableExtra("webcasetbean");
            startAlarmActivity(context);
        }
    }

    /**
     * 启动闹钟Activity
     *
     * @param context 上下文
     */
    private void startAlarmActivity(final Context context) {
        if (webcast != null) {
            Intent intent = new Intent(context, AlarmclockActivity.class);
            // A receiver's Context is not an Activity, so starting an activity from it requires
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("webcasetbean", webcast);
            context.startActivity(intent);
        }
    }
}

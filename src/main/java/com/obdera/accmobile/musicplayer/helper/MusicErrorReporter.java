/*
 * Turns player error codes into messages on one activity: report shows a mobile-data dialog for
 * code 105, a toast for any other code that has text, and nothing for -38. The single instance is
 * tied to the activity it was made for; asking with another activity replaces it, dropping the old
 * dialog reference. The dialog's answers go back to the player as a MediaBroadcasts 4G-mode
 * broadcast.
 */
package com.obdera.accmobile.musicplayer.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.obdera.accmobile.course.entity.CourseVideo;
import com.obdera.framework.util.ToastUtil;
import com.obdera.musicplayer.broadcast.MediaBroadcasts;

/**
 * 音频播放错误提示：非wifi网络时询问是否用流量播放，其它错误给出提示
 */
public class MusicErrorReporter {

    private static MusicErrorReporter instance;
    private Activity activity;
    private AlertDialog netDialog;

    public static synchronized MusicErrorReporter getInstance(Activity activity) {
        // A different activity gets a fresh instance, so dialogs are always shown on the activity
        // that asked; the same activity gets the kept instance and its dialog.
        if (instance == null || instance.activity != activity) {
            instance = new MusicErrorReporter();
            instance.activity = activity;
        }
        return instance;
    }

    /**
     * @param code 105 非wifi网络需要确认；-38 用户已选择网络方式，无需提示
     */
    public void report(int code, String message, CourseVideo video) {
        // A finishing activity gets neither dialog nor toast.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (code == 105) {
            showNetDialog(message);
        } else if (code != -38 && !TextUtils.isEmpty(message)) {
            ToastUtil.showToast(activity, message);
        }
    }

    private void showNetDialog(String message) {
        // Only one network dialog at a time: further 105 reports while it is open are dropped.
        if (netDialog != null && netDialog.isShowing()) {
            return;
        }
        netDialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("总是允许", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // true means always allow, false (the neutral button) only this time; the
                        // cancel button sends no broadcast at all.
                        MediaBroadcasts.sendPlay4gMode(activity, true);
                    }
                })
                .setNeutralButton("仅本次", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MediaBroadcasts.sendPlay4gMode(activity, false);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}

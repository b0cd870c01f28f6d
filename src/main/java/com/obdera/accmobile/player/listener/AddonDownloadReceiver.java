/*
 * Reacts to broadcasts whose integer extra "cmd" reports how a plugin download went. Every outcome
 * except the download-start notice clears the shared download flag in AppPreferences2, and most
 * outcomes show a toast.
 */
package com.obdera.accmobile.player.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.classroom.cwarepackage.util.CwarePathUtil;
import com.obdera.framework.util.FileUtil;
import com.obdera.framework.util.ToastUtil;

import java.io.File;

public class AddonDownloadReceiver extends BroadcastReceiver {
    /**
     * Holds the context from the latest onReceive call; it is set before the switch so the failure
     * branch can resolve the plugin path from it.
     */
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        // Codes not listed here fall through the switch and change nothing.
        switch (intent.getIntExtra("cmd", -1)) {
            case 8: // download finished message
                AppPreferences2.getInstance().setDown(false);
                AppPreferences2.getInstance().setUseSysMediaPlayer(false);
                clearPending();
                break;
            case 11://安装变速插件下载开始
                ToastUtil.showToast(context, "正在安装变速插件");
                break;
            case 13://安装变速插件下载完成
                AppPreferences2.getInstance().setDown(false);
                AppPreferences2.getInstance().setUseSysMediaPlayer(false);
                ToastUtil.showToast(context, "已安装变速插件");
                break;
            case 12: //安装变速插件下载失败
                try {
                    AppPreferences2.getInstance().setDown(false);
                    // Deletes the partly written libarm.so from the plugin directory; any
                    // exception is only printed, so the failure toast below still appears.
                    FileUtil.deleteFile(CwarePathUtil.getPluginPath(this.context) + File.separator + "libarm.so");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ToastUtil.showToast(context, "安装变速插件失败，请重试！");
                break;
            // Also reached when the intent has no cmd extra, because -1 is the default.
            case -1:
                AppPreferences2.getInstance().setDown(false);
                ToastUtil.showToast(context, "下载失败");
                break;
        }
    }

    private void clearPending() {
    }
}

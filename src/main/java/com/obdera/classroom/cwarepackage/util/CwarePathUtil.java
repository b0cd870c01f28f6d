package com.obdera.classroom.cwarepackage.util;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.obdera.classroom.cwarepackage.CwareConfig;
import com.obdera.classroom.cwarepackage.DownloadItem;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.StringUtil;

import java.io.File;

/**
 * Where course-ware files live: the download folder (the user's choice, else the settings'
 * "downloadpath" on external storage), the app's base folder ("basepath"), and the folders
 * derived from them.
 */
public class CwarePathUtil {

    private static String external() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    /** The app's base folder on external storage. */
    public static String getRootPath() {
        return external() + File.separator + ConfigManager.getInstance().getProperties().getProperty("basepath");
    }

    /** The download folder: the one the user chose, else the default one. */
    public static String getDownloadPath() {
        String path = CwareConfig.getInstance().getDownloadPath();
        if (StringUtil.isEmpty(path)) {
            path = external() + File.separator + ConfigManager.getInstance().getProperties().getProperty("downloadpath");
        }
        return path;
    }

    public static String getDownloadPath(Context context) {
        return getDownloadPath();
    }

    /**
     * The download folder, made if missing, when external storage can be written; otherwise a
     * toast and "".
     */
    public static String getDownloadRoot(Context context) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            Toast.makeText(context, "请插入SD卡", Toast.LENGTH_SHORT).show();
            return "";
        }
        File dir = new File(getDownloadPath());
        if (!dir.exists() && !dir.mkdirs()) {
            Toast.makeText(context, "下载路径不可用", Toast.LENGTH_SHORT).show();
            return "";
        }
        return dir.getPath();
    }

    public static String getSavePath(Context context) {
        return getDownloadPath();
    }

    public static String getPaperPath(Context context) {
        return getRootPath() + File.separator + "paper";
    }

    public static String getHandoutSavePath() {
        return getRootPath() + File.separator + "handout";
    }

    public static String getPluginPath(Context context) {
        return context.getFilesDir().getPath() + File.separator + "plugin";
    }

    /** The media type downloads are made in: 0 video, 1 audio. */
    public static int getMediaType(DownloadItem item) {
        return CwareConfig.getInstance().getMediaType();
    }

    /** Makes the folder an item downloads into, if it has one. */
    public static void ensureDirs(DownloadItem item) {
        if (StringUtil.isNotEmpty(item.getDownloadPath())) {
            new File(item.getDownloadPath()).mkdirs();
        }
    }

    /** True when the downloaded file or folder is there; otherwise a toast and false. */
    public static boolean checkFile(Context context, String path) {
        if (StringUtil.isNotEmpty(path) && new File(path).exists()) {
            return true;
        }
        Toast.makeText(context, "文件不存在，请重新下载", Toast.LENGTH_SHORT).show();
        return false;
    }
}

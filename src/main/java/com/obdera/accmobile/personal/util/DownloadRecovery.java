/*
 * Rebuilds download records in the database by scanning storage for finished video files, for the
 * signed-in user only. recover takes storage roots from StorageHelper, or from SdCardUtil when
 * there are none. Under each root it scans the app's Android/data package files directory and the
 * configured download path. recoverRecords expects course folders holding video folders, and
 * imports each video folder that contains videofile.mp4. Any exception ends the run and is only
 * printed.
 */
package com.obdera.accmobile.personal.util;

import android.content.Context;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.course.dao.DownloadDbUtils;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.SdCardUtil;
import com.obdera.framework.util.StorageHelper;
import com.obdera.framework.util.StringUtil;

import java.io.File;

/**
 * 下载数据恢复
 */
public class DownloadRecovery {

    public static void recover(Context context) {

        try {

            // Records are stored under this uid, so with no signed-in user nothing is imported.
            String uid = AppPreferences.getUid();

            if (StringUtil.isEmpty(uid)) {

                return;

            }

            String[] paths = StorageHelper.getInstance(context).getStoragePaths();

            if (paths != null && paths.length > 0) {
                recoverFromPackageDir(context, paths, uid);
                recoverFromDownloadPath(paths, uid);
            } else {

                // Fallback roots, used only when StorageHelper gives none; if these are also
                // missing nothing is scanned.
                String[] exterrnalSdcardPath = SdCardUtil.getSdCardPaths();

                if (exterrnalSdcardPath == null || exterrnalSdcardPath.length == 0) {

                    return;

                }

                recoverFromPackageDir(context, exterrnalSdcardPath, uid);
                recoverFromDownloadPath(exterrnalSdcardPath, uid);
            }

        } catch (Exception e) {

            e.printStackTrace();

        }
    }

    private static void recoverFromDownloadPath(String[] pathArr, String uid) {

        // The relative directory comes from the downloadpath entry of the config properties and is
        // joined under each root.
        String downJsonPath = ConfigManager.getInstance().getProperties().getProperty("downloadpath");

        for (String path : pathArr) {

            File jsonFile = new File(path + File.separator + downJsonPath);

            recoverRecords(jsonFile, uid);

        }

    }


    private static void recoverFromPackageDir(Context context, String[] pathArr, String uid) {

        for (String path : pathArr) {

            File jsonFile = new File(path + File.separator + "Android/data/" + context.getPackageName() + "/files/");

            recoverRecords(jsonFile, uid);

        }

    }

    /**
     * Each visible subfolder's name is taken as a courseware id, and each visible folder inside it
     * as one video. A path that does not exist, or is empty, is skipped.
     */
    private static void recoverRecords(File jsonFile, String uid) {

        if (jsonFile.exists()) {

            File[] fs = jsonFile.listFiles();

            if (fs == null || fs.length == 0) {
                return;
            }

            //直接扫描文件夹获取已经下载了的信息
            for (File f : fs) {

                String cwID = f.getName();

                if (!f.isDirectory() || f.isHidden()) {
                    continue;
                }

                File[] durationFolders = f.listFiles();

                if (durationFolders == null) {
                    continue;
                }

                for (File eveDir : durationFolders) {

                    if (eveDir.isDirectory() && !eveDir.isHidden()) {

                        String videoID = "";
                        int sequence = 0;

                        // A five-character name splits into a four-character video id and a
                        // one-digit sequence: 12343 gives id 1234 and sequence 3. A non-numeric
                        // last character leaves sequence 0, and any other length uses the whole
                        // name as the id with sequence 0.
                        if (!StringUtil.isEmpty(eveDir.getName())
                                && eveDir.getName().length() == 5) {
                            videoID = eveDir.getName().substring(0, 4);
                            try {
                                sequence = Integer.parseInt(eveDir.getName()
                                        .substring(4));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        } else {
                            videoID = eveDir.getName();
                        }

                        File videoFile = new File(eveDir, "videofile.mp4");
                        //判断如果文件已经下载完成, 则改变状态为完成
                        if (videoFile.exists()) {
                            // The file length is passed as both the downloaded and the total size,
                            // with status 1 and the folder path as the location.
                            DownloadDbUtils.importCourseWare(cwID, videoID, sequence, uid
                                    , 1, eveDir.getAbsolutePath(), videoFile.length(), videoFile.length());
                            Logger.info("DownloadRecovery", "从文件恢复下载记录cwID=" + cwID + ",videoid=" + videoID);
                        }

                    }

                }

            }

        }

    }


}

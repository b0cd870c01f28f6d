package com.obdera.classroom.cdelplayer.util;

import android.content.Context;

import java.io.File;

/**
 * Readies a downloaded video for playing. Downloads are kept as plain files here (no per-device
 * encryption), so the video is ready when its file is there.
 */
public class ReadCallback {

    public static boolean decryptVideo(Context context, String downloadPath, String deviceId) {
        return new File(downloadPath, "videofile.mp4").exists();
    }
}

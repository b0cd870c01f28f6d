package com.obdera.classroom.cdelplayer.util;

import android.content.Context;

import com.obdera.encode.Encode;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.crypto.BadPaddingException;

/**
 * Readies a downloaded video for playing: a file tied to this device (Encode) is decoded with the
 * device id; a plain file is ready as it is.
 */
public class ReadCallback {

    /**
     * True when videofile.mp4 of the download folder is ready to play. A missing file throws
     * IOException; a tied file that cannot be decoded throws BadPaddingException.
     */
    public static boolean decryptVideo(Context context, String downloadPath, String deviceId)
            throws BadPaddingException, IOException {
        File video = new File(downloadPath, "videofile.mp4");
        if (!video.isFile()) {
            throw new FileNotFoundException(video.getPath());
        }
        if (Encode.isEncode(video.getPath()) == 1 && Encode.Decodefile(video.getPath(), deviceId) != 0) {
            throw new BadPaddingException("解密失败：" + video.getPath());
        }
        return true;
    }
}

/*
 * Decrypts videofile.dat in a given directory into the existing videofile.mp4 beside it through
 * CryptoUtil, returning its success flag; an empty key or path returns false.
 */
package com.obdera.classplayer.player.decode;

import com.obdera.framework.crypto.CryptoUtil;
import com.obdera.framework.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import javax.crypto.BadPaddingException;

/**
 * 视频解密工具类
 */
public class VideoDecryptUtil {

    public static boolean decryptVideo(String deCodePath, String key) throws Exception {
        boolean isSuccess = false;
        if (StringUtil.isNotEmpty(key) && StringUtil.isNotEmpty(deCodePath)) {
            File file = new File(deCodePath, "videofile.dat");//加密文件
            File videofile = new File(deCodePath, "videofile.mp4");//生成的可播放的视频文件
            // A missing encrypted file throws BadPaddingException and a missing output file throws
            // IOException, so callers can tell the two cases apart.
            if (!file.exists()) {
                throw new BadPaddingException();
            }
            if (!videofile.exists()) {
                throw new IOException();
            }
            // Mode rwd writes every content update synchronously to storage.
            RandomAccessFile videoRandomAccess = new RandomAccessFile(videofile, "rwd");
            // 播放文件解密
            isSuccess = CryptoUtil.decryptFile(file, videoRandomAccess, key);
        } else {
            return false;
        }
        return isSuccess;
    }
}

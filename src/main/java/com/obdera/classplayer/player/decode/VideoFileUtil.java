/*
 * Two static checks on a video file: isFileCorrupt samples the first 100 bytes, and hasVideoFile
 * tests whether videofile.mp4 exists under a directory.
 */
package com.obdera.classplayer.player.decode;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 描述：检测视频文件损坏方法
 *  */
public class VideoFileUtil {

    /**
     * 文件前100字节中零字节少于20个时返回true，读取失败也返回true
     */
    public static boolean isFileCorrupt(String fileFullName) {
        boolean hasHeader = false;//是否有头文件
        try {
            File file = new File(fileFullName);
            RandomAccessFile ran = new RandomAccessFile(file, "r");
            byte[] bt = new byte[100];
            // A file shorter than 100 bytes leaves the unread slots at zero and they are counted,
            // so a 50-byte file has at least 50 zeros and returns false.
            ran.read(bt, 0, 100);
            int tmp = 0;
            for (int i = 0; i < 100; i++) {
                if (bt[i] == 0) {
                    tmp++;
                }
            }
            ran.close();
            if (tmp < 20) {
                hasHeader = true;
            } else {
                hasHeader = false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return true;
        }
        return hasHeader;
    }
    
    /**
     * 本地是否有文件
     */
    public static boolean hasVideoFile(String baseDir) {
        String videoFile = baseDir + File.separator + "videofile.mp4";
        File file = new File(videoFile);
        return file.exists();
    }
}

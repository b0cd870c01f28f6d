/*
 * Writes a bitmap as a lossless PNG to one fixed file, adImage/image/ad under the app's internal
 * files directory, replacing what was stored there before. AdvertisementDialog reads that same
 * path back to measure the image, so the two paths must stay in step.
 */
package com.obdera.accmobile.home.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.obdera.framework.log.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 广告图片在本地存储
 *
 */
public class AdImageStore {

    /**
     * 存储bitmap
     */
    public static void saveBitmap(Context context, Bitmap bitmap) {
        String rootPath = context.getFilesDir().getAbsoluteFile() + "/adImage/";
        File rootFile = new File(rootPath, "image");
        // Tries to remove any existing entry named image, then recreates the directory chain so
        // the output file has a parent.
        if (rootFile.exists()) {
            rootFile.delete();
        }
        rootFile.mkdirs();

        File currentFile = new File(rootFile, "ad");
        Logger.log("TAG", "==currentFile=>" + currentFile.getAbsolutePath());

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(currentFile);
            if (null != fos) {
                // PNG is lossless, so the quality argument does not change the written image.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            }
        } catch (FileNotFoundException e) {
            // Failures are only printed, so the caller cannot tell whether the file was written.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != fos) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

/*
 * Receives upload progress. ImageUploader passes a percentage as point and 0 as where.
 */
package com.obdera.accmobile.facedetect.net.upload;

/**
 * 上传监听
 */

public interface ProgressListener<T> {
    void onProgress(T point, int where);
}

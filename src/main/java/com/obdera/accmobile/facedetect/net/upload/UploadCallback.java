/*
 * Reports the end of an upload, either onSuccess with a result or onFailure with no details.
 */
package com.obdera.accmobile.facedetect.net.upload;

/**
 * 上传回调
 */

public interface UploadCallback<T> {
    void onSuccess(T result);

    void onFailure();
}

package com.telnofen.questionlibray.ask.callback;

/**
 * Result of uploading an image or a recording: the text to append to the answer, or the error.
 */
public interface UploadCallback<T> {

    void onUploaded(T data, boolean isImage);

    void onFailed(String message);
}

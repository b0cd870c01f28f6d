package com.telnofen.questionlibray.ask.callback;

import android.graphics.Bitmap;

import java.io.File;

/**
 * Result of reading a picture: the file it was saved to, or the error and what could be shown.
 */
public interface ReadCallback {

    void onSuccess(File file);

    void onError(String message, Bitmap bitmap);
}

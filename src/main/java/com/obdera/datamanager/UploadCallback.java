package com.obdera.datamanager;

/** Told the server's answer when the records of its type were uploaded. */
public interface UploadCallback {

    void onResult(String response);
}

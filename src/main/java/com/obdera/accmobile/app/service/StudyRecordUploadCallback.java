package com.obdera.accmobile.app.service;

import com.obdera.accmobile.oldversionrecord.ExamSyncResponseHandler;
import com.obdera.datamanager.UploadCallback;

/**
 * Reads the server's answer to an uploaded question record ("qz"): the scores it took are marked
 * as synced in the local records (see ExamSyncResponseHandler).
 */
public class StudyRecordUploadCallback implements UploadCallback {
    private final ExamSyncResponseHandler handler = new ExamSyncResponseHandler();

    @Override
    public void onResult(String result) {
        handler.onResult(result);
    }
}

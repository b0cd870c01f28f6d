/*
 * Runs PlayRecordUploader.uploadPlayRecord on an AsyncTask background thread, using the first
 * argument as the fullUpload flag.
 */
package com.obdera.accmobile.hlsplayer.hash;

import android.os.AsyncTask;

public class RecordUploadTask extends AsyncTask {

    @Override
    protected Object doInBackground(Object[] objArr) {
        return runUpload(java.util.Arrays.copyOf(objArr, objArr.length, Boolean[].class));
    }

    protected String runUpload(Boolean... bool) {
        PlayRecordUploader.uploadPlayRecord(bool[0].booleanValue());
        return null;
    }
}

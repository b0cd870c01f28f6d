package com.obdera.accmobile.oldversionrecord;

import android.content.Context;

/** StudyHistorySyncer under the name the study tab uses: sync() sends the unsynced study history. */
public class OldVersionRecordSync extends StudyHistorySyncer {

    public OldVersionRecordSync(Context context) {
        super(context);
    }

    public void sync() {
        syncStudyRecords();
    }
}

package com.obdera.accmobile.exam.store;

import android.content.Context;
import android.content.SharedPreferences;

/** Remembers the paper a user last opened, one value per key ("lastExam-<uid>-<courseId>"). */
public class LastExamRecorder {

    private final SharedPreferences preferences;

    public LastExamRecorder(Context context) {
        preferences = context.getSharedPreferences("last_exam", Context.MODE_PRIVATE);
    }

    public void save(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}

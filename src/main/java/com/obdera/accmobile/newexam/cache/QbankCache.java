package com.obdera.accmobile.newexam.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdera.accmobile.newexam.entity.FreeQbankSelectTutorshipBean;
import com.obdera.framework.BaseVolleyApplication;

/**
 * The major (course) and subject chosen in the free question bank, kept between sessions.
 */
public class QbankCache {

    private static final String FILE = "qbank_free";

    private static SharedPreferences prefs() {
        return BaseVolleyApplication.appContext.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void saveSelection(String courseEduID, String eduSubjectID, String courseEduName) {
        prefs().edit().putString("courseEduID", courseEduID).putString("eduSubjectID", eduSubjectID)
                .putString("courseEduName", courseEduName).apply();
    }

    /** The saved choice; its fields are "" before one is made. */
    public static FreeQbankSelectTutorshipBean getSelectedTutorship() {
        SharedPreferences p = prefs();
        FreeQbankSelectTutorshipBean bean = new FreeQbankSelectTutorshipBean();
        bean.setCourseEduID(p.getString("courseEduID", ""));
        bean.setEduSubjectID(p.getString("eduSubjectID", ""));
        bean.setCourseEduName(p.getString("courseEduName", ""));
        return bean;
    }
}

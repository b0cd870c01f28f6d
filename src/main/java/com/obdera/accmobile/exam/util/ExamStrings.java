package com.obdera.accmobile.exam.util;

import com.obdera.framework.BaseVolleyApplication;

/**
 * The exam screens' texts from the app's resources.
 */
public class ExamStrings {

    public static String getString(int resId) {
        return BaseVolleyApplication.appContext.getString(resId);
    }
}

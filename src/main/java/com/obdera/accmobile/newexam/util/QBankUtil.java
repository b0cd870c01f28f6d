package com.obdera.accmobile.newexam.util;

import android.text.TextUtils;

import com.obdera.accmobile.newexam.cache.QbankCache;

/**
 * The free question bank's state.
 */
public class QBankUtil {

    /**
     * Free mode: the user has already chosen the major (course) of the free question bank, so the
     * bank opens on it; before that choice the user picks a tutorship first.
     */
    public static boolean isFreeMode() {
        return !TextUtils.isEmpty(QbankCache.getSelectedTutorship().getCourseEduID());
    }
}

package com.obdera.accmobile.taxrule.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The day stamp the law interface signs some requests with. */
public class DateUtils {

    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }
}

/*
 * Reformats timestamps written as yyyy-MM-dd HH:mm:ss into display strings. Each call builds fresh
 * SimpleDateFormat objects, and returns an empty string when the input does not parse.
 */
package com.obdera.accmobile.home.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    /**
     * 格式化时间---今天 10:00 | 2016/08/20
     */
    public static String formatDisplayTime(String time) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat shortDf = new SimpleDateFormat("HH:mm");
        SimpleDateFormat longDf = new SimpleDateFormat("yyyy/MM/dd");
        String result = "";
        Date now;
        Date startTime;
        try {
            now = new Date();
            startTime = df.parse(time);

            // Formatting and reparsing through yyyy/MM/dd drops the time of day, so the difference
            // is zero only for the same calendar date in the default time zone. For example,
            // 2016-08-20 10:00:00 read on 2016/08/20 gives "今天 10:00", and read on any other day,
            // past or future, gives "2016/08/20".
            Date startDay = longDf.parse(longDf.format(startTime));
            Date today = longDf.parse(longDf.format(now));

            long l = today.getTime() - startDay.getTime();

            if (l == 0)
                result = "今天" + " " + shortDf.format(startTime);
            else
                result = longDf.format(startTime);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 格式化时间
     */
    public static String formatDate(String pattern, String time) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // An invalid pattern makes this constructor throw IllegalArgumentException, which the
        // ParseException catch below does not handle.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        String result = "";
        try {
            result = sdf.format(df.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result;
    }
}

/*
 * Static date helpers: whole-day differences, formatting and parsing with a pattern, and a check
 * of whether a subject's study date is still after today.
 */
package com.obdera.accmobile.jijiao.util;

import android.annotation.SuppressLint;

import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.entity.Subject;
import com.obdera.accmobile.jijiao.service.CourseService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    /**
     * 计算两个日期相差的天数
     *
     * @param date
     * @return
     */
    public static int daysBetween(Date date, Date smdate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        Calendar smcalendar = Calendar.getInstance();
        smcalendar.setTime(smdate);

        smcalendar.set(Calendar.HOUR_OF_DAY, 0);
        smcalendar.set(Calendar.MINUTE, 0);
        smcalendar.set(Calendar.SECOND, 0);
        smcalendar.set(Calendar.MILLISECOND, 0);

        long time1 = calendar.getTime().getTime();
        long time2 = smcalendar.getTime().getTime();
        long between_days = (time2 - time1) / (1000 * 3600 * 24);

        return (int) between_days;
    }

    @SuppressLint("SimpleDateFormat")
    public static String formatDate(Date date, String pattern) {
        // A null date returns the pattern string itself.
        String tmp = pattern;

        // 如果传入参数错误
        if (date != null) {
            SimpleDateFormat df = new SimpleDateFormat(pattern);
            tmp = df.format(date);
        }
        return tmp;
    }

    @SuppressLint("SimpleDateFormat")
    public static Date parseDate(String date, String pattern) {
        SimpleDateFormat df = new SimpleDateFormat(pattern);
        Date dt;
        try {
            dt = df.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            // On a parse failure the current time is returned, so callers get a date and no
            // exception.
            dt = new Date();
        }
        return dt;
    }

    public static boolean isSyncDue(Subject subject) {
        int diff = 29;
        String start_time = CourseService.getStudyStartTime(PageExtra.getUid(), subject.getStudyId());
        // With no recorded end date (getStudyStartTime gives the subject's endDate), diff stays 29
        // and the subject is open. Otherwise it is open only while its end date is after today.
        if (!"".equals(start_time)) {
            Date start = DateUtil.parseDate(start_time, "yyyy/MM/dd");
            // A date string that fails to parse becomes now, so diff is 0 and the subject is
            // treated as not open.
            diff = DateUtil.daysBetween(new Date(), start);
        }
        return diff > 0 ? true : false;
    }
}

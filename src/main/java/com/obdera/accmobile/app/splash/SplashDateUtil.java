/*
 * Date helpers for the splash cache: isWithinDays compares a stored yyyyMMdd splash date with now,
 * and getTodayDate produces today's date in that same format.
 */
package com.obdera.accmobile.app.splash;

import com.obdera.startup.prefs.SharedPrefsUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public class SplashDateUtil {
   /**
    * 判断两个日期相差的天数是否在nDays内
    */
   public static boolean isWithinDays(long nDays) {
      // A missing stored date counts as in range. Otherwise the stored date (at midnight) minus
      // now is divided into days with long division, which truncates toward zero; e.g. stored
      // today at 10:00 gives -10 h, which is 0 days.
      if (SharedPrefsUtil.getInstance().hasSplashDate()) {
         SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
         String saveDate = SharedPrefsUtil.getInstance().getSplashDate();
         Date splashSaveDate = null;
         try {
            splashSaveDate = sdf.parse(saveDate);
         } catch (ParseException e) {
            e.printStackTrace();
         }
         //Calendar类实现日期的加减
         GregorianCalendar gcStart = new GregorianCalendar();
         GregorianCalendar gcEnd = new GregorianCalendar();
         //当前系统时间
         gcStart.setTime(new Date());
         gcEnd.setTime(splashSaveDate);
         double days = (gcEnd.getTimeInMillis() - gcStart.getTimeInMillis()) / (1000 * 60 * 60 * 24);
         if (days <= nDays) {
            return true;
         } else {
            // Out of range: the splash is flagged expired and false is returned.
            SharedPrefsUtil.getInstance().setSplashExpired(true);
         }
      } else {
         return true;
      }

      return false;
   }

   /**
    * 获取当前日期
    */
   public static String getTodayDate() {
      // Uses the same pattern as the stored date, so the result can be saved and read back by
      // isWithinDays.
      SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
      return sdf.format(new Date());
   }
}

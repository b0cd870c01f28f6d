/*
 * Caches timetable entries in the local schedule table and reads them back grouped by class day.
 * Each row is stored under a date key the caller supplies. saveSchedule updates the row with the
 * same ID or inserts it. getClassDates lists the distinct class days under one date key, and
 * getScheduleDays runs one query per listed day to build ScheduleDay objects from those rows.
 * deleteAllSchedules clears the whole table whatever the date key.
 */
package com.obdera.accmobile.school.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.accmobile.school.entity.ScheduleDay;
import com.obdera.accmobile.school.entity.gson.MonthSchedule.StudentScheduleListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:课程表dao类<br>
 */
public class ScheduleDao {

  /**
   * 功能:删除所有的课程表<br>
   */
  public static void deleteAllSchedules() {
    // Failures are printed and swallowed, so a caller cannot tell whether the table was cleared.
    try {
      ScheduleDatabase.getInstance().execSQL("delete from schedule");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 功能:保存课程表<br>
   */
  public static void saveSchedule(StudentScheduleListEntity entity, String date) {
    String[] args1 = {entity.getID()};
    ContentValues values = new ContentValues();
    values.put("teacherID", entity.getTeacherID());
    values.put("ID", entity.getID());
    values.put("courseID", entity.getCourseID());
    values.put("class_room", entity.getClass_room());
    values.put("classDate", entity.getClassDate());
    values.put("beginTime", entity.getBeginTime());
    values.put("className", entity.getClassName());
    if (entity.getIsSuccess() != null && !"".equals(entity.getIsSuccess())) {
      values.put("isSuccess", entity.getIsSuccess());
    } else {
      values.put("isSuccess", entity.getIsSee()); // isSuccess 为空时以 isSee 代替
    }
    values.put("endTime", entity.getEndTime());
    values.put("teacherName", entity.getTeacherName());
    values.put("courseName", entity.getCourseName());
    values.put("dateSign", entity.getDateSign());
    // This is the key getClassDates and getScheduleDays filter on; because rows are matched by ID
    // alone, saving the same entity under another key moves its row to that key.
    values.put("date", date);
    values.put("questionnaireAddress",entity.getQuestionnaireAddress());
    values.put("scheduleRoom",entity.getScheduleRoom());
    values.put("typeName",entity.getTypeName());
    values.put("scheduleTypeID",entity.getScheduleTypeID());
    // Update first, then insert only when no row matched, so saving an ID again rewrites its
    // existing row instead of adding another.
    int row = ScheduleDatabase.getInstance().update("schedule", values, "ID = ?", args1);
    if (row <= 0) {
      ScheduleDatabase.getInstance().insert("schedule", null, values);
    }
  }

  /**
   * 获取课表列表
   * 
   * @return （日期:schedule(日课程详细)）
   */
  public static List<ScheduleDay> getScheduleDays(String date) {
    // Called outside the try, so an exception while listing dates reaches the caller instead of
    // being printed.
    List<String> classDates = getClassDates(date);
    List<ScheduleDay> scheduleDays = new ArrayList<ScheduleDay>();
    if (classDates != null) {
      Cursor cur = null;
      try {
        for (int i = 0; i < classDates.size(); i++) {
          ScheduleDay scheduleDay = new ScheduleDay();
          List<StudentScheduleListEntity> scheduleLists = new ArrayList<StudentScheduleListEntity>();
          String theDate = classDates.get(i);
          scheduleDay.setDate(theDate);
          StudentScheduleListEntity schedule = null;
          // Becomes true when any row of this day has dateSign "1".
          boolean isFirst = false;
          String[] args2 = {theDate, date};
          // Within one day rows come back in _id order, the order in which they were first
          // inserted.
          cur = ScheduleDatabase.getInstance().rawQuery("select teacherID,courseID,class_room,classDate,ID,beginTime,className,isSuccess,endTime,teacherName,courseName,dateSign,questionnaireAddress,typeName,scheduleRoom,scheduleTypeID from schedule where classDate =? and date =?  order by classDate asc,_id asc", args2);
          while (cur.moveToNext()) {
            schedule = new StudentScheduleListEntity();
            schedule.setTeacherID(cur.getString(0));
            schedule.setCourseID(cur.getString(1));
            schedule.setClass_room(cur.getString(2));
            schedule.setClassDate(cur.getString(3));
            schedule.setID(cur.getString(4));
            schedule.setBeginTime(cur.getString(5));
            schedule.setClassName(cur.getString(6));
            schedule.setIsSuccess(cur.getString(7));
            schedule.setEndTime(cur.getString(8));
            schedule.setTeacherName(cur.getString(9));
            schedule.setCourseName(cur.getString(10));
            schedule.setDateSign(cur.getString(11));
            schedule.setQuestionnaireAddress(cur.getString(12));
            schedule.setTypeName(cur.getString(13));
            schedule.setScheduleRoom(cur.getString(14));
            schedule.setScheduleTypeID(cur.getString(15));
            scheduleLists.add(schedule);
            if (schedule != null && schedule.getDateSign() != null && schedule.getDateSign().equals("1")) {
              isFirst = true;
            }
          }
          // Closed on every pass because cur is reassigned for the next day; the finally block
          // closes whichever cursor an exception left open.
          cur.close();
          if (scheduleLists != null && !scheduleLists.isEmpty()) {
            scheduleDay.setScheduleList(scheduleLists);
            if (isFirst) {
              // weekday is the index this day will take in the result: with two days already
              // added, a day holding a dateSign "1" row gets "2".
              scheduleDay.setWeekday(scheduleDays.size() + "");
            }
            scheduleDays.add(scheduleDay);
          }
        }
      } catch (Exception e) {
        // Days added before the exception stay in the returned list.
        e.printStackTrace();
      } finally {
        if (cur != null) {
          cur.close();
        }
      }

    }
    return scheduleDays;
  }

  /**
   * 获取课表时间列表
   */
  public static List<String> getClassDates(String date) {
    List<String> classDates = new ArrayList<String>();
    String[] args1 = {date};
    // classDate is TEXT, so the order is by string comparison, which follows calendar order only
    // for a fixed-width date format.
    Cursor cursor = ScheduleDatabase.getInstance().rawQuery("select distinct classDate  from schedule where date=? order by classDate asc", args1);
    while (cursor.moveToNext()) {
      classDates.add(cursor.getString(0));
    }
    cursor.close();
    return classDates;
  }
}

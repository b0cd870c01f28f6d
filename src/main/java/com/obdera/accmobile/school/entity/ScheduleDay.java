/*
 * Groups the timetable lessons of one date with its weekday, reusing MonthSchedule's lesson entry
 * type. The date and weekday are kept as text, and the list is stored and handed back as given.
 */
package com.obdera.accmobile.school.entity;

import com.obdera.accmobile.school.entity.gson.MonthSchedule;
import java.io.Serializable;
import java.util.List;

/** The lessons of one day of the timetable. */
public class ScheduleDay implements Serializable {

    private String date;
    private String weekday;
    /**
     * Uses MonthSchedule's nested entry type, so changing that class changes the entries this list
     * holds.
     */
    private List<MonthSchedule.StudentScheduleListEntity> scheduleList;

    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public String getWeekday() { return weekday; }
    public void setWeekday(String weekday) { this.weekday = weekday; }
    public List<MonthSchedule.StudentScheduleListEntity> getScheduleList() { return scheduleList; }
    public void setScheduleList(List<MonthSchedule.StudentScheduleListEntity> scheduleList) { this.scheduleList = scheduleList; }
}

/*
 * Holds the parts of one date as separate strings, year through nanos, plus a time field and a
 * timezone offset. Each setter stores its part alone; no part is parsed, checked against the
 * others or converted to a number.
 */
package com.obdera.accmobile.course.entity;

import java.io.Serializable;

/** A date as the server writes it, field by field. */
public class CourseEntity2 implements Serializable {

    /**
     * All fields start as null and stay null unless their setter is called.
     */
    private String date;
    private String day;
    private String hours;
    private String minutes;
    private String month;
    private String nanos;
    private String seconds;
    private String time;
    private String timezoneOffset;
    private String year;

    public void setDate(String date) {
        this.date = date;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public void setMinutes(String minutes) {
        this.minutes = minutes;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setNanos(String nanos) {
        this.nanos = nanos;
    }

    public void setSeconds(String seconds) {
        this.seconds = seconds;
    }

    /**
     * time is its own field, kept apart from hours, minutes and seconds.
     */
    public void setTime(String time) {
        this.time = time;
    }

    public void setTimezoneOffset(String timezoneOffset) {
        this.timezoneOffset = timezoneOffset;
    }

    public void setYear(String year) {
        this.year = year;
    }
}

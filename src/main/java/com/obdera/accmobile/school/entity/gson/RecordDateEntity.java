/*
 * Holds the months that have make-up records as a two-level tree: a list of years, each with its
 * own list of months. Unlike the other replies, it has no result code field, and every value is a
 * string.
 */
package com.obdera.accmobile.school.entity.gson;

import java.io.Serializable;
import java.util.List;

/** The months that hold make-up records, by year. */
public class RecordDateEntity implements Serializable {

    private List<DateEntity> date;

    public List<DateEntity> getDate() { return date; }
    public void setDate(List<DateEntity> date) { this.date = date; }

    /** A year and its months. */
    public static class DateEntity implements Serializable {
        private String year;
        /**
         * Named month, but it holds the whole list of months for the year.
         */
        private List<MonthEntity> month;

        public String getYear() { return year; }
        public void setYear(String year) { this.year = year; }
        public List<MonthEntity> getMonth() { return month; }
        public void setMonth(List<MonthEntity> month) { this.month = month; }

        /** A month of a year. */
        public static class MonthEntity implements Serializable {
            /**
             * Each month repeats its year in yearTime, so a month can be used without its parent
             * entry; nothing here keeps the two values equal.
             */
            private String yearTime;
            private String monthTime;

            public String getYearTime() { return yearTime; }
            public void setYearTime(String yearTime) { this.yearTime = yearTime; }
            public String getMonthTime() { return monthTime; }
            public void setMonthTime(String monthTime) { this.monthTime = monthTime; }
        }
    }

}

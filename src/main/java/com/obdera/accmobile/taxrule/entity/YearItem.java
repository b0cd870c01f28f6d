package com.obdera.accmobile.taxrule.entity;

import java.util.List;

/** A year of the date picker of the law search, with its months. */
public class YearItem {

    private String year;
    private List<MonthItem> months;

    public String getYear() { return year; }
    public void setYear(String year) { this.year = year; }
    public List<MonthItem> getMonths() { return months; }
    public void setMonths(List<MonthItem> months) { this.months = months; }
}

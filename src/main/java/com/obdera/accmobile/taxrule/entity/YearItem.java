package com.obdera.accmobile.taxrule.entity;

import java.util.ArrayList;

/** A year of the date picker of the law search, with its months. */
public class YearItem {

    private String year;
    private ArrayList<MonthItem> months;

    public String getYear() { return year; }
    public void setYear(String year) { this.year = year; }
    public ArrayList<MonthItem> getMonths() { return months; }
    public void setMonths(ArrayList<MonthItem> months) { this.months = months; }
}

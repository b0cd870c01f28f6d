/*
 * Time statistics for one course series in minutes, as converted by ReportParser: maxValue holds
 * coursTime, minValue hearCoursTime and avgValue hearCoursAvgTime.
 */
package com.obdera.accmobile.report.model;

import java.io.Serializable;

/**
 * 专业下系列课的统计信息
 */
public class SeriesSummary implements Serializable {

    private String title;
    private float maxValue;
    private float minValue;
    private float avgValue;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    public void setMinValue(float minValue) {
        this.minValue = minValue;
    }

    public void setAvgValue(float avgValue) {
        this.avgValue = avgValue;
    }
}

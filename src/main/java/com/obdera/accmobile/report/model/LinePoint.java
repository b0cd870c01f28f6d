/*
 * Point of a line chart: a named value with its unit and an offset, value and offset starting at
 * zero.
 */
package com.obdera.accmobile.report.model;

import java.io.Serializable;

/**
 * 折线图坐标点数据
 */
public class LinePoint implements Serializable {

    public LinePoint() {
    }

    public LinePoint(String name, String unit, float value) {
        super();
        this.name = name;
        this.unit = unit;
        this.value = value;
    }

    public String name;
    public float value = 0F;
    public String unit;
    public float offset = 0F;
    private float scale = 3.6F;

}

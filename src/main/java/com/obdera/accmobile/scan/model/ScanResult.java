/*
 * Serializable result id plus a list of points. getPoints returns the live list itself, which
 * ScanTask.parse fills by adding to it directly.
 */
package com.obdera.accmobile.scan.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一次扫码查询的结果：结果编号和它的知识点
 */
public class ScanResult implements Serializable {

    private String resultId;
    private List<ScanPoint> points = new ArrayList<ScanPoint>();

    public ScanResult(String resultId) {
        this.resultId = resultId;
    }

    public String getResultId() {
        return resultId;
    }

    public List<ScanPoint> getPoints() {
        return points;
    }
}

/*
 * Immutable point with an id, a name and content; being Serializable lets it ride in an Intent
 * extra, as ScanResultActivity does when opening a point's detail.
 */
package com.obdera.accmobile.scan.model;

import java.io.Serializable;

/**
 * 扫码结果里的一个知识点
 */
public class ScanPoint implements Serializable {

    private int pointId;
    private String pointName;
    private String content;

    public ScanPoint(int pointId, String pointName, String content) {
        this.pointId = pointId;
        this.pointName = pointName;
        this.content = content;
    }

    public int getPointId() {
        return pointId;
    }

    public String getPointName() {
        return pointName;
    }

    public String getContent() {
        return content;
    }
}

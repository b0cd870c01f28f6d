package com.obdera.accmobile.jijiao.entity;

import java.io.Serializable;

/**
 * 免费课程的一个课件分组
 */
public class CwareGroup implements Serializable {

    private String className;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}

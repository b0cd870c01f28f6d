/*
 * A serializable pair of a group name and its Cware list. CourseService builds these from the
 * group and cware tables, linking each cware to its group through the stored classID.
 */
package com.obdera.accmobile.jijiao.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 课程的一个课件分组（班级）和它的课件
 */
public class CwareGroup implements Serializable {

    private String className;
    private List<Cware> cwares;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public List<Cware> getCwares() {
        return cwares;
    }

    public void setCwares(List<Cware> cwares) {
        this.cwares = cwares;
    }
}

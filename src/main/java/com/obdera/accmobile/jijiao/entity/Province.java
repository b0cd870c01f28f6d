/*
 * Holds one province read from the area XML: its id, code, title, position, exam and simulation
 * flags, and the regions under it. The accessors only store and return values.
 */
package com.obdera.accmobile.jijiao.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 省份（从地区 XML 读出），带其下的地区
 */
public class Province implements Serializable {

    private String id;
    private String code;
    private String title;
    private String position;
    /**
     * isExam and isSimulation are Strings here, while LoginAccount holds the same flags as ints,
     * so "1" must be parsed before it is compared with 1.
     */
    private String isExam;
    private String isSimulation;
    /**
     * Null until setRegions is called. The list reference is stored as passed, so changes made
     * through it are visible from both sides.
     */
    private List<Region> regions;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getIsExam() {
        return isExam;
    }

    public void setIsExam(String isExam) {
        this.isExam = isExam;
    }

    public String getIsSimulation() {
        return isSimulation;
    }

    public void setIsSimulation(String isSimulation) {
        this.isSimulation = isSimulation;
    }

    public List<Region> getRegions() {
        return regions;
    }

    public void setRegions(List<Region> regions) {
        this.regions = regions;
    }
}

/*
 * Serializable description of a region: ids, title, parent id, code, and several yes/no settings
 * for free access, exam and simulation modes, registration display and lock-screen time, all held
 * as strings. Accessors store and return values as given, and toString lists every field.
 */
package com.obdera.accmobile.jijiao.entity;

import java.io.Serializable;

/**
 * 区域
 *
 */
public class Region implements Serializable {
    /**
     * A fixed serial version of 1 keeps stored forms readable after fields are added; the new
     * fields then come back null.
     */
    private static final long serialVersionUID = 1L;

    /** 该区域锁屏时间 */
    private String LockScreenSecond;
    /**
     * Capitalised like LockScreenSecond, unlike the other fields; the accessors use the usual bean
     * names either way.
     */
    private String IsShowReg;
    private String id; //区域ID
    private String isFree; //是否免费
    /**
     * Both id and areaId exist and are set separately; nothing here keeps them equal.
     */
    private String areaId; //区域ID
    private String title; //区域名称
    private String pid; //分站ID
    private String code; // 区域编号
    private String isExam; // 是否中心组卷 0 不是 1是
    private String isSimulation; // 是否模考 0 不是 1是
    /**
     * Flags are text, so an unset one is null rather than "0", and callers must handle that case.
     */
    private String isOpenAllFuncs;

    public String getLockScreenSecond() {
        return LockScreenSecond;
    }
    public void setLockScreenSecond(String lockScreenSecond) {
        LockScreenSecond = lockScreenSecond;
    }
    public String getIsShowReg() {
        return IsShowReg;
    }
    public void setIsShowReg(String isShowReg) {
        IsShowReg = isShowReg;
    }
    public String getIsOpenAllFuncs() {
        return isOpenAllFuncs;
    }
    public void setIsOpenAllFuncs(String isOpenAllFuncs) {
        this.isOpenAllFuncs = isOpenAllFuncs;
    }
    public String getIsFree() {
        return isFree;
    }
    public void setIsFree(String isFree) {
        this.isFree = isFree;
    }
    public String getAreaId() {
        return areaId;
    }
    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getCode() {
        return code;
    }
    public void setCode(String code) {
        this.code = code;
    }
    public String getPid() {
        return pid;
    }
    public void setPid(String pid) {
        this.pid = pid;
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
    @Override
    public String toString() {
        // Builds the text by concatenation, so a null field prints as the word null inside the
        // quotes, as in title='null'.
        return "Region{" +
                "id='" + id + '\'' +
                ", isFree='" + isFree + '\'' +
                ", areaId='" + areaId + '\'' +
                ", title='" + title + '\'' +
                ", pid='" + pid + '\'' +
                ", code='" + code + '\'' +
                ", isExam='" + isExam + '\'' +
                ", isSimulation='" + isSimulation + '\'' +
                ", IsShowReg='" + IsShowReg + '\'' +
                ", isOpenAllFuncs='" + isOpenAllFuncs + '\'' +
                ", LockScreenSecond='" + LockScreenSecond + '\'' +
                '}';
    }

}

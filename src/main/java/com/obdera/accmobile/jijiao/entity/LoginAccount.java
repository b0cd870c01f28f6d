/*
 * Holds the account returned by a login, with its ids, area, agent and province, the result code
 * and message, and the pay, exam, simulation and course flags. The accessors only store and return
 * values; nothing here checks code before the other fields are read. The uid, userId, areaId and
 * the flags are ints here, while User stores the same kinds of values as Strings. Copying between
 * the two therefore needs String.valueOf in one direction and Integer.parseInt in the other.
 */
package com.obdera.accmobile.jijiao.entity;

import java.io.Serializable;

/**
 * 继续教育登录后的账号：地区、会员与开通状态（code 1 为登录成功）
 */
public class LoginAccount implements Serializable {

    /**
     * Both uid and userId are int. An unset value reads as 0, which cannot be told apart from a
     * real id of 0.
     */
    private int uid;
    private int userId;
    private String memberId;
    private int areaId;
    private int agentId;
    private int provinceId;
    private String provinceName;
    private String title;
    /**
     * Starts at 0 until set, so an account that was never filled does not read as a successful
     * login.
     */
    private int code;
    private String message;
    /**
     * isPay, isExam, isSimulation and openCourse are int flags, while Province holds isExam and
     * isSimulation as Strings; the two must be converted before they are compared.
     */
    private int isPay;
    private int isExam;
    private int isSimulation;
    private int openCourse;
    /**
     * Kept as a String, unlike the int flags above, so it is compared as text rather than as a
     * number.
     */
    private String isOpenAllFuncs;
    /**
     * Kept as text; a caller must parse it before using it as a number, and a null or non-numeric
     * value would make Integer.parseInt throw.
     */
    private String lockScreenSecond;
    private String update;
    /**
     * Defaults to false for every new instance, so a freshly built account list starts outside the
     * delete state.
     */
    private boolean removeState;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public int getAgentId() {
        return agentId;
    }

    public void setAgentId(int agentId) {
        this.agentId = agentId;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getIsPay() {
        return isPay;
    }

    public void setIsPay(int isPay) {
        this.isPay = isPay;
    }

    public int getIsExam() {
        return isExam;
    }

    public void setIsExam(int isExam) {
        this.isExam = isExam;
    }

    public int getIsSimulation() {
        return isSimulation;
    }

    public void setIsSimulation(int isSimulation) {
        this.isSimulation = isSimulation;
    }

    public int getOpenCourse() {
        return openCourse;
    }

    public void setOpenCourse(int openCourse) {
        this.openCourse = openCourse;
    }

    public String getIsOpenAllFuncs() {
        return isOpenAllFuncs;
    }

    public void setIsOpenAllFuncs(String isOpenAllFuncs) {
        this.isOpenAllFuncs = isOpenAllFuncs;
    }

    public String getLockScreenSecond() {
        return lockScreenSecond;
    }

    public void setLockScreenSecond(String lockScreenSecond) {
        this.lockScreenSecond = lockScreenSecond;
    }

    public String getUpdate() {
        return update;
    }

    public void setUpdate(String update) {
        this.update = update;
    }

    /** 账号列表处于删除状态时为 true */
    public boolean isRemoveState() {
        return removeState;
    }

    public void setRemoveState(boolean removeState) {
        this.removeState = removeState;
    }
}

/*
 * Holds one captured click or page event as plain string fields, each with a getter and a setter,
 * and no logic of its own. Each field has a same-named TEXT column in the all_catch table that
 * AllCatchDbHelper creates. AllCatchDao.insert reads the getters into a row in its column-list
 * order, and fetchBatch builds a new instance for each cursor row through the setters. Every value
 * is stored and returned exactly as given, and a field that is never set stays null.
 */
package com.obdera.accmobile.app.allcatch.bean;

/**
 * 全局点击事件实体类
 */
public class AllCatchData {
    /**
     * Primary key of the all_catch table, so a second event with the same value cannot be stored
     * beside the first. AllCatchDao also picks its 50-row batches by this string in ascending text
     * order.
     */
    private String upDataTime; //更新时间
    private String clickViewID; //点击的控件ID
    private String dateType; //控件数据
    private String attachVC; //上一个页面
    private String currentVC; //当前页面
    private String viewID; //控件ID
    private String viewPath; //路径级别
    private String time;//控件点击时间
    /**
     * Stored per event exactly as the caller sets it; this class does not look up the signed-in
     * user itself.
     */
    private String uid; //用户ID
    private String netStatus; //网络状态
    private String netType; //网络类型
    private String netOperator;//网络运营商
    /**
     * Longitude and latitude are plain strings; nothing here parses them or checks their range.
     */
    private String longitude;//经度
    private String latitude;//纬度
    private String remarks;//备注
    private String pageName;//页面名称
    /**
     * appearTime, disAppearTime and pageRestTime are each set separately. Nothing here computes
     * the stay time from the other two, so the caller must keep them consistent.
     */
    private String appearTime; //页面打开时间
    private String disAppearTime; //页面关闭时间
    private String pageRestTime; //页面驻留时间
    /**
     * Each coordinate pair is a single string whose format is left to whoever sets it.
     */
    private String coorInParent; //坐标点在父view中的坐标
    private String coorInWindow; //坐标点在device中的坐标

    public String getClickViewID() {
        return clickViewID;
    }

    public void setClickViewID(String clickViewID) {
        this.clickViewID = clickViewID;
    }

    public String getCoorInParent() {
        return coorInParent;
    }

    public void setCoorInParent(String coorInParent) {
        this.coorInParent = coorInParent;
    }

    public String getCoorInWindow() {
        return coorInWindow;
    }

    public void setCoorInWindow(String coorInWindow) {
        this.coorInWindow = coorInWindow;
    }

    public String getUpDataTime() {
        return upDataTime;
    }

    public void setUpDataTime(String upDataTime) {
        this.upDataTime = upDataTime;
    }

    public String getCurrentVC() {
        return currentVC;
    }

    public void setCurrentVC(String currentVC) {
        this.currentVC = currentVC;
    }

    public String getAppearTime() {
        return appearTime;
    }

    public void setAppearTime(String appearTime) {
        this.appearTime = appearTime;
    }

    public String getAttachVC() {
        return attachVC;
    }

    public void setAttachVC(String attachVC) {
        this.attachVC = attachVC;
    }

    public String getDateType() {
        return dateType;
    }

    public void setDateType(String dateType) {
        this.dateType = dateType;
    }

    public String getDisAppearTime() {
        return disAppearTime;
    }

    public void setDisAppearTime(String disAppearTime) {
        this.disAppearTime = disAppearTime;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getNetOperator() {
        return netOperator;
    }

    public void setNetOperator(String netOperator) {
        this.netOperator = netOperator;
    }

    public String getNetStatus() {
        return netStatus;
    }

    public void setNetStatus(String netStatus) {
        this.netStatus = netStatus;
    }

    public String getNetType() {
        return netType;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getPageRestTime() {
        return pageRestTime;
    }

    public void setPageRestTime(String pageRestTime) {
        this.pageRestTime = pageRestTime;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getViewID() {
        return viewID;
    }

    public void setViewID(String viewID) {
        this.viewID = viewID;
    }

    public String getViewPath() {
        return viewPath;
    }

    public void setViewPath(String viewPath) {
        this.viewPath = viewPath;
    }

}

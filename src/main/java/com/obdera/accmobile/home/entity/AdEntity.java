/*
 * Holds one pop-up's fields as plain strings, with no parsing or checks, so callers convert any
 * number or time in them themselves. Several fields can be reached under two names. popupClick
 * also goes through getShowTimes/setShowTimes, popupImg through getImgUrl, popupLimit through
 * getRemainTimes/setRemainTimes, popupTime through getIntervalHours, popupUrl through getH5Url,
 * and currentTime through getLastShowTime/setLastShowTime. Each pair reads and writes one field,
 * so a write under either name changes what both getters return.
 */
package com.obdera.accmobile.home.entity;

import java.io.Serializable;

/**
 * 首页活动弹窗: the picture (popupImg) and page (popupUrl) of the pop-up, how often it may still
 * show (popupLimit) and be shown by click (popupClick), the hours between two showings (popupTime)
 * and when it last showed (currentTime).
 */
public class AdEntity implements Serializable {

    private String code;
    private String msg;
    private String popup;
    /**
     * Backs both the popupClick and the showTimes accessors, so whichever of setPopupClick or
     * setShowTimes runs last decides the value.
     */
    private String popupClick;
    private String popupImg;
    /**
     * Kept as text, so code that compares it with a count must parse it and decide what null or a
     * non-numeric value means.
     */
    private String popupLimit;
    private String popupTime;
    private String popupType;
    private String popupUrl;
    /**
     * This is the value returned as the last show time; setCurrentTime and setLastShowTime both
     * overwrite it.
     */
    private String currentTime;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getPopup() {
        return popup;
    }

    public void setPopup(String popup) {
        this.popup = popup;
    }

    public String getPopupClick() {
        return popupClick;
    }

    public String getShowTimes() {
        return popupClick;
    }

    public void setPopupClick(String popupClick) {
        this.popupClick = popupClick;
    }

    public void setShowTimes(String popupClick) {
        this.popupClick = popupClick;
    }

    public String getPopupImg() {
        return popupImg;
    }

    public String getImgUrl() {
        return popupImg;
    }

    public void setPopupImg(String popupImg) {
        this.popupImg = popupImg;
    }

    public String getPopupLimit() {
        return popupLimit;
    }

    public String getRemainTimes() {
        return popupLimit;
    }

    public void setPopupLimit(String popupLimit) {
        this.popupLimit = popupLimit;
    }

    public void setRemainTimes(String popupLimit) {
        this.popupLimit = popupLimit;
    }

    public String getPopupTime() {
        return popupTime;
    }

    public String getIntervalHours() {
        return popupTime;
    }

    public void setPopupTime(String popupTime) {
        this.popupTime = popupTime;
    }

    public String getPopupType() {
        return popupType;
    }

    public void setPopupType(String popupType) {
        this.popupType = popupType;
    }

    public String getPopupUrl() {
        return popupUrl;
    }

    public String getH5Url() {
        return popupUrl;
    }

    public void setPopupUrl(String popupUrl) {
        this.popupUrl = popupUrl;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public String getLastShowTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public void setLastShowTime(String currentTime) {
        this.currentTime = currentTime;
    }
}

package com.obdera.accmobile.home.entity;

import java.io.Serializable;

public class AdEntity implements Serializable {

    private String currentTime;
    private String h5Url;
    private String imgUrl;
    private String intervalHours;
    private String lastShowTime;
    private String popup;
    private String popupClick;
    private String popupImg;
    private String popupLimit;
    private String popupTime;
    private String popupType;
    private String popupUrl;
    private String remainTimes;
    private String showTimes;
    private String code;
    private String msg;

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getIntervalHours() {
        return intervalHours;
    }

    public void setIntervalHours(String intervalHours) {
        this.intervalHours = intervalHours;
    }

    public String getLastShowTime() {
        return lastShowTime;
    }

    public void setLastShowTime(String lastShowTime) {
        this.lastShowTime = lastShowTime;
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

    public void setPopupClick(String popupClick) {
        this.popupClick = popupClick;
    }

    public String getPopupImg() {
        return popupImg;
    }

    public void setPopupImg(String popupImg) {
        this.popupImg = popupImg;
    }

    public String getPopupLimit() {
        return popupLimit;
    }

    public void setPopupLimit(String popupLimit) {
        this.popupLimit = popupLimit;
    }

    public String getPopupTime() {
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

    public void setPopupUrl(String popupUrl) {
        this.popupUrl = popupUrl;
    }

    public String getRemainTimes() {
        return remainTimes;
    }

    public void setRemainTimes(String remainTimes) {
        this.remainTimes = remainTimes;
    }

    public String getShowTimes() {
        return showTimes;
    }

    public void setShowTimes(String showTimes) {
        this.showTimes = showTimes;
    }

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
}

/*
 * Plain mutable bean: the scan type and user id are strings set and read through paired accessors
 * with no checks.
 */
package com.obdera.accmobile.scan.model;

/**
 * 扫描到的 JSON 二维码内容：scanType 为 "1" 时是用户名片
 */
public class QrCodeInfo {

    private String scanType;
    private String userId;

    public String getScanType() {
        return scanType;
    }

    public void setScanType(String scanType) {
        this.scanType = scanType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}

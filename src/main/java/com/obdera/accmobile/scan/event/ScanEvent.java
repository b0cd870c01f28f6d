/*
 * Immutable carrier of a single event type string, fixed when built and read by getType.
 */
package com.obdera.accmobile.scan.event;

/**
 * 扫码登录页的界面事件（"changeUI" 提示刷新二维码，"finish" 关闭页面），以 "CHANGEUI" 发送
 */
public class ScanEvent {

    private final String type;

    public ScanEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}

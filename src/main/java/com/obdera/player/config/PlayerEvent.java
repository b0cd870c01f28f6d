/*
 * Holds one player event. The message, unlock flag and code are fixed at construction, while data
 * can be attached later and stays null until setData is called.
 */
package com.obdera.player.config;

/**
 * 播放器事件：提示文字、是否需要解锁操作、事件码，以及附带的数据（如下一讲名称）
 */
public class PlayerEvent {
    private final String message;
    private final boolean needUnlock;
    private final int code;
    private String data;

    public PlayerEvent(String message, boolean needUnlock, int code) {
        this.message = message;
        this.needUnlock = needUnlock;
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isNeedUnlock() {
        return needUnlock;
    }

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}

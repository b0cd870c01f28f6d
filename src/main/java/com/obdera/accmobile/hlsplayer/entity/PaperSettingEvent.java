/*
 * Carries the two colour strings exactly as passed; the fields are public and not final, so
 * receivers read them directly.
 */
package com.obdera.accmobile.hlsplayer.entity;

/**
 * 讲义显示设置：文字颜色和背景颜色
 */
public class PaperSettingEvent {
    public String textColor;
    public String backgroundColor;

    public PaperSettingEvent(String textColor, String backgroundColor) {
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
    }
}

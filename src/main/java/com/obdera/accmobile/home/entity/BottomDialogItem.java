package com.obdera.accmobile.home.entity;

import android.graphics.drawable.Drawable;

/**
 * 底部弹窗的一项: a share target (key, name, icon) or a course row (title, id, update date and the
 * WeChat account that goes with it).
 */
public class BottomDialogItem {

    private final String key;
    private final String name;
    private final Drawable icon;
    private final String updateDate;
    private final int id;
    private final String weixin;
    private final String title;
    private final String weixinName;

    public BottomDialogItem(String key, String name, Drawable icon, String updateDate, int id, String weixin,
                            String title, String weixinName) {
        this.key = key;
        this.name = name;
        this.icon = icon;
        this.updateDate = updateDate;
        this.id = id;
        this.weixin = weixin;
        this.title = title;
        this.weixinName = weixinName;
    }

    public String getKey() {
        return key;
    }

    /** The share target a row stands for is its key. */
    public String getType() {
        return key;
    }

    public String getName() {
        return name;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public int getId() {
        return id;
    }

    public String getWeixin() {
        return weixin;
    }

    public String getTitle() {
        return title;
    }

    public String getWeixinName() {
        return weixinName;
    }
}

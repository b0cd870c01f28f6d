/*
 * One playlist entry with four independent string fields. name and title are stored separately and
 * neither falls back to the other, so an item can have a name and a null title. Serializable lets
 * it be put into Intent extras.
 */
package com.obdera.accmobile.hlsplayer.entity;

import java.io.Serializable;

/**
 * 播放列表中的一个视频：id、名称、标题和播放地址
 */
public class HlsVideoItem implements Serializable {
    private String id;
    private String name;
    private String title;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}

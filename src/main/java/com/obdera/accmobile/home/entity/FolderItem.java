package com.obdera.accmobile.home.entity;

import java.io.Serializable;

/**
 * 已下载的资料文件或文件夹: time is when it was written, in ms since the epoch.
 */
public class FolderItem implements Serializable {

    private String name;
    private String path;
    private String type;
    private String size;
    private String time;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getDate() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /** The part of the name after its last dot, or "" when it has none. */
    public String getExtension() {
        if (name == null || name.lastIndexOf('.') < 0) {
            return "";
        }
        return name.substring(name.lastIndexOf('.') + 1);
    }
}

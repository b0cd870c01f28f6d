/*
 * Serializable playlist entry holding a title, a remote url, a local path, its index and a flag
 * marking whether it is the current item, which starts false. The fields are reached only through
 * plain getters and setters that do no checks.
 */
package com.obdera.player.bean;

import java.io.Serializable;

public class PlayItem implements Serializable {
    private String title;
    private String url;
    private String localPath;
    private int index;
    private boolean current = false;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isCurrent() {
        return current;
    }

    public void setCurrent(boolean current) {
        this.current = current;
    }
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }


    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

}

/*
 * Describes one home module: a title, a url, a list of HomeColumn items, a sequence number and
 * flags for whether it and its feedback are shown. Because it is Serializable, serializing it
 * works only when the stored list and its HomeColumn elements can be serialized too.
 */
package com.obdera.accmobile.home.entity;

import java.io.Serializable;
import java.util.List;

public class HomeModule implements Serializable {

    private String title;
    private String url;
    private List<HomeColumn> items;

    /**
     * Has a setter but no getter in this class.
     */
    private int count;

    private boolean shown;

    public boolean isShown() {
        return shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<HomeColumn> getItems() {
        return items;
    }

    public void setItems(List<HomeColumn> items) {
        this.items = items;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCount(int count) {
        this.count = count;
    }

    private int sequence;
    private boolean showFeedback;

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public boolean isShowFeedback() {
        return showFeedback;
    }

    public void setShowFeedback(boolean showFeedback) {
        this.showFeedback = showFeedback;
    }
}

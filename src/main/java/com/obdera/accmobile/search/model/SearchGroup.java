/*
 * Pairs a title and subtitle with a list of SearchOption key-value entries, all behind plain
 * accessors.
 */
package com.obdera.accmobile.search.model;

import java.io.Serializable;
import java.util.List;

public class SearchGroup implements Serializable {

    /**
     * Null until set. setSections keeps the caller's own list, so later changes to that list show
     * through getSections.
     */
    private List<SearchOption> sections;
    private String subtitle;
    private String title;

    public List<SearchOption> getSections() {
        return sections;
    }

    public void setSections(List<SearchOption> sections) {
        this.sections = sections;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

/*
 * Holds one module-ordering entry; SearchAllFragment sorts these ascending by sortOrder, which
 * stays 0 when never set.
 */
package com.obdera.accmobile.search.model;

public class SearchItem {

    private String name;
    private String title;
    private int sortOrder;

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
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
}

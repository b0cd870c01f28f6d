/*
 * Groups a list of HomeEntry items under a title and url; setItems keeps the list reference it is
 * given, and getItems returns that same list, or null if none was set.
 */
package com.obdera.accmobile.home.entity;

import java.util.List;

public class HomeGroup {
    private String title;
    private String url;
    private List<HomeEntry> items;


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<HomeEntry> getItems() {
        return items;
    }

    public void setItems(List<HomeEntry> items) {
        this.items = items;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

/*
 * Groups HistoryEntry items under a section name. The list is held by reference as given, and it
 * is null until setItems is called.
 */
package com.obdera.accmobile.coursenew.entity;

import com.obdera.accmobile.hlsplayer.entity.HistoryEntry;

import java.util.List;

public class CourseSection {

    private String name;

    private List<HistoryEntry> items;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<HistoryEntry> getItems() {
        return items;
    }

    public void setItems(List<HistoryEntry> items) {
        this.items = items;
    }


}

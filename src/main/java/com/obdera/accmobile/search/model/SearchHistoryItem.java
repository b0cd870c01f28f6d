/*
 * A read-only pair of a word and its time, built by SearchHistoryDao.queryHistory from each row it
 * reads.
 */
package com.obdera.accmobile.search.model;

/** 搜索历史的一条: the word searched and when. */
public class SearchHistoryItem {

    private String name;
    private String time;

    public SearchHistoryItem(String name, String time) {
        this.name = name;
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }
}

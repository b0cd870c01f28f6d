/*
 * Holds one search record's four String fields with plain accessors; it is Serializable so that it
 * can be passed in an Intent.
 */
package com.obdera.accmobile.search.model;

import java.io.Serializable;

public class SearchRecord implements Serializable {

    /**
     * Name and word are separate fields; nothing here keeps them equal or fills one from the
     * other.
     */
    private String name;
    private String time;
    private String userId;
    private String word;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }
}

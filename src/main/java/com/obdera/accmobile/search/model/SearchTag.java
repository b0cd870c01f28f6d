/*
 * Holds three Strings behind plain accessors; none is parsed or checked here.
 */
package com.obdera.accmobile.search.model;

import java.io.Serializable;

/**
 * 是否已购买: keyword holds the message, count the code and category the isBuyFlag.
 */
public class SearchTag implements Serializable {

    private String keyword;
    /**
     * A String despite its name; a caller that wants a number must parse it and handle null.
     */
    private String count;
    private String category;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}

package com.obdera.accmobile.search.model;

import java.io.Serializable;

public class SearchHistoryItem implements Serializable {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

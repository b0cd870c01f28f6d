package com.obdera.accmobile.home.entity.gson;

import java.io.Serializable;

public class IsCollection implements Serializable {

    private String isCollection;

    public String getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(String isCollection) {
        this.isCollection = isCollection;
    }
}

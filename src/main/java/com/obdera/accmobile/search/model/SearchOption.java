/*
 * A key-value pair of Strings, used as the entries of SearchGroup's sections list; both parts stay
 * null until set.
 */
package com.obdera.accmobile.search.model;

import java.io.Serializable;

public class SearchOption implements Serializable {

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

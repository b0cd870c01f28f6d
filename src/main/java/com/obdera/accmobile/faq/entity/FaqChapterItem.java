/*
 * Serializable pair of strings, type and name; the type is stored as given, and no fixed set of
 * values is checked here.
 */
package com.obdera.accmobile.faq.entity;

import java.io.Serializable;

/**
 * A chapter or a section.
 */
public class FaqChapterItem implements Serializable {

    private String type;
    private String name;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

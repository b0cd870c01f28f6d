/*
 * Serializable bean of a name and two separate FaqItem lists, subjects and items. Each setter
 * stores the list reference it is given and each getter returns that reference, so either list is
 * null until set and edits to it are shared with whoever passed it in.
 */
package com.obdera.accmobile.faq.entity;

import java.io.Serializable;

import java.util.List;

/**
 * A major of the course Q&A, with its boards.
 */
public class FaqMajor implements Serializable {

    private String name;
    private List<FaqItem> subjects;
    private List<FaqItem> items;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<FaqItem> getSubjects() {
        return subjects;
    }

    public void setSubjects(List<FaqItem> subjects) {
        this.subjects = subjects;
    }

    public List<FaqItem> getItems() {
        return items;
    }

    public void setItems(List<FaqItem> items) {
        this.items = items;
    }
}

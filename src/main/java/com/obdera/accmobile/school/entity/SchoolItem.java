package com.obdera.accmobile.school.entity;

import java.io.Serializable;

/** A row of the make-up record filter: title (year) and content (month). */
public class SchoolItem implements Serializable {

    private String title;
    private String content;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
}

/*
 * Plain mutable holder of three strings: title, faqId and content, each with its own getter and
 * setter. No setter checks its input, so any field reads null until it is set, and nothing ties
 * faqId to the text fields.
 */
package com.obdera.accmobile.faq.entity;

import java.io.Serializable;

/**
 * The question a new one is asked about.
 */
public class FaqAskContent implements Serializable {

    private String title;
    private String faqId;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFaqId() {
        return faqId;
    }

    public void setFaqId(String faqId) {
        this.faqId = faqId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

/*
 * Holds one article's fields as plain Strings behind getters and setters, with no checks or
 * conversion. Because it is Serializable, an instance can travel in an Intent extra or a Bundle.
 */
package com.obdera.accmobile.search.model;

import java.io.Serializable;

public class SearchArticle implements Serializable {

    private String author;
    private String category;
    /**
     * Kept as raw text; nothing here parses it, so whatever date format arrives is returned
     * unchanged.
     */
    private String publishTime;
    /**
     * A single String, not a list; any splitting into separate tags is left to the reader.
     */
    private String tags;
    private String title;
    /**
     * Stored exactly as given; nothing here checks that it is a well-formed URL.
     */
    private String url;
    private String content;
    private String cover;
    private String id;
    private String source;
    private String summary;

    /**
     * Every getter in this class returns null until its setter has run, so readers must allow for
     * null.
     */
    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        // Setters keep the exact reference passed, including null; no trimming or defaulting
        // happens.
        this.summary = summary;
    }
}

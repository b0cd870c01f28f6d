/*
 * Holds one note's fields as Strings with plain accessors and no validation. Because it is
 * Serializable, an instance can travel in an Intent extra or a Bundle.
 */
package com.obdera.accmobile.search.model;

import java.io.Serializable;

public class SearchNote implements Serializable {

    private String category;
    /**
     * One String, not a collection; nothing here splits or counts its contents.
     */
    private String comments;
    private String content;
    private String cover;
    /**
     * Held as text, so "100" and "99" compare as strings unless parsed first, and "100" sorts
     * before "99".
     */
    private String hits;
    private String id;
    /**
     * Raw date text, returned exactly as set; no format is enforced.
     */
    private String publishDate;
    /**
     * Rank and score are both Strings with no range checks; any numeric use needs a parse that
     * handles null.
     */
    private String rank;
    private String score;
    private String title;
    private String url;
    private String author;
    private String source;
    /**
     * A single String; any separating of tags is up to the reader.
     */
    private String tags;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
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

    public String getHits() {
        return hits;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }

    /**
     * Returns null until setId has run.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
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

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        // Like every setter here, this stores the given reference unchanged, including null.
        this.tags = tags;
    }
}

/*
 * Holds a topic's fields as Strings behind plain accessors. getIcon and setIcon have no field of
 * their own: they read and write content, so icon and content are one value. It is Serializable so
 * that it can travel in an Intent.
 */
package com.obdera.accmobile.search.model;

import java.io.Serializable;

public class SearchTopic implements Serializable {

    private String author;
    private String content;
    /**
     * Creation and update times are raw text; nothing here parses them or checks their order.
     */
    private String createTime;
    private String extra;
    private String id;
    private String name;
    private String remark;
    /**
     * Stored as received; no set of allowed states is enforced.
     */
    private String state;
    private String type;
    private String updateTime;
    private String url;

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns content: after setContent("a"), getIcon() gives "a".
     */
    public String getIcon() {
        return content;
    }

    /**
     * Overwrites content: calling setIcon("x") makes getContent() return "x", so when both setters
     * are called only the later value survives.
     */
    public void setIcon(String icon) {
        this.content = icon;
    }
}

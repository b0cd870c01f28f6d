/*
 * Holds one search detail entry as plain string fields, with no logic beyond getters and setters.
 * Type, author, source and link have only setters in this class, while the other seven fields can
 * also be read back.
 */
package com.obdera.accmobile.search.model;

public class SearchDetail2 {


    private  String type;
    private  String icon;
    private  String summary;
    private  String  author;
    private  String date;
    private  String cover;
    private  String label;
    private  String extra;


    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDate() {
        return date;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getSummary() {
        return summary;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCover() {
        return cover;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
    /**
     * Every value, including date and level, is kept as a string, so no parsing or format check
     * happens here.
     */
    private  String source;
    private  String link;
    private  String level;

    public void setLink(String link) {
        this.link = link;
    }

    public String getLevel() {
        return level;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setLevel(String level) {
        this.level = level;
    }


}

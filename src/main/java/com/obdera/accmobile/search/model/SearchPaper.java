/*
 * Holds one paper record as Strings with plain getters and setters, with nothing parsed or
 * checked. It is Serializable so that it can be passed in an Intent or a Bundle.
 */
package com.obdera.accmobile.search.model;

import java.io.Serializable;

public class SearchPaper implements Serializable {

    private String code;
    /**
     * Kept as text with no unit attached here; a caller that computes with it must parse it and
     * handle null.
     */
    private String duration;
    private String grade;
    private String level;
    private String region;
    private String status;
    private String subject;
    /**
     * Title, subtitle and name are independent strings; nothing here fills one from another.
     */
    private String subtitle;
    private String title;
    /**
     * Text, so ordering by year compares strings unless the caller parses the values.
     */
    private String year;
    private String id;
    private String name;
    private String remark;
    /**
     * A String with no range check; summing scores needs a parse that handles null and non-numeric
     * values.
     */
    private String score;
    /**
     * Stored exactly as received; no list of allowed types is enforced here.
     */
    private String type;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    /**
     * Returns null until setId has run; the class never creates an id itself.
     */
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

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        // Like every setter here, this keeps the given reference, including null, without
        // trimming.
        this.type = type;
    }
}

/*
 * Holds one book record as fifteen String fields with plain accessors and no validation. Because
 * it is Serializable, an instance can be passed between screens in an Intent or a Bundle.
 */
package com.obdera.accmobile.search.model;

import java.io.Serializable;

public class SearchBook implements Serializable {

    private String code;
    private String grade;
    private String level;
    /**
     * Whatever status arrives is stored unchanged; no set of allowed values is enforced here.
     */
    private String status;
    private String subject;
    private String type;
    /**
     * Held as text, so comparing two years here compares strings unless the caller parses them
     * first.
     */
    private String year;
    private String chapter;
    /**
     * No range check is done; a caller that treats this as a number must handle null and
     * non-numeric text.
     */
    private String difficulty;
    private String id;
    private String name;
    private String region;
    private String remark;
    private String school;
    private String section;

    /**
     * Returns null until setCode has run.
     */
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getChapter() {
        return chapter;
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

    public String getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(String difficulty) {
        this.difficulty = difficulty;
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

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        // Like every setter here, this stores the given reference unchanged, including null.
        this.section = section;
    }
}

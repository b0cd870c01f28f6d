/*
 * Serializable node for one video entry: type, name, lesson and section ids, title, resolution,
 * definition, address, duration and remark, all stored as strings. The holders treat type "2" as
 * playable and open the player with the url and title.
 */
package com.obdera.accmobile.coursefree.entity;

import java.io.Serializable;

/**
 * 功能：videos节点对象
 */

public class CourseVideo implements Serializable {

    /**
     * The holders compare this with the literal "2"; videos with any other value get no click
     * action there.
     */
    private String type;
    private String name;
    private String lessonId;
    private String sectionId;
    private String title;
    private String resolution;
    private String definition;
    /**
     * The holders treat null, empty and the literal text "null" alike as having no playable
     * address.
     */
    private String url;
    private String duration;
    private String remark;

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

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}

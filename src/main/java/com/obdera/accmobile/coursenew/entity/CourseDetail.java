/*
 * Plain data holder that adds display text, a link, file metadata and an attached CourseEntity2 to
 * HomeEntity. It has no logic beyond field access.
 */
package com.obdera.accmobile.coursenew.entity;

import com.obdera.accmobile.course.entity.CourseEntity2;
import com.obdera.accmobile.home.entity.HomeEntity;

public class CourseDetail extends HomeEntity {

    /**
     * The display fields below are plain strings, with no format or range checks.
     */
    private String imageUrl;
    private String tag;
    private String remark;
    private String name;
    /**
     * The URL is kept as text and not validated when set.
     */
    private String url;
    private String code;
    private String state;
    private String type;
    //版本，作者，文件大小，路径
    private String version;
    private String author;
    /**
     * The size is stored as a string, so no unit or numeric format is enforced here.
     */
    private String size;
    /**
     * The path is free text, set and read as given.
     */
    private String path;

    /**
     * The course is held by reference, so later changes to that CourseEntity2 object show through
     * this holder.
     */
    private CourseEntity2 course;

    public void setCourse(CourseEntity2 course) {
        this.course = course;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getRemark() {
        return remark;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }


    public void setState(String state) {
        this.state = state;
    }

    public void setType(String type) {
        this.type = type;
    }


    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}

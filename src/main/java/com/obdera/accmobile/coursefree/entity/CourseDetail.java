/*
 * Serializable row model for the course detail list. One object carries a view type, a layout type
 * string and the payload a row needs: videos, basic info, a course info list, a detail bean or
 * chapters. The holders read getVideos and getLayoutType; the pager holders skip building their
 * pager when the video list is null.
 */
package com.obdera.accmobile.coursefree.entity;

import com.obdera.accmobile.coursefree.entity.gsonBean.FreeCourseDetailBean;

import java.io.Serializable;
import java.util.List;

public class CourseDetail implements Serializable {

    /**
     * The view type defaults to 0 when it is not set.
     */
    private int viewType;

    private List<CourseVideo> videos;

    private CourseBasicInfo basicInfo;

    private List<CourseInfo> courseInfos;

    /**
     * Java serialization of this object also needs the bean's class and each list's runtime type
     * to be serializable.
     */
    private FreeCourseDetailBean detail;

    private List<CourseSection> chapters;

    /**
     * Passed by the holders as the title argument to the image-size helper and the pager adapters.
     */
    private String layoutType;

    public String getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(String layoutType) {
        this.layoutType = layoutType;
    }

    public List<CourseSection> getChapters() {
        return chapters;
    }

    public void setChapters(List<CourseSection> chapters) {
        this.chapters = chapters;
    }

    public List<CourseVideo> getVideos() {
        return videos;
    }

    public void setVideos(List<CourseVideo> videos) {
        this.videos = videos;
    }

    public CourseBasicInfo getBasicInfo() {
        return basicInfo;
    }

    public void setBasicInfo(CourseBasicInfo basicInfo) {
        this.basicInfo = basicInfo;
    }

    public List<CourseInfo> getCourseInfos() {
        return courseInfos;
    }

    public void setCourseInfos(List<CourseInfo> courseInfos) {
        this.courseInfos = courseInfos;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public FreeCourseDetailBean getDetail() {
        return detail;
    }

    public void setDetail(FreeCourseDetailBean detail) {
        this.detail = detail;
    }

}

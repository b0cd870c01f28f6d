/*
 * Bundles the parts of one free-course detail result: a numeric code, a continuing-education
 * record, the course detail, a no-paper record, and lists of paper books, e-books and free
 * courses. Each getter returns the stored reference itself, so a caller that changes a returned
 * list changes the bean's list too. Every reference field stays null until its setter runs, and
 * code stays 0.
 */
package com.obdera.accmobile.coursefree.entity.gsonBean;

import java.io.Serializable;
import java.util.List;

public class FreeCourseDetailBean implements Serializable {
    private int code;
    /**
     * Java serialization of this object succeeds only if every object held in these fields is
     * itself serializable, including each list implementation and its elements.
     */
    private ContinueEduBean continuEdu;
    private CourseDetailBean courseDetail;
    private List<PaperBookListBean> paperbookList;
    private List<EBookListBean> ebookList;
    private NoPaperBean noPaper;
    private List<FreeCourseListBean> freeCourseList;

    public List<FreeCourseListBean> getFreeCourseList() {
        return freeCourseList;
    }

    public void setFreeCourseList(List<FreeCourseListBean> freeCourseList) {
        this.freeCourseList = freeCourseList;
    }

    public NoPaperBean getNoPaper() {
        return noPaper;
    }

    public void setNoPaper(NoPaperBean noPaper) {
        this.noPaper = noPaper;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ContinueEduBean getContinuEdu() {
        return continuEdu;
    }

    public void setContinuEdu(ContinueEduBean continuEdu) {
        this.continuEdu = continuEdu;
    }

    public CourseDetailBean getCourseDetail() {
        return courseDetail;
    }

    public void setCourseDetail(CourseDetailBean courseDetail) {
        this.courseDetail = courseDetail;
    }

    public List<PaperBookListBean> getPaperbookList() {
        return paperbookList;
    }

    public void setPaperbookList(List<PaperBookListBean> paperbookList) {
        this.paperbookList = paperbookList;
    }

    public List<EBookListBean> getEbookList() {
        return ebookList;
    }

    public void setEbookList(List<EBookListBean> ebookList) {
        this.ebookList = ebookList;
    }
}

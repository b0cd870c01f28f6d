/*
 * Pairs a course list bean with a selection flag fixed at construction. There are no setters, so
 * changing the selection means building a new item.
 */
package com.obdera.accmobile.coursefree.entity;

import com.obdera.accmobile.coursefree.entity.gsonBean.FreeCourseListBean;

public class CourseListItem {

    private FreeCourseListBean bean;

    private boolean selected;// 判断课程是否选中

    public CourseListItem(FreeCourseListBean bean, boolean selected) {
        this.selected = selected;
        this.bean = bean;
    }

    // 获取课程是否选中
    public boolean getSelected() {
        return selected;
    }

    // 获取课程详细信息
    public FreeCourseListBean getBean() {
        return bean;
    }

}

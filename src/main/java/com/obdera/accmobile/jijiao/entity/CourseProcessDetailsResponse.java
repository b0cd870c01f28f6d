/*
 * Holds a parsed course-progress reply: a status code, a message and a list of knowledge points,
 * each with its name and test count. Only getters exist, so the fields must be filled from outside
 * the class.
 */
package com.obdera.accmobile.jijiao.entity;

import java.util.List;

/**
 * 课程进度详情 json 数据：各知识点和参加测试的次数
 */
public class CourseProcessDetailsResponse {

    private int code;
    private String msg;
    private List<PointsBean> points;

    public int getCode() {
        return code;
    }

    public List<PointsBean> getPoints() {
        return points;
    }

    public static class PointsBean {

        private String pointName;
        private int testCount;

        public String getPointName() {
            return pointName;
        }

        public int getTestCount() {
            return testCount;
        }
    }
}

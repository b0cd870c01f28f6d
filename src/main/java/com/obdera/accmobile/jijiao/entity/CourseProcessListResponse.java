/*
 * Mutable model of a course-progress result: a top-level code and message, plus a list of studies
 * that each nest a list of per-course test records. Callers walk from the response to
 * StudyProcessTestsBean to CourseProcessTestsBean to reach one course's test data. No setter
 * checks or copies its input. Lists are stored and returned by reference, and any of them is null
 * until set.
 */
package com.obdera.accmobile.jijiao.entity;

import java.util.List;

/**
 * 课程进度列表 json 数据
 */

public class CourseProcessListResponse {

    /**
     * Status number for the whole result; nothing here interprets it, so what counts as success is
     * decided by the caller.
     */
    private int code;
    private String msg;
    /**
     * Null until set, so callers iterating it should check for null first.
     */
    private List<StudyProcessTestsBean> studyProcessTests;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<StudyProcessTestsBean> getStudyProcessTests() {
        return studyProcessTests;
    }

    public void setStudyProcessTests(List<StudyProcessTestsBean> studyProcessTests) {
        this.studyProcessTests = studyProcessTests;
    }

    /**
     * Groups course test records under one study name and year; declared static so it can be
     * created without an enclosing response object.
     */
    public static class StudyProcessTestsBean {

        /**
         * The same year field appears again on each nested course record, and nothing here keeps
         * the two values in agreement.
         */
        private int areaStudyYear;
        private String studyName;
        private List<CourseProcessTestsBean> courseProcessTests;

        public int getAreaStudyYear() {
            return areaStudyYear;
        }

        public void setAreaStudyYear(int areaStudyYear) {
            this.areaStudyYear = areaStudyYear;
        }

        public String getStudyName() {
            return studyName;
        }

        public void setStudyName(String studyName) {
            this.studyName = studyName;
        }

        public List<CourseProcessTestsBean> getCourseProcessTests() {
            return courseProcessTests;
        }

        public void setCourseProcessTests(List<CourseProcessTestsBean> courseProcessTests) {
            this.courseProcessTests = courseProcessTests;
        }

        /**
         * Test record for one course within a study; every field is a primitive or a string with
         * no range checks.
         */
        public static class CourseProcessTestsBean {

            private int areaStudyYear;
            /**
             * closeStudy and passed are plain ints; any meaning as flags comes from whoever fills
             * them, and an unset value reads as 0.
             */
            private int closeStudy;
            private int courseId;
            private String courseTitle;
            /**
             * Kept as raw text; no date format is enforced.
             */
            private String lastTestTime;
            private int passed;
            private int studyId;
            /**
             * Counts and scores are independent ints; no method here compares testScore with
             * testPassScore or testCount with testMinCount, so any pass logic lives in callers.
             */
            private int testCount;
            private int testMinCount;
            private int testPassScore;
            private int testScore;

            public int getAreaStudyYear() {
                return areaStudyYear;
            }

            public void setAreaStudyYear(int areaStudyYear) {
                this.areaStudyYear = areaStudyYear;
            }

            public int getCloseStudy() {
                return closeStudy;
            }

            public void setCloseStudy(int closeStudy) {
                this.closeStudy = closeStudy;
            }

            public int getCourseId() {
                return courseId;
            }

            public void setCourseId(int courseId) {
                this.courseId = courseId;
            }

            public String getCourseTitle() {
                return courseTitle;
            }

            public void setCourseTitle(String courseTitle) {
                this.courseTitle = courseTitle;
            }

            public String getLastTestTime() {
                return lastTestTime;
            }

            public void setLastTestTime(String lastTestTime) {
                this.lastTestTime = lastTestTime;
            }

            public int getPassed() {
                return passed;
            }

            public void setPassed(int passed) {
                this.passed = passed;
            }

            public int getStudyId() {
                return studyId;
            }

            public void setStudyId(int studyId) {
                this.studyId = studyId;
            }

            public int getTestCount() {
                return testCount;
            }

            public void setTestCount(int testCount) {
                this.testCount = testCount;
            }

            public int getTestMinCount() {
                return testMinCount;
            }

            public void setTestMinCount(int testMinCount) {
                this.testMinCount = testMinCount;
            }

            public int getTestPassScore() {
                return testPassScore;
            }

            public void setTestPassScore(int testPassScore) {
                this.testPassScore = testPassScore;
            }

            public int getTestScore() {
                return testScore;
            }

            public void setTestScore(int testScore) {
                this.testScore = testScore;
            }
        }
    }
}

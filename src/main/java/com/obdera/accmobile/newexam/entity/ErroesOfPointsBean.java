package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The points of a subject that hold wrong (or favourite) questions, grouped by chapter, as the
 * server answers them (fields carry the JSON names).
 */
public class ErroesOfPointsBean implements Serializable {
    private int code;
    private List<ListBean> list;
    private String courseID;

    public int getCode() {
        return code;
    }

    public List<ListBean> getList() {
        return list;
    }

    public String getCourseID() {
        return courseID;
    }

    /** A chapter and its points. */
    public static class ListBean implements Serializable {
        private String chapterID;
        private String chapterName;
        private List<PointListBean> pointList;

        public String getChapterID() {
            return chapterID;
        }

        public String getChapterName() {
            return chapterName;
        }

        public List<PointListBean> getPointList() {
            return pointList;
        }
    }

    /** A point and how many of its questions are in the list. */
    public static class PointListBean implements Serializable {
        private String pointID;
        private String pointName;
        private int quesCount;

        public String getPointID() {
            return pointID;
        }

        public String getPointName() {
            return pointName;
        }

        public int getQuesCount() {
            return quesCount;
        }
    }
}

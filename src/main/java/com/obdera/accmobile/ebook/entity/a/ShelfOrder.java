/*
 * Holds the subject-list answer: an int code, a message and a list of OrderItem rows, each with an
 * order number, a course id, a subject id, a subject name and an operator string. Values pass
 * through unchanged, and the subject id is exposed under two getter names.
 */
package com.obdera.accmobile.ebook.entity.a;

import java.io.Serializable;
import java.util.List;

/**
 * 辅导书科目的答复: the answer code and message, and the subjects of a course.
 */
public class ShelfOrder implements Serializable {
    /**
     * An int here, unlike the String code of ScreenFilter and ShelfBook.
     */
    private int code;
    private String msg;
    private List<OrderItem> items;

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

    public List<OrderItem> getItems() {
        return items;
    }

    public void setItems(List<OrderItem> items) {
        this.items = items;
    }

    /** 一个科目 */
    public static class OrderItem implements Serializable {
        private int orderNo;
        private int courseEduID;
        private int eduSubjectID;
        private String eduSubjectName;
        private String operator;

        public int getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(int orderNo) {
            this.orderNo = orderNo;
        }

        public int getCourseEduID() {
            return courseEduID;
        }

        public void setCourseEduID(int courseEduID) {
            this.courseEduID = courseEduID;
        }

        /**
         * Returns the same field as getId; both read eduSubjectID, and setEduSubjectID is the only
         * setter that changes what either returns.
         */
        public int getSubjectId() {
            return eduSubjectID;
        }

        /** The subject id, as the category page's screen filter reads it. */
        public int getId() {
            return eduSubjectID;
        }

        public void setEduSubjectID(int eduSubjectID) {
            this.eduSubjectID = eduSubjectID;
        }

        public String getEduSubjectName() {
            return eduSubjectName;
        }

        public void setEduSubjectName(String eduSubjectName) {
            this.eduSubjectName = eduSubjectName;
        }

        public String getOperator() {
            return operator;
        }

        public void setOperator(String operator) {
            this.operator = operator;
        }
    }
}

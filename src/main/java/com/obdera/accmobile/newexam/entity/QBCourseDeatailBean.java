/*
 * Serializable home of a subject's question bank: an int result code, the subject name, and an
 * ordered list of categories. Each category tells a screen, through isFunctionGrid, whether to
 * show a practice function grid or an exam centre list. Category order in the list is the order a
 * screen can lay them out in.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The home of a subject's question bank: its parts (categories), each shown as a grid of practice
 * functions (itemType 1) or as a list of exam centres (other types).
 */
public class QBCourseDeatailBean implements Serializable {
    /**
     * Stays 0 when never set. Screens in this package treat only 1 as a usable response.
     */
    private int code;
    private String eduSubjectName;
    private List<CategoryListBean> categoryList;

    /**
     * One part of the bank. itemType decides how it is shown; the other fields identify it and
     * name it.
     */
    public static class CategoryListBean implements Serializable {
        private String itemName;
        private String eduSubjectID;
        private String itemID;
        private String itemType;

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public String getEduSubjectID() {
            return eduSubjectID;
        }

        public void setEduSubjectID(String eduSubjectID) {
            this.eduSubjectID = eduSubjectID;
        }

        public String getItemID() {
            return itemID;
        }

        public void setItemID(String itemID) {
            this.itemID = itemID;
        }

        /** "1": the practice function grid; others: exam centres. */
        public String getItemType() {
            return itemType;
        }

        public void setItemType(String itemType) {
            this.itemType = itemType;
        }

        /**
         * Comparing against the literal "1" means a null itemType gives false instead of throwing.
         * For example, "1" gives true, while "2", " 1" and null all give false.
         */
        public boolean isFunctionGrid() {
            return "1".equals(itemType);
        }
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getEduSubjectName() {
        return eduSubjectName;
    }

    public void setEduSubjectName(String eduSubjectName) {
        this.eduSubjectName = eduSubjectName;
    }

    public List<CategoryListBean> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<CategoryListBean> categoryList) {
        this.categoryList = categoryList;
    }
}

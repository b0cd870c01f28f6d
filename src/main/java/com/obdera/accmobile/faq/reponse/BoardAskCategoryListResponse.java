/*
 * Carries a numeric result code and a list of category entries, each tying a board, list and
 * category ID to a display name and a type number. Both classes only hold values through getters
 * and setters with no checks, so a list that was never set stays null.
 */
package com.obdera.accmobile.faq.reponse;

import java.io.Serializable;
import java.util.List;

public class BoardAskCategoryListResponse implements Serializable{

    private int code;
    /**
     * Null until setMyQueList is called, so callers iterating it should check for null as well as
     * for an empty list.
     */
    private List<MyQueListBean> myQueList;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<MyQueListBean> getMyQueList() {
        return myQueList;
    }

    public void setMyQueList(List<MyQueListBean> myQueList) {
        this.myQueList = myQueList;
    }

    /**
     * Each int field reads 0 when never set, so 0 cannot be told apart from a missing value.
     */
    public static class MyQueListBean {

        private int boardID;
        private String categoryName;
        private int listID;
        private int categoryID;
        private int categoryType;

        public int getBoardID() {
            return boardID;
        }

        public void setBoardID(int boardID) {
            this.boardID = boardID;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public int getListID() {
            return listID;
        }

        public void setListID(int listID) {
            this.listID = listID;
        }

        public int getCategoryID() {
            return categoryID;
        }

        public void setCategoryID(int categoryID) {
            this.categoryID = categoryID;
        }

        public int getCategoryType() {
            return categoryType;
        }

        public void setCategoryType(int categoryType) {
            this.categoryType = categoryType;
        }
    }
}

/*
 * Holds a response made of an integer code and a list of CenterListBean entries, each a flat
 * record of ids, image strings, a name and integer flags. Both classes are plain getter/setter
 * holders with no logic. Both are Serializable, so a whole response can go through Java
 * serialization as long as the list implementation is serializable too.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;
import java.util.List;

public class FullExeBean implements Serializable {

    /**
     * Primitive int, so it reads 0 when never set rather than null.
     */
    private int code;
    /**
     * getCenterList returns this same reference and setCenterList keeps the caller's list without
     * copying, so edits made through either side show up in the bean. It stays null until set.
     */
    private List<CenterListBean> centerList;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<CenterListBean> getCenterList() {
        return centerList;
    }

    public void setCenterList(List<CenterListBean> centerList) {
        this.centerList = centerList;
    }

    /**
     * Static nested, so it can be created and serialized without an enclosing FullExeBean
     * instance.
     */
    public static class CenterListBean implements Serializable {

        private int boardID;
        private int subjectID;
        /**
         * columnType, idenImg and centerImg are Strings that stay null until set; the bean does
         * not check their content.
         */
        private String columnType;
        private String idenImg;
        private int eduSubjectID;
        private int centerID;
        private String centerImg;
        private String centerName;
        /**
         * goldCnt and the three is-fields below are ints, not booleans, and default to 0. The bean
         * gives their values no meaning, so any check on them is done by the callers.
         */
        private int goldCnt;
        private int isAllow;
        private int isBuy;
        private int isFree;

        public int getBoardID() {
            return boardID;
        }

        public void setBoardID(int boardID) {
            this.boardID = boardID;
        }

        public int getSubjectID() {
            return subjectID;
        }

        public void setSubjectID(int subjectID) {
            this.subjectID = subjectID;
        }

        public String getColumnType() {
            return columnType;
        }

        public void setColumnType(String columnType) {
            this.columnType = columnType;
        }

        public String getIdenImg() {
            return idenImg;
        }

        public void setIdenImg(String idenImg) {
            this.idenImg = idenImg;
        }

        public int getEduSubjectID() {
            return eduSubjectID;
        }

        public void setEduSubjectID(int eduSubjectID) {
            this.eduSubjectID = eduSubjectID;
        }

        public int getCenterID() {
            return centerID;
        }

        public void setCenterID(int centerID) {
            this.centerID = centerID;
        }

        public String getCenterImg() {
            return centerImg;
        }

        public void setCenterImg(String centerImg) {
            this.centerImg = centerImg;
        }

        public String getCenterName() {
            return centerName;
        }

        public void setCenterName(String centerName) {
            this.centerName = centerName;
        }

        public int getGoldCnt() {
            return goldCnt;
        }

        public void setGoldCnt(int goldCnt) {
            this.goldCnt = goldCnt;
        }

        public int getIsAllow() {
            return isAllow;
        }

        public void setIsAllow(int isAllow) {
            this.isAllow = isAllow;
        }

        public int getIsBuy() {
            return isBuy;
        }

        public void setIsBuy(int isBuy) {
            this.isBuy = isBuy;
        }

        public int getIsFree() {
            return isFree;
        }

        public void setIsFree(int isFree) {
            this.isFree = isFree;
        }
    }
}

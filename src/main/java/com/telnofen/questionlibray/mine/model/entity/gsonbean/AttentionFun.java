/*
 * Holds an int code, a String msg and a list of user entries; each entry has an ID, a nickname, a
 * head image URL, a short introduction and two int flags. Both classes are plain holders: every
 * field is private and is reached only through a matching getter and setter, and none of them
 * checks or changes what it stores.
 */
package com.telnofen.questionlibray.mine.model.entity.gsonbean;

import java.util.List;

/**
 * People the user follows, or who follow the user.
 */
public class AttentionFun {

    /**
     * Starts at 0 until setCode is called, and nothing in the class gives any value a meaning, so
     * callers decide what each code signals.
     */
    private int code;
    private String msg;
    /**
     * Stays null until setAttentionList runs, so callers must check for null before they loop over
     * it. The getter returns this same list object, so adding or removing items through it changes
     * this holder as well.
     */
    private List<AttentionListBean> attentionList;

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

    public List<AttentionListBean> getAttentionList() {
        return attentionList;
    }

    public void setAttentionList(List<AttentionListBean> attentionList) {
        this.attentionList = attentionList;
    }

    public static class AttentionListBean {

        private String userID;
        private String nickName;
        private String headUrl;
        private String simpleIntroduce;
        /**
         * isProfessor and isAttention are plain ints, not booleans, and nothing limits them to 0
         * or 1. Callers should test for the exact values they expect.
         */
        private int isProfessor;
        private int isAttention;

        public String getUserID() {
            return userID;
        }

        public void setUserID(String userID) {
            this.userID = userID;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public String getSimpleIntroduce() {
            return simpleIntroduce;
        }

        public void setSimpleIntroduce(String simpleIntroduce) {
            this.simpleIntroduce = simpleIntroduce;
        }

        public int getIsProfessor() {
            return isProfessor;
        }

        public void setIsProfessor(int isProfessor) {
            this.isProfessor = isProfessor;
        }

        public int getIsAttention() {
            return isAttention;
        }

        public void setIsAttention(int isAttention) {
            this.isAttention = isAttention;
        }
    }
}

/*
 * A reply with code, msg and a list of comments on a question, with plain accessors only. Each
 * comment is a static nested bean of twelve String fields, so every flag, number or time in it
 * stays as text for the caller to compare or parse. Both classes are Serializable, so the whole
 * reply can be passed between screens.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;
import java.util.List;

/** Data of CommentForQuesDetailsBean, as the server and the screens hand it over. */
public class CommentForQuesDetailsBean implements Serializable {
    /**
     * The list is null until it is set; callers must check it before iterating or reading its
     * size.
     */
    private List<CommentForQuesDetailsBean.CommentListBean> commentList;
    /**
     * code here is a String, unlike the int code of CapacityBean, so a check against a good answer
     * must compare text.
     */
    private String code;
    private String msg;

    public List<CommentForQuesDetailsBean.CommentListBean> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<CommentForQuesDetailsBean.CommentListBean> commentList) {
        this.commentList = commentList;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * A static nested class, so comment entries can be built and serialized without the enclosing
     * reply.
     */
    public static class CommentListBean implements Serializable {
        private String commentID;
        private String content;
        private String gradeCur;
        private String fromID;
        private String fromName;
        /**
         * isDel and isSpecial are Strings; tests on them are string comparisons, and a null value
         * from an instance where they were never set must be allowed for.
         */
        private String isDel;
        /**
         * lastTime is kept as text; nothing in this class parses or formats it.
         */
        private String lastTime;
        private String isSpecial;
        private String memImg;
        /**
         * Each comment carries the questionID it belongs to, so comments can be matched to a
         * question by this value alone.
         */
        private String questionID;
        /**
         * newReplies and startReplies are Strings too; any counting or comparing on them needs
         * parsing first.
         */
        private String newReplies;
        private String startReplies;

        public String getCommentID() {
            return commentID;
        }

        public void setCommentID(String commentID) {
            this.commentID = commentID;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getGradeCur() {
            return gradeCur;
        }

        public void setGradeCur(String gradeCur) {
            this.gradeCur = gradeCur;
        }

        public String getFromID() {
            return fromID;
        }

        public void setFromID(String fromID) {
            this.fromID = fromID;
        }

        public String getFromName() {
            return fromName;
        }

        public void setFromName(String fromName) {
            this.fromName = fromName;
        }

        public String getIsDel() {
            return isDel;
        }

        public void setIsDel(String isDel) {
            this.isDel = isDel;
        }

        public String getLastTime() {
            return lastTime;
        }

        public void setLastTime(String lastTime) {
            this.lastTime = lastTime;
        }

        public String getIsSpecial() {
            return isSpecial;
        }

        public void setIsSpecial(String isSpecial) {
            this.isSpecial = isSpecial;
        }

        public String getMemImg() {
            return memImg;
        }

        public void setMemImg(String memImg) {
            this.memImg = memImg;
        }

        public String getQuestionID() {
            return questionID;
        }

        public void setQuestionID(String questionID) {
            this.questionID = questionID;
        }

        public String getNewReplies() {
            return newReplies;
        }

        public void setNewReplies(String newReplies) {
            this.newReplies = newReplies;
        }

        public String getStartReplies() {
            return startReplies;
        }

        public void setStartReplies(String startReplies) {
            this.startReplies = startReplies;
        }
    }
}

/*
 * Holds a result code, a message and a list of comment entries. Each entry gives a comment's
 * numeric identifier, text, author name, creation time as text, like count, a like flag held as an
 * int, and its reply count. Every field has a getter and a setter, so an entry can be updated in
 * place after it is loaded.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;
import java.util.List;

/** A page of the comments on a question (code "1": a good answer). */
public class MoreCommentData implements Serializable {
    /**
     * Kept as a String, so it is tested with equals, unlike the int codes of FallibilityBean and
     * NewExamQuestionBean.
     */
    private String code;
    private String msg;
    private List<MoreCommentData.CommentListBean> commentList;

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

    public List<MoreCommentData.CommentListBean> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<MoreCommentData.CommentListBean> commentList) {
        this.commentList = commentList;
    }

    /** One comment: its text, author, time, likes (and whether the user liked it) and replies. */
    public static class CommentListBean implements Serializable {
        /**
         * An int, so a comment whose identifier was never set reads 0.
         */
        private int commentID;
        private String content;
        private String memberName;
        /**
         * Time kept as text, so sorting by it compares strings, not instants.
         */
        private String createTime;
        /**
         * Nothing ties this count to isFabulous; setting one leaves the other as it was.
         */
        private int fabulousCount;
        /**
         * A flag held as an int rather than a boolean, so it reads 0 until set.
         */
        private int isFabulous;
        /**
         * Only a count; the replies themselves are not held in this entry.
         */
        private int replyCount;

        public int getCommentID() {
            return commentID;
        }

        public void setCommentID(int commentID) {
            this.commentID = commentID;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getMemberName() {
            return memberName;
        }

        public void setMemberName(String memberName) {
            this.memberName = memberName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getFabulousCount() {
            return fabulousCount;
        }

        public void setFabulousCount(int fabulousCount) {
            this.fabulousCount = fabulousCount;
        }

        public int getIsFabulous() {
            return isFabulous;
        }

        public void setIsFabulous(int isFabulous) {
            this.isFabulous = isFabulous;
        }

        public int getReplyCount() {
            return replyCount;
        }

        public void setReplyCount(int replyCount) {
            this.replyCount = replyCount;
        }
    }
}

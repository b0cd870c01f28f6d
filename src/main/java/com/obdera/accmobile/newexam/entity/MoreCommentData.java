package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;
import java.util.List;

/** Data of MoreCommentData, as the server and the screens hand it over. */
public class MoreCommentData implements Serializable {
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

    public static class CommentListBean implements Serializable {
        private String fabulousCount;
        private int isFabulous;
        private String commentID;

        public String getFabulousCount() {
            return fabulousCount;
        }

        public void setFabulousCount(String fabulousCount) {
            this.fabulousCount = fabulousCount;
        }

        public int getIsFabulous() {
            return isFabulous;
        }

        public void setIsFabulous(int isFabulous) {
            this.isFabulous = isFabulous;
        }

        public String getCommentID() {
            return commentID;
        }

        public void setCommentID(String commentID) {
            this.commentID = commentID;
        }
    }
}

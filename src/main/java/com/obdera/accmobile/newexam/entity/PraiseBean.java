/*
 * Serializable response that carries a string code and one comment detail. The detail holds the
 * comment's text, author, time and counters, and it nests the list of newer replies. Data flows
 * only downward: the top bean owns one detail, and the detail owns the reply list. No class here
 * checks or derives anything; each accessor passes its value straight through.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;
import java.util.List;

/** Data of PraiseBean, as the server and the screens hand it over. */
public class PraiseBean implements Serializable {
    private String code;
    /**
     * Null until setCommentReplyDetail is called, so callers must check it before reading the
     * nested fields.
     */
    private PraiseBean.CommentReplyDetailBean commentReplyDetail;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public PraiseBean.CommentReplyDetailBean getCommentReplyDetail() {
        return commentReplyDetail;
    }

    public void setCommentReplyDetail(PraiseBean.CommentReplyDetailBean commentReplyDetail) {
        this.commentReplyDetail = commentReplyDetail;
    }

    /**
     * One comment as it is shown: its content, author image and name, grade, last time, and the
     * two counters with a flag.
     */
    public static class CommentReplyDetailBean implements Serializable {
        /**
         * Held by reference exactly as it was set. It is null when absent, which is different from
         * an empty list of replies.
         */
        private List<PraiseBean.CommentReplyDetailBean.NewRepliesBean> newReplies;
        private String content;
        private String memImg;
        private String fromName;
        private String gradeCur;
        private String lastTime;
        /**
         * The counters and isFabulous are ints, so a missing value reads as 0 rather than null.
         * Callers cannot tell "zero" apart from "not sent".
         */
        private int fabulousCount;
        private int replyCount;
        private int isFabulous;

        public List<PraiseBean.CommentReplyDetailBean.NewRepliesBean> getNewReplies() {
            return newReplies;
        }

        public void setNewReplies(List<PraiseBean.CommentReplyDetailBean.NewRepliesBean> newReplies) {
            this.newReplies = newReplies;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getMemImg() {
            return memImg;
        }

        public void setMemImg(String memImg) {
            this.memImg = memImg;
        }

        public String getFromName() {
            return fromName;
        }

        public void setFromName(String fromName) {
            this.fromName = fromName;
        }

        public String getGradeCur() {
            return gradeCur;
        }

        public void setGradeCur(String gradeCur) {
            this.gradeCur = gradeCur;
        }

        public String getLastTime() {
            return lastTime;
        }

        public void setLastTime(String lastTime) {
            this.lastTime = lastTime;
        }

        public int getFabulousCount() {
            return fabulousCount;
        }

        public void setFabulousCount(int fabulousCount) {
            this.fabulousCount = fabulousCount;
        }

        public int getReplyCount() {
            return replyCount;
        }

        public void setReplyCount(int replyCount) {
            this.replyCount = replyCount;
        }

        public int getIsFabulous() {
            return isFabulous;
        }

        public void setIsFabulous(int isFabulous) {
            this.isFabulous = isFabulous;
        }

        /** A reply to the comment. */
        public static class NewRepliesBean implements Serializable {
            /**
             * This class has getters only. Ordinary code cannot fill its private fields, so they
             * stay null unless a field-based mechanism such as Java deserialization sets them.
             */
            private String fromName;
            private String content;
            private String lastTime;

            public String getFromName() {
                return fromName;
            }

            public String getContent() {
                return content;
            }

            public String getLastTime() {
                return lastTime;
            }
        }
    }
}

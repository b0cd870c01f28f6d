package com.telnofen.questionlibray.faqcontent.bean;

/**
 * Counts of an answer after it was liked or disliked.
 */
public class AppreciateResult {

    private int likeCount;
    private int dislikeCount;

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getDislikeCount() {
        return dislikeCount;
    }

    public void setDislikeCount(int dislikeCount) {
        this.dislikeCount = dislikeCount;
    }
}

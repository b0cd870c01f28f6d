package com.telnofen.questionlibray.faqcontent.bean;

/**
 * Counts of an answer after it was liked or disliked, as the answer row shows them (text).
 */
public class AppreciateResult {

    private String likeCount;
    private String dislikeCount;

    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public String getDislikeCount() {
        return dislikeCount;
    }

    public void setDislikeCount(String dislikeCount) {
        this.dislikeCount = dislikeCount;
    }
}

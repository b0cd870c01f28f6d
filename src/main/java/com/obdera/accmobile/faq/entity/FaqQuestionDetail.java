/*
 * Serializable bean of four strings: title, board id, video id and an image URL. None of them is
 * checked or parsed, so the image URL is kept as raw text, and each field reads null until set.
 */
package com.obdera.accmobile.faq.entity;

import java.io.Serializable;

/**
 * The video moment a question is asked from.
 */
public class FaqQuestionDetail implements Serializable {

    private String title;
    private String boardId;
    private String videoId;
    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBoardId() {
        return boardId;
    }

    public void setBoardId(String boardId) {
        this.boardId = boardId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}

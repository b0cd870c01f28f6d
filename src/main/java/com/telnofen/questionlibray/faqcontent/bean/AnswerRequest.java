/*
 * Holds one answer to send: the question id, the text, image paths and a recording path. The image
 * list is stored as passed, so later changes the caller makes to it show here. getImages and
 * getAudio return what setImagePaths and setVoicePath stored.
 */
package com.telnofen.questionlibray.faqcontent.bean;

import java.util.List;

/**
 * An answer being sent: its text, the images and the recording to upload first.
 */
public class AnswerRequest {

    private String questionId;
    private String content;
    private List<String> images;
    private String audio;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImagePaths(List<String> images) {
        this.images = images;
    }

    public String getAudio() {
        return audio;
    }

    public void setVoicePath(String audio) {
        this.audio = audio;
    }
}

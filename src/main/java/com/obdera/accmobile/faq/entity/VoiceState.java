/*
 * Holds an answer time and a voice id as strings, and isVoice as an int. Unlike the other entity
 * beans in this package, it does not implement Serializable. isVoice is primitive, so it reads 0
 * until set, and answerTime is never parsed as a time.
 */
package com.obdera.accmobile.faq.entity;

/**
 * Whether a voice question may be asked.
 */
public class VoiceState {

    private String answerTime;
    private int isVoice;
    private String voiceId;

    public String getAnswerTime() {
        return answerTime;
    }

    public void setAnswerTime(String answerTime) {
        this.answerTime = answerTime;
    }

    public int getIsVoice() {
        return isVoice;
    }

    public void setIsVoice(int isVoice) {
        this.isVoice = isVoice;
    }

    public String getVoiceId() {
        return voiceId;
    }

    public void setVoiceId(String voiceId) {
        this.voiceId = voiceId;
    }
}

/*
 * Holds the code and msg of a sync answer, plus three int flags for the user: profile complete,
 * expert and VIP. The flags are stored as given and read 0 until set.
 */
package com.telnofen.questionlibray.mine.model.entity.gsonbean;

/**
 * The user's Q&A flags: profile complete, expert, VIP.
 */
public class SynUserDiction {

    private int code;
    private String msg;
    /**
     * The values these flags take are not defined here, so callers compare against whatever the
     * answer sends.
     */
    private int isComplete;
    private int isProfessor;
    private int isVIP;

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

    public int getIsComplete() {
        return isComplete;
    }

    public void setIsComplete(int isComplete) {
        this.isComplete = isComplete;
    }

    public int getIsProfessor() {
        return isProfessor;
    }

    public void setIsProfessor(int isProfessor) {
        this.isProfessor = isProfessor;
    }

    public int getIsVIP() {
        return isVIP;
    }

    public void setIsVIP(int isVIP) {
        this.isVIP = isVIP;
    }
}

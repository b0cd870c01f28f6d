package com.obdera.accmobile.faq.reponse;

/**
 * Whether the user has read the newest course Q&A answer (isRead 1 read, 0 not).
 */
public class CheckIsReadResponse {

    private int code;
    private String msg;
    private int isRead;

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

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }
}

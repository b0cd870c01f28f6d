package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;

/** Data of TopAnswerData, as the server and the screens hand it over. */
public class TopAnswerData implements Serializable {
    private String url;
    private String msg;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}

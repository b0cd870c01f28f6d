package com.obdera.accmobile.newexam;

import java.io.Serializable;

/** Data of ResultCodeBean, as the server and the screens hand it over. */
public class ResultCodeBean implements Serializable {
    private String code;
    private String msg;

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
}

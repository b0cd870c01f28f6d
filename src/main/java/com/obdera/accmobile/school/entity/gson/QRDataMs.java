package com.obdera.accmobile.school.entity.gson;

import java.io.Serializable;

/** The answer of a sign-in by code: code and message. */
public class QRDataMs implements Serializable {

    private String code;
    private String msg;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
}

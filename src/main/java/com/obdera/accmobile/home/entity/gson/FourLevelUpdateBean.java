package com.obdera.accmobile.home.entity.gson;

/** 栏目更新 (read with Gson): the answer's code and message. */
public class FourLevelUpdateBean {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}

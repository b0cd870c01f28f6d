package com.obdera.accmobile.home.entity.gson;

/** 资讯是否已收藏 (read with Gson): isCollection is "1" when it is. */
public class IsCollection {

    private String code;
    private String msg;
    private String isCollection;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getIsCollection() {
        return isCollection;
    }
}

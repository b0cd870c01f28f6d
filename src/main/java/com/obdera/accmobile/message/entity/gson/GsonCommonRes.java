package com.obdera.accmobile.message.entity.gson;

import java.io.Serializable;

/**
 * The server's plain answer: a code (1 success; the follow check also answers 2, followed) and a message.
 */
public class GsonCommonRes implements Serializable {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}

package com.telnofen.questionlibray.mine.model.entity.gsonbean;

/**
 * Answer of a request that returns only its outcome.
 */
public class ResponseEntity {

    private int code;
    private String msg;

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
}

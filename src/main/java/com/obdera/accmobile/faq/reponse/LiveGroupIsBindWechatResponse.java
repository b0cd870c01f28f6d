/*
 * Response bean of a code, a msg, an int flag and a nickname string. The flag is a bare int with
 * no named values and reads 0 until set. The nickname is kept with no check and reads null until
 * set.
 */
package com.obdera.accmobile.faq.reponse;

/**
 * Whether the user has bound WeChat for the live-class group, and under which name.
 */
public class LiveGroupIsBindWechatResponse {

    private int code;
    private String msg;
    private int flag;
    private String nickname;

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

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}

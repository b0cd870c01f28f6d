/*
 * Wraps a result code and message with a business identifier, a user identifier and the list of
 * GetFavQuestionBean entries that belong to them.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;
import java.util.List;

/** Data of GetFavBean, as the server and the screens hand it over. */
public class GetFavBean implements Serializable {
    private String code;
    private String msg;
    private String bizID;
    private String userID;
    /**
     * setFavs keeps the caller's list itself, not a copy, so later changes to that list show
     * through getFavs. The field stays null until it is set.
     */
    private List<GetFavQuestionBean> favs;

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

    public String getBizID() {
        return bizID;
    }

    public void setBizID(String bizID) {
        this.bizID = bizID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public List<GetFavQuestionBean> getFavs() {
        return favs;
    }

    public void setFavs(List<GetFavQuestionBean> favs) {
        this.favs = favs;
    }
}

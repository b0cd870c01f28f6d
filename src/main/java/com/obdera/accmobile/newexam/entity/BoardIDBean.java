/*
 * Holds four text values, each with a plain getter and setter and no other logic. Because it is
 * Serializable, it can be put into an Intent or Bundle as is.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;

/** Data of BoardIDBean, as the server and the screens hand it over. */
public class BoardIDBean implements Serializable {
    private String boardID;
    private String boardName;
    /**
     * code and result are Strings, so callers compare them as text, not as numbers.
     */
    private String code;
    private String result;

    public String getBoardID() {
        return boardID;
    }

    public void setBoardID(String boardID) {
        this.boardID = boardID;
    }

    public String getBoardName() {
        return boardName;
    }

    public void setBoardName(String boardName) {
        this.boardName = boardName;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}

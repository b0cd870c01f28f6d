/*
 * Describes one question's favourite state together with its own identifier and its parent's
 * identifier. isFav is text, not a boolean, so callers test its value with equals.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;

/** Data of GetFavQuestionBean, as the server and the screens hand it over. */
public class GetFavQuestionBean implements Serializable {
    private String isFav;
    private String parentID;
    private String questionID;

    public String getIsFav() {
        return isFav;
    }

    public void setIsFav(String isFav) {
        this.isFav = isFav;
    }

    public String getParentID() {
        return parentID;
    }

    public void setParentID(String parentID) {
        this.parentID = parentID;
    }

    public String getQuestionID() {
        return questionID;
    }

    public void setQuestionID(String questionID) {
        this.questionID = questionID;
    }
}

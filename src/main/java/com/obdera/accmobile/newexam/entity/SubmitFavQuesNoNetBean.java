/*
 * Holds one favourite change for a question: its id, its parent id, the favourite flag and a
 * timestamp, with accessors only.
 */
package com.obdera.accmobile.newexam.entity;

/**
 * use To Cache Fav Ques if Net can't access
 */

public class SubmitFavQuesNoNetBean {
    private String questionID;
    private String parentID;
    /**
     * isFav is a string, not a boolean, so its accepted values are set by the code that writes and
     * reads it.
     */
    private String isFav;
    private String lastTime;

    public String getQuestionID() {
        return questionID;
    }

    public void setQuestionID(String questionID) {
        this.questionID = questionID;
    }

    public String getParentID() {
        return parentID;
    }

    public void setParentID(String parentID) {
        this.parentID = parentID;
    }

    public String getIsFav() {
        return isFav;
    }

    public void setIsFav(String isFav) {
        this.isFav = isFav;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }
}

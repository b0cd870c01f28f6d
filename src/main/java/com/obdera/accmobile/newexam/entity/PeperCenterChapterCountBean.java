/*
 * Serializable holder for one paper's chapter counts for a user: an int code, the user and paper
 * view IDs, and four counts. Every field has a plain getter and setter that does no checking, so
 * unset strings stay null.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;

/** Data of PeperCenterChapterCountBean, as the server and the screens hand it over. */
public class PeperCenterChapterCountBean implements Serializable {
    /**
     * This is an int here but a String in several other beans of this package, so a caller cannot
     * compare codes the same way across them.
     */
    private int code;
    private String userID;
    /**
     * All four counts are kept as Strings. Code that does arithmetic on them must parse them and
     * handle null or non-numeric text itself.
     */
    private String errorCount;
    private String favCount;
    private String notDoCount;
    private String paperViewID;
    private String totalCount;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getErrorCount() {
        return errorCount;
    }

    public void setErrorCount(String errorCount) {
        this.errorCount = errorCount;
    }

    public String getFavCount() {
        return favCount;
    }

    public void setFavCount(String favCount) {
        this.favCount = favCount;
    }

    public String getNotDoCount() {
        return notDoCount;
    }

    public void setNotDoCount(String notDoCount) {
        this.notDoCount = notDoCount;
    }

    public String getPaperViewID() {
        return paperViewID;
    }

    public void setPaperViewID(String paperViewID) {
        this.paperViewID = paperViewID;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }
}

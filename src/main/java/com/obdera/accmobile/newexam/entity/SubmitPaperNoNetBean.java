/*
 * Groups the values of a paper sync submission: subject, user, platform source, sync type,
 * version, the time fields and pkey. paperShows holds the papers as a list of strings. It is a
 * pure accessor class with no checks.
 */
package com.obdera.accmobile.newexam.entity;

import java.util.List;

public class SubmitPaperNoNetBean {

    private String eduSubjectID;
    /**
     * The list reference is stored and returned as is, so changes made through getPaperShows
     * change this object; it stays null until set.
     */
    private List<String> paperShows;
    /**
     * ltime and time are separate string fields; this class neither relates them nor checks their
     * format.
     */
    private String ltime;
    private String pkey;
    private String platformSource;
    private String syncType;
    private String time;
    private String userID;
    private String version;


    public String getEduSubjectID() {
        return eduSubjectID;
    }

    public void setEduSubjectID(String eduSubjectID) {
        this.eduSubjectID = eduSubjectID;
    }

    public List<String> getPaperShows() {
        return paperShows;
    }

    public void setPaperShows(List<String> paperShows) {
        this.paperShows = paperShows;
    }

    public String getLtime() {
        return ltime;
    }

    public void setLtime(String ltime) {
        this.ltime = ltime;
    }

    public String getPkey() {
        return pkey;
    }

    public void setPkey(String pkey) {
        this.pkey = pkey;
    }

    public String getPlatformSource() {
        return platformSource;
    }

    public void setPlatformSource(String platformSource) {
        this.platformSource = platformSource;
    }

    public String getSyncType() {
        return syncType;
    }

    public void setSyncType(String syncType) {
        this.syncType = syncType;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}

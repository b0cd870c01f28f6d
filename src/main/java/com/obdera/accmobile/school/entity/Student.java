package com.obdera.accmobile.school.entity;

import java.io.Serializable;

/**
 * A student of the score entry: id, user name, head picture, the score entered (kept as name, as
 * the score screen reads and writes it), and the pinyin and index letter of the name.
 */
public class Student implements Serializable {

    private String name;
    private String userID;
    private String userName;
    private String userImg;
    private String pinyin;
    private String sortLetter;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getUserID() { return userID; }
    public void setUserId(String userId) { this.userID = userId; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getUserImg() { return userImg; }
    public void setUserImg(String userImg) { this.userImg = userImg; }
    public String getPinyin() { return pinyin; }
    public void setPinyin(String pinyin) { this.pinyin = pinyin; }
    public String getSortLetter() { return sortLetter; }
    public void setSortLetter(String sortLetter) { this.sortLetter = sortLetter; }

    /** The name shown and indexed: the user name. */
    public String getDisplayName() { return userName; }
}

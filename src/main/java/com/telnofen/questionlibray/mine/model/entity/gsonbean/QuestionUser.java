/*
 * Holds one user named on a question: an id, a nickname, a head picture URL and an int isProfessor
 * flag. DynamicListBean keeps lists of these. The class is Serializable and declares no
 * serialVersionUID, so the runtime derives one from the class's shape; adding or removing a field
 * stops older serialized copies from being read back.
 */
package com.telnofen.questionlibray.mine.model.entity.gsonbean;

import java.io.Serializable;

/**
 * A user named on a question: who asked or answered it.
 */
public class QuestionUser implements Serializable {

    private String userID;
    private String nickName;
    private String headUrl;
    private int isProfessor;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public int getIsProfessor() {
        return isProfessor;
    }

    public void setIsProfessor(int isProfessor) {
        this.isProfessor = isProfessor;
    }
}

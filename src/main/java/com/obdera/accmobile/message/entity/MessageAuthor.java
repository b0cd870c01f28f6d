/*
 * Serializable profile of a message author, attached to MessageInfo through its author field; it
 * holds only strings.
 */
package com.obdera.accmobile.message.entity;

import java.io.Serializable;

public class MessageAuthor implements Serializable {
    private String userId;
    private String nickname;
    private String avatarUrl;
    /**
     * gender has a setter but no getter, so it can be written here but not read back through this
     * class.
     */
    private String gender;
    private String signature;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}

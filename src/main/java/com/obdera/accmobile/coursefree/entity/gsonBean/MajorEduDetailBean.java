/*
 * Holds a major's id and name and the list of its subjects as MessageDetailBean entries, with a
 * getter and setter for each field.
 */
package com.obdera.accmobile.coursefree.entity.gsonBean;

import java.io.Serializable;
import java.util.List;

/** A major with its subjects. */
public class MajorEduDetailBean implements Serializable {

    private String majorID;
    private String majorName;
    /**
     * Serializing the whole object also needs MessageDetailBean to be Serializable, and the list
     * stays null when it was never set.
     */
    private List<MessageDetailBean> messageList;

    public String getMajorID() {
        return majorID;
    }

    public void setMajorID(String majorID) {
        this.majorID = majorID;
    }

    public String getMajorName() {
        return majorName;
    }

    public void setMajorName(String majorName) {
        this.majorName = majorName;
    }

    public List<MessageDetailBean> getMessageList() {
        return messageList;
    }

    public void setMessageList(List<MessageDetailBean> messageList) {
        this.messageList = messageList;
    }
}

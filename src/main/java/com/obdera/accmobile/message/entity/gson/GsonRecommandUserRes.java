/*
 * Holds the parsed recommendation reply: code, msg and the members. There are only getters, so the
 * fields are filled reflectively and their names must match the reply's keys.
 */
package com.obdera.accmobile.message.entity.gson;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The users recommended to follow.
 */
public class GsonRecommandUserRes implements Serializable {

    private int code;
    private String msg;
    /**
     * Stays null unless filled, and the getter returns this same mutable list.
     */
    private ArrayList<MemberListEntity> memberList;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<MemberListEntity> getMemberList() {
        return memberList;
    }

    /**
     * Serializable so that the outer object and its list can be serialised together.
     */
    public static class MemberListEntity implements Serializable {

        private String userID;
        private String userName;
        private String fullName;
        private String memImg;
        private String remark;

        public String getUserID() {
            return userID;
        }

        public String getUserName() {
            return userName;
        }

        public String getFullName() {
            return fullName;
        }

        public String getMemImg() {
            return memImg;
        }

        public String getRemark() {
            return remark;
        }
    }
}

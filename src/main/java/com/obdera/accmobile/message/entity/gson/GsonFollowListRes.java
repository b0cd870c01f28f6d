/*
 * Holds one parsed page of follow or fan entries with code and msg. There are only getters, so the
 * fields are set reflectively by name and must match the reply's keys.
 */
package com.obdera.accmobile.message.entity.gson;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of the users someone follows, or of their fans.
 */
public class GsonFollowListRes implements Serializable {

    private int code;
    private String msg;
    /**
     * Declared as ArrayList, and the getter hands out this same list, so callers can change it in
     * place. It stays null unless filled.
     */
    private ArrayList<FollowListEntity> followList;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<FollowListEntity> getFollowList() {
        return followList;
    }

    /**
     * Each entry must be Serializable for the outer object to serialise.
     */
    public static class FollowListEntity implements Serializable {

        private String userID;
        private String userName;
        private String fullName;
        private String memImg;
        private String remark;
        /**
         * isFollow is a String, not a boolean, so callers compare its text.
         */
        private String isFollow;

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

        public String getIsFollow() {
            return isFollow;
        }
    }
}

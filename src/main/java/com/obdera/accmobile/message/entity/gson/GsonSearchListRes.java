/*
 * Holds a parsed search reply, a code and msg plus the found users. There are only getters, so the
 * fields are filled reflectively by name.
 */
package com.obdera.accmobile.message.entity.gson;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The users found by a contact search.
 */
public class GsonSearchListRes implements Serializable {

    private int code;
    private String msg;
    /**
     * Stays null when the reply does not fill it, and the getter returns this list itself.
     */
    private ArrayList<SearchListEntity> searchList;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<SearchListEntity> getSearchList() {
        return searchList;
    }

    /**
     * Serializable, like the outer class, so that the whole reply can be serialised.
     */
    public static class SearchListEntity implements Serializable {

        private String userID;
        private String userName;
        private String memImg;

        public String getUserID() {
            return userID;
        }

        public String getUserName() {
            return userName;
        }

        public String getMemImg() {
            return memImg;
        }
    }
}

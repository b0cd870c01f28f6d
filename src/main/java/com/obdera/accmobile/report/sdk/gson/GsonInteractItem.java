package com.obdera.accmobile.report.sdk.gson;

import java.util.Date;

/** A like or a message another user left for the user (the nearby-messages list). */
public class GsonInteractItem {
    public long userID;
    public long praiseUserID;
    public String username;
    public String iconurl;
    public int actiontype;
    public Date updatetime;
}

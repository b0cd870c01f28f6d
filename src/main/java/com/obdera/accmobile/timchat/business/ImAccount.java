package com.obdera.accmobile.timchat.business;

/** The signed-in IM account: its id and the signature the app's server issued for it. */
public class ImAccount {

    private static final ImAccount INSTANCE = new ImAccount();

    private String id;
    private String userSig;

    public static ImAccount getInstance() {
        return INSTANCE;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }
}

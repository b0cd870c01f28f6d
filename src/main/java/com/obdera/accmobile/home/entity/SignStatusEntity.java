package com.obdera.accmobile.home.entity;

/** 签到结果: notSigned is true when this request made today's sign-in. */
public class SignStatusEntity {
    public int code;
    public String msg;
    public boolean notSigned;
    /** coins this sign-in gave */
    public int gold;
    /** coins gained in all */
    public int goldCnt;
}

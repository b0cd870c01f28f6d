package com.obdera.accmobile.home.entity;

/** 答题结果: code 1 is saved; state 1 means the answer was right and coins were given. */
public class AnswerResult {
    public int code;
    public int state;
    public int coins;
}

package com.obdera.accmobile.home.entity;

import java.util.Calendar;
import java.util.List;

/** 签到日历: the days signed this month and the messages and coin counts that go with them. */
public class SignDataEntity {
    public int code;
    public String msg;
    public List<Calendar> signDates;
    public String topMsg;
    public String bottomMsg;
    public int monthSignNumber;
    /** coins gained this month */
    public int goldCnt;
    /** height of the wave drawn under the calendar */
    public int waveOffset;
}

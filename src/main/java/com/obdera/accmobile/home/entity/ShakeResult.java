package com.obdera.accmobile.home.entity;

import java.io.Serializable;

/**
 * 摇一摇结果: type 1 is a random question, 2 a prize, 3 people nearby, 6 nothing; a result that
 * could not be read stays at type 0.
 */
public class ShakeResult implements Serializable {
    public int type;
    public String title;
    public boolean descFlag;
    public String date;
    public String code;
    public String url;
}

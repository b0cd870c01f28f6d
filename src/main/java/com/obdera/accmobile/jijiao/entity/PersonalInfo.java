/*
 * A serializable bean for one personal-information row, with infoType as the key and infoDate as
 * the value. Both are plain strings with no conversion.
 */
package com.obdera.accmobile.jijiao.entity;

import java.io.Serializable;

/**
 * 个人信息的一项（键与值）
 */
public class PersonalInfo implements Serializable {

    private String infoType;
    private String infoDate;

    public String getInfoType() {
        return infoType;
    }

    public void setInfoType(String infoType) {
        this.infoType = infoType;
    }

    public String getInfoDate() {
        return infoDate;
    }

    public void setInfoDate(String infoDate) {
        this.infoDate = infoDate;
    }
}

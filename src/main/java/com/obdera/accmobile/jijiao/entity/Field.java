/*
 * A serializable bean for one login input: its name, type, display order, the value the user
 * entered, and the login type and uid it belongs to. The accessors store and return values exactly
 * as given, with no checks or conversion.
 */
package com.obdera.accmobile.jijiao.entity;

import java.io.Serializable;

/**
 * 登录页的一个输入项（从登录方式 XML 读出）及用户填的值
 */
public class Field implements Serializable {

    private String name;
    private String type;
    /**
     * Kept as text, so if the fields are sorted by this value as strings, "10" comes before "9"
     * unless the value is parsed first.
     */
    private String order;
    private String value;
    private String loginType;
    private String uid;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}

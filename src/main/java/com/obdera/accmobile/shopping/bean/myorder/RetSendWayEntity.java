package com.obdera.accmobile.shopping.bean.myorder;

import java.io.Serializable;

/** The delivery way chosen for an order, handed to the order page. */
public class RetSendWayEntity implements Serializable {

    private String sendTypeID;
    private String sendTypeName;
    private String money;

    public String getSendTypeID() {
        return sendTypeID;
    }

    public void setSendTypeID(String sendTypeID) {
        this.sendTypeID = sendTypeID;
    }

    public String getSendTypeName() {
        return sendTypeName;
    }

    public void setSendTypeName(String sendTypeName) {
        this.sendTypeName = sendTypeName;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}

/*
 * Holds one shop API reply as plain text fields: a status code and message, plus an order id or a
 * content string that only some replies fill in. It is Serializable, so a reply can be passed on
 * through Java serialization.
 */
package com.obdera.accmobile.shopping.bean;

import java.io.Serializable;

/** A code/msg answer of the shop API, with the order id or content some carry. */
public class AddressBean implements Serializable {

    private String code;
    private String msg;
    private String orderID;
    private String content;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

/*
 * Wraps the order list reply: an int code, a message, and a list of OrderListBean returned by
 * reference.
 */
package com.obdera.accmobile.shopping.bean.myorder;

import java.io.Serializable;
import java.util.List;

/** The answer of the order list: code 1 when usable, and the orders. */
public class AllOrderEntity implements Serializable {

    /**
     * Primitive int, so an unset code reads 0, not 1.
     */
    private int code;
    private String msg;
    /**
     * Null until setOrderList runs.
     */
    private List<OrderListBean> orderList;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<OrderListBean> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<OrderListBean> orderList) {
        this.orderList = orderList;
    }
}

/*
 * Describes one order of the user: id, time, count and money as text, pay status and logistics
 * flag as ints, a stop-sale flag, and its product lines as a list of OrderDetailListBean. The list
 * is stored and returned by reference.
 */
package com.obdera.accmobile.shopping.bean.myorder;

import java.io.Serializable;
import java.util.List;

/** An order of the user: number, time, sums, pay status (0 unpaid) and its products. */
public class OrderListBean implements Serializable {

    private String orderID;
    private String orderTime;
    /**
     * Count as text; it is not computed from orderDetailList.
     */
    private String productNum;
    /**
     * payMoney and postMoney are separate strings, and nothing here adds them or checks that
     * either one parses.
     */
    private String payMoney;
    private String postMoney;
    /**
     * Primitive int, so an unset status reads 0, the same value as unpaid.
     */
    private int payStatus;
    /**
     * Int flag that also reads 0 until set.
     */
    private int isLogistics;
    private String stopSaleFlag;
    /**
     * Null until setOrderDetailList runs.
     */
    private List<OrderDetailListBean> orderDetailList;

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getProductNum() {
        return productNum;
    }

    public void setProductNum(String productNum) {
        this.productNum = productNum;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public String getPostMoney() {
        return postMoney;
    }

    public void setPostMoney(String postMoney) {
        this.postMoney = postMoney;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public int getIsLogistics() {
        return isLogistics;
    }

    public void setIsLogistics(int isLogistics) {
        this.isLogistics = isLogistics;
    }

    public String getStopSaleFlag() {
        return stopSaleFlag;
    }

    public void setStopSaleFlag(String stopSaleFlag) {
        this.stopSaleFlag = stopSaleFlag;
    }

    public List<OrderDetailListBean> getOrderDetailList() {
        return orderDetailList;
    }

    public void setOrderDetailList(List<OrderDetailListBean> orderDetailList) {
        this.orderDetailList = orderDetailList;
    }
}

/*
 * Models the cart reply: code and message, uid and flag fields, money figures and a product count
 * as text, and two lists of OrderProductBean for the chosen and the recommended courses. The lists
 * are stored and returned by reference, so changing a returned list or one of its items changes
 * this bean. Each list is null until set.
 */
package com.obdera.accmobile.shopping.bean;

import java.io.Serializable;
import java.util.List;

/** The cart as the server answers it: code/msg, the chosen courses and the recommended ones. */
public class ShopOrderBean implements Serializable {

    private String code;
    private String msg;
    private String uid;
    private String dupFlag;
    private String vipMsg;
    private String discountMoney;
    /**
     * needMoney and discountMoney are text, and nothing here computes either one from the items'
     * prices.
     */
    private String needMoney;
    private String randBuy;
    /**
     * Product count as text. It is not derived from the size of selectCourses, so the two can
     * differ.
     */
    private String productCnt;
    /**
     * Each item in these lists starts ticked, since the checked field of OrderProductBean defaults
     * to true.
     */
    private List<OrderProductBean> selectCourses;
    private List<OrderProductBean> recommendCourses;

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

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getDupFlag() {
        return dupFlag;
    }

    public void setDupFlag(String dupFlag) {
        this.dupFlag = dupFlag;
    }

    public String getVipMsg() {
        return vipMsg;
    }

    public void setVipMsg(String vipMsg) {
        this.vipMsg = vipMsg;
    }

    public String getDiscountMoney() {
        return discountMoney;
    }

    public void setDiscountMoney(String discountMoney) {
        this.discountMoney = discountMoney;
    }

    public String getNeedMoney() {
        return needMoney;
    }

    public void setNeedMoney(String needMoney) {
        this.needMoney = needMoney;
    }

    public String getRandBuy() {
        return randBuy;
    }

    public void setRandBuy(String randBuy) {
        this.randBuy = randBuy;
    }

    public String getProductCnt() {
        return productCnt;
    }

    public void setProductCnt(String productCnt) {
        this.productCnt = productCnt;
    }

    public List<OrderProductBean> getSelectCourses() {
        return selectCourses;
    }

    public void setSelectCourses(List<OrderProductBean> selectCourses) {
        this.selectCourses = selectCourses;
    }

    public List<OrderProductBean> getRecommendCourses() {
        return recommendCourses;
    }

    public void setRecommendCourses(List<OrderProductBean> recommendCourses) {
        this.recommendCourses = recommendCourses;
    }
}

/*
 * Keeps card and money figures of a card payment as eight text fields: card name, account,
 * balance, sumCost, discountMoney, payMoney, zk and agio. Every value stays the string it was set
 * to. No sum is checked against another, so any arithmetic needs a parse first.
 */
package com.obdera.accmobile.shopping.bean;

import java.io.Serializable;

/** The study-card payment answer: card, balance and the sums. */
public class ShippingAddressBean implements Serializable {

    private String cardName;
    private String account;
    /**
     * Balance as text; nothing here compares it with payMoney.
     */
    private String cardBalance;
    private String sumCost;
    private String discountMoney;
    private String payMoney;
    /**
     * zk and agio are stored as given, with no link between them.
     */
    private String zk;
    private String agio;

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getCardBalance() {
        return cardBalance;
    }

    public void setCardBalance(String cardBalance) {
        this.cardBalance = cardBalance;
    }

    public String getSumCost() {
        return sumCost;
    }

    public void setSumCost(String sumCost) {
        this.sumCost = sumCost;
    }

    public String getDiscountMoney() {
        return discountMoney;
    }

    public void setDiscountMoney(String discountMoney) {
        this.discountMoney = discountMoney;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public String getZk() {
        return zk;
    }

    public void setZk(String zk) {
        this.zk = zk;
    }

    public String getAgio() {
        return agio;
    }

    public void setAgio(String agio) {
        this.agio = agio;
    }
}

/*
 * Three text values of a payment outcome with plain getters and setters and no logic; any value
 * not set stays null.
 */
package com.telnofen.questionlibray.faqcontent.bean;

/**
 * Outcome of paying to see or to reward an answer.
 */
public class PayResult {

    private String paidState;
    private String balanceState;
    private String info;

    public String getPaidState() {
        return paidState;
    }

    public void setPaidState(String paidState) {
        this.paidState = paidState;
    }

    public String getBalanceState() {
        return balanceState;
    }

    public void setBalanceState(String balanceState) {
        this.balanceState = balanceState;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}

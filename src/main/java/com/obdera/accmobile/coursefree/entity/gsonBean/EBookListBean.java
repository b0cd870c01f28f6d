/*
 * Describes one e-book product entry: identifiers, names, author, picture path, price and original
 * price, sale and stock flags, and several counters. Each is kept in a private field behind a
 * getter and setter that store or return it unchanged. No constructor is declared, so fields start
 * at null, 0, 0.0 or false. toString reports only the short name, which keeps log output brief but
 * shows no other field.
 */
package com.obdera.accmobile.coursefree.entity.gsonBean;

import java.io.Serializable;

public class EBookListBean implements Serializable {
    private int flag;
    private String destine;
    /**
     * Under JavaBeans introspection the accessors getEBookID and setEBookID name a property
     * EBookID, because a name starting with two capitals is not decapitalized. Tools keyed on
     * property names and tools keyed on field names therefore see different keys for this value.
     */
    private String eBookID;
    private boolean stopSale;
    /**
     * accountRev is an int here but a String in PaperBookListBean, while accountRat and giveNumber
     * are Strings here and ints there. Code that reads these counters from both list beans must
     * convert them.
     */
    private int accountRev;
    private double initPrice;
    private String productName;
    private String author;
    private int row;
    private String picPath;
    private String accountSal;
    private double price;
    private boolean oos;
    private String shortName;
    private String productID;
    private int isEbook;
    private String addTime;
    private String giveNumber;
    private String orderNum;
    private String accountFav;
    private String accountRat;


    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getDestine() {
        return destine;
    }

    public void setDestine(String destine) {
        this.destine = destine;
    }

    public String getEBookID() {
        return eBookID;
    }

    public void setEBookID(String eBookID) {
        this.eBookID = eBookID;
    }

    /**
     * The booleans stopSale and oos use is-prefixed getters, while isEbook is an int read through
     * getIsEbook, so its values are not limited to two.
     */
    public boolean isStopSale() {
        return stopSale;
    }

    public void setStopSale(boolean stopSale) {
        this.stopSale = stopSale;
    }

    public int getAccountRev() {
        return accountRev;
    }

    public void setAccountRev(int accountRev) {
        this.accountRev = accountRev;
    }

    public double getInitPrice() {
        return initPrice;
    }

    /**
     * Like setPrice, this takes an int and widens it, so setInitPrice(30) stores 30.0.
     */
    public void setInitPrice(int initPrice) {
        this.initPrice = initPrice;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getAccountSal() {
        return accountSal;
    }

    public void setAccountSal(String accountSal) {
        this.accountSal = accountSal;
    }

    public double getPrice() {
        return price;
    }

    /**
     * The int argument is widened to the double field: setPrice(25) leads getPrice to return 25.0.
     */
    public void setPrice(int price) {
        this.price = price;
    }

    public boolean isOos() {
        return oos;
    }

    public void setOos(boolean oos) {
        this.oos = oos;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public int getIsEbook() {
        return isEbook;
    }

    public void setIsEbook(int isEbook) {
        this.isEbook = isEbook;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getGiveNumber() {
        return giveNumber;
    }

    public void setGiveNumber(String giveNumber) {
        this.giveNumber = giveNumber;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getAccountFav() {
        return accountFav;
    }

    public void setAccountFav(String accountFav) {
        this.accountFav = accountFav;
    }

    public String getAccountRat() {
        return accountRat;
    }

    public void setAccountRat(String accountRat) {
        this.accountRat = accountRat;
    }



    @Override
    public String toString() {
        // Only shortName appears, so a bean with shortName "Tax" prints
        // EBookListBean{shortName='Tax'}, and a null shortName prints shortName='null'.
        return "EBookListBean{" +
                "shortName='" + shortName + '\'' +
                '}';
    }
}

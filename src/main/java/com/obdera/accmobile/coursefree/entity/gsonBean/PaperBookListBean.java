/*
 * Describes one paper-book product entry with the same field names as EBookListBean, each in a
 * private field behind a getter and setter that store or return it unchanged. No constructor is
 * declared, so fields start at null, 0, 0.0 or false. Some field types differ from
 * EBookListBean's, and toString again prints only shortName.
 */
package com.obdera.accmobile.coursefree.entity.gsonBean;

import java.io.Serializable;

public class PaperBookListBean implements Serializable {
    private String destine;
    /**
     * As in EBookListBean, the accessors getEBookID and setEBookID form a JavaBeans property named
     * EBookID, which differs from this field's name.
     */
    private String eBookID;
    private int flag;
    private String accountFav;
    private String addTime;
    /**
     * price and initPrice have double setters here, so a value like 19.9 keeps its fraction,
     * whereas EBookListBean's int setters accept only whole numbers.
     */
    private double price;
    private String orderNum;
    private String shortName;
    private String accountSal;
    private int row;
    private boolean oos;
    private String author;
    /**
     * accountRat and giveNumber are ints here but Strings in EBookListBean, and accountRev is a
     * String here but an int there. Code that reads both kinds of entry must convert these
     * counters.
     */
    private int accountRat;
    private String productName;
    private double initPrice;
    private String productID;
    private String accountRev;
    private int giveNumber;
    private String picPath;
    private boolean stopSale;
    private int isEbook;


    /**
     * The flag accessors come in two styles: the booleans stopSale and oos use is-prefixed
     * getters, while isEbook is an int read through getIsEbook.
     */
    public boolean isStopSale() {
        return stopSale;
    }

    public void setStopSale(boolean stopSale) {
        this.stopSale = stopSale;
    }

    public int getIsEbook() {
        return isEbook;
    }

    public void setIsEbook(int isEbook) {
        this.isEbook = isEbook;
    }

    public int getGiveNumber() {
        return giveNumber;
    }

    public void setGiveNumber(int giveNumber) {
        this.giveNumber = giveNumber;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getEBookID() {
        return eBookID;
    }

    public void setEBookID(String eBookID) {
        this.eBookID = eBookID;
    }

    public String getDestine() {
        return destine;
    }

    public void setDestine(String destine) {
        this.destine = destine;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getAccountFav() {
        return accountFav;
    }

    public void setAccountFav(String accountFav) {
        this.accountFav = accountFav;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getAccountSal() {
        return accountSal;
    }

    public void setAccountSal(String accountSal) {
        this.accountSal = accountSal;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public boolean isOos() {
        return oos;
    }

    public void setOos(boolean oos) {
        this.oos = oos;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getAccountRat() {
        return accountRat;
    }

    public void setAccountRat(int accountRat) {
        this.accountRat = accountRat;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public double getInitPrice() {
        return initPrice;
    }

    public void setInitPrice(double initPrice) {
        this.initPrice = initPrice;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getAccountRev() {
        return accountRev;
    }

    public void setAccountRev(String accountRev) {
        this.accountRev = accountRev;
    }

    @Override
    public String toString() {
        // Prints only shortName, for example PaperBookListBean{shortName='Tax'}, or
        // shortName='null' when it is unset.
        return "PaperBookListBean{" +
                "shortName='" + shortName + '\'' +
                '}';
    }
}

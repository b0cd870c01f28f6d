/*
 * Describes one course or book line of the cart or of the recommended list: ids, titles, prices
 * and flags as text, an int count and a ticked state. Pairs of accessors under two names share one
 * field. getProductID/getProductId use productID, getCourseID/getCourseId use courseID,
 * getProductNum/getNum use productNum, and isSelected/isChecked use checked, so a write through
 * either name is seen through both. Serializable lets a bean travel through Java serialization.
 */
package com.obdera.accmobile.shopping.bean;

import java.io.Serializable;

/** A course or book in the cart (or recommended): ids, titles, prices, count and whether it is ticked. */
public class OrderProductBean implements Serializable {

    private String productID;
    private String courseID;
    private String courseEduID;
    private String courseEduName;
    private String eduSubjectID;
    private String selCourseTitle;
    private String selEduSubjectName;
    private String typeName;
    /**
     * Sale price and starting price kept as text. Any sum or comparison needs a parse first, and a
     * null or blank value will not parse.
     */
    private String coursePrice;
    private String courseInitPrice;
    private String productType;
    /**
     * Free flag kept as the text given; no fixed set of values is checked here.
     */
    private String isFree;
    private String canUseCard;
    private String cardDescri;
    private String discountInfo;
    /**
     * Count of this item as an int, so it reads 0 until set, while the string fields read null
     * until set.
     */
    private int productNum;
    /** Ticked for the order: a fresh load shows every item ticked (the cart starts all selected). */
    private boolean checked = true;
    private String updateTime;

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    /** The product id, as the cart screen and the e-book store's zero-price list read and set it. */
    public String getProductId() {
        return productID;
    }

    /**
     * Writes productID and replaces whatever setProductID stored before.
     */
    public void setProductId(String productId) {
        this.productID = productId;
    }

    public String getCourseID() {
        return courseID;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    /** The course id, as the cart screen reads it for the promotion check. */
    public String getCourseId() {
        return courseID;
    }

    public String getCourseEduID() {
        return courseEduID;
    }

    public void setCourseEduID(String courseEduID) {
        this.courseEduID = courseEduID;
    }

    public String getCourseEduName() {
        return courseEduName;
    }

    public void setCourseEduName(String courseEduName) {
        this.courseEduName = courseEduName;
    }

    public String getEduSubjectID() {
        return eduSubjectID;
    }

    public void setEduSubjectID(String eduSubjectID) {
        this.eduSubjectID = eduSubjectID;
    }

    public String getSelCourseTitle() {
        return selCourseTitle;
    }

    public void setSelCourseTitle(String selCourseTitle) {
        this.selCourseTitle = selCourseTitle;
    }

    public String getSelEduSubjectName() {
        return selEduSubjectName;
    }

    public void setSelEduSubjectName(String selEduSubjectName) {
        this.selEduSubjectName = selEduSubjectName;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getCoursePrice() {
        return coursePrice;
    }

    public void setCoursePrice(String coursePrice) {
        this.coursePrice = coursePrice;
    }

    public String getCourseInitPrice() {
        return courseInitPrice;
    }

    public void setCourseInitPrice(String courseInitPrice) {
        this.courseInitPrice = courseInitPrice;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getIsFree() {
        return isFree;
    }

    public void setIsFree(String isFree) {
        this.isFree = isFree;
    }

    public String getCanUseCard() {
        return canUseCard;
    }

    public void setCanUseCard(String canUseCard) {
        this.canUseCard = canUseCard;
    }

    public String getCardDescri() {
        return cardDescri;
    }

    public void setCardDescri(String cardDescri) {
        this.cardDescri = cardDescri;
    }

    public String getDiscountInfo() {
        return discountInfo;
    }

    public void setDiscountInfo(String discountInfo) {
        this.discountInfo = discountInfo;
    }

    public int getProductNum() {
        return productNum;
    }

    /**
     * No range check, so a zero or negative count is stored as given.
     */
    public void setProductNum(int productNum) {
        this.productNum = productNum;
    }

    /** The count, as the e-book store's zero-price list reads and sets it. */
    public int getNum() {
        // Reads productNum, so setProductNum(3) followed by getNum() gives 3.
        return productNum;
    }

    public void setNum(int num) {
        this.productNum = num;
    }

    /**
     * Reads the same field as isChecked, so on a new bean it returns true.
     */
    public boolean isSelected() {
        return checked;
    }

    /**
     * Writes the same field as setChecked. setSelected(false) makes isChecked() return false as
     * well.
     */
    public void setSelected(boolean selected) {
        this.checked = selected;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}

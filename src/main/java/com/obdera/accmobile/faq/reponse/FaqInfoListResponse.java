/*
 * Carries a text result code and a list of entries, each combining a mode (ID, name, description,
 * view value), a category, a location and an error description, a stored column name with its
 * column type, and a minNum/maxNum pair. Both classes only hold values through getters and
 * setters, and nothing here checks that minNum is at most maxNum or that the list is non-null.
 */
package com.obdera.accmobile.faq.reponse;

import java.io.Serializable;
import java.util.List;

public class FaqInfoListResponse implements Serializable{

    /**
     * A String here, unlike the int code in BoardAskCategoryListResponse, so compare it as text
     * with equals rather than ==.
     */
    private String code;
    private List<FaqInfoListBean> faqInfoList;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<FaqInfoListBean> getFaqInfoList() {
        return faqInfoList;
    }

    public void setFaqInfoList(List<FaqInfoListBean> faqInfoList) {
        this.faqInfoList = faqInfoList;
    }

    public static class FaqInfoListBean {

        private String locationDesc;
        private int modeID;
        /**
         * Typed Object rather than a number or String, so the value keeps whatever runtime type it
         * was given and callers must check that type before casting.
         */
        private Object dyID;
        private String errorDesc;
        private int categoryID;
        private String modeDesc;
        /**
         * dbStoreColumn and dbColumnType are plain text passed through unchanged, and nothing here
         * ties one to the other.
         */
        private String dbStoreColumn;
        private String modeName;
        /**
         * Like every int field here it reads 0 when never set, so an unset bound looks the same as
         * a bound of 0.
         */
        private int minNum;
        private String categoryName;
        private String dbColumnType;
        private int maxNum;
        private int modeView;

        public String getLocationDesc() {
            return locationDesc;
        }

        public void setLocationDesc(String locationDesc) {
            this.locationDesc = locationDesc;
        }

        public int getModeID() {
            return modeID;
        }

        public void setModeID(int modeID) {
            this.modeID = modeID;
        }

        public Object getDyID() {
            return dyID;
        }

        public void setDyID(Object dyID) {
            this.dyID = dyID;
        }

        public String getErrorDesc() {
            return errorDesc;
        }

        public void setErrorDesc(String errorDesc) {
            this.errorDesc = errorDesc;
        }

        public int getCategoryID() {
            return categoryID;
        }

        public void setCategoryID(int categoryID) {
            this.categoryID = categoryID;
        }

        public String getModeDesc() {
            return modeDesc;
        }

        public void setModeDesc(String modeDesc) {
            this.modeDesc = modeDesc;
        }

        public String getDbStoreColumn() {
            return dbStoreColumn;
        }

        public void setDbStoreColumn(String dbStoreColumn) {
            this.dbStoreColumn = dbStoreColumn;
        }

        public String getModeName() {
            return modeName;
        }

        public void setModeName(String modeName) {
            this.modeName = modeName;
        }

        public int getMinNum() {
            return minNum;
        }

        public void setMinNum(int minNum) {
            this.minNum = minNum;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public String getDbColumnType() {
            return dbColumnType;
        }

        public void setDbColumnType(String dbColumnType) {
            this.dbColumnType = dbColumnType;
        }

        public int getMaxNum() {
            return maxNum;
        }

        public void setMaxNum(int maxNum) {
            this.maxNum = maxNum;
        }

        public int getModeView() {
            return modeView;
        }

        public void setModeView(int modeView) {
            this.modeView = modeView;
        }
    }
}

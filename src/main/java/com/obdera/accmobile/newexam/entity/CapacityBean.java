/*
 * Holds an int code and a list of function entries, with plain getters and setters and no logic.
 * The nested entry class is Serializable too, which the whole object needs in order to pass
 * through an Intent intact.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;
import java.util.List;

/** The practice functions of a part of the question bank home (code 1: a good answer). */
public class CapacityBean implements Serializable {
    private int code;
    /**
     * The list is null until it is set, so callers must check it before iterating.
     */
    private List<CapacityBean.FunctionListBean> functionList;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<CapacityBean.FunctionListBean> getFunctionList() {
        return functionList;
    }

    public void setFunctionList(List<CapacityBean.FunctionListBean> functionList) {
        this.functionList = functionList;
    }

    /**
     * This class is static, so entries can be created and serialized without an enclosing
     * CapacityBean.
     */
    public static class FunctionListBean implements Serializable {
        private String img;
        private String functionName;
        private String description;
        private String idenImg;
        private String columnType;
        /**
         * isBuy and isFree are ints, so on an instance where they were never set they read 0,
         * while the String fields read null.
         */
        private int isBuy;
        private int isFree;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getFunctionName() {
            return functionName;
        }

        public void setFunctionName(String functionName) {
            this.functionName = functionName;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getIdenImg() {
            return idenImg;
        }

        public void setIdenImg(String idenImg) {
            this.idenImg = idenImg;
        }

        public String getColumnType() {
            return columnType;
        }

        public void setColumnType(String columnType) {
            this.columnType = columnType;
        }

        public int getIsBuy() {
            return isBuy;
        }

        public void setIsBuy(int isBuy) {
            this.isBuy = isBuy;
        }

        public int getIsFree() {
            return isFree;
        }

        public void setIsFree(int isFree) {
            this.isFree = isFree;
        }
    }
}

package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;
import java.util.List;

/** Data of CapacityBean, as the server and the screens hand it over. */
public class CapacityBean implements Serializable {
    private String code;
    private List<CapacityBean.FunctionListBean> functionList;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<CapacityBean.FunctionListBean> getFunctionList() {
        return functionList;
    }

    public void setFunctionList(List<CapacityBean.FunctionListBean> functionList) {
        this.functionList = functionList;
    }

    public static class FunctionListBean implements Serializable {
        private String img;
        private String functionName;
        private String description;
        private String idenImg;
        private String columnType;
        private String isBuy;
        private String isFree;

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

        public String getIsBuy() {
            return isBuy;
        }

        public void setIsBuy(String isBuy) {
            this.isBuy = isBuy;
        }

        public String getIsFree() {
            return isFree;
        }

        public void setIsFree(String isFree) {
            this.isFree = isFree;
        }
    }
}

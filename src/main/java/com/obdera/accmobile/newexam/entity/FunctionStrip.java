/*
 * Carries a response code, a message and a list of OptionBarListBean entries. Each entry describes
 * one option with a business code, an icon string, an enabled flag, an id, a name and a sequence
 * number. Nothing here sorts or filters the list, so it keeps whatever order it was given.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;
import java.util.List;

public class FunctionStrip implements Serializable {

    private int code;
    private String msg;
    /**
     * Returned and stored by reference, and null until set.
     */
    private List<OptionBarListBean> optionBarList;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<OptionBarListBean> getOptionBarList() {
        return optionBarList;
    }

    public void setOptionBarList(List<OptionBarListBean> optionBarList) {
        this.optionBarList = optionBarList;
    }

    public static class OptionBarListBean implements Serializable {

        private String bizCode;
        private String iconFace;
        /**
         * An int rather than a boolean, defaulting to 0; the bean does not interpret it.
         */
        private int isEnable;
        private int optionBarID;
        private String optionBarName;
        /**
         * Only stored here; the list above is not sorted by it, so any ordering by this value is
         * done by the caller.
         */
        private int sequence;

        public String getBizCode() {
            return bizCode;
        }

        public void setBizCode(String bizCode) {
            this.bizCode = bizCode;
        }

        public String getIconFace() {
            return iconFace;
        }

        public void setIconFace(String iconFace) {
            this.iconFace = iconFace;
        }

        public int getIsEnable() {
            return isEnable;
        }

        public void setIsEnable(int isEnable) {
            this.isEnable = isEnable;
        }

        public int getOptionBarID() {
            return optionBarID;
        }

        public void setOptionBarID(int optionBarID) {
            this.optionBarID = optionBarID;
        }

        public String getOptionBarName() {
            return optionBarName;
        }

        public void setOptionBarName(String optionBarName) {
            this.optionBarName = optionBarName;
        }

        public int getSequence() {
            return sequence;
        }

        public void setSequence(int sequence) {
            this.sequence = sequence;
        }
    }
}

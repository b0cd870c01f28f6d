/*
 * Response bean with a code, a msg and a list of TypeListBean; each entry gives a type name, a
 * type id as a string and an isTypeNew int.
 */
package com.obdera.accmobile.faq.reponse;

import java.util.List;

/**
 * Kinds of free data of a course.
 */
public class TypeListByCourseEduIdResponse {

    private int code;
    private String msg;
    private List<TypeListBean> typeList;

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

    public List<TypeListBean> getTypeList() {
        return typeList;
    }

    public void setTypeList(List<TypeListBean> typeList) {
        this.typeList = typeList;
    }

    public static class TypeListBean {

        private String typeName;
        /**
         * The type id is kept as a String, so ids compare as text: "7" and "07" differ.
         */
        private String typeID;
        /**
         * Shares its name with DatumOnlineListBean.isTypeNew; no values are defined here, and an
         * unset flag reads 0.
         */
        private int isTypeNew;

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public String getTypeID() {
            return typeID;
        }

        public void setTypeID(String typeID) {
            this.typeID = typeID;
        }

        public int getIsTypeNew() {
            return isTypeNew;
        }

        public void setIsTypeNew(int isTypeNew) {
            this.isTypeNew = isTypeNew;
        }
    }
}

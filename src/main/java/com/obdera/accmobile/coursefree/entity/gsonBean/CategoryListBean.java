/*
 * Holds the whole category-list answer: a status code, a message and the categories, each with a
 * getter and setter.
 */
package com.obdera.accmobile.coursefree.entity.gsonBean;

import java.io.Serializable;
import java.util.List;

/** The answer of the category list: code 1 when usable. */
public class CategoryListBean implements Serializable {

    private int code;
    private String msg;
    /**
     * Serializing the whole answer also needs each CategoryDetailBean to be Serializable. The list
     * stays null when it was never set, so callers check it as well as the code.
     */
    private List<CategoryDetailBean> categoryList;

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

    public List<CategoryDetailBean> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<CategoryDetailBean> categoryList) {
        this.categoryList = categoryList;
    }
}

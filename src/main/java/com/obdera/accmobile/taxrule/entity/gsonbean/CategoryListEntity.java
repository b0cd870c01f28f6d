package com.obdera.accmobile.taxrule.entity.gsonbean;

import java.util.List;

/** The answer of the law category list: code (1 success) and the categories. */
public class CategoryListEntity {

    private int code;
    private List<CategoryContentBean> list;

    public int getCode() { return code; }
    public List<CategoryContentBean> getList() { return list; }
}

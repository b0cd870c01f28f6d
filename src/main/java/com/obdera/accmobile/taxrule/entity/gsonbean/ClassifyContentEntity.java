package com.obdera.accmobile.taxrule.entity.gsonbean;

import java.util.List;

/**
 * A group of the category screen: its head category and the categories under it; the flag tells
 * the kind of group (recent ones, a parent with children, leaves).
 */
public class ClassifyContentEntity {

    private int flag;
    private CategoryContentBean categoryContentBean;
    private List<CategoryContentBean> list;

    public int getFlag() { return flag; }
    public void setFlag(int flag) { this.flag = flag; }
    public CategoryContentBean getCategoryContentBean() { return categoryContentBean; }
    public void setCategoryContentBean(CategoryContentBean categoryContentBean) { this.categoryContentBean = categoryContentBean; }
    public List<CategoryContentBean> getList() { return list; }
    public void setList(List<CategoryContentBean> list) { this.list = list; }
}

/*
 * Holds a category id and its display name as Strings, each with a getter and setter and no
 * checks. Because it is Serializable, Java serialization can write it out whole.
 */
package com.obdera.accmobile.coursefree.entity.gsonBean;

import java.io.Serializable;

/** A category of the free-course centre (a tab of its pager). */
public class CategoryDetailBean implements Serializable {

    private String categoryID;
    private String categoryName;

    public String getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}

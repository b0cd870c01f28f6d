/*
 * Serializable bean for a category: its id, name and type, the id of a base board, and a second
 * name string. All five are plain strings with no checks, so each reads null until its setter
 * runs, and categoryName and name are kept apart with nothing syncing them.
 */
package com.obdera.accmobile.faq.entity;

import java.io.Serializable;

/**
 * A category of a board.
 */
public class FaqItemGroup implements Serializable {

    private String categoryId;
    private String categoryName;
    private String categoryType;
    /**
     * A board id stored as text; nothing here checks that such a board exists.
     */
    private String baseBoardId;
    private String name;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public String getBaseBoardId() {
        return baseBoardId;
    }

    public void setBaseBoardId(String baseBoardId) {
        this.baseBoardId = baseBoardId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

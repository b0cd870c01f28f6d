/*
 * Holds one law category row as text and numbers: id, name and parent id, the flags and orders
 * that place it among the important or common categories, and the column it belongs to. The
 * two-argument constructor fills only id and name, leaving the ints at 0 and the other strings
 * null.
 */
package com.obdera.accmobile.taxrule.entity;

import java.io.Serializable;

/**
 * A law category (industry) of the law search, as the category table holds it; id and cateId,
 * name and cateName are one value each.
 */
public class CategoryEntity implements Serializable {

    private String id;
    private String name;
    /**
     * A String, unlike the int ids of CategoryContentBean, so ids from that bean must be turned
     * into text before they are compared with these.
     */
    private String parentCateId;
    private int important;
    private int importantOrder;
    private int commonOrder;
    private String columnId;
    private String columnLevel;

    /**
     * Lets code build an empty row and fill it through the setters.
     */
    public CategoryEntity() {
    }

    public CategoryEntity(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    /**
     * Writes the same field as setId, so whichever of the two is called last wins.
     */
    public void setCateId(String cateId) { this.id = cateId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    /**
     * Writes the same field as setName, so the later call wins.
     */
    public void setCateName(String cateName) { this.name = cateName; }
    public String getParentCateId() { return parentCateId; }
    public void setParentCateId(String parentCateId) { this.parentCateId = parentCateId; }
    public int getImportant() { return important; }
    public void setImportant(int important) { this.important = important; }
    public int getImportantOrder() { return importantOrder; }
    public void setImportantOrder(int importantOrder) { this.importantOrder = importantOrder; }
    public int getCommonOrder() { return commonOrder; }
    public void setCommonOrder(int commonOrder) { this.commonOrder = commonOrder; }
    public String getColumnId() { return columnId; }
    public void setColumnId(String columnId) { this.columnId = columnId; }
    public String getColumnLevel() { return columnLevel; }
    public void setColumnLevel(String columnLevel) { this.columnLevel = columnLevel; }
}

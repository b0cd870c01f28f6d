package com.obdera.accmobile.taxrule.entity.gsonbean;

import java.io.Serializable;

/**
 * A law category of the category list: id, name, parent id, its place among the important and
 * the common ones, and the channel (column) it belongs to.
 */
public class CategoryContentBean implements Serializable {

    private int id;
    private String name;
    private int pid;
    private int important;
    private int importantOrder;
    private int commonOrder;
    private int columnId;
    private int columnLevel;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getPid() { return pid; }
    public void setPid(int pid) { this.pid = pid; }
    public int getImportant() { return important; }
    public void setImportant(int important) { this.important = important; }
    public int getImportantOrder() { return importantOrder; }
    public void setImportantOrder(int importantOrder) { this.importantOrder = importantOrder; }
    public int getCommonOrder() { return commonOrder; }
    public void setCommonOrder(int commonOrder) { this.commonOrder = commonOrder; }
    public int getColumnId() { return columnId; }
    public void setColumnId(int columnId) { this.columnId = columnId; }
    public int getColumnLevel() { return columnLevel; }
    public void setColumnLevel(int columnLevel) { this.columnLevel = columnLevel; }
}

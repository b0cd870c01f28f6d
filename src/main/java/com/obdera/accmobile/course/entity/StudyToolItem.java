package com.obdera.accmobile.course.entity;

import java.io.Serializable;

/** A tool of a course's study-tools grid. */
public class StudyToolItem implements Serializable {

    private String name;
    private int iconRes;
    private int selectedIconRes;
    private String itemType;
    private String type;
    private String columnType;
    private String description;
    private String iconUrl;
    private String order;
    private String url;
    private String displayMsg;
    private String packageName;

    public String getName() {
        return name;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getSelectedIconRes() {
        return selectedIconRes;
    }

    public String getItemType() {
        return itemType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getToolKey() {
        return columnType;
    }

    /** The server names a tool by its column type; the ones the grid opens by id take that id. */
    public void setColumnType(String columnType) {
        this.columnType = columnType;
        Integer id = TOOL_IDS.get(columnType);
        if (id != null) {
            toolId = id;
        }
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * "1" makes the tool one the grid opens by its id (the adapter reads it as the item type): the
     * course page turns on the default tools the server has opened (面授班, 无纸化模拟, 自助练习,
     * made with "2") this way, and marks the server's own tools so.
     */
    public void setStatus(String status) {
        this.itemType = status;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTip() {
        return displayMsg;
    }

    public void setDisplayMsg(String displayMsg) {
        this.displayMsg = displayMsg;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    private static final java.util.Map<String, Integer> TOOL_IDS = new java.util.HashMap<String, Integer>();

    static {
        TOOL_IDS.put("liveplayer", 9);
        TOOL_IDS.put("audition", 10);
        TOOL_IDS.put("essence", 11);
        TOOL_IDS.put("lawsearch", 14);
        TOOL_IDS.put("appointment", 15);
        TOOL_IDS.put("errata", 16);
    }

    /** Which tool this is: the adapter's click switch reads it. */
    public int toolId;

    public StudyToolItem(String name, int iconRes, int selectedIconRes, String itemType) {
        this.name = name;
        this.iconRes = iconRes;
        this.selectedIconRes = selectedIconRes;
        this.itemType = itemType;
    }

    public StudyToolItem setToolId(int toolId) {
        this.toolId = toolId;
        return this;
    }

    public void setToolType(int toolType) {
        this.toolId = toolType;
    }
}

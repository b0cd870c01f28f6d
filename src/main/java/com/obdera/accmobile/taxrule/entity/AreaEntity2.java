package com.obdera.accmobile.taxrule.entity;

/**
 * An area the user chose lately (the recent-areas table): id and name, and the date it was chosen.
 */
public class AreaEntity2 {

    private String areaId;
    private String areaName;
    private String choiceDate;

    public String getAreaId() { return areaId; }
    public void setAreaId(String areaId) { this.areaId = areaId; }
    public void setId(String id) { this.areaId = id; }
    public String getAreaName() { return areaName; }
    public void setAreaName(String areaName) { this.areaName = areaName; }
    public void setName(String name) { this.areaName = name; }
    public String getChoiceDate() { return choiceDate; }
    public void setChoiceDate(String choiceDate) { this.choiceDate = choiceDate; }
    public void setDate(String date) { this.choiceDate = date; }
}

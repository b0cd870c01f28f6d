package com.obdera.accmobile.course.entity.gsonbean;

/** A kind of tutor call-back the user can book. */
public class VisitTypeEntity {

    private int id;
    private String strInfo;
    private boolean selected;

    public int getId() {
        return id;
    }

    public String getStrInfo() {
        return strInfo;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public VisitTypeEntity(int id, String strInfo, boolean selected) {
        this.id = id;
        this.strInfo = strInfo;
        this.selected = selected;
    }
}

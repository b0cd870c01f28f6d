package com.obdera.accmobile.course.entity.gsonbean;

import com.bigkoo.pickerview.model.IPickerViewData;

/** A time of day the user can be called back in. */
public class TimeEntity implements IPickerViewData {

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

    public TimeEntity(int id, String strInfo, boolean selected) {
        this.id = id;
        this.strInfo = strInfo;
        this.selected = selected;
    }

    /** The text the appointment time picker shows for this entry. */
    @Override
    public String getPickerViewText() {
        return strInfo;
    }
}

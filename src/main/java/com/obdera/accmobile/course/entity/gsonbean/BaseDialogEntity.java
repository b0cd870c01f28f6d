/*
 * Abstract base for entries in a choice dialog: a numeric id, the text shown and a selected flag,
 * all of them changeable after construction. Implementing Serializable lets instances be put into
 * a Bundle or Intent as serializable extras.
 */
package com.obdera.accmobile.course.entity.gsonbean;

import java.io.Serializable;

/**
 * Desc: 对话框选择条目的基类
 */

public abstract class BaseDialogEntity implements Serializable {
    protected int id;
    protected boolean isSelected;
    protected String strInfo;

    public BaseDialogEntity(int id, String strInfo, boolean selected) {
        this.id = id;
        this.strInfo = strInfo;
        // The initial selection comes from the caller; nothing here clears other entries, so
        // keeping a single selection is up to the caller.
        isSelected = selected;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getStrInfo() {
        return strInfo;
    }

    public void setStrInfo(String strInfo) {
        this.strInfo = strInfo;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}

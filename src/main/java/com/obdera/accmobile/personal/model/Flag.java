package com.obdera.accmobile.personal.model;

/** Event "livegroup_isvisible": whether the study tab shows the live-group entry. */
public class Flag {

    private final Boolean value;

    public Flag(Boolean value) {
        this.value = value;
    }

    public Boolean getValue() {
        return value;
    }
}

package com.obdera.accmobile.taxrule.entity;

/** A month of the date picker of the law search; a disabled one can't be picked. */
public class MonthItem {

    private final String name;
    private boolean disabled;

    public MonthItem(String name, boolean disabled) {
        this.name = name;
        this.disabled = disabled;
    }

    public String getName() { return name; }
    public boolean isDisabled() { return disabled; }

    /** Flags the month as out of the range that may be picked (before the start, after today). */
    public void setSelected(boolean disabled) { this.disabled = disabled; }
}

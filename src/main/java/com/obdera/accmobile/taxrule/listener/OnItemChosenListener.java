package com.obdera.accmobile.taxrule.listener;

/** Told the option picked in a law search option list. */
public interface OnItemChosenListener {
    void onItemChosen(Object item);
}

/*
 * Serializable holder for one option: an int sequence and two strings, each set and read through a
 * plain getter and setter that does no checking.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;

/** Data of Option, as the server and the screens hand it over. */
public class Option implements Serializable {
    /**
     * Stays 0 until setSequence is called, and nothing in this class sorts or compares options by
     * it.
     */
    private int sequence;
    private String value;
    private String option;

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }
}

/*
 * Serializable progress mark that pairs a playback position with a time string, which BasePlayer
 * fills from DateUtil.format of the current date.
 */
package com.obdera.player.bean;

import java.io.Serializable;

public class PlayRecord implements Serializable {
    private int position;
    private String time;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}

/*
 * Three strings set through setters and read back by getters named for their meaning: getTaskId
 * reads title, getTaskType reads subtitle and getTime reads content.
 */
package com.obdera.accmobile.personal.model;

/** A stored reward-dialog record (TaskHistoryDao): title = useID, subtitle = taskType, content = time. */
public class Label {

    private String title;
    private String subtitle;
    private String content;

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Null until setTitle runs.
     */
    public String getTaskId() {
        return title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTaskType() {
        return subtitle;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return content;
    }
}

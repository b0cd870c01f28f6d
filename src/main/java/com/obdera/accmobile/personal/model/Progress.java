package com.obdera.accmobile.personal.model;

/**
 * A reward task (DayTaskParser, RewardsTaskParser). The parsers store each server key under the
 * setter they call: title = "ID", total = "experValue", note = "describe", startTime = "finishFlag",
 * finished = "goldValue", endTime = "useID", lastTime = "useName", code = "imgUrl",
 * progress = "chipCount", score = "snCount", rank = 1 for a daily task and 0 for a recommended one,
 * remark = "activityNumber". The readers read the field that carries their value.
 */
public class Progress {

    private String title;
    private int total;
    private String note;
    private String startTime;
    private int finished;
    private String endTime;
    private String lastTime;
    private String code;
    private int progress;
    private int score;
    private int rank;
    private String remark;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTotal() {
        return total;
    }

    public int getExperience() {
        return total;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getSubtitle() {
        return note;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStatus() {
        return startTime;
    }

    public void setFinished(int finished) {
        this.finished = finished;
    }

    public int getFinished() {
        return finished;
    }

    public int getGold() {
        return finished;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getTaskId() {
        return endTime;
    }

    /** The task's module key ("useID"), as the task poller reads it. */
    public String getActive() {
        return endTime;
    }

    /** The task's number ("ID"); 0 when it is not a number. */
    public int getId() {
        try {
            return Integer.parseInt(title);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public String getName() {
        return lastTime;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getIconUrl() {
        return code;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }

    public int getChip() {
        return progress;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }
}

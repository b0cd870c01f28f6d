/*
 * Holds four strings about an exam countdown: a message, the distance to the exam, the exam name
 * and its status, each set and read unchanged.
 */
package com.obdera.accmobile.home.entity;

import java.io.Serializable;

public class ExamCountDown implements Serializable {

    private String countDownMsg;
    /**
     * Stays text; any arithmetic on the remaining time needs the caller to parse it and handle
     * null or malformed values.
     */
    private String distanceTime;
    private String examName;
    private String examStatus;

    public String getCountDownMsg() {
        return countDownMsg;
    }

    public void setCountDownMsg(String countDownMsg) {
        this.countDownMsg = countDownMsg;
    }

    public String getDistanceTime() {
        return distanceTime;
    }

    public void setDistanceTime(String distanceTime) {
        this.distanceTime = distanceTime;
    }

    public String getExamName() {
        return examName;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public String getExamStatus() {
        return examStatus;
    }

    public void setExamStatus(String examStatus) {
        this.examStatus = examStatus;
    }
}

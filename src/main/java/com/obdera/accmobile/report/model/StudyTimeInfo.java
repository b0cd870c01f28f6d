/*
 * This week's study-time figures from ReportParser.parseStudyTime: study-time percent and percent
 * of users beaten, both 0 until set, a prompt starting empty, and an error flag.
 */
package com.obdera.accmobile.report.model;

import java.io.Serializable;

/**
 * 本周学习时长
 */
public class StudyTimeInfo implements Serializable {

    public float studyTimePercent = 0;
    public float beatPeoplePercent = 0F;
    public String prompt = "";
    /**
     * Set only for null input or unparsable JSON; a missing or non-1 code leaves it false.
     */
    private boolean error = false;

    public float getStudyTimePercent() {
        return studyTimePercent;
    }

    public void setStudyTimePercent(float studyTimePercent) {
        this.studyTimePercent = studyTimePercent;
    }

    public float getBeatPeoplePercent() {
        return beatPeoplePercent;
    }

    public void setBeatPeoplePercent(float beatPeoplePercent) {
        this.beatPeoplePercent = beatPeoplePercent;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public void setError(boolean error) {
        this.error = error;
    }
}

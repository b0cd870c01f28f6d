/*
 * Stores a stage as three strings. getName and getId read the fields examStage and examStageId,
 * while their setters keep those field names, so a stage is written under one name and read under
 * another.
 */
package com.obdera.accmobile.home.entity;

import java.io.Serializable;

/** 考试阶段: its name is the server's examStage and its id the examStageId. */
public class ExamStageItem implements Serializable {

    private String examStage;
    private String examStageId;
    private String stageDay;

    public String getName() {
        return examStage;
    }

    public void setExamStage(String examStage) {
        this.examStage = examStage;
    }

    public String getId() {
        return examStageId;
    }

    public void setExamStageId(String examStageId) {
        this.examStageId = examStageId;
    }

    public String getStageDay() {
        return stageDay;
    }

    public void setStageDay(String stageDay) {
        this.stageDay = stageDay;
    }
}

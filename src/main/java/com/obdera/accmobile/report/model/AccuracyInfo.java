/*
 * Holds the correct-answer and proficiency figures, their prompts and an answer summary parsed by
 * ReportParser.parseAccuracy, plus a flag set when parsing failed.
 */
package com.obdera.accmobile.report.model;

import java.io.Serializable;

/**
 * 答对率和熟练率
 */
public class AccuracyInfo implements Serializable {
    public float accuracy; //答对率
    public float avgAccuracy; // 平均答对率
    public String accuracyPrompt; // 答对率提示语

    public String situation; // 答题情况(多少道题目/做对多少道)
    public float proficiency; //熟练率
    public String proficiencyPrompt; // 熟练率提示语

    // 标识解析此数据是否出错
    private boolean error = false;

    public float getAccuracy() {
        return accuracy;
    }


	public float getAvgAccuracy() {
        return avgAccuracy;
    }


	public void setError(boolean error) {
        this.error = error;
    }
}

/*
 * Question-bank result from ReportParser.parseQuestionStats: percent answered right, percent of
 * users beaten, a prompt starting empty, and an error flag.
 */
package com.obdera.accmobile.report.model;

import java.io.Serializable;

/**
 * 做对题目百分比
 */
public class QuestionPercent implements Serializable {
    public float doQuestionPercent;  //做对了百分之多题
    public String prompt = "";         //提示语
    private boolean error = false;  // 标识解析此数据是否出错
    public float beatPeoplePercent;  //超过了百分之多少的用户

    public float getDoQuestionPercent() {
        return doQuestionPercent;
    }

    public void setError(boolean error) {
        this.error = error;
    }
}

/*
 * A question bean whose string fields are read back under other names: getPaperId, getModuleId,
 * getBaseUrl and getTitle return exPaperId, exModuleId, url and content. exQuestionId and
 * questionId are separate fields, one a string and one an int, and neither is derived from the
 * other.
 */
package com.obdera.accmobile.hlsplayer.entity;

import java.io.Serializable;

/**
 * 实训题目：试卷、模块、题目、内容（标题）、地址和操作
 */
public class PracticeItem implements Serializable {
    private String exPaperId;
    private String exModuleId;
    private String exQuestionId;
    private int questionId;
    private String content;
    private String url;
    private String operationId;
    private String type;

    public void setExPaperId(String exPaperId) {
        this.exPaperId = exPaperId;
    }

    public void setExModuleId(String exModuleId) {
        this.exModuleId = exModuleId;
    }

    public String getExQuestionId() {
        return exQuestionId;
    }

    public void setExQuestionId(String exQuestionId) {
        this.exQuestionId = exQuestionId;
    }

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getOperationId() {
        return operationId;
    }

    public void setOperationId(String operationId) {
        this.operationId = operationId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return content;
    }

    /** 试卷id（数字），用于生成考试id */
    public int getExamId() {
        // Integer.parseInt throws NumberFormatException for null, for text such as "12a" and for
        // values past the int range, so all of those give 0, while "12" gives 12. A result of 0
        // therefore can't be told apart from a real paper id of 0.
        try {
            return Integer.parseInt(exPaperId);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getPaperId() {
        return exPaperId;
    }

    public String getModuleId() {
        return exModuleId;
    }

    public String getBaseUrl() {
        return url;
    }

}

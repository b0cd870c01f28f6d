package com.obdera.accmobile.exam.entity;

/**
 * A paper record kept on the phone (a row of the member's paper scores): a record of the list
 * (ExamPaper2) with its local row id and whether it was sent to the server.
 */
public class PaperScore extends ExamPaper2 {
    private String id;
    private String synStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSynStatus() {
        return synStatus;
    }

    public void setSynStatus(String synStatus) {
        this.synStatus = synStatus;
    }
}

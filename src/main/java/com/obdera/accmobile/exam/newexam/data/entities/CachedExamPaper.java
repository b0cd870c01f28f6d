/*
 * A serializable snapshot of an unfinished paper: the answers in a map keyed by String, the done
 * and total counts, time spent, the index the user was on and when it was saved, with the paper's
 * id and name. Every field is plain, and nothing here keeps doneCount in step with the answers
 * map.
 */
package com.obdera.accmobile.exam.newexam.data.entities;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;

/** An unfinished paper as the question screen keeps it on the phone (ExamUtils.saveCache). */
public class CachedExamPaper implements Serializable {
    /**
     * Date is Serializable, so the save time travels with the snapshot; it is null until set.
     */
    private Date saveTime;
    private int totalCount;
    private int status;
    /**
     * Because the map is serialized with the object, every QuestionAnswer inside must be
     * Serializable, and it is; setAnswers stores the map it is given, so later changes to that map
     * show here.
     */
    private HashMap<String,QuestionAnswer> answers;
    private int spendTime;
    private int currentIndex;
    private int cmd;
    private int doneCount;
    private String paperId;
    private String paperName;

    public Date getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(Date saveTime) {
        this.saveTime = saveTime;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public HashMap<String,QuestionAnswer> getAnswers() {
        return answers;
    }

    public void setAnswers(HashMap<String,QuestionAnswer> answers) {
        this.answers = answers;
    }

    public int getSpendTime() {
        return spendTime;
    }

    public void setSpendTime(int spendTime) {
        this.spendTime = spendTime;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public int getDoneCount() {
        return doneCount;
    }

    public void setDoneCount(int doneCount) {
        this.doneCount = doneCount;
    }

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }
}

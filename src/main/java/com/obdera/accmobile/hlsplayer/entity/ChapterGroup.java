/*
 * Presents a paper to code that works through PracticeGroup: getTitle answers with paperName and
 * getItems with questionList, so both views read the same fields the setters fill.
 */
package com.obdera.accmobile.hlsplayer.entity;

import java.util.List;

/**
 * 实训试卷：试卷名称和题目列表
 */
public class ChapterGroup implements PracticeGroup {
    private int paperId;
    private String paperName;
    private List<PracticeItem> questionList;

    public int getPaperId() {
        return paperId;
    }

    public void setPaperId(int paperId) {
        this.paperId = paperId;
    }

    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public List<PracticeItem> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<PracticeItem> questionList) {
        this.questionList = questionList;
    }

    @Override
    public String getTitle() {
        return paperName;
    }

    /**
     * Same list as getQuestionList, returned typed; getItems returns it as a raw List for the
     * interface.
     */
    public List<PracticeItem> getChildren() {
        return questionList;
    }

    @Override
    public List getItems() {
        return questionList;
    }

}

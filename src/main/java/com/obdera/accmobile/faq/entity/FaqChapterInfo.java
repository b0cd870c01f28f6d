/*
 * Serializable container of three lists: chapters and sectionList hold FaqBoardTopic, and
 * chapterList holds FaqChapterItem. Each setter stores the list it is given and each getter
 * returns that same reference, so an edit made through either side shows in the other.
 */
package com.obdera.accmobile.faq.entity;

import java.io.Serializable;

import java.util.List;

/**
 * Chapters and sections of a course, to say where a question comes from.
 */
public class FaqChapterInfo implements Serializable {

    private List<FaqBoardTopic> chapters;
    /**
     * Unlike the two topic lists, its elements carry a type string beside the name.
     */
    private List<FaqChapterItem> chapterList;
    private List<FaqBoardTopic> sectionList;

    public List<FaqBoardTopic> getChapters() {
        return chapters;
    }

    public void setChapters(List<FaqBoardTopic> chapters) {
        this.chapters = chapters;
    }

    public List<FaqChapterItem> getChapterList() {
        return chapterList;
    }

    public void setChapterList(List<FaqChapterItem> chapterList) {
        this.chapterList = chapterList;
    }

    public List<FaqBoardTopic> getSectionList() {
        return sectionList;
    }

    public void setSectionList(List<FaqBoardTopic> sectionList) {
        this.sectionList = sectionList;
    }
}

/*
 * Holds the data of one search response: a list of ordering items plus one list per result
 * category. The fragments take the first SearchResult2 of a response and each reads its own list;
 * the paging fragments check that list for null first.
 */
package com.obdera.accmobile.search.model;

import java.util.List;

/**
 * 搜索结果数据
 */

public class SearchResult2 {
    private String keyWord;
    private String subtitle;
    //模块排序信息
    private List<SearchItem> items;
    /**
     * getKeyWord and setKeyWord read and write this field, while setTitle writes keyWord.
     */
    private String keyWord2;

    /**
     * Read by SearchResourceFragment, where a page with fewer than 10 entries ends its paging.
     */
    private List<SearchCourse> tips;
    private  List<SearchPaper> notes;
    public String getKeyWord() {
        return keyWord2;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord2 = keyWord;
    }

    public List<SearchCourse> getTips() {
        return tips;
    }

    public void setTips(List<SearchCourse> tips) {
        this.tips = tips;
    }

    public List<SearchPaper> getNotes() {
        return notes;
    }

    public void setNotes(List<SearchPaper> notes) {
        this.notes = notes;
    }

    private List<SearchRecord> questions;
    /**
     * Read by SearchCombinedFragment, which appends these entries to its questions list.
     */
    private List<SearchNote> teachers;

    /**
     * Read by SearchCombinedFragment, which appends these entries to its teachers list.
     */
    private List<SearchBook> videos;

    /**
     * Read by SearchCourseFragment, where a page with fewer than 10 entries ends its paging.
     */
    private List<SearchDetail>lessons;
  private List<SearchVideo> papers;

    private List<SearchTopic> exercises;

    public void setTitle(String title) {
        this.keyWord = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * SearchAllFragment sorts the returned list in place, so this object then holds the new order.
     */
    public List<SearchItem> getItems() {
        return items;
    }

    public void setItems(List<SearchItem> items) {
        this.items = items;
    }



    public List<SearchArticle> getCourses() {
        return courses;
    }

    public void setCourses(List<SearchArticle> courses) {
        this.courses = courses;
    }

    private List<SearchArticle> courses;

    private List<SearchDetail2> details;


    public List<SearchDetail2> getDetails() {
        return details;
    }

    public void setDetails(List<SearchDetail2> details) {
        this.details = details;
    }


    public List<SearchRecord> getQuestions() {
        return questions;
    }

    public void setQuestions(List<SearchRecord> questions) {
        this.questions = questions;
    }

    public List<SearchNote> getTeachers() {
        return teachers;
    }

    public void setTeachers(List<SearchNote> teachers) {
        this.teachers = teachers;
    }

    public List<SearchBook> getVideos() {
        return videos;
    }

    public void setVideos(List<SearchBook> videos) {
        this.videos = videos;
    }

    public List<SearchDetail> getLessons() {
        return lessons;
    }

    public void setLessons(List<SearchDetail> lessons) {
        this.lessons = lessons;
    }

    public List<SearchVideo> getPapers() {
        return papers;
    }

    public void setPapers(List<SearchVideo> papers) {
        this.papers = papers;
    }

    public List<SearchTopic> getExercises() {
        return exercises;
    }

    public void setExercises(List<SearchTopic> exercises) {
        this.exercises = exercises;
    }
}

/*
 * A mutable bean with one field per detail of a question or post. Several accessor pairs share one
 * field under two names: getQuestion and setQuestion use content, getSubject reads title,
 * getClassIds and setClassIds use targetId, getTopicTypeId reads subjectId, and boardId is reached
 * through setBoardId, getCourseBoardId, setCourseBoardId and getBoardID. Setting a value through
 * one name therefore changes what the other name returns. Writing it with Java serialization also
 * writes its source, content, params and detail objects, so those must be serializable too.
 */
package com.obdera.accmobile.faq.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A question asked in the course Q&A (or a post of the class and forum screens): what is asked, where from, and its pictures and voice.
 */
public class AskInfo implements Serializable {

    /**
     * The post kind, which getPostType returns as text.
     */
    private int type;
    private int askType;
    /**
     * Set either as an int or from text through the String overload; QuestionForm sends it as
     * questionType.
     */
    private int questionType;
    private int sourceType;
    private String status;
    private String title;
    private String content;
    private String url;
    private String icon;
    private String count;
    private String userId;
    private String userName;
    private String teacherName;
    private String version;
    private String appVersion;
    private String targetId;
    private String faqId;
    private String boardId;
    private String majorBoardId;
    private String subBoardId;
    private String majorId;
    private String subjectId;
    private String topicId;
    private String categoryId;
    private String categoryName;
    private String categoryType;
    private String faqCategoryType;
    private String eventSource;
    /**
     * Kept as text here and sent as the form's isVoice field.
     */
    private String isVoice;
    private String audioPath;
    /**
     * null until set; the getter hands back this same list.
     */
    private ArrayList<String> imagePaths;
    /**
     * Each of these four is null until set; QuestionForm reads askContent for faqTitle and
     * askParams for the place fields, and skips either one when it is null.
     */
    private AskSource askSource;
    private FaqAskContent askContent;
    private FaqAskParams askParams;
    private FaqQuestionDetail questionDetail;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAskType() {
        return askType;
    }

    public void setAskType(int askType) {
        this.askType = askType;
    }

    public int getQuestionType() {
        return questionType;
    }

    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /** The kind of post: the type ("1" a new topic, "0" a reply). */
    public String getPostType() {
        // Example: a type of 1 gives "1"; there is no String setter, so the value comes only from
        // setType.
        return String.valueOf(type);
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /** The typed question: the content that is checked and sent (pictures and voice are added to it). */
    public String getQuestion() {
        // Uses the same field as getContent, so this text is what QuestionForm sends as content.
        return content;
    }

    /**
     * Overwrites content, the same value that setContent sets.
     */
    public void setQuestion(String question) {
        this.content = question;
    }

    /** A new topic's subject line: its title. */
    public String getSubject() {
        // Has no setter of its own; setTitle sets what this returns.
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /** The classes an announcement goes to: its target, as the message thread sends it. */
    public String getClassIds() {
        // Uses the same field as getTargetId, so setClassIds and setTargetId overwrite each other.
        return targetId;
    }

    public void setClassIds(String classIds) {
        this.targetId = classIds;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getFaqId() {
        return faqId;
    }

    public void setFaqId(String faqId) {
        this.faqId = faqId;
    }

    /**
     * One of two setters for boardId; setCourseBoardId writes the same field.
     */
    public void setBoardId(String boardId) {
        this.boardId = boardId;
    }

    /** The course board the question is asked in: the board it is sent with. */
    public String getCourseBoardId() {
        return boardId;
    }

    public void setCourseBoardId(String courseBoardId) {
        this.boardId = courseBoardId;
    }

    public String getMajorBoardId() {
        return majorBoardId;
    }

    public void setMajorBoardId(String majorBoardId) {
        this.majorBoardId = majorBoardId;
    }

    public String getSubBoardId() {
        return subBoardId;
    }

    public void setSubBoardId(String subBoardId) {
        this.subBoardId = subBoardId;
    }

    public String getMajorId() {
        return majorId;
    }

    public void setMajorId(String majorId) {
        this.majorId = majorId;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    /** A new topic's type id: the class it is posted in. */
    public String getTopicTypeId() {
        // Has no setter of its own; it returns subjectId, so setSubjectId sets it.
        return subjectId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public String getFaqCategoryType() {
        return faqCategoryType;
    }

    public void setFaqCategoryType(String faqCategoryType) {
        this.faqCategoryType = faqCategoryType;
    }

    public String getEventSource() {
        return eventSource;
    }

    public void setEventSource(String eventSource) {
        this.eventSource = eventSource;
    }

    public String getIsVoice() {
        return isVoice;
    }

    public void setIsVoice(String isVoice) {
        this.isVoice = isVoice;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    /**
     * Returns the stored list itself, so a caller that adds to it changes this question's
     * pictures.
     */
    public ArrayList<String> getImagePaths() {
        return imagePaths;
    }

    public void setImagePaths(ArrayList<String> imagePaths) {
        this.imagePaths = imagePaths;
    }

    public AskSource getAskSource() {
        return askSource;
    }

    public void setAskSource(AskSource askSource) {
        this.askSource = askSource;
    }

    public FaqAskContent getAskContent() {
        return askContent;
    }

    public void setAskContent(FaqAskContent askContent) {
        this.askContent = askContent;
    }

    public FaqAskParams getAskParams() {
        return askParams;
    }

    public void setAskParams(FaqAskParams askParams) {
        this.askParams = askParams;
    }

    public FaqQuestionDetail getQuestionDetail() {
        return questionDetail;
    }

    public void setQuestionDetail(FaqQuestionDetail questionDetail) {
        this.questionDetail = questionDetail;
    }

    /**
     * The same boardId that getCourseBoardId returns; QuestionForm sends it as boardID.
     */
    public String getBoardID() {
        return boardId;
    }

    /**
     * Parses the text as a base-10 int: "3" sets 3, while null or "abc" throws
     * NumberFormatException and leaves the old value in place.
     */
    public void setQuestionType(String questionType) {
        this.questionType = Integer.parseInt(questionType);
    }
}

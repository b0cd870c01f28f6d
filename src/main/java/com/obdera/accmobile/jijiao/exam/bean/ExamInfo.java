/*
 * Serializable holder for one exam's descriptive data. It keeps agent, paper and exam ids, title,
 * subject, url, summary, start and create times and teacher, all as strings. ExamSubmitter copies
 * examId once when it is constructed and reads paperId later when it builds a record, so whatever
 * those fields hold at those moments is what gets used.
 */
package com.obdera.accmobile.jijiao.exam.bean;

import java.io.Serializable;

public class ExamInfo implements Serializable {

    private String agentId;

    private String paperId;
    private String examId;
    private String title;
    private String subject;
    private String url;
    private String summary;
    /**
     * Both times are plain strings with no parsing or format check, so a caller that compares or
     * orders them must parse them itself.
     */
    private String startTime;
    private String createTime;
    private String teacher;

    public String getAgentId() {
        return agentId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public String getExamId() {
        return examId;
    }

    /**
     * Whatever is passed in, despite the parameter's name, lands in examId. ExamSubmitter reads
     * that value and uploads it as the examID element.
     */
    public void setExamId(String agentId) {
        this.examId = agentId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }
    public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getTeacher() {
		return teacher;
	}

	public void setTeacher(String teacher) {
		this.teacher = teacher;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}
}

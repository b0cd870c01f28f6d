/*
 * A Serializable data holder for one notice, plus a second group of class and teacher fields in
 * the same object. Accessors only store and return values, with no checks. Several fields have a
 * setter but no getter here, so outside code can set them but cannot read them back through this
 * class. With no serialVersionUID declared, Java derives one from the class shape, so adding or
 * removing fields changes it and breaks reading earlier serialized instances.
 */
package com.obdera.accmobile.notice.model;

import java.io.Serializable;

public class NoticeItem  implements Serializable{
	/**
	 * Stored as given; no range is enforced.
	 */
	private int category;
	private String title;
	private String date;
	private String summary;
	private String author;
	private String content;
	private int status;
	private String tag;
	private String imageUrl;
	private String link;

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getDate() {
		return date;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getContent() {
		return content;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTag() {
		return tag;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setImageUrl(String mImageUrl) {
		this.imageUrl = mImageUrl;
	}

	public void setLink(String mLink) {
		this.link = mLink;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	/**
	 * Class and teacher fields; of these only id and teacherName can be read back.
	 */
	private int id;
	private int rownum;
	private String className;
	private String courseId;
	private String teacherId;
	private String teacherImg;
	private String teacherName;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setRownum(int rownum) {
		this.rownum = rownum;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public void setTeacherId(String teacherId) {
		this.teacherId = teacherId;
	}

	public void setTeacherImg(String teacherImg) {
		this.teacherImg = teacherImg;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}
}

/*
 * Serializable holder for one attached item: a title, an int sort value, a text body and image,
 * audio and video URL strings, each set and read through a plain accessor pair with no checks, so
 * any of them may be null.
 */
package com.obdera.accmobile.jijiao.exam.bean;

import java.io.Serializable;

public class ExamAttachment implements Serializable{
	private String title;
	/**
	 * Stored as given; nothing in this class orders attachments by this value.
	 */
	private int sort;
	private String content;
	private String imageUrl;
	private String audioUrl;
	private String videoUrl;
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setSort(int sort) {
		this.sort = sort;
	}
	public int getSort() {
		return sort;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getContent() {
		return content;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}
	public String getAudioUrl() {
		return audioUrl;
	}
	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}
	public String getVideoUrl() {
		return videoUrl;
	}

}

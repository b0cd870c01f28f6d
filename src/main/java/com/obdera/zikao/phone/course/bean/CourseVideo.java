/*
 * Holds one video of a courseware's list. The server fields are fixed at construction and go back
 * out unchanged through toJson. Path, sizes, percent, status and the finished and selected flags
 * live only in memory and are set through the setters; CourseDao fills in status and path when it
 * reads a stored list.
 */
package com.obdera.zikao.phone.course.bean;

import com.obdera.frame.cwarepackage.download.DownloadQueue;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * A video of a courseware: its id, title, length (seconds), whether it is free ("1") or for
 * buyers ("0"), its video and audio addresses, and its download state on this device.
 */
public class CourseVideo implements Serializable, DownloadQueue.Video {
	private final String videoId;
	private final String title;
	private final int length;
	/**
	 * fromJson defaults a missing value to "0", so a video without the field counts as one for
	 * buyers.
	 */
	private final String free;
	private final String videoUrl;
	private final String audioUrl;
	/**
	 * Null after fromJson until a caller sets it; CourseDao sets it only when the file is
	 * complete.
	 */
	private String path;
	private int size;
	private int downloadSize;
	private int percent;
	private int downloadStatus;
	private boolean finished;
	private boolean selected;
	/**
	 * Of all the state fields, only this one is written by toJson and read back by fromJson.
	 */
	private boolean watched;

	public CourseVideo(String videoId, String title, int length, String free, String videoUrl, String audioUrl) {
		this.videoId = videoId;
		this.title = title;
		this.length = length;
		this.free = free;
		this.videoUrl = videoUrl;
		this.audioUrl = audioUrl;
	}

	public static CourseVideo fromJson(JSONObject json) {
		// Missing keys give "" and 0 rather than an exception, so a sparse entry still yields a
		// video; status starts at 0 and path at null.
		CourseVideo video = new CourseVideo(json.optString("videoID"), json.optString("videoName"),
				json.optInt("length"), json.optString("free", "0"), json.optString("videoUrl"), json.optString("audioUrl"));
		video.watched = json.optBoolean("watched");
		return video;
	}

	public JSONObject toJson() throws JSONException {
		return new JSONObject().put("videoID", videoId).put("videoName", title).put("length", length).put("free", free)
				.put("videoUrl", videoUrl).put("audioUrl", audioUrl).put("watched", watched);
	}

	@Override
	public String getVideoId() {
		return videoId;
	}

	@Override
	public String getUrl(int mediaType) {
		// Media type 1 selects the audio address; any other value, 0 included, selects the video
		// address.
		return mediaType == 1 ? audioUrl : videoUrl;
	}

	public String getTitle() {
		return title;
	}

	public int getLength() {
		return length;
	}

	public String getFree() {
		return free;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public int getDownloadSize() {
		return downloadSize;
	}

	public void setDownloadSize(int downloadSize) {
		this.downloadSize = downloadSize;
	}

	public int getPercent() {
		return percent;
	}

	public void setPercent(int percent) {
		this.percent = percent;
	}

	/**
	 * These two methods implement DownloadQueue.Video, so the download queue can read and change
	 * the status without knowing this class.
	 */
	@Override
	public int getDownloadStatus() {
		return downloadStatus;
	}

	@Override
	public void setDownloadStatus(int downloadStatus) {
		this.downloadStatus = downloadStatus;
	}

	public boolean isFinished() {
		return finished;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isWatched() {
		return watched;
	}
}

/*
 * Holds one user note on a video: the ids of its course ware, video, node and user, plus its title
 * and body. Each field is a plain String with a getter and setter, and it is Serializable as a
 * whole.
 */
package com.obdera.accmobile.course.entity;

import java.io.Serializable;

/** A note a user wrote on a video. */
public class CourseNote implements Serializable {

    /**
     * The ids are stored as given, and nothing here checks that cwareId, videoId and nodeId belong
     * together.
     */
    private String cwareId;
    private String videoId;
    private String nodeId;
    private String userId;
    private String title;
    private String content;

    public String getCwareId() {
        return cwareId;
    }

    public void setCwareId(String cwareId) {
        this.cwareId = cwareId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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
}

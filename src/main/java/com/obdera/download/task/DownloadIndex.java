package com.obdera.download.task;

import java.io.Serializable;

/** Which download: the courseware, the video in it and the media type (0 video, 1 audio, ...). */
public class DownloadIndex implements Serializable {

    private final String cwId;
    private final String videoId;
    private final String type;
    private int index = -1;

    /** The download of the item at that position of a list. */
    public DownloadIndex(int index) {
        this(null, null, "0");
        this.index = index;
    }

    public DownloadIndex(String cwId, String videoId) {
        this(cwId, videoId, "0");
    }

    /** The callers pass the media type as text ("0" video, "1" audio, ...). */
    public DownloadIndex(String cwId, String videoId, String type) {
        this.cwId = cwId;
        this.videoId = videoId;
        this.type = type;
    }

    public String getCwId() {
        return cwId;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getType() {
        return type;
    }

    public int getIndex() {
        return index;
    }

    public int getMediaType() {
        try {
            return Integer.parseInt(type);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DownloadIndex)) {
            return false;
        }
        DownloadIndex d = (DownloadIndex) o;
        return String.valueOf(type).equals(String.valueOf(d.type)) && index == d.index && String.valueOf(cwId).equals(String.valueOf(d.cwId))
                && String.valueOf(videoId).equals(String.valueOf(d.videoId));
    }

    @Override
    public int hashCode() {
        return (String.valueOf(cwId) + "/" + videoId + "/" + type).hashCode();
    }

    @Override
    public String toString() {
        return cwId + "/" + videoId + "/" + type;
    }
}

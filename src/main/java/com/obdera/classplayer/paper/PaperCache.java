/*
 * Keeps one shared record of the current handout: where it comes from (an old-handout address and
 * video id, or only a local folder and key) and its list of time points. Playback seconds and node
 * ids are mapped both ways by scanning that list, and getTimeAt chains the two lookups.
 */
package com.obdera.classplayer.paper;

import android.content.Context;

import com.obdera.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前讲义的缓存：讲义来源（旧讲义地址或本地目录）和时间点。
 * 时间点把播放秒数与讲义中的节点（div id）互相对应：某一秒属于开始时间不大于它的最后一个节点。
 */
public class PaperCache {

    private static PaperCache instance;

    private PaperCallback listener;
    private List<TimePoint> timePoints = new ArrayList<TimePoint>();
    private String pathUrl;
    private String videoId;
    private String paperFolder;
    private String decryptKey;

    /**
     * The context is not used; the first call creates the instance and every later call returns
     * that same one.
     */
    public static synchronized PaperCache getInstance(Context context) {
        if (instance == null) {
            instance = new PaperCache();
        }
        return instance;
    }

    public void setListener(PaperCallback listener) {
        this.listener = listener;
    }

    public PaperCallback getListener() {
        return listener;
    }

    /** 是否有已缓存的讲义来源 */
    public boolean isValid() {
        return StringUtil.isNotEmpty(paperFolder) && StringUtil.isNotEmpty(decryptKey);
    }

    public void cacheOldPaper(String pathUrl, String videoId, String paperFolder, String decryptKey) {
        this.pathUrl = pathUrl;
        this.videoId = videoId;
        cacheLocalPaper(paperFolder, decryptKey);
    }

    public void cacheLocalPaper(String paperFolder, String decryptKey) {
        this.paperFolder = paperFolder;
        this.decryptKey = decryptKey;
    }

    public void setTimePoints(List<TimePoint> points) {
        // Null becomes an empty list so the scans below never meet null; any other list is stored
        // as the same object.
        this.timePoints = points == null ? new ArrayList<TimePoint>() : points;
    }

    public List<TimePoint> getTimePoints() {
        return timePoints;
    }

    /** 播放秒数所在的节点 id，时间点为空或在第一个节点之前时为空串 */
    public String getNodeId(int seconds) {
        String nodeId = "";
        int start = Integer.MIN_VALUE;
        for (TimePoint point : timePoints) {
            // Keeps the latest start not after seconds; with >=, a later point with an equal start
            // wins. Example: points 0 a, 30 b, 60 c give b for 45 and c for 60.
            if (point.getTime() <= seconds && point.getTime() >= start) {
                start = point.getTime();
                nodeId = point.getTitle();
            }
        }
        return nodeId;
    }

    /** 节点开始的秒数，找不到时为 0 */
    public int getPosition(String nodeId) {
        for (TimePoint point : timePoints) {
            if (point.getTitle() != null && point.getTitle().equals(nodeId)) {
                return point.getTime();
            }
        }
        return 0;
    }

    /** 播放秒数所在节点的开始时间（秒），用于取讲义图片 */
    public String getTimeAt(int seconds) {
        String nodeId = getNodeId(seconds);
        // Example with those points: 45 finds node b, whose start comes back as the string 30.
        return nodeId.isEmpty() ? "" : String.valueOf(getPosition(nodeId));
    }

}

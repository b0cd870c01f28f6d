/*
 * Scans the chapters in order, and each chapter's videos in order, and returns the index of the
 * first chapter whose video list holds a matching id.
 */
package com.obdera.accmobile.hlsplayer.hash;

import com.obdera.accmobile.course.entity.CourseChapter;
import com.obdera.accmobile.course.entity.CourseVideo;

import java.util.List;

/**
 * 在章节列表中查找视频所在章节的位置
 */
public class VideoIndexUtil {

    /**
     * @return 含有该视频的章节下标，找不到时为 0（第一章）
     */
    public static int findVideoPosition(List<CourseChapter> chapters, String videoId) {
        if (chapters == null || videoId == null) {
            return 0;
        }
        for (int i = 0; i < chapters.size(); i++) {
            List<CourseVideo> videos = chapters.get(i).getVideoList();
            if (videos == null) {
                continue;
            }
            for (CourseVideo video : videos) {
                if (videoId.equals(video.getVideoID())) {
                    return i;
                }
            }
        }
        // A miss also returns 0, so it can't be told apart from a hit in the first chapter. A
        // match at index 2 gives 2, and an unknown id gives 0.
        return 0;
    }
}

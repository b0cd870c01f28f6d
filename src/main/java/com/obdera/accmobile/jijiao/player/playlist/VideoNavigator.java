/*
 * Tracks a position (chapterIndex, videoIndex) inside a list of chapters, each holding its own
 * video list, and exposes the current Video with its URLs. moveToNext and moveToPrevious step
 * through videos and roll across chapter boundaries, returning false at either end of the whole
 * list; getNextVideo and getPreviousVideo compute a neighbour without moving the indices.
 * selectVideo writes whatever it finds into currentVideo and the videos field, so every navigation
 * call shares that state. startPlayback picks an audio or video URL from playMode, the selection
 * code and the saved preference, sets the media type and stores the URL on the current Video.
 */
package com.obdera.accmobile.jijiao.player.playlist;

import com.obdera.accmobile.jijiao.prefs.UserPrefs;
import com.obdera.accmobile.jijiao.entity.Video;
import com.obdera.accmobile.jijiao.entity.VideoChapter;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.StringUtil;

import java.util.ArrayList;

/**
 * 类说明: 视频章节导航器 /播放地址管理接口  .
 */
public class VideoNavigator {

    private int chapterIndex;
    /**
     * Read by startPlayback: 0 lets the selection or preference decide, 1 forces audio, 2 forces
     * video.
     */
    private int playMode;
    private int videoIndex;
    private VideoChapter currentChapter;
    private ArrayList<VideoChapter> chapters;
    /**
     * Also overwritten by selectVideo, including when it is called from getNextVideo and
     * getPreviousVideo.
     */
    private Video currentVideo;
    private ArrayList<Video> videos;
    /**
     * -1 until startPlayback stores its isSelect argument here.
     */
    private int mediaState = -1;

    /**
     *
     * @param chapterIndex
     *            章节序号
     * @param videoIndex
     *            视频序号
     */
    public VideoNavigator(int chapterIndex, int videoIndex,
                          ArrayList<VideoChapter> chapters) {
        this.chapterIndex = chapterIndex;
        this.videoIndex = videoIndex;
        this.chapters = chapters;
        // An out-of-range video index leaves currentVideo null, while a bad chapter index makes
        // the next line throw.
        currentVideo = selectVideo(this.chapterIndex, this.videoIndex);
        currentChapter = this.chapters.get(this.chapterIndex);
        Logger.log("test", "JiJiaoMedia------------------" );
    }
    /**
     * 获取当前播放的视频
     */
    public Video getCurrentVideo(){
        return currentVideo;
    }

    public String getFormattedVideoId() {
        // Returns an empty string rather than null when nothing is selected, as do the two URL
        // getters below.
        return (currentVideo != null) ? StringUtil.normalize(currentVideo
                .getVideoID()) : "";
    }

    public String getVideoUrl() {
        return (currentVideo != null) ? currentVideo.getVideoUrl() : "";
    }

    public String getAudioUrl() {
        return (currentVideo != null) ? currentVideo.getAudioUrl() : "";
    }
    public int  getMediaType(){
        // Unlike the URL getters, this and the next two getters dereference currentVideo directly,
        // so a video must be selected.
        return  currentVideo.getMediaType();
    }
    public int getDownloadStatus(){
        return  currentVideo.getDownloadStatus();
    }
    public String getPlayUrl(){
        return  currentVideo.getPlayUrl();
    }
    // 选中章节内的视频
    public Video selectVideo(int chapterIndex, int videoIndex) {
        // Both indices are range-checked; when either fails, currentVideo keeps its earlier value
        // and is returned, e.g. selectVideo(0, 5) on a 3-video chapter returns the video that was
        // current before.
        if (chapters != null && (chapterIndex > -1 && chapterIndex < chapters.size())) {
            videos = chapters.get(chapterIndex).getVideos();//获取视频列表

            if (videos != null && (videoIndex > -1 && videoIndex < videos.size())) {
                currentVideo = videos.get(videoIndex);//得到要播放的视频
            }
        }
        return currentVideo;
    }
    public void setMediaType(int mediaType) {
            if (currentVideo != null)
                currentVideo.setMediaType(mediaType);//0 视频播放，1音频播放
    }
    // 开始播放
    public void startPlayback( int isSelect,int playMode){
        this.playMode = playMode;
        setMediaState(isSelect);//0 是视频播放，1是音频播放
        // If playMode is none of 0, 1 or 2, playUrl stays null and null is stored on the video.
        String playUrl = null;
        if (this.playMode == 0) {
            // -1 means no explicit choice: the saved preference decides, 0 giving video and any
            // other value audio.
            if (isSelect == -1) {
                if (UserPrefs.getInstance().getMediaCheck() == 0) {
                    playUrl = takeVideoUrl();
                } else {
                    playUrl = takeAudioUrl();
                }
            } else {
                this.setMediaType(isSelect);//0 视频播放，1音频播放
                // Any isSelect other than 1 plays the video URL, while the media type set above is
                // the raw isSelect value.
                playUrl = (isSelect == 1) ? getAudioUrl() : getVideoUrl();//获取播放地址
            }
        } else if (this.playMode == 1) {//只播放音频
            playUrl = takeAudioUrl();//获取音频播放地址
        } else if(this.playMode == 2){//只播放视频
            playUrl = takeVideoUrl();
        }
        // Needs a selected video; the URL is stored on the Video itself, where getPlayUrl reads
        // it.
        currentVideo.setPlayUrl(playUrl);// 设置播放地址
    }

    /**
     * 获取音频地址并切换为音频播放
     */
    private String takeAudioUrl() {
        String playUrl;
        playUrl = getAudioUrl();
        setMediaType(1);//mediaType 0 视频播放，1音频播放
        return playUrl;
    }

    /**
     * 获取视频地址并切换为视频播放
     */
    private String takeVideoUrl() {
        String playUrl;
        playUrl = getVideoUrl();
        setMediaType(0);//mediaType 0 视频播放，1音频播放
        return playUrl;
    }

    /**
     * 前一个
     */
    public boolean moveToPrevious() {
        if (chapters != null && (chapterIndex > -1 && chapterIndex < chapters.size())) {
            videos = chapters.get(chapterIndex).getVideos();
            if (videos != null) {
                // Step back inside the same chapter.
                if (videoIndex > 0 && videoIndex < videos.size()) {
                    videoIndex--;
                } else if (videoIndex == 0 && chapterIndex > 0) {//序号为0为第一个
                    chapterIndex--;
                    videos = chapters.get(chapterIndex).getVideos();
                    videoIndex = videos.size() - 1;
                    currentChapter = chapters.get(chapterIndex);
                } else if (videoIndex == 0) {
                    return false;
                }

                // Also reached when videoIndex lies outside the chapter's range; the position then
                // stays the same and true is returned.
                currentVideo = selectVideo(chapterIndex, videoIndex);

                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    public Video getPreviousVideo() {
        Video video = null;
        // Works on local copies, so chapterIndex and videoIndex do not move, though selectVideo
        // still replaces currentVideo.
        int nextChapterIndex = 0;
        int nextVideoIndex = 0;

        if (chapters == null || chapterIndex < 0 || chapterIndex >= chapters.size()) {
            return null;
        }

        if (chapters.get(chapterIndex).getVideos() != null) {
            if (videoIndex > 0 && videoIndex < chapters.get(chapterIndex).getVideos().size()) {
                nextChapterIndex = chapterIndex;
                nextVideoIndex = videoIndex - 1;
            } else if (videoIndex == 0 && chapterIndex > 0) {
                nextChapterIndex = chapterIndex - 1;
                // Example: at (2, 0) with chapter 1 holding 4 videos, the target is (1, 3).
                nextVideoIndex = chapters.get(nextChapterIndex).getVideos().size() - 1;
            } else {
                return null;
            }

            video = selectVideo(nextChapterIndex, nextVideoIndex);
        }

        return video;
    }


    /**
     * 后一个
     */
    public boolean moveToNext() {
        if (chapters != null && (chapterIndex > -1 && chapterIndex <= chapters.size() - 1)) {
            videos = chapters.get(chapterIndex).getVideos();
            if (videos != null) {
                // Step forward inside the chapter while a later video exists.
                if (videoIndex > -1 && videoIndex < videos.size() - 1) {
                    videoIndex++;
                } else if (videoIndex == videos.size() - 1) {
                    // Last video of the last chapter: end of the whole list.
                    if (chapterIndex >= chapters.size() - 1) {
                        return false;
                    }
                    // Roll over to the first video of the next chapter, e.g. (0, last) becomes (1,
                    // 0).
                    chapterIndex++;
                    videos = chapters.get(chapterIndex).getVideos();
                    videoIndex = 0;
                    currentChapter = chapters.get(chapterIndex);
                }
                currentVideo = selectVideo(chapterIndex, videoIndex);

                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    public Video getNextVideo() {
        Video video = null;
        int nextChapterIndex = 0;
        int nextVideoIndex = 0;

        if (chapters == null || chapterIndex < 0 || chapterIndex > chapters.size() - 1) {
            return null;
        }

        if (chapters.get(chapterIndex).getVideos() != null) {
            if (videoIndex > -1 && videoIndex < chapters.get(chapterIndex).getVideos().size() - 1) {
                nextChapterIndex = chapterIndex;
                nextVideoIndex = videoIndex + 1;
            } else if (videoIndex == chapters.get(chapterIndex).getVideos().size() - 1) {
                nextVideoIndex = 0;
                nextChapterIndex = chapterIndex + 1;
            }

            video = selectVideo(nextChapterIndex, nextVideoIndex);
        }

        return video;
    }
    public boolean isLastVideo() {
        int currentChapterIndex = chapterIndex;
        int currentVideoIndex = videoIndex;
        // Needs non-null chapters and a non-null video list for the last chapter.
        if (currentChapterIndex == (chapters.size() - 1)
                && currentVideoIndex == chapters.get(currentChapterIndex).getVideos().size() - 1) {
            return true;
        }
        return false;
    }

    public boolean isFirstVideo() {
        int currentChapterIndex = chapterIndex;
        int currentVideoIndex = videoIndex;
        // True only at position (0, 0); no list is read.
        if (currentVideoIndex == 0 && currentChapterIndex == 0) {
            return true;
        }
        return false;
    }
    public int getMediaState() {
        return mediaState;
    }

    public void setMediaState(int mediaState) {
        this.mediaState = mediaState;
    }
}

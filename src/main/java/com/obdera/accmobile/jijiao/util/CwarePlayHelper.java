/*
 * Decides how to start a courseware video and launches the HLS player with every video from the
 * given chapters. playCware checks the download state first and plays at once when there is one;
 * otherwise it requires a network connection and the non-Wi-Fi play setting before playing in the
 * user's chosen media mode.
 */
package com.obdera.accmobile.jijiao.util;

import android.content.Context;

import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.jijiao.download.DownloadService;
import com.obdera.accmobile.jijiao.entity.Cware;
import com.obdera.accmobile.jijiao.entity.Subject;
import com.obdera.accmobile.jijiao.entity.Video;
import com.obdera.accmobile.jijiao.entity.VideoChapter;
import com.obdera.accmobile.jijiao.hls.url.HlsPlayerLauncher;
import com.obdera.accmobile.jijiao.prefs.UserPrefs;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class CwarePlayHelper {

    private Context context;

    public CwarePlayHelper(Context context) {
        this.context = context;
    }

    /**
     * cware must not be null, because getDownloadState dereferences it.
     */
    public void playCware(Cware cware, Subject subject, List<VideoChapter> videos) {
        int state = getDownloadState(cware);
        // Any state other than -1 is passed on as the media mode and skips the network checks.
        if (state != -1) {
            startPlayback(state, cware, subject, videos);
        } else {
            if (NetworkUtil.isNetworkAvailable(context)) {
                // Off Wi-Fi with the play check turned on, a toast is shown instead of starting
                // playback.
                if (!NetworkUtil.isWifi(context)
                        && AppPreferences2.getInstance().isPlayCheck()) {
                    ToastUtil.showToast(context, "修改网络播放设置");
                } else {
                    int mediaMode = UserPrefs.getInstance().getMediaCheck();
                    startPlayback(mediaMode, cware, subject, videos);
                }
            } else {
                ToastUtil.showToast(context, "请连接网络");
            }
        }
    }

    private void startPlayback(int mediaMode, Cware cware, Subject subject, List<VideoChapter> videos) {
        // Nothing is launched when either cware or subject is null; otherwise the subject's study
        // ID is copied onto cware before launch.
        if (cware != null && subject != null) {
            cware.setStudyID(subject.getStudyId());
            HlsPlayerLauncher.startPlayer(context, false, cware, collectVideos(videos), cware.getVideoId());
        }

    }

    /**
     * Joins the chapters' videos in chapter order. A null or empty list, or a chapter with no
     * video list, adds nothing, so the result is never null.
     */
    private ArrayList<Video> collectVideos(List<VideoChapter> videos) {
        ArrayList<Video> video = new ArrayList<>();
        if (videos != null && videos.size() > 0) {
            for (VideoChapter chapter : videos) {
                ArrayList<Video> vide = chapter.getVideos();
                if (vide != null) {
                    video.addAll(vide);
                }
            }
        }
        return video;
    }

    public int getDownloadState(Cware cware) {
        return DownloadService.getDownloadState(cware.getCwId(), cware.getVideoId());
    }

}

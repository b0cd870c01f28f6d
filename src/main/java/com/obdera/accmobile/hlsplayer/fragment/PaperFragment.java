/*
 * Shows the lecture notes for the playing video and keeps them in step with playback in both
 * directions. A "load_paper" event builds a DLPaperForClass inside paperContainer for the course
 * and video. When the user picks a spot in the notes, the paper's callback maps it to a position
 * and posts "sycn_position"; a "sycn_paper" event maps a playback time to a node and scrolls the
 * paper there. "paper_size" and PaperSettingEvent adjust font size and background, and these
 * handlers do nothing while no paper has been loaded.
 */
package com.obdera.accmobile.hlsplayer.fragment;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.AppBaseFragment;
import com.obdera.accmobile.course.entity.CourseVideo;
import com.obdera.accmobile.coursenew.entity.CourseWare;
import com.obdera.accmobile.hlsplayer.controller.CoursePlayController;
import com.obdera.accmobile.hlsplayer.entity.PaperSettingEvent;
import com.obdera.accmobile.hlsplayer.hash.FontSizeSwitcher;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.classplayer.paper.DLPaperForClass;
import com.obdera.classplayer.paper.StringCallback;
import com.obdera.classroom.cdelplayer.PlayerSettings;
import com.obdera.classroom.cwarepackage.util.CwarePathUtil;
import com.obdera.framework.util.StringUtil;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 讲义显示，与播放位置同步
 *
 */
public class PaperFragment extends AppBaseFragment {
    private DLPaperForClass paperView;
    private FrameLayout paperContainer;
    /**
     * Read once in initData2; loadPaper uses it, so the controller must hold a courseware before
     * the first "load_paper".
     */
    private CourseWare course;
    /**
     * The video whose paper is shown; loadPaper compares against it to avoid rebuilding.
     */
    private CourseVideo currentVideo;

    @Override
    public TitleBar createTitleBar() {
        return null;
    }

    @Override
    protected void initData2(Bundle bundle) {
        initLayout(R.layout.hls_paper_fragment);
        EventBus.getDefault().register(this);
        paperContainer = (FrameLayout)findView(R.id.paper_view);
        course = CoursePlayController.getInstance().getCourseWare();
    }

    @Subscriber(tag = "load_paper")
    public void loadPaper(CourseVideo video){
        // A new paper view is built only when the video ID changes or the paper shown has not been
        // got (still loading or failed). Other repeat events for the same video keep the current view.
        if(currentVideo == null ||!(currentVideo.getVideoID().equals(video.getVideoID())) || !paperView.hasPaper()){
            if (paperView != null) {
                // The old view is released before it is replaced, then removed from the container
                // below.
                paperView.release();
            }
            paperView = new DLPaperForClass(getContext());
            String cwarePath = CwarePathUtil.getDownloadPath(getContext());
            // The view gets the course IDs and link, the video's ID and download path, 0, and the
            // download root.
            paperView.init(course.getCwareId(), course.getCwId(),
                    course.getCwareLink(), video.getVideoID(),video.getDownloadPath(), 0,cwarePath);
            paperView.loadPaper();
            // Text color follows the player settings each time a paper is built.
            paperView.setTextColor(PlayerSettings.getInstance().getPaperTextColor());
            paperView.setBasePaperListener(new StringCallback() {
                @Override
                public void onResult(String s) {
                    // The paper reports a string, which the time list turns into a playback
                    // position; that position is posted on "sycn_position".
                    int position = paperView.getTimelist().getPosition(s);
                    EventBus.getDefault().post(position,"sycn_position");
                }
            });
            if (paperView != null) {
                // currentVideo is updated only when a view is built, so the next event compares
                // against this video.
                this.currentVideo = video;
                paperView.showPaper();
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                // Old views are cleared so the container holds exactly one full-size paper.
                paperContainer.removeAllViews();
                paperContainer.addView(paperView, params);
                paperContainer.invalidate();
            }
        }
    }


    @Subscriber
    private void onSettingPaper(PaperSettingEvent event) {
        if (paperView != null) {
            // Background color comes from the event.
            paperView.setIBackgroundColor(event.backgroundColor);
        }
    }

    @Subscriber(tag = "paper_size")
    public void setPaperSize(int size) {
        if (paperView != null) {
            String message = null;
            switch (size) {
                case 0:
                    if (FontSizeSwitcher.decreaseFontSize(paperView) == 1) {
                        message = "已经是最小字体了";
                        EventBus.getDefault().post(message,"paper_size_error");

                    }
                    break;
                case 1: {
                    FontSizeSwitcher.resetFontSize(paperView);
                    break;
                }

                case 2: {
                    if (FontSizeSwitcher.increaseFontSize(paperView) == 1) {
                        message = "已经是最大字体了";
                        EventBus.getDefault().post(message,"paper_size_error");
                    }
                    break;
                }

            }
        }
    }

    @Subscriber(tag = "sycn_paper")
    private void onSyncPaper(int position) {
        syncPosition(position);
    }

    /**
     * The time list maps the seek time to a node ID. Only a non-empty ID that differs from the
     * current div scrolls the paper; an empty or repeated ID adds one to syncSkipCount instead.
     */
    public void syncPosition(int seekTime) {
        if (paperView != null) {

            String tempId = paperView.getTimelist().getNodeId(seekTime);
            // tempId.equals(paperView.getDivID()) 判断位置是否重复
            if (StringUtil.isNotEmpty(tempId)
                    && !tempId.equals(paperView.getDivID())) {
                paperView.syncPaper(tempId);
            } else {
                paperView.syncSkipCount++;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering first stops events reaching a released paper view.
        EventBus.getDefault().unregister(this);
        if (paperView != null) {
            paperView.release();
        }
        paperContainer = null;

    }
}

/*
 * Full-screen screen that plays a video in a loop and offers an image button to leave. onResume
 * stretches the VideoView to fill its RelativeLayout parent, starts it, and calls start again from
 * the completion listener so playback repeats. onDestroy stops playback. The splash callback is
 * empty, and the title bar, error view and loading view factories return null, so none of those
 * views are created.
 */
package com.obdera.accmobile.personal.activity;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.obdera.accmobile.R;
import com.obdera.baseui.activity.BaseSplashActivity;
import com.obdera.baseui.activity.view.ErrorView;
import com.obdera.baseui.activity.view.LoadingView2;
import com.obdera.baseui.activity.view.TitleBar;

public class PersonVideoActivity extends BaseSplashActivity {
    private ImageView backButton;
    VideoView videoView;

    @Override
    protected void onSplashFinished() {
        
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_person_video);
    }

    /**
     * Runs on every resume, so the layout params and completion listener are re-applied and start
     * is called again each time the screen returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        videoView = (VideoView) findViewById(R.id.person_videoView);
        // MATCH_PARENT together with all four ALIGN_PARENT rules pins the view to every edge of
        // its parent.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
                RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,
                RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
                RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
                RelativeLayout.TRUE);
        videoView.setLayoutParams(layoutParams);
        videoView.start();
        videoView
                .setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        videoView.start();
                    }
                });
    }

    @Override
    public TitleBar createTitleBar() {
        return null;
    }

    @Override
    public ErrorView createErrorView() {
        return null;
    }

    @Override
    public LoadingView2 createLoadingView() {
        return null;
    }

    @Override
    protected void setListeners() {
        // The back image simply finishes the activity, the same outcome as the system back key
        // below.
        backButton = (ImageView) findViewById(R.id.iv_pserson_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void updateUI() {
        
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void initExtra() {
        
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // videoView is assigned in onResume, and stopPlayback ends playback when the activity is
        // destroyed.
        this.videoView.stopPlayback();
    }

}

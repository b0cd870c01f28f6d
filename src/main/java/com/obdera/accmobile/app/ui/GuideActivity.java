/*
 * Shows a full-screen guide video that restarts whenever it ends, with a button that fades in the
 * first time the screen resumes. Tapping the button or pressing back finishes the screen with
 * result code 2 and an empty intent. onResume uses guideButton, so setListeners must already have
 * looked it up by then.
 */
package com.obdera.accmobile.app.ui;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.obdera.accmobile.R;
import com.obdera.baseui.activity.view.ErrorView;
import com.obdera.baseui.activity.view.LoadingView2;
import com.obdera.baseui.activity.view.TitleBar;

/**
 * 视频引导
 */
public class GuideActivity extends BaseModelActivity {

	VideoView videoView;
	
	private  ImageView guideButton;
	
	private boolean hasAnimated;

	@Override
	protected void init() {
		setContentView(R.layout.guide_layout);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// On each resume the video view is looked up again and pinned to all four parent edges, so
		// it fills the layout.
		videoView = (VideoView)findViewById(R.id.guide_videoview);
		RelativeLayout.LayoutParams videoViewParams = new RelativeLayout.LayoutParams(
		RelativeLayout.LayoutParams.MATCH_PARENT,
		RelativeLayout.LayoutParams.MATCH_PARENT);
		
		videoViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		videoViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		videoViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		videoViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		videoView.setLayoutParams(videoViewParams);
		
		// Restarts playback when the screen comes back to the front.
		videoView.start();
		
		// hasAnimated makes the fade run once per activity instance, and later resumes leave the
		// button as it is.
		if(!hasAnimated){
			hasAnimated = true;
			guideButton.setVisibility(View.VISIBLE);
			guideButton.setAlpha(0);
			// Fades the button from alpha 0 to 0.6 over 5000 ms. setListener(null) clears any
			// listener left on the view's shared animator.
			guideButton.animate().alpha(0.6f).setDuration(5000).setListener(null);
		}
		
		// Starting again on completion makes the video loop for as long as the screen is shown.
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mediaPlayer) {
				videoView.start();
			}
		});
	}

	@Override
	public TitleBar createTitleBar() {
		return null;
	}

	@Override
	protected void findViews() {

	}

	@Override
	protected void setListeners() {
		guideButton = (ImageView) findViewById(R.id.guide_iv_btn);
		// Hidden until the first onResume makes it visible and fades it in.
		guideButton.setVisibility(View.GONE);

	}

	@Override
	protected void updateUI() {
		guideButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				// Result code 2 is set here and on back, so the caller sees the same outcome for
				// either exit.
				setResult(2, intent);
				GuideActivity.this.finish();
			}
		});
	}

	@Override
	protected void initExtra() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(2, new Intent());
			finish();
			// Returning true consumes the back key, so super does not finish again without the
			// result set.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	public ErrorView createErrorView() {
		return null;
	}

	@Override
	public LoadingView2 createLoadingView() {
		return null;
	}

}

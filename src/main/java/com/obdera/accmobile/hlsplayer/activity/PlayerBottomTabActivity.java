/*
 * Shows one helper panel, chosen by the intent's "type" extra, in a transparent window that lets
 * taps through. setContentView sets the window flags, size and gravity, then inflates the layout.
 * init reads the type, and findViews sizes the top area and adds the matching fragment into
 * download_view. Tapping the top area closes the screen.
 */
package com.obdera.accmobile.hlsplayer.activity;

import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.hlsplayer.fragment.DownloadVideoFragment;
import com.obdera.accmobile.hlsplayer.fragment.ExerciseFragment;
import com.obdera.accmobile.hlsplayer.fragment.FaqAboutFragment;
import com.obdera.accmobile.hlsplayer.fragment.NoteFragment;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.classplayer.player.decode.ScreenUtil;
import com.obdera.player.e.ScreenUtils;

/**
 * 底部弹出框
 */
public class PlayerBottomTabActivity extends BaseModelFragmentActivity {

	/**
	 * 顶部区域，点击关闭
	 */
	private FrameLayout topContainer;

	/**
	 * tab类型
	 */
	private int tabType;

	@Override
	protected void setContentView() {
		// With FLAG_NOT_TOUCH_MODAL, touches outside the window go to the windows behind it. With
		// FLAG_WATCH_OUTSIDE_TOUCH, this window is told about them as ACTION_OUTSIDE.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
				WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
				WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
		getWindow().setBackgroundDrawableResource(R.color.transparent);
		Window window = getWindow();
		Display display = window.getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		WindowManager.LayoutParams lp = window.getAttributes();
		// This first sets the width to the display width. The setLayout call further on then makes
		// both width and height MATCH_PARENT.
		lp.width = width;
		window.setAttributes(lp);
		window.setGravity(Gravity.BOTTOM);
		getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		setContentView(R.layout.hls_download_activity);
	}

	@Override
	public TitleBar createTitleBar() {
		// Returns null, so this screen has no title bar.
		return null;
	}

	@Override
	protected void init() {
		// Defaults to 1, so a missing extra opens the video download panel.
		tabType = getIntent().getIntExtra("type", 1);
	}

	@Override
	protected void findViews() {
		topContainer = (FrameLayout) findViewById(R.id.download_top);
		final RelativeLayout.LayoutParams topParams = (RelativeLayout.LayoutParams) topContainer.getLayoutParams();
		// 4.4及以上按屏幕尺寸设置顶部区域大小
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// On API 19 and above, the top area gets the full screen height minus the status bar,
			// and the full screen width. For example, 1920 px minus 72 px gives 1848 px.
			topParams.height = ScreenUtil.getScreenHeight(this) - ScreenUtils.getStatusBarHeight(this);
			topParams.width = ScreenUtil.getScreenWidth(this);
		}
		// Types 1 to 4 add the download, exercise, note and FAQ fragments. Any other value adds no
		// fragment.
		switch (tabType) {
			case 1:
				DownloadVideoFragment downloadFragment = new DownloadVideoFragment();
				// The media type is set directly on the fragment's field, with 0 meaning video,
				// not passed through arguments.
				downloadFragment.mediaType = 0;
				addFragment(downloadFragment, R.id.download_view);
				break;
			case 2:
				ExerciseFragment exerciseFragment = new ExerciseFragment();
				addFragment(exerciseFragment, R.id.download_view);
				break;
			case 3:
				NoteFragment noteFragment = new NoteFragment();
				addFragment(noteFragment, R.id.download_view);
				break;
			case 4:
				FaqAboutFragment faqFragment = new FaqAboutFragment();
				addFragment(faqFragment, R.id.download_view);
				break;
		}
	}

	@Override
	protected void setListeners() {
		// The top area works as the close area for the panel.
		topContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void updateUI() {
	}
}

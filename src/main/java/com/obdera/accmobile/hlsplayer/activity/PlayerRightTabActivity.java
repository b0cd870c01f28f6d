/*
 * Shows a side panel in a transparent full-size window, holding one fragment chosen by the
 * intent's "type" extra. setContentView sets the window flags and size, findViews and setListeners
 * make the right_view area close the screen, and updateUI adds the fragment into right_side_view.
 * Type 3 forwards the intent's video list and video id to the lesson menu fragment as arguments.
 */
package com.obdera.accmobile.hlsplayer.activity;

import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.hlsplayer.entity.HlsVideoItem;
import com.obdera.accmobile.hlsplayer.fragment.MsbMenuFragment;
import com.obdera.accmobile.hlsplayer.fragment.PlayerMenuFragment;
import com.obdera.accmobile.hlsplayer.fragment.VideoSettingFragment;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;

import java.util.ArrayList;

/**
 * 右侧tab容器
 */
public class PlayerRightTabActivity extends BaseModelFragmentActivity {

	/**
	 * 右边的view
	 */
	private View rightPanel;

	private int panelType;

	@Override
	protected void setContentView() {
		// Touches outside the window go to the windows behind it, and this window is told about
		// them as ACTION_OUTSIDE.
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
		lp.width = width;
		window.setAttributes(lp);
		window.setGravity(Gravity.BOTTOM);
		// The MATCH_PARENT layout replaces the width set from the display just above.
		getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		setContentView(R.layout.hls_right_activity);
	}

	@Override
	public TitleBar createTitleBar() {
		return null;
	}

	@Override
	protected void init() {
		// Defaults to 1, so a missing extra opens the video settings panel.
		panelType = getIntent().getIntExtra("type", 1);
	}

	@Override
	protected void findViews() {
		rightPanel = findViewById(R.id.right_view);
	}

	@Override
	protected void setListeners() {
		// A tap on right_view closes the panel.
		rightPanel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PlayerRightTabActivity.this.finish();
			}
		});
	}

	@Override
	protected void updateUI() {
		// Types 1 and 2 add the settings and menu fragments. Any value other than 1, 2 or 3 adds
		// no fragment.
		switch (panelType) {
			case 1:
				VideoSettingFragment settingsFragment = new VideoSettingFragment();
				addFragment(settingsFragment, R.id.right_side_view);
				break;
			case 2:
				PlayerMenuFragment menuFragment = new PlayerMenuFragment();
				addFragment(menuFragment, R.id.right_side_view);
				break;
			case 3:
				MsbMenuFragment msbMenuFragment = new MsbMenuFragment();
				// The "videoList" and "videoID" extras are copied into the fragment's arguments as
				// they are, so a missing extra arrives as null.
				ArrayList<HlsVideoItem> venues = (ArrayList<HlsVideoItem>) getIntent().getSerializableExtra("videoList");
				Bundle bundle = new Bundle();
				bundle.putSerializable("videoList",venues);
				bundle.putString("videoID",getIntent().getStringExtra("videoID"));
				msbMenuFragment.setArguments(bundle);
				addFragment(msbMenuFragment, R.id.right_side_view);
				break;
		}
	}
}

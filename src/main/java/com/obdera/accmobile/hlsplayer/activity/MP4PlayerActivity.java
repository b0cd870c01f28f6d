/*
 * Plays one video from an intent URL in the shared player, with an intro view below it and a top
 * bar that offers only sharing. initData reads the title, URLs and texts from the intent,
 * initContentView fills the intro view, and the player listener starts videoUrl once the player is
 * ready. When the video ends, a tip offers a retry instead of moving on. EventBus is registered in
 * initData and unregistered in both release and onDestroy. For signed-in users, play time tracking
 * starts in onStart.
 */
package com.obdera.accmobile.hlsplayer.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.hlsplayer.controller.PlayerLogger;
import com.obdera.accmobile.hlsplayer.hash.PlayTimeTracker;
import com.obdera.accmobile.hlsplayer.view.HlsIntroView;
import com.obdera.accmobile.hlsplayer.view.HlsPlayerTitleView;
import com.obdera.accmobile.hlsplayer.view.HlsStartView;
import com.obdera.accmobile.hlsplayer.view.PlayerBottomBar;
import com.obdera.classplayer.player.activity.DLClassPlayerActivity;
import com.obdera.classplayer.player.listener.PlayerListener;
import com.obdera.player.bean.PlayRecord;
import com.obdera.player.listener.RecordListener;
import com.obdera.player.playerui.BaseTopBarView;
import com.obdera.player.playerui.BasePlayerControlView;
import com.obdera.player.playerui.DLStartView;

import org.simple.eventbus.EventBus;

public class MP4PlayerActivity extends DLClassPlayerActivity
{
	public static int TYPE_LIST = 0;
	public static int TYPE_DETAIL = 1;
	private HlsPlayerTitleView playerTopView;
	private PlayerBottomBar playerControls;
	private HlsStartView startView;
	private HlsIntroView contentView;
	/**
	 * These empty defaults hold only if there is no intent. getStringExtra returns null for a
	 * missing extra, so the values can become null.
	 */
	private String title = "", webUrl = "", videoUrl = "", brief = "", summary = "";
	private int savedPosition = 0, fromType;

	@Override
	protected void initData()
	{
		EventBus.getDefault().register(this); // 注册EventBus
		Intent intent = getIntent();
		if (intent != null)
		{
			// "from" defaults to 0 and is passed to the intro view as fromType.
			fromType = intent.getIntExtra("from", 0);
			brief = intent.getStringExtra("brief");
			summary = intent.getStringExtra("summary");
			title = intent.getStringExtra("title");
			webUrl = intent.getStringExtra("webUrl");
			videoUrl = intent.getStringExtra("url");
		}
	}

	@Override
	protected void hideFloatView()
	{
		EventBus.getDefault().post(false, "notify_float_view");
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		if (AppPreferences.isLogin()) {
			// 开始计时
			PlayTimeTracker.getInstance().start(this, AppPreferences.getUid());
		}
	}

	@Override
	protected boolean isCourseMode()
	{
		// Returns false, unlike the course player, and this screen's replay button replays the
		// video directly.
		return false;
	}

	@Override
	protected boolean isAutoPlay()
	{
		return true;
	}

	@Override
	protected BaseTopBarView createTopBar()
	{
		playerTopView = new HlsPlayerTitleView(this);
		playerTopView.hideCenterItem();
		playerTopView.showShareOnly();
		playerTopView.setShareClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The share data is read from the intent when the button is clicked, not stored in
				// initData. The local title shadows the field.
				String disID = getIntent().getStringExtra("disID");
				String shareID = getIntent().getStringExtra("shareID");
				String title = getIntent().getStringExtra("title");
				String sharePic = getIntent().getStringExtra("sharePic");
				playerTopView.shareVideo(disID, shareID, title, sharePic);
			}
		});
		return playerTopView;
	}

	@Override
	protected BasePlayerControlView createControlView()
	{
		playerControls = new PlayerBottomBar(this);
		// Starts with the pause layer showing and the action buttons hidden. This differs from the
		// course player, which shows the play layer.
		playerControls.showPauseLayer();
		playerControls.hideActionButtons();
		// 重播
		((TextView) playerControls.replayButton).setText(R.string.player_replay);
		playerControls.replayButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				player.replay();
			}
		});
		return playerControls;
	}

	@Override
	protected DLStartView createStartView()
	{
		startView = new HlsStartView(this);
		// The start view shows its notice. No retry listener is set here, unlike the course
		// player.
		startView.showNotice();
		return startView;
	}

	@Override
	protected RecordListener createRecordListener()
	{
		return null;
	}

	@Override
	protected PlayerListener getPlayerListener()
	{
		return playerListener;
	}

	@Override
	protected void initContentView()
	{
		// The intro view is added to the base layout's contentLayout and filled with the values
		// that initData read.
		contentView = new HlsIntroView(this);
		contentLayout.addView(contentView);
		contentView.setData(fromType, webUrl, brief, summary);
		setPlayerLogger(new PlayerLogger());
	}

	@Override
	protected void onMenuClick()
	{

	}

	@Override
	protected void onSpeedClick()
	{
	}

	@Override
	protected void switchToAudio(boolean toAudio)
	{

	}

	/**
	 * 视频播放监听器
	 */
	private PlayerListener playerListener = new PlayerListener()
	{
		@Override
		public void onPlayComplete()
		{
			// 播放完成
			showTip(true, "视频播放完成，点击重试重新播放");
		}

		@Override
		public void onPlayPause()
		{
		}

		@Override
		public void onPlayResume()
		{
		}

		@Override
		public void onProgress(int progress)
		{
		}

		// The player's error view, with its retry button, stays; nothing restarts by itself.
		@Override
		public void onPlayError()
		{
		}

		@Override
		public void onReadyToPlay()
		{
			// Hides the start view's overlays, then plays videoUrl with false. If the "url" extra
			// was missing, videoUrl is null here.
			startView.hideAll();
			playVideo(videoUrl, title, false);
		}

		@Override
		public void onBufferStart()
		{
		}

		@Override
		public void onBufferEnd()
		{
		}

		@Override
		public void onRecord(PlayRecord playRecord)
		{
		}

		@Override
		public void onRelease()
		{
		}
	};

	@Override
	protected void release()
	{
		// Clears the view references and asks for a GC before removing the EventBus registration.
		playerControls = null;
		startView = null;
		playerTopView = null;
		contentView = null;
		System.gc();
		EventBus.getDefault().unregister(this); // 取消EventBus注册
	}

	@Override
	protected void onDestroy()
	{
		// Unregisters EventBus and clears the views after the base class's own onDestroy.
		super.onDestroy();
		EventBus.getDefault().unregister(this); // 取消EventBus注册
		startView = null;
		playerControls = null;
		playerTopView = null;
	}

	/**
	 * Unlike onStart, this call is not gated on the login flag.
	 */
	@Override
	protected void onStop()
	{
		super.onStop();
		// 停止计时
		PlayTimeTracker.getInstance().saveAndStop();
	}

}

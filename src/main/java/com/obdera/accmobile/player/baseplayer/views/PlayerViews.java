/*
 * Groups the player's views as public fields for other code to assign and read; it has no
 * behaviour of its own.
 */
package com.obdera.accmobile.player.baseplayer.views;

import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Every field starts null and nothing here sets it, so each one must be assigned before it is
 * read.
 */
public class PlayerViews {
	/** 图像 */
	public ImageView coverImage;
	/** 视频画面展示view */
	public SurfaceView surfaceView;
	/** 视频画面展示的Holder */
	public SurfaceHolder surfaceHolder;
	/** 加载进度条容器 */
	public View loadingView;
	/** 大中央按钮 播放/暂停 */
	public View centerView;
	/** 显示锁 */
	public View lockButton;
	/** 顶部容器 */
	public ViewGroup topContainer;
	/** 底部容器 */
	public ViewGroup bottomContainer;
	/** 顶部动画 */
	public View topBar;
	/** 底部动画 */
	public View bottomBar;
	/** 左侧容器 */
	public ViewGroup sideContainer;
	/** 左侧亮度容器 */
	public ViewGroup brightnessContainer;
	/** 亮度图标 */
	public ImageView brightnessIcon;
	/** 亮度 seekBar */
	public SeekBar brightnessSeekBar;
	/** 时间 */
	public TextView timeText;
	/** 全屏按钮 */
	public ImageView fullScreenButton;
	/** 进度条 */
	public SeekBar progressSeekBar;
	/** 音量 */
	public SeekBar volumeSeekBar;

}

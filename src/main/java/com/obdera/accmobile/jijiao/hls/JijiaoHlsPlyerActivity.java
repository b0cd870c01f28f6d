/*
 * Plays a course's lectures in a class player activity, either from downloaded files or as an
 * online stream, while counting study time and popping up knowledge-point questions. Intent extras
 * supply the lecture list, the course and a free flag, and playVideo resets the paper, exam points
 * and start position for each lecture before choosing how to play it. Each player progress
 * callback adds to pendingStudyTime, counts down an idle counter and checks exam time points;
 * delayHandler then opens the question view or the idle dialog. Pending time is uploaded and the
 * position saved on exit, completion, pause, lecture switch and status 1, each followed by a sync
 * attempt.
 */
package com.obdera.accmobile.jijiao.hls;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequestWithBody;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.hlsplayer.view.HlsPlayerTitleView;
import com.obdera.accmobile.hlsplayer.view.HlsStartView;
import com.obdera.accmobile.hlsplayer.view.PlayerBottomBar;
import com.obdera.accmobile.jijiao.entity.Cware;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.entity.Video;
import com.obdera.accmobile.jijiao.hls.url.HlsUrlBuilder;
import com.obdera.accmobile.jijiao.player.ExamView2;
import com.obdera.accmobile.jijiao.player.event.PlayerEventBridge;
import com.obdera.accmobile.jijiao.player.playlist.PlayRecordReporter;
import com.obdera.accmobile.jijiao.service.CourseDao;
import com.obdera.accmobile.jijiao.service.CourseService;
import com.obdera.accmobile.jijiao.service.DownloadHelper;
import com.obdera.accmobile.jijiao.service.ExamPointService;
import com.obdera.accmobile.jijiao.service.LocalCacheDao;
import com.obdera.accmobile.report.sdk.util.StringUtils;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.classplayer.paper.DLPaperForClass;
import com.obdera.classplayer.paper.StringCallback;
import com.obdera.classplayer.player.activity.DLClassPlayerActivity;
import com.obdera.classplayer.player.listener.PlayerEventListener;
import com.obdera.classplayer.player.listener.StatusChangeListener;
import com.obdera.classroom.cdelplayer.PlayerSettings;
import com.obdera.classroom.cwarepackage.util.CwarePathUtil;
import com.obdera.framework.crypto.DigestUtil;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.TimeUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.player.listener.RecordListener;
import com.obdera.player.bean.PlayRecord;
import com.obdera.player.playerui.BasePlayerControlView;
import com.obdera.player.playerui.BaseTopBarView;
import com.obdera.player.playerui.DLStartView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JijiaoHlsPlyerActivity extends DLClassPlayerActivity {

	/**
	 * Created in initExtraViews; opens the question view and reports back through
	 * playControlListener.
	 */
	private PlayerEventBridge playControl;
	private Video currentVideo;
	private Cware cware;
	private List<Video> videoList;
	private PlayRecordReporter studyRecorder;
	private HlsStartView startView;
	private HlsPlayerTitleView playerView;
	private PlayerBottomBar hlsControls;
	/** 模拟题 **/
	private DLPaperForClass paper;
	/**
	 * Lecture length minus the study length already recorded, clamped at 0; only chooses which
	 * loading text loadStudyState shows.
	 */
	private int remainLength;
	private DownloadHelper syncTask;
	/**
	 * Matched with endsWith against lecture IDs in findCurrentVideo; when empty, the first lecture
	 * is used.
	 */
	private String videoIndex;

	/**
	 * "0" turns off the exam-point check in onTimeReached, while "1" and "2" change the loading
	 * text; loadStudyState overwrites it for every lecture.
	 */
	private String studyType;
	// 已经加载的题目时间集合
	private ArrayList<Integer> timePoints;
	// 当前知识点key
	private String studyKey;
	/** 是否免验证登陆 */
	private boolean isFree = false;
	/**
	 * Number of progress callbacks since the last upload; it never grows while isFree is set and
	 * is zeroed after each upload so the same time is not sent twice.
	 */
	private int pendingStudyTime = 0;
	// 从考点返回时的播放位置，-1 表示无
	private int backPosition = -1;

	@Override
	protected void initData() {
		// The extras are cast without checks, so the caller must put a List of Video, a Cware and
		// the IDs under these keys; cware is used right away and must not be null.
		videoList = (List<Video>) this.getIntent().getSerializableExtra("video_list");
		videoIndex = this.getIntent().getStringExtra("videoindex");
		cware = (Cware) this.getIntent().getSerializableExtra("cware");
		isFree = this.getIntent().getBooleanExtra("tag_free", false);
		studyType = CourseService.getStudyType(cware.getCwId());
		studyRecorder = new PlayRecordReporter(this, PageExtra.getUid(),
				cware.getCwId(), cware.getStudyID());
		// 获取播放器停留时长
		loadTimeLimit();
		// Status 1 flushes study time and position; status 4 refills the idle countdown to the
		// full timeout.
		setStatusChangeListener(new StatusChangeListener() {
			@Override
			public void onStatusChanged(int status) {
				switch (status) {
				case 1:
					saveProgress();
					break;
				case 4:
					remainingCount = timeoutSeconds;
					break;
				default:
					break;
				}
			}
		});
	}

	// 停留时长秒数
	private int timeoutSeconds;
	// 剩余计数，每次播放进度回调减一
	private int remainingCount;

	/**
	 * 获取播放器停留时长，先按地区获取，没有时再按账号获取；获取不到或不大于0时默认 3000 秒
	 */
	private void loadTimeLimit() {
		// The region value wins, and the account value is read only when the region value is null
		// or empty; a parse failure lands in the catch and uses the default.
		try {
			String second = LocalCacheDao.getRegionLockScreenSecond(PageExtra.getAgentID());
			if (second != null && !"".equals(second)) {
				timeoutSeconds = Integer.parseInt(second);
			} else {
				second = LocalCacheDao.getAccountLockScreenSecond(PageExtra.getAgentID());
				if (second != null && !"".equals(second)) {
					timeoutSeconds = Integer.parseInt(second);
				}
			}
			// 超时时长小于等于0
			if (timeoutSeconds <= 0) {
				// Example: region "" and account "0" give 0, which is replaced here by 50 * 60 =
				// 3000 seconds; region "600" gives 600.
				timeoutSeconds = 50 * 60;
			}
		} catch (Exception e) {
			Logger.error("jijiaoPlayer", e.getMessage().toString());
			timeoutSeconds = 50 * 60; // 默认50分钟
		}
		// Also sets the countdown when no value is found and the default is taken.
		remainingCount = timeoutSeconds; // 初始化计数器
	}

	@Override
	protected void initContentView() {

	}

	@Override
	protected boolean isShowTopBar() {
		return true;
	}

	@Override
	protected boolean isShowControlBar() {
		return true;
	}

	@Override
	protected BaseTopBarView createTopBar() {
		// The title bar starts hidden; playControlListener makes it visible again when play
		// resumes.
		playerView = new HlsPlayerTitleView(this);
		playerView.hideAll();
		playerView.bindViews();
		return playerView;
	}

	@Override
	protected BasePlayerControlView createControlView() {
		hlsControls = new PlayerBottomBar(this);
		hlsControls.bindViews();
		hlsControls.bindClickListeners();
		hlsControls.paperButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (startView != null) {
					startView.togglePaper();

					// Media check 1 is the audio mode (see buildPlayUrl), so the user is told why
					// only audio plays.
					if (AppPreferences2.getInstance().getMediaCheck() == 1) {
						showTip(false,
								"正在播放音频，可以我的-设置-播放设置中修改播放类型 ");
					}

				}

			}
		});

		hlsControls.switchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// findNextVideo uploads pending time and saves the position before returning the
				// next lecture; the second call finds nothing pending, so the time is sent only
				// once.
				if (findNextVideo() != null) {
					playVideo(findNextVideo());
				}
			}
		});
		// 全屏：竖屏时横屏全屏，横屏时回到竖屏
		hlsControls.replayButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleFullScreen();
			}
		});
		return hlsControls;
	}

	@Override
	protected DLStartView createStartView() {
		startView = new HlsStartView(this);
		startView.setPaperControlClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 讲义上的讲义按钮收起讲义（同课程播放器），再继续播放
				togglePaperLayout();
				startPlay();
			}
		});
		return startView;
	}

	@Override
	protected RecordListener createRecordListener() {
		// No record listener is given to the base player; records are kept through studyRecorder
		// instead.
		return null;
	}

	@Override
	protected PlayerEventListener getPlayerEventListener() {
		return playerEventListener;
	}

	@Override
	protected void initExtraViews() {
		// delayHandler sets the callback again after each openPlayer call, so both places must use
		// playControlListener.
		playControl = new PlayerEventBridge(this);
		playControl.setCallback(playControlListener);
	}

	@Override
	protected void onPlayerShow() {
	}

	@Override
	protected void onPlayerHide() {
	}

	@Override
	protected void onOrientationChanged(boolean isPortrait) {

	}

	@Override
	protected void onPlayerExit() {
		// currentVideo is read here, so an exit before any lecture has been played must not reach
		// this branch with time pending.
		if (pendingStudyTime > 0 && !isFree) {
			studyRecorder.uploadRecord(currentVideo.getVideoID(), cware.getCwId(),
					pendingStudyTime, PageExtra.getUid(),
					getCurrentPosition() + "");
			pendingStudyTime = 0;
		}
		saveStudyPosition();
		startSync();
	}

	/**
	 * onStartPlay resumes from where the question stopped playback, whereas onStartBackPlay
	 * restarts the lecture at the position stored for the exam point.
	 */
	private PlayerEventBridge.PlayerActionListener playControlListener = new PlayerEventBridge.PlayerActionListener() {
		@Override
		public void onStartPlay() {
			playerView.setVisibility(View.VISIBLE);
			hlsControls.setVisibility(View.VISIBLE);
			resumePlay();
		}

		@Override
		public void onStartBackPlay() {
			playerView.setVisibility(View.VISIBLE);
			hlsControls.setVisibility(View.VISIBLE);
			startView.hideAll();
			// 设置从考点返回播放的时间
			int position = ExamPointService.getBackPosition(cware.getCwId(),
					currentVideo.getVideoID(), studyKey);
			// Consumed once by playVideo, which resets it to -1 so the next lecture starts from
			// its own record.
			backPosition = position;
			playVideo(currentVideo);
		}
	};

	/**
	 * 播放视频
	 */
	public void playVideo(Video video) {
		// A null video still becomes currentVideo and hides the start view, but nothing is played.
		currentVideo = video;
		this.startView.hideAll();
		if (video != null) {
			fetchStudyLength(video);// 从网络获取上次学习时长
			initPaper(video); // 初始化试题
			loadStudyState(video); // 初始化考点状态
			// The start position must be set before any play call below so the exam back
			// position, or else the stored record, is used.
			setStartPosition(backPosition >= 0 ? backPosition
					: studyRecorder.queryRecordStatus(video.getVideoID()));
			backPosition = -1;
			// Download status 1 plays the local file, and the proxy flag picks one of the two
			// local players.
			if (video.getDownloadStatus() == 1) { // 如果已经下载完成
				if ("1".endsWith(video.getIsProxy())) {
					playLocalProxy(video.getDownloadPath(), video.getVideoName());
				} else {
					playLocalEncrypted(video.getDownloadPath(), video.getVideoName());
				}
			} else {// 未下载完成，使用流式播放
				// A lecture that is not downloaded needs the network; offline, only a loading text
				// is shown and nothing plays.
				if (NetworkUtil.isNetworkAvailable(this)) {
					playOnlineVideo(buildPlayUrl(video),
							video.getVideoName());
				} else {
					showLoadingText("请连接网络");
				}
			}
		}
	}

	// 根据播放方式生成播放地址
	private String buildPlayUrl(Video video) {
		// Media check 0 builds a "flash_g" video address and any other value a "flash_y" audio
		// address, both from the study ID with a "-" suffix, the course ID and the video ID.
		String url = "";
		if (AppPreferences2.getInstance().getMediaCheck() == 0) {// 视频 flash_g
			url = HlsUrlBuilder.buildHlsUrl("flash_g", cware.getStudyID() + "-",
					cware.getCwId(), video.getVideoID());
		} else { // 音频 flash_y
			// Side effect: audio mode also toggles the paper on the start view.
			startView.togglePaper();
			url = HlsUrlBuilder.buildHlsUrl("flash_y", cware.getStudyID() + "-",
					cware.getCwId(), video.getVideoID());
		}
		return url;
	}

	public void initPaper(Video video) {
		// Releases the previous lecture's paper before a new one replaces it.
		if (paper != null) {
			paper.release();
		}
		paper = new DLPaperForClass(this);
		String path = CwarePathUtil.getSavePath(this);
		paper.init(cware.getCwareId(), cware.getCwId(), cware.getCwareUrl(),
				video.getVideoID(), video.getDownloadPath(), 0, path);
		paper.loadPaper();
		paper.setTextColor(PlayerSettings.getInstance().getPaperTextColor());
		paper.setBasePaperListener(new StringCallback() {
			@Override
			public void onResult(String data) {
				// A tapped paper entry is mapped through the paper's time list to a play position,
				// and playback seeks there.
				int position=paper.getTimelist().getPosition(data);
				seekTo(position);
			}
		});
		startView.showPaper(paper);
	}

	/**
	 * Same setup as playVideo but ignores backPosition and plays nothing; the caller then plays a
	 * URL of its own.
	 */
	private void refreshVideoState() {
		startView.hideAll();
		fetchStudyLength(currentVideo);// 从网络获取上次学习时长
		initPaper(currentVideo); // 初始化试题
		loadStudyState(currentVideo); // 初始化考点状态
		setStartPosition(studyRecorder.queryRecordStatus(currentVideo.getVideoID()));
	}

	/**
	 * Runs on the thread that created the activity, so the question view and dialog are shown from
	 * there.
	 */
	@SuppressLint("HandlerLeak")
	private Handler delayHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 11124:
				// The question view opens only when the exam point has questions; otherwise
				// playback just goes on.
				if (ExamPointService.getQuestionList(studyKey).size() != 0) {
					stopPlayback();
					ExamView2 examView = playControl.openPlayer(
							studyType, studyKey, currentVideo, cware.getCwId());
					playControl.setCallback(playControlListener);
					startView.showSubmitExam(examView);
					// the bars lie over the start view: hidden while the question is up, 继续学习/返回 bring them back
					playerView.setVisibility(View.GONE);
					hlsControls.setVisibility(View.GONE);
				}
				break;
			case 3:
				stopPlayback();
				showTimeoutDialog();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 视频播放进度事件
	 * 
	 * @param time
	 */
	private void onTimeReached(int time) {
		// Times are compared as formatted strings, so a time point matches whenever both format
		// the same.
		String dateStr = TimeUtil.formatTime(time);
		if (!"0".equals(studyType)) {
			if (timePoints != null) {
				for (int i = 0; i < timePoints.size(); i++) {
					Log.e("jijiaoPlayer", dateStr + "|||"
							+ TimeUtil.formatTime(timePoints.get(i)));
					if (dateStr.equalsIgnoreCase(TimeUtil.formatTime(timePoints.get(i)))) {
						// With several matching points, studyKey ends up as the last one, and
						// every queued message reads that key.
						studyKey = ExamPointService.getPointKey(cware.getCwId(),
								currentVideo.getVideoID(), timePoints.get(i)
										+ "");
						// The handler reads studyKey only when the message arrives 1100 ms later,
						// so a later match in between replaces the key.
						delayHandler.sendEmptyMessageDelayed(11124, 1100);
					}
				}
			}
		}
	}

	/** 播放器事件回调 **/
	public PlayerEventListener playerEventListener = new PlayerEventListener() {

		@Override
		public void onPlayComplete() {
			// Flushes before moving on, then plays the next lecture or, after the last one, calls
			// onError with 404.
			if (pendingStudyTime > 0 && !isFree) {
				studyRecorder.uploadRecord(currentVideo.getVideoID(),
						cware.getCwId(), pendingStudyTime, PageExtra.getUid(),
						getCurrentPosition() + "");
				pendingStudyTime = 0;
			}
			saveStudyPosition();
			startSync();
			if (findNextVideo() != null) {
				playVideo(findNextVideo());
			} else {
				onError(404, "没有下一讲了");
			}

		}

		public void onError(int errorCode, String message) {
		}

		@Override
		public void onPrepared() {
			// Stores a record at position 0 once each time a lecture is prepared.
			studyRecorder.saveRecordOnce(currentVideo.getVideoID(), 0);
		}

		@Override
		public void onPlayPause() {
		}

		@Override
		public void onProgress(int time) {
			if (!isFree) {
				pendingStudyTime += 1;
			}
			// Example: with a timeout of 3000, the 3001st callback sees 0 and posts message 3; the
			// counter then goes negative, so it fires once until status 4 or loadTimeLimit refills
			// it.
			if(remainingCount==0){
				 // 倒计时结束时询问是否继续听课
				 delayHandler.sendEmptyMessage(3);
			}
			remainingCount--;
			onTimeReached(time);
			
		}

		@Override
		public void onReplay() {
			playVideo(currentVideo);
		}

		// 重试：再放这一讲，播放地址和讲义都再取
		@Override
		public void onRequestOnline() {
			onReplay();
		}

		@Override
		public void onPlayInit() {
			// Picks the first lecture from the intent extras; any failure is only printed.
			try {
				Video video = findCurrentVideo();
				if (video != null) {
					playVideo(video);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onControlShow() {
		}

		@Override
		public void onControlHide() {
		}

		@Override
		public void onRecordChanged(PlayRecord record) {
		}

		// 根据设置的播放类型切换视频或音频
		@Override
		public void onMediaTypeChanged() {
			if (currentVideo != null) {
				// Video mode prefers the HD address and falls back to the normal one, refreshing
				// the paper, points and start position first; audio mode plays the audio address
				// without that refresh.
				if (AppPreferences2.getInstance().getMediaCheck() == 0) {
					String url = currentVideo.getVideoHDUrl();
					if (!StringUtils.isEmpty(url)) {
						refreshVideoState();
						playVideoUrl(url, currentVideo.getVideoName());
					} else {
						// 如果高清地址为空，则播放普清地址
						if (!StringUtils.isEmpty(currentVideo
								.getVideoUrl())) {
							url = currentVideo
									.getVideoUrl();
							refreshVideoState();
							playVideoUrl(url, currentVideo
									.getVideoName());
						} else {
							showTip(true, "播放地址为空");
						}
					}
				} else {
					playVideoUrl(currentVideo.getAudioUrl(),
							currentVideo.getVideoName());
					startView.togglePaper();
				}
			}
		}

	};

	/**
	 * Example: videoIndex "abc123" matches the lecture whose ID is "123"; with no match the result
	 * is null, and an empty index gives the first lecture.
	 */
	private Video findCurrentVideo() {
		Video video = null;
		if (videoList != null && videoList.size() > 0) {
			if (!StringUtils.isEmpty(videoIndex)) {
				for (Video v : videoList) {
					if (videoIndex.endsWith(v.getVideoID())) {
						video = v;
						break;
					}
				}
			} else {
				video = videoList.get(0);
			}
		}
		return video;
	}

	// 获取下一讲视频，获取前先保存当前的学习记录
	private Video findNextVideo() {
		// Flushes the current lecture's study time before the lookup, so callers need not do it.
		if (currentVideo != null && pendingStudyTime > 0 && !isFree) {
			studyRecorder.uploadRecord(currentVideo.getVideoID(),
					cware.getCwId(), pendingStudyTime, PageExtra.getUid(),
					getCurrentPosition() + "");
			pendingStudyTime = 0;
		}
		saveStudyPosition();
		startSync();
		// 按照列表顺序获取下一讲
		if (this.videoList != null && this.videoList.size() > 0
				&& currentVideo != null) {
			// Lookup is by video ID; the last lecture or an ID missing from the list gives null.
			for (int i = 0; i < videoList.size(); i++) {
				Video v = videoList.get(i);
				if (currentVideo.getVideoID().equals(v.getVideoID())) {
					if (i + 1 < videoList.size()) {
						return videoList.get(i + 1);
					}
				}
			}
		}
		return null;
	}

	/**
	 * 加载考点
	 * 
	 * @param video
	 */
	private void loadStudyState(Video video) {
		// Uses the lecture's own course ID, replacing the value set in initData.
		studyType = CourseService.getStudyType(video.getCwID());
		timePoints = ExamPointService.getTimePoints(cware.getCwId(),
				video.getVideoID());
		// Asks playControl to start its download for this lecture's video and course IDs.
		playControl.startDownload(video.getVideoID(),
				video.getCwID());
		try {
			int videoLength = video.getLength();
			int studyLength = video.getStudyLength();
			// Example: length 1800 and study 600 give 1200; study 2000 gives 0, so "重复听课不累计时间！" is
			// shown.
			if (studyLength <= videoLength) {// 算上已经记录的听课时长，小于整个视频的播放时长，可以加时间，否则不能加时间了
				remainLength = videoLength - studyLength;
			} else {
				remainLength = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if ("1".equals(studyType) || "2".equals(studyType)) {
			if (remainLength > 0) {
				showLoadingText("听课过程中会弹出知识点测试哦！");
			} else {
				showLoadingText("重复听课不累计时间！");
			}

		} else {
			if (remainLength > 0) {
				showLoadingText("正在加载中...");
			} else {
				showLoadingText("重复听课不累计时间！");
			}
		}

	}

	/**
	 * 从网络获取课件的累计时长
	 * 
	 */
	private void fetchStudyLength(final Video video) {
		// Offline, nothing is requested and the video keeps its stored study length.
		if (NetworkUtil.isNetworkAvailable(context)) {
			Map<String, String> params = new HashMap<String, String>();
			String Ptime = DateUtil.format(new Date());
			// The digest covers a fixed prefix, study ID, user ID, video ID, trimmed courseware ID
			// and Ptime; Ptime is also sent as a parameter, so both must come from one timestamp.
			String pkey = DigestUtil.digest("PKEY_SALT_PLACEHOLDER" + cware.getStudyID()
					+ PageExtra.getUid() + video.getVideoID()
					+ cware.getCwId().trim() + Ptime);
			params.put("Pkey", pkey);
			params.put("Ptime", Ptime);
			params.put("sid", cware.getStudyID());
			params.put("uid", PageExtra.getUid());
			params.put("videoID", video.getVideoID());
			params.put("coursewareID", cware.getCwId().trim());
			String url = StringUtil
					.buildUrl(
							"http://learning.example/MobileApi/JxjyStudyTime/GetStudySectionLength",
							params);
			StringRequestWithBody stringRequest = new StringRequestWithBody(
					Request.Method.GET, url, new Response.Listener<String>() {
						@Override
						public void onResponse(String jsonStr) {
							// Runs after playVideo has returned, so the remainLength computed in
							// that call still uses the earlier study length.
							parseStudyLength(jsonStr);
						}

						protected void parseStudyLength(String json) {
							try {
								JSONObject jobj = new JSONObject(json);
								// Only code 1 is read, and only the first courseware entry sets
								// the video's study length.
								if (jobj.optInt("code") == 1) { // 请求成功
									JSONArray cwlistarray = jobj
											.optJSONArray("courseware");
									if (cwlistarray.length() > 0) {
										JSONObject jobjchild = cwlistarray
												.getJSONObject(0);
										video.setStudyLength(jobjchild.optInt("studyLength"));
										Logger.info("jijiaoPlayer",
												"网络获取学习时长");
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Logger.info("jijiaoPlayer",
									"网络获取学习时长失败");
						}
					});
			Logger.info("jijiaoPlayer", "url = " + url);
			// Queued under the "jijiaoPlayer" tag.
			BaseApplication.getInstance().addToRequestQueue(stringRequest, "jijiaoPlayer");
		}
	}

	@Override
	protected void onPause() {
		// The position is saved before the upload here, the reverse of the other flush paths; both
		// read the same current position.
		if (currentVideo != null) {
			saveStudyPosition();
			if (pendingStudyTime > 0 && !isFree) {
				studyRecorder.uploadRecord(currentVideo.getVideoID(),
						cware.getCwId(), pendingStudyTime,
						PageExtra.getUid(), getCurrentPosition()
								+ "");
				pendingStudyTime = 0;
			}
			startSync();
		}
		super.onPause();
	}

	private void saveStudyPosition() {
		try {
			if (currentVideo != null) {
				int currentPosition = getCurrentPosition();
				// A position of 0 is not saved, so a stored position is not overwritten by a
				// lecture that never moved.
				if (currentPosition > 0) {
					studyRecorder.saveRecord(currentVideo.getVideoID(),
							currentPosition);
				}
			}
		} catch (Exception e) {
			Logger.info("jijiaoPlayer",
					e.toString());
		}

	}

	private void startSync() {
		if (NetworkUtil.isNetworkAvailable(context)) {
			// 如果有未同步的课件，同步
			if (CourseDao.hasResults(PageExtra.getUid())) {
				syncTask = new DownloadHelper(this);
				syncTask.start();
			}
		} else {
			// Free users get no offline warning, since their time is never counted.
			if (!isFree) {
				ToastUtil.showToast(this.getApplicationContext(),
						"请尽快连网同步最新学习时长！");
			}
		}
	}

	/**
	 * Called for player status 1 and needs currentVideo when time is pending.
	 */
	private void saveProgress() {
		if (pendingStudyTime > 0 && !isFree) {
			studyRecorder.uploadRecord(currentVideo.getVideoID(),
					cware.getCwId(), pendingStudyTime, PageExtra.getUid(),
					getCurrentPosition() + "");
			pendingStudyTime = 0;
		}
		saveStudyPosition();
		startSync();
	}

	private DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int id) {
			// Closes the idle dialog and resumes playback; the countdown is refilled only by
			// status 4.
			idleDialog.dismiss();
			resumePlay();
		}
	};
	private AlertDialog idleDialog;

	/**
	 * 当超出规定放置时候在弹框显示
	 */
	private void showTimeoutDialog() {
		// The dialog is built once, so its title keeps the timeout value from that moment.
		if (idleDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			idleDialog = builder.create();
			idleDialog.setTitle("您超过" + timeoutSeconds + "秒未与课件交互，是否继续听课？");
			idleDialog.setButton("确定", dialogClickListener);
		}
		idleDialog.show();
	}

}

/*
 * Process-wide singleton that holds the state of one course playback session: the courseware and
 * ids read from the launching Intent, the chapter list, the first and current video, point tests
 * and the lecture paper. Callers must run loadFromIntent first, because every loader reads the
 * courseWare and context set there. loadChapters then picks online, free or offline loading. The
 * network paths fill chapters inside a DataCallback and only then call PlayCallback.onLoaded,
 * while the offline paths fill state synchronously. buildQuestion and buildPaperImageUrl combine
 * the paper from setPaper with currentVideo and position, and release clears the session so the
 * next getInstance builds a fresh controller.
 */
package com.obdera.accmobile.hlsplayer.controller;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.obdera.accmobile.course.dao.CourseDao;
import com.obdera.accmobile.course.entity.CourseChapter;
import com.obdera.accmobile.course.entity.CourseVideo;
import com.obdera.accmobile.course.request.ListRequest;
import com.obdera.accmobile.course.url.CourseUrl;
import com.obdera.accmobile.coursenew.entity.CourseWare;
import com.obdera.accmobile.faq.entity.AskInfo;
import com.obdera.accmobile.faq.entity.FaqQuestionDetail;
import com.obdera.accmobile.hlsplayer.data.database.ChapterVideoStore;
import com.obdera.accmobile.hlsplayer.data.database.FreeCourseStore;
import com.obdera.accmobile.hlsplayer.data.database.LastPositionDao;
import com.obdera.accmobile.hlsplayer.data.database.LastPositionFreeDao;
import com.obdera.accmobile.hlsplayer.data.factory.HlsPlayerFactory;
import com.obdera.accmobile.hlsplayer.request.PlayerApiType;
import com.obdera.accmobile.hlsplayer.entity.HistoryEntry;
import com.obdera.accmobile.hlsplayer.pointtest.PointTest;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.classplayer.paper.DLPaperForClass;
import com.obdera.classroom.cdelplayer.paper.PaperUrlUtil;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 课程播放控制器（单例），管理课件信息、视频列表和讲义。
 */
public class CoursePlayController {

	/**
	 * Video id from the launching Intent. When non-empty it outranks play history in choosing the
	 * first video.
	 */
	private String videoId;

	// 课程
	private CourseWare courseWare;
	private String subjectId;


	/**
	 * Playback position that buildQuestion passes to buildPaperImageUrl. It stays 0 until
	 * setPosition is called.
	 */
	private int position = 0;

	private ListRequest listLoader;
	private RequestParams listRequest;
	// 模式
	private int mode;

	// 上下文
	private Context context;

	private static CoursePlayController instance;

	/**
	 * Course id of the courseware, used as the key for the latest play-history lookups.
	 */
	private String courseTag;

	/**
	 * Read from the "isdownload" extra and passed on to ChapterVideoStore.queryChapters.
	 */
	public boolean downloadMode = false;

	/**
	 * Lazily creates the shared instance, and synchronized keeps two threads from each building
	 * one. Because release sets instance to null, a call after release creates a new controller,
	 * which registers with EventBus again.
	 */
	public synchronized static CoursePlayController getInstance() {
		if (instance == null) {
			instance = new CoursePlayController();
		}
		return instance;
	}

	private String logTag = "CoursePlayeControll";

	public String getSubjectId() {
		return subjectId;
	}

	private CoursePlayController() {
		// 注册EventBus
		EventBus.getDefault().register(this);

	}


	private List<CourseChapter> chapters;
	// 知识点测试
	private List<PointTest> pointTests;
	private CourseVideo firstVideo;
	private CourseVideo currentVideo;

	private String mobileFlag;

	public CourseVideo getCurrentVideo() {
		return currentVideo;
	}

	public void setCurrentVideo(CourseVideo currentVideo) {
		this.currentVideo = currentVideo;
	}

	// 从Intent读取课件参数
	public void loadFromIntent(Intent intent, Context context, int mode) {
		// The "cware" extra is required: getCourseId is called on it right away, so a missing
		// extra throws a NullPointerException.
		this.courseWare = (CourseWare) intent.getSerializableExtra("cware");
		subjectId = intent.getStringExtra("subjectid");
		this.courseTag = courseWare.getCourseId();
		this.context = context;
		this.mode = mode;
		videoId = intent.getStringExtra("videoID");
		downloadMode = intent.getBooleanExtra("isdownload", false);
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public CourseWare getCourseWare() {
		return courseWare;
	}

	private RequestParams pointRequest;
	private HlsPlayerFactory pointLoader;


	public List<CourseChapter> getChapters() {
		return chapters;
	}

	public List<PointTest> getPointTests() {
		return pointTests;
	}

	public CourseVideo getFirstVideo() {
		return firstVideo;
	}

	private HlsPlayerFactory pendingRequest;

	public void loadPointTimes(String pointVideoId) {
		// Needs loadFromIntent to have run, because courseWare is read here. pointTests keeps its
		// previous value (null at first) until the request's callback replaces it with the result
		// data.
		mobileFlag = CourseDao.queryMobileClassFlag(courseWare.getCwId());
		pointRequest = PlayerApiType.POINT_TIME_LIST;
		pointRequest.putParam("isMobileClass", mobileFlag);
		pointRequest.putParam("cwareID", courseWare.getCwareId());
		pointRequest.putParam("videoID", pointVideoId);
		pointLoader = new HlsPlayerFactory(pointRequest, new DataCallback() {
			@Override
			public void buildDataCallBack(DataResult result) {
				pointTests = result.getData();
			}
		});
		pointLoader.execute();
	}

	private DLPaperForClass paper;

	public void setPaper(DLPaperForClass paper) {
		this.paper = paper;
	}

	/**
	 * Returns null in two cases, each after a toast: no paper has been set yet, or, outside debug
	 * mode, the courseware board id is "0" or empty. currentVideo must be set, since its id and
	 * name are read without a check.
	 */
	public AskInfo buildQuestion() {
		AskInfo question = null;
		if (paper != null) {
			question = new AskInfo();
			FaqQuestionDetail detail = new FaqQuestionDetail();
			String courseName = courseWare.getCwareName();
			// The image URL points at the paper page for the stored playback position.
			String imgUrl = buildPaperImageUrl(getPosition());
			detail.setVideoId(StringUtil.nullToEmpty(currentVideo.getVideoID()));
			detail.setImageUrl(imgUrl);
			if (TextUtils.isEmpty(courseWare.getCwareName())) {
				detail.setTitle(currentVideo.getVideoName());// 视频名称
			} else {
				// With courseware name Tax and video Lesson 1, the detail title is <<Tax>>Lesson
				// 1.
				detail.setTitle("<<" + courseName + ">>" + currentVideo.getVideoName());// 课程名称 视频名称

			}

			// In debug mode the board id comes from CourseDao by cwId and is not checked for "0"
			// or empty.
			if (AppPreferences.isDebugMode()) {
				detail.setBoardId(CourseDao.queryCwareBoardId(courseWare.getCwId()));// 板块id
				question.setBoardId(CourseDao.queryCwareBoardId(courseWare.getCwId()));// 板块id
			} else {
				if ("0".equals(courseWare.getBoardId())
						|| TextUtils.isEmpty(courseWare.getBoardId())) {
					ToastUtil.showToast(context, "该课程暂不支持答疑");
					return null;
				} else {
					question.setBoardId(courseWare.getBoardId());// 板块id
					detail.setBoardId(courseWare.getBoardId());// 板块id
				}
			}

			question.setQuestionDetail(detail);
			question.setSourceType(2);
			// The question title uses a different format from the detail title. Tax and Lesson 1
			// give Tax>Lesson 1, and an empty course name gives just the video name.
			if (StringUtil.isNotNull(courseName)) {
				courseName = courseName + ">" + currentVideo.getVideoName();
			} else {
				courseName = currentVideo.getVideoName();
			}
			question.setTitle(courseName);// 课程名称 视频名称
			question.setAppVersion(AppPreferences.getAccountName());
			question.setQuestionType("2");
		} else {
			ToastUtil.showToast(context, "讲义还没准备好，等讲义加载完成再试呦");
		}
		return question;

	}

	/**
	 * 生成讲义图片的URL
	 * 
	 * @param position
	 *            播放位置
	 * @return 讲义图片的URL
	 */
	public String buildPaperImageUrl(int position) {
		// Stays empty when no paper is set, so callers get an empty URL rather than null.
		String imgUrl = "";
		if (paper != null) {
			String time = getTimePoint(position);
			String srcUrl = ConfigManager.getInstance().getProperties().getProperty("imageapi");
			imgUrl = PaperUrlUtil.getImageUrl(paper.isNewPaper(), srcUrl,
					courseWare.getCwareLink(), time, courseWare.getCwareId(),
					currentVideo.getVideoID());
		}
		return imgUrl;
	}

	/**
	 * 获取当前时间对应的时间点
	 * 
	 * @param position
	 *            播放位置
	 * @return 当前time
	 */
	public String getTimePoint(int position) {
		// Maps a playback position to the paper's time point through its time list, and returns an
		// empty string when no paper is set.
		if (paper != null)
			return paper.getTimelist().getTimeAt(position);
		else
			return "";
	}

	// 计算初始播放视频
	private void initFirstVideo() {
		Log.e("sd", "initFirstVideo" + videoId);
		// Unlike initFreeFirstVideo, a missing courseware also clears firstVideo.
		if (courseWare == null) {
			firstVideo = null;
			return;
		}

		// The choice order is the Intent's videoId, then the latest history entry for courseTag,
		// then the courseware's first video. For example, with no videoId and a history entry for
		// video v5, v5 is looked up.
		if (!TextUtils.isEmpty(videoId)) {
			// 参数优先于历史记录
			firstVideo = ChapterVideoStore.getVideoByID(courseWare.getCwId(),
					courseWare.getCwareId(), videoId, mode);

		} else {
			// 历史记录优先于首个视频
			HistoryEntry entry = LastPositionDao.getLatestBySubject(courseTag);
			if (entry != null) {
				firstVideo = ChapterVideoStore.getVideoByID(
						courseWare.getCwId(), courseWare.getCwareId(),
						entry.getVideoId(), mode);
			} else {
				firstVideo = ChapterVideoStore.getFirstVideo(courseWare.getCwId(),
						courseWare.getCwareId(), mode);
			}
		}

		// 确保获得一个视频供初始播放
		if (firstVideo == null) {
			// Also covers an id that the store no longer holds, so a stale history entry or an
			// unknown videoId still yields the first video when the courseware has any.
			firstVideo = ChapterVideoStore.getFirstVideo(courseWare.getCwId(),
					courseWare.getCwareId(), mode);
		}
	}

	private void initFreeFirstVideo() {
		Log.e("sd", "initFreeFirstVideo" + videoId);

		// Leaves firstVideo unchanged when the courseware is missing.
		if (courseWare == null) {
			return;
		}
		if (!TextUtils.isEmpty(videoId)) {
			// 参数优先于历史记录
			firstVideo = FreeCourseStore.getFreeVideo(courseWare.getCwId(), videoId);
		} else {
			// 历史记录优先于首个视频
			HistoryEntry entry = LastPositionFreeDao
					.getLatestByCourse(courseTag);
			if (entry != null) {
				// Uses the history entry's own cwId, not the current courseware's. If the lookup
				// returns null, firstVideo stays null, because unlike initFirstVideo there is no
				// fallback to the first free video.
				firstVideo = FreeCourseStore.getFreeVideo(
						entry.getCwId(), entry.getVideoId());
			} else {
				firstVideo = FreeCourseStore.getFirstFreeVideo(courseWare.getCwId());
			}
		}
	}

	public void loadChapters(final PlayCallback callback) {
		// With a network, the list comes from a request and onLoaded fires from its callback.
		// Without one, state is filled synchronously and onLoaded fires before the method returns.
		if (NetworkUtil.isNetworkAvailable(context)) {
			if (AppPreferences.isDebugMode()) {
				loadOnlineVideoList(callback);
			} else {
				loadFreeVideoList(callback);
			}
		} else {// 加载离线视频列表
			// Offline, isDebugMode selects the stored full chapter list. Otherwise only the first
			// free video is chosen, and chapters is left as it was.
			if (AppPreferences.isDebugMode()) {
				// 来自硬盘的列表，无需进行异步回调
				initFirstVideo();
				chapters = ChapterVideoStore.queryChapters(
						 courseWare.getCwId(),
						courseWare.getCwareId(),
						downloadMode, mode);
			} else {
				initFreeFirstVideo();
			}

			callback.onLoaded();
		}
	}

	public void loadOnlineVideoList(final PlayCallback callback) {

		// Cleared before the request so readers see null, not the previous list, until the
		// callback runs. If courseWare is null, no request is made and the callback is never
		// called.
		chapters = null;
		if (courseWare != null) {
			listRequest = CourseUrl.VIDEO_LIST;
			listRequest.putParam("cwID", courseWare.getCwId());
			listLoader = new ListRequest<>(listRequest, new DataCallback() {
				@Override
				public void buildDataCallBack(DataResult result) {

					// Ignores result and reads the chapters for this cwId and cwareId from
					// ChapterVideoStore. If release has cleared courseWare in the meantime,
					// onLoaded is not called.
					chapters = null;
					if (courseWare != null) {
						// 数据库查询全部列表
						chapters = ChapterVideoStore.queryChapters(
								 courseWare.getCwId(),
								courseWare.getCwareId(), downloadMode,mode);

						// firstVideo is recomputed only when the list is non-empty, but onLoaded
						// fires either way.
						if (chapters != null && chapters.size() > 0) {
							initFirstVideo();
						}
						callback.onLoaded();
					}
				}
			});
			listLoader.execute();
		}
	}

	/**
	 * Returns null when chapters is null or empty. Otherwise it returns the videos in chapter
	 * order and skips chapters with no videos, so chapters [v1, v2], [] and [v3] give [v1, v2,
	 * v3]. The result is an empty list if every chapter has no videos.
	 */
	public List<CourseVideo> flattenVideos() {
		List<CourseVideo> videoList = null;
		if (chapters != null && chapters.size() > 0) {
			videoList = new ArrayList<>();// 转为一维列表
			for (int i = 0; i < chapters.size(); i++) {
				CourseChapter courseChapter = chapters.get(i);
				List<CourseVideo> courseVideos = courseChapter.getVideoList();
				if (courseVideos != null && courseVideos.size() > 0) {
					for (CourseVideo courseVideo : courseVideos) {
						videoList.add(courseVideo);
					}
				}
			}
		}
		return videoList;
	}

	public void loadFreeVideoList(final PlayCallback callback) {
		chapters = null;
		Logger.info(logTag, "试听");
		// Without a network a toast is shown and the callback is never called, so callers waiting
		// on onLoaded get no signal.
		if (NetworkUtil.isNetworkAvailable(context)) {
			if (courseWare != null) {
				listRequest = CourseUrl.FREE_VIDEO;
				listRequest.putParam("cwID", courseWare.getCwId());

				listLoader = new ListRequest<>(listRequest, new DataCallback() {
					@Override
					public void buildDataCallBack(DataResult result) {

						chapters = null;
						// Unlike the online path, chapters come straight from the result data
						// rather than from the local store.
						chapters = (ArrayList) result.getData();
						if (chapters != null && chapters.size() > 0) {
							initFreeFirstVideo();
						}
						callback.onLoaded();
					}
				});
				listLoader.execute();
			}
		} else {
			ToastUtil.showToast(context, "请连接网络");
		}
	}




	/**
	 * Releases the paper only when setPaper() has been called with a non-null paper.
	 */
	public void release() {
		// Unregistering stops EventBus delivery to this instance, and clearing instance makes the
		// next getInstance build a new controller.
		EventBus.getDefault().unregister(this);
		if (paper != null) {
			paper.release();
		}
		chapters = null;
		pointTests= null;
		courseWare = null;
		listRequest=null;
		pendingRequest=null;
		pointRequest=null;
		pointLoader=null;
		instance = null;
	}
}

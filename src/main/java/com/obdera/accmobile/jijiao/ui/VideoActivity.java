/*
 * Lists one courseware's videos grouped by chapter and lets the user play them, download them
 * singly or all at once, pause and delete downloads, and see a prompt after playing paid
 * courseware. On resume it first shows chapters from the local course store, then refreshes from
 * the network in a fixed chain: knowledge points, then the chapter list, then (paid courseware
 * only) study lengths, with refreshList ending the chain. refreshList flattens the chapters into
 * adapter rows. Download progress arrives as local broadcasts, which DownloadReceiver maps back to
 * the matching Video, while DownloadEventHandler writes sizes to the database and processes
 * finished files. The chapters list is shared state, read by the UI thread, by worker threads
 * started for bulk actions, and by the receiver.
 */
package com.obdera.accmobile.jijiao.ui;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.InputStreamRequest;
import com.android.volley.toolbox.StringRequestWithBody;
import com.analytics.agent.AnalyticsAgent;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.SplashActivity;
import com.obdera.accmobile.jijiao.adapter.VideoListAdapter;
import com.obdera.accmobile.jijiao.adapter.VideoListAdapter.OnVideoClickListener;
import com.obdera.accmobile.jijiao.api.ResultCallback;
import com.obdera.accmobile.jijiao.api.SubjectPromptRequest;
import com.obdera.accmobile.jijiao.api.XmlParsers;
import com.obdera.accmobile.jijiao.download.DownloadController;
import com.obdera.accmobile.jijiao.download.DownloadDao;
import com.obdera.accmobile.jijiao.download.DownloadFileTask;
import com.obdera.accmobile.jijiao.download.DownloadState;
import com.obdera.accmobile.jijiao.download.QuestionDownloader;
import com.obdera.accmobile.jijiao.entity.Cware;
import com.obdera.accmobile.jijiao.entity.Knowledge;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.entity.Subject;
import com.obdera.accmobile.jijiao.entity.SubjectInfo;
import com.obdera.accmobile.jijiao.entity.Video;
import com.obdera.accmobile.jijiao.entity.VideoChapter;
import com.obdera.accmobile.jijiao.exam.ui.SelectExamActivity;
import com.obdera.accmobile.jijiao.hls.url.HlsPlayerLauncher;
import com.obdera.accmobile.jijiao.service.CourseService;
import com.obdera.accmobile.jijiao.service.DatabaseManager;
import com.obdera.accmobile.jijiao.service.ExamPointService;
import com.obdera.accmobile.jijiao.util.SwipeDetector;
import com.obdera.accmobile.jijiao.util.SystemPopupWindow;
import com.obdera.accmobile.jijiao.view.ConfirmDialog;
import com.obdera.accmobile.jijiao.view.ConfirmDialog.ConfirmDialogViews;
import com.obdera.accmobile.jijiao.view.PromoAlertDialog;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.widget.LoadingDialog;
import com.obdera.baseui.widget.XListView;
import com.obdera.baseui.widget.XListView.OnXListViewListener;
import com.obdera.classroom.cwarepackage.CwareConfig;
import com.obdera.classroom.cwarepackage.util.CwarePathUtil;
import com.obdera.classroom.cwarepackage.util.CwareUrlBuilder;
import com.obdera.download.core.DownloadCallback;
import com.obdera.download.task.DownloadIndex;
import com.obdera.encode.Encode;
import com.obdera.framework.crypto.CryptoUtil;
import com.obdera.framework.crypto.DigestUtil;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AppInfoUtil;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.DensityUtils;
import com.obdera.framework.util.DeviceIdUtil;
import com.obdera.framework.util.FileUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.SdCardUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 视频下载页面
 */
public class VideoActivity extends BaseModelActivity implements
		OnClickListener {

	/**
	 * Replaced as a whole by hasLocalChapters and by the parsed chapter response; every other
	 * method only walks it, so a refresh swaps the Video objects that the list rows point to.
	 */
	protected ArrayList<VideoChapter> chapters = new ArrayList<VideoChapter>();
	private XListView listView;
	/**
	 * Built in findViews, but onResume and every download broadcast replace it with the shared
	 * controller from DownloadState, so queue checks see downloads started elsewhere.
	 */
	private DownloadController downloadManager;
	
	private SubjectInfo subjectInfo;
	
	/**
	 * Cleared when the user starts a touch scroll and set again when scrolling stops; progress
	 * broadcasts skip redrawing while it is false.
	 */
	private boolean isListIdle = true;
	/**
	 * When true, downloads and the download menu are blocked, and only videos whose demotype is
	 * "1" can be played.
	 */
	private boolean isFree = false;
	/**
	 * Key for the chapter, download and knowledge point stores; requestChapters sends only the
	 * part after the first '-'.
	 */
	private String cwId;
	private String cwareId;
	private String cwareUrl;
	private String cwareName;
	private String studyId;
	private VideoListAdapter adapter;

	private DownloadReceiver downloadReceiver;
	private IntentFilter intentFilter;
	private LocalBroadcastManager localBroadcastManager;
	private SystemPopupWindow popupWindow;
	private Handler handler;

	private Subject subject;
	/**
	 * Position of the last tapped video row, restored by refreshList so a rebuild does not jump
	 * back to the top.
	 */
	private int selectedPosition = 0;
	// 播放视频后返回页面时请求课件提示信息
	private boolean needInfoRequest = false;
	/**
	 * Mixed rows: each String is a chapter header and each Video is a playable row, so click
	 * handlers must type-check the item.
	 */
	private ArrayList itemList;

	@Override
	protected void init() {
		setContentView(R.layout.ji_video_layout);
	}

	@Override
	protected void findViews() {
		localBroadcastManager = LocalBroadcastManager.getInstance(activity);

		// The launching intent must carry a Cware under "cware" and a Subject under "subject";
		// both are cast and used without checks.
		Bundle bundle = getIntent().getExtras();
		Cware cware = (Cware) bundle.getSerializable("cware");
		isFree = bundle.getBoolean("isFree");
		cwId = cware.getCwId();
		cwareId = cware.getCwareId();
		cwareUrl = cware.getCwareUrl();
		cwareName = cware.getCwareName();
		subject = (Subject) bundle.getSerializable("subject");
		studyId = subject.getStudyId();
		// This controller is replaced in onResume by DownloadState.getDownloadControl(); the
		// DownloadEventHandler passed here is the one that persists sizes and processes finished
		// files.
		downloadManager = new DownloadController(activity, 4,SplashActivity.class, new DownloadEventHandler());
	}

	@Override
	protected void setListeners() {
		listView = (XListView) findViewById(R.id.videoListView);
		// Pull-to-refresh reruns the network chain; load-more stays off because all chapters
		// arrive in one response.
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		titleBar.getRight_button().setText("下载");
	}

	@Override
	protected void updateUI() {
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnItemLongClickListener(itemLongClickListener);
		listView.setOnScrollListener(scrollListener);
		titleBar.getLeft_button().setOnClickListener(backButtonListener);
		titleBar.getRight_button().setOnClickListener(downloadMenuListener);

		// A pull-down restarts the whole chain at knowledge points, which leads on to chapters
		// and, for paid courseware, study lengths.
		listView.setListViewListener(new OnXListViewListener() {
			@Override
			public void onRefresh() {
				requestKnowledgePoints();
			}

			@Override
			public void onLoadMore() {
			}
		},new String[]{"video"});
	}

	@Override
	protected void initExtra() {
		
		// Worker threads cannot touch the list, so they send message 1 here and the rebuild runs
		// on the looper of the thread that created this Handler.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					refreshList();
					break;
				case 4001:
					// The prompt is shown only when both the title and the message are non-empty.
					if(!subjectInfo.getTitle().equals("") && !subjectInfo.getMsg().equals(""))
					{
						showAlertDialog(subjectInfo.getTitle(),subjectInfo.getMsg(),subjectInfo.getCanExam());
					}
					break;
				}
			};
		};
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Taking the shared controller again lets queue state changed while another screen was on
		// top (such as the player) show up here.
		downloadManager=DownloadState.getDownloadControl();
		refreshView();
		// 付费课件播放返回后请求课件提示信息
		if (!isFree && needInfoRequest) {
			requestSubjectInfo();
			needInfoRequest = false;
		}
		AnalyticsAgent.onResume(this);
		// Paired with the unregister in onPause, so progress broadcasts are handled only while
		// this screen is in the foreground.
		registerDownloadReceiver();
	}

	private void registerDownloadReceiver() {
		// The receiver and its filter are created once and reused, so repeated resume/pause cycles
		// register the same instance.
		if (downloadReceiver == null) {
			downloadReceiver = new DownloadReceiver();
			intentFilter = new IntentFilter();
			intentFilter.addAction("com.obdera.accmobile.jijiao.download");
		}
		localBroadcastManager.registerReceiver(downloadReceiver, intentFilter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsAgent.onPause(this);
		localBroadcastManager.unregisterReceiver(downloadReceiver);
	}

	private void refreshView() {
		titleBar.getTitle_text().setText(cwareName);

		// 如果有课件的章节数据，刷新界面，同时请求最新的状态
		if (hasLocalChapters()) {
			updateVideoStatus();
			refreshList();
			// 请求网络
			if (NetworkUtil.isNetworkAvailable(this)) {
				requestKnowledgePoints();
			}
		} else {
			// 如果没有课件的章节数据，请求网络数据
			if (NetworkUtil.isNetworkAvailable(this)) {
				requestKnowledgePoints();
			} else {
				ToastUtil.showToast(this, "请连接网络");
			}
		}
	}

	private boolean hasLocalChapters() {
		// With a null cwId the current chapters are kept, so the check falls back to whatever was
		// loaded before.
		if (cwId != null) {
			chapters = CourseService.getChapters(activity, cwId);
		}
		return chapters != null && chapters.size() > 0;
	}

	/**
	 * 获取视频在数据库存储的状态、下载大小、文件大小
	 */
	private void updateVideoStatus() {
		int chaptercount = chapters.size();
		for (int i = 0; i < chaptercount; i++) {
			ArrayList<Video> videos = chapters.get(i).getVideos();
			int videoCount = chapters.get(i).getVideos().size();
			for (int j = 0; j < videoCount; j++) {
				// Merges each database download record into its Video; videos with no record keep
				// their current status, sizes and path.
				Map<String, Object> downloadInfo = DownloadDao.getDownloadInfo(cwId, videos.get(j).getVideoID());
				if (downloadInfo != null) {
					videos.get(j).setMediaType((Integer) downloadInfo.get("mediatype"));
					// A record flagged isDownload 1 becomes status 1 (downloaded); any other
					// record becomes status 4, which the click handler treats as resumable.
					if ((Integer) downloadInfo.get("isDownload") == 1) {
						videos.get(j).setDownloadStatus(1);
					} else {
						videos.get(j).setDownloadStatus(4);
					}
					videos.get(j).setDownloadSize((Integer) downloadInfo.get("downloadsize"));
					videos.get(j).setFileSize((Integer) downloadInfo.get("size"));
					videos.get(j).setIsProxy(
							(String) downloadInfo.get("isProxy"));
					videos.get(j).setDownloadPath(DownloadDao.getDownloadPath(cwId, videos.get(j).getVideoID()));
				}
			}
		}
	}

	/**
	 * 请求知识点
	 */
	private void requestKnowledgePoints() {
		if (NetworkUtil.isNetworkAvailable(activity)) {
			// Shows the refresh header; it is stopped further down the chain, in requestChapters
			// or requestStudyLength.
			listView.startRefresh();
			Map<String, String> parms = new HashMap<String, String>();
			String ptime = DateUtil.format(new Date());
			// The Pkey signature is a digest of a constant prefix followed by the same Ptime
			// string sent as a parameter, so both come from this one timestamp.
			String pKey = DigestUtil.digest("PKEY_SALT_PLACEHOLDER" + ptime);
			parms.put("Pkey", pKey);
			parms.put("Ptime", ptime);
			parms.put("scid", cwId);
			parms.put("agentID", PageExtra.getAgentID());
			String urlNew = StringUtil.buildUrl("http://study.example/MobileApi/JxjyPoint/GetCourseVideoPoint",
					parms);

			InputStreamRequest kpointRequest = new InputStreamRequest(
					Request.Method.GET, urlNew,
					new Listener<InputStream>() {
						@Override
						public void onResponse(InputStream response) {
							// 解析知识点数据
							parseKnowledgeResponse(response);
						}

						// Upserts each returned point: saved if its ID is new for this courseware,
						// otherwise updated.
						private void parseKnowledgeResponse(InputStream response) {
							Map<String, Object> result = XmlParsers
									.parseKnowledgePoints(response);
							List<Knowledge> points = (List<Knowledge>) result.get("points");
							if (points != null) {
								for (int i = 0; i < points.size(); i++) {
									Knowledge point = points.get(i);
									if (!ExamPointService.isPointSaved(cwId,
											point.getPointID())) {
										ExamPointService.savePoint(cwId, point);
									} else {
										ExamPointService.updatePoint(cwId,
												point);
									}
								}
							}
							// Chapters are requested after both success and failure, so a failed
							// knowledge point call never blocks the chapter refresh.
							requestChapters();
						}
					}, new ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							requestChapters();
						}
					});
			// The tag lets release cancel this request when the screen is torn down.
			BaseApplication.getRequestManager().addRequest(kpointRequest,
					"DownloadVideoActivity");
		} else {
			ToastUtil.showToast(activity,"请连接网络获取数据");
			listView.stopRefresh();
		}
	}
	
	/**
	 * 请求小节数据
	 */
	private void requestChapters() {
		if (NetworkUtil.isNetworkAvailable(activity)) {
			Map<String, String> parms = new HashMap<String, String>();
			String ptime = DateUtil.format(new Date());
			String version = AppInfoUtil.getVersionName(activity);
			// Keeps the part after the first '-', e.g. "12-345" becomes "345"; with no '-' indexOf
			// returns -1, so the whole trimmed ID is used.
			String cwid = cwId.substring(cwId.indexOf("-") + 1).trim();
			// "1" asks for free courseware chapters and "2" for paid ones.
			String getType = isFree? "1" : "2";
			String ltime = AppPreferences2.getInstance().getLtime();
			String clientId = AppPreferences2.getInstance().getSignKey();
			// Digest input order: getType, username, cwid, the literal "1" (same as appFlag), app
			// version, time, the stored sign key, then a constant suffix; apart from the sign key
			// and the suffix, these values are also sent as parameters.
			String pkey = DigestUtil.digest(getType + PageExtra.getName() + cwid
					+ "1" + version + ptime + clientId + "PKEY_SECRET_PLACEHOLDER");
			parms.put("appFlag", "1");
			parms.put("cwID", cwid);
			parms.put("freeOpenVersion", "");
			parms.put("getType", getType);
			parms.put("innerCwareID", "");
			parms.put("ltime", ltime);
			parms.put("pkey", pkey);
			parms.put("platformSource", "1");
			parms.put("time", ptime);
			parms.put("username", PageExtra.getName());
			parms.put("version", version);
			parms.put("cdn","1");
			parms.put("videoType","0");
			// A new random long makes every request URL different.
			parms.put("random",String.valueOf(new Random().nextLong()));
			String url = StringUtil.buildUrl(
					"http://account.example/mapi/school/course/getVideoChapter", parms);
			StringRequestWithBody chapterRequest = new StringRequestWithBody(Request.Method.GET,
					url, new Listener<String>() {
						@Override
						public void onResponse(String response) {
							parseChapterResponse(response);
						}

						public void parseChapterResponse(String response) {
							if(response != null){
								// The parsed list replaces the local chapters outright.
								chapters = XmlParsers.parseVideoChapters(activity,
										cwId, cwareId, response);
								if (chapters != null && chapters.size() > 0) {
									// The parsed videos carry no local download state, so it is
									// merged in again before the list is drawn.
									updateVideoStatus();
									// Free courseware has no study time, so the list is drawn now;
									// paid courseware waits for study lengths, and
									// requestStudyLength rebuilds the list.
									if(isFree){
										refreshList();
									}else{
										// 付费课件请求最新的学习时长
										requestStudyLength();
									}
								} else {
									ToastUtil.showToast(activity,"获取章节数据失败");
								}
								// The refresh header stops here even for paid courseware, while
								// the study length request may still be pending.
								listView.stopRefresh();
							}else{
								ToastUtil.showToast(activity,"获取章节数据失败");
								listView.stopRefresh();
							}
							
						};

					}, new ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Logger.error("DownloadVideoActivity",error.toString());
							ToastUtil.showToast(activity,"获取章节数据失败");
							listView.stopRefresh();
						}
					});
			Logger.log("DownloadVideoActivity", "getVideoUrl = " + url);
			BaseApplication.getRequestManager().addRequest(chapterRequest,"DownloadVideoActivity");
		} else {
			ToastUtil.showToast(activity,"本地数据丢失，请连接网络");
			listView.stopRefresh();
		}
	}
	
	/**
	 * 获取最新的学习时长
	 */
	private void requestStudyLength() {
		if (NetworkUtil.isNetworkAvailable(activity)) {
			Map<String, String> parms = new HashMap<String, String>();
			String ptime = DateUtil.format(new Date());
			String pKey = DigestUtil.digest("PKEY_SALT_PLACEHOLDER"
					+ subject.getStudyId() + PageExtra.getUid() + cwId.trim()
					+ ptime);
			parms.put("Pkey", pKey);
			parms.put("Ptime", ptime);
			parms.put("sid", subject.getStudyId());
			parms.put("uid", PageExtra.getUid());
			parms.put("coursewareID", cwId.trim());
			String urlNew = StringUtil.buildUrl(
					"http://study.example/MobileApi/JxjyStudyTime/GetStudySectionLength", parms);
			StringRequestWithBody lengthRequest = new StringRequestWithBody(Request.Method.GET,
					urlNew, new Listener<String>() {
						@Override
						public void onResponse(String response) {
							parseStudyLengthResponse(response);
						}
						
						public void parseStudyLengthResponse(String response){
							try {
								JSONObject jsonObject = new JSONObject(response);
								// Only code 1 counts as success; if "courseware" is missing,
								// optJSONArray gives null and the catch below shows the retry
								// toast.
								if (jsonObject.optInt("code") == 1) {
									JSONArray jsonDatas = jsonObject
											.optJSONArray("courseware");
									int length = jsonDatas.length();
									for (int i = 0; i < length; i++) {
										JSONObject jsonData = jsonDatas
												.getJSONObject(i);
										// Each returned entry is compared with every video, so the
										// cost is entries × videos; a match updates the Video in
										// memory and the stored study length.
										int chaptercount = chapters.size();
										for (int j = 0; j < chaptercount; j++) {
											ArrayList<Video> videos = chapters
													.get(j).getVideos();
											int videoCount = chapters.get(j)
													.getVideos().size();
											for (int k = 0; k < videoCount; k++) {
												Video video = videos.get(k);
												String nodeId = StringUtil
														.normalize(jsonData
																.optString("nodeID"));
												if (video.getVideoID().equals(
														nodeId)) {
													int studyLength = jsonData
															.optInt("studyLength");
													video.setStudyLength(studyLength);
													CourseService.updateStudyLength(
															video.getCwID(),
															video.getVideoID(),
															video.getStudyLength());
												}
											}
										}
									}
								}else {
									ToastUtil.showToast(
											activity,
											"获取最新的学习时长记录失败,可以下拉刷新重试");
								}
								// refreshList runs on every outcome (success, bad code, parse
								// failure, network error, offline), so the list is always redrawn.
								refreshList();
							} catch (Exception e) {
								e.printStackTrace();
								ToastUtil.showToast(
										activity,
										"获取最新的学习时长记录失败,可以下拉刷新重试");
								refreshList();
							}
						}

					}, new ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							ToastUtil.showToast(activity,"获取最新的学习时长记录失败,可以下拉刷新重试");
							refreshList();
						}
					});
			Logger.log("DownloadVideoActivity", "url = " + urlNew);
			BaseApplication.getRequestManager().addRequest(lengthRequest,
					"DownloadVideoActivity");
		} else {
			ToastUtil.showToast(activity, "请连接网络,获取最新的学习时长记录");
			refreshList();
			// Offline, this path also stops the refresh header, because requestChapters has
			// already stopped it only on its own paths.
			listView.stopRefresh();
		}
	}

	/**
	 * 刷新列表
	 */
	private void refreshList() {
		// Builds the rows from scratch: for chapters A (2 videos), B (0) and C (1) the result is
		// [A, v1, v2, C, v3], because chapters without videos get no header.
		itemList = new ArrayList();
		for (VideoChapter chapter : chapters) {
			if (chapter.getVideos().size() > 0) {
				itemList.add(chapter.getChapterName());
				for (Video item : chapter.getVideos())
					itemList.add(item);
			}
		}
		// An empty result leaves the adapter and its old rows untouched.
		if(itemList != null && itemList.size() > 0){
			if(adapter != null){
				adapter.setItems(itemList);
				adapter.notifyDataSetChanged();
			}else{
				// The adapter is created once, on the first non-empty build; later builds only
				// swap its items.
				adapter = new VideoListAdapter(this, itemList, downloadManager, isFree);
				adapter.setClickListener(videoClickListener);
				listView.setAdapter(adapter);
			}
			listView.setSelection(selectedPosition);
		}
	}

	/**
	 * 点击视频列表进行视频播放
	 */
	private OnItemClickListener itemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			dismissDownloadMenu();
			// Header rows are Strings, so only Video rows respond.
			Object item = parent.getItemAtPosition(position);
			if (item != null && item instanceof Video) {
				selectedPosition = position;
				Video video = (Video) item;
				// 免费课件中不是体验课的视频，提示用户登录
				if (!(isFree && !"1".equals(video.getDemotype()))) {
					// A downloaded video plays without a network check; any other video needs a
					// connection.
					if (video.getDownloadStatus() == 1) {
						playVideo(AppPreferences2.getInstance().getMediaCheck(),
								video.getChapterID(), video.getVideoID());
					} else if (NetworkUtil.isNetworkAvailable(activity) ){
						playVideo(AppPreferences2.getInstance().getMediaCheck(),
								video.getChapterID(), video.getVideoID());
					} else {
						ToastUtil.showToast(activity, "请连接网络");
					}
				} else {
					showChapterTrialDialog();
				}
			}
		}
	};

	/**
	 * 点击视频列表下载按钮进行视频下载
	 */
	private OnVideoClickListener videoClickListener = new OnVideoClickListener() {
		@Override
		public void onVideoClick(Video video) {
			// 判断课件是否是免费的，如果是免费课件，不允许下载，只提供体验
			if (!isFree) {
				dismissDownloadMenu();
				DownloadIndex index = new DownloadIndex(cwId, video.getVideoID());
				int mediaType = CwarePathUtil.getMediaType(video);
				video.setDownloadIndex(index);
				video.setFileName(video.getVideoName());
				// A video that is already queued is paused, so the same button toggles an active
				// download.
				if (downloadManager.getDownloadList().contains(index)) {
					downloadManager.pauseDownload(video);
				} else if (video.getDownloadStatus() == 0) {
					// An empty download root means no storage is available, and the click then
					// does nothing.
					String parentPath = CwarePathUtil.getDownloadRoot(activity);
					if (StringUtil.isNotEmpty(parentPath)) {
						prepareDownload(video, parentPath, mediaType);
						downloadManager.startDownload(video);
					}
				} else if (video.getDownloadStatus() == 1) {
					playVideo(AppPreferences2.getInstance().getMediaCheck(),
							video.getChapterID(), video.getVideoID());
				} else if (video.getDownloadStatus() == 4) {
					String parentPath = CwarePathUtil.getDownloadRoot(activity);
					if (StringUtil.isNotEmpty(parentPath)) {
						prepareResumeDownload(video,parentPath);
						downloadManager.startDownload(video);
					}
				}
				// Redraws after every branch so the row shows its new state at once.
				refreshList();
			} else {
				showTrialDialog();
			}
		}
	};

	/**
	 * 启动视频播放
	 * @param type 媒体类型
	 * @param chapterID 小节编号
	 * @param videoID 视频编号
	 */
	private void playVideo(int type,String chapterID,String videoID){
		// 启动视频播放
		needInfoRequest = true;
		Cware cware=new Cware();
		cware.setCwId(cwId);
		cware.setCwareId(cwareId);
		cware.setCwareUrl(cwareUrl);
		cware.setStudyID(studyId);
		// The player gets every video in chapter order, not just the tapped one, with videoID
		// marking where to start.
		HlsPlayerLauncher.startPlayer(this, isFree, cware, getAllVideos(), videoID);
	}
	
	/**
	 * 返回所有视频列表
	 * @return
	 */
	private ArrayList<Video> getAllVideos() {
		// Flattens the chapters in order and skips chapters whose video list is null; with no
		// chapters the list is empty.
		ArrayList<Video> videos = new ArrayList<Video>();
		if (chapters != null && chapters.size() > 0) {
			for (VideoChapter chapter : chapters) {
				ArrayList<Video> mVideos = chapter.getVideos();
				if (mVideos != null)
					videos.addAll(mVideos);
			}
		}
		return videos;
	}

	/**
	 * 长按已下载的视频，确认后删除下载
	 */
	private OnItemLongClickListener itemLongClickListener = new OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
				long id) {
			Object item = parent.getItemAtPosition(position);
			if (item != null && item instanceof Video) {
				final Video video = (Video) item;
				final DownloadIndex index = new DownloadIndex(cwId, video.getVideoID());
				// Only videos with a stored download record get the delete confirmation.
				if (DownloadDao.hasDownloadRecord(cwId, video.getVideoID())) {
					final ConfirmDialog dialog = new ConfirmDialog(activity);
					dialog.show();
					ConfirmDialogViews views = dialog.getViews();
					views.cancelButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.cancel();
						}
					});
					views.confirmButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.cancel();
							// A queued download is paused first so its task stops before its
							// record and files are removed.
							if (downloadManager.getDownloadList().contains(index)) {
								video.setDownloadIndex(index);
								downloadManager.pauseDownload(video);
							}
							// Only status 1 or 4 is deleted and reset to not-downloaded (0) with
							// its media type, sizes and path cleared; other statuses just get a
							// redraw.
							if (video.getDownloadStatus() == 1 || video.getDownloadStatus() == 4) {
								DownloadDao.deleteDownloadRecord(cwId, video.getVideoID());
								downloadManager.deleteDownload(video);
								video.setDownloadStatus(0);
								video.setMediaType(-1);
								video.setDownloadSize(0);
								video.setFileSize(0);
								video.setDownloadPath("");
							}
							refreshList();
						}
					});
				}
			}
			// Returns true for every row, which consumes the long press so no item click follows
			// it.
			return true;
		}
	};
	
	/**
	 * 拼接并设置视频的下载链接
	 * @param video
	 * @param parentPath
	 * @param mediaType
	 */
	private void prepareDownload(Video video, String parentPath, int mediaType) {
		video.setMediaType(mediaType);
		String downloadUrl = CwareUrlBuilder.buildUrl(video, mediaType, studyId);
		// An empty URL leaves the video's download URL and path as they were, apart from the media
		// type already set above.
		if (StringUtil.isEmpty(downloadUrl)) {
			ToastUtil.showToast(activity, "您要下载的文件正在制作中，暂不提供下载！");
		} else {
			// When the proxy is enabled the URL is stored encoded; otherwise it is stored
			// unchanged.
			if (CwareConfig.getInstance().isProxyEnabled()) {
				downloadUrl = StringUtil.encodeUrl(downloadUrl);
				video.setDownloadUrl(downloadUrl);
			} else {
				video.setDownloadUrl(downloadUrl);
			}

			// 第一次点击下载，向数据库添加数据
			if (StringUtil.isEmpty(video.getDownloadPath())) {
				String path = parentPath + File.separator + cwId
						+ File.separator + StringUtil.normalize(video.getVideoID());
				DownloadDao.insertDownload(cwId, cwareId, video.getVideoID(), mediaType, PageExtra.getUid(), path);
				video.setDownloadPath(path);
			}
		}
	}
	
	/**
	 * 拼接并设置视频的下载链接
	 * @param video
	 * @param parentPath
	 */
	private void prepareResumeDownload(Video video, String parentPath) {
		String downloadUrl = CwareUrlBuilder.buildUrl(video,
				video.getMediaType(), studyId);
		if (StringUtil.isEmpty(downloadUrl)) {
			ToastUtil.showToast(activity, "您要下载的文件正在制作中，暂不提供下载！");
			Logger.log("DownloadVideoActivity","启动继续下载时downloadUrl=" + downloadUrl);
		} else {
			// 原下载目录检查不通过时，改用新的下载路径
			boolean hasEnough = SdCardUtil.hasEnoughSpace(video.getDownloadPath().substring(0, video.getDownloadPath().lastIndexOf("/")), 300);
			if (!hasEnough) {
				String path = parentPath + File.separator + cwId + File.separator + StringUtil.normalize(video.getVideoID());
				DownloadDao.updateDownloadPath(cwId,video.getVideoID(), PageExtra.getUid(),path);
				video.setDownloadPath(path);
			}
			if (CwareConfig.getInstance().isProxyEnabled()) {
				downloadUrl =StringUtil.encodeUrl(downloadUrl);
				video.setDownloadUrl(downloadUrl);
			} else {
				video.setDownloadUrl(downloadUrl);
			}
		}
	}

	/**
	 * 试用提示弹窗
	 */
	private void showTrialDialog() {
		final ConfirmDialog dialog = new ConfirmDialog(activity);
		dialog.show();
		final ConfirmDialogViews views = dialog.getViews();
		// Shown when a free user tries to download or open the download menu.
		views.messageText.setText("该功能不提供试用，已购买用户请登录后使用!");
		views.confirmButton.setText("登录");
		views.confirmButton.setTextColor(Color.parseColor("#008de9"));
		views.cancelButton.setTextColor(Color.parseColor("#3f3f3f"));
		views.cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		views.confirmButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				// The original extras are passed on to login, and this screen finishes so it is
				// not left behind in the back stack.
				Intent intent = new Intent(activity, LoginActivity.class);
				intent.putExtras(getIntent());
				startActivity(intent);
				finish();
			}
		});
	}

	/**
	 * 章节试听弹窗
	 */
	private void showChapterTrialDialog() {
		final ConfirmDialog dialog = new ConfirmDialog(activity);
		dialog.show();
		final ConfirmDialogViews views = dialog.getViews();
		// Same flow as showTrialDialog, but for tapping a non-demo video in free courseware.
		views.messageText.setText("该章节不提供试听，已购买用户请登录后使用!");
		views.confirmButton.setText("登录");
		views.confirmButton.setTextColor(Color.parseColor("#008de9"));
		views.cancelButton.setTextColor(Color.parseColor("#3f3f3f"));
		views.cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		views.confirmButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				Intent intent = new Intent(activity, LoginActivity.class);
				intent.putExtras(getIntent());
				startActivity(intent);
				finish();
			}

		});

	}

	/**
	 * 列表滑动事件监听
	 */
	private OnScrollListener scrollListener = new OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// A fling matches neither branch, so the flag stays false from the touch scroll that
			// started it until the list becomes idle.
			if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
				isListIdle = false;
			} else if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
				isListIdle = true;
			}
		}
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
	};

	/**
	 * 点击返回事件监听
	 */
	private OnClickListener backButtonListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// While the download menu is open, back only closes it; otherwise the screen finishes
			// with the slide-out animation.
			if (popupWindow != null) {
				dismissDownloadMenu();
			} else {
				finish();
				overridePendingTransition(0, R.anim.ji_anim_right_in);
			}
		}
	};

	/**
	 * 点击下载按钮事件监听
	 */
	private OnClickListener downloadMenuListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (isFree) {
				showTrialDialog();
			} else {
				showDownloadMenu();
			}
		}
	};

	/**
	 * 显示下载全部和清空全部弹窗
	 */
	private void showDownloadMenu() {
		// A null popupWindow means the menu is closed, so the title button toggles it open and
		// shut.
		if (popupWindow == null) {
			LayoutInflater inflater = LayoutInflater.from(this);
			View view = (RelativeLayout) inflater.inflate(R.layout.ji_course_download_setting_dialog, null);
			(view.findViewById(R.id.backLayout)).setOnClickListener(this);
			((TextView) (view.findViewById(R.id.download_all_button))).setOnClickListener(this);
			((TextView) (view.findViewById(R.id.download_pause_button))).setOnClickListener(this);
			((TextView) (view.findViewById(R.id.download_setting_button))).setVisibility(View.GONE);
			// The popup fills the screen, so a tap on its background (backLayout) closes it.
			popupWindow = new SystemPopupWindow(view,LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, false);
			view.setVisibility(View.VISIBLE);
			popupWindow.setContentView(view);
			popupWindow.showAsDropDown(titleBar.getRight_button());
		} else {
			dismissDownloadMenu();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The backdrop and the hidden settings button both only close the menu.
		case R.id.backLayout:
		case R.id.download_setting_button:
			dismissDownloadMenu();
			break;
		case R.id.download_pause_button:
			dismissDownloadMenu();
			pauseAllDownloads();
			break;
		case R.id.download_all_button:
			dismissDownloadMenu();
			downloadAllVideos();
			break;
		default:
			break;
		}
	}

	/**
	 * 隐藏下载按钮出来的视图
	 */
	private void dismissDownloadMenu() {
		// The reference is cleared only when the popup was actually showing.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	/**
	 * 请求课件提示信息
	 */
	private void requestSubjectInfo() {
		// The prompt arrives through infoCallback; failures are only logged, so no dialog appears.
		SubjectPromptRequest subjectInfoRequest = new SubjectPromptRequest(this, subject, infoCallback,
				new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Logger.error("infoRequest", "requestError");
					}
				});
		BaseApplication.getRequestManager().addRequest(subjectInfoRequest);
	}
	
	private ResultCallback<SubjectInfo> infoCallback=new ResultCallback<SubjectInfo>() {
		@Override
		public void onSuccess(SubjectInfo result) {
			subjectInfo=result;
			// Hands the result to the handler, which shows the dialog through message 4001 only if
			// both title and message are non-empty.
			handler.sendEmptyMessage(4001);
		}

		@Override
		public void onFailure() {
			Logger.error("infoCallback","infoCallback fail");
			
		}

	};

	/**
	 * 显示课件提示弹窗
	 * @param title
	 * @param msg
	 * @param canexam
	 */
	private void showAlertDialog(String title, String msg, final String canexam) {

		// Skipped while the activity is finishing, because showing a dialog on a finishing window
		// is not allowed.
		if (!isFinishing()) {
			final PromoAlertDialog dialog = new PromoAlertDialog(VideoActivity.this);
			dialog.show();
			dialog.setTitle(title);
			dialog.setMessage(msg);
			// Math.random() * 3 + 1 lies in [1, 4), so the cast gives 1, 2 or 3 with equal chance,
			// picking one of three images.
			int index = (int) (Math.random() * 3 + 1);
			if (index == 1) {
				dialog.setImageRes(R.drawable.ji_alert_img1);
			} else if (index == 2) {
				dialog.setImageRes(R.drawable.ji_alert_img2);
			} else {
				dialog.setImageRes(R.drawable.ji_alert_img3);
			}
			dialog.getCancelButton().setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			// canexam 不为 "0" 时可进入测试
			if (!canexam.equals("0")) {
				dialog.getActionButton().setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						openExamActivity();
					}
				});
			}
		}
	}
	
	/**
	 * 打开考试界面
	 */
	private void openExamActivity() {
		Bundle bundle = new Bundle();
		// The exam picker gets the same Subject that this screen received.
		bundle.putSerializable("subject", subject);
		Intent intent = new Intent(activity, SelectExamActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(R.anim.ji_anim_left_in,
				R.anim.ji_anim_left_out);
	}

	/**
	 * 将所有课件添加到下载中
	 */
	private void downloadAllVideos() {
		// Returns at once when there are no chapters, so no loading dialog is shown.
		if (this.chapters.isEmpty() || this.chapters.size() <= 0) {
			return;
		}
		// The root is resolved on the UI thread before the worker starts, and an empty root aborts
		// the whole operation.
		final String parentPath = CwarePathUtil.getDownloadRoot(activity);
		if (StringUtil.isNotEmpty(parentPath)) {
			final ProgressDialog dialog = LoadingDialog.create(activity,
					"正在添加到下载队列中...");
			// The dialog cannot be cancelled; the worker thread closes it when it finishes.
			dialog.setCancelable(false);
			dialog.show();
			new Thread() {
				public void run() {
					if (chapters == null || chapters == null
							|| chapters.isEmpty()) {
						dialog.cancel();
						return;
					} else {
						for (VideoChapter chapter : chapters) {
							for (Video video : chapter.getVideos()) {
								DownloadIndex index = new DownloadIndex(cwId, video.getVideoID());
								int mediaType = CwarePathUtil.getMediaType(video);
								// Already queued videos are skipped; status 0 starts a new
								// download, status 4 resumes, and downloaded or other statuses are
								// left alone.
								if (!downloadManager.getDownloadList().contains(index)) {
									video.setDownloadIndex(index);
									video.setFileName(video.getVideoName());
									if (video.getDownloadStatus() == 0) {
										prepareDownload(video, parentPath, mediaType);
										downloadManager.startDownload(video);
									}else if(video.getDownloadStatus() == 4){
										prepareResumeDownload(video, parentPath);
										downloadManager.startDownload(video);
									}
								}
							}
						}
						// The list rebuild is posted to the handler instead of being run on this
						// worker thread.
						handler.sendEmptyMessage(1);
						dialog.cancel();
					}
				};
			}.start();
		}
	}

	/**
	 * 将所有正在下载的视频暂停
	 */
	private void pauseAllDownloads() {
		if (chapters != null) {
			new Thread() {
				public void run() {
					for (VideoChapter chapter : chapters) {
						for (Video video : chapter.getVideos()) {
							DownloadIndex index = new DownloadIndex(cwId, video.getVideoID());
							// Only videos with a status above 1 that are also in the controller's
							// queue are paused.
							if (video.getDownloadStatus() > 1) {
								if (downloadManager.getDownloadList().contains(index)) {
									video.setDownloadIndex(index);
									downloadManager.pauseDownload(video);
								}
							}
						}
					}
					// Asks the handler to rebuild the list after all pauses have been issued.
					handler.sendEmptyMessage(1);
				};
			}.start();
		}
	}

	/**
	 * 通过DownloadIndex找到Video
	 * @param index
	 * @return
	 */
	private Video findVideoByIndex(DownloadIndex index) {
		if (index == null || chapters == null || chapters.isEmpty()) {
			return null;
		}
		int chapterIndex = -1, videoIndex = -1;
		int chapterCount = chapters.size();
		for (int i = 0; i < chapterCount; i++) {
			List<Video> videos = chapters.get(i).getVideos();
			int videoCount = videos.size();
			for (int j = 0; j < videoCount; j++) {
				Video video = videos.get(j);
				// Builds an index from each video's own cwID and ID and relies on
				// DownloadIndex.equals to match the broadcast index; with no match the result is
				// null.
				if (new DownloadIndex(video.getCwID(), video.getVideoID()).equals(index)){
					chapterIndex = i;
					videoIndex = j;
					break;
				}
			}
		}
		return chapterIndex == -1 || videoIndex == -1 ? null : chapters	.get(chapterIndex).getVideos().get(videoIndex);
	}

	/**
	 * 点击其它任何地方，下载按钮出来的视图应该消失
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that reaches the activity closes the download menu before normal handling.
		dismissDownloadMenu();
		return super.onTouchEvent(event);
	}

	/**
	 * 重置所有正在下载的视频的状态
	 */
	private void resetDownloadingStatus(){
		if (chapters != null && !chapters.isEmpty()) {
			int chapterCount = chapters.size();
			for (int i = 0; i < chapterCount; i++) {
				List<Video> videos = chapters.get(i).getVideos();
				if (videos != null && !videos.isEmpty()) {
					int videoCount = videos.size();
					for (int j = 0; j < videoCount; j++) {
						Video video = videos.get(j);
						// Statuses above 1 become 4 (resumable), while not-downloaded (0) and
						// downloaded (1) stay as they are.
						if (video.getDownloadStatus() > 1) {
							video.setDownloadStatus(4);
						}
					}
				}
			}
		} 
	}
	
	/**
	 * 处理下载的各种事件，该类的对象将作为参数传入下载器
	 */
	private class DownloadEventHandler implements DownloadCallback {

		/**
		 * 更新一个课件的下载大小
		 */
		@Override
		public void updateDownloadSize(DownloadIndex index, int downloadSize) {
			// The argument order must match the placeholders: size, then cwID, then video ID.
			Object[] args = { downloadSize, index.getCwId(), index.getVideoId() };
			DatabaseManager.getInstance().execSQL(
					"update course_download set downloadsize = ? where cwID = ? and videoid = ?", args);
		}
		
		/**
		 * 更新一个课件的文件总大小
		 */
		@Override
		public void updateFileSize(DownloadIndex index, int size) {
			Object[] args = { size, index.getCwId(), index.getVideoId() };
			DatabaseManager.getInstance().execSQL(
					"update course_download set size = ? where cwID = ? and videoid = ?",
					args);
		}
		
		/**
		 * 标记一个课件的下载状态
		 */
		@Override
		public void markDownloaded(DownloadIndex index) {
			Object[] args = { index.getCwId(), index.getVideoId() };
			// Marks completion by copying size into downloadsize and setting isdownload to 1,
			// which updateVideoStatus later reads as status 1.
			DatabaseManager.getInstance()
					.execSQL(
							"update course_download set downloadsize = size,isdownload = 1 where cwID = ? and videoid = ?",
							args);
		}
		
		/**
		 * 处理下载完成的文件
		 */
		@Override
		public boolean processDownloadedFile(File file, DownloadIndex index) {
			// The return value reports failure: true means an error, false means the file was
			// processed.
			boolean hasError = false;
			// Both helpers are constructed with this download's IDs and the file's folder, and the
			// instances are not stored.
			new QuestionDownloader(getApplicationContext(), index.getVideoId(),index.getCwId());
			String cwareUrl = CourseService.getCoursewareUrl(index.getCwId());
			new DownloadFileTask(getApplicationContext(), cwareUrl, index, file.getParentFile().getPath());
			// With the proxy enabled the file is re-encoded in place with the device ID and then
			// renamed to videofile.mp4.
			if (CwareConfig.getInstance().isProxyEnabled()) {
				try {
					Encode.reEncodefile4self(file.getPath(),DeviceIdUtil.getDeviceId(getApplicationContext()));
					new File(file.getParent(), file.getName()).renameTo(new File(file.getParent(), "videofile" + ".mp4"));
				} catch (Exception e) {
					Logger.log("DownloadVideoActivity", "加密解密失败");
					e.printStackTrace();
					hasError = true;
				}
			} else {
				try {
					// Otherwise the file is decrypted with the device ID into videofile.dat beside
					// it, the original is deleted, and the output is renamed to videofile.mp4.
					File outFile =new File(file.getParent(),"videofile" + ".dat");
					InputStream is = new FileInputStream(file);
					boolean decrypted;
					try {
						decrypted = CryptoUtil.decryptToFile(is, outFile,DeviceIdUtil.getDeviceId(getApplicationContext()));
					} finally {
						// The input stream is closed even if decryption throws.
						is.close();
					}
					// A failed decryption returns true (error) and keeps the original file,
					// because deletion and renaming happen only after a success.
					if (!decrypted) {
						return true;
					}
					FileUtil.deleteFile(file.getAbsolutePath());
					new File(file.getParent(), outFile.getName()).renameTo(new File(file.getParent(), "videofile" + ".mp4"));
				} catch (Exception e) {
					Logger.log("DownloadVideoActivity", "加密解密失败");
					e.printStackTrace();
					hasError = true;
				}
			}
			return hasError;
		}

		/**
		 * 移动网络下载是否暂停下载
		 */
		@Override
		public boolean shouldPauseOnMobile() {
			// Downloads pause only when the device is off Wi-Fi and the Wi-Fi-only setting is on.
			return !NetworkUtil.isWifi(getApplicationContext()) && CwareConfig.getInstance().isWifiOnly();
		}
	}

	/**
	 * 监听下载事件的广播
	 */
	public class DownloadReceiver extends BroadcastReceiver {
		private Toast toast;
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing "cmd" extra defaults to -1, which the switch handles as an error and reads
			// "errorType".
			int msg = intent.getIntExtra("cmd", -1);
			DownloadIndex index = (DownloadIndex) intent.getSerializableExtra("downloadIndex");
			// Takes the shared controller again so this screen and the broadcaster use the same
			// queue.
			downloadManager=DownloadState.getDownloadControl();
			Video video = null;
			// Command 0 applies to every video and needs no index; any other command is dropped
			// unless the index matches a loaded video.
			if (msg != 0) {
				if (index == null || chapters == null || chapters.isEmpty()) {
					return;
				}
				video = findVideoByIndex(index);
				if (video == null) {
					return;
				}
			}
			switch (msg) {
			case -1:
				// Each error code shows its own toast; code 12 sets status 3, and every other
				// code, including unknown ones, sets status 4.
				int errorType = (Integer) intent.getSerializableExtra("errorType");
				switch (errorType) {
				case 13:
					ToastUtil.showToast(context,"下载失败");
					video.setDownloadStatus(4);
					break;
				case 14:
					ToastUtil.showToast(context,"下载地址或存储路径为空");
					video.setDownloadStatus(4);
					break;
				case 12:
					ToastUtil.showToast(context,"下载超时");
					video.setDownloadStatus(3);
					break;
				case 11:
					ToastUtil.showToast(context,"下载完成处理异常");
					video.setDownloadStatus(4);
					break;
				case 15:
					// The Toast is kept and reused and shown only while isForeground reports true,
					// so repeated broadcasts update one centered message instead of stacking new
					// ones.
					if (DensityUtils.isForeground()) {
					        if(toast == null){
					        	toast = Toast.makeText(context, "默认下载路径所在SD卡空间不足", Toast.LENGTH_SHORT);
					        }else{
					        	toast.setText("默认下载路径所在SD卡空间不足");
					        }
					        toast.setGravity(Gravity.CENTER, 0, 0);
					        toast.show();
							}
					video.setDownloadStatus(4);
					break;
				default:
					video.setDownloadStatus(4);
					break;
				}
				try {
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				break;
			case 5:
				// 列表滑动时不刷新下载进度
				if (isListIdle) {
					try {
						int downloadSize = intent.getIntExtra("downloadSize",0);
						int fileSize = intent.getIntExtra("size", 0);
						video.setDownloadSize(downloadSize);
						video.setFileSize(fileSize);
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case 8:
				try {
					// On completion the video is shown as fully downloaded, its path and proxy
					// flag are read back from the database, and the record is marked downloaded
					// for the current user.
					video.setDownloadSize(video.getFileSize());
					video.setDownloadStatus(1);
					video.setDownloadPath(DownloadDao.getDownloadPath(cwId, video.getVideoID()));
					video.setIsProxy((String) DownloadDao.getDownloadInfo(cwId, video.getVideoID()).get("isProxy"));
					DownloadDao.markDownloaded(cwId, video.getVideoID(),PageExtra.getUid());
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				break;
			case 0:
				// Sent for a queue-wide cancel or pause; the toast appears only when the network
				// is down, but statuses are reset either way.
				if (!NetworkUtil.isNetworkAvailable(context)) {
					ToastUtil.showToast(context,"网络异常，取消全部下载");
				}
				resetDownloadingStatus();
				if(adapter!=null)
				{
					adapter.notifyDataSetChanged();
				}
				Logger.log("DownloadVideoActivity","接收广播取消和暂停所有课件下载队列");
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 实现滑动返回关闭功能
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handle = false;
		// A detected swipe finishes the screen with the back animation, and the event is not
		// passed to the views.
		boolean activityGotBack = SwipeDetector.isSwipeBack(ev, true);
		if (activityGotBack) {
			this.finish();
			overridePendingTransition(0, R.anim.ji_anim_right_in);
		} else {
			handle = super.dispatchTouchEvent(ev);
		}
		return handle;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here with the same close-menu-or-finish rule as the title bar's back
		// button; other keys get the default handling.
		boolean handle = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (popupWindow != null) {
				dismissDownloadMenu();
			} else {
				this.finish();
				overridePendingTransition(0, R.anim.ji_anim_right_in);
			}
			break;
		default:
			handle = super.onKeyDown(keyCode, event);
			break;
		}
		return handle;
	}

	@Override
	protected void release() {
		Logger.log("info","release DownloadVideoActivity'S  request");
		// Cancels every request tagged "DownloadVideoActivity", meaning the knowledge point,
		// chapter and study length calls, so their callbacks do not touch a torn-down screen.
		BaseApplication.getRequestManager().cancelRequests("DownloadVideoActivity");
		dismissDownloadMenu();
	}
}

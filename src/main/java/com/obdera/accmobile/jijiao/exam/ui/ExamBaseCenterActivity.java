/*
 * Prepares an exam paper for taking: it reads the paper from the intent, shows remaining chances
 * or a mock-exam hint, then loads questions from a saved unfinished sheet, from local storage, or
 * from the network as XML. Flags shared by these paths drive the start button: downloading blocks
 * taps while a load runs, questionsReady picks start over retry, and resumeExam picks resuming the
 * saved sheet over a fresh start. Whether to load locally or from the network is chosen by an
 * expiry timestamp that is refreshed only after a successful parse. Starting hands the questions
 * or the saved sheet to StartExamActivity and closes this screen.
 */
package com.obdera.accmobile.jijiao.exam.ui;

import android.content.Intent;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.exam.bean.ExamInfo;
import com.obdera.accmobile.jijiao.exam.bean.ExamQuestion;
import com.obdera.accmobile.jijiao.exam.bean.ExamQuestionItem;
import com.obdera.accmobile.jijiao.exam.bean.ExamSheet;
import com.obdera.accmobile.jijiao.exam.request.ExamContentRequest;
import com.obdera.accmobile.jijiao.exam.dao.PaperBuilder;
import com.obdera.accmobile.jijiao.exam.dao.QuestionDao;
import com.obdera.accmobile.jijiao.exam.storage.ExamCache;
import com.obdera.accmobile.jijiao.exam.storage.ExamParamsBuilder;
import com.obdera.accmobile.jijiao.util.SwipeDetector;
import com.obdera.framework.crypto.DigestUtil;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AppExitUtil;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 考试页面
 */
public class ExamBaseCenterActivity extends BaseModelActivity implements View.OnClickListener {
	private String uid, sid;
	private TextView limitTimeText, descriptionText, startButton, noExamText;
	private RelativeLayout containerLayout;
	private boolean containerVisible = true;
	private ExamInfo examPaper;
	private List<ExamQuestionItem> questions;
	private boolean questionsReady = false;
	private boolean downloading = false;
	private boolean hasDoneExam = false;
	private boolean resumeExam = false;
	private ExamSheet questionBeanCache;
	private int remainingExamCount;
	private RequestQueue mQueue;

	@Override
	protected void init() {
		setContentView(R.layout.ji_activity_exam_center);
	}

	@Override
	protected void findViews() {
		uid = PageExtra.getUid();
	}

	@Override
	protected void setListeners() {
		titleBar.getRight_button().setText("考试说明");
		limitTimeText = (TextView) findViewById(R.id.tv_limit_time);
		descriptionText = (TextView) findViewById(R.id.tv_description);
		startButton = (TextView) findViewById(R.id.tv_start);
		noExamText = (TextView) findViewById(R.id.tv_no_exam);
		containerLayout = (RelativeLayout) findViewById(R.id.rl_container);
		containerLayout.setVisibility(containerVisible ? View.VISIBLE : View.GONE);
		noExamText.setVisibility(containerVisible ? View.GONE : View.VISIBLE);
		Intent data = getIntent();
		sid = data.getStringExtra("sid");
		examPaper = (ExamInfo) data.getSerializableExtra("ExamPaper");
		titleBar.getTitle_text().setText(examPaper.getPaperId());
		limitTimeText.setText(examPaper.getTitle() + "′");
		hasDoneExam = checkHasDoneExam();
		Logger.log(tag, "hasDoneExam" + hasDoneExam);
		// Both fields must hold decimal integers or parseInt throws; a create time of 3 and a
		// teacher value of 1 give 2 remaining attempts.
		remainingExamCount = Integer.parseInt(examPaper.getCreateTime()) - Integer.parseInt(examPaper.getTeacher());
		if ("正式考试".equals(examPaper.getSummary())) {
			showChances(remainingExamCount);
		} else {
			showMockHint();
		}

		// Loading is skipped only when no attempts remain and the create-time value is at most
		// 500; above 500 the paper loads whatever the count.
		if (remainingExamCount <= 0 && Integer.parseInt(examPaper.getCreateTime()) <= 500) {
			startButton.setText("你已经没有考试机会了");
		} else {
			// 请求试题
			downloadPaper();
		}
	}

	/** 检验试题缓存 */
	private boolean checkHasDoneExam() {
		// A saved sheet that has a question list marks an unfinished attempt; it is kept in
		// questionBeanCache for resuming.
		questionBeanCache = new ExamCache(uid, examPaper.getExamId(), activity).load();
		if (questionBeanCache == null || questionBeanCache.getQuestions() == null)
			return false;
		return true;
	}

	// 下载试题
	private void downloadPaper() {
		startButton.setText("试题下载中...");
		downloading = true;
		// The expiry key is a fixed endpoint string plus uid and exam id, the same key
		// ResponseHandler refreshes; while it has not expired, local data is used.
		if (AppExitUtil.isExpired(1, "http://learning.example/mobileApi/JxjyExam/GetExamTikuContent" + uid
				+ examPaper.getExamId())) {
			requestPaper();
		} else {
			loadLocalQuestions();
		}
	}

	@Override
	protected void updateUI() {
		titleBar.getLeft_button().setOnClickListener(this);
		titleBar.getRight_button().setOnClickListener(this);
		startButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bar_left_btn:
			finish();
			overridePendingTransition(0, R.anim.ji_anim_right_in);
			break;
		case R.id.bar_right_btn:
			Intent examNote = new Intent(this, ExamDecriptionActivity.class);
			examNote.putExtra("ExamPaper", examPaper);
			startActivity(examNote);
			overridePendingTransition(R.anim.ji_anim_left_in, R.anim.ji_anim_left_out);
			break;
		case R.id.tv_start:
			// Repeats the no-chances check from setListeners, so a paper without attempts ignores
			// taps.
			if (remainingExamCount <= 0 && Integer.parseInt(examPaper.getCreateTime()) <= 500) {
				break;
			}
			if (downloading) {
				ToastUtil.showToast(activity, "试题正在加载中,请耐心等待！");
			} else {
				onStartClick();
			}
			break;
		}
	}

	private void onStartClick() {
		// A connection is required even when questions are already loaded; without one only a
		// toast appears.
		if (!NetworkUtil.isNetworkAvailable(ExamBaseCenterActivity.this)) {
			ToastUtil.showToast(activity, "需要联网后才能使用");
		} else if (questionsReady) {
			if (resumeExam) {
				// Reuses the incoming intent so its extras carry over, adding the saved sheet for
				// resuming instead of a question list.
				Intent intent = getIntent();
				intent.setClass(this, StartExamActivity.class);
				intent.putExtra("QuestionBeanCache", questionBeanCache);
				intent.putExtra("ExamPaper", examPaper);
				intent.putExtra("sid", sid);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.ji_anim_left_in, R.anim.ji_anim_left_out);
			} else {
				startExam();
			}
		} else {
			// 再次请求试题
			downloadPaper();
		}
	}

	@Override
	protected void initExtra() {
	}

	@Override
	protected void release() {
		// Cancels requests tagged with this screen's tag so no handler touches views after
		// release, then stops and drops the queue; requestPaper recreates it on demand.
		if (mQueue != null) {
			mQueue.cancelAll(tag);
			mQueue.stop();
			mQueue = null;
		}
	}

	private void showChances(int chance) {
		startButton.setBackgroundResource(R.drawable.ji_exam_btn);
		String descriptionText = "您还有 <font color=red>" + chance + "</font> 次考试机会";
		this.descriptionText.setText(Html.fromHtml(descriptionText));
		// The chance count is hidden when the create-time value exceeds 500, the same threshold
		// that keeps such papers available.
		if (Integer.parseInt(examPaper.getCreateTime()) > 500) {
			this.descriptionText.setVisibility(View.GONE);
		}
	}

	private void showMockHint() {
		startButton.setBackgroundResource(R.drawable.ji_formalexamination__button);
		descriptionText.setText("模考" + "为了更好的通过正式考试");
	}

	private void requestPaper() {
		String agentId = PageExtra.getAgentID();
		// The signing key is a digest of a fixed prefix followed by agent id, uid and the
		// formatted current time, and that same time is sent as Ptime.
		String ptime = DateUtil.format(new Date());
		String md5Str = "YOUR_PKEY_SALT" + agentId + uid + ptime;
		String pkey = DigestUtil.digest(md5Str);
		Map<String, String> params = ExamParamsBuilder.buildParams(null);
		params.put("Pkey", pkey);
		params.put("Ptime", ptime);
		params.put("agentID", agentId);
		params.put("uid", uid);
		params.put("examID", examPaper.getExamId());
		ExamContentRequest request = new ExamContentRequest(new ResponseHandler(), new ErrorResponseHandler(), params);
		request.setTag(tag);
		if (mQueue == null) {
			// Created lazily on the first request and reused for retries.
			mQueue = Volley.newRequestQueue(activity);
		}
		mQueue.add(request);

	}

	private void loadLocalQuestions() {
		Logger.log(tag, "hasDoneExam --------" + hasDoneExam);
		// A saved sheet takes priority over stored questions and sets up a resume.
		if (hasDoneExam) {
			questionsReady = true;
			resumeExam = true;
			startButton.setText("继续考试");
			downloading = false;
		} else {
			List<String> questionIds = QuestionDao.getQuestionIds(examPaper.getExamId());
			// Rebuilds items from the question ids stored for this exam; a null or empty result
			// falls through to a network request, leaving downloading true until it answers.
			questions = PaperBuilder.buildItems(this, questionIds, uid);
			if (questions != null && questions.size() >= 1) {
				questionsReady = true;
			} else {
				questionsReady = false;
			}
			if (questionsReady) {
				Logger.log(tag, "本地加载成功");
				downloading = false;
				if ("正式考试".equals(examPaper.getSummary())) {
					startButton.setText("点击开始考试");
				} else {
					startButton.setText("点击开始模考");
				}
			} else {
				requestPaper();
			}
		}
	}

	class ResponseHandler implements Response.Listener<String> {
		public void onResponse(String response) {
			Logger.log(tag, "response=" + response);

			parseQuestions(response);
			// Success needs at least one parsed item; only then is the expiry key refreshed, so
			// after a failed or empty download the next attempt goes to the network again.
			if (questions != null && questions.size() > 0 && questions.get(0) != null) {
				AppExitUtil.updateTime("http://learning.example/mobileApi/JxjyExam/GetExamTikuContent" + uid
						+ examPaper.getExamId());
				questionsReady = true;
			} else {
				questionsReady = false;
			}
			if (questionsReady) {
				if ("正式考试".equals(examPaper.getSummary())) {
					startButton.setText("点击开始考试");
				} else {
					startButton.setText("点击开始模考");
				}
			} else {
				startButton.setText("下载试题失败  点击重试");
			}
			Logger.log(tag, "isDownLoadSueecess=" + questionsReady);
			// Cleared after either label is set so taps are accepted again.
			downloading = false;
		}
	}

	class ErrorResponseHandler implements Response.ErrorListener {

		public void onErrorResponse(VolleyError error) {
			Logger.log(tag, "onErrorResponse");
			questionsReady = false;
			downloading = false;
			startButton.setText("下载试题失败  点击重试");
		}
	}

	private void parseQuestions(String xml) {
		try {
			// Any parse failure, including a field tag met before its Question tag, lands in the
			// catch, leaving questions null and the button in its retry state.
			ByteArrayInputStream in = new ByteArrayInputStream(xml.getBytes());
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(in, "utf-8");
			questions = new ArrayList<ExamQuestionItem>();
			int eventType = parser.getEventType();
			int position = 0;
			ExamQuestion question = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String tag = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if ("Question".equals(tag)) {
						question = new ExamQuestion();
						// Each question is tagged with the exam id through setUpdateTime before it
						// is saved.
						question.setUpdateTime(examPaper.getExamId());
					} else if ("QID".equals(tag)) {
						// nextText reads the element's text and leaves the parser on its end tag,
						// so the next() at the bottom moves past it.
						question.setQuestionKey(parser.nextText());
					} else if ("QType".equals(tag)) {
						question.setType(Integer.parseInt(parser.nextText()));
					} else if ("QScore".equals(tag)) {
						question.setScore(Integer.parseInt(parser.nextText()));
					} else if ("QContent".equals(tag)) {
						question.setContent(parser.nextText());
					} else if ("OptionNum".equals(tag)) {
						question.setSequence(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					if ("Question".equals(tag)) {
						// A question is saved and wrapped only at its closing tag, once its fields
						// are set; positions count up from 0 in document order.
						QuestionDao.saveQuestion(question);
						ExamQuestionItem item = new ExamQuestionItem.Builder().fromQuestion(question, uid).build();
						item.setPosition(position);
						questions.add(item);
						position++;
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			questions = null;
			questionsReady = false;
		}
	}

	private void startExam() {
		Intent intent = getIntent();
		intent.setClass(this, StartExamActivity.class);
		// Copies into an ArrayList so the list can be put into the intent as a serializable extra.
		intent.putExtra("questions", new ArrayList<ExamQuestionItem>(questions));
		intent.putExtra("ExamPaper", examPaper);
		intent.putExtra("sid", sid);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.ji_anim_left_in, R.anim.ji_anim_left_out);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A back swipe finishes the screen before any child view sees the event.
		if (SwipeDetector.isSwipeBack(ev, true)) {
			finish();
			overridePendingTransition(0, R.anim.ji_anim_right_in);
			return true;
		}

		return super.dispatchTouchEvent(ev);
	}
}

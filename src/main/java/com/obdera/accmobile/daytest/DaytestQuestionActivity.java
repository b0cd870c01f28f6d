/*
 * Shows one daily-practice question, passed in the intent extra "question", inside a
 * QuestionFragment. For a question not yet done, it shows the question type, a submit button and a
 * count-down that starts at two minutes on the first resume and ticks once a second through
 * handler. For an answered question, all of these are hidden. Submitting reveals the solution and
 * stops the count-down display, and for a logged-in user it posts whether the answer was right and
 * whether time ran out. remainingSeconds is static, so every instance of the activity shares it.
 */
package com.obdera.accmobile.daytest;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.daytest.url.DayTestApi;
import com.obdera.accmobile.daytest.url.DayTestUrlBuilder;
import com.obdera.accmobile.exam.entity.ExamQuestion;
import com.obdera.accmobile.exam.newexam.ui.question.QuestionFragment;
import com.obdera.framework.net.request.HttpStringRequest;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ClickUtil;
import com.obdera.framework.util.ConfigManager;

public class DaytestQuestionActivity extends BaseModelFragmentActivity {

	private ExamQuestion question;
	private ExamQuestion practiceResult;
	private QuestionFragment questionFragment;
	private RelativeLayout timeLayout;
	private TextView timeView;
	private ImageView timeIcon;
	private TextView submitView;
	private TextView typeView;
	private RelativeLayout contentLayout;

	/**
	 * Ticks lower the count only while the activity is between onResume and onPause, so time spent
	 * in the background is not counted.
	 */
	private boolean resumed;
	// 剩余时长
	public static int remainingSeconds = 2 * 60;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_daytest_question);
	}

	@Override
	protected void init() {
		// The extra must hold a question, since it is dereferenced right away; findViews also
		// reads this field and relies on it being set.
		question = (ExamQuestion) getIntent().getSerializableExtra("question");
		questionFragment = QuestionFragment.newSingleInstance(question,
				question.isDone(), true);

	}

	@Override
	protected void findViews() {
		contentLayout = (RelativeLayout) findViewById(R.id.rl_daytest_question);
		titleBar.getTitle_text().setText("每日一练");
		titleBar.getRight_button().setVisibility(View.GONE);
		titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		timeLayout = (RelativeLayout) findViewById(R.id.rl_time_counter);
		submitView = (TextView) findViewById(R.id.tv_submit);
		timeView = (TextView) findViewById(R.id.tv_cal_time);
		typeView = (TextView) findViewById(R.id.tv_ques_type);
		timeIcon = (ImageView) findViewById(R.id.iv_time_icon);

		if (question.isDone()) {
			// 已做
			timeLayout.setVisibility(View.GONE);
			submitView.setVisibility(View.GONE);
			timerEnabled = false;
			contentLayout.setPadding(0, 0, 0, 0);
		} else {
			// 未做
			timeLayout.setVisibility(View.VISIBLE);
			submitView.setVisibility(View.VISIBLE);
			timerEnabled = true;
			showQuestionType(question.getQuestionType() + "");
		}
	}

	/** 设置各种监听器 */
	@Override
	protected void setListeners() {
		submitView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps that ClickUtil.isFastClick reports as too quick are ignored.
				if (!ClickUtil.isFastClick()) {
					submitAnswer();
				}
			}
		});
	}

	/** 更新UI */
	@Override
	protected void updateUI() {
		addFragment(questionFragment, R.id.rl_daytest_question,
				"DaytestQuestionActivity");
	}

	private void submitAnswer() {
		if (questionFragment == null) {
			return;
		}
		practiceResult = questionFragment.getQuestion();
		String answer = practiceResult.getUserAnswer();
		// No selection shows up as a null answer or the literal text "null". Nothing changes in
		// that case, and the user can still submit later.
		if (answer == null || answer.equals("null")) {
			// 没有选择
			return;
		} else {
			// 显示解析，隐藏提交按钮
			contentLayout.setPadding(0, 0, 0, 0);
			submitView.setVisibility(View.GONE);
			timerEnabled = false;
			questionFragment.showSolution();
			String isRight = "0";
			if (answer.equals(question.getRightAnswer())) {
				isRight = "1";
			}
			String isTimeOut = "0";
			// remainingSeconds drops below zero only after the full two minutes have ticked, so
			// isTimeOut is "1" only for an answer given after that.
			if (remainingSeconds < 0) {
				isTimeOut = "1";
			}
			// 登录后才把答题结果提交到服务器
			if (AppPreferences.isLogin()) {
				DayTestApi.DAYTEST_SAVEANSWER.addParam("practiceDate",
						question.getPracticeDate());
				DayTestApi.DAYTEST_SAVEANSWER.addParam("questionID",
						question.getQuestionId());
				DayTestApi.DAYTEST_SAVEANSWER.addParam(
						"practiceID", practiceResult.getPracticeId());
				DayTestApi.DAYTEST_SAVEANSWER.addParam("isRight", isRight);
				DayTestApi.DAYTEST_SAVEANSWER.addParam("isTimeOut", isTimeOut);
				DayTestApi.DAYTEST_SAVEANSWER.addParam(
						"userAnswer", practiceResult.getUserAnswer());
				// The endpoint is the configured courseapi base followed by the DAYTEST_SAVEANSWER
				// path, both read from the ConfigManager properties.
				final String url = ConfigManager.getInstance().getProperties()
						.getProperty("courseapi")
						+ ConfigManager.getInstance().getProperties()
								.getProperty("DAYTEST_SAVEANSWER");
				HttpStringRequest request = new HttpStringRequest(
						1, url, DayTestUrlBuilder.getInstance()
								.buildParams(DayTestApi.DAYTEST_SAVEANSWER)) {

					@Override
					public void onSuccess(String response) {
						Logger.info("DaytestQuestionActivity", "每日一练提交成功");
					}

					@Override
					public void onError(String message) {
						Logger.info("DaytestQuestionActivity", "每日一练提交失败");
					}
				};
				request.execute();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		// Only the first resume starts the timer, and a missing or empty question starts none;
		// later resumes only set resumed, so the already posted ticks count down again.
		if (firstResume) {
			// 第一次进来则开始计时
			firstResume = false;
			if (question == null
					|| question.isEmpty()) {
				// 不显示时间
				return;
			}
			handler.postDelayed(timerTask, 1000);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
	}

	/**
	 * 是否显示定时器
	 */
	private boolean timerEnabled = true;

	private Runnable timerTask = new Runnable() {

		@Override
		public void run() {
			if (!timerEnabled) {
				// 不显示时间
				timeLayout.setVisibility(View.INVISIBLE);
			} else {
				if (resumed) {
					// The count lives in timeView's tag. The first tick finds no tag, starts from
					// 120 and stores 119, which shows as "01:59". The static field mirrors the
					// latest value for submitAnswer.
					Integer tag = (Integer) timeView.getTag();
					remainingSeconds = (tag == null ? 2 * 60
							: tag);
					remainingSeconds--;
					timeView.setTag(remainingSeconds);
					timeView.setVisibility(View.VISIBLE);

					// 更新时间
					if (remainingSeconds < 0) {
						timeView.setTextColor(Color.RED);
						timeView.setText("答题超时");
						timeIcon.setVisibility(View.INVISIBLE);
					} else {
						timeView.setText(formatTime(remainingSeconds));
						timeIcon.setVisibility(View.VISIBLE);
						timeView.setTextColor(getResources().getColor(
								R.color.acc_main_color));
					}
				}
			}
			// The task reposts itself every second even while disabled or paused, until onDestroy
			// removes the pending callbacks.
			handler.postDelayed(this, 1000);
		}

	};

	/**
	 * 格式化时间
	 */
	public static String formatTime(int second) {
		// Worked through: 125 gives 2 min and 5 s, shown as "02:05". 3725 gives 62 min, so hour 1,
		// minutes 2 and seconds 3725 - 3600 - 120 = 5, shown as "02:05" with the hour left out.
		// More than 99 hours shows "59:59", and zero or less shows "00:00".
		String time = "00:00";
		if (second <= 0) { // 如果为0时
			return time;
		}
		int min = second / 60;
		if (min < 60) { // 如果分钟小于60
			int sec = second % 60;// 不够分钟的就算剩下的秒数
			time = padTwoDigits(min) + ":" + padTwoDigits(sec);
		} else { // 如果分钟大于60
			int hour = min / 60;
			if (hour > 99) { // 如果超过 99 个小时,显示为59分59秒
				time = "59:59";
			} else {
				min = min % 60; // 取得这个时间中的分钟部分
				int sec = second - hour * 3600 - min * 60; // 取得这个时间中的秒部分
				time = padTwoDigits(min) + ":" + padTwoDigits(sec);
			}
		}
		return time;
	}

	/**
	 * 将数字变为两位
	 * 
	 */
	public static String padTwoDigits(int i) {
		// Only 0 to 9 get a leading zero; negative and larger values are returned as they are.
		if (i >= 0 && i < 10) {
			return "0" + Integer.toString(i);
		} else {
			return i + "";
		}

	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

		}
	};

	// 第一次进入
	private boolean firstResume = true;

	private void showQuestionType(String type) {
		// Type code 1 means single choice and 2 multiple choice; any other value is shown as
		// true-or-false.
		if ("1".equals(type + "")) {
			typeView.setText("单项选择题");
		} else if ("2".equals(type + "")) {
			typeView.setText("多项选择题");
		} else {
			typeView.setText("判断题");
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		timerTask = null;
		handler.removeCallbacksAndMessages(null);
	}
}

/*
 * Builds the exam answering toolbar inside this view and sends its button clicks and countdown
 * events to one DoQuestionBarCallback supplied by the host. Both constructors inflate the layout
 * first and attach listeners second, because the listeners need the views that inflation finds.
 * The host drives the embedded SupportAntiChronometer through the start, resume, pause and stop
 * wrappers, and reads times back through the getters. setDoQuestionMode switches between the
 * answering and review button sets, and two setters control the analysis and mistake-record
 * entries separately.
 */
package com.obdera.accmobile.newexam.widget.bar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.newexam.widget.question.SupportAntiChronometer;
import com.obdera.framework.log.Logger;

/**
 * 
 * 答题工具栏
 * 
 */
public class NewExamDoQuestionBar extends LinearLayout {

	private ImageView tv_back;
	private ImageView tv_more;
	private SupportAntiChronometer tv_timeClock;
	private LinearLayout ll_timeClock;
	private LinearLayout ll_answerCard;
	private LinearLayout ll_submit;
	/**
	 * Receives every click and timer event and starts out null, so setDoQuestionBarCallback must
	 * run before the user can tap the bar or the clock can tick.
	 */
	DoQuestionBarCallback doQuestionBarCallback;
	// 答案解析和错题记录
	private LinearLayout ll_open_close_analysis;
	private LinearLayout ll_mistake_record;
	private String TAG = "DoQuestionBar";


	public NewExamDoQuestionBar(Context context) {
		super(context);
		initView(context);
		setListener();
	}

	public NewExamDoQuestionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
		setListener();
	}

	/**
	 * Inflating with attachToRoot true makes the layout's children children of this bar, which is
	 * why the findViewById calls below find them on this view.
	 */
	private void initView(Context context) {
		LayoutInflater.from(context).inflate(
				R.layout.newexam_view_doquestion_bar, this, true);
		tv_back = (ImageView) findViewById(R.id.tv_back);
		tv_more = (ImageView) findViewById(R.id.tv_more);
		tv_timeClock = (SupportAntiChronometer) findViewById(R.id.tv_clock);
		ll_timeClock = (LinearLayout) findViewById(R.id.wrapper_clock);
		ll_answerCard = (LinearLayout) findViewById(R.id.wrapper_answercard);
		ll_submit = (LinearLayout) findViewById(R.id.wrapper_submit);
		ll_open_close_analysis = (LinearLayout) findViewById(R.id.wrapper_open_close_analysis);
		ll_mistake_record = (LinearLayout) findViewById(R.id.wrapper_mistake_record);

	}

	private void setListener() {
		tv_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				doQuestionBarCallback.onBackClick();
			}
		});

		ll_answerCard.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				doQuestionBarCallback.onAnswerCardClick();
			}
		});

		// Pauses the clock before asking the host to submit, so time stops counting while the host
		// handles it; false marks a submit made by the user rather than by the timer running out.
		ll_submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_timeClock.onPause();
				doQuestionBarCallback.onSubmitClick(false);
			}
		});

		tv_more.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				doQuestionBarCallback.onMoreClick();
			}
		});

		// A tap on the clock also pauses first, so the host reacts while the time is frozen.
		ll_timeClock.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_timeClock.onPause();
				doQuestionBarCallback.onTimeClockClick();
			}
		});

		ll_open_close_analysis.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				doQuestionBarCallback.onOpenCloseAnalysis();
			}
		});

		ll_mistake_record.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				doQuestionBarCallback.onShowMistakeRecord();
			}
		});

		// onTimeCompleteListener is a field initializer, which Java runs before any constructor
		// body, so it is already set when setListener reads it here.
		tv_timeClock.setOnTimeCompleteListener(onTimeCompleteListener);
	}

	/**
	 * Turns the end of the countdown into onSubmitClick(true), the same host path as the submit
	 * button but marked as timed out, and passes each per-second tick on unchanged.
	 */
	private SupportAntiChronometer.OnTimeCompleteListener onTimeCompleteListener = new SupportAntiChronometer.OnTimeCompleteListener() {
		@Override
		public void onTimeComplete() {
			doQuestionBarCallback.onSubmitClick(true);
		}

		@Override
		public void onUpdatePerSecond(long time) {
			doQuestionBarCallback.onUpdatePerSecond(time);
		}
	};

	// 设置是否为答题模式，切换各按钮的显隐
	public void setDoQuestionMode(boolean isDoQuestionMode) {
		// Answer mode hides analysis and mistake record; review mode (false) hides only clock and
		// submit and leaves those two as they were, so callers set them through the two setters
		// below.
		if (isDoQuestionMode) {
			ll_timeClock.setVisibility(View.VISIBLE);
			ll_answerCard.setVisibility(View.VISIBLE);
			ll_submit.setVisibility(View.VISIBLE);
			ll_open_close_analysis.setVisibility(View.GONE);
			ll_mistake_record.setVisibility(View.GONE);
		} else {
			ll_answerCard.setVisibility(View.VISIBLE);
			ll_timeClock.setVisibility(View.GONE);
			ll_submit.setVisibility(View.GONE);
		}
	}

	/**
	 * 答案解析的显隐
	 */
	public void setAnswerAnalysisVisibleGone(int visibleGone) {
		ll_open_close_analysis.setVisibility(visibleGone);
	}

	/**
	 * 错题记录的显隐
	 */
	public void setShowMistakeRecordVisibleGone(int visibleGone) {
		ll_mistake_record.setVisibility(visibleGone);
	}

	public interface DoQuestionBarCallback {

		void onBackClick();

		void onAnswerCardClick();

		void onSubmitClick(boolean isTimeOver);

		void onMoreClick();

		void onTimeClockClick();

		// 答案解析
		void onOpenCloseAnalysis();

		// 错题记录
		void onShowMistakeRecord();

		void onUpdatePerSecond(long time);

	}

	public void setDoQuestionBarCallback(
			DoQuestionBarCallback doQuestionBarCallback) {
		this.doQuestionBarCallback = doQuestionBarCallback;
	}
	
	/**
	 * 设置试卷时间并开始计时
	 */
	public void startOrResumePaperTime(int paperTime) {
		Logger.log(TAG, "startOrResumePaperTime");
		tv_timeClock.initCountDownTime(paperTime);
		tv_timeClock.start();
	}
	
	/**
	 * 开始计时
	 */
	public void startTimer(){
		Logger.log(TAG, "startPointTime");
		tv_timeClock.start();
	}

	/**
	 * 从指定时间开始计时
	 */
	public void startTimerWithTime(long time) {
		Logger.log(TAG, "startTimerWithTime");
		tv_timeClock.onStart(time);
	}

	/**
	 * 继续计时
	 */
	public void onResumeTime() {
		Logger.log(TAG, "onResumeTime");
		tv_timeClock.onResume();
	}
	
	public void onPause() {
		Logger.log(TAG, "onPause");
		tv_timeClock.onPause();
	}

	public void stopTimer() {
		Logger.log(TAG, "stopTimer");
		tv_timeClock.stop();
	}

	/**
	 * 计时器当前所计时间
	 */
	public long getClockNowTime() {
		return tv_timeClock.getNowTime();
	}

	/**
	 * 已花费的时间
	 */
	public long getSpendTime() {
		return tv_timeClock.getSpendTime();
	}
	
	public long getCountDownRemainTime() {
		return tv_timeClock.getCountDownRemainTime();
	}

}

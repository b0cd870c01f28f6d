/*
 * An Android CountDownTimer that, on each tick, forwards the raw callback to an optional listener
 * and stores the elapsed time as text for display and submission. AnswerCardActivity reads
 * getTimeText as the exam's cost time.
 */
package com.obdera.accmobile.jijiao.exam.storage;

import android.os.CountDownTimer;

/**
 * 封装了计时器功能
 */
public class ExamCountDownTimer extends CountDownTimer {
	public interface TickListener {
		public void onTick(long millisUntilFinished);
	}

	private String timeText;
	private long totalMillis;
	private TickListener listener;
	private long remainingMillis;

	/**
	 * One hour in total, ticking every second. The single-argument constructor ticks every 300 ms
	 * instead.
	 */
	public ExamCountDownTimer() {
		this(3600 * 1000, 1000);
	}

	public ExamCountDownTimer(long timeMillis) {
		this(timeMillis, 300);
	}

	public ExamCountDownTimer(long timeMillis, long interval) {
		super(timeMillis, interval);
		totalMillis = timeMillis;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		if (null != listener) {
			listener.onTick(millisUntilFinished);
		}
		// The text shows elapsed time, not remaining time. With a total of 3,600,000 and 3,000,000
		// left, elapsed is 600,000 ms, formatted as "10:00". An elapsed 3,725,000 ms gives
		// "01:02:05", because the hour part is kept only when it is nonzero.
		long millis = totalMillis - millisUntilFinished;
		long hour = (millis / (60 * 60 * 1000));
		long minute = ((millis / (60 * 1000)) % 60);
		long second = ((millis % (60 * 1000)) / 1000);

		String hourStr = hour < 10 ? "0" + hour : hour + "";
		String minuteStr = minute < 10 ? "0" + minute : minute + "";
		String secondStr = second < 10 ? "0" + second : second + "";

		hourStr = "00".equals(hourStr) ? "" : hourStr + ":";
		timeText = hourStr + minuteStr + ":" + secondStr;
		// remainingMillis receives the elapsed value computed above. Both it and timeText keep
		// their defaults, 0 and null, until the first tick.
		remainingMillis = millis;
	}

	@Override
	public void onFinish() {
		stop();
	}

	public void stop() {
		this.cancel();
	}

	public long getRemainingMillis() {
		return remainingMillis;
	}

	public String getTimeText() {
		return timeText;
	}

	public void setListener(TickListener listener) {
		this.listener = listener;
	}
}

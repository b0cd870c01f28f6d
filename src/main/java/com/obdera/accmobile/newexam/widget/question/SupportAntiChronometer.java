/*
 * A Chronometer that keeps its own seconds counter, changes it by one on each tick, and shows it
 * as HH:mm:ss text. initCountDownTime or onStart sets the counter and saves it as the start value.
 * The tick listener then counts down or up, notifies the OnTimeCompleteListener and redraws.
 * getSpendTime works out elapsed seconds from the saved start value. Direction comes from
 * isCountDown, so call setIsCountDown or initCountDownTime before onStart.
 */
package com.obdera.accmobile.newexam.widget.question;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Chronometer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 倒计时和计时
 */
public class SupportAntiChronometer extends Chronometer {
	/**
	 * Current value in seconds. It holds the remaining time when counting down and the elapsed
	 * time when counting up, and it is what gets shown and reported.
	 */
	private long mNowTime;
	private SimpleDateFormat mTimeFormat;
	/**
	 * Start value saved by initCountDownTime or onStart(time). onStart(-1) reuses it and
	 * getSpendTime subtracts from it.
	 */
	private long mTime;
	private boolean isCountDown = false;
	private OnTimeCompleteListener mListener;

	public SupportAntiChronometer(Context context) {
		super(context);
		setOnChronometerTickListener(listener);
	}

	public SupportAntiChronometer(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Both constructors register the tick listener that updates the count and text.
		setOnChronometerTickListener(listener);
	}

	/**
	 * Returns the short standard-time name of the default zone, because false asks for the
	 * non-daylight name.
	 */
	public static String getCurrentTimeZone() {
		TimeZone tz = TimeZone.getDefault();
		return tz.getDisplayName(false, TimeZone.SHORT);

	}

	/**
	 * Each tick moves mNowTime one second. When a countdown is already at 0, the next tick stops
	 * the timer and fires onTimeComplete, and onUpdatePerSecond is not sent for that tick.
	 */
	Chronometer.OnChronometerTickListener listener = new Chronometer.OnChronometerTickListener() {
		@Override
		public void onChronometerTick(Chronometer chronometer) {
			if (isCountDown) {
				if (mNowTime > 0) {
					mNowTime--;
				} else {
					if (mNowTime == 0) {
						stop();
						if (mListener != null) {
							mListener.onTimeComplete();
						}
					}
					// Clamps the value to 0, so a negative count is reset here without stopping or
					// calling onTimeComplete.
					mNowTime = 0;
					updateTimeText();
					return;
				}
			} else {
				mNowTime++;
			}
			// 通知
			if (mListener != null) {
				// Receives the value after this tick's change, e.g. 599 on the first tick of a
				// countdown from 600.
				mListener.onUpdatePerSecond(mNowTime);
			}
			updateTimeText();
		}
	};

	/**
	 * 设置倒计时或是正计时
	 */
	public void setIsCountDown(boolean isCountDown) {
		this.isCountDown = isCountDown;
	}

	/**
	 * 开始计时或是倒计时
	 * 
	 * @param time
	 *            起始秒数，-1 表示沿用上次设置的时间
	 * */
	public void onStart(long time) {
		// -1 is a sentinel, so a start of -1 seconds cannot be requested; this branch resets the
		// value to the saved start.
		if (time == -1) {
			mNowTime = mTime;
		} else {
			mNowTime = time;
			mTime = mNowTime;
		}
		this.start();
	}

	public void onStart() {
		onStart(-1);
	}

	/**
	 * Continues from the current mNowTime; unlike onStart, nothing is reset.
	 */
	public void onResume() {
		start();
	}

	public void onPause() {
		stop();
	}

	/**
	 * 设置监听器
	 */
	public void setOnTimeCompleteListener(OnTimeCompleteListener listener) {
		mListener = listener;
	}

	/**
	 * 监听接口
	 */
	public static interface OnTimeCompleteListener {
		/**
		 * Called from the tick at which a countdown is already 0, right after stop().
		 */
		void onTimeComplete();
		/*当前剩余时间*/
		void onUpdatePerSecond(long currTime);
	}

	/**
	 * 初始化倒计时的时间
	 */
	public void initCountDownTime(long time) {
		isCountDown = true;
		if (time >= 3600) {
			mTimeFormat = new SimpleDateFormat("HH:mm:ss");
		} else if (time < 3600) {
			mTimeFormat = new SimpleDateFormat("HH:mm:ss");
		}
		
		// UTC keeps the device offset out of the text, so the seconds map straight onto a clock
		// face.
		mTimeFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));//GMT+0时区
		// Setting both values makes getSpendTime return 0 until the first tick.
		mNowTime = time;
		mTime = mNowTime;
		updateTimeText();
	}

	/**
	 * 格式化时间成文本并显示
	 */
	private void updateTimeText() {
		// Created on first use when initCountDownTime was never called, as in count-up use.
		if (mTimeFormat == null) {
			mTimeFormat = new SimpleDateFormat("HH:mm:ss");
			mTimeFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
		}
		// Seconds become epoch milliseconds formatted as a time of day, e.g. 3725 s gives 3725000
		// ms and shows 01:02:05.
		setText(mTimeFormat.format(new Date(mNowTime * 1000)));
	}

	/**
	 * 获取以消耗的时间
	 */
	public long getSpendTime() {
		long spend = 0;
		if (isCountDown) {
			// E.g. started at 600 and now at 450 gives 150 seconds spent.
			spend = mTime - mNowTime;
		} else {
			spend = mNowTime;
		}
		return spend;
	}
	/**
	 * 自定义需要，实现原始剩余秒的获取
	 */
	public long getCountDownRemainTime() {
		return mNowTime;
	}

	public long getNowTime() {
		return mNowTime;
	}
}

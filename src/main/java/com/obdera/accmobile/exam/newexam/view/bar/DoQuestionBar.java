/*
 * A one-second Runnable on a main-thread Handler drives the clock: each run adds a second to
 * spent, redraws, reports the shown seconds through onTick and posts itself again. The start
 * methods set spent and limit and then call resumeTimer, whose running flag keeps it from posting
 * a second chain. stopTimer clears the flag and removes the pending run. Buttons forward to the
 * callback, except rest, which stops the clock itself before reporting.
 */
package com.obdera.accmobile.exam.newexam.view.bar;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * The question screen's top bar: back, the clock (counting up, or down for a timed practice),
 * rest (the clock pauses), text size, the answer card, and hand-in while answering or the
 * analysis once handed in. A countdown that reaches zero hands the paper in.
 */
public class DoQuestionBar extends LinearLayout {

    public interface DoQuestionBarCallback {
        void onTick(long second);

        void onBackClick();

        void onRestClick();

        void onAnswerCardClick();

        void onMenuClick();

        void onSubmitClick(boolean isSubmit);

        void onTextSizeClick();

        void onAnalysisClick();
    }

    private final TextView clockView;
    private final TextView submitView;
    private final TextView analysisView;
    /**
     * Bound to the main looper, so ticks update the views on the UI thread whichever thread starts
     * the timer.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DoQuestionBarCallback callback;
    /** Seconds spent. */
    private long spent;
    /** Seconds allowed (a countdown), 0 when the clock counts up. */
    private long limit;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Ends the chain when the clock was stopped after this run was posted, for example
            // from inside onTick, which is otherwise followed by a repost.
            if (!running) {
                return;
            }
            spent++;
            showClock();
            if (callback != null) {
                callback.onTick(getClockNowTime());
            }
            // With limit 3600, the run that takes spent from 3599 to 3600 shows 00:00:00, reports
            // 0, then stops the clock, hands in with onSubmitClick(true) and posts no further run.
            if (limit > 0 && spent >= limit) {
                stopTimer();
                if (callback != null) {
                    callback.onSubmitClick(true);
                }
                return;
            }
            handler.postDelayed(this, 1000);
        }
    };

    public DoQuestionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        button(context, "返回").setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onBackClick();
                }
            }
        });
        clockView = new TextView(context);
        clockView.setGravity(Gravity.CENTER);
        addView(clockView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        button(context, "休息").setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rest pauses the clock here; resumeTimer must be called to continue.
                stopTimer();
                if (callback != null) {
                    callback.onRestClick();
                }
            }
        });
        button(context, "字号").setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onTextSizeClick();
                }
            }
        });
        button(context, "答题卡").setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onAnswerCardClick();
                }
            }
        });
        submitView = button(context, "交卷");
        submitView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onSubmitClick(true);
                }
            }
        });
        analysisView = button(context, "解析");
        analysisView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onAnalysisClick();
                }
            }
        });
        analysisView.setVisibility(GONE);
        // Draws 00:00:00 before any timer starts, since spent and limit are both zero.
        showClock();
    }

    private TextView button(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setPadding(14, 16, 14, 16);
        addView(view);
        return view;
    }

    public void setDoQuestionBarCallback(DoQuestionBarCallback callback) {
        this.callback = callback;
    }

    /** Answering shows hand-in; otherwise (review) the analysis. */
    public void setDoQuestionMode(boolean answering) {
        submitView.setVisibility(answering ? VISIBLE : GONE);
        analysisView.setVisibility(answering ? GONE : VISIBLE);
    }

    /** Counts up from zero. */
    public void startTimer() {
        startFrom(0);
    }

    /** Counts up from the seconds already spent (a resumed paper). */
    public void startFrom(long seconds) {
        // Clearing limit makes the clock count up; if the clock is already running, this only
        // resets the values and the existing tick chain carries on.
        limit = 0;
        spent = seconds;
        resumeTimer();
    }

    /** Counts down from the seconds allowed. */
    public void startCountdown(int seconds) {
        // A zero or negative value leaves limit at or below zero, so the clock counts up and never
        // hands in by itself.
        limit = seconds;
        spent = 0;
        resumeTimer();
    }

    public void resumeTimer() {
        // The guard keeps a repeated call from posting another tick, which would advance the clock
        // two seconds per real second.
        if (!running) {
            running = true;
            showClock();
            handler.postDelayed(tick, 1000);
        }
    }

    public void stopTimer() {
        running = false;
        handler.removeCallbacks(tick);
    }

    /** The seconds the clock shows: spent, or left on a countdown. */
    public long getClockNowTime() {
        // For a countdown of 600 s after 45 s this gives 555; when counting up it is just the
        // seconds spent.
        return limit > 0 ? limit - spent : spent;
    }

    public long getSpendTime() {
        return spent;
    }

    private void showClock() {
        long s = getClockNowTime();
        // Hours are not wrapped: 3725 s shows 01:02:05, and 100 hours or more prints three hour
        // digits.
        clockView.setText(String.format(Locale.CHINA, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60));
    }
}

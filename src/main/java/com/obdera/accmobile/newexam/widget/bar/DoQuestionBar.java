/*
 * Top bar of the question screen, holding back, more, timer, answer-card, submit, analysis-toggle
 * and mistake-record entries whose taps go to a DoQuestionBarCallback. It also wraps a
 * SupportAntiChronometer: it passes start, resume, pause and stop calls through and exposes the
 * clock's elapsed and remaining time. A submission reaches the callback in two ways: a submit tap
 * pauses the clock and sends onSubmitClick(false), while the clock's completion listener sends
 * onSubmitClick(true). The visibility methods choose which entries each mode shows.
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
 * 做题界面的状态栏
 */
public class DoQuestionBar extends LinearLayout {
    private ImageView tv_back;
    private ImageView tv_more;
    private SupportAntiChronometer tv_timeClock;
    private LinearLayout ll_timeClock;
    private LinearLayout ll_answerCard;
    private LinearLayout ll_submit;
    private LinearLayout ll_open_close_analysis;
    private LinearLayout ll_mistake_record;
    private View viewSpaceOne, viewSpaceTwo;
    private String TAG = "DoQuestionBar";

    /**
     * Every click listener and the timer listener call this without a null check, so
     * setDoQuestionBarCallback must run before the user can tap the bar or the clock starts
     * ticking.
     */
    DoQuestionBarCallback doQuestionBarCallback;

    public DoQuestionBar(Context context) {
        super(context);
        initView(context);
        setListener();
    }

    public DoQuestionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        setListener();
    }

    /**
     * 初始化视图
     *
     * @param context
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.new_exam_view_question_bar, this, true);
        tv_back = (ImageView) this.findViewById(R.id.tv_back);
        tv_more = (ImageView) this.findViewById(R.id.tv_more);
        tv_timeClock = (SupportAntiChronometer) this.findViewById(R.id.tv_clock);
        ll_timeClock = (LinearLayout) this.findViewById(R.id.wrapper_clock);
        ll_answerCard = (LinearLayout) this.findViewById(R.id.wrapper_answercard);
        ll_submit = (LinearLayout) this.findViewById(R.id.wrapper_submit);
        ll_open_close_analysis = (LinearLayout) this.findViewById(R.id.wrapper_open_close_analysis);
        ll_mistake_record = (LinearLayout) this.findViewById(R.id.wrapper_mistake_record);
        viewSpaceOne = this.findViewById(R.id.view_space_one);
        viewSpaceTwo = this.findViewById(R.id.view_space_two);
    }

    public void setDoquestionForPushShow(int pushType){
        // Only 23 changes anything; any other value keeps the current visibility.
        if (pushType == 23) {
            ll_open_close_analysis.setVisibility(VISIBLE);
            ll_submit.setVisibility(VISIBLE);
            viewSpaceOne.setVisibility(VISIBLE);
            viewSpaceTwo.setVisibility(VISIBLE);
            ll_answerCard.setVisibility(GONE);
            ll_timeClock.setVisibility(GONE);
            ll_mistake_record.setVisibility(GONE);
        }
    }

    /**
     * 绑定监听事件
     */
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
        ll_submit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clock is paused before the callback runs, so the host sees a stopped timer
                // while it handles the submit.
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
        ll_timeClock.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Follows the same pause-then-notify order as submit.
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
        // onTimeCompleteListener is an instance field, and instance fields are initialized before
        // the constructor body runs, so it is already non-null when the constructor reaches this
        // line.
        tv_timeClock.setOnTimeCompleteListener(onTimeCompleteListener);
    }

    /**
     * doQuestionMode true：做题模式 false：查看错题
     *
     * @param doQuestionMode
     */
    public void setDoQuestionMode(boolean doQuestionMode) {
        // The false branch does not touch ll_mistake_record, so that entry keeps whatever
        // visibility setShowMistakeRecordVisibleGone last gave it.
        if (doQuestionMode) {
            ll_timeClock.setVisibility(VISIBLE);
            ll_answerCard.setVisibility(VISIBLE);
            ll_submit.setVisibility(VISIBLE);
            ll_open_close_analysis.setVisibility(VISIBLE);
            ll_mistake_record.setVisibility(GONE);
        } else {
            ll_open_close_analysis.setVisibility(GONE);
            ll_answerCard.setVisibility(VISIBLE);
            ll_timeClock.setVisibility(GONE);
            ll_submit.setVisibility(GONE);
        }
    }

    /**
     * 设置屏幕中按钮是否可点击
     *
     * @param isClickAble
     *            是否可点击
     */
    public void setCanClickForBtn(boolean isClickAble) {
        // tv_back is not in this list, so back stays tappable while the other entries are
        // disabled.
        ll_timeClock.setClickable(isClickAble);
        ll_answerCard.setClickable(isClickAble);
        ll_submit.setClickable(isClickAble);
        ll_open_close_analysis.setClickable(isClickAble);
        ll_mistake_record.setClickable(isClickAble);
        tv_more.setClickable(isClickAble);
    }

    /**
     * 设置解析按钮的可见性
     *
     * @param isVISIBLE
     *            答疑解析显示标示
     */
    public void setAnswerAnalysisVisibleGone(int isVISIBLE) {
        // Takes a View visibility constant (VISIBLE, INVISIBLE or GONE), not a boolean; the same
        // holds for the mistake-record setter below.
        ll_open_close_analysis.setVisibility(isVISIBLE);
    }

    /**
     * 设置显示我得错题按钮
     *
     * @param isVisible
     *            是否显示
     */
    public void setShowMistakeRecordVisibleGone(int isVisible) {
        ll_mistake_record.setVisibility(isVisible);
    }

    public void setDoQuestionBarCallback(DoQuestionBarCallback doQuestionBarCallback) {
        this.doQuestionBarCallback = doQuestionBarCallback;
    }

    /**
     * 开始计时(正计时 or 倒计时)
     *
     * @param initTime
     *            用于开始倒计时
     */
    public void startOrResumePaperTime(int initTime) {
        Logger.log(TAG, "startOrResumePaperTime");
        // The countdown length is set before onStart, so the clock starts from initTime.
        tv_timeClock.initCountDownTime(initTime);
        tv_timeClock.onStart();
    }

    /**
     * 开始正计时，不走倒计时的逻辑
     *
     */
    public void startTimer() {
        Logger.log(TAG, "startPointTime");
        tv_timeClock.onStart();
    }

    /**
     * 根据时间TIME开始正计时，不走倒计时的逻辑
     * @param time
     *            起始时间
     */
    public void startTimerWithTime(long time) {
        Logger.log(TAG, "startTimerWithTime");
        // Unlike startTimer, this passes a starting time on to the clock.
        tv_timeClock.onStart(time);
    }

    /**
     * 恢复计时 when onResume
     */
    public void onResumeTime() {
        Logger.log(TAG, "onResumeTime");
        tv_timeClock.onResume();
    }

    /**
     * 停止计时 when onPause
     */
    public void onPause() {
        Logger.log(TAG, "onPause");
        tv_timeClock.onPause();
    }

    /**
     * 停止计时 when finish
     */
    public void stopTimer() {
        Logger.log(TAG, "stopTimer");
        tv_timeClock.stop();
    }

    /**
     * 获取计时器当前时间
     *
     * @return
     */
    public long getClockNowTime() {
        // This getter and the two below read the clock directly and return values in the clock's
        // own units.
        return tv_timeClock.getNowTime();
    }

    /**
     * 获取正计时耗时
     *
     * @return
     */
    public long getSpendTime() {
        return tv_timeClock.getSpendTime();
    }

    /**
     * 获取倒计时剩余时间
     *
     * @return
     */
    public long getCountDownRemainTime() {
        return tv_timeClock.getCountDownRemainTime();
    }

    /**
     * Implemented by the host. onSubmitClick's flag is true only when the countdown runs out and
     * false when submit is tapped.
     */
    public interface DoQuestionBarCallback {
        void onBackClick();

        void onAnswerCardClick();

        void onSubmitClick(boolean isCountDown);

        void onMoreClick();

        void onOpenCloseAnalysis();

        void onShowMistakeRecord();

        void onTimeClockClick();

        void onUpdatePerSecond(long totalCountTime);

    }

    /**
     * 倒计时完成回调
     */
    private SupportAntiChronometer.OnTimeCompleteListener onTimeCompleteListener = new SupportAntiChronometer.OnTimeCompleteListener() {
        // Relays the clock's events to the callback. Because it is assigned at field
        // initialization, setListener can register it during construction.
        @Override
        public void onTimeComplete() {
            // 倒计时时间到，自动交卷
            doQuestionBarCallback.onSubmitClick(true);
        }

        @Override
        public void onUpdatePerSecond(long totalCountTime) {
            doQuestionBarCallback.onUpdatePerSecond(totalCountTime);
        }

    };

}

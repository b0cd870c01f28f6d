/*
 * Runs a timed exam or practice session on Android, one question per page in a ViewFlow, with a
 * countdown shown in the title bar. findViews reads the paper and questions from the launching
 * intent and, when a saved sheet is passed, resumes from its position and remaining time.
 * setListeners depends on those fields to build the adapter and start the timer, and updateUI
 * wires the title-bar buttons and page swipes. The static flags finished and timeUp steer the
 * dialogs, back key and resume prompt, and onDestroy resets them. Answers are uploaded through
 * ExamSubmitter; when an upload fails, progress is written to ExamCache so the session can be
 * resumed.
 */
package com.obdera.accmobile.jijiao.exam.ui;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.exam.adapter.StartExamAdapter;
import com.obdera.accmobile.jijiao.exam.bean.ExamInfo;
import com.obdera.accmobile.jijiao.exam.bean.ExamQuestionItem;
import com.obdera.accmobile.jijiao.exam.bean.ExamRecord;
import com.obdera.accmobile.jijiao.exam.bean.ExamSheet;
import com.obdera.accmobile.jijiao.exam.dao.QuestionDao;
import com.obdera.accmobile.jijiao.exam.request.ExamSubmitter;
import com.obdera.accmobile.jijiao.exam.storage.ExamCache;
import com.obdera.accmobile.jijiao.exam.storage.ExamCountDownTimer;
import com.obdera.accmobile.jijiao.exam.view.ViewFlow;
import com.obdera.accmobile.jijiao.view.ConfirmDialog;
import com.obdera.accmobile.jijiao.view.LoadingView;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ToastUtil;

import java.util.ArrayList;

/**
 * 功能：    开始答题，包括考试和练习
 */
public class StartExamActivity extends BaseModelActivity {

    private TextView typeView, doneView, totalView;

    private ViewFlow viewFlow;
    private StartExamAdapter adapter;
    private ArrayList<ExamQuestionItem> questions;
    private ExamInfo examPaper;

    /**
     * Number of questions whose checkAnswered() is 2, recomputed over the whole list by
     * updateDoneCount.
     */
    private int doneCount = 0;
    /**
     * currentPosition is the zero-based index of the page on screen; swipes, the answer card and
     * slide navigation all keep it current.
     */
    private int currentPosition = 0, position = 1;
    /**
     * Static, so it outlives this instance; releaseTimer stops it and sets it to null, which
     * saveRecord then treats as "nothing to save".
     */
    public static ExamCountDownTimer timer;

    private long totalTime, remainTime;
    /**
     * finished turns true only after a successful upload; timeUp turns true when the countdown
     * expires. Both are static and are cleared in onDestroy so the next session does not start in
     * either state.
     */
    public static boolean finished, timeUp = false;
    private String sid, uid = "";
    private LoadingView loadingView8;
    private int examType = 1;// 正式考试为1，否则为0


    @Override
    protected void init() {
        setContentView(R.layout.ji_activity_start_exam);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void findViews() {
        uid = PageExtra.getUid();
        finished = false;
        Intent intent = getIntent();
        sid = intent.getStringExtra("sid");

        // 从传递过来的参数中获取试卷
        examPaper = (ExamInfo) intent.getSerializableExtra("ExamPaper");
        // The exam type is chosen by matching the paper's summary text and is passed on to
        // ExamSubmitter.
        if ("正式考试".equals(examPaper.getSummary())) {
            examType = 1;
        } else {
            examType = 0;
        }
        // The title holds the time limit in minutes, so "90" gives 90 * 60 * 1000 = 5,400,000 ms;
        // a non-numeric title makes parseInt throw NumberFormatException.
        totalTime = Integer.parseInt(examPaper.getTitle()) * 60 * 1000;
        ExamCache cache = new ExamCache(uid, examPaper.getExamId(), this);

        // 如果从缓存中获取到了题目, 使用上次答题完成后的缓存初始化
        ExamSheet questionsCache = (ExamSheet) intent.getSerializableExtra("QuestionBeanCache");
        // A passed sheet resumes the earlier attempt: its timestamp is subtracted from the full
        // time, so 5,400,000 total and 1,200,000 stored leaves 4,200,000 ms on the clock. The
        // stored copy is deleted once it is read, and saveRecord writes a new one if a later
        // upload fails.
        if (questionsCache != null) {
            questions = (ArrayList<ExamQuestionItem>) questionsCache.getQuestions();
            currentPosition = questionsCache.getCount();
            long costTime = questionsCache.getTimestamp();
            remainTime = totalTime - costTime;
            Logger.info(tag, "上次做题开始..." + "currentPosition:" + currentPosition + "已经花费时间:" + costTime);
            cache.delete();
        } else {
            questions = (ArrayList<ExamQuestionItem>) intent.getSerializableExtra("questions");
            remainTime = totalTime;
            Logger.info(tag, "第一次做题...");
        }
    }

    @Override
    protected void setListeners() {
        titleBar.getRight_button().setText("答题卡");
        viewFlow = (ViewFlow) findViewById(R.id.viewFlow);
        typeView = (TextView) findViewById(R.id.tv_ques_type);
        doneView = (TextView) findViewById(R.id.tv_have_do_num);
        totalView = (TextView) findViewById(R.id.tv_total_num);
        loadingView8 = (LoadingView) findViewById(R.id.loadingView);

        // With a null or empty list, neither the adapter nor the timer is created, which is why
        // the answer-card button and submitExam check hasQuestions before using them.
        if (hasQuestions()) {
            adapter = new StartExamAdapter(this, questions);
            if (doneCount < 1) {
                adapter.setHideDescription(false);
            }
            // Passing currentPosition opens a resumed session on the saved question rather than
            // the first one.
            viewFlow.setAdapter(adapter, currentPosition);
            updateDoneCount();
            // The countdown starts from remainTime, which is the full limit on a first attempt and
            // the leftover time on a resume.
            timer = new ExamCountDownTimer(remainTime);
            timer.setListener(new TimerTickListener());
            timer.start();
            totalView.setText(" / " + this.questions.size());
        }
    }

    /**
     * 倒计时监听
     */
    class TimerTickListener implements ExamCountDownTimer.TickListener {

        @Override
        public void onTick(long millisUntilFinished) {
            Logger.info(tag, "millisUntilFinished -- " + millisUntilFinished);
            titleBar.getTitle_text().setText(formatTime(millisUntilFinished));
            // The first tick below 900 ms counts as expiry; the timer is stopped straight away so
            // later ticks cannot open the dialog again.
            if (millisUntilFinished < 900) {
                timeUp = true;
                showTimeUpDialog();
                timer.stop();
            }
        }
    }

    @Override
    protected void updateUI() {

        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once the exam is submitted, the button simply leaves; before that it asks for
                // confirmation.
                if (finished) {
                    finish();
                    overridePendingTransition(0, R.anim.ji_anim_right_in);
                } else {
                    showStopDialog();
                }
            }
        });

        titleBar.getRight_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!hasQuestions()) {
                    return;
                }
                // 设置缓存
                ExamSheet questionsCache = new ExamSheet();
                questionsCache.setCount(currentPosition);
                questionsCache.setQuestions(questions);
                questionsCache.setTimestamp(timer.getRemainingMillis() + (totalTime - remainTime));
                // 进入答题卡界面
                Intent intent = getIntent();
                intent.setClass(activity, AnswerCardActivity.class);
                intent.putExtra("questions", questions);
                intent.putExtra("questionsCache", questionsCache);
                intent.putExtra("sid", sid);
                // Request code 1 is the one onActivityResult checks for when the answer card
                // returns.
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.ji_push_up_in, R.anim.ji_push_no_anima);
            }

        });

        viewFlow.setOnViewSwitchListener(new ViewFlow.OnViewSwitchListener() {
            @Override
            public void onSwitched(View view, int position) {
                // Keeping currentPosition in step with swipes means nextQuestion and the snapshots
                // work from the page actually on screen.
                currentPosition = position;

                ExamQuestionItem question = questions.get(position);
                typeView.setText(question.questionId);
                if (finished)
                    doneView.setText((position + 1) + "");

                updateDoneCount();

                // On reaching the last page, submission is offered only if that question's
                // checkAnswered() is 2, the same value updateDoneCount counts.
                if (currentPosition == (questions.size() - 1) && question.checkAnswered() == 2) {
                    showLastQuestionDialog();
                }
            }
        });

    }

    @Override
    protected void initExtra() {

    }

    /**
     * Moves one page forward with a slide; on the last question hasNextQuestion offers submission
     * instead.
     */
    public void nextQuestion() {
        int nextPosition = currentPosition + 1; // 下一个问题
        slideToNext(nextPosition);
    }

    /**
     * 展示指定位置的问题
     *
     */
    private void showQuestion(int nextPosition) {

        // Valid indexes are selected, an index equal to the list size offers submission, and any
        // other value is ignored.
        if (nextPosition >= 0 && nextPosition <= questions.size() - 1) {
            viewFlow.setSelection(nextPosition);
            currentPosition = nextPosition;

        } else if (nextPosition == questions.size()) {
            showLastQuestionDialog();
        }
    }
/**
 * 以滑出动画切换到下一题
 */
    private void slideToNext(final int pos) {

        // The view slides left by its own width over 200 ms, and only after the slide ends does
        // the next page get selected. The page selected is currentPosition + 1 read at that
        // moment; pos is used only for the bounds check.
        if (hasNextQuestion(pos)) {
            TranslateAnimation exitAnimation = new TranslateAnimation(viewFlow.getLeft(), viewFlow.getLeft() - viewFlow.getWidth(), 0, 0);
            exitAnimation.setDuration(200L);

            exitAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    showQuestion(currentPosition + 1);
                }
            });
            viewFlow.startAnimation(exitAnimation);
        }
    }

/**
 * 判断指定位置是否还有题目，没有则提示交卷
 */
    private boolean hasNextQuestion(int pos) {
        // Besides answering the question, this refreshes the count and pages and shows the submit
        // prompt. With 20 questions, pos 20 returns false and opens the dialog.
        if (pos >= questions.size()) {
            updateDoneCount();
            adapter.notifyDataSetChanged();
            showLastQuestionDialog();
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 1 && resultCode == RESULT_OK) { // 从答题卡返回
            // The answer card returns the index the user tapped, or 0 if it sends none; setting
            // the adapter again jumps straight to that page.
            currentPosition = data.getIntExtra("currentPosition", 0);
            viewFlow.setAdapter(adapter, currentPosition);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 是否有题目
    private boolean hasQuestions() {
        return questions != null && questions.size() != 0;
    }

    /**
     * Splits milliseconds into zero-padded parts and drops the hour when it is "00". For example,
     * 3,725,000 ms gives "01:02:05" and 125,000 ms gives "02:05".
     */
    private String formatTime(long millis) {
        int hour = (int) (millis / 3600000);
        int min = (int) ((millis / 60000) % 60);
        int sec = (int) ((millis % 60000) / 1000);
        String hres, minres, secres;
        if (hour < 10) {
            hres = "0" + hour;
        } else {
            hres = hour + "";
        }
        if (min < 10) {
            minres = "0" + min;
        } else {
            minres = min + "";
        }
        if (sec < 10) {
            secres = "0" + sec;
        } else {
            secres = sec + "";
        }
        String res = "00".equals(hres) ? "" : hres + ":";
        return res + minres + ":" + secres;
    }

    /**
     * Clearing the static reference after stopping keeps a finished session's timer from being
     * used by saveRecord or a later screen.
     */
    private void releaseTimer() {
        if (timer != null) {
            timer.stop();
            timer = null;
        }
    }

    @Override
    protected void onResume() {

        // This brings the submit prompt back when the user returns to this screen after the time
        // has run out, unless the exam was already submitted.
        if (timeUp && !finished) {
            showTimeUpDialog();
        }
        if (adapter != null)
            adapter.notifyDataSetChanged();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The statics are reset here because they belong to the class, not to this screen;
        // findViews also clears finished on the next launch.
        releaseTimer();
        if (questions != null) {
            questions.clear();
            questions = null;
        }
        finished = false;
        timeUp = false;
        super.onDestroy();
    }

    private void showTimeUpDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.show();
        ConfirmDialog.ConfirmDialogViews views = dialog.getViews();
        views.messageText.setText("考试时间已经结束，请交卷！");
        views.cancelButton.setText("不");
        views.confirmButton.setText("交卷");
        views.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining leaves the exam open with the timer already stopped; the back key and
                // onResume show this prompt again while timeUp is set.
                dialog.cancel();
            }
        });

        views.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                submitExam();
            }
        });
    }

    private void showLastQuestionDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.show();
        ConfirmDialog.ConfirmDialogViews views = dialog.getViews();
        views.messageText.setText("已经最后一题了，是否交卷？");
        views.cancelButton.setText("取消");
        views.confirmButton.setText("交卷");
        views.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        views.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                submitExam();
            }
        });
    }

    private void showStopDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.show();
        ConfirmDialog.ConfirmDialogViews views = dialog.getViews();
        views.messageText.setText("真的要停止做题吗？");
        views.cancelButton.setText("不");
        views.confirmButton.setText("停止");
        views.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        views.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                finish();
                overridePendingTransition(0, R.anim.ji_anim_right_in);
            }
        });
    }

    /**
     * 保存答题记录
     */
    public void saveRecord() {
        // A null timer means the screen has already been destroyed, so nothing is saved.
        if (timer == null) {
            return;
        }
        // The cache is keyed by user id and exam id, the same pair findViews uses to delete the
        // cache after resuming. The paper's subject is then set to "1" and the paper saved through
        // QuestionDao.
        ExamCache questionsCache = new ExamCache(uid, examPaper.getExamId(), activity);
        ExamSheet cache = new ExamSheet();
        cache.setCount(currentPosition);
        cache.setQuestions(questions);
        long millisUntilFinished = timer.getRemainingMillis();
        cache.setTimestamp((totalTime - remainTime) + (millisUntilFinished));
        questionsCache.save(cache);
        examPaper.setSubject("1");
        QuestionDao.saveExamPaper(examPaper);
        Logger.info(tag, "储存本次做题记录....position:" + currentPosition + "  costTime:" + (millisUntilFinished));
    }

    /**
     * 提交答题结果
     */
    public void submitExam() {
        // ensure questions exist and has not been submitted before
        if (hasQuestions() && !finished) {
            // If an upload fails, finished stays false, so the user can submit again from a
            // dialog.
            uploadResult(questions);
        }
    }

    /**
     * 上传结果到服务器
     *
     */
    private void uploadResult(final ArrayList<ExamQuestionItem> questions) {
        showLoading("正在上传考试结果...");
        String agentID = PageExtra.getAgentID();
        // The time text is read before the timer is stopped below. The timer stops as soon as the
        // request is issued, whatever its outcome.
        String timeUsed = timer.getTimeText();
        ExamSubmitter submitter = new ExamSubmitter(this, uid, sid, agentID, examPaper, questions, timeUsed, examType);
        submitter.setListener(new ExamSubmitter.ResultCallback() {
            @Override
            public void onResult(ExamRecord record, boolean success) {
                hideLoading();
                if (success) {
                    finished = true;
                    // A score of -1 shows the record's report-url text as a toast and stays on
                    // this screen. Any other score opens the result screen with the record, the
                    // questions and the paper, and swaps the left button to the home icon; since
                    // finished is now true, that button leaves the screen.
                    if (record.getScore() == -1) {
                        ToastUtil.showToast(activity, record.getReportUrl());
                        overridePendingTransition(0, R.anim.ji_anim_right_in);
                    } else {
                        Intent intent = new Intent(StartExamActivity.this,
                                AnswerResultActivity.class);
                        intent.putExtra("result", record);
                        intent.putExtra("questions", questions);
                        intent.putExtra("ExamPaper", examPaper);
                        startActivityForResult(intent, 0);
                        overridePendingTransition(R.anim.ji_anim_left_in, R.anim.ji_anim_left_out);
                        titleBar.getLeft_button().setBackgroundResource(R.drawable.ji_home_btn);
                    }
                } else {
                    finished = false;
                    ToastUtil.showToast(activity, "网络中断了，提交考试结果失败！");
                    // The failed attempt is saved so the exam can be resumed from this position
                    // later.
                    saveRecord();
                }
            }
        });
        submitter.submit();
        // 停止计时器
        timer.stop();
    }

    public void updateDoneCount() {
        int count = 0;
        // Goes through every question on each call, so the count stays correct whether an answer
        // was added or cleared.
        for (ExamQuestionItem question : questions) {
            if (question.checkAnswered() == 2) {
                count++;
            }
        }
        doneCount = count;
        doneView.setText(count + "");
    }

    protected void showLoading(String message) {
        // loadingView8 is only assigned in setListeners, so the null check covers a call made
        // before that.
        if (loadingView8 != null) {
            loadingView8.setVisibility(View.VISIBLE);
            loadingView8.setMessage(message);
        }
    }

    protected void hideLoading() {
        if (loadingView8 != null) {
            loadingView8.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // finished is checked first, so once the exam has been submitted the back key exits;
            // otherwise after expiry it brings up the submit prompt.
            if (finished) {
                finish();
            } else if (timeUp) {
                showTimeUpDialog();
            } else {
                showStopDialog();
            }
            // Returning true consumes the back key, so the activity closes only through the
            // explicit finish calls. Other keys go to the default handling.
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void release() {

    }
}

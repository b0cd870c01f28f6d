/*
 * Shows one quiz question and submits the user's chosen options to the answer API. The question
 * either comes in through the intent extra Question or is fetched at random for a bought course.
 * The submit request caches its parameter map inside itself, and submitAnswer adds digest-signed
 * fields to that map before queueing it on Volley. The reply locks the question view and reveals
 * the right answer, the user's answer and the analysis; a rewarded correct answer also plays a
 * coin GIF and animation, with a toast a second later through messageHandler. A modal
 * ProgressDialog held in progressDialog covers each network call.
 */
package com.obdera.accmobile.home.activities.shake;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.StringRequestWithBody;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.misc.StringListUtils;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.app.ui.widget.GifView;
import com.obdera.accmobile.app.ui.widget.LoadErrLayout;
import com.obdera.accmobile.app.ui.widget.QuestionView;
import com.obdera.accmobile.course.dao.CourseDao;
import com.obdera.accmobile.coursenew.entity.SubjectInfo2;
import com.obdera.accmobile.exam.entity.ExamQuestion;
import com.obdera.accmobile.home.entity.AnswerResult;
import com.obdera.accmobile.home.entity.QuestionJsonParser;
import com.obdera.accmobile.home.utils.ApiRequestBuilder;
import com.obdera.accmobile.home.widget.CoinAnimator;
import com.obdera.baseui.activity.BaseActivity;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.activity.view.ErrorView;
import com.obdera.baseui.activity.view.LoadingView2;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.crypto.DigestUtil;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AppInfoUtil;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.DensityUtils;
import com.obdera.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ShakeQuestionActivity extends BaseActivity {  // 摇一摇页面题目界面

    private TextView typeText;
    private QuestionView questionView;

    private TextView submitButton;

    /**
     * Question from the intent extra; when it is null, initExtra shows the error layout instead.
     */
    private ExamQuestion question = null;
    private LoadErrLayout errorContainer;

    private View questionContainer;

    private View errorTipView;

    private ProgressDialog progressDialog;

    private View bottomView;

    private GifView gifView;

    private CoinAnimator coinView;

    /**
     * Handles message 1020, which showCoinReward posts with a 1000 ms delay: it hides the coin GIF
     * and shows the reward toast.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1020:
                    int coin = (Integer) msg.obj;
                    gifView.setVisibility(View.GONE);
                    // Duration 1 is Toast.LENGTH_LONG; with 5 coins the text reads 回答正确,奖励5个金币!,
                    // while 0 or fewer coins get the plain message.
                    if (coin > 0) {
                        Toast.makeText(
                                ShakeQuestionActivity.this.getApplicationContext(),
                                String.format("回答正确,奖励%d个金币!", msg.obj), 1).show();
                    } else {
                        Toast.makeText(
                                ShakeQuestionActivity.this.getApplicationContext(),
                                "回答正确!", 1).show();
                    }
                    break;
            }
        }
    };

    @Override
    protected void init() {
        setContentView(R.layout.activity_shake_ques);
    }

    /**
     * This screen supplies no base title, error or loading view; it styles the bar from its own
     * layout in setListeners and uses LoadErrLayout and a ProgressDialog instead.
     */
    @Override
    public TitleBar createTitleBar() {
        return null;
    }

    @Override
    public ErrorView createErrorView() {
        return null;
    }

    @Override
    public LoadingView2 createLoadingView() {
        return null;
    }

    @Override
    protected void findViews() {
        question = null;
        // getSerializableExtra returns null when the extra is absent, which initExtra turns into
        // the error layout.
        question = (ExamQuestion) getIntent()
                .getSerializableExtra("Question");
    }

    @Override
    protected void setListeners() {
        findViewById(R.id.title).setBackgroundResource(R.color.common_title_view_background);
        ((TextView) findViewById(R.id.bar_title)).setTextColor(getResources()
                .getColor(R.color.common_title_view_text_color));

        ((TextView) findViewById(R.id.bar_title)).setText("摇到习题");
        bottomView = findViewById(R.id.bottom);
        final View btnBack = findViewById(R.id.bar_left);
        DensityUtils.expandTouchArea(btnBack, 0, 0, 0, 100);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShakeQuestionActivity.this.onBackPressed();
            }
        });
        submitButton = (TextView) findViewById(R.id.submit);
        questionView = (QuestionView) findViewById(R.id.qv);
        typeText = (TextView) findViewById(R.id.type);
        errorTipView = findViewById(R.id.tvErr);
        gifView = (GifView) findViewById(R.id.gifView);
        coinView = new CoinAnimator(getApplicationContext(), R.raw.shake_coin);

        questionContainer = findViewById(R.id.shake_ques_container);
        errorContainer = (LoadErrLayout) findViewById(R.id.error_container);
        // The error layout shows no retry; a new question is fetched only through onActivityResult
        // with request code 100.
        errorContainer.setRetryVisible(false);
    }

    @Override
    protected void updateUI() {
        // Nothing is sent for a null or empty choice; a toast asks the user to pick first.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                com.g.b.b_2.a(ShakeQuestionActivity.this, "DiscoverShake_Submit");
                final List<String> chosenOptions = questionView.getChosenOptions();
                if (chosenOptions == null || chosenOptions.isEmpty()) {
                    Toast.makeText(ShakeQuestionActivity.this.getApplicationContext(), "您尚未选择任何选项", Toast.LENGTH_SHORT).show();
                } else {
                    // Read back from questionView, so it is the question currently shown, wherever
                    // it came from.
                    ExamQuestion data = questionView.getData();
                    if (data != null) {
                        showProgress("正在提交答案...");
                        // The options are joined into one answer string; submitAnswer signs it,
                        // sends it and compares it with the right answer.
                        ShakeQuestionActivity.this.submitAnswer(data.getQuestionId(), StringListUtils.joinSorted(chosenOptions));
                    }
                }
            }
        });
    }

    @Override
    protected void initExtra() {
        // Needs the views assigned in setListeners; exactly one of the two containers is made
        // visible.
        if (question != null) {
            questionContainer.setVisibility(View.VISIBLE);
            errorContainer.setVisibility(View.INVISIBLE);
            questionView.setData(question);
            showQuestionType(question);
        } else {
            questionContainer.setVisibility(View.INVISIBLE);
            errorContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void release() {
    }

    private void loadRandomQuestion() {
        String courseId = pickRandomCourseId();
        requestQuestionList(courseId);
    }

    private void requestQuestionList(String courseId) {
        String url = ApiRequestBuilder.buildRandomQuestionUrl(courseId, AppInfoUtil.getVersionName(getApplicationContext()));
        Logger.info("Request", "ShakeQuestionActivity获取试题列表 url = " + url);
        // On success the dialog closes and the parsed question is shown, or the error layout if
        // parsing returns null; on a network error only errorTipView appears and the containers
        // keep their state.
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            public void onResponse(String response) {
                Logger.info("Request", "ShakeQuestionActivity获取试题列表 response = " + response);
                dismissProgress();
                // This local shadows the field, so the field keeps the intent's question; the rest
                // of the screen reads the current one from questionView.
                ExamQuestion question = QuestionJsonParser.parseQuestion(response);
                if (question != null) {
                    questionContainer.setVisibility(View.VISIBLE);
                    errorContainer.setVisibility(View.INVISIBLE);
                    questionView.setData(question);
                    ShakeQuestionActivity.this.showQuestionType(question);
                } else {
                    questionContainer.setVisibility(View.INVISIBLE);
                    errorContainer.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                dismissProgress();
                errorTipView.setVisibility(View.VISIBLE);
            }
        });
        BaseApplication.getInstance().addToRequestQueue(request);
    }

    private String pickRandomCourseId() {
        // Bought courses for the current uid.
        List<SubjectInfo2> coursesInfoList = CourseDao.queryBuyCourses(AppPreferences.getUid());
        List<String> courseIdList = new ArrayList<>();
        if (coursesInfoList != null && !coursesInfoList.isEmpty()) {
            // floor(random × size) gives an index from 0 to size − 1; with 3 courses and random
            // 0.7, 2.1 floors to index 2.
            SubjectInfo2 subjectInfo = coursesInfoList.get((int) Math.floor(Math.random() * coursesInfoList.size()));
            if (subjectInfo != null) {
                courseIdList.add(subjectInfo.getCourseId());
            }
        }
        // The list holds at most one id, so the result is that id alone or the join of an empty
        // list.
        return StringUtil.join(courseIdList);
    }

    /**
     * 展示试题类型信息
     */
    private void showQuestionType(ExamQuestion data) {
        // Types other than 1, 2 and 3 leave typeText as it was.
        switch (data.getQuestionType()) {
            case 1:
                typeText.setText("单选题");
                break;
            case 2:
                typeText.setText("多选题");
                break;
            case 3:
                typeText.setText("判断题");
                break;
        }
    }

    protected void submitAnswer(final String questionID, final String answer) {
        // The endpoint is the courseapi base property followed by the SAVE_RANDOM_QUESTION path
        // property.
        final String url = ConfigManager.getInstance().getProperties().getProperty("courseapi")
                + ConfigManager.getInstance().getProperties()
                        .getProperty("SAVE_RANDOM_QUESTION");
        final StringRequestWithBody sr = new StringRequestWithBody(
                Request.Method.POST, url, new Response.Listener<String>() {
            public void onResponse(String response) {
                Log.v("ShakeQuestionActivity", response);
                // Any reply, right or wrong, hides the bottom bar and stops clicks on the question
                // view, so the shown answer is final.
                bottomView.setVisibility(View.GONE);
                questionView.setClickable(false);
                dismissProgress();
                final AnswerResult result = QuestionJsonParser.parseAnswerResult(response);
                if (result != null) {
                    // The reward is given only when both code and state are 1; a null result gives
                    // no toast, but the answer and analysis are still shown below.
                    if (1 == result.code && 1 == result.state) {
                        showCoinReward(result.coins);
                    } else {
                        Toast.makeText(ShakeQuestionActivity.this.getApplicationContext(), "回答错误!", Toast.LENGTH_SHORT).show();
                    }
                }

                ExamQuestion data = questionView.getData();
                if (data != null) {
                    questionView.setRightAnswer(data.getRightAnswer());
                    questionView.setUserAnswer(answer);
                    // A null analysis or the literal text null is shown as 暂无解析; anything else is
                    // rendered as HTML.
                    final String analysis = "null".equalsIgnoreCase(data.getAnalysis()) || data.getAnalysis() == null ? "暂无解析" : data.getAnalysis();
                    questionView.setAnalysis(Html.fromHtml(analysis));
                    if (answer != null) {
                        // The right or wrong mark is decided here by comparing trimmed strings,
                        // apart from the server's verdict; for example " AB" and "AB " count as
                        // equal.
                        questionView.setIsRight(answer.trim().equals(data.getRightAnswer().trim()));
                    } else {
                        questionView.setIsRight(1 == result.code && result.coins > 0);
                    }
                    questionView.showAnalysis();
                }

            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                Log.v("ShakeQuestionActivity", error.toString());
                dismissProgress();
                Toast.makeText(
                        ShakeQuestionActivity.this.getApplicationContext(),
                        "请求失败", Toast.LENGTH_SHORT).show();
            }
        }) {
            // One map, built on the first getParams call and returned on every later one; this is
            // what lets the fields put below survive until Volley reads the params to send the
            // body.
            private Map<String, String> cachedParams;

            public Map<String, String> getParams() {
                if (cachedParams == null) {
                    cachedParams = ApiRequestBuilder.buildAnswerParams(AppPreferences.getUid(), AppPreferences.getAccountName(),
                            questionID, answer, AppInfoUtil.getVersionName(getApplicationContext()));
                }
                return cachedParams;
            }
        };
        // getParams is declared to throw AuthFailureError in Volley, so the call must be wrapped;
        // this override builds the map without throwing.
        try {
            Map<String, String> params = sr.getParams();
            // One timestamp feeds both the digest and the time field, so the two agree.
            final String datetime = DateUtil.format(new Date());
            final String pkey = ConfigManager.getInstance().getProperties()
                    .getProperty("PERSONAL_KEY3");
            // Order matters: account name, question id, answer, platform "1", version name,
            // timestamp, PERSONAL_KEY3 and login token. Any change alters the pkey digest, and "1"
            // must match "platformSource".
            final String encryptKey = AppPreferences.getAccountName()
                    + questionID + answer + "1"
                    + AppInfoUtil.getVersionName(getApplicationContext()) + datetime
                    + pkey + AppPreferences2.getInstance().getSignKey();
            final String pkeyTemp = DigestUtil.digest(encryptKey);
            // These puts go into the cached map and replace any entry of the same name from
            // buildAnswerParams.
            params.put("answer", answer);
            params.put("ltime", AppPreferences2.getInstance().getLtime());
            params.put("pkey", pkeyTemp);
            params.put("platformSource", "1");
            params.put("questionID", questionID);
            params.put("time", datetime);
            params.put("userID", AppPreferences.getUid());
            params.put("username", AppPreferences.getAccountName());
            params.put("version", AppInfoUtil.getVersionName(getApplicationContext()));
        } catch (AuthFailureError e) {
            e.printStackTrace();
        }
        BaseVolleyApplication.getInstance().getRequestQueue().add(sr);
    }

    /**
     * 显示获得金币的提示
     */
    protected void showCoinReward(int coin) {
        // GIF and coin animation start at once; the toast follows after 1000 ms when
        // messageHandler gets message 1020 and hides the GIF.
        gifView.setMovieResource(R.raw.find_coin);
        gifView.setVisibility(View.VISIBLE);
        Message msg = Message.obtain();
        msg.what = 1020;
        msg.obj = coin;
        messageHandler.sendMessageDelayed(msg, 1000);
        playCoinAnimation();
    }

    private void playCoinAnimation() {
        coinView.play();
    }

    protected void dismissProgress() {
        // Clearing the field makes repeated calls do nothing.
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    protected void showProgress(final String message) {
        // Cancels any open dialog first, so at most one is held at a time.
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
        progressDialog = new ProgressDialog(this,
                AlertDialog.THEME_HOLO_LIGHT);
        progressDialog.setMessage(message);
        progressDialog.setIndeterminate(true);
        // The user cannot cancel it; each request callback, success or error, closes it through
        // dismissProgress.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 loads a new random question; other codes are ignored.
        if (requestCode == 100) {
            showProgress("正在获取题目...");
            loadRandomQuestion();
        }
    }

}

/*
 * Drives the shake page. A shake from ShakeDetector or a tap on the shake or hand image calls
 * startShake, which, for a signed-in user, animates, plays a sound and sends a Volley request
 * whose parsed ShakeResult goes to the main-thread Handler. handleShakeResult either shows a
 * result dialog at once or, for type 1, first gathers subject ids on a background thread and
 * fetches a random question. canShake keeps one shake in flight: startShake clears it, and only
 * closing the result dialog or the login prompt sets it again. isIdle tells the animation listener
 * whether to show a loading dialog, and instanceSaved with pendingDialog hold a dialog back until
 * onResume once state has been saved.
 */
package com.obdera.accmobile.home.activities.shake;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.base.ui.BaseModelTranslucentActivity;
import com.obdera.accmobile.app.misc.ShakeDetector;
import com.obdera.accmobile.app.misc.SoundPoolPlayer;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.widget.GifView;
import com.obdera.accmobile.app.ui.widget.TitleBar;
import com.obdera.accmobile.course.dao.CourseDao;
import com.obdera.accmobile.exam.entity.ExamQuestion;
import com.obdera.accmobile.home.activities.NearbyUserActivity;
import com.obdera.accmobile.home.entity.HomeEntry;
import com.obdera.accmobile.home.entity.QuestionJsonParser;
import com.obdera.accmobile.home.entity.ShakeResult;
import com.obdera.accmobile.home.utils.ApiRequestBuilder;
import com.obdera.accmobile.home.widget.ShakeResultDialog;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.personal.view.CallConfirmDialog;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.activity.view.BaseTitleBar;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.config.AppConfig;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AppInfoUtil;
import com.obdera.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 摇一摇核心页面
 */
public class ShakeActivity extends BaseModelTranslucentActivity {
    public static final String TAG = ShakeActivity.class.getSimpleName();
    /**
     * False from the moment a request starts until finishShaking runs; the animation-end listener
     * reads it to decide whether the wait needs a loading dialog.
     */
    protected boolean isIdle = true;
    /**
     * Parsed result of the latest shake request; handleShakeResult replaces null with a fresh
     * ShakeResult, and a failed question fetch overwrites its type with 0.
     */
    protected ShakeResult shakeResult;
    protected ShakeResultDialog resultDialog;
    /**
     * Question fetched for a type-1 result; the dialog's type-1 choice passes it to
     * ShakeQuestionActivity and then clears it.
     */
    ExamQuestion question = null;
    /**
     * Gate against repeated triggers from the sensor and the taps; startShake clears it, and only
     * the result dialog's close or the login prompt's buttons and cancel set it again.
     */
    private boolean canShake = true;
    private View textLayout;
    private ImageView shakeImage;
    private ProgressDialog progressDialog;
    private GifView gifView;
    private ImageView handImage;
    private ShakeDetector shakeSensor;
    /**
     * True from onSaveInstanceState until the next onResume or onRestoreInstanceState; while it is
     * set, a new result dialog is deferred through pendingDialog instead of shown.
     */
    private boolean instanceSaved;
    private Animation shakeAnimation;
    private SoundPoolPlayer shakeVibrator;
    private boolean pendingDialog;
    /**
     * Network callbacks post what=0 here so that handleShakeResult touches views on the thread
     * that created this Handler; what=2 restores the text layout and hides the GIF.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    handleShakeResult();
                    break;
                case 2:
                    textLayout.setVisibility(View.VISIBLE);
                    gifView.setVisibility(View.GONE);
                    break;
            }

        }
    };

    public static void start(Context context) {
        // Only an Activity context starts anything. Without a signed-in user, the login flow
        // opens instead of this page.
        if (context != null && context instanceof Activity) {
            if (!AppPreferences.isLogin()) {
                LoginHelper.openLoginAccount(context);
            } else {
                Intent intent = new Intent(context, ShakeActivity.class);
                context.startActivity(intent);
            }
        }
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_shake);

    }

    @Override
    public BaseTitleBar createTitleBar() {
        return new TitleBar(this);
    }

    /**
     * Looks up views from activity_shake, so it needs the layout that init sets; both the shake
     * image and the hand image lead to startShake.
     */
    @Override
    protected void setListeners() {
        titleBar.getTitle_text().setText("摇一摇");
        titleBar.getRight_button().setText("科目选择");
        textLayout = findViewById(R.id.layoutText);
        gifView = (GifView) findViewById(R.id.gifView);
        shakeImage = (ImageView) findViewById(R.id.ivShake);
        shakeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startShake();
            }
        });
        handImage = (ImageView) findViewById(R.id.iv_hand_shake);
        // Sound index 0 plays when a shake starts and index 1 or 2 when it finishes; the player is
        // released in onDestroy.
        shakeVibrator = new SoundPoolPlayer(getApplicationContext());
    }

    @Override
    protected void updateUI() {
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.getRight_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShakeSubjectSelectActivity.start(activity);
            }
        });
        handImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startShake();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        instanceSaved = false;
        // The first resume creates the detector and its listener; later resumes call register
        // again, pairing with the unregister in onPause.
        if (shakeSensor == null) {
            shakeSensor = new ShakeDetector(this);
            shakeSensor.setShakeListener(new ShakeDetector.ShakeListener() {
                @Override
                public void onShake() {
                    startShake();
                }
            });
        } else {
            shakeSensor.register();
        }
        // A result dialog that arrived while state was saved is shown now, and the flag is cleared
        // so it shows only once.
        if (resultDialog != null && pendingDialog) {
            resultDialog.show();
            pendingDialog = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (shakeSensor != null) {
            shakeSensor.unregister();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // References are dropped here; the sensor was already unregistered in onPause.
        shakeSensor = null;
        resultDialog = null;
        if (shakeVibrator != null) {
            shakeVibrator.release();
        }
        shakeVibrator = null;
    }

    /**
     * 开始摇一摇.<br>
     * 有可能会被多次调用,需要控制.<br>
     */
    protected void startShake() {
        // Returns at once while a shake is in progress or its dialog is still open, so a burst of
        // sensor events makes only one request.
        if (!canShake) {
            return;
        }
        canShake = false;
        if (AppPreferences.isLogin()) {
            playShakeAnimation();
            beginShaking();
        } else {
            showLoginDialog();
        }
    }

    protected void playShakeAnimation() {
        // The animation and its listener are built once and reused for every shake.
        if (shakeAnimation == null) {
            shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
            shakeAnimation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationRepeat(Animation animation) {
                }

                // If the animation ends before the response, the sound stops and a loading dialog
                // covers the wait; if the response came first, isIdle is already true and nothing
                // happens.
                public void onAnimationEnd(Animation animation) {
                    if (!isIdle) {
                        showLoading("正在获取数据...");
                        shakeVibrator.stopAll();
                    }
                }
            });
        }
        handImage.startAnimation(shakeAnimation);
        shakeVibrator.playSound(0);
    }

    protected void beginShaking() {
        // Marked busy before the request goes out so that the animation-end listener knows a
        // response is pending.
        isIdle = false;
        requestShake();
    }

    /**
     * Cancels the animation and removes any loading dialog. For the result sound, type 2 plays
     * index 2, type 6 plays nothing and every other type, e.g. 0 after a failed question fetch,
     * plays index 1.
     */
    protected void finishShaking() {
        isIdle = true;
        if (shakeAnimation != null) {
            shakeAnimation.cancel();
        }
        dismissLoading();
        if (shakeResult != null && shakeVibrator != null) {
            // 播放结果的提示音
            if (shakeResult.type == 2) {
                shakeVibrator.playSound(2);
            } else if (shakeResult.type != 6) {
                shakeVibrator.playSound(1);
            }
        }
    }

    /**
     * Builds the user-info URL from the signed-in user's uid and account name, the config uid and
     * the app key, then queues a Volley GET. Success and error both store their outcome in
     * shakeResult and post what=0, so handleShakeResult runs for every outcome.
     */
    private void requestShake() {
        String userUid = AppPreferences.getUid();
        String accountName = AppPreferences.getAccountName();
        String uid = AppConfig.getUid();
        String appKey = AppInfoUtil.getAppKey(ShakeActivity.this.getApplicationContext());
        String url = ApiRequestBuilder.buildUserInfoUrl(userUid, accountName, uid, appKey);
        Logger.info("Request", TAG + "shakePhone() 摇一摇url = " + url);
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logger.info("Request", TAG + "shakePhone() 摇一摇response = " + response);
                shakeResult = null;
                shakeResult = QuestionJsonParser.parseShakeResult(response);
                handler.sendEmptyMessage(0);
            }
        },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed request leaves null here, which handleShakeResult turns into a
                        // fresh ShakeResult.
                        shakeResult = null;
                        handler.sendEmptyMessage(0);
                    }
                });
        BaseVolleyApplication.getInstance().addToRequestQueue(request);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // From here on, showResultDialog defers instead of showing, until onResume clears the
        // flag.
        instanceSaved = true;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        instanceSaved = false;
    }

    /**
     * Type 1 needs a question before any dialog, so it goes through loadQuestions; every other
     * type, including the fresh result made for a failed request, ends the shake and shows the
     * dialog at once.
     */
    private void handleShakeResult() {
        textLayout.setVisibility(View.VISIBLE);
        gifView.setVisibility(View.GONE);
        if (shakeResult == null) {
            shakeResult = new ShakeResult();
        }
        if (shakeResult.type == 1) {
            loadQuestions();
        } else {
            finishShaking();
            // 提示对话框
            showResultDialog();
        }
    }

    /**
     * 弹出结果窗口
     */
    private void showResultDialog() {
        // The listener below reads the field rather than a local, so onClose dismisses whichever
        // dialog is current at close time.
        resultDialog = null;
        resultDialog = new ShakeResultDialog(this, shakeResult);
        resultDialog.setResultListener(new ShakeResultDialog.ShakeResultListener() {
            @Override
            public void onClose() {
                // Closing the dialog is what re-arms shaking.
                canShake = true;
                resultDialog.dismiss();
            }

            @Override
            public void onResult(ShakeResult result) {
                if (result == null) {
                    return;
                }
                // Type 3 wraps the result's fields in a HomeEntry for NearbyUserActivity; type 1
                // opens ShakeQuestionActivity with the fetched question under request code 1024;
                // any other type does nothing here.
                switch (result.type) {
                    case 3:
                        HomeEntry location = new HomeEntry();
                        location.sortOrder = 100;
                        location.setTitle(result.title);
                        // The boolean flag travels as the string "1" or "0".
                        location.setDesc(result.descFlag ? "1" : "0");
                        location.setDate(result.date);
                        location.setCode(result.code);
                        location.setUrl(result.url);
                        Intent startNearby = new Intent(getApplicationContext(), NearbyUserActivity.class);
                        startNearby.putExtra("location", location);
                        ShakeActivity.this.startActivity(startNearby);
                        break;
                    case 1:
                        Intent questionIntent = new Intent(ShakeActivity.this, ShakeQuestionActivity.class);
                        questionIntent.putExtra("Question", question);
                        startActivityForResult(questionIntent, 1024);
                        // Cleared after the intent takes it, so a later dialog cannot reuse this
                        // question.
                        question = null;
                        break;
                }
            }
        });
        // After onSaveInstanceState the dialog is not shown; pendingDialog makes the next onResume
        // show it.
        if (resultDialog != null && !instanceSaved) {
            resultDialog.show();
        } else {
            pendingDialog = true;
        }
    }

    /**
     * Asks a signed-out user to log in; cancelling, the cancel button and the confirm button all
     * dismiss the prompt and re-arm shaking, and confirm also opens account login.
     */
    private void showLoginDialog() {
        final CallConfirmDialog dialog = new CallConfirmDialog(this);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                canShake = true;
            }
        });
        dialog.show();
        CallConfirmDialog.CallDialogViews views = dialog.getViews();
        views.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                canShake = true;
            }
        });
        views.messageText.setText("请先登录");
        views.confirmButton.setText("登录");
        dialog.setOnConfirmListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                canShake = true;
                LoginHelper.startAccountLoginActivity(getApplicationContext(), -1);
            }
        });
    }

    /**
     * Does nothing when no loading dialog exists; otherwise it cancels the dialog and clears the
     * field.
     */
    protected void dismissLoading() {
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    /**
     * 正在载入
     */
    protected void showLoading(String msg) {
        // Any earlier loading dialog is cancelled first, so the field holds at most one.
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
        progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setMessage(msg);
        progressDialog.setIndeterminate(true);
        // Not cancelable by the user, so it stays up until finishShaking calls dismissLoading.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Both DAO lookups in getChoiceSubjectIds run on a new thread off the main thread, and the
     * resulting string is posted back to the UI thread before the request is queued.
     */
    private void loadQuestions() {
        new Thread() {
            public void run() {
                super.run();
                final String choiceSubject = getChoiceSubjectIds();
                // 当前的thread要操作UI
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        requestQuestionList(choiceSubject);
                    }
                });
            }
        }.start();
    }

    /**
     * Requests a random question for the joined subject ids. On success the shake finishes first
     * and the dialog shows the parsed question; a null question or any error sets shakeResult.type
     * to 0, so the dialog shows a type-0 result and finishShaking plays sound index 1.
     */
    private void requestQuestionList(String subjectId) {
        String appKey = AppInfoUtil.getAppKey(this.getApplicationContext());
        String url = ApiRequestBuilder.buildRandomQuestionUrl(subjectId, appKey);
        Logger.info("Request", TAG + "获取试题列表 url = " + url);
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logger.info("Request", TAG + "获取试题列表 response = " + response);
                finishShaking();
                question = QuestionJsonParser.parseQuestion(response);

                if (question != null) {
                    showResultDialog();
                } else {
                    shakeResult.type = 0;
                    showResultDialog();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                shakeResult.type = 0;
                showResultDialog();
                finishShaking();
            }
        });
        BaseApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * Joins the user's purchased course subject ids and the selected ids from
     * ShakeSubjectRecordDao, in that order and with duplicates kept, into one string. A null
     * purchase list is skipped, and any exception leaves the empty string.
     */
    private String getChoiceSubjectIds() {
        String subjectId = "";
        try {
            List<String> courseSubjects = CourseDao.queryBuySubjectIds(AppPreferences.getUid());
            List<String> selected = ShakeSubjectRecordDao.loadSelectedSubjects(AppPreferences.getUid());
            List<String> combine = new ArrayList<>();
            if (courseSubjects != null) {
                combine.addAll(courseSubjects);
            }
            combine.addAll(selected);
            // 科目列表转成字符串
            subjectId = StringUtil.join(combine);
        } catch (Exception e) {
            Logger.error("accmobile_log", TAG + "getChoiceSubjectIds: " + e.toString());
        }
        return subjectId;

    }


}

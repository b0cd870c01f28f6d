/*
 * Runs the daily sign-in screen. After binding the views and setting up the gold-mall buttons,
 * initView sends the sign-in request straight away. The sign-in callback shows the gold result.
 * When the server reports a fresh sign-in, it also plays the coin animation and sound and shows
 * the reward overlay. The callback then calls requestSignData, except when a successful response
 * carries no entity or a code other than 1. The calendar callback sets the month total, marks the
 * signed days, sets the bottom message and sets the wave height. The two requests therefore always
 * run in that order, and onDestroy frees the coin animator.
 */
package com.obdera.accmobile.home.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppConfig;
import com.obdera.accmobile.app.config.UserInfo;
import com.obdera.accmobile.app.track.event.TrackEvent;
import com.obdera.accmobile.app.util.AvatarUtil;
import com.obdera.accmobile.app.util.ReleaseUtil;
import com.obdera.accmobile.daytest.calendar.CalendarDay;
import com.obdera.accmobile.daytest.calendar.MonthView;
import com.obdera.accmobile.daytest.calendar.ex.CalendarView;
import com.obdera.accmobile.home.entity.SignDataEntity;
import com.obdera.accmobile.home.entity.SignStatusEntity;
import com.obdera.accmobile.home.http.request.SignDataRequest;
import com.obdera.accmobile.home.http.task.UrlRequest;
import com.obdera.accmobile.home.url.HomeRequestType;
import com.obdera.accmobile.home.url.HomeUrlFactory;
import com.obdera.accmobile.home.widget.CoinAnimator;
import com.obdera.accmobile.home.widget.SignDynamicWave;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.widget.CircleImageView;
import com.obdera.accmobile.app.ui.widget.GifView;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.ViewUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 签到界面
 */
public class SignInActivity<S> extends Activity {
    /**
     * Used as the log tag by both Logger and Log.v in this class.
     */
    public static final String TAG = SignInActivity.class.getSimpleName();
    private CalendarView calendarView;
    private GifView gifView;
    private TextView bigText;
    private TextView bigTextDesc;
    private TextView smallText;
    private CoinAnimator coinAnimator;
    private CircleImageView headImage;
    private SignDynamicWave waveView;// 签到波纹
    private RelativeLayout animRootLayout;// 签到成功后，金币数目显示
    private ImageView okButton;// 确认按钮
    private TextView goldMallButton;// 进入金币商城按钮
    private TextView signMsg;
    private TextView goldNum;// 签到成功后，所得金币多少

    /**
     * Filled from entity.gold in signInCallback and only used to build the goldNum text.
     */
    private int gainedGold;// 签到成功后，多少金币
    /**
     * Filled from data.goldCnt in signDataCallback and then shown in bigText, replacing what the
     * sign-in callback wrote there.
     */
    private int monthGold;// 本月累计签到获得金币数
    /**
     * Shown in bigText when the request fails, when the data list is empty or null, or when the
     * entity code is not 1.
     */
    protected static final CharSequence SIGN_FAILED = "签到失败,请重试";
    private TextView bottomMsg;

    @TargetApi(11)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_sign_in);
        new TrackEvent<>("mrqd1_1", null);

        // 初始化控件
        initView();

    }

    /**
     * 初始化控件
     */
    private void initView() {
        ((TextView) findViewById(R.id.tv_user_name)).setText(UserInfo.getUserName());
        // Opens StoreActivity and is shown only when AppConfig reports the gold mall as enabled;
        // the same flag decides the OK and go/cancel buttons below.
        goldMallButton = (TextView) findViewById(R.id.tv_gold_mall);
        goldMallButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openStore();
            }
        });
        if (AppConfig.getInstance().isGoldMallEnabled()) {
            // 显示金币商城入口
            goldMallButton.setVisibility(View.VISIBLE);
        } else {
            // 不显示金币商城入口
            goldMallButton.setVisibility(View.GONE);
        }

        animRootLayout = (RelativeLayout) findViewById(R.id.rl_anim_root_layout);
        goldNum = (TextView) findViewById(R.id.tv_gold_num);

        // The OK button exists only without the gold mall; each tap flips the reward overlay, so
        // it hides the overlay after a sign-in and shows it again if tapped once more.
        okButton = (ImageView) findViewById(R.id.iv_btn_ok);

        if (AppConfig.getInstance().isGoldMallEnabled()) {
            // 有金币商城时隐藏确认按钮
            okButton.setVisibility(View.GONE);
        } else {
            okButton.setVisibility(View.VISIBLE);
            okButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (animRootLayout == null) {
                        return;
                    }
                    if (animRootLayout.getVisibility() == View.VISIBLE) {
                        animRootLayout.setVisibility(View.GONE);
                    } else {
                        animRootLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        // These two buttons are shown only with the gold mall. The left one opens the store only
        // while the overlay is visible and then hides it. While the overlay is hidden, a tap just
        // shows it again.
        TextView leftCoinBtn = (TextView) findViewById(R.id.tv_go_gold);
        TextView canelCoinBtn = (TextView) findViewById(R.id.tv_go_cancel);
        if (AppConfig.getInstance().isGoldMallEnabled()) {
            // 跳转金币商城
            leftCoinBtn.setVisibility(View.VISIBLE);
            canelCoinBtn.setVisibility(View.VISIBLE);
            leftCoinBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // animRootLayout is assigned earlier in initView, so it is null only if the
                    // layout has no view with that id.
                    if (animRootLayout == null) {
                        return;
                    }
                    if (animRootLayout.getVisibility() == View.VISIBLE) {
                        openStore();
                        animRootLayout.setVisibility(View.GONE);
                    } else {
                        animRootLayout.setVisibility(View.VISIBLE);
                    }
                }
            });

            canelCoinBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (animRootLayout == null) {
                        return;
                    }
                    if (animRootLayout.getVisibility() == View.VISIBLE) {
                        animRootLayout.setVisibility(View.GONE);
                    } else {
                        animRootLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            leftCoinBtn.setVisibility(View.GONE);
            canelCoinBtn.setVisibility(View.GONE);
        }
        // 头像
        headImage = (CircleImageView) findViewById(R.id.civ_head);
        bigTextDesc = (TextView) findViewById(R.id.bigText_desc);

        // 加载头像
        AvatarUtil.loadAvatar(this, headImage);

        // 波纹
        waveView = (SignDynamicWave) findViewById(R.id.dw_wave_view);

        // 签到数字
        bigText = (TextView) findViewById(R.id.bigText);
        smallText = (TextView) findViewById(R.id.smallText);

        // 开始隐藏数字
        bigText.setVisibility(View.INVISIBLE);
        smallText.setVisibility(View.INVISIBLE);

        gifView = (GifView) findViewById(R.id.gifView);

        // title
        View backBtn = findViewById(R.id.left);
        // Enlarges the back button's touch target by 100 on each side through ViewUtil before
        // setting its click handler.
        ViewUtil.expandTouchArea(backBtn, 100, 100, 100, 100);
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SignInActivity.this.finish();
            }
        });

        calendarView = (CalendarView) findViewById(R.id.cv);
        calendarView.setCount(120);
        calendarView.setListener(new MonthView.OnDayClickListener() {

            @Override
            public void onDayClick(CalendarDay day) {
                // 点击的天
                Date cliCalDate = day.getDate();
                Calendar cliCal = Calendar.getInstance();
                cliCal.setTime(cliCalDate);
                cliCal.set(Calendar.HOUR_OF_DAY, 0);
                cliCal.set(Calendar.MINUTE, 0);
                cliCal.set(Calendar.SECOND, 0);
                cliCal.set(Calendar.MILLISECOND, 0);

                // 今天
                Calendar nowCal = Calendar.getInstance();
                nowCal.set(Calendar.HOUR_OF_DAY, 0);
                nowCal.set(Calendar.MINUTE, 0);
                nowCal.set(Calendar.SECOND, 0);
                nowCal.set(Calendar.MILLISECOND, 0);

                // contains relies on Calendar.equals, which compares the exact instant and the
                // calendar settings, so the stored signed days must also sit at midnight to match.
                if (calendarView.getSignCals().contains(cliCal)) {
                    // 点击的是已签到的日期
                    Toast.makeText(SignInActivity.this, "该日已签到", Toast.LENGTH_SHORT).show();
                } else if (cliCal.before(nowCal)) {
                    Toast.makeText(SignInActivity.this, "该日已过，无法签到", Toast.LENGTH_SHORT)
                            .show();
                } else if (cliCal.after(nowCal)) {
                    Toast.makeText(SignInActivity.this, "请在当日准时签到", Toast.LENGTH_SHORT).show();
                }
            }

        });
        // Built with the application context and the shake_coin sound; playCoin uses it and
        // onDestroy releases it.
        coinAnimator = new CoinAnimator(this.getApplicationContext(), R.raw.shake_coin);

        signMsg = (TextView) findViewById(R.id.signMsg);
        bottomMsg = (TextView) findViewById(R.id.bottomMsg);
        // 签到奖励说明
        if (BaseApplication.domain.equals("@site-b.example")) {
            signMsg.setText("每签到一天，奖励1金币");
        } else {
            signMsg.setText("每签到一天，奖励25金币");
        }
        // Called last so that every view field the callbacks touch is already bound when the
        // response arrives.
        signIn();
    }

    private void openStore() {
        Intent intent = new Intent(this, StoreActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ReleaseUtil.release();
        if (coinAnimator != null) {
            coinAnimator.release();
        }
    }

    /**
     * Relies on coinAnimator being non-null, which holds once initView has run.
     */
    private void playCoin() {
        coinAnimator.play();
    }

    /**
     * 签到请求
     */
    private void signIn() {
        // The SIGN_IN params get uid and userName, HomeUrlFactory turns them into a URL, and
        // UrlRequest sends it with signInCallback as the receiver.
        RequestParams str = HomeRequestType.SIGN_IN;
        str.addParam("uid", UserInfo.getUid());
        str.addParam("userName", UserInfo.getUserName());
        String builder = HomeUrlFactory.getInstance().getUrl(str);
        UrlRequest<S> request = new UrlRequest<S>(builder,
                signInCallback);
        request.execute();
    }

    /**
     * 签到获得的金币
     */
    private DataCallback<S> signInCallback = new DataCallback<S>() {

        @Override
        public void buildDataCallBack(DataResult<S> result) {

            if (result.isSuccess()) {
                // A successful result with an empty or null list is treated like a null entity.
                List<S> items = result.getData();
                SignStatusEntity entity = (items == null || items.isEmpty()) ? null
                        : (SignStatusEntity) items.get(0);
                // A code of 1 is the only accepted value; any other value shows the failure text
                // and returns before the calendar request.
                if (entity == null || 1 != entity.code) {
                    bigText.setText(SIGN_FAILED);
                    bigText.setVisibility(View.VISIBLE);
                    return;
                }
                // 恭喜获得多少金币
                gainedGold = entity.gold;
                if (goldNum != null) {

                    // For gainedGold = 25 the text is "恭喜获得25枚金币" (9 chars). The yellow span
                    // covers indices 4 to 6, the digits, and the last white span runs from 6 to 9.
                    String cleartext = "恭喜获得" + gainedGold + "枚金币";
                    SpannableStringBuilder builder = new SpannableStringBuilder(cleartext);
                    ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.WHITE);
                    // The first white span covers the four leading characters; EXCLUSIVE_INCLUSIVE
                    // means text inserted at a span's end would take that span's color.
                    builder.setSpan(colorSpan1, 0, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.YELLOW);
                    builder.setSpan(colorSpan2, 0 + 4, (gainedGold + "").length() + 4,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    ForegroundColorSpan colorSpan3 = new ForegroundColorSpan(Color.WHITE);
                    builder.setSpan(colorSpan3, (gainedGold + "").length() + 4, cleartext.length(),
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                    goldNum.setText(builder);
                }

                // notSigned marks a sign-in made by this request. Only then do the sound, the coin
                // animation and the reward overlay appear. Both branches show goldCnt, for example
                // 300 gives "300金币".
                if (entity.notSigned) {
                    // 签到成功动画和本次金币并播放声音
                    playCoin();
                    animRootLayout.setVisibility(View.VISIBLE);
                    bigText.setVisibility(View.VISIBLE);
                    bigTextDesc.setVisibility(View.VISIBLE);
                    bigText.setText(Html.fromHtml(String.format("%d金币", entity.goldCnt)));
                } else {
                    bigText.setVisibility(View.VISIBLE);
                    bigTextDesc.setVisibility(View.VISIBLE);
                    bigText.setText(Html.fromHtml(String.format("%d金币", entity.goldCnt)));
                }
                // 签到日历
                requestSignData();
            } else {
                // On a failed request the description is hidden, yet the calendar is still
                // requested, so signed days and the total can appear.
                bigText.setText(SIGN_FAILED);
                bigText.setVisibility(View.VISIBLE);
                bigTextDesc.setVisibility(View.GONE);
                // 签到日历
                requestSignData();
            }

        }
    };

    /**
     * Handles the month calendar response. Only the first list item is used, and an empty or null
     * list leaves every view as the sign-in callback left it.
     */
    private DataCallback<S> signDataCallback = new DataCallback<S>() {

        @Override
        public void buildDataCallBack(DataResult<S> result) {
            if (result.isSuccess()) {
                List<S> items = result.getData();
                if (items != null && items.size() > 0) {
                    SignDataEntity data = (SignDataEntity) items.get(0);

                    // 累计签到金币
                    monthGold = data.goldCnt;
                    bigText.setVisibility(View.VISIBLE);
                    bigTextDesc.setVisibility(View.VISIBLE);
                    // Replaces the goldCnt text set by signInCallback with the month total from
                    // this response.
                    bigText.setText(Html.fromHtml(String.format("%d金币", monthGold)));
                    List<Calendar> cals = data.signDates;
                    if (cals != null) {
                        // When signDates is null, the calendar keeps whatever marks it already
                        // had.
                        calendarView.setSignedDays(cals);// 标记已签到的日期
                    }
                    // 显示爆出金币的信息
                    if (!TextUtils.isEmpty(data.bottomMsg)) {
                        bottomMsg.setVisibility(View.VISIBLE);
                        bottomMsg.setText(data.bottomMsg);
                        // Type 1 puts the gold icon to the left of the message.
                        setTextDrawable(bottomMsg, R.drawable.icon_jingbi, 1);
                    } else {
                        bottomMsg.setVisibility(View.INVISIBLE);
                    }

                    // 设置波纹的高度
                    waveView.setyOffset(data.waveOffset);
                    waveView.postInvalidate();
                }
            } else {
                // A failure is only logged, so the calendar and texts keep their earlier state.
                Logger.log(TAG, "获取签到日期失败");
            }
        }
    };

    /**
     * 签到获得金币后，设置左、上、右、下的图片
     * 
     * @param tv
     *            要设置图片的控件
     * @param resId
     *            图片资源
     * @param type
     *            1为左，2为上，3为右，4为下
     */
    private void setTextDrawable(TextView tv, int resId, int type) {
        Drawable drawable = getResources().getDrawable(resId);
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // Types outside 1 to 4 leave the text view's drawables unchanged.
        switch (type) {
        case 1:
            tv.setCompoundDrawables(drawable, null, null, null);
            break;
        case 2:
            tv.setCompoundDrawables(null, drawable, null, null);
            break;
        case 3:
            tv.setCompoundDrawables(null, null, drawable, null);
            break;
        case 4:
            tv.setCompoundDrawables(null, null, null, drawable);
            break;
        }
    }

    /**
     * 请求签到日期
     */
    @SuppressLint("SimpleDateFormat")
    private void requestSignData() {
        // 设置查询日期
        Calendar firstDay = Calendar.getInstance();
        // firstDay is the first of the current month and lastDay is now, so on the 18th the range
        // runs from the 1st to the 18th.
        firstDay.set(Calendar.DATE, 1);
        Calendar lastDay = Calendar.getInstance();

        // Both range ends are sent as yyyy-MM-dd in the device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String startDate = format.format(new Date(firstDay.getTimeInMillis()));
        String endDate = format.format(new Date(lastDay.getTimeInMillis()));
        Log.v(TAG, String.format("from %s to %s.", startDate, endDate));

        RequestParams str = HomeRequestType.SIGN_DATA;
        str.addParam("uid", UserInfo.getUid());
        str.addParam("startDate", startDate);
        str.addParam("endDate", endDate);
        str.addParam("userName", UserInfo.getUserName());
        SignDataRequest<S> request = new SignDataRequest<S>(str, signDataCallback);
        request.execute();
    }
}

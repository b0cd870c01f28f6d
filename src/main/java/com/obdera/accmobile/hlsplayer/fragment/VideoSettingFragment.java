/*
 * Builds the player settings panel, which covers the player type (system or Vitamio-based speed
 * player), playback speed, media volume, screen brightness, and the size and colours of the text
 * paper. initData2 inflates the layout, registers with EventBus, binds the views, wires the
 * listeners and then copies current values from PlayerPreferences and AudioManager into the
 * controls, so bindViews must run before setListeners and initState. Brightness, speed and paper
 * colour are saved to PlayerPreferences and posted over EventBus. Font size is only posted, volume
 * goes straight to AudioManager, and changing the player type posts change_speed and finishes the
 * activity.
 */
package com.obdera.accmobile.hlsplayer.fragment;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.AppBaseFragment;
import com.obdera.accmobile.hlsplayer.entity.PaperSettingEvent;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.util.ToastUtil;
import com.obdera.player.config.PlayerPreferences;

import io.vov.vitamio.utils.CPUUtils;

import java.math.BigDecimal;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class VideoSettingFragment extends AppBaseFragment implements View.OnClickListener {

    // 容器
    private LinearLayout settingLayout, speedLayout;

    // 视频解码内核切换
    private TextView playerVivText, playerSysText;

    //音量 亮度
    private SeekBar voiceSeekBar, lightSeekBar;
    /**
     * Fetched in initState only when still null; setVolume depends on it and on maxVolume, both of
     * which are set there.
     */
    protected AudioManager audioManager;
    protected int maxVolume, currentVolume;
    /**
     * Brightness on the 0–255 scale used by lightSeekBar and setBrightness.
     */
    private int brightness;

    /**
     * Current playback speed; it is loaded from PlayerPreferences only when the speed player is
     * on, and the speed row is hidden otherwise.
     */
    private float speed;
    private TextView speedText;

    // 字体大小 字体颜色
    private Button smallSizeButton;
    private Button mediumSizeButton;
    private Button bigSizeButton;
    private Button dayPaperButton;
    private Button nightPaperButton;

    /**
     * The host activity; setBrightness casts it to Activity to reach the window.
     */
    private Context context;

    private ImageView speedPlusButton; // 加速
    private ImageView speedDownButton; // 减速

    @Override
    public TitleBar createTitleBar() {
        return null;
    }

    @Override
    protected void initData2(Bundle bundle) {
        // Inflation has to come first, because bindViews looks up every control in this layout.
        initLayout(R.layout.video_setting_popwindow);
        context = getActivity();
        // This registration lets onError receive events tagged paper_size_error.
        EventBus.getDefault().register(this);
        bindViews();
        setListeners();
        initState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // 绑定控件
    private void bindViews() {
        settingLayout = (LinearLayout) findView(R.id.video_setting_lin);
        playerVivText = (TextView) findView(R.id.player_type_viv);
        playerSysText = (TextView) findView(R.id.player_type_sys);
        voiceSeekBar = (SeekBar) findView(R.id.voice_sbar);
        lightSeekBar = (SeekBar) findView(R.id.light_sbar);
        speedLayout = (LinearLayout) findView(R.id.speed_root);

        speedPlusButton = (ImageView) findView(R.id.iv_speed_plus);
        speedText = (TextView) findView(R.id.tv_crspeed);
        speedDownButton = (ImageView) findView(R.id.iv_speed_down);

        smallSizeButton = (Button) findView(R.id.tsize_small_btn);
        mediumSizeButton = (Button) findView(R.id.tsize_btn);
        bigSizeButton = (Button) findView(R.id.tsize_big_btn);
        dayPaperButton = (Button) findView(R.id.paper_day_btn);
        nightPaperButton = (Button) findView(R.id.paper_night_btn);
    }

    private void setListeners() {
        // The container is also routed to onClick, but no case there matches its id, so clicks on
        // it do nothing.
        settingLayout.setOnClickListener(this);
        speedPlusButton.setOnClickListener(this);
        speedDownButton.setOnClickListener(this);
        smallSizeButton.setOnClickListener(this);
        mediumSizeButton.setOnClickListener(this);
        bigSizeButton.setOnClickListener(this);
        dayPaperButton.setOnClickListener(this);
        nightPaperButton.setOnClickListener(this);

        playerSysText.setOnClickListener(this);
        playerVivText.setOnClickListener(this);

        voiceSeekBar.setOnSeekBarChangeListener(voiceListener);
        lightSeekBar.setOnSeekBarChangeListener(lightListener);
    }

    // 初始化视图状态
    private void initState() {
        // Volume is shown as a percentage, while brightness uses the 0–255 range that
        // setBrightness accepts.
        voiceSeekBar.setMax(100);
        lightSeekBar.setMax(255);

        if (audioManager == null)
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Integer percentage of the stream maximum, for example 7 * 100 / 15 = 46. The voice
        // listener runs on this call but writes the volume back only for changes made by the user.
        voiceSeekBar.setProgress(currentVolume * 100 / maxVolume);

        // The stored brightness is a 0–1 fraction scaled to the bar and rounded; for example, 0.5
        // * 255 + 0.5 = 128.
        brightness = (int) (PlayerPreferences.getInstance().getBrightness() * 255 + 0.5f);
        // Because lightListener ignores fromUser, this programmatic change also reaches
        // setBrightness, so the value is applied and saved again.
        lightSeekBar.setProgress(brightness);
        setBrightness(brightness);

        // Needs the bound views, since it restyles the player labels and shows or hides the speed
        // row.
        updateSpeedSwitch();

        if (PlayerPreferences.getInstance().isSpeedPlayer()) {
            speed = PlayerPreferences.getInstance().getPlaySpeed();
            // For example, a stored speed of 1.2 is shown as 1.2倍速.
            speedText.setText(speed + "倍速");
        }

        String paperColor = PlayerPreferences.getInstance().getPaperColor();

        // Either of these two stored paper colours selects the day button; any other colour
        // selects night. The matching text colour is rewritten to preferences each time the panel
        // opens.
        if (paperColor.equalsIgnoreCase("#ffffff") || paperColor.equalsIgnoreCase("#ecedee")) {
            PlayerPreferences.getInstance().setPaperTextColor("#222222");
            resetPaperButtons();
            dayPaperButton.setTextColor(context.getResources().getColor(R.color.main_color));
            dayPaperButton.setBackgroundResource(R.drawable.speed_button_selected_shape);
        } else {
            PlayerPreferences.getInstance().setPaperTextColor("#777777");
            resetPaperButtons();
            nightPaperButton.setTextColor(context.getResources().getColor(R.color.main_color));
            nightPaperButton.setBackgroundResource(R.drawable.speed_button_selected_shape);
        }

        // Selects the highlighted size button from the stored value.
        int sizeType = PlayerPreferences.getInstance().getPaperSize();

        // Sizes 70 or 40 count as small and 130 or 160 as large; anything else, such as 100,
        // highlights the medium button.
        if (sizeType == 70 || sizeType == 40) {
            resetSizeButtons();
            smallSizeButton.setTextColor(context.getResources().getColor(R.color.main_color));
            smallSizeButton.setBackgroundResource(R.drawable.speed_button_selected_shape);
        } else if (sizeType == 130 || sizeType == 160) {
            resetSizeButtons();
            bigSizeButton.setTextColor(context.getResources().getColor(R.color.main_color));
            bigSizeButton.setBackgroundResource(R.drawable.speed_button_selected_shape);
        } else {
            resetSizeButtons();
            mediumSizeButton.setTextColor(context.getResources().getColor(R.color.main_color));
            mediumSizeButton.setBackgroundResource(R.drawable.speed_button_selected_shape);
        }
    }

    // 重置主题按钮状态
    public void resetPaperButtons() {
        // Paints both buttons as unselected so the caller can then mark exactly one.
        dayPaperButton.setTextColor(context.getResources().getColor(R.color.white));
        dayPaperButton.setBackgroundResource(R.drawable.speed_button_shape);
        nightPaperButton.setTextColor(context.getResources().getColor(R.color.white));
        nightPaperButton.setBackgroundResource(R.drawable.speed_button_shape);
    }

    // 重置字体按钮状态
    public void resetSizeButtons() {
        smallSizeButton.setBackgroundResource(R.drawable.speed_button_shape);
        smallSizeButton.setTextColor(context.getResources().getColor(R.color.white));
        mediumSizeButton.setBackgroundResource(R.drawable.speed_button_shape);
        mediumSizeButton.setTextColor(context.getResources().getColor(R.color.white));
        bigSizeButton.setBackgroundResource(R.drawable.speed_button_shape);
        bigSizeButton.setTextColor(context.getResources().getColor(R.color.white));
    }

    //声音改变事件
    private SeekBar.OnSeekBarChangeListener voiceListener = new SeekBar.OnSeekBarChangeListener() {
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onProgressChanged(SeekBar seekBar,
                                      int progress, boolean fromUser) {
            // 百分比
            float pert = progress / 100f;
            if (fromUser) {
                setVolume(pert);
            }
        }
    };

    // 音量改变
    public void setVolume(float pert) {
        // Truncates toward zero; for example, 46% of a maximum of 15 gives (int) 6.9 = 6.
        int vc = (int) (maxVolume * pert);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, vc, 0);
    }

    // 亮度改变事件
    private SeekBar.OnSeekBarChangeListener lightListener = new SeekBar.OnSeekBarChangeListener() {
        public void onProgressChanged(SeekBar seekBar,int progress, boolean fromUser) {
            // fromUser is not checked, so changes made by code are applied and saved as well.
            setBrightness(progress);
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    // 亮度改变
    public void setBrightness(int progress) {
        // Progress 0 and anything above 255 are ignored, so moving the bar to its left end leaves
        // the current brightness as it is.
        if(progress<=0 || progress>255){
            return;
        }
        Activity activty = (Activity)context;
        WindowManager.LayoutParams param = activty.getWindow().getAttributes();

        // For example, progress 128 gives 128 / 255 ≈ 0.502.
        param.screenBrightness = Float.valueOf(progress)/255;

        // For progress between 1 and 255 only the lower bound can apply: 1 / 255 ≈ 0.0039 is
        // raised to 0.005.
        if (param.screenBrightness > 1) {
            param.screenBrightness = 1;
        } else if (param.screenBrightness < 0.005f) {
            param.screenBrightness = (float) 0.005;
        }
        Log.d(tag, "onBrightSlide:  param.screenBrightness == " + param.screenBrightness);
        // The clamped value is saved and posted under EVENT_BUS_CHANGE_LIGHT before it is applied
        // to this window.
        PlayerPreferences.getInstance().setBrightness(param.screenBrightness);
        EventBus.getDefault().post(param.screenBrightness, "EVENT_BUS_CHANGE_LIGHT");
        activty.getWindow().setAttributes(param);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_speed_plus:// 加速
                increaseSpeed();
                break;
            case R.id.iv_speed_down:// 减速
                decreaseSpeed();
                break;
            case R.id.tsize_small_btn:// 字体小
                resetSizeButtons();
                // v is the clicked button, so the selected background lands on the same button
                // whose text colour is set next.
                v.setBackgroundResource(R.drawable.speed_button_selected_shape);
                smallSizeButton.setTextColor(getResources().getColor(R.color.main_color));
                // The three sizes are posted as 0, 1 and 2 under paper_size. Unlike paper colours
                // they are not saved here, so initState reads whatever value is stored elsewhere.
                EventBus.getDefault().post(0, "paper_size");
                break;
            case R.id.tsize_btn: // 字体中
                resetSizeButtons();
                v.setBackgroundResource(R.drawable.speed_button_selected_shape);
                mediumSizeButton.setTextColor(getResources().getColor(R.color.main_color));
                EventBus.getDefault().post(1, "paper_size");
                break;
            case R.id.tsize_big_btn: // 字体大
                resetSizeButtons();
                v.setBackgroundResource(R.drawable.speed_button_selected_shape);
                bigSizeButton.setTextColor(getResources().getColor(R.color.main_color));
                EventBus.getDefault().post(2, "paper_size");
                break;
            case R.id.paper_day_btn: // 日间模式背景
                // Day and night each save both colours and then post a PaperSettingEvent holding
                // the same pair, text colour first and paper colour second.
                PlayerPreferences.getInstance().setPaperColor("#ffffff");
                PlayerPreferences.getInstance().setPaperTextColor("#222222");
                resetPaperButtons();
                v.setBackgroundResource(R.drawable.speed_button_selected_shape);
                dayPaperButton.setTextColor(getResources().getColor(R.color.main_color));

                PaperSettingEvent event = new PaperSettingEvent("#222222", "#ffffff");
                EventBus.getDefault().post(event);
                break;
            case R.id.paper_night_btn: // 夜间模式背景
                PlayerPreferences.getInstance().setPaperColor("#222222");
                PlayerPreferences.getInstance().setPaperTextColor("#777777");
                resetPaperButtons();
                v.setBackgroundResource(R.drawable.speed_button_selected_shape);
                nightPaperButton.setTextColor(getResources().getColor(R.color.main_color));

                PaperSettingEvent eventNight = new PaperSettingEvent("#777777", "#222222");
                EventBus.getDefault().post(eventNight);
                break;
            case R.id.player_type_sys:// 系统
                // With the speed player on, change_speed is posted before the activity finishes;
                // with it off, the activity only finishes.
                if (PlayerPreferences.getInstance().isSpeedPlayer()){ // 非弹丸切换时刷新
                    EventBus.getDefault().post(0, "change_speed");
                    getActivity().finish();
                }else {
                    getActivity().finish();
                }
                break;
            case R.id.player_type_viv:// 弹丸
                checkDeviceSupport();
                break;
        }
    }

    // 检测设备是否支持弹丸播放器 闪退处理
    private void checkDeviceSupport() {
        // On an unsupported device the user gets a toast and the speed-player flag is forced off,
        // while the activity stays open.
        if (!isSpeedPlayerSupported()) {
            ToastUtil.showToast(getAppContext(),R.string.player_device_not_support_speed);
            PlayerPreferences.getInstance().setSpeedPlayer(false);
            return;
        }
        // When the flag is off, change_speed is posted and the activity finishes, and the flag
        // itself is not set here. When the flag is already on, only the buttons are redrawn.
        if (!PlayerPreferences.getInstance().isSpeedPlayer()){
            // 支持且未开启状态， 刷新界面
            EventBus.getDefault().post(0, "change_speed");
            getActivity().finish();
        }else{
            // 静默刷新
            updateSpeedSwitch();
        }
    }

    // 设备是否支持弹丸播放器（播放设置页的播放器选择也用它）
    public static boolean isSpeedPlayerSupported() {
        // Both conditions must hold: the ABI name contains arm and Vitamio's own CPU check passes.
        return Build.CPU_ABI.toLowerCase().contains("arm") && CPUUtils.isVitamioSupport();
    }

    // 更新视频切换按钮状态
    private void updateSpeedSwitch() {
        // The active player's label gets the selected style, and the speed row is visible only for
        // the speed player.
        if (PlayerPreferences.getInstance().isSpeedPlayer()) {
            playerVivText.setTextColor(context.getResources().getColor(R.color.main_color));
            playerVivText.setBackgroundResource(R.drawable.speed_button_selected_shape);
            playerSysText.setTextColor(context.getResources().getColor(R.color.white));
            playerSysText.setBackgroundResource(R.drawable.speed_button_shape);
            speedLayout.setVisibility(View.VISIBLE);
        } else {
            playerSysText.setTextColor(context.getResources().getColor(R.color.main_color));
            playerSysText.setBackgroundResource(R.drawable.speed_button_selected_shape);
            playerVivText.setTextColor(context.getResources().getColor(R.color.white));
            playerVivText.setBackgroundResource(R.drawable.speed_button_shape);
            speedLayout.setVisibility(View.GONE);
        }
    }

    // 加速
    public void increaseSpeed() {
        // The bound is checked before stepping; for example, 1.8 becomes 2.0, and further taps
        // after that only show a toast.
        if (speed < 2f) {
            // The float sum is rounded to two places through BigDecimal, so a value such as
            // 1.2000000476 is stored and shown as 1.2.
            speed = (float) new BigDecimal(speed + 0.2f).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            applySpeed(speed);
            speedText.setText(speed + "倍速");
        } else {
            ToastUtil.showToast(context,"已经最快了");
        }
    }

    // 减速
    public void decreaseSpeed() {
        // Works the same way downward: 1.0 becomes 0.8, and at 0.8 the check fails and only a
        // toast appears.
        if (speed > 0.8f) {
            speed = (float) new BigDecimal(speed - 0.2f).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            applySpeed(speed);
            speedText.setText(speed + "倍速");
        } else {
            ToastUtil.showToast(context,"已经最慢了");
        }
    }

    // 将播放速度应用到播放器
    public void applySpeed(float newSpeed) {
        // Posted as event_set_speed and saved to preferences, so initState shows this speed the
        // next time the panel opens.
        EventBus.getDefault().post(newSpeed, "event_set_speed");
        PlayerPreferences.getInstance().setPlaySpeed(newSpeed);
    }

    // 错误信息
    @Subscriber(tag = "paper_size_error")
    public void onError(String error){
        // Shows each error posted under paper_size_error as a toast.
        ToastUtil.showToast(getContext(),error);
    }
}

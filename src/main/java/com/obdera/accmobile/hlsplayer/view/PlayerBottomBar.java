/*
 * Bottom playback bar that inflates its own layout and binds its views into the control fields
 * inherited from BasePlayerControlView. Those fields belong to two groups: the full-screen bar and
 * a smaller paused view, each with its own seek bar and time texts. bindViews looks up views in
 * the layout that initView inflated. The only click handler wired here is on the setting button,
 * which opens the right-hand tab at index 1. The hide methods let callers remove buttons that do
 * not apply.
 */
package com.obdera.accmobile.hlsplayer.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.hlsplayer.hash.PlayerNavigator;
import com.obdera.player.playerui.BasePlayerControlView;

/**
 * Description:播放器底部的进度控制栏
 */

public class PlayerBottomBar extends BasePlayerControlView {
    /**
     * Public so that callers can change this button's visibility; it gets no click handler here.
     */
    public Button paperButton;
    public View settingButton;

    public PlayerBottomBar(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        inflateLayout(R.layout.hls_player_bottombar);
    }

    @Override
    public void bindViews() {
        // Root of the full-screen controls, bound apart from the paused view found further down.
        playView = findViewById(R.id.player_fullScreenBar);

        playButton = (ImageView) findViewById(R.id.playButton);
        switchButton = findViewById(R.id.vd_next);//切换按钮
        durationText = (TextView) findViewById(R.id.tv_time_f);
        positionText = (TextView) findViewById(R.id.tv_position_f);
        settingButton = findViewById(R.id.iv_f_setting);//设置
        seekBar = (SeekBar) findViewById(R.id.tv_seek_bar);

        pauseView = findViewById(R.id.rl_pb_view);
        pauseButton = (ImageView) findViewById(R.id.iv_pb_play);
        smallSeekBar = (SeekBar) findViewById(R.id.small_seekbar);
        durationTextSmall = (TextView) findViewById(R.id.tv_small_time);//小时间
        positionTextSmall = (TextView) findViewById(R.id.tv_position_p);
        // The inherited replay field is bound to the full-screen button view.
        replayButton = findViewById(R.id.full_screen_iv);//全屏按钮
        paperButton = (Button) findViewById(R.id.paper_btn);

        // Tapping settings opens the right-hand tab at index 1 through PlayerNavigator instead of
        // handling the setting inside the bar.
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayerNavigator.openRightTab(getContext(), 1);
            }
        });
    }

    //隐藏 资料按钮、切换按钮 和 设置按钮
    public void hideControls() {
        // Uses GONE so the hidden buttons stop taking space, letting the other bar controls fill
        // the gap.
        paperButton.setVisibility(GONE);
        switchButton.setVisibility(GONE);
        settingButton.setVisibility(GONE);
    }
    //隐藏 资料按钮、切换按钮 和 设置按钮
    public void hideActionButtons() {
        // Hides exactly the same three views as hideControls, so either method can be called.
        paperButton.setVisibility(GONE);
        switchButton.setVisibility(GONE);
        settingButton.setVisibility(GONE);
    }

    //隐藏设置按钮
    public void hideSettingButton(){
        // Unlike the two methods above, this leaves the paper and switch buttons visible.
        settingButton.setVisibility(GONE);
    }
}

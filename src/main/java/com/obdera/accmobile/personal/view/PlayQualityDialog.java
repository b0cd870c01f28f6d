/*
 * Shows a bottom sheet with two options for one playback setting and writes the choice to the
 * matching preference store. setOptionTarget supplies the setting type, the two labels and a
 * TextView to update; it has to be called before initView runs findviews, or no labels or marks
 * appear. Types 1 and 2 store 0 or 1 as a media choice, type 3 stores a chrominance of 0 or 1,
 * shown as 16位 or 32位, and type 4 switches the speed player. checkSelect marks the row that
 * matches the stored value, and each row click updates the marks, the target text and the
 * preference together.
 */
package com.obdera.accmobile.personal.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.faq.ui.widget.BaseDialog;
import com.obdera.accmobile.hlsplayer.fragment.VideoSettingFragment;
import com.obdera.framework.util.ToastUtil;
import com.obdera.player.config.PlayerPreferences;

/**
 * 播放设置选择对话框
 *
 */
public class PlayQualityDialog extends BaseDialog {
    private RelativeLayout videoLayout;
    private RelativeLayout audioLayout;
    private TextView videoText;
    private TextView audioText;
    private TextView cancelText;
    private ImageView videoIcon;
    private ImageView audioIcon;
    private TextView targetText;
    /**
     * Values 1 to 4 select the setting. Any other value shows no mark and makes row clicks change
     * only the icons.
     */
    private int selectType;
    /**
     * Two labels are read: index 0 for the first row and index 1 for the second.
     */
    private String[] options;
    private Context context;

    public PlayQualityDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public void setOptionTarget(int type, String [] optionStrs, TextView target) {
        this.options = optionStrs;
        this.selectType = type;
        this.targetText = target;
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.setting_play_dialog);
    }

    @Override
    public void initView() {
        Window dialogWindow = this.getWindow();
        // The window is stretched to the display width and pinned to the bottom, where it opens
        // with the mystyle animation.
        int width = dialogWindow.getWindowManager().getDefaultDisplay().getWidth(); // 宽度
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = width;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.mystyle);
        findviews();
        setCanceledOnTouchOutside(true);
    }

    // 初始化控件
    private void findviews() {
        videoLayout = (RelativeLayout) findViewById(R.id.video_layout);
        audioLayout = (RelativeLayout) findViewById(R.id.audio_layout);
        videoText = (TextView) findViewById(R.id.video_tv);
        audioText = (TextView) findViewById(R.id.audio_tv);
        videoIcon = (ImageView) findViewById(R.id.video_img);
        audioIcon = (ImageView) findViewById(R.id.audio_img);
        cancelText = (TextView)findViewById(R.id.cancle_tv);
        initEvent();
        // Without options, the labels and marks stay as the layout defines them.
        if(options!=null) {
            videoText.setText(options[0]);
            audioText.setText(options[1]);
            checkSelect();
        }
    }

    /**
     * For type 3, any chrominance other than 1 marks the first row. For type 4 the second row is
     * the speed player.
     */
    private void checkSelect() {
        if(selectType == 1) {
            // A media check of 0 marks the first row; any other value marks the second.
            if(AppPreferences2.getInstance().getMediaCheck()==0) {
                videoIcon.setVisibility(View.VISIBLE);
                audioIcon.setVisibility(View.GONE);
            } else {
                videoIcon.setVisibility(View.GONE);
                audioIcon.setVisibility(View.VISIBLE);
            }
        } else if(selectType == 2) {
            // Same rule as type 1, but the value is read from CwareConfig's media type.
            if(com.obdera.classroom.cwarepackage.CwareConfig.getInstance().getMediaType()==0) {
                videoIcon.setVisibility(View.VISIBLE);
                audioIcon.setVisibility(View.GONE);
            } else {
                videoIcon.setVisibility(View.GONE);
                audioIcon.setVisibility(View.VISIBLE);
            }
        } else if(selectType == 3) {
            if(1!=PlayerPreferences.getInstance().getChrominance()) {
                videoIcon.setVisibility(View.VISIBLE);
                audioIcon.setVisibility(View.GONE);
            } else {
                videoIcon.setVisibility(View.GONE);
                audioIcon.setVisibility(View.VISIBLE);
            }
        } else if(selectType == 4) {
            // isSpeedPlayer true marks the second row, and false marks the first.
            videoIcon.setVisibility(PlayerPreferences.getInstance().isSpeedPlayer() ? View.GONE : View.VISIBLE);
            audioIcon.setVisibility(PlayerPreferences.getInstance().isSpeedPlayer() ? View.VISIBLE : View.GONE);
        }
    }

    // 初始化点击事件
    private void initEvent() {
        videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icons switch before the type branches, so the first row is marked even for a
                // type outside 1 to 4.
                videoIcon.setVisibility(View.VISIBLE);
                audioIcon.setVisibility(View.GONE);
                if(selectType == 1) {
                    targetText.setText(options[0]);
                    AppPreferences2.getInstance().setMediaCheck(0);
                } else if(selectType == 2) {
                    targetText.setText(options[0]);
                    com.obdera.classroom.cwarepackage.CwareConfig.getInstance().setMediaType(0);
                } else if(selectType == 3){
                    PlayerPreferences.getInstance().setChrominance(0);
                    // Type 3 writes fixed labels rather than options, so its target shows 16位 or
                    // 32位 whatever labels were passed.
                    targetText.setText("16位");
                } else if(selectType == 4) {
                    PlayerPreferences.getInstance().setSpeedPlayer(false);
                    targetText.setText(options[0]);
                }
            }
        });

        audioLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                videoIcon.setVisibility(View.GONE);
                audioIcon.setVisibility(View.VISIBLE);
                if(selectType == 1) {
                    targetText.setText(options[1]);
                    AppPreferences2.getInstance().setMediaCheck(1);
                } else if(selectType == 2) {
                    targetText.setText(options[1]);
                    com.obdera.classroom.cwarepackage.CwareConfig.getInstance().setMediaType(1);
                } else if(selectType == 3) {
                    PlayerPreferences.getInstance().setChrominance(1);
                    targetText.setText("32位");
                } else if(selectType == 4) {
                    // The speed player only where VideoSettingFragment allows it; elsewhere the
                    // system player stays, as there.
                    if(!VideoSettingFragment.isSpeedPlayerSupported()) {
                        // After the toast, the marks and the target are put back on the first row,
                        // undoing the icon switch made at the top of this handler.
                        ToastUtil.showToast(context, R.string.player_device_not_support_speed);
                        PlayerPreferences.getInstance().setSpeedPlayer(false);
                        videoIcon.setVisibility(View.VISIBLE);
                        audioIcon.setVisibility(View.GONE);
                        targetText.setText(options[0]);
                        return;
                    }
                    PlayerPreferences.getInstance().setSpeedPlayer(true);
                    targetText.setText(options[1]);
                }
            }
        });

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayQualityDialog.this.dismiss();
            }
        });
    }

}

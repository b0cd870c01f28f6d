/*
 * Builds, in code, a vertical tree of plain views and hands out its root through getView, since
 * the class is not itself a View. The show and hide methods switch between the record button, the
 * no-permission note and the recorded-clip row, each changing only the views it names. Getters
 * expose the parts, so the caller fills in pictures, sets listeners and updates the clip.
 */
package com.obdera.accmobile.faq.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;

/**
 * Pictures and voice of a course question: the pictures with an add cell, the hold-to-record
 * button, and the recorded clip (play icon, length, delete).
 */
public class AskBodyView {

    private final LinearLayout view;
    private final LinearLayout imageContainer;
    private final ImageView addImageView;
    private final Button recordButton;
    private final TextView noPermissionText;
    private final LinearLayout voicePlayView;
    private final ImageView voiceImage;
    private final ImageView playIcon;
    private final TextView voiceTime;
    private final TextView durationText;
    private final ImageView voiceDeleteButton;

    public AskBodyView(Context context) {
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        imageContainer = new LinearLayout(context);
        addImageView = new ImageView(context);
        addImageView.setImageResource(R.drawable.ask_loadimage);
        // Pictures are added to imageContainer, which sits before the add cell, so the add cell
        // stays after the last picture.
        LinearLayout images = new LinearLayout(context);
        images.addView(imageContainer);
        images.addView(addImageView);
        recordButton = new Button(context);
        recordButton.setText("按住 说话");
        noPermissionText = new TextView(context);
        noPermissionText.setText("没有录音权限，无法语音提问");
        // The note and the clip row start hidden, so a new view shows only the pictures and the
        // record button.
        noPermissionText.setVisibility(View.GONE);
        voicePlayView = new LinearLayout(context);
        voiceImage = new ImageView(context);
        // playIcon is the same ImageView as voiceImage, so a change through either getter shows on
        // both.
        playIcon = voiceImage;
        voiceImage.setImageResource(R.drawable.img_luyin4);
        voiceTime = new TextView(context);
        // durationText is likewise the same TextView as voiceTime.
        durationText = voiceTime;
        voiceDeleteButton = new ImageView(context);
        voiceDeleteButton.setImageResource(R.drawable.btn_grayback);
        voicePlayView.addView(voiceImage);
        voicePlayView.addView(voiceTime);
        voicePlayView.addView(voiceDeleteButton);
        voicePlayView.setVisibility(View.GONE);
        view.addView(images);
        view.addView(recordButton);
        view.addView(noPermissionText);
        view.addView(voicePlayView);
    }

    public View getView() {
        return view;
    }

    public LinearLayout getImageContainer() {
        return imageContainer;
    }

    public ImageView getAddImageView() {
        return addImageView;
    }

    public void showAddImage() {
        addImageView.setVisibility(View.VISIBLE);
    }

    public void hideAddImage() {
        addImageView.setVisibility(View.GONE);
    }

    public Button getRecordButton() {
        return recordButton;
    }

    public LinearLayout getVoicePlayView() {
        return voicePlayView;
    }

    public ImageView getVoiceImage() {
        return voiceImage;
    }

    public ImageView getPlayIcon() {
        return playIcon;
    }

    public TextView getVoiceTime() {
        return voiceTime;
    }

    public TextView getDurationText() {
        return durationText;
    }

    public ImageView getVoiceDeleteButton() {
        return voiceDeleteButton;
    }

    /** The hold-to-record button, in place of a clip. */
    public void showVoiceRecord() {
        // Leaves the clip row as it is; hideVoicePlayer takes the clip away.
        recordButton.setVisibility(View.VISIBLE);
        noPermissionText.setVisibility(View.GONE);
    }

    public void showNoVoicePermission() {
        // The clip row keeps its visibility here too.
        recordButton.setVisibility(View.GONE);
        noPermissionText.setVisibility(View.VISIBLE);
    }

    /** The recorded clip, in place of the record button. */
    public void showVoiceView() {
        // Does not hide the no-permission note.
        recordButton.setVisibility(View.GONE);
        voicePlayView.setVisibility(View.VISIBLE);
    }

    public void hideVoicePlayer() {
        voicePlayView.setVisibility(View.GONE);
    }

    /** Redraws after the clip changed. */
    public void updateView() {
        // Only schedules a new layout pass of the root; it changes no view's content or
        // visibility.
        view.requestLayout();
    }
}

package com.telnofen.questionlibray.faqcontent.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of an answer's recording: the recorded clip (image, length) and the recording panel
 * (icon, elapsed time, limit).
 */
public class VoiceWidget {

    public ImageView voiceImage;
    public TextView voiceTime;
    public View recordLayout;
    public ImageView recordImage;
    public TextView recordTime;
    public TextView recordTimeTotal;
}

/*
 * A vertical LinearLayout built in code: a head row with the icon and scene text, the question
 * box, and a record panel holding the volume icon and two text fields. The class only creates and
 * fills these views; showing or hiding the record panel and writing its texts are done by callers
 * through the getters.
 */
package com.obdera.accmobile.faq.ui.widget;

import android.content.Context;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Input of a course question: the scene it is asked in, its text, and the recording panel
 * (volume icon, seconds recorded / limit) shown while a voice question is recorded.
 */
public class AskInputView extends LinearLayout {

    private final ImageView faqIcon;
    private final TextView sceneText;
    private final EditText questionEdit;
    private final RelativeLayout recordLayout;
    private final ImageView voiceIcon;
    private final TextView recordedText;
    private final TextView limitText;

    public AskInputView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LinearLayout head = new LinearLayout(context);
        faqIcon = new ImageView(context);
        sceneText = new TextView(context);
        head.addView(faqIcon);
        head.addView(sceneText);
        questionEdit = new EditText(context);
        // At least four lines tall, even when empty.
        questionEdit.setMinLines(4);
        recordLayout = new RelativeLayout(context);
        LinearLayout recordRow = new LinearLayout(context);
        voiceIcon = new ImageView(context);
        recordedText = new TextView(context);
        limitText = new TextView(context);
        recordRow.addView(voiceIcon);
        recordRow.addView(recordedText);
        recordRow.addView(limitText);
        recordLayout.addView(recordRow);
        addView(head);
        addView(questionEdit);
        addView(recordLayout);
    }

    public void setHint(String hint) {
        questionEdit.setHint(hint);
    }

    /** Where the question is asked from (a category, a scanned scene or code). */
    public void setSence(String scene) {
        sceneText.setText(scene);
    }

    public void setFaqIcon(int resId) {
        faqIcon.setImageResource(resId);
    }

    public String getQuestion() {
        // Trimmed, so "  why?  " gives "why?", and a box of only spaces gives an empty string.
        return questionEdit.getText().toString().trim();
    }

    /**
     * This class never hides the panel; it stays visible until a caller changes it.
     */
    public RelativeLayout getRl_record() {
        return recordLayout;
    }

    public ImageView getIv_faqVoice() {
        return voiceIcon;
    }

    public TextView getTv_vl() {
        // Neither this text nor the limit text is set by this class.
        return recordedText;
    }

    public TextView getTv_all() {
        return limitText;
    }
}

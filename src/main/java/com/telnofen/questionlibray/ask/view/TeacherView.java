/*
 * Shows the teacher a question goes to as a vertical panel, a dark name line over a grey
 * introduction line; the constructor builds both text views once and setTeacher fills them,
 * replacing the texts on each call.
 */
package com.telnofen.questionlibray.ask.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnofen.questionlibray.R;
import com.telnofen.questionlibray.ask.entity.ExpertInfo;

/**
 * The teacher a question is asked to: name and introduction.
 */
public class TeacherView extends LinearLayout {

    private final TextView nameText;
    private final TextView introduceText;

    public TeacherView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // Padding is in raw pixels, not dp, so it looks smaller on denser screens.
        setPadding(24, 24, 24, 24);
        nameText = new TextView(context);
        nameText.setTextColor(context.getResources().getColor(R.color.text_black1_color));
        introduceText = new TextView(context);
        introduceText.setTextColor(context.getResources().getColor(R.color.text_color_555555));
        addView(nameText);
        addView(introduceText);
    }

    public void setTeacher(ExpertInfo teacher) {
        // The nick name is set inside a fixed Chinese phrase.
        nameText.setText("向 " + teacher.getNickName() + " 提问");
        introduceText.setText(teacher.getSimpleIntroduce());
    }
}

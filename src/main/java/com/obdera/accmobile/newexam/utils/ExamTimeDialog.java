/*
 * Shows a full-screen dialog announcing the exam duration and runs an optional callback when the
 * user confirms. The caller sets minutes before showing it, and onSaveInstanceState and onCreate
 * carry the value across recreation. onAttach stores the context that onCreateDialog uses to
 * inflate dialogView. onActivityCreated runs after the dialog exists, then binds the title and
 * button from dialogView and fills in the minutes.
 */
package com.obdera.accmobile.newexam.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;

/**
 * des: 测试时长的对话框
 */
public class ExamTimeDialog extends DialogFragment {
    private View dialogView;
    private TextView titleView;
    private TextView submitButton;
    private Context context;
    private int minutes;
    private OnSubmitListener submitListener;

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The current value is the default, so a bundle without the key keeps whatever
            // setMinutes set.
            minutes = savedInstanceState.getInt("minutes", minutes);
        }
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("minutes", minutes);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialogView = View.inflate(context, R.layout.activity_new_exam_question_dialog, null);
        Dialog dialog = new Dialog(context, R.style.exam_dialog_style);
        dialog.setContentView(dialogView);
        // Touches outside the dialog do not dismiss it, so the submit button is the way to close
        // it by touch.
        dialog.setCanceledOnTouchOutside(false);


        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        titleView = (TextView) dialogView.findViewById(R.id.tv_title_content);
        submitButton = (TextView) dialogView.findViewById(R.id.tv_btn_submit);
        // For example, 90 minutes gives the text 考试时长90分钟，请抓紧作答.
        titleView.setText("考试时长" + minutes + "分钟，请抓紧作答");
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, the click only dismisses the dialog.
                if (submitListener != null) {
                    submitListener.onSubmit();
                }
                dismiss();
            }
        });

    }

    public interface OnSubmitListener {
        void onSubmit();
    }

    /**
     * 设置提交时的监听回调接口
     */
    public void setOnSubmitListener(OnSubmitListener submitListener) {
        this.submitListener = submitListener;
    }
}

/*
 * Lets the user edit three paper settings that arrive as string extras, and hands the edited
 * values back in the result. init loads the layout and the extras, and findViews fills the three
 * fields with them. The overridden finish packs the fields into the result, so every way of
 * closing the screen, including the title bar's back button, reports the values.
 */
package com.obdera.accmobile.newexam.ui.chapaterexam;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelActivity;

/**
 * The settings of a self-help paper: question types, minutes and number of questions. The values
 * go back to the starter as it reads them (result RESULT_CANCELED, a "paperParam" bundle)
 * whenever the screen closes; an emptied field keeps the value it came with.
 */
public class ModificationPaperParameterActivity extends BaseModelActivity {

    private EditText typesEdit;
    private EditText timeEdit;
    private EditText numEdit;
    private String questionTypes;
    private String questionTime;
    private String questionNum;

    @Override
    protected void init() {
        setContentView(R.layout.activity_modification_paper_parameter);
        questionTypes = getIntent().getStringExtra("questionTypes");
        questionTime = getIntent().getStringExtra("questionTime");
        questionNum = getIntent().getStringExtra("questionNum");
    }

    @Override
    protected void findViews() {
        titleBar.getTitle_text().setText("试卷参数");
        typesEdit = (EditText) findViewById(R.id.newexam_paper_param_types);
        timeEdit = (EditText) findViewById(R.id.newexam_paper_param_time);
        numEdit = (EditText) findViewById(R.id.newexam_paper_param_num);
        typesEdit.setText(questionTypes);
        timeEdit.setText(questionTime);
        numEdit.setText(questionNum);
    }

    @Override
    protected void setListeners() {
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The result is set here rather than behind a save button, so the starter must read the
     * paperParam bundle from the data even though the result code is RESULT_CANCELED. setResult
     * has to come before super.finish for the result to reach the starter.
     */
    @Override
    public void finish() {
        Bundle bundle = new Bundle();
        bundle.putString("questionTypes", valueOf(typesEdit, questionTypes));
        bundle.putString("questionTime", valueOf(timeEdit, questionTime));
        bundle.putString("questionNum", valueOf(numEdit, questionNum));
        Intent data = new Intent();
        data.putExtra("paperParam", bundle);
        setResult(RESULT_CANCELED, data);
        super.finish();
    }

    /**
     * A null field (finish called before findViews ran) or a blank one yields the old value;
     * otherwise the trimmed text is returned. For example, " 30 " gives "30", while "  " keeps the
     * old "60".
     */
    private static String valueOf(EditText edit, String old) {
        String text = edit == null ? "" : edit.getText().toString().trim();
        return TextUtils.isEmpty(text) ? old : text;
    }

    @Override
    protected void initExtra() {
    }
}

/*
 * Collects a question count and a time limit for a self-help practice and checks both. It then
 * packs them with the board id into a CustomExam that is passed to DoQuestionActivity.
 */
package com.obdera.accmobile.exam.ui.selfhelp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.exam.entity.CustomExam;
import com.obdera.accmobile.exam.newexam.ui.DoQuestionActivity;

/**
 * Self-help practice of a course (its board): the user sets how many questions to draw and the
 * minutes allowed, and the drawn questions open in the question screen (cmd 9, extra "self").
 */
public class SelfHelpPracticeActivity extends Activity {

    private String boardId;
    private EditText questionCountView;
    private EditText examMinutesView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exam_self_help_practice);
        boardId = getIntent().getStringExtra("boardID");
        questionCountView = (EditText) findViewById(R.id.et_question_count);
        examMinutesView = (EditText) findViewById(R.id.et_exam_minutes);
        findViewById(R.id.btn_start_practice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPractice();
            }
        });
    }

    private void startPractice() {
        String count = questionCountView.getText().toString().trim();
        String minutes = examMinutesView.getText().toString().trim();
        // Both fields must pass. If either is empty, zero or not a valid number, the same prompt
        // shows and nothing starts.
        if (!isPositive(count) || !isPositive(minutes)) {
            Toast.makeText(this, "请填写题目数量和答题时间", Toast.LENGTH_SHORT).show();
            return;
        }
        CustomExam exam = new CustomExam();
        // The board id serves as both course and subject, with an empty chapter; count and minutes
        // are passed as the trimmed text.
        exam.setCourseId(boardId);
        exam.setSubjectId(boardId);
        exam.setChapterId("");
        exam.setQuestionCount(count);
        exam.setExamMinutes(minutes);
        Intent intent = new Intent(this, DoQuestionActivity.class);
        intent.putExtra("cmd", 9);
        intent.putExtra("self", exam);
        startActivity(intent);
    }

    private static boolean isPositive(String number) {
        try {
            // isDigitsOnly rejects signs and decimals such as "-5" or "1.5". parseInt's exception
            // on an overflow such as "99999999999" becomes false, and "0" fails the last test.
            return !TextUtils.isEmpty(number) && TextUtils.isDigitsOnly(number) && Integer.parseInt(number) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}

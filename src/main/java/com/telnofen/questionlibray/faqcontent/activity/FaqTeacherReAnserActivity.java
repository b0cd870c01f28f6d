/*
 * Lets the expert send a follow-up answer. The trimmed text goes into an AnswerRequest, and
 * AnswerSubmitter sends it. The outcome comes back as a Message to submitHandler, which shows its
 * text and, on success, posts tag "submit_answer_sucess" and closes the screen.
 */
package com.telnofen.questionlibray.faqcontent.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obdera.framework.util.ToastUtil;
import com.telnofen.questionlibray.R;
import com.telnofen.questionlibray.common.BaseModelActivity;
import com.telnofen.questionlibray.faqcontent.bean.AnswerRequest;
import com.telnofen.questionlibray.faqcontent.bean.TeacherQuestion;
import com.telnofen.questionlibray.faqcontent.helper.AnswerSubmitter;

import org.simple.eventbus.EventBus;

/**
 * The expert adds to an answer already given to a question (extra "question").
 */
public class FaqTeacherReAnserActivity extends BaseModelActivity {

    private TeacherQuestion question;
    private EditText contentEdit;
    private TextView submitButton;

    /**
     * Built on the main thread with the no-argument constructor, so it is bound to the main looper
     * and handleMessage runs there. It acts only on what 1234. obj must be a String to show, and
     * arg1 1 marks success; any other arg1 leaves the screen open for another try.
     */
    private final Handler submitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != 1234) {
                return;
            }
            ToastUtil.showToast(FaqTeacherReAnserActivity.this, (String) msg.obj);
            if (msg.arg1 == 1) {
                EventBus.getDefault().post(0, "submit_answer_sucess");
                finish();
            }
        }
    };

    @Override
    protected void init() {
        setContentView(R.layout.question_reanswer_activity);
        // The launcher must pass "question". If it is missing, this is null and submit() throws
        // when it reads question.getSource().
        question = (TeacherQuestion) getIntent().getSerializableExtra("question");
    }

    @Override
    protected void findViews() {
        contentEdit = (EditText) findViewById(R.id.et_reanswer);
        submitButton = (TextView) findViewById(R.id.tv_reanswer_submit);
    }

    @Override
    protected void setListeners() {
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    protected void updateUI() {
        titleBar.getTitle_text().setText("追答");
    }

    @Override
    protected void initExtra() {
    }

    private void submit() {
        String content = contentEdit.getText().toString().trim();
        // Text of only spaces is trimmed to empty and rejected before any request is built.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(this, "请输入追答内容");
            return;
        }
        AnswerRequest request = new AnswerRequest();
        request.setQuestionId(question.getSource());
        request.setContent(content);
        // AnswerSubmitter gets this activity and submitHandler, and its outcome reaches the user
        // only through that handler.
        new AnswerSubmitter(request, this, submitHandler).submit();
    }
}

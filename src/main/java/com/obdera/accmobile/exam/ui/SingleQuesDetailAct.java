/*
 * Shows one question in a QuestionFragment with a single action chosen by the "type" extra: 0
 * offers deleting it from the wrong-question list, and any other value offers removing it from
 * favorites. The question comes from the "question" extra or, failing that, from
 * ExamFavoriteManager by "questionId". findViews must run before updateUI and setListeners,
 * because both use actionView. A question that cannot be found ends the screen with a toast. Each
 * action asks for confirmation in a dialog and closes the screen after a completed change.
 */
package com.obdera.accmobile.exam.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.exam.db.ExamFavoriteManager;
import com.obdera.accmobile.exam.entity.ExamQuestion;
import com.obdera.accmobile.exam.newexam.data.question.service.QuestionManager;
import com.obdera.accmobile.exam.newexam.ui.question.QuestionFragment;
import com.obdera.accmobile.exam.newexam.util.ActivityUtil;
import com.obdera.accmobile.exam.newexam.util.ExamUtils;
import com.obdera.baseui.activity.view.ErrorView;
import com.obdera.baseui.activity.view.LoadingView2;
import com.obdera.baseui.activity.view.TitleBar;

public class SingleQuesDetailAct extends BaseModelFragmentActivity {

    private String questionId;

    private ExamQuestion question;

    /**
     * Defaults to 0 when the extra is missing, which selects the delete-wrong-question mode.
     */
    public int type;

    private TextView questionTypeView;


    private QuestionFragment detailFragment;


    private TextView actionView;


    /**
     * These three overrides only delegate, so the base class views are used unchanged.
     */
    @Override
    public TitleBar createTitleBar() {
        return super.createTitleBar();
    }

    @Override
    public ErrorView createErrorView() {
        return super.createErrorView();
    }

    @Override
    public LoadingView2 createLoadingView() {
        return super.createLoadingView();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_single_ques_detail);
    }

    @Override
    protected void init() {
        question = (ExamQuestion) getIntent().getSerializableExtra("question");
        // Looked up by id only when no serialized question was passed; either way it may still be
        // null, which updateUI handles.
        if (question == null) {
            questionId = getIntent().getStringExtra("questionId");
            question = ExamFavoriteManager.getQuestion(questionId);
        }

        type = getIntent().getIntExtra("type", 0);
    }

    @Override
    protected void updateUI() {
        // The label is set before the null check, so actionView must already exist even when the
        // screen is about to close.
        if (type == 0) {
            actionView.setText("删除错题");
            actionView.setTextColor(getResources().getColor(R.color.delete_error_ques_color));
        } else {
            actionView.setText("取消收藏");
            actionView.setTextColor(getResources().getColor(R.color.cancel_fav_ques_color));
        }

        if (question == null) {
            Toast.makeText(this, "获取题目详情失败", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // Reached only for a non-null question, since the branch above returns first.
        detailFragment = QuestionFragment.newSingleInstance(question, true, false);
        replace(detailFragment, R.id.fl_ques_detail);
    }

    @Override
    protected void findViews() {
        questionTypeView = (TextView) findViewById(R.id.tv_question_type);
        actionView = (TextView) findViewById(R.id.tv_action);
        // The base class title bar may be absent, so its title and back button are wired only when
        // it exists.
        if (titleBar != null) {
            titleBar.getTitle_text().setText("详情");
            titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
    }

    @Override
    protected void setListeners() {
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == 0) {
                    confirmDelete(question);
                } else {
                    confirmCancelFavorite(question);
                }
            }
        });
    }

    @Override
    protected void release() {

    }

    private void confirmDelete(final ExamQuestion question) {
        new AlertDialog.Builder(ActivityUtil.getDialogContext(context))
                .setMessage("是否删除该道错题？")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Removes the question by id through QuestionManager; the toast and finish
                        // follow without checking any result.
                        QuestionManager.getInstance(context).removeErrorQuestion(question.getQuestionId());
                        Toast.makeText(SingleQuesDetailAct.this, "删除成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                })
                .setNegativeButton("否", null)
                .create()
                .show();
    }

    private void confirmCancelFavorite(final ExamQuestion question) {
        new AlertDialog.Builder(ActivityUtil.getDialogContext(context))
                .setMessage("取消该题目收藏？")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Passes true with the question and paper ids; only a true result shows
                        // the toast and closes the screen, while false leaves it open with no
                        // message.
                        if (ExamUtils.syncQuestion(true,question.getQuestionId(), question.getPaperId())) {
                            Toast.makeText(SingleQuesDetailAct.this, "取消成功", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                })
                .setNegativeButton("否", null)
                .create()
                .show();
    }



}

/*
 * Explanation block below a question. It shows the user's answer coloured by correctness, the
 * right answer, the analysis text, related knowledge points and up to three comments. loadData
 * fills the answer and analysis parts and then applies the stored font size. The related-point and
 * comment loaders add child views separately. chanageAnswerForSolution can later rewrite the user
 * answer line. A flag set in loadData for questions with an empty options list affects later
 * colouring, so loadData should come first. Divider colours are chosen once, at construction, from
 * the night-mode setting.
 */
package com.obdera.accmobile.newexam.widget.question;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.newexam.entity.CommentForQuesDetailsBean;
import com.obdera.accmobile.newexam.entity.InvolvedTestBean;
import com.obdera.accmobile.newexam.entity.NewExamQuestionBean;
import com.obdera.accmobile.newexam.entity.doquesiton.UserAnswer;
import com.obdera.accmobile.newexam.utils.ScreenUtils;
import com.obdera.accmobile.newexam.view.CommonContentView;
import com.obdera.accmobile.newexam.widget.CommentView;
import com.obdera.accmobile.newexam.widget.RelatedPointView;
import com.obdera.accmobile.widget.skinloader.helper.NightModeHelper;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.startup.config.StartupConfig;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class SolutionPanel extends LinearLayout {
    private TextView tv_other_question;
    private TextView tv_more_comment;
    private CommonContentView tv_rightAnswer;
    private TextView tv_userAnswer;
    private CommonContentView tv_answerSolution;
    private LinearLayout ll_comment;
    private LinearLayout ll_relate_points;
    private TextView tv_answer_descrip;

    public SolutionPanel(Context context, boolean isSolutionMode, boolean isErrorOrFavOrOffLine) {
        super(context);
        this.isSolutionMode = isSolutionMode;
        this.isErrorOrFavOrOffLine = isErrorOrFavOrOffLine;
        init();
    }


    /**
     * Rounds to the nearest integer with halves going away from zero, e.g. 2.5 gives 3 and -2.5
     * gives -3. Integer.parseInt throws for results outside the int range.
     */
    public static int format(double d) {
        BigDecimal bigDecimal = new BigDecimal(d);
        bigDecimal = bigDecimal.setScale(0, RoundingMode.HALF_UP);
        return Integer.parseInt(bigDecimal.toString());
    }

    /**
     * CommonContentView fields use their own size setter, while the plain TextViews go through
     * updateTextSize so that their line spacing follows the size.
     */
    public void adjustFontSize(int textSize) {
        tv_rightAnswer.setContentTextSize(textSize);
        updateTextSize(tv_userAnswer,textSize);
        updateTextSize(tv_answer_descrip,textSize);
        tv_answerSolution.setContentTextSize(textSize);
    }

    /**
     * The size is taken as pixels, matching the pixel values from getDimensionPixelSize and
     * preferences. The extra spacing from ScreenUtils is added with a multiplier of 1.
     */
    private void updateTextSize(TextView textview, int textSize) {

        float lineSpacing = ScreenUtils.getLineSpacing(textSize);
        textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textview.setLineSpacing(lineSpacing, 1f);
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.newexam_view_solution_panel, this, true);
        setOrientation(LinearLayout.VERTICAL);
        tv_rightAnswer = (CommonContentView) findViewById(R.id.tv_rightanswer);
        tv_rightAnswer.setTextColorStyle(R.color.do_ques_right_answer, Typeface.BOLD);
        tv_userAnswer = (TextView) findViewById(R.id.tv_useranswer);
        tv_answer_descrip = (TextView) findViewById(R.id.tv_answer_descrip);
        tv_answerSolution = (CommonContentView) findViewById(R.id.tv_answer_solution);
        tv_answerSolution.setTextColorStyle(R.color.do_ques_black_2, -1);

        ll_rightanswer_usreanswer = (LinearLayout) findViewById(R.id.ll_rightanswer_usreanswer);
        ll_relate_points = (LinearLayout) findViewById(R.id.ll_relate_points);
        ll_comment = (LinearLayout) findViewById(R.id.ll_comment);
        tv_other_question = (TextView) findViewById(R.id.tv_other_question);
        tv_more_comment = (TextView) findViewById(R.id.tv_more_comment);
        tv_more_comment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showToast(getContext(),"更多");
            }
        });

        viewLineOne = findViewById(R.id.view_line_one);
        viewLineTwo = findViewById(R.id.view_line_two);
        // Both dividers take their colour from the night-mode state at this moment and do not
        // follow later switches.
        changeSkin(getContext(), viewLineOne);
        changeSkin(getContext(), viewLineTwo);
    }

    /**
     * 相关知识点
     *
     * @param relatedPointBean
     */
    public void loadForInvolvedTestData(InvolvedTestBean relatedPointBean) {
        // Adds one RelatedPointView per entry without removing earlier ones, so views from
        // previous calls remain.
        if (relatedPointBean != null && relatedPointBean.getJsonArrayList().size() > 0) {
            ll_relate_points.setVisibility(VISIBLE);
            for (int i = 0; i < relatedPointBean.getJsonArrayList().size(); i++) {
                RelatedPointView relatedPointView = new RelatedPointView(getContext());
                relatedPointView.loadData(relatedPointBean.getJsonArrayList().get(i));
                ll_relate_points.addView(relatedPointView);
            }
        } else {
            ll_relate_points.setVisibility(GONE);
        }
    }


    /**
     * 用户评论
     * @param commentForQuesDetailsBean
     */

    public void loadForCommentData(CommentForQuesDetailsBean commentForQuesDetailsBean) {

        if(commentForQuesDetailsBean != null && commentForQuesDetailsBean.getCommentList().size() > 0){
            ll_comment.setVisibility(VISIBLE);
            // Shows at most three comments: 7 comments show the first 3, and 2 comments show both.
            int length = commentForQuesDetailsBean.getCommentList().size() > 3 ? 3:commentForQuesDetailsBean.getCommentList().size();
            for (int i = 0; i < length; i++) {
                CommentView commentView = new CommentView(getContext());
                commentView.loadData(commentForQuesDetailsBean.getCommentList().get(i));
                ll_comment.addView(commentView);
            }
        }else{
            ll_comment.setVisibility(GONE);
        }
    }

    private LinearLayout ll_rightanswer_usreanswer;
    /**
     * Set in loadData and never cleared. While true, any non-empty user answer is shown in the
     * right-answer colour.
     */
    private boolean isZhuGuanQues = false;
    private View viewLineOne;
    private View viewLineTwo;
    private boolean isSolutionMode;
    private boolean isErrorOrFavOrOffLine;


    public void loadData(NewExamQuestionBean.PaperShowBean.QuestionsBean questionsBean) {
        String rightAnswer = questionsBean.getRightAnswer();
        String userAnswer = questionsBean.getUserAnswer();

        // Only an empty, non-null options list sets the flag; a null list leaves it unchanged. It
        // also stacks the right-answer and user-answer views vertically.
        if(questionsBean.getOptions() != null && questionsBean.getOptions().size() == 0){
            isZhuGuanQues = true;

            ll_rightanswer_usreanswer.setOrientation(LinearLayout.VERTICAL);
        }

        tv_userAnswer.setVisibility(VISIBLE);
        // The literal string "null" is treated the same as an empty answer.
        if ("null".equals(userAnswer) || StringUtil.isEmpty(userAnswer)) {
            tv_userAnswer.setText("您的答案：无");
        } else {

            tv_userAnswer.setVisibility(VISIBLE);
            // Exact string comparison, so "BA" against a right answer of "AB" is coloured as
            // wrong.
            if (isZhuGuanQues || userAnswer.equals(rightAnswer)) {
                tv_userAnswer.setTextColor(getResources().getColor(R.color.do_ques_right_answer));
                tv_userAnswer.setText("您的答案：" + (Html.fromHtml(userAnswer+"")));
            } else {
                tv_userAnswer.setTextColor(getResources().getColor(R.color.do_ques_wrong_answer));
                tv_userAnswer.setText("您的答案：" + (Html.fromHtml(userAnswer+"")));
            }
        }

        if ("null".equals(rightAnswer) || StringUtil.isEmpty(rightAnswer)) {
            tv_rightAnswer.setContentWithConfig("正确答案：暂无", StartupConfig.getConfigValue());
        }else{
            tv_rightAnswer.setContentWithConfig("正确答案：" + rightAnswer, StartupConfig.getConfigValue());
        }
        if ("null".equals(questionsBean.getAnalysis()) || StringUtil.isEmpty(questionsBean.getAnalysis())) {
            tv_answerSolution.setContent( "暂无");
        } else  {
            tv_answerSolution.setContent( questionsBean.getAnalysis());

            // The bold, darker style only applies when real analysis text exists, not to the
            // placeholder.
            tv_answerSolution.setTextColorStyle(R.color.do_ques_black_3, Typeface.BOLD);
        }
        initFontSize(getContext());
    }

    private void initFontSize(Context context) {
        int textSize = AppPreferences2.getInstance().getTextSize();
        // A stored size of 0 means nothing was saved, so the text_large dimension is used.
        if (textSize == 0) {
            textSize = context.getResources().getDimensionPixelSize(R.dimen.text_large);
        }
        adjustFontSize(textSize);
    }

    public void chanageAnswerForSolution(UserAnswer paperQuestion) {

        // The condition comes down to: non-null, non-empty and not the string "null". Otherwise
        // only the text is reset, and the colour and visibility stay as before.
        if(paperQuestion != null && !(paperQuestion == null || StringUtil.isEmpty(paperQuestion.getUserAnswer()) || "null".equals(paperQuestion.getUserAnswer()))){
            tv_userAnswer.setVisibility(VISIBLE);

            if (isZhuGuanQues || paperQuestion.getUserAnswer().equals(paperQuestion.getRightAnswer())) {

                tv_userAnswer.setTextColor(getResources().getColor(R.color.do_ques_right_answer));
                tv_userAnswer.setText("您的答案：" + (Html.fromHtml(paperQuestion.getUserAnswer()+"")));

            } else {
                tv_userAnswer.setTextColor(getResources().getColor(R.color.do_ques_wrong_answer));
                tv_userAnswer.setText("您的答案：" + (Html.fromHtml(paperQuestion.getUserAnswer()+"")));
            }


        }else{
            tv_userAnswer.setText("您的答案：无");

        }
    }

    /**
     * 设置分割线的颜色
     *
     * @param mContext
     * @param view
     */
    private void changeSkin(Context mContext, View view) {
        // The colour reflects night mode at call time only.
        if (NightModeHelper.getInstance().isNightMode()) {
            view.setBackgroundColor(mContext.getResources().getColor(R.color.space_line_color_night));
        } else {
            view.setBackgroundColor(mContext.getResources().getColor(R.color.space_line_color));
        }
    }
}

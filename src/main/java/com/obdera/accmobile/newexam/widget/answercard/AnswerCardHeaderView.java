/*
 * Fills the exam-result header. load records the cmd mode and then writes either count-based
 * figures (correct answers and questions attempted) or score-based figures (score and total
 * score), plus a fixed motto line, a correct-rate percentage and the formatted time spent.
 * setIsShowItem separately shows or hides one inner row. Every view is looked up once in init, so
 * load can be called repeatedly on the same instance.
 */
package com.obdera.accmobile.newexam.widget.answercard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.exam.cache.PaperCacheManager;
import com.obdera.accmobile.newexam.entity.NewExamResultBean;
import com.obdera.framework.util.StringUtil;

public class AnswerCardHeaderView extends LinearLayout {
    private TextView exam_answer_result_grade_tv;
    private TextView exam_answer_result_grade;
    private TextView exam_answer_result_grade_tv1;
    private RelativeLayout exam_answer_commit_container;
    private TextView exam_answer_result_correct;
    private TextView exam_answer_result_correct_tv;
    private TextView exam_answer_result_rate;
    private TextView exam_answer_result_rate_tv;
    private TextView exam_answer_result_time;
    private TextView exam_answer_result_time_tv;
    /**
     * Fixed text written into the count label on every load.
     */
    private String motto = "路漫漫其修远兮,锲而不舍金石可镂";
    private TextView exam_answer_result_grade_tv_count;
    private ImageView exam_answer_iv;
    private LinearLayout mis_ll;
    /**
     * Selects which figures load shows; it stays -1 until load is called.
     */
    private int cmd = -1;

    public AnswerCardHeaderView(Context context) {
        super(context);
        init(context);
    }

    public AnswerCardHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.newexam_answer_header, this);
        exam_answer_commit_container = (RelativeLayout) findViewById(R.id.exam_answer_commit_container);
        // Made visible here so the commit container shows even if the layout starts it hidden.
        exam_answer_commit_container.setVisibility(View.VISIBLE);

        exam_answer_result_grade_tv = (TextView) findViewById(R.id.exam_answer_result_grade_tv);
        exam_answer_result_grade = (TextView) findViewById(R.id.exam_answer_result_grade);
        exam_answer_result_grade_tv1 = (TextView) findViewById(R.id.exam_answer_result_grade_tv1);
        exam_answer_result_correct = (TextView) findViewById(R.id.exam_answer_result_correct);
        exam_answer_result_correct_tv = (TextView) findViewById(R.id.exam_answer_result_correct_tv);
        exam_answer_result_rate = (TextView) findViewById(R.id.exam_answer_result_rate);
        exam_answer_result_rate_tv = (TextView) findViewById(R.id.exam_answer_result_rate_tv);
        exam_answer_result_time = (TextView) findViewById(R.id.exam_answer_result_time);
        exam_answer_result_time_tv = (TextView) findViewById(R.id.exam_answer_result_time_tv);
        exam_answer_result_grade_tv_count = (TextView) findViewById(R.id.exam_answer_result_grade_tv_count);
        exam_answer_iv = (ImageView) findViewById(R.id.exam_answer_iv);
        mis_ll = (LinearLayout) findViewById(R.id.mis_ll);
    }

    /**
     * GONE rather than INVISIBLE, so the hidden row also gives up its space in the layout.
     */
    public void setIsShowItem(boolean isShowItem) {
        if (isShowItem) {
            mis_ll.setVisibility(View.VISIBLE);
        } else {
            mis_ll.setVisibility(View.GONE);
        }
    }

    /**
     * cmd is stored before loadExamResultDesc runs because that method reads the field, not a
     * parameter.
     */
    public void load(NewExamResultBean resultBean, int cmd) {
        this.cmd = cmd;
        loadExamResultDesc(resultBean);
    }

    private void loadExamResultDesc(NewExamResultBean resultBean) {
        // Modes 6 and 2 show counts: correct answers and questions attempted. Any other value
        // shows the earned score and the paper's total score.
        if (cmd == 6 || cmd == 2) {
            exam_answer_result_grade_tv.setText("答对");
            exam_answer_result_grade.setText("" + resultBean.getCorrectNum());
            exam_answer_result_grade_tv1.setText("道");
            exam_answer_result_correct.setText("" + resultBean.getDoQuesTotalNum());
            exam_answer_result_correct_tv.setText("共做答(道)");
        } else {
            exam_answer_result_grade_tv.setText("得分");
            exam_answer_result_grade.setText("" + resultBean.getTotalScore());
            exam_answer_result_grade_tv1.setText("分");
            exam_answer_result_correct.setText("" + resultBean.getQuesTotalScore());
            exam_answer_result_correct_tv.setText("总分(分)");
        }
        exam_answer_result_grade_tv_count.setText(motto);

        // The rate is correct answers over the total question count, with the count defaulting to
        // 1 when the total string is empty; a non-numeric total makes Integer.parseInt throw.
        int correctPercent = resultBean.getCorrectNum();
        int totalNum = 1;
        if (!StringUtil.isEmpty(resultBean.getTotalNum())) {
            totalNum = Integer.parseInt(resultBean.getTotalNum());
        }
        String ratePercent;
        // Example: 7 correct of "8" gives 7*1.0/8*100 = 87.5, formatted "87.5%". When correct
        // exceeds the count, as with an empty total (count 1) and 3 correct, the precomputed
        // getRightRate value is shown instead. String.format uses the default locale, so the
        // decimal separator follows the device.
        if (correctPercent <= totalNum) {
            ratePercent = String.format("%.1f", correctPercent * 1.0 / totalNum * 100);
            ratePercent += "%";
        } else {
            ratePercent = String.format("%.1f", resultBean.getRightRate());
            ratePercent += "%";
        }
        exam_answer_result_rate.setText(ratePercent);

        String time = PaperCacheManager.formatTime(resultBean.getSpendTime());
        exam_answer_result_time.setText(time);

    }


}

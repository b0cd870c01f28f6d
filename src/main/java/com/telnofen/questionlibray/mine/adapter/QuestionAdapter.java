/*
 * Lists the questions a user was invited to answer. Each row shows the title, the creation time
 * and a state label computed from ansAcceptFlag. Tapping the row opens FaqDetailActivity for that
 * question's id. Rows come from mine_item_asked through the BaseListAdapter hooks.
 */
package com.telnofen.questionlibray.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnofen.questionlibray.R;
import com.telnofen.questionlibray.faqcontent.activity.FaqDetailActivity;
import com.telnofen.questionlibray.mine.base.BaseListAdapter;
import com.telnofen.questionlibray.mine.base.BaseViewHolder;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.AdoptQuestion;

import java.util.List;

/**
 * Questions the user is invited to answer; a row opens the question.
 */
public class QuestionAdapter extends BaseListAdapter<AdoptQuestion.QuestionListBean, QuestionAdapter.QuestionHolder> {

    public QuestionAdapter(Context context, List<AdoptQuestion.QuestionListBean> list) {
        super(context, list);
    }

    @Override
    protected View inflateItemView(ViewGroup parent, int viewType, LayoutInflater inflater) {
        return inflater.inflate(R.layout.mine_item_asked, parent, false);
    }

    @Override
    public QuestionHolder newViewHolder(View itemView, int viewType) {
        return new QuestionHolder(itemView);
    }

    @Override
    protected void onBindItem(QuestionHolder holder, int position) {
        // final so the click listener below opens the question that was bound to this row.
        final AdoptQuestion.QuestionListBean question = dataList.get(position);
        holder.questionText.setText(question.getQuestionTitle());
        holder.timeText.setText(question.getCreateTime());
        // && binds tighter than ||, so this reads as (2 <= flag <= 4) or flag == 6. Flags 2, 3, 4
        // and 6 show the answered label. Any other value, such as 0, 1, 5 or 7, shows the pending
        // label.
        holder.stateText.setText(question.getAnsAcceptFlag() >= 2 && question.getAnsAcceptFlag() <= 4 || question.getAnsAcceptFlag() == 6 ? "已回答" : "待回答");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the adapter's context, the one passed to BaseListAdapter's constructor.
                FaqDetailActivity.launch(context, question.getQuestionID());
            }
        });
    }

    /**
     * Finds the title, time and state views once, when the holder is made.
     */
    public static class QuestionHolder extends BaseViewHolder {
        TextView questionText;
        TextView timeText;
        TextView stateText;

        QuestionHolder(View view) {
            super(view);
            questionText = (TextView) view.findViewById(R.id.tv_question);
            timeText = (TextView) view.findViewById(R.id.tv_time);
            stateText = (TextView) view.findViewById(R.id.tv_accept_flag);
        }
    }
}

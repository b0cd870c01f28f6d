/*
 * Lists answered questions for review, one row each, showing the question text rendered from HTML,
 * a verdict line and the correct answer. The verdict compares the stored right answer with the
 * user's answer by equals, picking either the right text with the answer_right color or the wrong
 * text with the answer_wrong color. Views come from a recycled holder, and each bind overwrites
 * the text and color it touches, so recycled rows carry nothing over.
 */
package com.obdera.accmobile.jijiao.exam.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.jijiao.exam.bean.ExamQuestionItem;

import java.util.List;

public class AnswerDescriptionAdapter extends BaseAdapter {
    private Context context;
    private List<ExamQuestionItem> questions;

    public AnswerDescriptionAdapter(Context context, List<ExamQuestionItem> questionList) {
        this.context = context;
        this.questions = questionList;
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("ResourceAsColor")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AnswerDescriptionViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.ji_item_answer_description, null);
            holder = new AnswerDescriptionViewHolder();
            holder.resultView = (TextView) convertView.findViewById(R.id.answer_result);
            holder.correctAnswerView = (TextView) convertView.findViewById(R.id.correct_answer);
            holder.webView = (WebView) convertView.findViewById(R.id.webview_content);
            holder.contentView=(TextView)convertView.findViewById(R.id.tv_exam_content);
            convertView.setTag(holder);
        } else {
            holder = (AnswerDescriptionViewHolder) convertView.getTag();
        }
        ExamQuestionItem item = questions.get(position);
       	// contentText is read as HTML, so its tags are rendered as styled text rather than shown
       	// literally.
       	holder.contentView.setText(Html.fromHtml(item.contentText));
        // The comparison is equals called on the right answer, which must not be null; any
        // difference between the two values, however small, yields the wrong verdict.
        if (item.getRightAnswer().equals(item.getUserAnswer())) {
            holder.resultView.setText("你回答正确");
            holder.resultView.setTextColor(
                    context.getResources().getColor(R.color.answer_right));
        } else {
            holder.resultView.setText("你回答错误");
            holder.resultView.setTextColor(
                    context.getResources().getColor(R.color.answer_wrong));
        }
        holder.correctAnswerView.setText(item.getRightAnswer());
        return convertView;
    }

    class AnswerDescriptionViewHolder {
        TextView resultView;
        TextView correctAnswerView;
        TextView contentView;
        WebView webView;
    }


}

/*
 * Lists questions in rows built from the same item layout as the point list. Each row is titled
 * with its one-based number and the question's content with HTML markup removed, and the count
 * field is left blank. The list is fixed at construction. A tap passes the bound row index to the
 * optional listener.
 */
package com.obdera.accmobile.exam.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.exam.entity.ExamQuestion;

import java.util.List;

/** Wrong or favourite questions, one row each showing the question's text; a tap tells the listener the row. */
public class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final List<ExamQuestion> questions;
    private final Context context;
    private OnItemClickListener listener;

    public QuestionAdapter(List<ExamQuestion> questions, Context context) {
        this.questions = questions;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.exam_question_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        ExamQuestion question = questions.get(position);
        // A null content becomes an empty string so Html.fromHtml always gets text; such a row
        // shows only its number, for example "3. ".
        String content = question.getContent() == null ? "" : question.getContent();
        // Numbering is one-based, so row 0 shows "1. …". toString drops the Spanned formatting,
        // and trim removes the leading and trailing line breaks that block tags such as <p>
        // produce.
        holder.title.setText((position + 1) + ". " + Html.fromHtml(content).toString().trim());
        // The shared layout's count field is blanked on every bind, so question rows never show a
        // count.
        holder.count.setText("");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // This is the position captured at bind time, as in PointAdapter.
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return questions == null ? 0 : questions.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView count;

        Holder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_item_title);
            count = (TextView) view.findViewById(R.id.tv_item_count);
        }
    }
}

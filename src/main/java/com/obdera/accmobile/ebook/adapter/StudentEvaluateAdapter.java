/*
 * Fills RecyclerView rows with a reviewer name and review text, one row per
 * BookDetailResult.BookReview, with no click handling.
 */
package com.obdera.accmobile.ebook.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.ebook.entity.BookDetailResult;

import java.util.List;

/**
 * 学员评价的RecyclerView的adapter
 */

public class StudentEvaluateAdapter extends RecyclerView.Adapter<StudentEvaluateAdapter.StudentViewHolder> {
    private Context context;
    /**
     * Held by reference, so changes to this list appear only after the owner calls a notify method
     * on the adapter.
     */
    private List<BookDetailResult.BookReview> items;

    public StudentEvaluateAdapter(Context context, List<BookDetailResult.BookReview> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * 创建StudentViewHolder
     */
    @Override
    public StudentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root's layout_ attributes are not applied against the
        // list.
        View view = View.inflate(context, R.layout.studentevaluate_adapter_item,null);
        return new StudentViewHolder(view);
    }

    /**
     * 绑定StudentViewHolder
     */
    @Override
    public void onBindViewHolder(StudentViewHolder holder, final int position) {
        //设置学员姓名
        holder.nameText.setText(items.get(position).getName());
        //设置评论内容
        holder.contentText.setText(items.get(position).getContent());
    }

    /**
     * 返回item的数量
     */
    @Override
    public int getItemCount() {
        // The list must be non-null, since its size is read directly.
        return items.size();
    }

    /**
     * Caches both text views once per inflated row, so binding only sets text.
     */
    public class StudentViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameText;//学生姓名
        private final TextView contentText;//评论内容

        public StudentViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_student_name);
            contentText = (TextView) itemView.findViewById(R.id.tv_student_content);
        }
    }
}

/*
 * Creates the holders for the answer lists, with view type 2 giving a question list holder and
 * type 3 a teacher list holder, each built over the list the factory currently holds. Only the
 * holder made last is remembered, and update rebinds that one.
 */
package com.obdera.accmobile.search.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.accmobile.R;
import com.obdera.accmobile.search.model.SearchBook;
import com.obdera.accmobile.search.model.SearchNote;

import java.util.List;

/**
 * RecyclerView多类型布局 ViewHolder工厂
 */
public class AnswerHolderFactory {
    /**
     * Holds the last holder returned by createViewHolder; update calls bind on it, so update must
     * come after at least one createViewHolder call with type 2 or 3.
     */
    SearchBaseHolder holder = null;
    List<SearchNote> questions;
    List<SearchBook> teachers;

    public AnswerHolderFactory(List<SearchNote> questions, List<SearchBook> teachers) {
        this.questions = questions;
        this.teachers = teachers;
    }

    public void update(List<SearchNote> questions, List<SearchBook> teachers) {
        this.questions = questions;
        this.teachers = teachers;
        holder.bind(0);
    }

    //根据viewType 创建不同类型布局的ViewHolder
    public SearchBaseHolder createViewHolder(ViewGroup container, int viewType) {
        // Any other view type creates nothing and returns the previous holder, or null if none has
        // been made yet.
        switch (viewType) {
            case 2:
                View answerQA = LayoutInflater.from(container.getContext()).inflate(R.layout.search_type_answer_item, container, false);
                holder = new AnswerQuesHolder(answerQA, questions);
                break;
            case 3:
                View answerTeacher = LayoutInflater.from(container.getContext()).inflate(R.layout.search_type_answer_item, container, false);
                holder = new AnswerTeacherHolder(answerTeacher, teachers);
                break;
            default:
                break;
        }
        return holder;
    }
}

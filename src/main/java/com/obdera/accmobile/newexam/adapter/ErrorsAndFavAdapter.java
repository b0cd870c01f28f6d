/*
 * Keeps its own copy of wrong or favourite question items and binds each to a full-width
 * NewExamSimpleQuesView built in code; a tap reports the view and position to the optional
 * listener. setList and updateList change only the internal list and do not notify the
 * RecyclerView, so the rows on screen change after a notify call.
 */
package com.obdera.accmobile.newexam.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.accmobile.newexam.entity.ErrorsAndFavBean;
import com.obdera.accmobile.newexam.widget.NewExamSimpleQuesView;

import java.util.ArrayList;
import java.util.List;

/**
 * The wrong or favourite questions, each row a question's stem and options; a tap opens the
 * question at that position.
 */
public class ErrorsAndFavAdapter extends RecyclerView.Adapter<ErrorsAndFavAdapter.QuesHolder> {

    /** updateList: the list replaces the rows. */
    public static final int MODE_REFRESH = 0x000001;
    /** updateList: the list is added after the rows. */
    public static final int MODE_LOAD_MORE = 0x000002;

    /**
     * Items are copied in, so later changes to a list passed to setList or updateList do not reach
     * the rows.
     */
    private final List<ErrorsAndFavBean.ListBean> list = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setList(List<ErrorsAndFavBean.ListBean> items) {
        list.clear();
        // A null items list makes addAll throw NullPointerException.
        list.addAll(items);
    }

    public void updateList(List<ErrorsAndFavBean.ListBean> items, int mode) {
        // MODE_REFRESH clears before adding; any other mode, MODE_LOAD_MORE included, appends,
        // e.g. 20 rows plus a page of 10 give 30.
        if (mode == MODE_REFRESH) {
            list.clear();
        }
        list.addAll(items);
    }

    @Override
    public QuesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        NewExamSimpleQuesView view = new NewExamSimpleQuesView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new QuesHolder(view);
    }

    @Override
    public void onBindViewHolder(QuesHolder holder, final int position) {
        holder.quesView.loadData(list.get(position));
        // Set again on each bind so a recycled row reports the position it now shows.
        holder.quesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class QuesHolder extends RecyclerView.ViewHolder {
        final NewExamSimpleQuesView quesView;

        QuesHolder(NewExamSimpleQuesView view) {
            super(view);
            quesView = view;
        }
    }
}

/*
 * Binds a subject's errata entries to list rows. The base adapter inflates a row through
 * createItemView and wraps it with newViewHolder. The holder finds the three text fields once.
 * onBindItem then fills them from the entry at that position in the inherited dataList.
 */
package com.obdera.accmobile.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.base.adapter.BaseRecyclerAdapter;
import com.obdera.accmobile.app.base.adapter.BaseViewHolder;
import com.obdera.accmobile.course.entity.gsonbean.ErrataListEntity;

import java.util.List;

/**
 * The rows of a subject's errata list: the erratum's name, how many corrections it holds and when
 * it last changed.
 */
public class ErrataListAdapter extends BaseRecyclerAdapter<ErrataListEntity.ErrataListBean, ErrataListAdapter.ErrataHolder> {

    /**
     * Holds the row's three text fields so each bind can skip findViewById.
     */
    static class ErrataHolder extends BaseViewHolder {

        private TextView nameText;
        private TextView numText;
        private TextView timeText;

        ErrataHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.tv_errata_name);
            numText = (TextView) view.findViewById(R.id.tv_errata_num);
            timeText = (TextView) view.findViewById(R.id.tv_errata_time);
        }
    }

    /**
     * Every item in the raw list must be an ErrataListBean, or the cast in onBindItem fails.
     */
    public ErrataListAdapter(Context context, List dataList) {
        super(context, dataList);
    }

    @Override
    protected View createItemView(ViewGroup parent, int viewType, LayoutInflater inflater) {
        // Passing false leaves attaching the row to the RecyclerView.
        return inflater.inflate(R.layout.course_errata_item, parent, false);
    }

    @Override
    public ErrataHolder newViewHolder(View itemView, int viewType) {
        return new ErrataHolder(itemView);
    }

    @Override
    protected void onBindItem(ErrataHolder holder, int position) {
        ErrataListEntity.ErrataListBean item = dataList.get(position);
        holder.nameText.setText(item.getCorrigendumName());
        // String.valueOf turns the count into its digits; an int passed straight to setText would
        // be taken as a string resource id.
        holder.numText.setText(String.valueOf(item.getNum()));
        holder.timeText.setText(item.getLastTime());
    }
}

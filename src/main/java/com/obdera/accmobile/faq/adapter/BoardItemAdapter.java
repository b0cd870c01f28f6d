/*
 * Binds a list of FaqBoard items into faq_board_item rows: createHolder finds the tv_faq_board
 * label in an inflated row, and bindItem writes the board's name into it. The group and topic
 * board adapters use the same layout and FaqViewHolder, so only the item type differs.
 */
package com.obdera.accmobile.faq.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.faq.entity.FaqBoard;
import com.obdera.accmobile.faq.ui.holder.FaqViewHolder;
import com.obdera.baseui.adapter.CommonAdapter;

import java.util.List;

/**
 * 一级面板
 *
 */
public class BoardItemAdapter extends CommonAdapter<FaqBoard, FaqViewHolder> {

    public BoardItemAdapter(Context context, List<FaqBoard> list) {
        super(context, list);

    }

    @Override
    public int getLayoutId() {
        return R.layout.faq_board_item;
    }

    @Override
    public FaqViewHolder createHolder(View view) {
        FaqViewHolder holder = new FaqViewHolder();
        holder.tv_faq_board = (TextView) view.findViewById(R.id.tv_faq_board);

        return holder;
    }

    @Override
    public void bindItem(FaqBoard item, FaqViewHolder holder) {
        holder.tv_faq_board.setText(item.getName());

    }

}

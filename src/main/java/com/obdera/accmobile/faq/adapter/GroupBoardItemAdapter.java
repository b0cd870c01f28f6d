/*
 * Shows each FaqItemGroup as a faq_board_item row: createHolder finds the tv_faq_board label once
 * per inflated row, and bindItem writes the group's name into it. The row layout and FaqViewHolder
 * match those of the first-level and topic board adapters, so only the item type differs.
 */
package com.obdera.accmobile.faq.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.faq.entity.FaqItemGroup;
import com.obdera.accmobile.faq.ui.holder.FaqViewHolder;
import com.obdera.baseui.adapter.CommonAdapter;

import java.util.List;

/**
 * 二级面板
 *
 */
public class GroupBoardItemAdapter extends
        CommonAdapter<FaqItemGroup, FaqViewHolder> {

    public GroupBoardItemAdapter(Context context, List<FaqItemGroup> list) {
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
    public void bindItem(FaqItemGroup item, FaqViewHolder holder) {
        holder.tv_faq_board.setText(item.getName());

    }

}

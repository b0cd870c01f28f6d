/*
 * Shows unfinished exam records using the same card layout as completed results: date header,
 * title and subtitle, an incomplete label shown on every card, and a collapsible detail panel.
 * Headers appear only when an item's time differs from the previous item's, and expansion is kept
 * in each bean's stateFlag so it survives recycling. The panel is rebuilt on every bind with a
 * counts row, a duration row and a relabelled action view whose taps go to the listener type
 * declared in RecordAdapter. setRecordList does not notify, so the caller must refresh.
 */
package com.obdera.accmobile.newexam.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.ebook.common.AppUtil;
import com.obdera.accmobile.exam.cache.PaperCacheManager;
import com.obdera.accmobile.newexam.adapter.RecordAdapter.UnDoneClickListener;
import com.obdera.accmobile.newexam.entity.RecordUnDoneBean;

import java.util.List;

/**
 * 未完成的adapter
 */

public class UnDoneAdapter extends RecyclerView.Adapter {
    /**
     * Captured in createItemHolder and later used by the expand toggle to load arrow images.
     */
    private Context context;

    private List<RecordUnDoneBean> recordList;
    private UnDoneClickListener clickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((UnDoneHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int i) {
        return createItemHolder(group, i);
    }

    public UnDoneHolder createItemHolder(ViewGroup group, int i) {
        context = group.getContext();
        // Reuses the completed-results item layout; the incomplete label is the only extra view
        // this adapter shows.
        View view = LayoutInflater.from(group.getContext()).inflate(R.layout.accomplish_fragment_adapter_item, group, false);
        return new UnDoneHolder(view);
    }

    public void bindItem(final UnDoneHolder holder, final int position) {
        holder.dateText.setText(recordList.get(position).getTime());
        if (position == 0) {
            holder.dateLayout.setVisibility(View.VISIBLE);
        } else {
            // Header shows only when the time differs from the preceding item's: times T1, T1, T2
            // show headers at positions 0 and 2.
            if (TextUtils.equals(recordList.get(position - 1).getTime(), recordList.get(position).getTime())) {
                holder.dateLayout.setVisibility(View.GONE);
            } else {
                holder.dateLayout.setVisibility(View.VISIBLE);
            }
        }
        // Set on every bind, so the label always shows on these cards.
        holder.unCompleteText.setVisibility(View.VISIBLE);
        holder.paperNameText.setText(recordList.get(position).getTitle());
        holder.centerNameText.setText(recordList.get(position).getSubtitle());
        // Restored from the bean because a recycled holder may show another record's expansion.
        if (recordList.get(position).isStateFlag()) {
            holder.contentRoot.setVisibility(View.VISIBLE);
            holder.arrowImage.setImageResource(R.drawable.newexam_icon_open);
        } else {
            holder.contentRoot.setVisibility(View.GONE);
            holder.arrowImage.setImageResource(R.drawable.newexam_icon_add);
        }
        buildDetails(holder, position);
        // Flips view visibility, arrow image and the bean's stateFlag together, so rebinding after
        // scrolling keeps the state.
        holder.clickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.contentRoot.getVisibility() == View.VISIBLE) {
                    holder.contentRoot.setVisibility(View.GONE);
                    AppUtil.loadImageRes(context, holder.arrowImage, R.drawable.newexam_icon_add);
                    recordList.get(position).setStateFlag(false);
                } else {
                    holder.contentRoot.setVisibility(View.VISIBLE);
                    AppUtil.loadImageRes(context, holder.arrowImage, R.drawable.newexam_icon_open);
                    recordList.get(position).setStateFlag(true);
                }
            }
        });
    }

    private void buildDetails(final UnDoneHolder holder, final int position) {
        // Recycled holders keep the rows from their previous bind, so the panel is cleared before
        // rebuilding.
        if (holder.contentRoot.getChildCount() > 0) {
            holder.contentRoot.removeAllViews();
        }
        addDetailRow(holder, 0, "共" + recordList.get(position).getTotalNum() + "题,已做" + recordList.get(position).getToDoNum() + "道,未做" + recordList.get(position).getNotToDoNum() + "道");
        // A null spend time shows the bare text 00:00:00; otherwise the string is parsed to an int
        // and passed to PaperCacheManager.formatTime.
        addDetailRow(holder, 1, recordList.get(position).getSpendTime() != null ? "做题时长：" + PaperCacheManager.formatTime(Integer.parseInt(recordList.get(position).getSpendTime())) : "00:00:00");
        View view = View.inflate(holder.itemView.getContext(), R.layout.accomplish_look_details_layout, null);
        TextView tvLookDetails = (TextView) view.findViewById(R.id.accomplish_tv_look_details);
        // Replaces the layout's default text so this button reads as continuing the exam.
        tvLookDetails.setText("继续做题");
        tvLookDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires setClickListener before taps; the listener gets the bind-time position.
                clickListener.onItemClick(v, position);
            }
        });
        holder.contentRoot.addView(view);
    }

    /**
     * Only two rows are built here, so index 1 marks the last row and hides the lower line, while
     * 0 hides the upper line of the first row.
     */
    private void addDetailRow(UnDoneHolder holder, int i, String content) {
        View view = View.inflate(holder.itemView.getContext(), R.layout.accomplish_content_root_details_layout, null);
        if (i == 0) {
            view.findViewById(R.id.accomplish_v_up).setVisibility(View.INVISIBLE);
        } else if (i == 1) {
            view.findViewById(R.id.accomplish_v_down).setVisibility(View.INVISIBLE);
        } else {
            view.findViewById(R.id.accomplish_v_up).setVisibility(View.VISIBLE);
            view.findViewById(R.id.accomplish_v_down).setVisibility(View.VISIBLE);
        }
        TextView tvContent = (TextView) view.findViewById(R.id.accomplish_tv_content);
        tvContent.setText(content);
        holder.contentRoot.addView(view);
    }

    @Override
    public int getItemCount() {
        // A list never set counts as empty.
        return recordList == null ? 0 : recordList.size();
    }

    public void setRecordList(List<RecordUnDoneBean> recordList) {
        // Stores the reference without notifying; the caller must refresh afterwards.
        this.recordList = recordList;
    }

    public void setClickListener(UnDoneClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Caches the item's child views, including the incomplete label the completed adapter does not
     * use.
     */
    public class UnDoneHolder extends RecyclerView.ViewHolder {
        private final TextView dateText;
        private final TextView paperNameText;
        private final TextView centerNameText;
        private final RelativeLayout clickLayout;
        private final ImageView arrowImage;
        private final LinearLayout contentRoot;
        private final LinearLayout dateLayout;
        private final TextView unCompleteText;

        public UnDoneHolder(View itemView) {
            super(itemView);
            dateLayout = (LinearLayout) itemView.findViewById(R.id.accomplish_ll_date);
            dateText = (TextView) itemView.findViewById(R.id.accomplish_tv_date);
            clickLayout = (RelativeLayout) itemView.findViewById(R.id.accomplish_rl_click);
            arrowImage = (ImageView) itemView.findViewById(R.id.accomplish_iv);
            paperNameText = (TextView) itemView.findViewById(R.id.accomplish_tv_paper_name);
            centerNameText = (TextView) itemView.findViewById(R.id.accomplish_tv_center_name);
            contentRoot = (LinearLayout) itemView.findViewById(R.id.accomplish_ll_content_root);
            unCompleteText = (TextView) itemView.findViewById(R.id.accomplish_tv_un_complete);
        }
    }
}

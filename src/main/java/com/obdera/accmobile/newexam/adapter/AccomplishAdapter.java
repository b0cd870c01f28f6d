/*
 * Feeds a RecyclerView with one card per completed exam result, showing a date header, paper title
 * and subtitle, and a collapsible panel of detail rows. The list and the click listener are
 * injected through setters, and setResultList does not notify, so the caller must refresh the
 * adapter after setting data. A date header appears only when an item's time differs from the
 * previous item's, so items sharing a time must be adjacent for the headers to group them.
 * Expansion is stored in each bean's stateFlag so it survives view recycling, and buildDetails
 * rebuilds the detail panel on every bind.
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
import com.obdera.accmobile.newexam.entity.NewExamResultBean;
import com.obdera.framework.util.StringUtil;

import java.util.List;

/**
 * 已完成报告的adapter
 */

public class AccomplishAdapter extends RecyclerView.Adapter {
    /**
     * Captured from the parent in createItemHolder, so it is null until the first holder exists;
     * the expand toggle passes it to AppUtil.loadImageRes.
     */
    private Context context;

    private List<NewExamResultBean> resultList;
    private AccomplishClickListener clickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createItemHolder, so the cast to AccomplishHolder matches.
        bindItem((AccomplishHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int i) {
        return createItemHolder(group, i);
    }

    public AccomplishHolder createItemHolder(ViewGroup group, int i) {
        // Stored for later use by the click handler, which has no parent view to ask.
        context = group.getContext();
        View view = LayoutInflater.from(group.getContext()).inflate(R.layout.accomplish_fragment_adapter_item, group, false);
        return new AccomplishHolder(view);
    }

    public void bindItem(final AccomplishHolder holder, final int position) {
        holder.dateText.setText(resultList.get(position).getTime());
        // The first item always shows its header; later items show it only when their time string
        // differs from the one before. For example, times T1, T1, T2 show headers at positions 0
        // and 2 only.
        if (position == 0 ) {
            holder.dateLayout.setVisibility(View.VISIBLE);
        } else {
            if (TextUtils.equals(resultList.get(position - 1).getTime(), resultList.get(position).getTime())) {
                holder.dateLayout.setVisibility(View.GONE);
            } else {
                holder.dateLayout.setVisibility(View.VISIBLE);
            }
        }
        holder.paperNameText.setText(resultList.get(position).getTitle());
        holder.centerNameText.setText(resultList.get(position).getSubtitle());
        // Visibility and arrow are set from the bean in both branches because a recycled holder
        // may still show another row's state.
        if (resultList.get(position).isStateFlag()) {
            holder.contentRoot.setVisibility(View.VISIBLE);
            holder.arrowImage.setImageResource(R.drawable.newexam_icon_open);
        } else {
            holder.contentRoot.setVisibility(View.GONE);
            holder.arrowImage.setImageResource(R.drawable.newexam_icon_add);
        }
        // Rows are built even when the panel is collapsed, so expanding only needs a visibility
        // change.
        buildDetails(holder, position);
        // The toggle reads the current view visibility, then flips the view, the arrow and the
        // bean's stateFlag together, so a later rebind after scrolling restores the same state;
        // the position is the one captured at bind time.
        holder.clickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.contentRoot.getVisibility() == View.VISIBLE) {
                    holder.contentRoot.setVisibility(View.GONE);
                    AppUtil.loadImageRes(context, holder.arrowImage, R.drawable.newexam_icon_add);
                    resultList.get(position).setStateFlag(false);
                } else {
                    holder.contentRoot.setVisibility(View.VISIBLE);
                    AppUtil.loadImageRes(context, holder.arrowImage, R.drawable.newexam_icon_open);
                    resultList.get(position).setStateFlag(true);
                }
            }
        });
    }

    /**
     * Fills contentRoot in a fixed order: counts row (index 0, first), accuracy and duration rows
     * (index 1, middle), score row (index 3, last), then the look-details view whose taps go to
     * clickListener.
     */
    private void buildDetails(final AccomplishHolder holder, final int position) {
        int numFlag = 0;
        // A recycled holder still carries the rows from its previous bind; without clearing, rows
        // would pile up on each bind.
        if (holder.contentRoot.getChildCount() > 0) {
            holder.contentRoot.removeAllViews();
        }
        addDetailRow(holder, 0, "共" + resultList.get(position).getTotalNum() + "题,已做" + resultList.get(position).getToDoNum() + "道,未做" + resultList.get(position).getNotToDoNum() + "道");
        // The total arrives as a string; a non-numeric value leaves numFlag at 0, which makes
        // calcAccuracy return 0.0.
        if (StringUtil.isNumeric(resultList.get(position).getTotalNum())) {
            numFlag = Integer.parseInt(resultList.get(position).getTotalNum());
        }
        double accuracy = calcAccuracy(numFlag, resultList.get(position).getCorrectNum());
        addDetailRow(holder, 1, "客观题答对" + resultList.get(position).getCorrectNum() + "题,正确率" + accuracy + "%");
        // A zero spend time shows the bare text 00:00:00 without the duration label.
        if (resultList.get(position).getSpendTime() != 0) {
            addDetailRow(holder, 1, "做题时长：" + PaperCacheManager.formatTime(resultList.get(position).getSpendTime()));
        } else {
            addDetailRow(holder, 1, "00:00:00");
        }
        float scoreFlag = 0;
        // A non-numeric score shows as 0.0; float concatenation always prints a decimal, so "85"
        // displays as 85.0.
        if (StringUtil.isNumeric(resultList.get(position).getTotalScore())) {
            scoreFlag = Float.parseFloat(resultList.get(position).getTotalScore());
        }
        addDetailRow(holder, 3, "做题得分：" + scoreFlag + "分");
        View view = View.inflate(holder.itemView.getContext(), R.layout.accomplish_look_details_layout, null);
        TextView tvLookDetails = (TextView) view.findViewById(R.id.accomplish_tv_look_details);
        tvLookDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setClickListener must have been called before the user can tap; the listener
                // receives the bind-time position.
                clickListener.onItemClick(v, position);
            }
        });
        holder.contentRoot.addView(view);
    }

    /**
     * Percentage of correct answers rounded to two decimals. Example: 7 correct of 9 gives
     * 77.777..., times 100 rounds to 7778, divided by 100.0 gives 77.78. A total of zero or less
     * returns 0.0.
     */
    private double calcAccuracy(int numFlag, int correctNum) {
        double accuracy = 0.00;
        if (numFlag > 0) { //分母不能为零
            accuracy = correctNum * 100.0 / numFlag;
        }
        accuracy = (int) Math.round(accuracy * 100) / 100.0;
        return accuracy;
    }

    /**
     * Inflates one detail row; i picks its connector lines: 0 hides the upper line (first row), 3
     * hides the lower line (last row), and any other value shows both. Each row is a fresh view,
     * so no earlier visibility has to be reset.
     */
    private void addDetailRow(AccomplishHolder holder, int i, String content) {
        View view = View.inflate(holder.itemView.getContext(), R.layout.accomplish_content_root_details_layout, null);
        if (i == 0) {
            view.findViewById(R.id.accomplish_v_up).setVisibility(View.INVISIBLE);
        } else if (i == 3) {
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
        // A list never set counts as empty, so the RecyclerView can attach before data arrives.
        return resultList == null ? 0 : resultList.size();
    }

    /**
     * Stores the list reference without notifying; the caller must call a notify method
     * afterwards.
     */
    public void setResultList(List<NewExamResultBean> resultList) {
        this.resultList = resultList;
    }

    public void setClickListener(AccomplishClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Finds the child views once per inflated item so binds avoid repeated lookups.
     */
    public class AccomplishHolder extends RecyclerView.ViewHolder {
        private final TextView dateText;
        private final TextView paperNameText;
        private final TextView centerNameText;
        private final RelativeLayout clickLayout;
        private final ImageView arrowImage;
        private final LinearLayout contentRoot;
        private final LinearLayout dateLayout;

        public AccomplishHolder(View itemView) {
            super(itemView);
            dateLayout = (LinearLayout) itemView.findViewById(R.id.accomplish_ll_date);
            dateText = (TextView) itemView.findViewById(R.id.accomplish_tv_date);
            clickLayout = (RelativeLayout) itemView.findViewById(R.id.accomplish_rl_click);
            arrowImage = (ImageView) itemView.findViewById(R.id.accomplish_iv);
            paperNameText = (TextView) itemView.findViewById(R.id.accomplish_tv_paper_name);
            centerNameText = (TextView) itemView.findViewById(R.id.accomplish_tv_center_name);
            contentRoot = (LinearLayout) itemView.findViewById(R.id.accomplish_ll_content_root);
        }
    }

    /**
     * Callback for the look-details action, given the tapped view and the item's position.
     */
    public interface AccomplishClickListener {
        void onItemClick(View view, int position);
    }
}

/*
 * Binds a list of function entries to grid cards inflated from one layout, setting each card's
 * title and passing taps with their position to an optional listener. One adapter-wide isRead
 * value decides for every card whether the badge image shows: 0 shows it, any other value hides
 * it. setIsRead rebinds all cards so a change appears at once, and a null list yields no cards.
 */
package com.obdera.accmobile.newexam.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.newexam.entity.CapacityBean;

import java.util.List;

/**
 * The cards of the practice function grid: a picture and the function's name each; a tap tells
 * the listener. isRead 0 marks the functions' news as not read yet (the type badge shows).
 */
public class AnswerCardAdapter extends RecyclerView.Adapter<AnswerCardAdapter.CardHolder> {

    public interface OnCardItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context context;
    private final List<CapacityBean.FunctionListBean> functions;
    private OnCardItemClickListener listener;
    /**
     * Starts at 1, so badges stay hidden until setIsRead(0) is called.
     */
    private int isRead = 1;

    static class CardHolder extends RecyclerView.ViewHolder {
        final ImageView pic;
        final ImageView badge;
        final TextView title;

        CardHolder(View itemView) {
            super(itemView);
            pic = (ImageView) itemView.findViewById(R.id.capacity_pic);
            badge = (ImageView) itemView.findViewById(R.id.capacity_type);
            title = (TextView) itemView.findViewById(R.id.capacity_title);
        }
    }

    public AnswerCardAdapter(Context context, List<CapacityBean.FunctionListBean> functions) {
        this.context = context;
        this.functions = functions;
    }

    public void setOnItemClickListener(OnCardItemClickListener listener) {
        this.listener = listener;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
        notifyDataSetChanged();
    }

    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardHolder(LayoutInflater.from(context).inflate(R.layout.newexam_capacity_adapter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(CardHolder holder, final int position) {
        holder.title.setText(functions.get(position).getFunctionName());
        // When findViewById found no badge view the holder keeps null and this step is skipped.
        if (holder.badge != null) {
            holder.badge.setVisibility(isRead == 0 ? View.VISIBLE : View.GONE);
        }
        // A new listener is set on every bind, so a recycled card reports the position it was last
        // bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return functions == null ? 0 : functions.size();
    }
}

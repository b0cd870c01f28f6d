/*
 * Lists people, with a name, introduction, avatar and a follow button whose label and action
 * depend on the item's isAttention value. Rows and holders come from BaseListAdapter's hooks. A
 * row tap goes to the inherited item listener, and a button tap goes to the OnAttentionListener.
 * The adapter never changes isAttention itself. The label flips only after the listener updates
 * the item and the row is bound again.
 */
package com.telnofen.questionlibray.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnofen.questionlibray.R;
import com.telnofen.questionlibray.common.helper.GlideUtil;
import com.telnofen.questionlibray.mine.base.BaseListAdapter;
import com.telnofen.questionlibray.mine.base.BaseViewHolder;
import com.telnofen.questionlibray.mine.listener.OnAttentionListener;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.AttentionFun;

import java.util.List;

/**
 * People a user follows (type 1) or who follow the user (type 2); the button follows or unfollows.
 */
public class AttentionAdapter extends BaseListAdapter<AttentionFun.AttentionListBean, AttentionAdapter.AttentionHolder> {

    /**
     * Set through setOnAttentionListener. While it is null, taps on the follow button do nothing.
     */
    private OnAttentionListener attentionListener;

    public AttentionAdapter(Context context, List<AttentionFun.AttentionListBean> list, int type) {
        super(context, list);
    }

    public void setOnAttentionListener(OnAttentionListener listener) {
        this.attentionListener = listener;
    }

    @Override
    protected View inflateItemView(ViewGroup parent, int viewType, LayoutInflater inflater) {
        return inflater.inflate(R.layout.mine_item_attention, parent, false);
    }

    @Override
    public AttentionHolder newViewHolder(View itemView, int viewType) {
        return new AttentionHolder(itemView);
    }

    @Override
    protected void onBindItem(AttentionHolder holder, final int position) {
        // Uses the listener field inherited from BaseListAdapter, which setOnItemClickListener
        // fills.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });
        // The item is captured at bind time, so the button acts on the value shown when the row
        // was bound.
        final AttentionFun.AttentionListBean person = dataList.get(position);
        holder.nameText.setText(person.getNickName());
        holder.descriptionText.setText(person.getSimpleIntroduce());
        // Only 1 gives the followed label; 0 or any other value shows the follow label.
        holder.attentionText.setText(person.getIsAttention() == 1 ? "已关注" : "+ 关注");
        GlideUtil.loadImage(context, holder.avatarImage, person.getHeadUrl(), R.drawable.image_mrtx);
        holder.attentionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (attentionListener == null) {
                    return;
                }
                // The choice mirrors the label: a followed person is unfollowed, and anyone else
                // is followed. Only the position is reported.
                if (person.getIsAttention() == 1) {
                    attentionListener.onCancelAttention(position);
                } else {
                    attentionListener.onAddAttention(position);
                }
            }
        });
    }

    /**
     * Looks up the four views of mine_item_attention once per holder, so binding only sets values.
     */
    public static class AttentionHolder extends BaseViewHolder {
        ImageView avatarImage;
        TextView nameText;
        TextView descriptionText;
        TextView attentionText;

        AttentionHolder(View view) {
            super(view);
            avatarImage = (ImageView) view.findViewById(R.id.iv_avatar);
            nameText = (TextView) view.findViewById(R.id.tv_user_name);
            descriptionText = (TextView) view.findViewById(R.id.tv_description);
            attentionText = (TextView) view.findViewById(R.id.tv_attention);
        }
    }
}

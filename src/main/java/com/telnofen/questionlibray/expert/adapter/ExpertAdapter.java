/*
 * A list adapter that binds each expert of the Q&A home to one row of the attention item layout.
 * Each row shows an avatar loaded through GlideUtil with a default head image, the nick name, the
 * short introduction and a follow label. The base adapter supplies dataList, context and the click
 * listener. This class inflates the row and builds the holder, which finds the four views once.
 * onBindItem then sets the click handler and the contents for the row's position.
 */
package com.telnofen.questionlibray.expert.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnofen.questionlibray.R;
import com.telnofen.questionlibray.common.helper.GlideUtil;
import com.telnofen.questionlibray.expert.model.entity.gsonbean.ExpertListEntity;
import com.telnofen.questionlibray.mine.base.BaseListAdapter;
import com.telnofen.questionlibray.mine.base.BaseViewHolder;

import java.util.List;

/**
 * The experts of the Q&A home: avatar, name, introduction and whether the user follows them.
 */
public class ExpertAdapter extends BaseListAdapter<ExpertListEntity.ExpertListBean, ExpertAdapter.ExpertHolder> {

    public ExpertAdapter(Context context, List<ExpertListEntity.ExpertListBean> experts) {
        super(context, experts);
    }

    @Override
    protected View inflateItemView(ViewGroup parent, int viewType, LayoutInflater inflater) {
        // attachToRoot is false because the list adds the row itself; the parent only supplies
        // layout params.
        return inflater.inflate(R.layout.mine_item_attention, parent, false);
    }

    @Override
    public ExpertHolder newViewHolder(View itemView, int viewType) {
        return new ExpertHolder(itemView);
    }

    @Override
    protected void onBindItem(ExpertHolder holder, final int position) {
        // A new handler is set on each bind and captures this position; the base listener is read
        // at click time, so clicks before one is set do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });
        ExpertListEntity.ExpertListBean expert = dataList.get(position);
        holder.nameText.setText(expert.getNickName());
        holder.descriptionText.setText(expert.getSimpleIntroduce());
        // Only isAttention 1 reads as followed; 0 or any other value shows the follow prompt.
        holder.attentionText.setText(expert.getIsAttention() == 1 ? "已关注" : "+ 关注");
        // image_mrtx is passed to GlideUtil as the default head image.
        GlideUtil.loadImage(context, holder.avatarImage, expert.getHeadUrl(), R.drawable.image_mrtx);
    }

    /**
     * Holds the row's four views, found once per inflated row, so binding does not search the view
     * tree again.
     */
    public static class ExpertHolder extends BaseViewHolder {
        ImageView avatarImage;
        TextView nameText;
        TextView descriptionText;
        TextView attentionText;

        ExpertHolder(View view) {
            super(view);
            avatarImage = (ImageView) view.findViewById(R.id.iv_avatar);
            nameText = (TextView) view.findViewById(R.id.tv_user_name);
            descriptionText = (TextView) view.findViewById(R.id.tv_description);
            attentionText = (TextView) view.findViewById(R.id.tv_attention);
        }
    }
}

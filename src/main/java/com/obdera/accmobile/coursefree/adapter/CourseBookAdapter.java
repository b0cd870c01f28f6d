/*
 * RecyclerView adapter that shows CourseInfo items as book cards sized to about a third of the
 * screen width. createHolder inflates and sizes each card and also stores the context. bindHolder
 * later uses that context to load cover images. Cover taps go to itemClickListener and buy-button
 * taps go to buyClickListener. setItems replaces the list reference without notifying the adapter,
 * so the caller must trigger a refresh.
 */
package com.obdera.accmobile.coursefree.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.coursefree.callback.ActionClickListener;
import com.obdera.accmobile.coursefree.callback.ItemClickListener;
import com.obdera.accmobile.coursefree.entity.CourseInfo;
import com.obdera.accmobile.home.utils.GlideUtil;
import com.obdera.accmobile.home.utils.ScreenUtils;

import java.util.List;

public class CourseBookAdapter extends RecyclerView.Adapter<CourseBookAdapter.BookViewHolder> {
    private List<CourseInfo> items;
    private Context context;
    private ActionClickListener<CourseInfo> itemClickListener;
    private ItemClickListener<CourseInfo> buyClickListener;

    @Override
    public void onBindViewHolder(BookViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public BookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void setItems(List<CourseInfo> items) {
        this.items = items;
    }

    public void setItemClickListener(ActionClickListener<CourseInfo> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setBuyClickListener(ItemClickListener<CourseInfo> buyClickListener) {
        this.buyClickListener = buyClickListener;
    }

    public BookViewHolder createHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.coursefree_book_item, parent, false);
        // The card size is derived from the full screen width, not from the parent's width.
        int screenWidth = ScreenUtils.getScreenWidth(context);

        //调整宽高
        int itemWidth = (screenWidth / 3 - 50);
        // The height uses integer division first, so it equals 19 × floor(width / 9). For a 1080
        // px screen, the width is 1080/3 − 50 = 310, and the height is 310/9 = 34, times 19, which
        // gives 646 (exact math would give 654).
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(itemWidth, itemWidth / 9 * 19);

        root.setLayoutParams(layoutParams);
        return new BookViewHolder(root);
    }

    public void bindHolder(BookViewHolder holder, int position) {
        // items is not null-checked, but getItemCount returns 0 for a null list, so RecyclerView
        // does not bind in that case.
        final CourseInfo info = items.get(position);
        if (!TextUtils.isEmpty(info.getDuration())) {
            // The cover is loaded from getDuration(). When that is empty, the default cover is
            // shown instead.
            GlideUtil.loadImage(context, holder.coverImage, info.getDuration(), R.drawable.mfx_image_mrt_xiao);
        } else {
            holder.coverImage.setImageResource(R.drawable.mfx_image_mrt_xiao);
        }

        // The name line shows getTeacher() and the price line shows getStartTime(), prefixed with
        // the ¥ sign.
        holder.nameText.setText(info.getTeacher());
        holder.priceText.setText("\u00a5" + info.getStartTime());

        // Both listeners are set again on every bind, so a recycled holder reports its current
        // item. Listener fields are read at click time, so listeners set after binding still take
        // effect.
        holder.coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onClick(info);
                }
            }
        });

        holder.buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buyClickListener != null)
                    buyClickListener.onClick(info);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Looks up the four card views once per holder so that binding does not search the view tree
     * again.
     */
    public class BookViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverImage;
        public TextView nameText;
        public TextView priceText;
        public RelativeLayout buyButton;


        public BookViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.iv_fmx_book);
            nameText = (TextView) itemView.findViewById(R.id.tv_mfx_book_name);
            priceText = (TextView) itemView.findViewById(R.id.tv_mfx_book_price);
            buyButton = (RelativeLayout) itemView.findViewById(R.id.rl_mfx_book_buy);
        }
    }
}

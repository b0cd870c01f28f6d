/*
 * Shows one row of HomeColumn tiles, followed by an extra "more" tile after the last column. Each
 * tile is one fifth of the screen width less margins. Any tap reports its position to
 * OnColumnClickListener, and a position equal to the column count means the "more" tile.
 */
package com.obdera.accmobile.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.home.entity.HomeColumn;
import com.obdera.accmobile.home.utils.GlideUtil;
import com.obdera.accmobile.home.utils.ScreenUtils;
import com.obdera.framework.util.DensityUtils;

import java.util.List;

public class SecondColumnAdapter extends RecyclerView.Adapter<SecondColumnAdapter.SecondColumnViewHolder> {
    private Context context;
    private List<HomeColumn> items;
    private OnColumnClickListener clickListener;

    // One extra cell for the "more" entry
    @Override
    public int getItemCount() {
        // A null list yields no cells at all, not even the more tile.
        return items != null ? items.size() + 1 : 0;
    }

    @Override
    public void onBindViewHolder(SecondColumnViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onColumnClick(position);
                }
            }
        });
        if (items != null) {
            // Positions below the list size bind a column's title and image, and the position
            // right after them binds the fixed "more" label and icon.
            if (position < items.size()) {
                HomeColumn column = items.get(position);
                holder.nameView.setText(column.getTitle());
                GlideUtil.loadImageSized(context, holder.imageView, column.getImageUrl(), R.drawable.p_mrt_bg2_1);
            } else if (position == items.size()) {
                holder.nameView.setText("更多");
                holder.imageView.setImageResource(R.drawable.sy_btn_gd);
            }
        } else {
            // With no list, the tile gets the "more" label and the placeholder image, loaded from
            // an empty URL.
            holder.nameView.setText("更多");
            GlideUtil.loadImageSized(context, holder.imageView, "", R.drawable.p_mrt_bg2_1);
        }
        // Five tiles and five margins fill one row, and the height stays wrap-content. For a 1080
        // px screen and a 42 px margin, width is (1080 - 210) / 5 = 174.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
        int margin = DensityUtils.dip2px(14);
        params.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
        params.width = (ScreenUtils.getScreenWidth(context) - margin * 5) / 5;
        params.width = (ScreenUtils.getScreenWidth(context) - margin * 5) / 5;
        holder.itemView.setLayoutParams(params);
    }

    @Override
    public SecondColumnViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View rootView = LayoutInflater.from(context).inflate(R.layout.second_column_base_item, parent, false);
        return new SecondColumnViewHolder(rootView);
    }

    public void setOnColumnClickListener(OnColumnClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Only the reference is stored; the view is not refreshed here.
     */
    public void setItems(List<HomeColumn> list) {
        this.items = list;
    }

    public static class SecondColumnViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView nameView;

        SecondColumnViewHolder(View rootView) {
            super(rootView);
            imageView = (ImageView) rootView.findViewById(R.id.second_column_img);
            nameView = (TextView) rootView.findViewById(R.id.second_column_name);
        }
    }

    public interface OnColumnClickListener {
        public void onColumnClick(int position);
    }
}

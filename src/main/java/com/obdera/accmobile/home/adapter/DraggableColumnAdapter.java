/*
 * Shows HomeColumn tiles in a four-per-row grid that ItemTouchCallback drag events can reorder or
 * shrink. In editable mode each tile gets a status icon, and multiSelect plus the column's status
 * decide that icon's image and click action; outside editable mode the icon is hidden. onItemMove
 * and onItemRemove change the list passed to setItems in place, so the caller's list follows the
 * new order. Tile taps go to OnColumnItemClickListener and icon taps go to OnColumnActionListener.
 */
package com.obdera.accmobile.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.home.drag.ItemTouchCallback;
import com.obdera.accmobile.home.entity.HomeColumn;
import com.obdera.accmobile.home.utils.GlideUtil;
import com.obdera.accmobile.home.utils.ScreenUtils;
import com.obdera.framework.util.DensityUtils;

import java.util.Collections;
import java.util.List;

public class DraggableColumnAdapter extends RecyclerView.Adapter<DraggableColumnAdapter.DraggableColumnViewHolder> implements ItemTouchCallback.OnDragListener {

    private Context context;
    private List<HomeColumn> items;
    private OnColumnItemClickListener itemClickListener;
    private OnColumnActionListener actionListener;
    private boolean editable;
    /**
     * Reassigned from editable on every bind, so it is a scratch value rather than per-item state.
     */
    private int backgroundRes;
    private boolean multiSelect;

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(final DraggableColumnViewHolder holder, final int position) {
        final HomeColumn column = items.get(position);
        // Both branches set the icon visibility and the background, because a recycled holder may
        // still carry the other mode's state.
        if (editable) {
            backgroundRes = R.drawable.second_column_bg_shape_p;
            holder.statusIcon.setVisibility(View.VISIBLE);
            bindStatusIcon(holder, column);
            bindActionListener(holder, column, position);
        } else {
            holder.statusIcon.setVisibility(View.GONE);
            backgroundRes = R.drawable.second_column_bg_shape_n;
        }
        holder.itemView.findViewById(R.id.ll_second_column_root)
                .setBackgroundResource(backgroundRes);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time rather than taken from the bound position, so a tile moved by
                // dragging reports where it now sits. NO_POSITION means the holder has no current
                // adapter position, and the click is dropped.
                int currentPosition = holder.getAdapterPosition();
                if (itemClickListener != null && currentPosition != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(currentPosition, v);
                }
            }
        });

        holder.nameView.setText(column.getName());
        GlideUtil.loadImageSized(context, holder.imageView, column.getImageUrl(), R.drawable.p_mrt_bg2_1);

        // Four tiles plus four margins fill one row, and the height adds the same dip2px(14) value
        // for the caption. For example, with a 1080 px screen and a 42 px margin, width is (1080 -
        // 168) / 4 = 228 and height is 270.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
        int margin = DensityUtils.dip2px(14);
        params.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
        params.width = (ScreenUtils.getScreenWidth(context) - margin * 4) / 4;
        params.height = (ScreenUtils.getScreenWidth(context) - margin * 4) / 4 + DensityUtils.dip2px(14);
        holder.itemView.findViewById(R.id.ll_second_column_root).setLayoutParams(params);
    }

    /**
     * In multi-select mode every tap reports a selection with the position captured at bind time.
     * Otherwise only columns whose status is not "1" are passed to onColumnClick.
     */
    private void bindActionListener(DraggableColumnViewHolder holder, final HomeColumn column, final int position) {
        holder.statusIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener == null) {
                    return;
                }
                if (multiSelect) {
                    actionListener.onColumnSelect(column, position);
                } else {
                    if (!"1".equals(column.getStatus())) {
                        actionListener.onColumnClick(column);
                    }
                }
            }
        });
    }

    /**
     * Follows the same split as the click rules: multi-select shows one icon on every tile,
     * otherwise status "1" gets its own icon and any other status gets the other one.
     */
    private void bindStatusIcon(DraggableColumnViewHolder holder, HomeColumn column) {
        if (multiSelect) {
            holder.statusIcon.setImageResource(R.drawable.sy_km_icon_qx);
        } else {
            if ("1".equals(column.getStatus())) {
                holder.statusIcon.setImageResource(R.drawable.sy_km_icon_yx);
            } else {
                holder.statusIcon.setImageResource(R.drawable.sy_km_icon_xz);
            }
        }
    }

    @Override
    public DraggableColumnViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stored here because binding reads it for image loading and for the screen width.
        context = parent.getContext();
        View rootView = LayoutInflater.from(context).inflate(R.layout.second_column_base_more_item, parent, false);
        return new DraggableColumnViewHolder(rootView);
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setOnColumnActionListener(OnColumnActionListener listener) {
        this.actionListener = listener;
    }

    public void setItems(List<HomeColumn> list) {
        items = list;
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Adjacent swaps shift every item between the two positions by one. Moving from 1 to 3
        // swaps (1,2) and then (2,3), so the dragged item ends at 3 and the former items at 2 and
        // 3 move to 1 and 2.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(items, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onItemRemove(int position) {
        // Removes the item from the list passed to setItems, so the caller's list shrinks as well.
        items.remove(position);
        notifyItemRemoved(position);
    }

    public void setOnItemClickListener(OnColumnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public static class DraggableColumnViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView nameView;
        ImageView statusIcon;

        DraggableColumnViewHolder(View rootView) {
            super(rootView);
            imageView = (ImageView) rootView.findViewById(R.id.second_column_img);
            nameView = (TextView) rootView.findViewById(R.id.second_column_name);
            statusIcon = (ImageView) rootView.findViewById(R.id.iv_status);
            DensityUtils.expandTouchArea(statusIcon, 0, 50, 50, 0);
        }
    }

    public interface OnColumnItemClickListener {
        public void onItemClick(int position, View view);
    }

    public interface OnColumnActionListener {
        public void onColumnClick(HomeColumn column);

        public void onColumnSelect(HomeColumn column, int position);
    }
}

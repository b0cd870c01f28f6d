/*
 * Grid adapter for category cells whose count and last cell depend on the type string given at
 * construction. getItemCount caps the visible cells at ten except for "tab_all". When the type is
 * "tab_menu" and more than ten items exist, bindViewHolder turns the last visible cell into a "更多"
 * cell, and its click passes a null item to the listener. createHolder stores the parent's
 * context, which bindViewHolder later needs for image loading.
 */
package com.obdera.accmobile.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.misc.ZhuGeTracker;
import com.obdera.accmobile.home.entity.CategoryItem;
import com.obdera.accmobile.home.utils.GlideUtil;

import java.util.ArrayList;

public class CategoryAdapter2 extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<CategoryItem> items;
    private OnCategoryClickListener listener;
    /**
     * Must be non-null: getItemCount switches on it and bindViewHolder calls equals on it.
     */
    public String type;


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
        bindViewHolder(viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public CategoryAdapter2(String type) {
        this.type = type;
    }

    public interface OnCategoryClickListener {
        void onClick(ArrayList<CategoryItem> items, CategoryItem item);
    }

    public void setListener(OnCategoryClickListener listener) {
        this.listener = listener;
    }

    /**
     * Does not notify the adapter; the caller must refresh the view after replacing the list.
     */
    public void setItems(ArrayList<CategoryItem> items) {
        this.items = items;
    }

    public CategoryViewHolder createHolder(ViewGroup parent, int viewType) {
        // Saved here because bindViewHolder passes it to GlideUtil; RecyclerView creates a holder
        // before binding it.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.webcast_gridview_item_layout, parent, false);
        return new CategoryViewHolder(view);
    }

    public void bindViewHolder(CategoryViewHolder holder, final int position) {
        final CategoryItem item = items.get(position);

        holder.name.setText(item.getName());
        // 最后一项显示为“更多”
        if ((position == getItemCount() - 1) && type.equals("tab_menu") && items.size() > 10) {
            holder.image.setImageResource(R.drawable.sy_btn_gd);
            holder.name.setText("更多");
        } else {   // 分类图片
            String imageUrl = item.getImageUrl();
            // When the URL is empty nothing is loaded, so a recycled view keeps whatever image it
            // showed before.
            if (!TextUtils.isEmpty(imageUrl)) {
                try {
                    GlideUtil.loadImage(context, holder.image, imageUrl, R.drawable.p_mrt_bg2_1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Repeats the binding test so the click matches what the cell shows; the
                    // listener receives the full list, not only the visible ten.
                    if ((position == getItemCount() - 1) && type.equals("tab_menu") && items.size() > 10) {
                        listener.onClick(items, null);
                        ZhuGeTracker.trackEventWithProperty("点击-直播-分类", "分类名称", "更多");
                    } else {
                        listener.onClick(items, item);
                        ZhuGeTracker.trackEventWithProperty("点击-直播-分类", "分类名称", item.getName());
                    }
                }
            }
        });
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView name;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.itemImage);
            name = (TextView) itemView.findViewById(R.id.itemName);
        }
    }

    /**
     * "tab_all" is the only type that reports every item; with 25 items "tab_menu" reports 10 and
     * "tab_all" reports 25.
     */
    @Override
    public int getItemCount() {
        int itemSize = 0;
        switch (type) {
            case "tab_menu":               // 最多显示10项
                if (items != null) {
                    itemSize = items.size() > 10 ? 10 : items.size();
                }
                break;
            case "tab_all":                 // 全部分类
                if (items != null) itemSize = items.size();
                break;
            default:
                // Any other type reports at most 10 whenever items is non-null.
                if (items != null) itemSize = items.size() > 10 ? 10 : items.size();
                break;
        }
        return itemSize;
    }
}

/*
 * Shows book categories in a RecyclerView, each cell holding an icon loaded through GlideUtil and
 * the category's trimmed name. Every cell's width is set to one fifth of the screen width, so five
 * cells fit across. A tap on a cell is passed with its BookBundle to an optional listener. The
 * context is taken from the parent in onCreateViewHolder and then used by onBindViewHolder, which
 * relies on RecyclerView creating a holder before it binds one.
 */
package com.obdera.accmobile.ebook.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.ebook.entity.BookBundle;
import com.obdera.accmobile.home.utils.GlideUtil;
import com.obdera.accmobile.home.utils.ScreenUtils;

import java.util.List;

/**
 * desc   : 图书分类
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    private List<BookBundle> items;
    private Context context;
    private OnCategoryClickListener listener;

    public CategoryAdapter(List<BookBundle> items) {
        this.items = items;
    }

    public void setOnCategoryClickListener(OnCategoryClickListener listener) {
        this.listener = listener;
    }

    @Override public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stored for onBindViewHolder, which needs it for image loading and screen width.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.ebook_category_item, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override public void onBindViewHolder(CategoryViewHolder holder, int position) {
        final BookBundle bundle = items.get(position);
        // The listener is bound before the null check, so a null bundle still gets a click handler
        // that passes null.
        bindClickListener(holder, bundle);
        if (bundle != null) {
            GlideUtil.loadImageSized(context, holder.icon, bundle.getResourcePath(), R.drawable.p_mrt_bg2_1);
            // getResourceName must be non-null here since trim is called on it directly.
            holder.desc.setText(bundle.getResourceName().trim());
        }
        // On a screen 1080 px wide each cell gets 1080 / 5 = 216 px, with height following its
        // content.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context) / 5, LinearLayout.LayoutParams.WRAP_CONTENT);
        holder.itemView.setLayoutParams(params);
    }

    private void bindClickListener(CategoryViewHolder holder, final BookBundle bundle) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // The listener is optional; with none set, taps do nothing.
                if (listener != null) {
                    listener.onCategoryClick(bundle);
                }
            }
        });
    }

    @Override public int getItemCount() {
        // A null list is treated as empty.
        return items == null ? 0 : items.size();
    }

    public interface OnCategoryClickListener {
        void onCategoryClick(BookBundle item);
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView desc;

        public CategoryViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.ebook_category_icon);
            desc = (TextView) view.findViewById(R.id.ebook_category_desc);
        }
    }
}

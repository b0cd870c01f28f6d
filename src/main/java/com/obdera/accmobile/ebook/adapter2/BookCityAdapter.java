/*
 * Shows the course categories as a list in which each row binds the title and column image of its
 * SummaryItem. A tap passes the row's bind-time position to the optional listener. The caller then
 * looks up the item in its own list.
 */
package com.obdera.accmobile.ebook.adapter2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obdera.accmobile.R;
import com.obdera.accmobile.ebook.entity.BookSummary;

import java.util.List;

/**
 * 书城辅导书分类列表: one row per course category (its column image and name); a click hands the
 * row's position to the listener.
 */
public class BookCityAdapter extends RecyclerView.Adapter<BookCityAdapter.Holder> {
    public interface OnItemClickListener {
        void onClick(int position);
    }

    private final Context context;
    private final List<BookSummary.SummaryItem> items;
    private OnItemClickListener listener;

    /**
     * The list may be null, which shows an empty list.
     */
    public BookCityAdapter(Context context, List<BookSummary.SummaryItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.ebook_category_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        BookSummary.SummaryItem item = items.get(position);
        holder.name.setText(item.getTitle());
        // Glide loads the column image straight into the icon, with no placeholder set.
        Glide.with(context).load(item.getColumnImg()).into(holder.icon);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is fixed when the row is bound, not read again when it is
                    // tapped.
                    listener.onClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as 0 rows, so onBindViewHolder is never called on it.
        return items == null ? 0 : items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final ImageView icon;

        Holder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.ebook_category_desc);
            icon = (ImageView) view.findViewById(R.id.ebook_category_icon);
        }
    }
}

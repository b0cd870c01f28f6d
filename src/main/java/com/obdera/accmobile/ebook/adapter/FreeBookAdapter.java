/*
 * Shows volume chapters in a RecyclerView, each row a cover image and a name. The RecyclerView
 * callbacks delegate to createHolder and bindHolder, and row clicks are reported by position to
 * the listener set with setListener.
 */
package com.obdera.accmobile.ebook.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.ebook.common.AppUtil;
import com.obdera.accmobile.ebook.entity.b.VolumeGroup;

import java.util.List;

/**
 * 试读图书适配器
 */
public class FreeBookAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<VolumeGroup.VolumeChapter> items;
    private FreeBookClickListener listener;


    public <S>FreeBookAdapter(Context context, List<VolumeGroup.VolumeChapter> items) {
        super();
        this.context = context;
        this.items = items;
    }

    /*创建ViewHolder*/
    public FreeBookViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = null;
        // Inflated with no parent, so the root's layout width and height attributes are not
        // applied as layout params.
        v = View.inflate(context, R.layout.free_book_deails_adapter_item, null);
        return new FreeBookViewHolder(v);
    }

    /*绑定ViewHolder*/
    public void bindHolder(final FreeBookViewHolder holder, final int position) {
        holder.titleView.setText(items.get(position).getName());
        // The cover image address is taken from the item's summary field and loaded through
        // AppUtil.
        AppUtil.loadTransformedImage(context,holder.coverView, items.get(position).getSummary());
        // The click handler is replaced on every bind and reports the position captured at that
        // time. The listener must be set before any click, since it is called without a null
        // check.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((FreeBookViewHolder) holder, position);
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    /*Holder*/
    public class FreeBookViewHolder extends RecyclerView.ViewHolder {

        private final ImageView coverView;
        private final TextView titleView;

        public FreeBookViewHolder(View v) {
            super(v);
            coverView = (ImageView) v.findViewById(R.id.free_book_cover_iv);
            titleView = (TextView) v.findViewById(R.id.free_book_title_tv);
        }
    }

    public interface FreeBookClickListener {
        void onItemClick(int position);
    }

    public void setListener(FreeBookClickListener listener) {
        this.listener = listener;
    }
}

/*
 * Shows DetailMeta items in a RecyclerView, each row a cover image and a text label. Creation and
 * binding are delegated to createHolder and bindHolder, and row clicks go by position to the
 * listener set with setListener.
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
import com.obdera.accmobile.ebook.entity.b.BookDetail;

import java.util.List;

/**
 * 试读详情推荐课程适配器
 */
public class FreeBookCommendAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<BookDetail.DetailMeta> items;
    private FreeBookCommendClickListener listener;


    public <S>FreeBookCommendAdapter(Context context, List<BookDetail.DetailMeta> items) {
        super();
        this.context = context;
        this.items = items;
    }

    /*创建ViewHolder*/
    public FreeBookCommendViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = null;
        v = View.inflate(context, R.layout.free_bookdetails_commend_adapter, null);
        return new FreeBookCommendViewHolder(v);
    }

    /*绑定ViewHolder*/
    public void bindHolder(final FreeBookCommendViewHolder holder, final int position) {
        final BookDetail.DetailMeta book = items.get(position);
        // The image address comes from the meta's value and the label from its desc.
        AppUtil.loadTransformedImage(context,holder.coverView, book.getValue());
        holder.titleView.setText(book.getDesc());
        // The handler is rebuilt on each bind with that bind's position. The listener must already
        // be set, because it is called directly.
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
        bindHolder((FreeBookCommendViewHolder) holder, position);
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    /*Holder*/
    public class FreeBookCommendViewHolder extends RecyclerView.ViewHolder {

        private final ImageView coverView;
        private final TextView titleView;

        public FreeBookCommendViewHolder(View v) {
            super(v);
            // These ids are looked up in the inflated item layout. If the layout lacks one, the
            // field is null and binding throws.
            coverView = (ImageView) v.findViewById(R.id.pbook_combination_iv_cover);
            titleView = (TextView) v.findViewById(R.id.pbook_combination_tv_title);
        }
    }

    public interface FreeBookCommendClickListener {
        void onItemClick(int position);
    }

    public void setListener(FreeBookCommendClickListener listener) {
        this.listener = listener;
    }
}

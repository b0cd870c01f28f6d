/*
 * Shows book chapters in a RecyclerView, each with a cover, product name, price and select box.
 * The RecyclerView callbacks delegate row creation and binding to createHolder and bindHolder.
 * Clicks on a row and on its select box are passed back by position to the CombinationListener set
 * with setListener. The display mode chooses between the full row and a compact one without the
 * select box.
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
import com.obdera.accmobile.ebook.entity.BookDetailResult;

import java.util.List;

/**
 * 联报适配器
 */
public class CombinationAdapter extends RecyclerView.Adapter {

    /**
     * Display-mode values compared with displayMode; only typeCompact changes the row.
     */
    private final int typeNormal = 0;
    private final int typeCompact = 1;
    private Context context;
    private List<BookDetailResult.BookChapter> books;
    private int displayMode;
    private CombinationListener listener;

    public CombinationAdapter(Context context, List<BookDetailResult.BookChapter> books, int displayMode) {
        super();
        this.context = context;
        this.books = books;
        this.displayMode = displayMode;
    }



    /*创建ViewHolder*/
    public CombinationViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = null;
        view = View.inflate(context, R.layout.pbook_combination_layout, null);
        return new CombinationViewHolder(view);
    }

    /*绑定ViewHolder*/
    public void bindHolder(final CombinationViewHolder holder, final int position) {
        final BookDetailResult.BookChapter book = books.get(position);
        // Selected books get the ticked box and unselected ones the empty box, as a click on the
        // select icon sets them (DetailsFragment).
        if (book.isSelected())
            holder.selectView.setImageResource(R.drawable.dzs_xq_btn_xz);
        else
            holder.selectView.setImageResource(R.drawable.dzs_xq_btn_wxz);
        AppUtil.loadTransformedImage(context, holder.coverView, book.getCover());
        holder.titleView.setText(book.getProductName());
        // The price is shown as the currency sign followed by the raw price value, with no
        // formatting.
        holder.priceView.setText("￥" + book.getPrice());
        // Compact mode hides the select box. Nothing here sets it visible again, so in normal mode
        // it keeps the visibility the inflated layout gave it.
        if (displayMode == typeCompact) {
            holder.selectView.setVisibility(View.GONE);
        }
        // Both handlers are set again on every bind and use the position captured at bind time.
        // setListener must be called before the first click, because both handlers call listener
        // without a null check.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(position);
            }
        });
        holder.selectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onSelectClick(holder.selectView, position);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((CombinationViewHolder) holder, position);
    }


    @Override
    public int getItemCount() {
        // books must be non-null here.
        return books.size();
    }

    public class CombinationViewHolder extends RecyclerView.ViewHolder {

        private final ImageView coverView;
        private final ImageView selectView;
        private final TextView titleView;
        private final TextView priceView;

        public CombinationViewHolder(View v) {
            super(v);
            coverView = (ImageView) v.findViewById(R.id.pbook_combination_iv_cover);
            selectView = (ImageView) v.findViewById(R.id.pbook_combination_iv_select);
            titleView = (TextView) v.findViewById(R.id.pbook_combination_tv_title);
            priceView = (TextView) v.findViewById(R.id.pbook_combination_tv_price);
        }
    }


    /**
     * Callbacks for a row click and a select-box click; the select callback also receives the
     * select ImageView.
     */
    public interface CombinationListener {
        void onItemClick(int position);

        void onSelectClick(ImageView view, int position);
    }

    public void setListener(CombinationListener listener) {
        this.listener = listener;
    }

}

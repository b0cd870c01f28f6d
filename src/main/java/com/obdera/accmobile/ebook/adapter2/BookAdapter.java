/*
 * Binds each recommended book row from two index-aligned lists that the caller owns: the books and
 * their selected flags. It also keeps a count view outside the list in step. The adapter never
 * changes a flag itself. Each tap first runs the listener and then recounts every true flag in the
 * shared list.
 */
package com.obdera.accmobile.ebook.adapter2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.ebook.entity.BookInfo.PageItem;
import com.obdera.accmobile.home.utils.GlideUtil;

import java.util.List;

/**
 * The recommended books offered for the bookshelf, each with its selected flag (index-aligned
 * with the books). A tap hands the position to the select listener, which flips the flag; the
 * count view then shows how many are selected.
 */
public class BookAdapter extends RecyclerView.Adapter<BookAdapter.Holder> {

    public interface SelectListener {
        void onItemClick(int position);
    }

    private final Context context;
    private final List<PageItem> books;
    /**
     * Must hold a non-null Boolean for every index of books, because binding unboxes
     * selected.get(position).
     */
    private final List<Boolean> selected;
    /**
     * A view outside the list that is rewritten with the selected total after every tap.
     */
    private final TextView count;
    private SelectListener selectListener;

    public BookAdapter(Context context, List<PageItem> books, List<Boolean> selected, TextView count) {
        this.context = context;
        this.books = books;
        this.selected = selected;
        this.count = count;
    }

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_ebook_recommend_book, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        PageItem book = books.get(position);
        // The book's name text is read from its imagePath field.
        holder.name.setText(book.getImagePath());
        // Shows the flag as bound; a tap changes it only through the listener and the shared list.
        holder.check.setChecked(selected.get(position));
        // The cover loads from url, with p_mrt_bg2_1 as the fallback image.
        GlideUtil.loadImage(context, holder.cover, book.getUrl(), R.drawable.p_mrt_bg2_1);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the count, so a flag it flips in the shared list is
                // already included.
                if (selectListener != null) {
                    // The position is captured at bind time.
                    selectListener.onItemClick(position);
                }
                // Counts over all flags, not just visible rows; for example, flags true, false,
                // true give "2".
                int total = 0;
                for (Boolean flag : selected) {
                    if (flag) {
                        total++;
                    }
                }
                count.setText(String.valueOf(total));
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView name;
        final CheckBox check;

        Holder(View view) {
            super(view);
            cover = (ImageView) view.findViewById(R.id.iv_book_cover);
            name = (TextView) view.findViewById(R.id.tv_book_name);
            check = (CheckBox) view.findViewById(R.id.cb_book_selected);
        }
    }
}

/*
 * Holds two lists, store books and free books, and the type picks which one drives the count and
 * the binding. The setters only swap data, so the caller must notify the adapter to redraw. Each
 * bound row keeps its item and position for the click callback. Because exactly one of the two
 * items is non-null, the listener can tell the kinds apart.
 */
package com.obdera.accmobile.ebook.adapter2;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.ebook.entity.BookInfo;
import com.obdera.accmobile.ebook.entity.b.VolumeGroup;
import com.obdera.accmobile.home.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of books in the store and home lists. Type "shopFree" shows the free books
 * (VolumeChapter); any other type shows the store's books (PageItem: name in imagePath, cover in
 * url, price in ratio, as the book-list parser sets them). A click hands on the item of the shown
 * kind, the other one null.
 */
public class BookListAdapter extends RecyclerView.Adapter<BookListAdapter.Holder> {

    public interface BookItemClickListener {
        void onItemClick(BookInfo.PageItem book, VolumeGroup.VolumeChapter freeBook, int position);
    }

    /**
     * A public field, so it can also be set directly. Its default "" selects the store's books.
     */
    public String type = "";
    private List<BookInfo.PageItem> books = new ArrayList<BookInfo.PageItem>();
    private List<VolumeGroup.VolumeChapter> freeBooks = new ArrayList<VolumeGroup.VolumeChapter>();
    private BookItemClickListener listener;

    public void setType(String type) {
        this.type = type;
    }

    public void setBooks(List<BookInfo.PageItem> books) {
        // Null becomes an empty list, so counting and binding never meet a null list; the same
        // holds for setFreeBooks.
        this.books = books == null ? new ArrayList<BookInfo.PageItem>() : books;
    }

    public void setFreeBooks(List<VolumeGroup.VolumeChapter> freeBooks) {
        this.freeBooks = freeBooks == null ? new ArrayList<VolumeGroup.VolumeChapter>() : freeBooks;
    }

    public void setOnItemClickListener(BookItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The comparison is exact and case-sensitive, so only "shopFree" chooses the free books.
     */
    private boolean isFree() {
        return "shopFree".equals(type);
    }

    @Override
    public int getItemCount() {
        // Only the list that was chosen is counted; the other list's contents are ignored.
        return isFree() ? freeBooks.size() : books.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ebook_book_list, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        // Only one of book and freeBook is set, so the else branch below always has a free book.
        final BookInfo.PageItem book = isFree() ? null : books.get(position);
        final VolumeGroup.VolumeChapter freeBook = isFree() ? freeBooks.get(position) : null;
        if (book != null) {
            holder.name.setText(book.getImagePath());
            // For example, a ratio of 29.9 is shown as "¥29.9".
            holder.price.setText("¥" + book.getRatio());
            GlideUtil.loadImage(holder.itemView.getContext(), holder.cover, book.getUrl(), R.drawable.p_mrt_bg2_1);
        } else {
            holder.name.setText(freeBook.getName());
            // Free books always show the fixed label instead of a price.
            holder.price.setText("免费");
            GlideUtil.loadImage(holder.itemView.getContext(), holder.cover, freeBook.getCover(), R.drawable.p_mrt_bg2_1);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The listener gets the row's bind-time position together with the one
                    // non-null item.
                    listener.onItemClick(book, freeBook, position);
                }
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView name;
        final TextView price;

        Holder(View view) {
            super(view);
            cover = (ImageView) view.findViewById(R.id.iv_book_cover);
            name = (TextView) view.findViewById(R.id.tv_book_name);
            price = (TextView) view.findViewById(R.id.tv_book_price);
        }
    }
}

/*
 * Binds the shelf's books and overlays download progress, which is kept in a map by book ID,
 * separate from the book list. setProgress records a percent and redraws only the rows with that
 * ID. The empty view is set only by the constructor and updateBooks, so a list change through
 * setBooks leaves it as it was. Row taps and long presses pass the bind-time position to one
 * action listener.
 */
package com.obdera.accmobile.ebook.adapter2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.ebook.entity.Book;
import com.obdera.accmobile.home.utils.GlideUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The books on the bookshelf: cover, name, and the download progress of a book being
 * downloaded. The empty view shows when the shelf has no book. Taps and long presses hand the
 * position to the shelf's listener.
 */
public class ShelfAdapter extends RecyclerView.Adapter<ShelfAdapter.Holder> {

    public interface ShelfActionListener {
        void onBookClick(int position);

        void onBookLongClick(int position);
    }

    private final Context context;
    private List<Book> books;
    /**
     * Keyed by book ID and kept across setBooks calls, so a percent recorded earlier shows as soon
     * as its book is bound.
     */
    private final Map<String, Integer> progress = new HashMap<String, Integer>();
    private ShelfActionListener actionListener;

    public ShelfAdapter(Context context, List<Book> books, View emptyView) {
        this.context = context;
        // Null becomes an empty list, so the count and the empty check never meet a null list.
        this.books = books == null ? new ArrayList<Book>() : books;
        // The empty view is not kept; callers must pass it again to updateBooks to refresh it.
        showEmpty(emptyView);
    }

    private void showEmpty(View emptyView) {
        if (emptyView != null) {
            emptyView.setVisibility(books.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    public void setActionListener(ShelfActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setBooks(List<Book> books) {
        // This replaces the list reference and redraws every row, but leaves the empty view
        // untouched.
        this.books = books == null ? new ArrayList<Book>() : books;
        notifyDataSetChanged();
    }

    public void updateBooks(List<Book> books, View emptyView) {
        // The empty check runs after the new list is in place, so it matches what is shown.
        setBooks(books);
        showEmpty(emptyView);
    }

    public void notifyBooksChanged() {
        notifyDataSetChanged();
    }

    /** The download percent of one book, shown on its row. */
    public void setProgress(String bookId, int percent) {
        // Stored even when no shelf book has this ID, so the value waits for a later list.
        progress.put(bookId, percent);
        for (int i = 0; i < books.size(); i++) {
            // Redraws every row whose ID matches, and redraws none when bookId is null.
            if (bookId != null && bookId.equals(books.get(i).getBookId())) {
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_ebook_shelf_book, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        Book book = books.get(position);
        holder.name.setText(book.getBookName());
        Integer percent = progress.get(book.getBookId());
        // For example, 45 shows "下载中 45%", while 100 or a missing entry hides the label, so a
        // finished download shows no progress.
        if (percent != null && percent < 100) {
            holder.progress.setVisibility(View.VISIBLE);
            holder.progress.setText("下载中 " + percent + "%");
        } else {
            holder.progress.setVisibility(View.GONE);
        }
        // The cover loads from the book's cover URL, with p_mrt_bg2_1 as the fallback image.
        GlideUtil.loadImage(context, holder.cover, book.getBookCoverUrl(), R.drawable.p_mrt_bg2_1);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onBookClick(position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (actionListener != null) {
                    actionListener.onBookLongClick(position);
                }
                // Returning true consumes the long press, so the normal click does not also fire.
                return true;
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView name;
        final TextView progress;

        Holder(View view) {
            super(view);
            cover = (ImageView) view.findViewById(R.id.iv_book_cover);
            name = (TextView) view.findViewById(R.id.tv_book_name);
            progress = (TextView) view.findViewById(R.id.tv_book_progress);
        }
    }
}

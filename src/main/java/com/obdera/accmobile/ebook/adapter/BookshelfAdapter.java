/*
 * Binds books into RecyclerView cards that show the cover, title and close time. Each card shows
 * either a join or a remove action, depending on whether BookShelfDao reports the book as shown on
 * the shelf. When a book has a close time, bindExpiredState compares it with today. If that time
 * has passed, it greys the card, hides both actions, shows the close-date label and writes a
 * closed state back through the DAO. Taps on join or remove go to the BookshelfActionListener
 * together with both text views and the position, so the listener can swap their visibility
 * itself; set it with setActionListener before rows can be tapped.
 */
package com.obdera.accmobile.ebook.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.ebook.common.AppUtil;
import com.obdera.accmobile.ebook.db.BookShelfDao;
import com.obdera.accmobile.ebook.entity.Book;
import com.obdera.framework.util.DateUtil;

import java.util.Date;
import java.util.List;

public class BookshelfAdapter extends RecyclerView.Adapter<BookshelfAdapter.BookshelfViewHolder> {


    private List<Book> items;
    private BookShelfDao helper;
    private Context context;
    private BookshelfActionListener listener;

    public BookshelfAdapter(Context context, List<Book> items) {
        this.context = context;
        this.items = items;
        // One DAO per adapter, queried on every bind and written to when an expired book is bound.
        this.helper = new BookShelfDao(context);
    }

    @Override public BookshelfViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout_ attributes on the item layout's root are
        // not applied.
        View view = View.inflate(context, R.layout.bookshelf_isbuy_recyclerview_item, null);
        return new BookshelfViewHolder(view);
    }

    @Override public void onBindViewHolder(final BookshelfViewHolder holder, final int position) {
        Book book = items.get(position);
        // Queried on every bind, so a shelf change made elsewhere shows up once the row is
        // rebound.
        boolean isShownOnShelf = helper.isShownOnShelf(book.getBookId());
        AppUtil.loadTransformedImage(context, holder.coverImage, book.getBookUrl());
        holder.titleText.setText(book.getBookName());
        // Exactly one of the two actions is visible here; bindExpiredState may later hide both.
        if (isShownOnShelf) {
            holder.removeText.setVisibility(View.VISIBLE);
            holder.joinText.setVisibility(View.GONE);
        } else {
            holder.removeText.setVisibility(View.GONE);
            holder.joinText.setVisibility(View.VISIBLE);
        }
        // TextUtils.isEmpty treats both null and "" as empty, so either hides the expiry text.
        if (TextUtils.isEmpty(book.getCloseTime())) {
            holder.expireText.setVisibility(View.GONE);
        } else {
            holder.expireText.setVisibility(View.VISIBLE);
            holder.expireText.setText(book.getCloseTime() + "");
        }
        // Runs after the visibility setup above so that an expired book can override it by hiding
        // both actions.
        if (book.getCloseTime() != null) {
            bindExpiredState(holder, book);
        }

        // Both handlers capture the position at bind time and hand the views over, so the listener
        // can toggle join and remove without a rebind.
        holder.joinText.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                listener.onJoinClick(holder.joinText, holder.removeText, position);
            }
        });
        holder.removeText.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                listener.onRemoveClick(holder.joinText, holder.removeText, position);
            }
        });
    }

    /**
     * daysBetween takes today, formatted by DateUtil, and the close time; a close time two days
     * before today yields -2, which counts as expired, while today itself yields 0 and does not.
     */
    void bindExpiredState(BookshelfViewHolder holder, Book book) {
        long betweenClose = AppUtil.daysBetween(DateUtil.format(new Date()),
                book.getCloseTime());
        if (betweenClose < 0) {// 已过关闭时间
            holder.titleText.setTextColor(context.getResources().getColor(
                    R.color.app_gray));
            holder.expireText.setTextColor(context.getResources().getColor(
                    R.color.app_gray));
            holder.removeText.setVisibility(View.GONE);
            holder.joinText.setVisibility(View.GONE);
            holder.closeDateText.setVisibility(View.VISIBLE);
            // Stores open state "0" for this user, book and close time, together with the book's
            // purchase flag; this write repeats each time an expired row is bound.
            helper.updateShelfOpenState("0", book.getIsBuy(), AppPreferences.getUid(),
                    book.getBookId(), book.getCloseTime());
        }
    }

    @Override public int getItemCount() {
        return items.size();
    }

    public void setActionListener(BookshelfActionListener listener) {
        this.listener = listener;
    }

    public interface BookshelfActionListener {
        void onJoinClick(TextView joinText, TextView removeText, int position);

        void onRemoveClick(TextView joinText, TextView removeText, int position);
    }

    /**
     * Caches the view lookups once per inflated card so each bind only sets values.
     */
    public class BookshelfViewHolder extends RecyclerView.ViewHolder {

        private final ImageView coverImage;
        private final TextView titleText;
        private final TextView expireText;
        private final TextView joinText;
        private final TextView removeText;
        private final TextView closeDateText;

        public BookshelfViewHolder(View view) {
            super(view);
            coverImage = (ImageView) view.findViewById(R.id.iv_book_cover);
            titleText = (TextView) view.findViewById(R.id.tv_title_content);
            expireText = (TextView) view.findViewById(R.id.tv_expire_time);
            joinText = (TextView) view.findViewById(R.id.tv_join_bookshelf);
            removeText = (TextView) view.findViewById(R.id.tv_remove_bookshelf);
            closeDateText = (TextView) view.findViewById(R.id.tv_closeDate_bookshelf);
        }
    }
}

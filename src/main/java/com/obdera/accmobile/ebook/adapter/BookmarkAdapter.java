/*
 * Shows bookmarks in a ListView row by row, looking up each bookmark's chapter name and section
 * title in the BookCatalog singleton by its html index. A per-row checked list runs parallel to
 * items and, together with the deleteMode flag, decides whether a row shows its delete button.
 * Tapping delete passes the row position to the registered listener. After a bookmark is removed,
 * callers keep checked aligned by calling removeCheckedAt or resetChecked, because getView reads
 * checked.get(position) for every visible row.
 */
package com.obdera.accmobile.ebook.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.ebook.entity.Bookmark;
import com.obdera.accmobile.ebook.entity.BookCatalog;
import com.obdera.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class BookmarkAdapter extends BaseAdapter {
    /**
     * When true, every row shows its delete button whatever its checked flag holds.
     */
    public boolean deleteMode = false;
    OnBookmarkDeleteListener listener;
    private List<Bookmark> items;
    /**
     * Holds one entry per bookmark at the same index as items, so it must stay at least as long as
     * items.
     */
    private List<Integer> checked;// 0未选中,1已选中

    /**
     * items must be non-null here because resetChecked calls items.size(), even though getCount
     * tolerates null.
     */
    public BookmarkAdapter(List<Bookmark> items) {
        this.items = items;
        resetChecked();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.item_read_bookmark, null);
        }
        // A recycled row keeps its old texts and visibilities, so each field below is set again in
        // both branches.
        TextView chapterName = (TextView) view.findViewById(R.id.chapterName);
        // 如果这一行的章名与上一行相同，就不显示chapterName
        if (position != 0
                && BookCatalog.getInstance()
                .getPages()
                .get(items.get(position).getHtmlIndex()).name
                .equals(BookCatalog.getInstance().getPages()
                        .get(items.get(position - 1).getHtmlIndex()).name)) {
            // For example, if rows 3 and 4 map to pages with the same name, row 4 hides the header
            // and only row 3 shows it.
            chapterName.setVisibility(View.GONE);
        } else {
            chapterName.setVisibility(View.VISIBLE);
            chapterName.setText(BookCatalog.getInstance().getPages()
                    .get(items.get(position).getHtmlIndex()).name);
        }
        TextView sectionName = (TextView) view.findViewById(R.id.section_name);
        sectionName.setText(BookCatalog.getInstance().getPages()
                .get(items.get(position).getHtmlIndex()).title);
        TextView bookmarkContent = (TextView) view.findViewById(R.id.content);
        TextView bookmarkDate = (TextView) view.findViewById(R.id.date);

        bookmarkContent.setText(items.get(position).getContent());
        // A progress of 35 is shown as "35%"; an empty progress hides the view so a recycled row
        // doesn't show the old value.
        if (StringUtil.isNotEmpty(items.get(position).getProgress())) {
            bookmarkDate.setVisibility(View.VISIBLE);
            bookmarkDate.setText(items.get(position).getProgress() + "" + "%");
        } else {
            bookmarkDate.setVisibility(View.GONE);
        }

        // A row shows delete either in global delete mode or when setChecked marked it with 1.
        if (deleteMode || checked.get(position) == 1) {
            view.findViewById(R.id.delete).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.delete).setVisibility(View.GONE);
        }
        // Set again on every bind so the captured position matches the bookmark the recycled view
        // now shows.
        view.findViewById(R.id.delete).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        listener.onDelete(position);
                    }
                });

        return view;
    }

    public void setDeleteListener(OnBookmarkDeleteListener listener) {
        this.listener = listener;
    }

    /**
     * Clears checked in place, creating it the first time, and refills it with one 0 per current
     * item, which drops all marks.
     */
    public void resetChecked() {
        if (checked == null) {
            checked = new ArrayList<Integer>();
        }
        checked.clear();
        for (int i = 0; i < items.size(); i++) {
            checked.add(0);
        }
    }

    /**
     * Shifts later entries down so checked stays index-aligned with items after the bookmark at
     * this position is removed; positions at or past the end are ignored.
     */
    public void removeCheckedAt(int position) {
        if (checked != null && position < checked.size()) {
            checked.remove(position);
        }
    }

    /**
     * Replaces the entry with 1 by removing it and inserting at the same index, so the size
     * doesn't change; positions at or past the end are ignored.
     */
    public void setChecked(int position) {
        if (checked != null && position < checked.size()) {
            checked.remove(position);
            checked.add(position, 1);
        }
    }

    public interface OnBookmarkDeleteListener {
        void onDelete(int position);
    }
}

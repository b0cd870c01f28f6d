/*
 * Binds a list of bookmarks to list rows that show a section name, an excerpt, whole-book progress
 * and a delete button. A parallel list of integer flags, one per bookmark, marks rows whose delete
 * button is shown one at a time, while deleteMode shows it on every row. Button taps are passed by
 * position to the OnDeleteListener set through setDeleteListener. After the bookmark list changes,
 * resetDeleteFlags or removeDeleteFlag must keep the flags the same length as the list, because
 * getView reads a flag for every position.
 */
package com.obdera.accmobile.ebook.txtread.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.ebook.txtread.bean.BookMark;
import com.obdera.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读书签列表的adapter
 */

public class BookmarkAdapter extends BaseAdapter {
    /**
     * 书签列表
     */
    private ArrayList<BookMark> bookmarks = null;
    /**
     * 上下文
     */
    private Context context;

    /**
     * 删除标志
     */
    private List<Integer> deleteFlags = null;
    /**
     * When true, every row shows its delete button regardless of the per-row flags.
     */
    public boolean deleteMode = false;
    /**
     * 删除事件监听器
     */
    private OnDeleteListener deleteListener;

    /**
     * 构造函数
     */
    public BookmarkAdapter(Context context, ArrayList<BookMark> bookmarks) {
        this.context = context;
        this.bookmarks = bookmarks;
        // Builds one 0 flag per bookmark so getView can index the flags from the start.
        resetDeleteFlags();
    }

    public int getCount() {
        return bookmarks.size();
    }

    public Object getItem(int position) {
        return bookmarks.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (null == view) {
            // Rows are reused through convertView, so every visibility below is set in both
            // branches to clear state left by a previous bookmark.
            view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_read_bookmark, null);
        }
        TextView chapterName = (TextView) view.findViewById(R.id.chapterName);
        TextView section_name = (TextView) view.findViewById(R.id.section_name);
        if (StringUtil.isNotNull(bookmarks.get(position).getSectionName())) {
            section_name.setVisibility(View.VISIBLE);
            section_name.setText(bookmarks.get(position).getSectionName());
        } else {
            section_name.setVisibility(View.GONE);

        }
        TextView content = (TextView) view.findViewById(R.id.content);
        content.setText(bookmarks.get(position).getContent());
        TextView date = (TextView) view.findViewById(R.id.date);
        // Progress gets a percent sign appended, so 42 is shown as 42%; empty progress hides the
        // line.
        if (StringUtil.isNotNull(bookmarks.get(position).getProgress())) {
            date.setVisibility(View.VISIBLE);
            date.setText("全书阅读进度："+bookmarks.get(position).getProgress() + "%");
        } else {
            date.setVisibility(View.GONE);
        }
        // A flag of 1 marks a single row for deletion; 0 keeps the button hidden unless deleteMode
        // is on.
        if (deleteMode || deleteFlags.get(position) == 1) {
            view.findViewById(R.id.delete).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.delete).setVisibility(View.GONE);
        }
        // The listener field is read at click time, so it may be set after the rows are bound.
        view.findViewById(R.id.delete).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        deleteListener.onDelete(position);
                    }
                });
        return view;
    }

    /**
     * 删除书签的回调接口
     */
    public interface OnDeleteListener {
        void onDelete(int position);
    }

    /**
     * 设置删除监听器
     */
    public void setDeleteListener(OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    /**
     * 重置删除标志
     */
    public void resetDeleteFlags() {
        // Clears and refills in place, keeping the same list object; afterwards every flag is 0
        // and the count matches the current bookmarks.
        if (deleteFlags == null) {
            deleteFlags = new ArrayList<Integer>();
        }
        deleteFlags.clear();
        for (int i = 0; i < bookmarks.size(); i++) {
            deleteFlags.add(0);
        }
    }

    /**
     * 移除删除标志
     */
    public void removeDeleteFlag(int index) {
        // Removing by index shifts later flags down by one, matching a bookmark removed at the
        // same index; an index at or past the size is ignored.
        if (deleteFlags != null && index < deleteFlags.size()) {
            deleteFlags.remove(index);
        }
    }

    /**
     * 标注删除标志
     */
    public void markForDelete(int position) {
        // Puts 1 at the position; removing and then inserting keeps the list length and the order
        // of the other flags.
        if (deleteFlags != null && position < deleteFlags.size()) {
            deleteFlags.remove(position);
            deleteFlags.add(position, 1);
        }
    }

}

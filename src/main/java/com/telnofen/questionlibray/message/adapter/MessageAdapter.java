/*
 * A ListView adapter whose rows are built in code rather than inflated. Each row is a vertical
 * LinearLayout with two TextViews: the notice content first, then its time. getView reuses a
 * convertView row and only resets its two texts. The list is held by reference, so changes to it
 * show after the list is told to refresh.
 */
package com.telnofen.questionlibray.message.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnofen.questionlibray.R;
import com.telnofen.questionlibray.message.notice.NoticeInfo;

import java.util.List;

/**
 * The Q&A notices: what happened, and when.
 */
public class MessageAdapter extends BaseAdapter {

    private final Context context;
    private final List<NoticeInfo> notices;

    public MessageAdapter(Context context, List<NoticeInfo> notices) {
        this.context = context;
        this.notices = notices;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem and getView are not asked for any position.
        return notices == null ? 0 : notices.size();
    }

    @Override
    public Object getItem(int position) {
        return notices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids follow rows rather than notices when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast assumes convertView is a row made below by this method.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(24, 24, 24, 24);
            TextView content = new TextView(context);
            content.setTextColor(context.getResources().getColor(R.color.text_black1_color));
            TextView time = new TextView(context);
            time.setTextColor(context.getResources().getColor(R.color.text_color_c3c3c3));
            row.addView(content);
            row.addView(time);
        }
        // Children are found by index, 0 for the content and 1 for the time, so the addView order
        // above must stay the same.
        NoticeInfo notice = notices.get(position);
        ((TextView) row.getChildAt(0)).setText(notice.getNoticeContent());
        ((TextView) row.getChildAt(1)).setText(notice.getCreateTime());
        return row;
    }
}

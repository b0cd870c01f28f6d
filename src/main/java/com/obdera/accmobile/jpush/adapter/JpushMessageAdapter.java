/*
 * Feeds a list view with push messages, one vertical row each holding title, content and date.
 * Rows are built once and reused. Each binding rewrites all three texts, sets the title bold
 * unless the message's read flag is 1, and replaces the row's click listener so that a tap reports
 * that row's message.
 */
package com.obdera.accmobile.jpush.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.c.model.PushMessage;

import java.util.List;

/** The push messages: title, text and date; an unread one in bold. A tap goes to the listener. */
public class JpushMessageAdapter extends BaseAdapter {

    public interface OnItemClickListener {
        void onClick(PushMessage message);
    }

    private final Context context;
    private final List<PushMessage> items;
    /**
     * This may be null; taps are then ignored.
     */
    private final OnItemClickListener listener;

    public JpushMessageAdapter(Context context, List<PushMessage> items, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with a message when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The recycled view is cast directly, so any convertView passed in must be a row built by
        // this method.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
            // Three children in a fixed order, title at 0, content at 1 and date at 2; the binding
            // code below reads them by index.
            for (int i = 0; i < 3; i++) {
                row.addView(new TextView(context));
            }
        }
        final PushMessage message = items.get(position);
        TextView title = (TextView) row.getChildAt(0);
        title.setText(message.getPushTitle());
        // The typeface is set on every bind because a reused row may carry the other state: a read
        // flag of 1 gives normal, and any other value, such as 0, gives bold.
        title.setTypeface(null, message.getIsRead() == 1 ? Typeface.NORMAL : Typeface.BOLD);
        ((TextView) row.getChildAt(1)).setText(message.getPushContent());
        ((TextView) row.getChildAt(2)).setText(message.getPushDate());
        // A new listener on each bind captures this position's message; otherwise a reused row
        // would report the message it showed before.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(message);
                }
            }
        });
        return row;
    }
}

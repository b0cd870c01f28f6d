/*
 * List adapter for interaction messages. Each row shows the sender's avatar, name and formatted
 * update time, a message chosen by action type, and three reply buttons. All three buttons report
 * the row's praiseUserID to one shared InteractListener, which is set with setListener and checked
 * for null at click time, so it can be set or replaced after rows are bound. If nothing else has
 * initialised the universal image loader, it is set up with a default configuration on first use.
 */
package com.obdera.accmobile.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.home.widget.HeadImageListener;
import com.obdera.accmobile.report.sdk.gson.GsonInteractItem;
import com.obdera.framework.util.TimeUtil;

import java.util.List;

/**
 * 附近互动消息
 */
public class InteractMsgAdapter extends BaseAdapter {

    private Context context;
    private List<GsonInteractItem> items;
    private InteractListener listener;

    public InteractMsgAdapter(Context context, List<GsonInteractItem> msgs) {
        this.context = context;
        items = msgs;
    }

    @Override
    public int getCount() {
        // A null list shows no rows. getItem and getView still need a list whenever the count is
        // above zero.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GsonInteractItem item = items.get(position);
        InteractMsgHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_adapter_near_msg, null);
            holder = new InteractMsgHolder();
            holder.icon = (ImageView) convertView
                    .findViewById(R.id.iv);
            holder.nameText = (TextView) convertView
                    .findViewById(R.id.tv);
            holder.timeText = (TextView) convertView
                    .findViewById(R.id.tvTime);

            holder.zanButton = (Button) convertView.findViewById(R.id.btnZan);
            holder.guliButton = (Button) convertView.findViewById(R.id.btnGuLi);
            holder.caiButton = (Button) convertView.findViewById(R.id.btnCai);

            holder.msgText = (TextView) convertView.findViewById(R.id.tv_msg);
            convertView.setTag(holder);
        } else {
            holder = (InteractMsgHolder) convertView.getTag();
        }
        // updatetime must not be null; its millisecond value is passed to TimeUtil.formatTime.
        holder.timeText.setText(TimeUtil.formatTime(item.updatetime.getTime()));

        String msg = null;
        // Action types 1, 2 and 3 select the zan, guli and cai strings. Any other value leaves msg
        // null, which TextView.setText shows as empty text.
        switch (item.actiontype) {
            case 1:
                msg = context.getResources().getString(R.string.find_zan);
                break;
            case 2:
                msg = context.getResources().getString(R.string.find_guli);
                break;
            case 3:
                msg = context.getResources().getString(R.string.find_cai);
                break;
        }
        holder.nameText.setText(item.username);
        holder.msgText.setText(msg);
        // Initialises the shared ImageLoader with the default configuration only if it is not yet
        // initialised, so an earlier app-wide setup is kept.
        if (!com.nostra13.universalimageloader.core.ImageLoader.getInstance().isInited()) {
            com.nostra13.universalimageloader.core.ImageLoaderConfiguration config = com.nostra13.universalimageloader.core.ImageLoaderConfiguration
                    .createDefault(context);
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config);
        }

        // 头像
        if (!TextUtils.isEmpty(item.iconurl)) {
            // Loads the avatar from the icon URL; HeadImageListener receives the loading
            // callbacks.
            String url = item.iconurl;
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url,
                    holder.icon, new HeadImageListener());
        } else {
            // With no icon URL, any pending load for this recycled ImageView is cancelled and the
            // image cleared, so a previous row's avatar is not left showing.
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().cancelDisplayTask(holder.icon);
            holder.icon.setImageDrawable(null);
        }
        // Copied into a final local so each click listener captures this row's id, not a later
        // one.
        final long praiseUserId = item.praiseUserID;
        holder.zanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, not at bind time.
                if (listener != null) {
                    listener.onZan(praiseUserId);
                }
            }
        });

        holder.guliButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onGuli(praiseUserId);
                }
            }
        });

        holder.caiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCai(praiseUserId);
                }
            }
        });

        return convertView;
    }


    /**
     * May be null, in which case button clicks do nothing.
     */
    public void setListener(InteractListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for the three reply buttons; each gets the row's praiseUserID.
     */
    public static interface InteractListener {
        void onZan(long userId);
        void onGuli(long userId);
        void onCai(long userId);
    }


    static class InteractMsgHolder {

        ImageView icon;

        TextView nameText;

        TextView timeText;

        Button zanButton;

        Button guliButton;

        Button caiButton;

        TextView msgText;

    }

}

/*
 * Binds a list of ChatMessage notices into one item layout through HolderListAdapter. The
 * message's extra field chooses how the body is shown. "1" shows it as expandable HTML text, with
 * the expanded state tracked in an array the adapter owns. "2" shows a short HTML summary plus a
 * "详情请戳" link. The row icon depends only on the read tag of the TopicMessage given at
 * construction, so it is the same for every row. Taps on the title, content or link are sent to a
 * ServiceItemListener, which must be set before the first tap, because the click handlers call it
 * without a null check.
 */
package com.obdera.accmobile.message.adapter;

import android.content.Context;
import android.text.Html;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.message.entity.ChatMessage;
import com.obdera.accmobile.message.entity.TopicMessage;
import com.obdera.accmobile.message.widget.ExpandableTextView;
import com.obdera.accmobile.message.widget.ServiceNoticeViewHolder;
import com.obdera.framework.util.StringUtil;

import java.util.List;

public class ServiceNoticeAdapter extends HolderListAdapter<ChatMessage, ServiceNoticeViewHolder> {

    private ServiceItemListener listener;
    private TopicMessage noticeCategory;

    /**
     * A single array for the adapter's whole life. It is handed to every ExpandableTextView
     * together with the row position.
     */
    private SparseBooleanArray expandedStates;

    public ServiceNoticeAdapter(Context context, List<ChatMessage> items, TopicMessage noticeCategory) {
        super(context, items);
        this.noticeCategory = noticeCategory;
        expandedStates = new SparseBooleanArray();
    }

    public void setListener(ServiceItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.service_no_item_new;
    }

    @Override
    public ServiceNoticeViewHolder createHolder(View convertView) {
        ServiceNoticeViewHolder holder = new ServiceNoticeViewHolder();
        holder.icon = (ImageView) convertView.findViewById(R.id.iv_service_icon);
        holder.seeContentLayout =(RelativeLayout) convertView.findViewById(R.id.rl_see_content);
        holder.titleText = (TextView) convertView.findViewById(R.id.tv_se_title);
        holder.contentText = (TextView) convertView.findViewById(R.id.tv_se_content);
        holder.readText = (TextView) convertView.findViewById(R.id.tv_se_read);
        holder.timeText = (TextView) convertView.findViewById(R.id.tv_se_time);
        holder.expandTextView = (ExpandableTextView) convertView.findViewById(R.id.expand_text_view);
        return holder;
    }

    @Override
    public void bindView(final ChatMessage message, ServiceNoticeViewHolder holder, final int position) {
        // The title shows the link field and the time view shows the content field.
        holder.titleText.setText(message.getLink());
        holder.timeText.setText(message.getContent());
        if ("1".equals(message.getExtra())) {
            holder.contentText.setVisibility(View.GONE);
            holder.seeContentLayout.setVisibility(View.GONE);
            holder.expandTextView.setVisibility(View.VISIBLE);
            // The title field holds HTML, which is parsed here before being shown.
            holder.expandTextView.setText(Html.fromHtml(
                    message.getTitle()), expandedStates, position);

            // setTextSize with a float uses scaled pixels, so this is 12sp.
            holder.expandTextView.getmTextView().setTextSize(12);
            holder.expandTextView.getmTextView().setTextColor(context.getResources().getColor(R.color.black_222222));
            holder.expandTextView.getmTv().setTextColor(context.getResources().getColor(R.color.black_999999));
        } else if ("2".equals(message.getExtra())) {//跳转
            holder.seeContentLayout.setVisibility(View.VISIBLE);
            holder.contentText.setText(Html.fromHtml(message.getTitle()));
            holder.expandTextView.setVisibility(View.GONE);
            // The content view is shown only when the HTML, once stripped to plain text, is not
            // empty.
            if (!StringUtil.isEmpty(Html.fromHtml(
                    message.getTitle()).toString())) {
                holder.contentText.setVisibility(View.VISIBLE);
            }
            holder.readText.setVisibility(View.VISIBLE);
            holder.readText.setText("详情请戳");
        }

        // Four read tags map to four icons. Any other tag leaves the icon as the layout or a
        // recycled row had it.
        if ("直播提醒".equals(noticeCategory.getReadTag())) {
            holder.icon.setImageResource(R.drawable.xx_zbtx);
        } else if ("每日一练".equals(noticeCategory.getReadTag())) {
            holder.icon.setImageResource(R.drawable.xx_mryl);
        } else if ("最新资讯".equals(noticeCategory.getReadTag())) {
            holder.icon.setImageResource(R.drawable.xx_zxzx);
        } else if ("课程更新".equals(noticeCategory.getReadTag())) {
            holder.icon.setImageResource(R.drawable.xx_kcgx);
        }
        holder.contentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the content and the title both report the message, whatever its extra
                // value.
                listener.onItemClick(message);
            }
        });
        holder.titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(message);
            }
        });
        holder.readText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The read link forwards taps only for extra "2", the variant that shows the link.
                if ("2".equals(message.getExtra())) {
                    listener.onItemClick(message);
                }
            }
        });
    }


    /**
     * Receives the tapped notice. It is required whenever rows can be clicked.
     */
    public interface ServiceItemListener {
        void onItemClick(ChatMessage message);
    }

}

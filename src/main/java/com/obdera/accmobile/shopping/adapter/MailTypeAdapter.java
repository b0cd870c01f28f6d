/*
 * Lists mailing options from SkuInfoBean items with a check icon from isChecked(), a name, a price
 * prefixed with "￥" and an HTML detail. bind replaces each link in the detail with a UrlClickSpan,
 * which starts PubH5DetailAcitivty with the link as the "url" extra using the adapter's context.
 * Taps on the name area go to an optional MailTypeClickListener with the current adapter position.
 */
package com.obdera.accmobile.shopping.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.home.activities.PubH5DetailAcitivty;
import com.obdera.accmobile.shopping.bean.SkuInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 邮寄方式Adapter
 */

public class MailTypeAdapter extends RecyclerView.Adapter {
    /**
     * Starts empty; setMailTypes may replace it with null, which getItemCount reads as 0.
     */
    private List<SkuInfoBean> mailTypes = new ArrayList<>();
    private MailTypeClickListener listener;
    /**
     * Used by UrlClickSpan to start the detail page.
     */
    private Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bind((MailTypeViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMailTypeViewHolder(parent, viewType);
    }

    public MailTypeAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the list without notifying the adapter.
     */
    public void setMailTypes(List<SkuInfoBean> mailTypes) {
        this.mailTypes = mailTypes;
    }

    public void bind(final MailTypeViewHolder holder, int position) {

        // A null item leaves the row's views and listener as they were after the last bind.
        SkuInfoBean bean = mailTypes.get(position);
        if(bean!=null){
            if (bean.isChecked()) {
                holder.selectIcon.setBackgroundResource(R.drawable.dd_pop_list_btn_rb_s);
            } else {
                holder.selectIcon.setBackgroundResource(R.drawable.dd_pop_list_btn_rb_n);
            }
            try {
                // getOriginalPrice() is read as HTML for the detail text and getImageUrl() gives
                // the name. A getPrice() of "12" shows as "￥12".
                String paymentDetailVar = bean.getOriginalPrice();
                holder.nameView.setText(bean.getImageUrl());
                holder.priceView.setText("￥"+bean.getPrice());
                // 设置正文
                Spanned spanned = Html.fromHtml(paymentDetailVar);
                holder.detailView.setText(spanned);
                // LinkMovementMethod makes the spans react to taps.
                holder.detailView.setMovementMethod(LinkMovementMethod.getInstance());
                CharSequence text = holder.detailView.getText();
                // Copies the text and drops every span, bold and other HTML styles included. It
                // then puts a UrlClickSpan over each original link range, so a tap opens the
                // in-app page instead of the default link handling.
                if (text instanceof Spannable) {
                    int end = text.length();
                    // Span positions below come from this object, and the copy keeps the same
                    // character offsets, so each new span covers the same words.
                    Spannable sp = (Spannable) holder.detailView.getText();
                    URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                    SpannableStringBuilder style = new SpannableStringBuilder(text);
                    style.clearSpans();
                    for (URLSpan span : urls) {
                        UrlClickSpan myURLSpan = new UrlClickSpan(span.getURL());
                        style.setSpan(myURLSpan, sp.getSpanStart(span), sp.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    holder.detailView.setText(style);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only the name layout gets the listener, and only when one is set at bind time; it
            // reports itemView, not the tapped layout.
            if (null != listener) {
                holder.nameLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Read at click time, so it may be RecyclerView.NO_POSITION (-1) while the
                        // row is being removed.
                        int position = holder.getAdapterPosition();
                        listener.onItemClick(holder.itemView, position);
                    }
                });
            }
        }
    }

    /**
     * viewType is ignored; every row uses the same layout.
     */
    public MailTypeViewHolder createMailTypeViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shopping_mailtype_item, parent, false);
        return new MailTypeViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return mailTypes == null ? 0 : mailTypes.size();
    }

    public void setListener(MailTypeClickListener listener) {
        this.listener = listener;
    }

    public class MailTypeViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout nameLayout;
        public ImageView selectIcon;
        public TextView nameView;
        public TextView detailView;
        public TextView priceView;

        public MailTypeViewHolder(View itemView) {
            super(itemView);
            nameLayout = itemView.findViewById(R.id.rl_name);
            selectIcon = itemView.findViewById(R.id.iv_isSelect);
            priceView = itemView.findViewById(R.id.tv_mailtype_price);
            nameView = itemView.findViewById(R.id.tv_mailtype_name);
            detailView = itemView.findViewById(R.id.tv_mailtype_detail);
        }
    }

    public interface MailTypeClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Holds one link target, and onClick opens it in PubH5DetailAcitivty instead of handing it to
     * other apps.
     */
    private class UrlClickSpan extends ClickableSpan {

        private String url;

        UrlClickSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(context, PubH5DetailAcitivty.class);
            intent.putExtra("url", url);
            context.startActivity(intent);
        }

    }
}

/*
 * Binds SearchDetail items into book rows showing a title, a rounded cover, a price pair and a
 * flag icon, and opens DetailsActivity for the tapped row. The context is captured in createHolder
 * for the click handler, while images are loaded through Glide with the application context. Each
 * bind stores its position as the row's tag, so the click handler looks up the item bound to that
 * view.
 */
package com.obdera.accmobile.search.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.ebook.common.RoundedCornerTransform;
import com.obdera.accmobile.ebook.ui.DetailsActivity;
import com.obdera.accmobile.search.model.SearchDetail;

import java.util.List;

/**
 * 功能: 图书适配器
 */
public class BookAdapter extends RecyclerView.Adapter {
    private List<SearchDetail> items;
    private Context context;
    /**
     * Holds the item of the most recent bind; it is only read inside bindViewHolder.
     */
    private SearchDetail currentItem;

    public BookAdapter(List<SearchDetail> items) {
        this.items = items;
    }

    public BookViewHolder createHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_details_book_item, parent, false);
        return  new BookViewHolder(view);
    }

    public void bindViewHolder(BookViewHolder holder, int position) {
        currentItem = items.get(position);
        holder.titleText.setText(Html.fromHtml(currentItem.getTip()));

        // Placeholder and error use the same default drawable, so a missing or failed cover looks
        // the same as a cover still loading. The transform rounds the corners using the value 6.
        Glide.with(ModelApplication.getInstance().getApplicationContext())
                .load(currentItem.getScore()).placeholder(R.drawable.dzs_mr_bg)
                .error(R.drawable.dzs_mr_bg)
                .transform(new RoundedCornerTransform(ModelApplication.getInstance()
                        .getApplicationContext(), 6)).into(holder.coverImage);
        //市场价、现价 显示
        if ("0".equals(currentItem.getAnswer())) {
            // An original price of "0" hides the struck-through original and shows only the
            // current price.
            holder.originalPriceText.setVisibility(View.GONE);
            holder.currentPriceText.setText("￥" + currentItem.getChapter());
        } else if (currentItem.getAnswer().equals(currentItem.getChapter())) {
            holder.originalPriceText.setVisibility(View.GONE);
            holder.currentPriceText.setText("￥" + currentItem.getChapter());
        } else {
            // Differing prices show the original struck through, without the currency sign, next
            // to the current price. For example, answer "59" and chapter "39" show a struck "59"
            // and "￥39".
            String originalText = String.valueOf(currentItem.getAnswer());
            SpannableString ss = new SpannableString(originalText);
            ss.setSpan(new StrikethroughSpan(), 0, originalText.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.originalPriceText.setText(ss);
            // Visibility is set back explicitly because a recycled row may have hidden this view
            // in an earlier bind.
            holder.originalPriceText.setVisibility(View.VISIBLE);
            holder.currentPriceText.setText("￥" + currentItem.getChapter());
        }
        // Analysis "1" picks the dzs_icon_dzs badge, and any other value, including null, picks
        // dzs_icon_zzs. The same string is sent as isBook on click.
        if ("1".equals(currentItem.getAnalysis())) {
            Glide.with(ModelApplication.getInstance().getApplicationContext())
                    .load(Integer.valueOf(R.drawable.dzs_icon_dzs)).into(holder.ebookFlagImage);
        } else {
            Glide.with(ModelApplication.getInstance().getApplicationContext())
                    .load(Integer.valueOf(R.drawable.dzs_icon_zzs)).into(holder.ebookFlagImage);
        }
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                Intent intent = new Intent(context, DetailsActivity.class);
                intent.putExtra("isBook", items.get(position).getAnalysis());
                // The year field is parsed as the integer product id, so a non-numeric value
                // throws NumberFormatException at click time.
                intent.putExtra("productID", Integer.parseInt(items.get(position).getYear()));
                intent.putExtra("isbuy", 0);
                context.startActivity(intent);
            }
        });

    }




    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BookViewHolder) holder, position);
    }

    class BookViewHolder extends RecyclerView.ViewHolder{

        private final ImageView coverImage;
        private final TextView titleText;
        private final TextView originalPriceText;
        private final TextView currentPriceText;
        private final ImageView ebookFlagImage;

        public BookViewHolder(View itemView) {
            super(itemView);

            coverImage = (ImageView) itemView.findViewById(R.id.iv_book_cover);
            titleText = (TextView) itemView.findViewById(R.id.tv_title_content);
            originalPriceText = (TextView) itemView
                    .findViewById(R.id.tv_original_price);
            currentPriceText = (TextView) itemView
                    .findViewById(R.id.tv_current_price);
            ebookFlagImage = (ImageView) itemView.findViewById(R.id.iv_isEBook_PBook);
        }
    }
}

/*
 * Shows a list of BookInfo.PageItem entries as RecyclerView rows. Each row has a cover, a type
 * icon, a title, a struck-through original price, a current price and a mix of reserve, read, buy
 * and trial-read buttons picked from the item's seqNo, score and wordCount. Row and button taps
 * go, with the bound position, to the single OnClassifyClickListener set through
 * setOnClassifyClickListener, which must be set before the first tap. updateData replaces the rows
 * for page 1 and appends for later pages, working on the same list object the constructor
 * received.
 */
package com.obdera.accmobile.ebook.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.ebook.common.AppUtil;
import com.obdera.accmobile.ebook.entity.BookInfo;
import com.obdera.baseui.activity.view.ErrorView;

import java.util.List;

/**
 * 分类页面的RecyclerView的adapter
 */
public class ClassifyAdapter extends RecyclerView.Adapter<ClassifyAdapter.ClassifyViewHolder> {
    private Context context;
    /**
     * The caller's list object itself is kept; updateData clears and refills this object, so the
     * caller sees those changes too.
     */
    private List<BookInfo.PageItem> items;
    private OnClassifyClickListener listener;

    public ClassifyAdapter(Context context, List<BookInfo.PageItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * 创建ViewHolder
     */
    @Override
    public ClassifyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so layout_ attributes on the item layout's root are not
        // resolved against the RecyclerView.
        View view = View.inflate(context, R.layout.other_classify_recyclerview_item,null);
        return new ClassifyViewHolder(view);
    }

    /**
     * 绑定ViewHolder
     */
    @Override
    public void onBindViewHolder(final ClassifyViewHolder holder, final int position) {
        //获取数据
        BookInfo.PageItem classifyItem = items.get(position);
        // A null entry binds nothing, so its holder keeps the text, visibilities and listeners of
        // whatever row it showed before.
        if (classifyItem != null) {
            //设置标题
            holder.titleText.setText(classifyItem.getContent());
            //设置原价并加上删除线
            holder.originalPriceText.setVisibility(View.VISIBLE);
            // The progress value is shown as the original price with no currency sign; for example
            // 39 becomes the text 39 with a line through all of it.
            String str = String.valueOf(classifyItem.getProgress());
            SpannableString strSpan = new SpannableString(str);
            // The span runs from 0 to the full length; EXCLUSIVE_EXCLUSIVE keeps text later
            // inserted at either end from being struck.
            strSpan.setSpan(new StrikethroughSpan(), 0, str.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.originalPriceText.setText(strSpan);

            // seqNo 1 takes precedence over type and price, and only the reserve button is shown.
            // Every branch below sets all four button visibilities and the current price, so a
            // recycled holder never keeps buttons or a price from an earlier row.
            if (classifyItem.getSeqNo() == 1) {
                holder.reserveButton.setVisibility(View.VISIBLE);
                holder.buyButton.setVisibility(View.GONE);
                holder.readButton.setVisibility(View.GONE);
                holder.probationReadButton.setVisibility(View.GONE);
                // The current price is the ratio value after a yuan sign; with ratio 29 the text
                // is ￥29.
                holder.currentPriceText.setText("￥"+classifyItem.getRatio());
                // The type icon is chosen inside bindImages from the score passed in, so both
                // cases make the same call.
                if (classifyItem.getScore() == 1) { //电子书
                    //设置书的封面
                    bindImages(classifyItem.getUrl(), holder.coverImage, holder.ebookTypeIcon, classifyItem.getScore());
                } else {//纸质书
                    //设置书的封面
                    bindImages(classifyItem.getUrl(), holder.coverImage, holder.ebookTypeIcon, classifyItem.getScore());
                }
            } else {
                // With seqNo other than 1, score 1 splits further on wordCount: wordCount 1 shows
                // only the read button, and any other value shows buy and trial read.
                if (classifyItem.getScore() == 1) {//电子书
                    bindImages(classifyItem.getUrl(), holder.coverImage, holder.ebookTypeIcon, classifyItem.getScore());
                    //Wordcount==1是免费书
                    if (classifyItem.getWordCount() == 1) {
                        //设置按钮显示逻辑
                        holder.reserveButton.setVisibility(View.GONE);
                        holder.buyButton.setVisibility(View.GONE);
                        holder.readButton.setVisibility(View.VISIBLE);
                        holder.probationReadButton.setVisibility(View.GONE);
                        //设置当前价格
                        if (classifyItem.getProgress() == 0) {
                            holder.currentPriceText.setText("￥" + String.valueOf(classifyItem.getRatio()));
                        } else {
                            holder.currentPriceText.setText("￥" + classifyItem.getRatio());

                        }
                    } else {//收费书
                        //设置按钮显示逻辑
                        holder.buyButton.setVisibility(View.VISIBLE);
                        holder.probationReadButton.setVisibility(View.VISIBLE);
                        holder.reserveButton.setVisibility(View.GONE);
                        holder.readButton.setVisibility(View.GONE);
                        //设置当前价格
                        if (classifyItem.getProgress() == 0) {
                            holder.currentPriceText.setText("￥" + String.valueOf(classifyItem.getRatio()));
                        } else {
                            holder.currentPriceText.setText("￥" + classifyItem.getRatio());
                        }
                    }
                } else {//纸质书
                    //设置书的封面
                    bindImages(classifyItem.getUrl(), holder.coverImage, holder.ebookTypeIcon, classifyItem.getScore());
                    //设置按钮显示逻辑
                    holder.buyButton.setVisibility(View.VISIBLE);
                    // Any score other than 1 lands here and shows only the buy button.
                    holder.probationReadButton.setVisibility(View.GONE);
                    holder.reserveButton.setVisibility(View.GONE);
                    holder.readButton.setVisibility(View.GONE);
                    //设置当前价格
                    if (classifyItem.getProgress() == 0) {
                        holder.currentPriceText.setText("￥" + String.valueOf(classifyItem.getRatio()));
                    } else {
                        holder.currentPriceText.setText("￥" + classifyItem.getRatio());
                    }
                }
            }

            // Each bind creates new listeners that capture this bind's position, so they report
            // the index the row had when it was bound. The notifyDataSetChanged calls in
            // updateData rebind every visible row, which refreshes the captured positions.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position);
                }
            });//点击监听

            holder.buyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onBuyClick(position);
                }
            });//购买按钮点击监听

            holder.readButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onReadClick(position);
                }
            });//阅读按钮的点击监听

            holder.reserveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onReserveClick(position);
                }
            });//预定按钮的点击监听

            holder.probationReadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onProbationReadClick(position);
                }
            });//试读按钮的点击监听
        }
    }

    /**
     * 返回item的数量
     */
    @Override
    public int getItemCount() {
        // The list passed to the constructor must not be null, since its size is read directly
        // here.
        return items.size();
    }

    /**
     * Looks up every child view once per inflated item, so binding only has to set values.
     */
    public class ClassifyViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleText;
        private final TextView originalPriceText;
        private final TextView currentPriceText;
        private final TextView readButton;
        private final TextView buyButton;
        private final TextView reserveButton;
        private final TextView probationReadButton;
        private final ImageView coverImage;
        private final ImageView ebookTypeIcon;

        public ClassifyViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.iv_book_cover);
            ebookTypeIcon = (ImageView) itemView.findViewById(R.id.iv_isEBook_PBook);
            titleText = (TextView) itemView.findViewById(R.id.tv_title_content);
            originalPriceText = (TextView)itemView.findViewById(R.id.tv_original_price);
            currentPriceText = (TextView)itemView.findViewById(R.id.tv_current_price);
            readButton = (TextView)itemView.findViewById(R.id.tv_read);
            buyButton = (TextView)itemView.findViewById(R.id.tv_buy);
            reserveButton = (TextView)itemView.findViewById(R.id.tv_reserve);
            probationReadButton = (TextView)itemView.findViewById(R.id.tv_probation_read);
        }
    }

    /**
     * 绑定图片的方法
     * @param url 图片链接
     * @param coverImage 封面图片
     * @param eBookTypeIcon 电子书标识图片
     * @param isEBook 书籍类型
     */
    public void bindImages(String url, ImageView coverImage, ImageView eBookTypeIcon , int isEBook) {
        //0：纸质，1：电子
        switch (isEBook) {
            // Score 0 picks the paper-book icon and 1 picks the e-book icon. Any other value
            // leaves the icon view showing whatever it had before.
            case 0:
                AppUtil.loadImageRes(context, eBookTypeIcon, R.drawable.dzs_icon_zzs);
                break;
            case 1:
                AppUtil.loadImageRes(context, eBookTypeIcon, R.drawable.dzs_icon_dzs);
                break;
        }
        // The cover is loaded from the url through AppUtil for every score value.
        AppUtil.loadTransformedImage(context, coverImage, url);
    }//分类页的adapter，绑定图片

    /**
     * 点击监听
     */
    public interface OnClassifyClickListener{
        /**
         * item的点击监听
         */
        void onItemClick(int position);

        /**
         * 购买的点击监听
         */
        void onBuyClick(int position);

        /**
         * 阅读的点击监听
         */
        void onReadClick(int position);

        /**
         * 预定的点击监听
         */
        void onReserveClick(int position);

        /**
         * 试读的点击监听
         */
        void onProbationReadClick(int position);
    }

    /**
     * 设置监听
     */
    public void setOnClassifyClickListener(OnClassifyClickListener listener){
        // Replaces any previous listener, because only one is held at a time.
        this.listener = listener;
    }

    /**
     * 设置增加的数据
     */
    public void updateData(List<BookInfo.PageItem> list, ErrorView errorView, int mCurrentCounter) {
        // A null list changes nothing, not even the error view.
        if (list != null) {
            // mCurrentCounter 1 is treated as the first page. A non-empty first page replaces all
            // rows: for example, 20 shown rows and 10 new ones leave 10.
            if (mCurrentCounter == 1) {
                if (list.size() > 0) {
                    items.clear();
                    items.addAll(list);
                    notifyDataSetChanged();
                } else {
                    // An empty first page leaves the old rows in place and only shows errorView
                    // with the not_classifyData text. errorView is read only in this case, so
                    // calls for later pages may pass null.
                    errorView.showView();
                    errorView.setErrorTextRes(R.string.not_classifyData);
                }
            } else {
                // Later pages append: 10 rows plus a page of 10 gives 20. An empty later page
                // appends nothing but still redraws all rows.
                items.addAll(list);
                notifyDataSetChanged();
            }
        }
    }
}

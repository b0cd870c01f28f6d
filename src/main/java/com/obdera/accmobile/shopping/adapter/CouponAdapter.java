/*
 * Lists coupons from ProductBean items, each with a selection icon and a name, and reports row
 * taps to a CouponClickListener by current adapter position. The icon only reflects isSelected(),
 * and nothing here changes that flag.
 */
package com.obdera.accmobile.shopping.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.shopping.bean.ProductBean;
import com.obdera.framework.util.ClickUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 领取优惠券列表
 */

public class CouponAdapter extends RecyclerView.Adapter {

    /**
     * Starts empty so getItemCount works before setCoupons. setCoupons may still store null, which
     * getItemCount treats as 0 rows.
     */
    private List<ProductBean> coupons = new ArrayList<>();
    private CouponClickListener listener;
    /**
     * The constructor's context, used for the name colours.
     */
    private Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bind((CouponViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCouponViewHolder(parent, viewType);
    }

    public CouponAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the list without notifying the adapter.
     */
    public void setCoupons(List<ProductBean> coupons) {
        this.coupons = coupons;
    }

    public void bind(final CouponViewHolder holder, int position) {

        ProductBean bean = coupons.get(position);
        // isSelected() picks the checked or unchecked radio drawable as the icon background.
        if (bean.isSelected()) {
            holder.selectIcon.setBackgroundResource(R.drawable.dd_pop_list_btn_rb_s);
        } else {
            holder.selectIcon.setBackgroundResource(R.drawable.dd_pop_list_btn_rb_n);
        }
        // An exception while colouring or naming is printed, and the name keeps its earlier state.
        try {
            // isValid "1" gets the darker text colour. Any other value, null included, gets the
            // lighter colour, and the name is always set.
            if ("1".equals(bean.getIsValid())) {
                holder.nameView.setTextColor(context.getResources().getColor(R.color.text_black1_color));
            } else {
                holder.nameView.setTextColor(context.getResources().getColor(R.color.text_black3_color));
            }
            holder.nameView.setText(bean.getMobileVoucherName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A listener set after a row was bound reaches it only on a later bind. With no listener,
        // a row bound before keeps any click listener it had.
        if (null != listener) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ClickUtil.isFastClick() decides whether a tap is dropped as too fast.
                    if (!ClickUtil.isFastClick()) {
                        // Read at click time, so it reflects moves since bind; it can be
                        // RecyclerView.NO_POSITION (-1) while the row is being removed.
                        int position = holder.getAdapterPosition();
                        listener.onItemClick(holder.itemView, position);
                    }
                }
            });
        }
    }

    /**
     * viewType is ignored; every row uses the same layout.
     */
    public CouponViewHolder createCouponViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shopping_coupon_item, parent, false);
        return new CouponViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return coupons == null ? 0 : coupons.size();
    }

    public void setListener(CouponClickListener listener) {
        this.listener = listener;
    }

    public class CouponViewHolder extends RecyclerView.ViewHolder {
        public ImageView selectIcon;
        public TextView nameView;

        public CouponViewHolder(View itemView) {
            super(itemView);
            selectIcon = itemView.findViewById(R.id.iv_isSelect);
            nameView = itemView.findViewById(R.id.tv_coupon_name);
        }
    }

    public interface CouponClickListener {
        void onItemClick(View view, int position);
    }
}

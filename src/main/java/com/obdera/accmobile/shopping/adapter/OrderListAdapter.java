/*
 * Binds a list of OrderListBean orders to card rows in a RecyclerView adapter: each card shows the
 * time, the order number, one OrderDetailItemView per detail line, the item count, the paid amount
 * and the postage. The buttons are first all hidden, then shown according to payment status and
 * logistics flag. Each button and the card itself forward clicks to one OnOrderClickListener with
 * a numeric viewId, so the caller decides what each action does.
 */
package com.obdera.accmobile.shopping.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.base.adapter.BaseRecyclerAdapter;
import com.obdera.accmobile.app.base.adapter.BaseViewHolder;
import com.obdera.accmobile.shopping.bean.myorder.OrderDetailListBean;
import com.obdera.accmobile.shopping.bean.myorder.OrderListBean;
import com.obdera.accmobile.shopping.view.OrderDetailItemView;

import java.util.List;

public class OrderListAdapter extends BaseRecyclerAdapter {

    /**
     * viewId codes are 0 sureGet, 1 seeLogistics, 2 tips, 3 pay, 4 keepChoose, 5 deleteOrder and 6
     * the card body or root; bean is the adapter's whole data list, not the single order.
     */
    public static interface OnOrderClickListener {
        void onClick(View v, int position, int viewId, List<OrderListBean> bean);
    }

    class OrderViewHolder extends BaseViewHolder {

        private TextView orderTimeText;
        private TextView orderNumText;
        private RelativeLayout rootView;
        private LinearLayout contentLayout;
        private TextView productNumText;
        private TextView payMoneyText;
        private TextView postMoneyText;
        private TextView sureGetText;
        private TextView seeLogisticsText;
        private TextView tipsText;
        private TextView payText;
        private TextView keepChooseText;
        private TextView deleteOrderText;

        public OrderViewHolder(View view) {
            super(view);
            orderTimeText = (TextView) view.findViewById(R.id.tv_order_time);
            orderNumText = (TextView) view.findViewById(R.id.tv_order_num);
            rootView = (RelativeLayout) view.findViewById(R.id.rl_root_view);
            contentLayout = (LinearLayout) view.findViewById(R.id.ll_content_root);
            productNumText = (TextView) view.findViewById(R.id.tv_productNum);
            payMoneyText = (TextView) view.findViewById(R.id.tv_getMoney);
            postMoneyText = (TextView) view.findViewById(R.id.tv_postMoney);
            sureGetText = (TextView) view.findViewById(R.id.tv_sure_get);
            seeLogisticsText = (TextView) view.findViewById(R.id.tv_see_logistics);
            tipsText = (TextView) view.findViewById(R.id.tv_tips);
            payText = (TextView) view.findViewById(R.id.tv_pay);
            keepChooseText = (TextView) view.findViewById(R.id.tv_keep_choose);
            deleteOrderText = (TextView) view.findViewById(R.id.tv_delete_order);
        }
    }

    /**
     * The last two are compared against payStatus and isLogistics in updateButtonStates.
     */
    private static int STATE_DEFAULT = 1;
    private static int PAY_STATUS_UNPAID = 0;// 未支付
    private static int LOGISTICS_YES = 1;// 有物流

    /**
     * Read when a row is bound; rows bound while it is null get no click handlers until they are
     * bound again.
     */
    public OnOrderClickListener clickListener;

    public void setListener(OnOrderClickListener listener) {
        this.clickListener = listener;
    }

    public OrderListAdapter(Context context, List dataList) {
        super(context, dataList);
    }

    @Override
    protected View createItemView(ViewGroup parent, int viewType, LayoutInflater inflater) {
        return inflater.inflate(R.layout.shopping_my_order_list_item, parent, false);
    }

    @Override
    public OrderViewHolder newViewHolder(View view, int viewType) {
        return new OrderViewHolder(view);
    }

    @Override
    protected void onBindItem(BaseViewHolder holder, int position) {
        bindOrderItem((OrderViewHolder) holder, position);
    }

    /**
     * Casts the item to OrderListBean, so dataList must hold only that type, and the order's
     * detail list must not be null for the loop below.
     */
    protected void bindOrderItem(OrderViewHolder holder, int position) {
        OrderListBean orderListBean = (OrderListBean) dataList.get(position);
        List<OrderDetailListBean> detailList = orderListBean.getOrderDetailList();
        // 订单生成时间
        holder.orderTimeText.setText("订单生成时间:  " + orderListBean.getOrderTime());
        // 订单号
        holder.orderNumText.setText("订单号：" + orderListBean.getOrderID());
        // 添加子View
        holder.contentLayout.removeAllViews();
        // The layout was cleared just above because holders are recycled; without that, detail
        // rows of earlier orders would pile up under this one.
        for (OrderDetailListBean item : detailList) {
            OrderDetailItemView view = new OrderDetailItemView(context, item);
            holder.contentLayout.addView(view.getView());
        }
        // 商品数量
        holder.productNumText.setText("共" + orderListBean.getProductNum() + "件商品，合计");
        // 实付金额
        holder.payMoneyText.setText("  ¥" + orderListBean.getPayMoney());
        // 运费
        holder.postMoneyText.setText(" （含运费¥" + orderListBean.getPostMoney() + "）");
        // 按钮的点击事件
        setButtonListeners(holder,position);
        // 隐藏按钮
        hideAllButtons(holder);
        // 控制按钮
        updateButtonStates(holder,position);
    }

    /**
     * Resets every button to GONE before updateButtonStates turns some back on, since a recycled
     * holder may still show buttons from another order. updateButtonStates shows only pay, delete,
     * logistics and keep-choose, so sureGet and tips stay hidden.
     */
    private void hideAllButtons(OrderViewHolder holder) {
        holder.sureGetText.setVisibility(View.GONE);
        holder.seeLogisticsText.setVisibility(View.GONE);
        holder.tipsText.setVisibility(View.GONE);
        holder.payText.setVisibility(View.GONE);
        holder.keepChooseText.setVisibility(View.GONE);
        holder.deleteOrderText.setVisibility(View.GONE);
    }

    /**
     * Unpaid orders (payStatus 0) show delete and pay. Any other status shows keep-choose in white
     * on the yellow selector, plus logistics when isLogistics is 1; for example, payStatus 1 with
     * isLogistics 0 shows keep-choose alone.
     */
    private void updateButtonStates(OrderViewHolder holder,int position) {
        int isLogistics = ((OrderListBean) dataList.get(position)).getIsLogistics();
        // 待支付
        if (((OrderListBean) dataList.get(position)).getPayStatus() == PAY_STATUS_UNPAID) {
            holder.deleteOrderText.setVisibility(View.VISIBLE);
            holder.payText.setVisibility(View.VISIBLE);
        } else {
            //  有物流
            if (isLogistics == LOGISTICS_YES) {
                holder.seeLogisticsText.setVisibility(View.VISIBLE);
                holder.keepChooseText.setBackgroundResource(R.drawable.order_yellow_button_selector);
                holder.keepChooseText.setTextColor(Color.parseColor("#ffffff"));
                holder.keepChooseText.setVisibility(View.VISIBLE);
            } else {
                holder.keepChooseText.setBackgroundResource(R.drawable.order_yellow_button_selector);
                holder.keepChooseText.setTextColor(Color.parseColor("#ffffff"));
                holder.keepChooseText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Each listener captures the bound position, so a click reports where the row sat at bind
     * time; the delete button instead reads holder.getAdapterPosition() at click time and
     * subtracts one.
     */
    private void setButtonListeners(OrderViewHolder holder, int position) {
        if (clickListener != null) {
            ((OrderListBean) dataList.get(position)).getOrderID();
            // 确认收货
            holder.sureGetText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.onClick(view, position, 0, dataList);
                }
            });
            // 查看物流
            holder.seeLogisticsText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.onClick(view, position, 1, dataList);
                }
            });
            // 去领取
            holder.tipsText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.onClick(view, position, 2, dataList);
                }
            });
            // 去支付
            holder.payText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.onClick(view, position, 3, dataList);
                }
            });
            // 继续领取
            holder.keepChooseText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.onClick(view, position, 4, dataList);
                }
            });
            // 删除订单
            holder.deleteOrderText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.onClick(view, holder.getAdapterPosition() - 1, 5, dataList);
                }
            });

            // 点击订单内容
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.onClick(view, position, 6, dataList);
                }
            });

            // Clicks on the content area and on the whole card both report viewId 6.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.onClick(view, position, 6, dataList);
                }
            });
        }
    }
}

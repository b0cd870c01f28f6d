/*
 * Shows one subject group of the cart: a name, a select-all icon, a separator line and a nested
 * LRecyclerView listing the group's products through a CartItemViewHolder adapter. The constructor
 * wires the nested list and registers the holder with EventBus. bindSubject stores the group, sets
 * the separator's indent from CartManager.editMode, posts "checkAllDelete" and hands the products
 * to the adapter. The "checkAllDelete" subscriber, which this holder also receives, recomputes the
 * group's all-selected flag and swaps the icon image. Item taps come back through onItemAction,
 * which opens DetailsActivity for products whose type is not "1".
 */
package com.obdera.accmobile.shopping.holder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.ebook.ui.DetailsActivity;
import com.obdera.accmobile.shopping.adapter2.CartItemViewHolder;
import com.obdera.accmobile.shopping.bean.OrderProductBean;
import com.obdera.accmobile.shopping.bean.ProductGroupBean;
import com.obdera.accmobile.shopping.cart.CartManager;
import com.obdera.framework.util.DensityUtils;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 科目
 */
public class SubjectViewHolder extends RecyclerView.ViewHolder implements CartItemViewHolder.ItemActionListener{
    /**
     * Null until bindSubject receives a non-null group; checkAllDelete returns early while it is
     * null.
     */
    private ProductGroupBean subject;
    private Context context;
    private TextView subjectNameView;
    private LinearLayout changeLayout;
    private LRecyclerView productListView;
    private RelativeLayout subjectLayout;
    /**
     * Adapter behind the nested product list, with this holder set as its item action listener, so
     * item taps reach onItemAction.
     */
    private CartItemViewHolder presenter;
    private LRecyclerViewAdapter adapter;
    private ImageView cartIconView;
    private View lineView;

    public SubjectViewHolder(View itemView, Context context){
        super(itemView);
        this.context = context;
        cartIconView = (ImageView) itemView.findViewById(R.id.iv_add_cart);
        // Widens the small icon's touch area by 20 on each side without changing its drawn size.
        DensityUtils.expandTouchArea(cartIconView, 20, 20, 20, 20);
        subjectNameView = (TextView) itemView.findViewById(R.id.tv_subject_name);
        changeLayout = (LinearLayout) itemView.findViewById(R.id.ll_change_subject_layout);
        productListView = (LRecyclerView) itemView.findViewById(R.id.lrv_data_list);
        lineView = itemView.findViewById(R.id.v_subject_line);
        subjectLayout = (RelativeLayout) itemView.findViewById(R.id.subject_layout);
        productListView.setLayoutManager(new LinearLayoutManager(context));
        presenter = new CartItemViewHolder(context);
        presenter.setItemActionListener(this);
        adapter = new LRecyclerViewAdapter(presenter);
        // A zero-size footer view is added to the wrapper adapter, so it takes no visible space in
        // the list.
        View footerView = new View(context);
        footerView.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
        adapter.addFooterView(footerView);
        productListView.setAdapter(adapter);

        // Registering here means the holder receives every "checkAllDelete" post, including the
        // ones its own bindSubject sends.
        EventBus.getDefault().register(this);
    }

    /**
     * Registers with EventBus again and calls release on the nested adapter when it exists.
     */
    public void resume(){
        EventBus.getDefault().register(this);
        if(presenter != null){
            presenter.release();
        }
    }

    public void bindSubject(ProductGroupBean subject){
        if (subject != null) {
            // The separator is indented 45dp in edit mode and 15dp otherwise; dip2px converts the
            // value to pixels for the layout params.
            int lineLeftMargin = CartManager.editMode ? DensityUtils.dip2px(45) : DensityUtils.dip2px(15);
            // Fresh params on each bind: full width, 1 pixel high, pinned to the bottom of the
            // parent.
            RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, 1);
            llp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            llp.leftMargin = lineLeftMargin;
            lineView.setLayoutParams(llp);
            // Stored before the post so that a "checkAllDelete" handled by this holder reads the
            // new group, not the one bound before.
            this.subject = subject;
            postSelectAll(subject);
            // A null group skips everything above, so the holder keeps showing its previous group.
            presenter.setData(subject.getProducts());
        }
    }

    /**
     * Posts "checkAllDelete" with an empty Bundle. Every registered subscriber of that tag
     * recomputes its icon, not only this holder.
     */
    private void postSelectAll(ProductGroupBean subject) {
        if (CartManager.editMode) {
            EventBus.getDefault().post(new Bundle(), "checkAllDelete");
        } else {
            EventBus.getDefault().post(new Bundle(), "checkAllDelete");
        }
    }

    /**
     * Does nothing until subject is set. An empty item list counts as all selected, so the icon
     * shows the checked image.
     */
    @Subscriber(tag = "checkAllDelete")
    public void checkAllDelete(Bundle bundle){
        if (subject == null) {
            return;
        }
        // Starts true and drops to false at the first unselected product. For example, selections
        // [true, false, true] stop at the second item and leave the flag false.
        subject.setAllSelected(true);
        for (OrderProductBean mItem : subject.getProducts()) {
            if (!mItem.isSelected()) {
                subject.setAllSelected(false);
                break;
            }
        }
        if(subject.isAllSelected()){
            cartIconView.setImageResource(R.drawable.dd_pop_list_btn_rb_s);
        }else{
            cartIconView.setImageResource(R.drawable.dd_pop_list_btn_rb_n);
        }
    }

    /**
     * Product type "1" opens nothing. Type "2" sends isBook 0, and any other type, null included, sends
     * 1. skuName must parse as an int; for example "123" gives productID 123, while a non-numeric
     * value throws.
     */
    @Override
    public void onItemAction(OrderProductBean orderProductBean) {
        if(orderProductBean == null){
            return;
        }
        if(null != orderProductBean.getProductType() &&
                "1".equals(orderProductBean.getProductType())){
        }else{
            boolean isBook = null != orderProductBean.getProductType() &&
                    "2".equals(orderProductBean.getProductType());
            Intent xjkIntent = new Intent(context, DetailsActivity.class);
            xjkIntent.putExtra("isBook", isBook ? 0 : 1);
            xjkIntent.putExtra("productID", Integer.parseInt(orderProductBean.getProductID()));
            // Opening details from the cart always sends isbuy as 0.
            xjkIntent.putExtra("isbuy", 0);
            context.startActivity(xjkIntent);
        }
    }
}

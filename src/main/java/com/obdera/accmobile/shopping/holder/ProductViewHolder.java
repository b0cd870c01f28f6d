/*
 * Binds one product row of a RecyclerView list (name, price, study-card label and type label) and
 * sends an add-to-cart request when the row's add button is tapped. bind fills the views and
 * replaces the click listener with one that holds the product just bound. addToCart shows a
 * loading indicator, builds one OrderPagedRequest per holder on the first tap and reuses it
 * afterwards, and fills its params with the tapped product's IDs before executing. The request's
 * callback hides the indicator. When the first ShopOrderBean in the result has code "1", it shows
 * a toast, calls CartManager.notifyCartChanged and posts an EventBus "refresh" event.
 */
package com.obdera.accmobile.shopping.holder;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.ebook.common.AppUtil;
import com.obdera.accmobile.shopping.bean.OrderProductBean;
import com.obdera.accmobile.shopping.bean.ShopOrderBean;
import com.obdera.accmobile.shopping.cart.CartManager;
import com.obdera.accmobile.shopping.order.config.ShoppingApiType;
import com.obdera.accmobile.shopping.order.request.OrderPagedRequest;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.ToastUtil;

import java.util.List;

import org.simple.eventbus.EventBus;

/**
 *	购物车cell
 */
public class ProductViewHolder extends RecyclerView.ViewHolder {
    private TextView priceView;
    private TextView nameView;

    private TextView addCartView;
    private TextView typeView;
    private TextView studyCartView;

    private Context context;

    /**
     * Created on the first tap and kept for the life of the holder. Its callback uses only context
     * and the result, so it serves every product later bound to this holder.
     */
    private OrderPagedRequest addCartRequest;

    public ProductViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        // All five views are looked up once here, so bind only sets their content and never
        // searches the layout again.
        priceView = (TextView) itemView.findViewById(R.id.tv_pre_price);
        nameView = (TextView) itemView.findViewById(R.id.tv_name);
        addCartView = (TextView) itemView.findViewById(R.id.tv_add_cart);
        studyCartView = (TextView) itemView.findViewById(R.id.tv_surport_studycart_or_not);
        typeView = (TextView) itemView.findViewById(R.id.tv_type);
    }

    /**
     * Called again for each row a recycled holder shows, so the click listener always adds the
     * product bound last. canUseCard "1" shows the study-card label; product type "1" shows 课程 and any
     * other product type, including null, shows 图书.
     */
    public void bind(final OrderProductBean product) {
        nameView.setText(product.getSelCourseTitle());
        priceView.setText("￥" + product.getCoursePrice());
        if ("1".equals(product.getCanUseCard())) {
            studyCartView.setVisibility(View.VISIBLE);
        } else {
            studyCartView.setVisibility(View.GONE);
        }
        if ("1".equals(product.getProductType())) {
            typeView.setText("课程");
        } else {
            typeView.setText("图书");
        }
        addCartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToCart(product);
            }
        });
    }


    private void addToCart(OrderProductBean product) {
        //请求加入购物车
        AppUtil.showLoading(context);
        // The request and its callback are built once. Later taps only set the params below and
        // execute again.
        if (addCartRequest == null) {
            addCartRequest = new OrderPagedRequest(ShoppingApiType.SHOPPING_GET_MOBILE_CART, new DataCallback() {
                @Override
                public void buildDataCallBack(final DataResult dataResult) {
                    // Dismissed before any check, so the loading indicator also goes away on a
                    // failed result or empty data.
                    AppUtil.dismissLoading();
                    if(dataResult.isSuccess()) {
                        List list = dataResult.getData();
                        // A null or empty list returns without a message. Only the first element
                        // is read, and it is cast to ShopOrderBean.
                        if(list == null || list.size() <= 0) {
                            return;
                        }
                        ShopOrderBean bean = (ShopOrderBean) list.get(0);
                        String code = bean.getCode();
                        // Only a code of "1" counts as added. Any other value, or a failed
                        // result, gives the user no message.
                        if (code != null && "1".equals(code)) {
                            ToastUtil.showToast(context, "加入购物车成功");
                            //发送加入购物车成功
                            CartManager.notifyCartChanged();
                            // Subscribers to "refresh" get an empty Bundle; the tag alone carries
                            // the meaning.
                            EventBus.getDefault().post(new Bundle(), "refresh");
                        }
                    }
                }
            });
        }
        // The params are set on every tap before execute, so each request carries the product the
        // holder showed when it was tapped. isProductNum and isCart are always sent as "0".
        addCartRequest.getRequestParams().putParam("courseEduID", product.getCourseEduID());
        addCartRequest.getRequestParams().putParam("selectCourse", product.getCourseID());
        addCartRequest.getRequestParams().putParam("productids", product.getProductID());
        addCartRequest.getRequestParams().putParam("isProductNum", "0");
        addCartRequest.getRequestParams().putParam("isCart", "0");
        addCartRequest.execute();
    }
}

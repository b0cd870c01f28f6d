/*
 * List adapter that shows each type entry's name and a marker icon that is visible only when
 * getIsTypeNew() returns 1.
 */
package com.obdera.accmobile.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.faq.reponse.TypeListByCourseEduIdResponse;
import com.obdera.accmobile.shopping.adapter.BaseListAdapter;
import com.obdera.accmobile.shopping.adapter.ListViewHolder;

/**
 * 免费资料 类型--适配器
 *
 */
public class DataFreeTypeAdapter extends BaseListAdapter<TypeListByCourseEduIdResponse.TypeListBean> {
    /**
     * These fields hold only the views of the row bound last; bindView fetches them again for
     * every row.
     */
    TextView name;
    ImageView icon;
    public DataFreeTypeAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_datafree_type_layout;
    }

    @Override
    public void bindView(ListViewHolder holder, final int position) {
        TypeListByCourseEduIdResponse.TypeListBean typeListBean = dataList.get(position);
        icon = (ImageView) holder.getView(R.id.iv_type_new);
        name = (TextView) holder.getView(R.id.tv_type_name);

        // A null entry leaves the recycled row's previous text and icon untouched.
        if (typeListBean != null){
            name.setText(typeListBean.getTypeName());
            icon.setVisibility(typeListBean.getIsTypeNew() == 1? View.VISIBLE:View.GONE);
        }

    }
}

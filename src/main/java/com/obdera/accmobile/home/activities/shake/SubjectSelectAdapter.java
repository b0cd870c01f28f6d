/*
 * Binds FaqItem rows whose only view is a name TextView with a check icon drawn on its right.
 * Selection state is not kept in the adapter: each click flips the item's selected flag between 1
 * and 0 and redraws that row, so the state lives in the FaqItem objects of the list given to the
 * constructor. newViewHolder always returns a SubjectViewHolder, which is why onBindItem can cast
 * without checking.
 */
package com.obdera.accmobile.home.activities.shake;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.base.adapter.BaseRecyclerAdapter;
import com.obdera.accmobile.app.base.adapter.BaseViewHolder;
import com.obdera.accmobile.faq.entity.FaqItem;
import com.obdera.framework.util.DensityUtils;

import java.util.List;

/**
 * 科目选择模块的列表适配器
 */

public class SubjectSelectAdapter extends BaseRecyclerAdapter {


    public SubjectSelectAdapter(Context context, List data) {
        super(context, data);
        this.context = context;
    }

    @Override
    protected View createItemView(ViewGroup container, int value, LayoutInflater inflater) {
        return inflater.inflate(R.layout.shake_subject_select_item, container, false);
    }

    @Override
    public BaseViewHolder newViewHolder(View convertView, int type) {
        return createSubjectHolder(convertView, type);
    }

    @Override
    protected void onBindItem(BaseViewHolder holder, int position) {
        // The cast holds because newViewHolder builds only SubjectViewHolder instances.
        bindItem((SubjectViewHolder) holder,position);
    }

    public SubjectViewHolder createSubjectHolder(View convertView, int type) {
        return new SubjectViewHolder(convertView);
    }

    static class SubjectViewHolder extends BaseViewHolder {
        private TextView nameText;

        public SubjectViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_subject_name);
        }
    }

    protected void bindItem(final SubjectViewHolder holder, final int position) {
        // Items are read from the base class's dataList, which holds the list passed to the
        // constructor.
        final FaqItem item = (FaqItem) dataList.get(position);

        holder.nameText.setText(item.getName());
        setCheckIcon(holder.nameText, item.getSelected());
        //选中或取消科目的选中状态
        holder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //更新单个科目的选中状态
                if (item.getSelected() == 1) {
                    item.setSelected(0);
                } else {
                    item.setSelected(1);
                }
                // Redrawing the row calls bindItem again, which runs setCheckIcon with the new
                // flag; the position is the one captured when the row was bound.
                notifyItemChanged(position);
            }
        });
    }

    private void setCheckIcon(TextView textView, int flag) {
        int iconId = R.drawable.kmxz_ck_n;
        // Flag 1 picks the checked icon, and every other value keeps the unchecked one.
        switch (flag) {
            case 1:
                iconId = R.drawable.kmxz_ck_s;
                break;
        }
        Drawable drawable = DensityUtils.getDrawable(iconId);
        // setCompoundDrawables draws only within the drawable's bounds, so the bounds are set to
        // its own minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawablePadding(DensityUtils.dip2px(15));
        textView.setCompoundDrawables(null, null, drawable, null);
    }
}

/*
 * Shows a list of VisitTypeEntity values as single-text rows, with the selected entry in blue and
 * all others in dark grey.
 */
package com.obdera.accmobile.course.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.base.adapter.BaseRecyclerAdapter;
import com.obdera.accmobile.app.base.adapter.BaseViewHolder;
import com.obdera.accmobile.course.entity.gsonbean.VisitTypeEntity;

import java.util.List;

public class VisitTypeAdapter extends BaseRecyclerAdapter {

    public VisitTypeAdapter(Context context, List datas) {
        super(context, datas);

    }

    @Override
    protected View createItemView(ViewGroup parent, int viewType, LayoutInflater inflater) {

        return inflater.inflate(R.layout.course_item_common_dialog, parent, false);

    }

    @Override
    public BaseViewHolder newViewHolder(View view, int viewType) {
        // Creation and binding are routed through createHolder and bindHolder, which a subclass
        // can override.
        return createHolder(view, viewType);
    }

    public ViewHolder createHolder(View itemView, int viewType) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void onBindItem(BaseViewHolder holder, int position) {
        bindHolder((ViewHolder) holder, position);
    }

    protected void bindHolder(ViewHolder holder, int position) {
        // Every element of dataList must be a VisitTypeEntity, or this cast fails; a null text
        // shows as "null".
        VisitTypeEntity  countyEntity = (VisitTypeEntity) dataList.get(position);
        holder.infoView.setText(countyEntity.getStrInfo() + "");
        // Both colors are set on every bind, because a recycled row would otherwise keep the color
        // of the entry it last showed.
        if (countyEntity.isSelected()) {
            holder.infoView.setTextColor(Color.parseColor("#249ff6"));
        }else {
            holder.infoView.setTextColor(Color.parseColor("#222222"));
        }
    }

    static class ViewHolder extends BaseViewHolder {

        private TextView infoView;

        public ViewHolder(View itemView) {
            super(itemView);

            infoView = (TextView) itemView.findViewById(R.id.tv_info);

        }

    }
}

/*
 * Selectable list of FreeCourseListBean entries built on BaseRecyclerAdapter's dataList. Each row
 * shows the course name with its price per course. The row whose ID equals the selectedCourseId
 * given to the constructor is highlighted in the theme color. Taps on the name report the row
 * position to an OnItemClickListener. selectedCourseId is only set in the constructor, so a
 * different highlight needs a new adapter.
 */
package com.obdera.accmobile.coursefree.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.base.adapter.BaseRecyclerAdapter;
import com.obdera.accmobile.app.base.adapter.BaseViewHolder;
import com.obdera.accmobile.coursefree.entity.gsonBean.FreeCourseListBean;
import com.obdera.framework.util.StringUtil;
import com.obdera.startup.config.StartupConfig;

import java.util.List;

public class SelectableCourseAdapter extends BaseRecyclerAdapter {
    public OnItemClickListener listener;
    private String selectedCourseId;

    /**
     * The base-class hooks delegate to typed methods. onBindItem's cast works because every holder
     * comes from newViewHolder2.
     */
    @Override
    public BaseViewHolder newViewHolder(View view, int viewType) {
        return newViewHolder2(view, viewType);
    }

    @Override
    protected void onBindItem(BaseViewHolder holder, int position) {
        bindItem((SelectableCourseViewHolder) holder, position);
    }

    public SelectableCourseAdapter(Context context, List dataList, String courseId) {
        super(context, dataList);
        selectedCourseId = courseId;
    }

    @Override
    protected View createItemView(ViewGroup parent, int viewType,
                                  LayoutInflater inflater) {
        return inflater.inflate(R.layout.coursefree_classes_item,
                parent, false);
    }

    public SelectableCourseViewHolder newViewHolder2(View view, int viewType) {
        return new SelectableCourseViewHolder(view);
    }

    protected void bindItem(final SelectableCourseViewHolder holder, final int position) {
        String name = "";
        double price = 0;
        // For an entry that is not a FreeCourseListBean, name stays empty, so the row is hidden
        // below, and courseEntity stays a fresh bean.
        Object entity = dataList.get(position);
        FreeCourseListBean courseEntity = new FreeCourseListBean();
        if (entity instanceof FreeCourseListBean) {
            courseEntity = (FreeCourseListBean) dataList.get(position);
            name = courseEntity.getCourseName();
            price = courseEntity.getPrice();

        }
        if (StringUtil.isNotEmpty(name)) {
            // Because price is a double, it always prints with a decimal point. A name "Math" with
            // price 99 gives "Math 99.0元/门".
            String text = name + " " + (price) + "元/门";
            holder.nameText.setText(text);
            holder.rootView.setVisibility(View.VISIBLE);
        } else {
            holder.rootView.setVisibility(View.GONE);
        }

        // Both branches set the color, background and icon on every bind, so a recycled row does
        // not keep the selected look from another course.
        if (selectedCourseId != null && selectedCourseId.equals(courseEntity.getCourseID())) {
            holder.nameText.setTextColor(StartupConfig.themeColor);
            holder.rootView.setBackgroundResource(R.drawable.mfx_selected_shape);
            holder.selectedIcon.setVisibility(View.VISIBLE);

        } else {
            holder.nameText.setTextColor(Color.parseColor("#555555"));
            holder.rootView.setBackgroundResource(R.drawable.mfx_select_shape);
            holder.selectedIcon.setVisibility(View.GONE);
        }
        // Only the name text is clickable, not the whole row. The position reported is the one
        // captured when the row was bound.
        holder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    class SelectableCourseViewHolder extends BaseViewHolder {
        RelativeLayout rootView;
        TextView nameText;
        ImageView selectedIcon;

        public SelectableCourseViewHolder(View itemView) {
            super(itemView);
            rootView = (RelativeLayout) itemView.findViewById(R.id.rl_select_root_view);
            nameText = (TextView) itemView.findViewById(R.id.tv_description);
            selectedIcon = (ImageView) itemView.findViewById(R.id.iv_selected);
        }
    }

    /**
     * Receives the adapter position of the tapped row.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}

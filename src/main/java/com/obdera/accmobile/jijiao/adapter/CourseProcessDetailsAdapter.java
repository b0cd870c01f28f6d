/*
 * Binds each point entry of a course progress detail to a row from
 * item_course_process_details_layout. The BaseListAdapter base supplies the list and the view
 * holder.
 */
package com.obdera.accmobile.jijiao.adapter;

import android.content.Context;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.jijiao.entity.CourseProcessDetailsResponse;
import com.obdera.accmobile.shopping.adapter.BaseListAdapter;
import com.obdera.accmobile.shopping.adapter.ListViewHolder;

public class CourseProcessDetailsAdapter extends BaseListAdapter<CourseProcessDetailsResponse.PointsBean> {

    public CourseProcessDetailsAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_course_process_details_layout;
    }

    /**
     * Shared fields that bindView overwrites on every call, so they hold only the views of the
     * last row bound.
     */
    TextView nameView,descView,typeView;

    @Override
    public void bindView(ListViewHolder holder, int position) {
        CourseProcessDetailsResponse.PointsBean pointsBean = list.get(position);
        nameView = (TextView) holder.getView(R.id.tv_course_process_details_name);
        descView = (TextView) holder.getView(R.id.tv_course_process_details_desc);
        typeView = (TextView) holder.getView(R.id.tv_course_process_details_videotype);
        // A null entry skips the text updates, so a reused row keeps the texts it showed before.
        if (pointsBean != null) {
            nameView.setText(pointsBean.getPointName());
            // The label is a fixed Chinese prefix meaning "number of points already tested",
            // followed by the count. A count of 3 gives the prefix followed by "3".
            typeView.setText("已参加测试知识点个数" + pointsBean.getTestCount());
        }
    }
}

/*
 * Fills one list row for each HomeColumn, reusing inflated rows through a holder stored as the
 * view's tag. getCount, getItem and getView read the list given to the constructor or setExams
 * directly on every call. setExams does not notify the list, so the caller has to call
 * notifyDataSetChanged afterwards.
 */
package com.obdera.accmobile.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.home.entity.HomeColumn;
import com.obdera.accmobile.home.utils.GlideUtil;
import com.obdera.framework.log.Logger;

import java.util.List;

public class ExamAdapter extends BaseAdapter {

    private Context context;
    private List<HomeColumn> exams;

    public ExamAdapter(Context context, List<HomeColumn> exams) {
        this.context = context;
        this.exams = exams;
    }

    public void setExams(List<HomeColumn> items) {
        this.exams = items;
    }

    @Override
    public int getCount() {
        return exams.size();
    }

    @Override
    public Object getItem(int i) {
        return exams == null ? null : exams.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are just positions, so an id does not follow an item when the list is replaced.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ExamViewHolder holder;
        // A null view means there is no row to recycle, so one is inflated, its four child views
        // are looked up once and kept in a holder attached as the tag; a recycled row hands back
        // that holder from getTag.
        if (view == null) {
            view = View.inflate(context, R.layout.home_exam_main_item, null);
            holder = new ExamViewHolder();
            holder.line = view.findViewById(R.id.v_line);
            holder.icon = view.findViewById(R.id.iv_exam_icon);
            holder.content = view.findViewById(R.id.iv_exam_content);
            holder.name = view.findViewById(R.id.iv_exam_name);
            view.setTag(holder);
        } else {
            holder = (ExamViewHolder) view.getTag();
        }
        try {
            // The divider is hidden only on the last row, so with 3 items only position 2 loses
            // its line. It is set explicitly in both cases because a recycled row may still carry
            // the other state.
            if (exams.size() - 1 == i) {
                holder.line.setVisibility(View.GONE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }
            holder.name.setText(exams.get(i).getName());
            // Both the name and the content views are filled from getName().
            holder.content.setText(exams.get(i).getName());
            String iconUrl = exams.get(i).getImageUrl();
            // A null or empty URL skips the image load and shows a local icon instead.
            if (!TextUtils.isEmpty(iconUrl)) {
                GlideUtil.loadImageFitXY(context, holder.icon, iconUrl, R.drawable.p_mrt_bg2_2);
            } else {
                holder.icon.setImageResource(R.drawable.main_class_icon);
            }
        } catch (Exception e) {
            // Any exception while filling is logged, and the row is still returned, possibly
            // half-filled.
            Logger.error("HomeExamMainAdapter", "填充失败");
        }
        return view;
    }

    class ExamViewHolder {
        public ImageView icon;
        public TextView content, name;
        public View line;
    }
}

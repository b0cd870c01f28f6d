/*
 * Lists papers by name with a published or unpublished marker, reusing recycled rows through a
 * holder kept in each row's tag.
 */
package com.obdera.accmobile.school.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.school.entity.gson.TeacherPaper;

import java.util.List;

/**
 * 试卷adapter
 */
public class PaperAdapter extends BaseAdapter {
    /**
     * List given at construction and read directly; a null list shows no rows.
     */
    private List<TeacherPaper.PaperEntity> papers;
    private Context context;

    public PaperAdapter(List<TeacherPaper.PaperEntity> papers, Context context) {
        this.papers = papers;
        this.context = context;
    }

    @Override
    public int getCount() {
        return papers == null ? 0 : papers.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PaperViewHolder viewHolder;
        // Views are looked up once per inflated row, and recycled rows take them from the tag
        // instead of calling findViewById again.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.teacher_paper_item, null);
            viewHolder = new PaperViewHolder();
            viewHolder.tvPaperName = (TextView) convertView.findViewById(R.id.tv_paper_name);
            viewHolder.tvStatus = (TextView) convertView.findViewById(R.id.tv_status_desc);
            viewHolder.ivStatus = (ImageView) convertView.findViewById(R.id.iv_status_icon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PaperViewHolder) convertView.getTag();
        }
        TeacherPaper.PaperEntity paper = papers.get(position);
        viewHolder.tvPaperName.setText(paper.getPaperName());
        // Only the string "1" counts as published, shown with a blue dot; any other value, null
        // included, shows the red dot and the unpublished text.
        if ("1".equals(paper.getIsRelease())) {
            viewHolder.ivStatus.setImageResource(R.drawable.oval_dot_shape_blue);
            viewHolder.tvStatus.setText("已发布");
        } else {
            viewHolder.ivStatus.setImageResource(R.drawable.oval_dot_shape_red);
            viewHolder.tvStatus.setText("未发布");
        }
        return convertView;
    }

    /**
     * Caches the three views of one row.
     */
    class PaperViewHolder {
        TextView tvStatus;
        TextView tvPaperName;
        ImageView ivStatus;
    }
}

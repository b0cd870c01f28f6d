/*
 * Shows a list of SearchDetail2 records as free-course rows in a RecyclerView and opens
 * MP4PlayerActivity when a row is tapped. createCourseHolder stores the parent's Context in a
 * field. bindCourse later uses that Context for image loading, dimension lookup and the click
 * Intent, so a holder must be created before any bind runs. bindCourse fills the name, learner
 * count and cover, and resets the row margins. It also stores the row position as the view tag,
 * which the click listener reads back to look up the record.
 */
package com.obdera.accmobile.search.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.hlsplayer.activity.MP4PlayerActivity;
import com.obdera.accmobile.home.utils.GlideUtil;
import com.obdera.accmobile.search.model.SearchDetail2;
import com.obdera.framework.log.LogUtil;
import com.obdera.framework.util.StringUtil;

import java.util.List;

/**
 * 类描述：搜索免费课程适配器
 */
public class SearchFreeCourseAdapter extends RecyclerView.Adapter {

    /**
     * Read by position in both bindCourse and the click listener. A null list gives a count of
     * zero, so no bind happens.
     */
    private List<SearchDetail2> courseList;
    /**
     * Overwritten on every bind, so it only reflects the most recent row bound. The click listener
     * does not rely on it and re-reads the list by tag instead.
     */
    private SearchDetail2 currentCourse;
    /**
     * Null until the first holder is created.
     */
    private Context context;

    public SearchFreeCourseAdapter(List<SearchDetail2> list) {
        this.courseList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCourseHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCourse((FreeCourseViewHolder) holder, position);
    }

    private class FreeCourseViewHolder extends RecyclerView.ViewHolder {
        private ImageView freeImageView, coverView;
        private TextView nameView, numView;

        public FreeCourseViewHolder(View itemView) {
            super(itemView);
            freeImageView = (ImageView) itemView.findViewById(R.id.iv_course_free_img);
            coverView = (ImageView) itemView.findViewById(R.id.iv_course_img);
            nameView = (TextView) itemView.findViewById(R.id.tv_free_course_name);
            numView = (TextView) itemView.findViewById(R.id.tv_free_course_num);
        }
    }

    /** 创建FreeCourse */
    public FreeCourseViewHolder createCourseHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.search_teacher_item, parent, false);
        return new FreeCourseViewHolder(view);
    }

    /** 填充具体数据 */
    public void bindCourse(final FreeCourseViewHolder holder, int position) {
        currentCourse = courseList.get(position);
        // Any exception while filling text or the image is only logged, and binding continues to
        // the layout and click setup below. A row that throws part-way keeps whatever its views
        // showed before.
        try {
            holder.nameView.setText(currentCourse.getCover());
            // An empty date value shows "0人已学习"; a value of "35" shows "35人已学习".
            if (StringUtil.isEmpty(currentCourse.getDate())) {
                holder.numView.setText("0人已学习");
            } else {
                holder.numView.setText(currentCourse.getDate() + "人已学习");
            }

            String courseIcon = currentCourse.getIcon();
            // The image is loaded only for a non-empty icon URL. Otherwise a fixed drawable is set
            // directly, so a recycled row does not keep the previous row's cover.
            if (!TextUtils.isEmpty(courseIcon)) {
                GlideUtil.loadImage(context, holder.coverView, courseIcon, R.drawable.p_mrt_bg1);
            } else {
                holder.coverView.setImageResource(R.drawable.sy_dzs_image_mr);
            }
        } catch (Exception e) {
            LogUtil.error("SearchDetailsAllTeacherAdapter", "免费课程填充失败");
        }

        // The params are rebuilt on every bind. The left margin is half the right margin, using
        // integer division: a padding of 15px gives a left margin of 7px and a right margin of
        // 15px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.padding_size_default);
        params.setMargins(padding / 2, 0, padding, 0);
        holder.itemView.setLayoutParams(params);

        // The listener reads the position from the tag rather than capturing the parameter.
        // Rebinding the same view therefore updates the index the click uses.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (int) view.getTag();
                SearchDetail2 bean = courseList.get(position);
                // Each extra is filled from a differently named getter: title from getSummary, url
                // from getLevel, brief from getExtra, summary from getLabel.
                Intent intent = new Intent(context, MP4PlayerActivity.class);
                intent.putExtra("title", bean.getSummary());
                intent.putExtra("url", bean.getLevel());
                intent.putExtra("brief", bean.getExtra());
                intent.putExtra("summary", bean.getLabel());
                intent.putExtra("from", MP4PlayerActivity.TYPE_DETAIL);
                context.startActivity(intent);
            }
        });
    }

    /**
     * 获取item数量
     */
    @Override
    public int getItemCount() {
        return (courseList == null) ? 0 : courseList.size();
    }
}

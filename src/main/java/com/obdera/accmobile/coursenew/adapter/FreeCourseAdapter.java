/*
 * Shows free courses as square tiles in a RecyclerView, each with a cover image, a name and a
 * learner count read from CourseDetail. Tile size is fixed when a holder is created, and
 * bindCourse fills the tile on each bind. A tap sends a tracking event with the row position and
 * name, then calls the listener if one is set.
 */
package com.obdera.accmobile.coursenew.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.misc.ZhuGeTracker;
import com.obdera.accmobile.coursenew.entity.CourseDetail;
import com.obdera.accmobile.home.utils.GlideUtil;
import com.obdera.accmobile.home.utils.ScreenUtils;
import com.obdera.framework.util.DensityUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class
FreeCourseAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * bindCourse shows getUrl as the name, getVersion as the learner count and getRemark as the
     * cover image URL. A null list counts as empty.
     */
    private List<CourseDetail> courses;
    private OnFreeCourseClickListener listener;

    @Override
    public int getItemCount() {
        return courses == null ? 0 : courses.size();
    }

    @Override
    public FreeCourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.course_free_item, parent, false);
        // Two tiles per row. The width is the screen width minus 45dp, halved; on a 1080px screen
        // at density 3 that is (1080 - 135) / 2 = 472px, used for both width and height.
        int width = (ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(45)) / 2;
        // Plain ViewGroup.LayoutParams replace the inflated ones, so no margins from the layout
        // file are kept.
        view.setLayoutParams(new ViewGroup.LayoutParams(width, width));
        return new FreeCourseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCourse((FreeCourseViewHolder) holder, position);
    }

    public void setCourses(List<CourseDetail> courses) {
        this.courses = courses;
    }

    public void setOnItemClickListener(OnFreeCourseClickListener listener) {
        this.listener = listener;
    }

    /**
     * Any exception while binding is printed and swallowed, so one bad item does not stop the rest
     * of the list from binding.
     */
    public void bindCourse(FreeCourseViewHolder holder, final int position) {
       try{
           final CourseDetail course = courses.get(position);
           holder.nameView.setText(course.getUrl());
           holder.numView.setText(course.getVersion() + "人已学习");
           String imageUrl = course.getRemark();
           // With no cover URL the default drawable is set directly, so a recycled tile does not
           // keep another course's cover.
           if (!TextUtils.isEmpty(imageUrl)) {
               GlideUtil.loadImage(context, holder.coverImage, imageUrl, R.drawable.p_mrt_bg1);
           } else {
               holder.coverImage.setImageResource(R.drawable.p_mrt_bg1);
           }

           holder.itemView.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   Map<String, String> map = new HashMap<>();
                   // The position captured at bind time is what gets tracked.
                   map.put("位置", position + "");
                   map.put("名称", course.getUrl());
                   ZhuGeTracker.trackEventWithMap("点击-我的学习-免费视频", map);
                   // The tracking event is sent even when no listener is set.
                   if (listener != null) {
                       listener.onItemClick(course);
                   }
               }
           });
       }catch (Exception e){
           e.printStackTrace();
       }
    }

    /***
     * 免费视图 VIewHolder
     */
    public class FreeCourseViewHolder extends RecyclerView.ViewHolder {
        ImageView coverImage;
        TextView nameView;
        TextView numView;

        FreeCourseViewHolder(View view) {
            super(view);
            coverImage = (ImageView) view.findViewById(R.id.iv_course_img);
            nameView = (TextView) view.findViewById(R.id.tv_free_course_name);
            numView = (TextView) view.findViewById(R.id.tv_free_course_num);
        }
    }

    public interface OnFreeCourseClickListener {
        void onItemClick(CourseDetail course);
    }
}

/*
 * Shows CourseDetail entries as cards in a RecyclerView, each with a title read from getUrl, a
 * learner count from getVersion and a cover image. The caller passes the list to setCourses and a
 * callback to setOnItemClickListener. onCreateViewHolder stores the parent's Context, and
 * onBindViewHolder uses it to load the cover through GlideUtil and to work out a half-screen card
 * width that sets the cover's size.
 */
package com.obdera.accmobile.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.coursenew.entity.CourseDetail;
import com.obdera.accmobile.home.utils.GlideUtil;
import com.obdera.accmobile.home.utils.ScreenUtils;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.DensityUtils;

import java.util.List;

public class FreeActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<CourseDetail> courses;
    private Context context;
    private FreeActivityAdapter.FreeActivityItemClickListener listener;

    public void setCourses(List<CourseDetail> courses) {
        this.courses = courses;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This stored Context is the one onBindViewHolder reads, so holders must be created before
        // any binding, which RecyclerView already ensures.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.course_free_activity_item_free, parent, false);
        return new FreeActivityHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FreeActivityHolder freeCourseHolder = (FreeActivityHolder) holder;
        freeCourseHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports the adapter position captured when the row was bound; the callback
                    // gets no CourseDetail object.
                    listener.onItemClick(position);
                }
            }
        });
        // The lookup sits outside the try block, so a position outside the list throws instead of
        // being logged.
        CourseDetail course = courses.get(position);
        try {
            freeCourseHolder.titleView.setText(course.getUrl());
            freeCourseHolder.countView.setText(course.getVersion() + "人已学习");//课程人数
            String imageUrl = course.getRemark();//封面图
            // TextUtils.isEmpty treats null and an empty string the same way, so both show the
            // fallback drawable; any other value is loaded with p_mrt_bg1 given to GlideUtil.
            if (!TextUtils.isEmpty(imageUrl)) {
                //加载图片
                GlideUtil.loadImage(context, freeCourseHolder.coverView, imageUrl, R.drawable.p_mrt_bg1);
            } else {
                //封面没拿到，默认图片
                freeCourseHolder.coverView.setImageResource(R.drawable.sy_dzs_image_mr);
            }
        } catch (Exception e) {
            // Only a fixed message is logged, and the exception itself is not recorded.
            Logger.error("HPRclFreeVideoAdapter", "免费课程填充失败");
        }
        //封面图尺寸
        int w3 = DensityUtils.dip2px(5);
        // Subtracts four 5 dp gaps and two 10 dp margins from the screen width, then halves the
        // result. On a 1080 px screen where 5 dp is 15 px and 10 dp is 30 px, that gives (1080 -
        // 60 - 60) / 2 = 480 px.
        int cardWidth = (ScreenUtils.getScreenWidth(context) - w3 * 4 - DensityUtils.dip2px(10) * 2) / 2;
        // Keeps the cover at 16:9, so 480 * 9 / 16 = 270 px high; integer division drops any
        // fraction.
        RelativeLayout.LayoutParams coverParams = new RelativeLayout.LayoutParams(cardWidth, cardWidth * 9 / 16);
        freeCourseHolder.coverView.setLayoutParams(coverParams);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is never shared between positions.
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give 0.
        return courses == null || courses.size() == 0 ? 0 : courses.size();
    }

    public static class FreeActivityHolder extends RecyclerView.ViewHolder {
        TextView titleView, countView;
        ImageView coverView;

        FreeActivityHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_free_course_name);
            coverView = itemView.findViewById(R.id.iv_course_img);
            countView = itemView.findViewById(R.id.tv_free_course_num);
        }
    }

    public interface FreeActivityItemClickListener {
        /**
         * 点击子item
         *
         * @param position 点击位置
         */
        void onItemClick(int position);
    }

    public void setOnItemClickListener(FreeActivityAdapter.FreeActivityItemClickListener listener) {
        this.listener = listener;
    }
}

/*
 * Binds CourseBanner entries into rows inflated from search_no_data_item, filling in the title,
 * the count and a cover image, and sends a tap either to an in-app web page or to the course
 * player, depending on the banner's link type. The Context is captured in onCreateViewHolder and
 * reused by onBindViewHolder and openCourse, so binding and clicks depend on a holder having been
 * created first. Each row stores its position as a view tag, and the click listener reads it back
 * to look up the banner when the tap happens.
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
import com.obdera.accmobile.course.entity.CourseBanner;
import com.obdera.accmobile.home.activities.PubH5DetailAcitivty;
import com.obdera.accmobile.home.utils.GlideUtil;
import com.obdera.accmobile.hlsplayer.hash.PlayerNavigator;
import com.obdera.framework.log.Logger;

import java.util.List;

/**
 * 类描述：
 * 免费视频Adapter
 */
public class FreeCourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Taken from the parent in onCreateViewHolder and null until then; used for image loading, the
     * dimension lookup and startActivity.
     */
    private Context context;
    private List<CourseBanner> courses;

    public FreeCourseAdapter(List<CourseBanner> courses) {
        this.courses = courses;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.search_no_data_item, parent, false);
        return new FreeCourseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        FreeCourseViewHolder courseHolder = (FreeCourseViewHolder) holder;

        CourseBanner banner = courses.get(position);

        // A failure while filling the text or image is only logged, and the row still goes on to
        // get its layout params and click listener below.
        try {

            courseHolder.nameView.setText(banner.getTitle());
            courseHolder.numView.setText(banner.getNum());

            String imgUrl = banner.getImageUrl();
            // A null or empty URL sets the fixed default drawable directly, with no Glide request.
            if (!TextUtils.isEmpty(imgUrl)) {
                GlideUtil.loadImage(context, courseHolder.courseImage, imgUrl, R.drawable.p_mrt_bg1);
            } else {
                courseHolder.courseImage.setImageResource(R.drawable.sy_dzs_image_mr);
            }
        } catch (Exception e) {
            Logger.error("HPRclFreeVideoAdapter", "免费课程填充失败");
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.padding_size_default);
        // The left margin is half the default padding and the right margin is all of it, so a
        // padding of 16px gives 8px on the left and 16px on the right; the params are replaced on
        // every bind.
        params.setMargins(padding / 2, 0, padding, 0);
        courseHolder.itemView.setLayoutParams(params);

        // The click listener reads the position from this tag, so it uses the position from the
        // most recent bind of this view.
        courseHolder.itemView.setTag(position);
        courseHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tag = (int) v.getTag();
                openCourse(courses.get(tag));
            }
        });

    }

    private void openCourse(CourseBanner banner) {
        // Type "1" opens PubH5DetailAcitivty with the link URL as the "url" extra, type "2" starts
        // the course player with the course id, video id and title, and any other value does
        // nothing.
        if (banner != null && banner.getLinkType() != null) {
            // A null type is skipped, since the String switch would throw NullPointerException.
            switch (banner.getLinkType()) {
                case "1":
                    Intent intent = new Intent(context, PubH5DetailAcitivty.class);
                    intent.putExtra("url", banner.getLinkUrl());
                    context.startActivity(intent);
                    break;
                case "2":
                    PlayerNavigator.startCoursePlayer(context, banner.getCourseId(), banner.getVideoId(), "", "", "", "", "", banner.getTitle(), "", "", "", "", false);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list both give zero rows.
        return courses == null || courses.size() == 0 ? 0 : courses.size();
    }

    /**
     * Looks up the row's four views once per inflated layout so that binding does not repeat
     * findViewById.
     */
    public static class FreeCourseViewHolder extends RecyclerView.ViewHolder {

        ImageView freeImage;
        ImageView courseImage;
        TextView nameView;
        TextView numView;


        FreeCourseViewHolder(View view) {
            super(view);
            freeImage = (ImageView) view.findViewById(R.id.iv_course_free_img);
            courseImage = (ImageView) view.findViewById(R.id.iv_course_img);
            nameView = (TextView) view.findViewById(R.id.tv_free_course_name);
            numView = (TextView) view.findViewById(R.id.tv_free_course_num);
        }
    }

}

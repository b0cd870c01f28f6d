/*
 * Displays a horizontal-style list of CourseBanner entries in a RecyclerView, one card per course
 * with its title, course count and an icon. setCourses supplies the list and setListener the tap
 * callback. onCreateViewHolder inflates the card and also stores the parent's Context, which
 * onBindViewHolder later uses for image loading and resource lookup, so binding relies on a holder
 * having been created first. A tap on a card reports its bound position to the listener, and every
 * bind gives the card fresh margins built from the default padding.
 */
package com.obdera.accmobile.hlsplayer.adapter;

import android.content.Context;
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
import com.obdera.accmobile.home.utils.GlideUtil;
import com.obdera.framework.log.Logger;

import java.util.List;

public class FreeCourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Set in onCreateViewHolder from the parent view and null until the first holder is created.
     */
    private Context context;

    /**
     * Held by reference; setCourses does not redraw, so the caller must notify after replacing it.
     */
    private List<CourseBanner> courses;

    /**
     * Tap callback typed by the home package's adapter; while it is null, taps do nothing.
     */
    private com.obdera.accmobile.home.adapter.FreeCourseAdapter.FreeCourseItemClickListener listener;

    public void setCourses(List<CourseBanner> courses) {
        this.courses = courses;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.course_free_item_new, parent, false);
        return new FreeCourseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        FreeCourseViewHolder holder = (FreeCourseViewHolder) viewHolder;
        // The position is captured at bind time, so a tap reports the index the card had when it
        // was last bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        // getItemCount returns 0 for a null list, so binding only reaches this line with a
        // non-null list.
        CourseBanner course = courses.get(position);
        try {
            holder.titleText.setText(course.getTitle());
            holder.numberText.setText(course.getCourseNum());
            String iconUrl = course.getImageUrl();
            // A non-empty URL is loaded through GlideUtil with p_mrt_bg1 as the extra drawable
            // argument. A null or empty URL sets sy_dzs_image_mr directly, with no network load.
            if (!TextUtils.isEmpty(iconUrl)) {
                GlideUtil.loadImage(context, holder.courseIcon, iconUrl, R.drawable.p_mrt_bg1);
            } else {
                holder.courseIcon.setImageResource(R.drawable.sy_dzs_image_mr);
            }
        } catch (Exception e) {
            // Any exception while setting text or the image is logged here. The margins below are
            // still applied.
            Logger.error("HPRclFreeVideoAdapter", "");
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.padding_size_default);
        // The left margin is half the padding, using integer division, and the right margin is the
        // full padding. For example, 16px gives 8 and 16, and 15px gives 7 and 15.
        params.setMargins(padding / 2, 0, padding, 0);
        holder.itemView.setLayoutParams(params);

    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as the view type makes every row its own type, so a card is never
        // recycled into another position's slot.
        return position;
    }

    @Override
    public int getItemCount() {
        // Same as size(), with 0 for a null or empty list.
        return (courses == null || courses.size() == 0) ? 0 : courses.size();
    }

    /**
     * Caches the card's child views, looked up once when the card is inflated.
     */
    public static class FreeCourseViewHolder extends RecyclerView.ViewHolder {
        ImageView coverImage;
        ImageView courseIcon;
        TextView titleText;
        TextView numberText;

        FreeCourseViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_free_course_name);
            coverImage = (ImageView) itemView.findViewById(R.id.iv_course_free_img);
            courseIcon = (ImageView) itemView.findViewById(R.id.iv_course_img);
            titleText = (TextView) itemView.findViewById(R.id.tv_free_course_name);
            numberText = (TextView) itemView.findViewById(R.id.tv_free_course_num);
        }
    }

    public void setListener(com.obdera.accmobile.home.adapter.FreeCourseAdapter.FreeCourseItemClickListener listener) {
        this.listener = listener;
    }
}

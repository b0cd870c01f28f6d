/*
 * Shows SearchRecord entries as course cards: each card is sized from the screen width, its cover
 * is loaded from the record's userId value, the name comes from word rendered as HTML, and the
 * teacher label comes from time. A tap opens PubH5DetailAcitivty with the record's name as its
 * first argument and "课程详情" as the title. The Context captured in onCreateViewHolder is used by
 * both card sizing and click handling.
 */
package com.obdera.accmobile.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.home.activities.PubH5DetailAcitivty;
import com.obdera.accmobile.home.utils.GlideUtil;
import com.obdera.accmobile.home.utils.ScreenUtils;
import com.obdera.accmobile.search.model.SearchRecord;

import java.util.List;

public class NewCourseAdapter extends RecyclerView.Adapter<NewCourseAdapter.NewCourseViewHolder> {

    private Context context;
    private List<SearchRecord> courses;
    private OnCourseClickListener listener;
    /**
     * Overwritten on every bind, so it holds only the last bound record and is read only within
     * that same bind.
     */
    SearchRecord currentCourse;

    public NewCourseAdapter(List<SearchRecord> courses) {
        this.courses = courses;
    }

    @Override
    public NewCourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.search_fragment_new_course_item, parent, false);
        return new NewCourseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NewCourseViewHolder holder, final int position) {

        currentCourse = courses.get(position);

        // Runs before the null check below; loadCourseCard skips only the image for a null record,
        // so the card is still sized.
        loadCourseCard(holder.rootLayout, holder.coverView, currentCourse);

        if (currentCourse != null) {

            holder.nameView.setText(Html.fromHtml(currentCourse.getWord()));
            // Both a real null and the literal string "null" leave only the "讲师:" label.
            if (currentCourse.getTime() == null||"null".equals(currentCourse.getTime())) {
                holder.teacherView.setText("讲师:");
            } else {
                holder.teacherView.setText("讲师:"+currentCourse.getTime());

            }

        }
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int tag = (int) v.getTag();
                // A null record at the tapped position is ignored.
                if (courses.get(tag) == null) {
                    return;
                }
                PubH5DetailAcitivty.launch(context, courses.get(tag).getName(), "课程详情", true);
            }
        });
    }

    // Card width is the screen width minus padding; height keeps a 23:7 ratio to it.
    private void loadCourseCard(RelativeLayout rootLayout, ImageView coverView, SearchRecord course) {
        // Index 2 gives a scale of 1.0. For a 1080px screen, the width is 1050, the integer
        // division 1050/23 gives 45, times 7 gives 315, so the card is 1050×315px.
        double scale = getScale(2);
        int width = ScreenUtils.getScreenWidth(context);
        int padding = 2 * 15;
        double height = 7;
        width = width - padding;
        // Index 0 of the table is 0, which falls back to 1 here so the card never gets zero
        // height.
        scale = scale > 0 ? scale : 1;
        rootLayout.setLayoutParams(new LinearLayout.LayoutParams(width, (int) (scale * (width / 23 * height))));
        if (coverView != null && course != null) {
            // The value is trimmed, so the record's userId must be non-null when the cover view
            // exists.
            GlideUtil.loadImageFitXY(ModelApplication.context, coverView, course.getUserId().trim(), R.drawable.mfx_image_mrt_da);
        }
    }

    /**
     * Valid indices are 0 to 5; any other value throws ArrayIndexOutOfBoundsException.
     */
    private double getScale(int layout) {
        double[] scale = {
                0,
                0.5,
                1,
                1.5,
                2,
                3
        };
        return scale[layout];
    }


    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return courses == null ? 0 : courses.size();
    }

    public void setListener(OnCourseClickListener listener) {
        this.listener = listener;
    }

    class NewCourseViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rootLayout;
        private ImageView coverView;
        private TextView nameView;
        private TextView teacherView;

        public NewCourseViewHolder(View itemView) {
            super(itemView);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rl_search_new_course_root_view);
            coverView = (ImageView) itemView.findViewById(R.id.iv_search_course);
            nameView = (TextView) itemView.findViewById(R.id.tv_search_new_course_name);
            teacherView = (TextView) itemView.findViewById(R.id.tv_search_new_course_teacher_name);
        }
    }

    public interface OnCourseClickListener {

    }

}

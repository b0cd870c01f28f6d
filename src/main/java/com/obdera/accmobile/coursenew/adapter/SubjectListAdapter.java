/*
 * Puts two kinds of row in one RecyclerView list of SubjectInfo2. Enabled items become course rows
 * that open an H5 page, and the rest become subject rows that open the course detail screen.
 * getItemViewType maps isEnabled to a view type, and onCreateViewHolder picks the layout and
 * holder class from that type. onBindViewHolder casts by checking isEnabled again, so both checks
 * must see the same value. The list is held by reference, and it is read on every call.
 */
package com.obdera.accmobile.coursenew.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.misc.ZhuGeTracker;
import com.obdera.accmobile.coursenew.entity.SubjectInfo2;
import com.obdera.accmobile.coursenew.helper.ActivityNavigator;
import com.obdera.accmobile.home.activities.PubH5DetailAcitivty;

import java.util.LinkedList;

public class SubjectListAdapter extends RecyclerView.Adapter {
    /**
     * Any view type other than VIEW_TYPE_SUBJECT gets the course layout in onCreateViewHolder.
     */
    private static int VIEW_TYPE_SUBJECT = 1704;
    private static int VIEW_TYPE_COURSE = 1705;
    private LinkedList<SubjectInfo2> items;
    private Context context;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stored for the tap handlers, which launch screens with it.
        context = parent.getContext();
        RecyclerView.ViewHolder holder;
        if (viewType == VIEW_TYPE_SUBJECT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_new_subject_item, parent, false);
            holder = new SubjectViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_join_class_item, parent, false);
            holder = new KtCourseViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SubjectInfo2 item = items.get(position);
        // The cast below holds only because getItemViewType picked the holder from this same
        // isEnabled value. If the value changes between the two calls, the cast throws
        // ClassCastException.
        if (item.isEnabled()) {
            ((KtCourseViewHolder) holder).courseNameView.setText(item.getTitle());
            ((KtCourseViewHolder) holder).courseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens an H5 page built from the item's note and title.
                    PubH5DetailAcitivty.launch(context, item.getNote(), item.getTitle(), false);
                }
            });

        } else {
            ((SubjectViewHolder) holder).subjectNameView.setText(item.getSubjectName());
            ((SubjectViewHolder) holder).probationView.setText("null".equals(item.getProbationPeriod()) ? "" : item.getProbationPeriod());
            // The probation period is blank when it is the literal "null". A tap tracks the
            // subject name, then opens course detail with the item's ids and flags.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ZhuGeTracker.trackEventWithProperty("点击-我的学习-我的课程-科目", "科目名称", item.getSubjectName());
                    ActivityNavigator.startCourseDetail(
                            context,
                            item.getEduSubjectId(),
                            item.getSubjectName(),
                            item.getBoardId(),
                            item.getCourseId(),
                            item.getCourseEduId(),
                            item.getIsQuestions(), true, "");
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Reads items directly, so it is called only for positions below getItemCount.
        return items.get(position).isEnabled() ? VIEW_TYPE_COURSE : VIEW_TYPE_SUBJECT;
    }

    /**
     * Only swaps the reference, without notifying the RecyclerView, so the caller triggers the
     * refresh.
     */
    public void setItems(LinkedList<SubjectInfo2> items) {
        this.items = items;
    }

    /**
     * Holder for enabled items; taps are taken by courseLayout, not by the whole row.
     */
    public class KtCourseViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout courseLayout;
        TextView courseNameView;

        public KtCourseViewHolder(View itemView) {
            super(itemView);
            courseLayout = (RelativeLayout) itemView.findViewById(R.id.rl_kt_course);
            courseNameView = (TextView) itemView.findViewById(R.id.tv_course_name);
        }
    }

    /**
     * Holder for subject rows; here the whole itemView takes the tap.
     */
    public class SubjectViewHolder extends RecyclerView.ViewHolder {
        TextView probationView;
        public TextView subjectNameView;

        public SubjectViewHolder(View itemView) {
            super(itemView);
            subjectNameView = (TextView) itemView.findViewById(R.id.tv_subjectname);
            probationView = (TextView) itemView.findViewById(R.id.tv_probationPeriod);
        }
    }
}

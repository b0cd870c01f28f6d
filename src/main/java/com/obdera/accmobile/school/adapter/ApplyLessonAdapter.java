/*
 * Fills a list with one row per lesson entry. Each row shows the class date as MM/dd with the
 * begin~end time, the class name, and a recording status and a handout status chosen from the
 * entry's flags. Rows are reused through a holder kept in the view's tag. Tapping the handout area
 * or the recording area hands the entry to the registered OnApplyLessonClickListener. If that
 * entry's flag for the area is "1", a 制作中 toast is shown instead.
 */
package com.obdera.accmobile.school.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.school.entity.gson.NewApplyLesson;
import com.obdera.accmobile.school.entity.gson.NewApplyLesson.ApplyListEntity;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ApplyLessonAdapter extends BaseAdapter {
    /**
     * Held as given, not copied; getCount treats null as empty, but getView indexes it directly.
     */
    private List<NewApplyLesson.ApplyListEntity> entities;
    private Context context;
    private OnApplyLessonClickListener listener;
    /**
     * Reformats the parsed class date into month/day for the row's date line.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd");
    private ApplyListEntity currentEntity;

    public <S> ApplyLessonAdapter(List<NewApplyLesson.ApplyListEntity> entities, Context context) {
        this.entities = entities;
        this.context = context;
    }

    public void setListener(OnApplyLessonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return entities == null ? 0 : entities.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ApplyLessonViewHolder holder;
        final ApplyListEntity entity = entities.get(position);
        currentEntity = entities.get(position);
        if (convertView == null) {
            // Inflated with no parent; the ids looked up below are cached in a holder so recycled
            // rows skip the lookups.
            convertView = View.inflate(context, R.layout.make_up_lesson_new_item, null);
            holder = new ApplyLessonViewHolder();
            holder.dateView = (TextView) convertView.findViewById(R.id.tv_date);
            holder.subjectView = (TextView) convertView.findViewById(R.id.tv_subject_name);
            holder.videoStatusView = (TextView) convertView.findViewById(R.id.tv_status);
            holder.bookIcon = (ImageView) convertView.findViewById(R.id.iv_jy_icon);
            holder.videoIcon = (ImageView) convertView.findViewById(R.id.iv_status_icon);
            holder.bookStatusView = (TextView) convertView.findViewById(R.id.tv_jy);
            holder.bookLayout = (LinearLayout) convertView.findViewById(R.id.ll_jy_layout);
            holder.videoLayout = (LinearLayout) convertView.findViewById(R.id.ll_video_layout);
            convertView.setTag(holder);
        } else {
            holder = (ApplyLessonViewHolder) convertView.getTag();
        }
        // The row's current entity is stored on both tap areas. The click handlers read it back
        // from the tag at tap time, so a recycled row reports the entry it now shows, not the one
        // it was first built for.
        holder.bookLayout.setTag(entity);
        holder.videoLayout.setTag(entity);
        //             讲义和录播点击事件
        bindClickListeners(holder.bookLayout, holder.videoLayout);
        // The class date must be in yyyy-MM-dd form for this parse; the result is printed with the
        // MM/dd format, then a space and the begin~end times.
        Date date = DateUtil.parseDate(entity.getClassDate(), "yyyy-MM-dd");
        holder.dateView.setText(dateFormat.format(date) + " " + entity.getBeginTime() + "~" + entity.getEndTime());
        holder.subjectView.setText(entity.getClassName());
        //录播状态
        bindVideoStatus(position, holder, entity);
        //讲义状态
        bindBookStatus(entity, holder);
        return convertView;
    }

    /**
     * Only flags "1" and "2" change the views; any other value leaves a reused row's earlier text,
     * color and icon in place. A null flag throws NullPointerException, because a switch on a
     * String calls hashCode.
     */
    private void bindBookStatus(ApplyListEntity entity, ApplyLessonViewHolder holder) {
        switch (entity.getBookFlag()) {
            case "1":
                holder.bookStatusView.setText("制作中");
                holder.bookStatusView.setTextColor(0xFFC3C3C3);
                holder.bookIcon.setImageResource(R.drawable.msb_jl_btn_jy_d);
                break;
            case "2":
                holder.bookStatusView.setText("讲义");
                holder.bookStatusView.setTextColor(context.getResources().getColor(R.color.text_black2_color));
                holder.bookIcon.setImageResource(R.drawable.msb_jl_btn_jy_n);
                break;
        }
    }

    private void bindClickListeners(LinearLayout bookLayout, LinearLayout videoLayout) {
        bookLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    ApplyListEntity entity = (ApplyListEntity) v.getTag();
                    // Only flag "1" is blocked; "2" and any other value, including null, reach the
                    // listener.
                    if (!"1".equals(entity.getBookFlag())) {
                        listener.onBookClick(entity);
                    } else {
                        ToastUtil.showToast(context, "制作中");
                    }
                }
            }
        });
        videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    ApplyListEntity entity = (ApplyListEntity) v.getTag();
                    // Same rule for the recording area, checked against the video flag instead of
                    // the handout flag.
                    if (!"1".equals(entity.getVideoFlag())) {
                        listener.onVideoClick(entity);
                    } else {
                        ToastUtil.showToast(context, "制作中");
                    }
                }
            }
        });
    }

    /**
     * Mirrors bindBookStatus for the recording flag, with the same "1"/"2" cases and the same null
     * rule; position is used only to tag the status text in case "2".
     */
    private void bindVideoStatus(int position, ApplyLessonViewHolder holder, ApplyListEntity entity) {
        switch (entity.getVideoFlag()) {
            case "1":
                holder.videoStatusView.setText("制作中");
                holder.videoStatusView.setTextColor(0xFFC3C3C3);
                holder.videoIcon.setImageResource(R.drawable.msb_jl_btn_yp_d);
                break;
            case "2":
                holder.videoStatusView.setTag(position);
                holder.videoIcon.setImageResource(R.drawable.msb_jl_btn_yp_n);
                holder.videoStatusView.setText("课程");
                holder.videoStatusView.setGravity(Gravity.CENTER);
                holder.videoStatusView.setTextColor(context.getResources().getColor(R.color.text_black2_color));
                break;
        }
    }

    class ApplyLessonViewHolder {
        TextView dateView;
        TextView subjectView;
        TextView videoStatusView;
        TextView bookStatusView;
        ImageView videoIcon;
        ImageView bookIcon;
        LinearLayout bookLayout;
        LinearLayout videoLayout;
    }

    /**
     * Implemented by the screen that owns the list; each callback receives the entry whose area
     * was tapped.
     */
    public interface OnApplyLessonClickListener {
        void onVideoClick(ApplyListEntity entity);

        void onBookClick(ApplyListEntity entity);
    }
}

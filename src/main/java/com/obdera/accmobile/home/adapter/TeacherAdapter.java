/*
 * Binds TeacherEntity items to avatar-and-name cells and reports the tapped position through an
 * optional listener. Unlike the other adapters here, it inflates and binds directly in
 * onCreateViewHolder and onBindViewHolder. The Context saved in the first of these is used by the
 * second for image loading and resources. setTeachers replaces the list without notifying the
 * view.
 */
package com.obdera.accmobile.home.adapter;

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
import com.obdera.accmobile.home.entity.TeacherEntity;
import com.obdera.accmobile.home.utils.GlideUtil;
import com.obdera.framework.log.Logger;

import java.util.List;

public class TeacherAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<TeacherEntity> teachers;
    /**
     * Log tag used when filling a cell fails.
     */
    private String tag = "HPRclLiveAdapter";
    private OnTeacherClickListener listener;

    public void setTeachers(List<TeacherEntity> items) {
        this.teachers = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        context = viewGroup.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.hp_teacher_item, viewGroup, false);
        return new TeacherViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
        TeacherViewHolder viewHolder = (TeacherViewHolder) holder;
        // The listener receives the position captured here at bind time.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(i);
                }
            }
        });
        TeacherEntity teacher = teachers.get(i);
        // An error while setting the name or loading the avatar is logged, and the margins are
        // still applied.
        try {
            viewHolder.name.setText(teacher.getName());
            String avatarUrl = teacher.getImage();
            // A null or empty URL shows a local default image instead of loading one.
            if (!TextUtils.isEmpty(avatarUrl)) {
                GlideUtil.loadImage(context, viewHolder.avatar, avatarUrl, R.drawable.p_mrt_bg2_2);
            } else {
                viewHolder.avatar.setImageResource(R.drawable.sy_dzs_image_mr);
            }
        } catch (Exception e) {
            Logger.error(tag, "免费课程填充失败");
        }
        // Every cell wraps its content and gets half the default padding on each side, so
        // neighbouring cells are one full padding apart; 30 px padding gives 15 px per side.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int padding_size_default = context.getResources().getDimensionPixelSize(R.dimen.padding_size_default);
        layoutParams.setMargins(padding_size_default / 2, padding_size_default / 2, padding_size_default / 2, padding_size_default / 2);
        viewHolder.itemView.setLayoutParams(layoutParams);
    }

    @Override
    public int getItemViewType(int i) {
        // Each position is its own view type, so holders are reused only for the same position.
        return i;
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0.
        if (teachers == null || teachers.size() == 0) {
            return 0;
        }
        return teachers.size();
    }

    public void setOnTeacherClickListener(OnTeacherClickListener listener) {
        this.listener = listener;
    }

    public static class TeacherViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        ImageView avatar;

        TeacherViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_teacher_img);
            name = itemView.findViewById(R.id.tv_home_teacher_name);
        }
    }

    public interface OnTeacherClickListener {
        void onItemClick(int position);
    }
}

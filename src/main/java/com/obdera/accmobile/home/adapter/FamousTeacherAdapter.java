/*
 * Binds TeacherInfo items to fixed-size cards and reports the tapped card's TeacherInfo through an
 * optional listener. onCreateViewHolder and onBindViewHolder forward to createHolder and
 * bindViewHolder, casting to the inner holder type. createHolder captures the Context used later
 * for image loading and screen measuring, so binding relies on a holder having been created first,
 * which is the order RecyclerView uses. setTeachers replaces the list without notifying the view.
 */
package com.obdera.accmobile.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.home.entity.TeacherInfo;
import com.obdera.accmobile.home.utils.GlideUtil;
import com.obdera.accmobile.home.utils.ScreenUtils;
import com.obdera.framework.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class FamousTeacherAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Starts empty so getItemCount returns 0 before setTeachers is called; a null passed to
     * setTeachers also yields 0.
     */
    private List<TeacherInfo> teachers = new ArrayList<>();
    private OnFamousTeacherClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder famousTeacherViewHolder, int i) {
        bindViewHolder((FamousTeacherViewHolder) famousTeacherViewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    public void setOnFamousTeacherClickListener(OnFamousTeacherClickListener listener) {
        this.listener = listener;
    }

    public void setTeachers(List<TeacherInfo> items) {
        this.teachers = items;
    }

    public FamousTeacherViewHolder createHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.home_famous_teacher_item, parent, false);
        return new FamousTeacherViewHolder(view);
    }

    public void bindViewHolder(FamousTeacherViewHolder holder, final int position) {
        final TeacherInfo teacherInfo = teachers.get(position);
        GlideUtil.loadImageWithOptions(context, holder.avatar, teacherInfo.getImage(), R.drawable.p_mrt_bg2_1);
        holder.name.setText(teacherInfo.getName());

        // Each card is (screen width - 8 spaces) / 2 wide and 236 dp high; for example, with a
        // 1080 px screen and dip2px(5) returning 15, the width is (1080 - 120) / 2 = 480 px.
        int space = DensityUtils.dip2px( 5);
        int width = (ScreenUtils.getScreenWidth(context) - space * 8) / 2;
        int height = DensityUtils.dip2px( 236);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        // The same space margin goes on all four sides, replacing the layout params the inflated
        // item came with.
        layoutParams.setMargins(space, space, space, space);
        holder.itemView.setLayoutParams(layoutParams);

        // The item is captured at bind time, so a click reports the TeacherInfo last bound to this
        // view.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTeacherClick(teacherInfo);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return teachers == null ? 0 : teachers.size();
    }

    class FamousTeacherViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView name;

        public FamousTeacherViewHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.iv_teacher_icon);
            name = view.findViewById(R.id.tv_teacher_name);
        }
    }

    public interface OnFamousTeacherClickListener {
        void onTeacherClick(TeacherInfo item);
    }

}

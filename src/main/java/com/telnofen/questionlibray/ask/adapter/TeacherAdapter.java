/*
 * A RecyclerView adapter that lists experts as rows showing name, short introduction, topics, pay
 * amount, free-order note, a cue-word badge and a Glide-loaded avatar. Tapping a row passes that
 * expert to the TeacherClickListener. The Context is captured from the parent when a holder is
 * created and is later used for Glide and for the badge icon. setTeachers does not notify the
 * adapter, so the caller must refresh it.
 */
package com.telnofen.questionlibray.ask.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obdera.baseui.widget.CircleImageView;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.StringUtil;
import com.telnofen.questionlibray.QuestionResources;
import com.telnofen.questionlibray.ask.listener.TeacherClickListener;
import com.telnofen.questionlibray.ask.entity.ExpertInfo;

import java.util.List;

public class TeacherAdapter extends RecyclerView.Adapter<TeacherAdapter.TeacherViewHolder> {
    private Context context;
    private List<ExpertInfo> teachers;
    private TeacherClickListener<ExpertInfo> teacherClickListener;
    /**
     * Created once on first use and shared by every row, with its bounds set only at creation.
     */
    private Drawable iconDrawable;

    @Override
    public void onBindViewHolder(TeacherViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public TeacherViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void setTeachers(List<ExpertInfo> teachers) {
        this.teachers = teachers;
    }

    public void setTeacherClickListener(TeacherClickListener<ExpertInfo> teacherClickListener) {
        this.teacherClickListener = teacherClickListener;
    }

    public TeacherViewHolder createHolder(ViewGroup parent, int viewType) {
        // Until the first holder is created this field is null, and getIconDrawable and the avatar
        // load depend on it.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(QuestionResources.LayoutIds.ask_teacher_item, parent, false);
        return new TeacherViewHolder(view);
    }

    /**
     * Rows are recycled. Education, adept topics and the free-order text are written when
     * non-empty and cleared otherwise.
     */
    public void bindItem(TeacherViewHolder holder, int position) {
        // This assumes teachers is non-null; while it is null getItemCount returns 0, so no bind
        // happens.
        final ExpertInfo expert = teachers.get(position);
        holder.nameView.setText(expert.getNickName());
        setTextIfNotEmpty(holder.eduView, expert.getSimpleIntroduce());
        setTextIfNotEmpty(holder.adeptView, expert.getTopicNameStr());
        holder.zjView.setVisibility(View.VISIBLE);
         holder.useMoneyView.setText(expert.getPayMoney());
        if(!TextUtils.isEmpty(expert.getExpertFreeAlert())){
            // The note is prefixed with a middle dot, presumably so it reads as a continuation of
            // the text beside it.
            holder.freeDiscView.setText("·"+expert.getExpertFreeAlert());
        } else {
            holder.freeDiscView.setText("");
        }
        //专家伴学标识
        String cueWord = expert.getCueWord();
        // The icon appears only when the VIP-free flag is "1" and a cue word exists. Visibility is
        // then set by the next block, so with flag "0" and cue word "x" the row shows "x" without
        // the icon.
        if ("1".equals(expert.getIsVipFree()) && !TextUtils.isEmpty(cueWord)) {
            holder.districtView.setCompoundDrawables(getIconDrawable(), null, null, null);
        } else {
            holder.districtView.setVisibility(View.INVISIBLE);
            holder.districtView.setCompoundDrawables(null, null, null, null);
        }
        if (!TextUtils.isEmpty(cueWord)) {
            holder.districtView.setVisibility(View.VISIBLE);
            holder.districtView.setText(cueWord);
        } else {
            holder.districtView.setVisibility(View.INVISIBLE);
        }
        // With no head URL the avatar view is left as it was. A null context returns early, which
        // also skips setting the click listener below.
        if (!TextUtils.isEmpty(expert.getHeadUrl())) {
            if (context == null) {
                Logger.warn("GlideUtil", "context为空，可能由于图片为加载完，页面退出引起");
                return;
            }
            // The URL is trimmed before loading, and image_mrtx is shown if the load fails.
            Glide.with(context).load(expert.getHeadUrl().trim())
                    .error(QuestionResources.DrawableIds.image_mrtx)
                    .into(holder.avatarView);
        }

        //设置点击监听
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (teacherClickListener != null) {
                    teacherClickListener.onTeacherClick(expert);
                }
            }
        });
    }

    /**
     * Needs context to have been set by createHolder first.
     */
    private Drawable getIconDrawable() {
        if (iconDrawable == null) {
            iconDrawable = context.getResources().getDrawable(QuestionResources.DrawableIds.icon_cshy);
            iconDrawable.setBounds(0, 0, iconDrawable.getMinimumWidth(), iconDrawable.getMinimumHeight());
        }
        return iconDrawable;
    }

    /**
     * Treats the literal text "null" the same as an empty string, so recycled rows are cleared in
     * both cases.
     */
    private void setTextIfNotEmpty(TextView view, String text) {
        if (!StringUtil.isEmpty(text) && !"null".equals(text)) {
            view.setText(text);
        } else {
            view.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return teachers == null ? 0 : teachers.size();
    }

    public class TeacherViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView avatarView;
        public TextView nameView;
        public TextView districtView;
        public TextView eduView;
        public TextView adeptView;
        public TextView zjView;//专家标签
        public RelativeLayout useMoneyLayout;
        public TextView useMoneyView;
        public TextView freeDiscView;//免单描述

        /**
         * Looks up every child view once per holder, so binding only writes values.
         */
        public TeacherViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(QuestionResources.IdRes.tv_teachername);
            districtView = (TextView) itemView.findViewById(QuestionResources.IdRes.tv_teacherdis);
            eduView = (TextView) itemView.findViewById(QuestionResources.IdRes.tv_teacheredu);
            adeptView = (TextView) itemView.findViewById(QuestionResources.IdRes.tv_teacheradept);
            avatarView = (CircleImageView) itemView.findViewById(QuestionResources.IdRes.iv_teacher);
            zjView = (TextView) itemView.findViewById(QuestionResources.IdRes.tv_zj);
            useMoneyLayout = (RelativeLayout) itemView.findViewById(QuestionResources.IdRes.rl_use_money);
            useMoneyView = (TextView) itemView.findViewById(QuestionResources.IdRes.tv_use_money);
            freeDiscView = (TextView) itemView.findViewById(QuestionResources.IdRes.tv_free_disc);
        }
    }
}

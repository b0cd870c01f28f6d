/*
 * Shows course items in a RecyclerView with a cover, title, class name, optional teacher line and
 * a divider between rows. Because rows are recycled, binding sets each optional view back to
 * visible before deciding whether to hide it. Row clicks are reported by position to the listener
 * set with setListener.
 */
package com.obdera.accmobile.ebook.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.coursenew.entity.CourseWare;
import com.obdera.accmobile.ebook.common.AppUtil;

import java.util.List;

/**
 * 精品课程适配器
 */
public class GoodLessonAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<CourseWare> items;
    private GoodLessonClickListener listener;


    public GoodLessonAdapter(Context context, List<CourseWare> items) {
        super();
        this.context = context;
        this.items = items;
    }

    /*创建ViewHolder*/
    public GoodLessonViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = null;
        v = View.inflate(context, R.layout.goodlesson_recycler_item, null);
        return new GoodLessonViewHolder(v);
    }

    /*绑定ViewHolder*/
    public void bindHolder(final GoodLessonViewHolder holder, final int position) {
        CourseWare book = items.get(position);
        AppUtil.loadTransformedImage(context, holder.coverView, book.getCwareImg());
        holder.titleView.setText(book.getMobileTitle());
        holder.contentView.setText(book.getCwClassName());
        // Made visible first so a recycled row that hid the teacher line for an earlier item can
        // show it again.
        holder.teacherView.setVisibility(View.VISIBLE);
        // The teacher line is hidden when the name is null or the literal text "null"; otherwise
        // it shows the fixed prefix followed by the name.
        if (book.getTeacherName()!=null&&
                !TextUtils.equals("null",book.getTeacherName()))
            holder.teacherView.setText("讲师: "+book.getTeacherName());
        else
            holder.teacherView.setVisibility(View.GONE);
        // Only the last row hides the divider. With 5 items, position 4 hides it and positions 0
        // to 3 show it.
        holder.dividerView.setVisibility(View.VISIBLE);
        if(position==items.size()-1)
            holder.dividerView.setVisibility(View.GONE);
        // The listener is called without a null check, so setListener must run before the first
        // click.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               listener.onItemClick(position);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((GoodLessonViewHolder) holder, position);
    }


    @Override
    public int getItemCount() {
        // items must be non-null.
        return items.size();
    }

    public class GoodLessonViewHolder extends RecyclerView.ViewHolder {

        private final ImageView coverView;
        private final TextView titleView;
        private final TextView contentView;
        private final TextView teacherView;
        private final View dividerView;

        public GoodLessonViewHolder(View v) {
            super(v);
            titleView = (TextView) v.findViewById(R.id.goodlesson_tv_title);
            coverView = (ImageView) v.findViewById(R.id.goodlesson_iv_cover);
            contentView = (TextView) v.findViewById(R.id.goodlesson_tv_content);
            teacherView = (TextView) v.findViewById(R.id.goodlesson_tv_teacherName);
            dividerView = v.findViewById(R.id.goodlesson_line_view);
        }
    }

    /**
     * Callback for a row click, given the adapter position captured at bind time.
     */
    public interface GoodLessonClickListener {
        void onItemClick(int position);
    }

    public void setListener(GoodLessonClickListener listener) {
        this.listener = listener;
    }

}

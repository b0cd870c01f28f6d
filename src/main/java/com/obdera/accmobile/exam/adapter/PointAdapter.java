/*
 * Shows a fixed list of points, each row built from exam_question_list_item. The title is the
 * point's name and the count is its number followed by "题", so 12 shows as "12题". The list is
 * taken at construction and never replaced here. A tap passes the row's bound position to the
 * optional listener.
 */
package com.obdera.accmobile.exam.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.exam.entity.PointWithCount;

import java.util.List;

/** The points of wrong or favourite questions, one row each with its question count; a tap tells the listener the row. */
public class PointAdapter extends RecyclerView.Adapter<PointAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final List<PointWithCount> points;
    private final Context context;
    private OnItemClickListener listener;

    public PointAdapter(Context context, List<PointWithCount> points) {
        this.points = points;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.exam_question_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        PointWithCount point = points.get(position);
        holder.title.setText(point.getPointName());
        // Concatenation turns the number into text. Passing an int alone to setText would be taken
        // as a string resource id.
        holder.count.setText(point.getCount() + "题");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The index reported is the one captured when the row was bound. CenterAdapter
                    // instead reads the adapter position at tap time.
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return points == null ? 0 : points.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView count;

        Holder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_item_title);
            count = (TextView) view.findViewById(R.id.tv_item_count);
        }
    }
}

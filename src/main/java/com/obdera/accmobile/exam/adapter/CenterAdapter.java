/*
 * Binds a list of exam centres to RecyclerView rows built from exam_center_item. Each row shows
 * the centre's name and a state text that reads "已下载" only when the centre's downloaded field
 * equals "1". The list is held by reference, and setData replaces it whole and redraws every row.
 * A tap on a row goes to the optional listener with the row's current adapter position.
 */
package com.obdera.accmobile.exam.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.exam.entity.ExamCenter;

import java.util.ArrayList;

/** The exam centres of a subject, one row each (name, and "已下载" once all its papers are kept); a tap tells the listener. */
public class CenterAdapter extends RecyclerView.Adapter<CenterAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    private final Context context;
    private ArrayList<ExamCenter> centers;
    private OnItemClickListener listener;

    public CenterAdapter(Context context, ArrayList<ExamCenter> centers) {
        this.context = context;
        this.centers = centers;
    }

    public void setData(ArrayList<ExamCenter> centers) {
        this.centers = centers;
        // No finer change information is kept, so every visible row is rebound after a swap.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.exam_center_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        ExamCenter center = centers.get(position);
        holder.name.setText(center.getCenterName());
        // Putting the literal first makes a null downloaded field show an empty state instead of
        // throwing. Setting the empty text also clears a recycled row that had shown the mark.
        holder.state.setText("1".equals(center.getDownloaded()) ? "已下载" : "");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at tap time rather than captured at bind time, so a row
                    // shifted by later changes still reports its current index. It is
                    // RecyclerView.NO_POSITION (-1) while the row is not laid out.
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter may be built or reset with null.
        return centers == null ? 0 : centers.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView state;

        Holder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.tv_center_name);
            state = (TextView) view.findViewById(R.id.tv_center_state);
        }
    }
}

/*
 * Feeds a RecyclerView with one row per class, showing the class name and one of three drawables
 * that rotate by position. Data arrives through setClasses. Taps and long presses go to an
 * OnClassClickListener, which must be set before rows are bound for them to react.
 */
package com.obdera.accmobile.school.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.school.entity.gson.TeacherClassList;

import java.util.ArrayList;
import java.util.List;

public class ClassListAdapter extends RecyclerView.Adapter<ClassListAdapter.ClassViewHolder> {

    /**
     * Starts empty, so getItemCount is 0 before setClasses; setClasses may also store null, which
     * getItemCount treats as empty.
     */
    private List<TeacherClassList.ClassListEntity> classes = new ArrayList<>();
    private Context context;

    public ClassListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list reference only; nothing here notifies the RecyclerView, so the caller has
     * to for the change to show.
     */
    public void setClasses(List<TeacherClassList.ClassListEntity> classes) {
        this.classes = classes;
    }

    public class ClassViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView nameView;

        public ClassViewHolder(View v) {
            super(v);
            icon = (ImageView) v.findViewById(R.id.iv_class_ic);
            nameView = (TextView) v.findViewById(R.id.tv_class_name);
        }

    }

    @Override
    public void onBindViewHolder(final ClassViewHolder holder, int position) {
        holder.nameView.setText(classes.get(position).getClassName());

        //分别展示三种不同的类型
        if (position % 3 == 0) {
            // Positions 0, 3, 6 and so on take this drawable; position 4 leaves remainder 1 and
            // takes the next one.
            holder.icon.setBackgroundResource(R.drawable.msb_bjkm_image_cwgl);
        } else if (position % 3 == 1) {
            holder.icon.setBackgroundResource(R.drawable.msb_bjkm_image_jjf);
        } else if (position % 3 == 2) {
            holder.icon.setBackgroundResource(R.drawable.msb_bjkm_image_zjkjsw);
        }

        // Handlers are attached only when a listener exists at bind time; rows bound before
        // setListener get none until they are rebound.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the holder's position at tap time instead of the bound one, so a row
                    // that moved since binding reports its new index; this can be NO_POSITION (-1)
                    // while the item is being removed.
                    int adapterPosition = holder.getAdapterPosition();
                    listener.onItemClick(holder.itemView, adapterPosition);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int adapterPosition = holder.getAdapterPosition();
                    listener.onItemLongClick(holder.itemView, adapterPosition);
                    // Returning true consumes the long press, so the ordinary click does not also
                    // fire.
                    return true;
                }
            });
        }
    }

    @Override
    public ClassViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.school_class_item, parent, false);
        return new ClassViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return classes == null ? 0 : classes.size();
    }

    private OnClassClickListener listener;

    public void setListener(OnClassClickListener listener) {
        this.listener = listener;
    }

    public static interface OnClassClickListener {

        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);

    }

}

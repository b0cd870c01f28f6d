/*
 * Lists chapter items as selectable text rows. Each row's selected state comes from selectedFlags
 * at the same index. A click tells the listener both the clicked position and the previously
 * clicked one, which the adapter tracks in selectedPosition.
 */
package com.obdera.accmobile.ebook.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.ebook.entity.b.ChapterGroup;

import java.util.ArrayList;
import java.util.List;

public class FreeBookScreenAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<ChapterGroup.ChapterItem> items;
    /**
     * Index-aligned with items and must be at least as long, since bind reads the flag at each
     * item position.
     */
    private ArrayList<Boolean> selectedFlags;
    /**
     * Position of the last clicked row; it is 0 before any click.
     */
    private int selectedPosition;
    private FreeBookScreenListener listener;


    public FreeBookScreenAdapter(Context context, List<ChapterGroup.ChapterItem> items, ArrayList<Boolean> selectedFlags) {
        super();
        this.context = context;
        this.items = items;
        this.selectedFlags = selectedFlags;
    }

    /*创建ViewHolder*/
    public FreeBookScreenViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = null;
        v = View.inflate(context, R.layout.free_book_screen_adapter_item, null);
        return new FreeBookScreenViewHolder(v);
    }

    /*绑定ViewHolder*/
    public void bindHolder(final FreeBookScreenViewHolder holder, final int position) {
        holder.titleView.setText(items.get(position).getName());
        // The adapter never changes selectedFlags itself, so the selected look moves only when the
        // flags change and the rows are rebound.
        holder.titleView.setSelected(selectedFlags.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is told first, then the position is recorded. A first click on row
                // 2 gives (2, 0), and a following click on row 5 gives (5, 2).
                listener.onScreenSelected(position, selectedPosition);
                selectedPosition = position;
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((FreeBookScreenViewHolder) holder, position);
    }


    @Override
    public int getItemCount() {
        // items must be non-null.
        return items.size();
    }

    /*ViewHolder*/
    public class FreeBookScreenViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;

        public FreeBookScreenViewHolder(View v) {
            super(v);
            titleView = (TextView) v.findViewById(R.id.free_book_screen_adapter_tv);
        }
    }

    public interface FreeBookScreenListener {
        void onScreenSelected(int currentPosition, int lastPosition);
    }

    public void setListener(FreeBookScreenListener listener) {
        this.listener = listener;
    }
}

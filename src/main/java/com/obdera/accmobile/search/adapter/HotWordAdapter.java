/*
 * Shows a ranked list of hot search words, each with its 1-based rank on a coloured badge and the
 * word's key, and reports the tapped position to a listener set through setListener. The click
 * handler calls the listener without a null check, so setListener must be called before any row
 * can be tapped.
 */
package com.obdera.accmobile.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.search.model.SearchOption;

import java.util.List;

public class HotWordAdapter extends RecyclerView.Adapter<HotWordAdapter.HotWordViewHolder> {

    private Context context;
    private List<SearchOption> hotWords;
    private OnHotWordClickListener listener;


    public HotWordAdapter(List<SearchOption> hotWords) {
        this.hotWords = hotWords;
    }

    @Override
    public HotWordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.search_hot_word_item, parent, false);
        return new HotWordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HotWordViewHolder holder, final int position) {

        // Indices 0, 1 and 2 get red, orange and yellow badges, and every later index gets gray;
        // position 0 shows "1" on red.
        if (position == 0) {
            holder.numberView.setBackgroundResource(R.drawable.search_icon_backgroud_red);
        } else if (position == 1) {
            holder.numberView.setBackgroundResource(R.drawable.search_icon_backgroud_orange);
        } else if (position == 2) {
            holder.numberView.setBackgroundResource(R.drawable.search_icon_backgroud_yellow);
        } else {
            holder.numberView.setBackgroundResource(R.drawable.search_icon_backgroud_gray);
        }
        holder.numberView.setText(String.valueOf(position + 1));
        holder.nameView.setText(hotWords.get(position).getKey());
        // The listener is attached only to the name text, not to the whole row, and it captures
        // the position from this bind.
        holder.nameView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onWordClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return hotWords == null ? 0 : hotWords.size();
    }

    /**
     * Receives the adapter position; the caller maps it back to its own list of SearchOption.
     */
    public interface OnHotWordClickListener {
        void onWordClick(int position);
    }

    public void setListener(OnHotWordClickListener listener) {
        this.listener = listener;
    }

    class HotWordViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView numberView;

        public HotWordViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_search_hot_word_name);
            numberView = (TextView) itemView.findViewById(R.id.tv_search_num);
        }
    }
}

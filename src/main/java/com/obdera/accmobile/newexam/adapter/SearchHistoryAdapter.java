/*
 * Lists past search words in a recycler view, in the order setData gives them. A tap on a row and
 * a tap on its delete text are both reported by position to a HistoryItemListener. The adapter
 * keeps only the list and the listener, and leaves searching again or removing to the listener.
 */
package com.obdera.accmobile.newexam.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.newexam.listener.HistoryItemListener;

import java.util.List;

/**
 * The past search words, latest as the store gives them; a row searches again, its delete word
 * removes it.
 */
public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.HistoryHolder> {
    private List<String> data;
    /**
     * May stay null, in which case taps are ignored.
     */
    private HistoryItemListener listener;

    /**
     * Keeps the list as given and rebinds every row, which also refreshes the positions that the
     * click handlers capture.
     */
    public void setData(List<String> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setOnHistoryItemListener(HistoryItemListener listener) {
        this.listener = listener;
    }

    @Override
    public HistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.newexam_search_history_item, parent, false);
        return new HistoryHolder(view);
    }

    @Override
    public void onBindViewHolder(HistoryHolder holder, final int position) {
        holder.text.setText(data.get(position));
        // Handlers are set again on every bind, so a recycled row reports its current position.
        // That position is fixed at bind time, so after a word is removed, setData must run again
        // before taps report the right index.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The listener is checked at tap time, so one set after binding still receives
                    // taps.
                    listener.onItemClick(position);
                }
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemDelete(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows.
        return data == null ? 0 : data.size();
    }

    static class HistoryHolder extends RecyclerView.ViewHolder {
        final TextView text;
        final TextView delete;

        HistoryHolder(View view) {
            super(view);
            text = (TextView) view.findViewById(R.id.newexam_history_text);
            delete = (TextView) view.findViewById(R.id.newexam_history_delete);
        }
    }
}

/*
 * Lists search-history entries by name, rendered as HTML, and reports the tapped word's position
 * to the listener set through setListener. The listener is called without a null check, so it must
 * be set before the first tap.
 */
package com.obdera.accmobile.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.search.model.SearchHistoryItem;

import java.util.List;

public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.HistoryViewHolder> {

    private Context context;
    private List<SearchHistoryItem> words;
    private OnHistoryWordClickListener listener;


    public SearchHistoryAdapter(List<SearchHistoryItem> words) {
        this.words = words;
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.search_history_word_item, parent, false);
        return new HistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, final int position) {

        // Html.fromHtml parses the stored name, so tags or entities in a history entry are shown
        // styled rather than as literal text.
        holder.wordView.setText(Html.fromHtml(words.get(position).getName()));
        // Only the word text is clickable, and the handler captures the position from this bind.
        holder.wordView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onWordClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return words == null ? 0 : words.size();
    }

    public interface OnHistoryWordClickListener {
        void onWordClick(int position);
    }

    public void setListener(OnHistoryWordClickListener listener) {
        // Replaces any earlier listener; one listener serves every row.
        this.listener = listener;
    }

    class HistoryViewHolder extends RecyclerView.ViewHolder {
        private TextView wordView;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            wordView = (TextView) itemView.findViewById(R.id.tv_search_history_word_name);
        }
    }
}

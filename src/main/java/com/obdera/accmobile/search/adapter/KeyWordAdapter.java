/*
 * Lists keyword strings and renders each one as HTML, so markup inside a string is shown styled,
 * and reports the tapped row's position to the listener set through setListener. refresh swaps the
 * content in place and redraws every row.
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

import java.util.List;

public class KeyWordAdapter extends RecyclerView.Adapter<KeyWordAdapter.KeyWordViewHolder> {

    private Context context;
    private List<String> keyWords;
    private OnKeyWordClickListener listener;


    public KeyWordAdapter(List<String> keyWords) {
        this.keyWords = keyWords;
    }

    @Override
    public KeyWordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.search_key_word_item, parent, false);
        return new KeyWordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(KeyWordViewHolder holder, final int position) {

        // Html.fromHtml parses tags and entities, so a keyword containing '<' or '&' is read as
        // markup rather than shown literally.
        holder.wordView.setText(Html.fromHtml(keyWords.get(position)));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called without a null check, so a listener must be set before the first tap.
                listener.onWordClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return keyWords == null ? 0 : keyWords.size();
    }

    /**
     * Clears and refills the same list object passed to the constructor, so the caller's list
     * changes too; that list must be non-null, and a null words argument throws in addAll.
     */
    public void refresh(List<String> words) {
        keyWords.clear();
        keyWords.addAll(words);
        notifyDataSetChanged();
    }

    public interface OnKeyWordClickListener {
        public void onWordClick(int position);
    }

    public void setListener(OnKeyWordClickListener listener) {
        this.listener = listener;
    }

    class KeyWordViewHolder extends RecyclerView.ViewHolder {

        private TextView wordView;

        public KeyWordViewHolder(View itemView) {
            super(itemView);
            wordView = (TextView) itemView.findViewById(R.id.tv_search_key_word_name);
        }
    }

}

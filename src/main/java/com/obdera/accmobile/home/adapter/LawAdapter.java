/*
 * Binds LawEntity titles to two-line text rows and hands the tapped LawEntity to an optional
 * listener. onCreateViewHolder and onBindViewHolder forward to createHolder and bindViewHolder,
 * and createHolder also records the parent's Context. setLaws replaces the list without notifying
 * the view, and the click handler reads the list again at tap time.
 */
package com.obdera.accmobile.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.taxrule.entity.gsonbean.LawEntity;

import java.util.List;

public class LawAdapter extends RecyclerView.Adapter {

    private Context context;
    private OnLawClickListener listener;
    private List<LawEntity> laws;

    private String type;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder lawViewHolder, int i) {
        bindViewHolder((LawViewHolder) lawViewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    public LawAdapter(String type) {
        this.type = type;
    }

    public void setOnLawClickListener(OnLawClickListener listener) {
        this.listener = listener;
    }

    public void setLaws(List<LawEntity> items) {
        this.laws = items;
    }

    public LawViewHolder createHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.home_child_item_tax, parent, false);
        return new LawViewHolder(view);
    }

    public void bindViewHolder(LawViewHolder holder, final int position) {
        // The title is set only when the list has items.
        if (laws != null && laws.size() > 0) {
            String title = laws.get(position).getTitle();
            holder.title.setText(title);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // laws.get(position) runs at click time, so it returns the item now at the
                    // bind-time position in the current list.
                    listener.onClick(laws.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return laws == null ? 0 : laws.size();
    }

    public class LawViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        public LawViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_news_title);
            // Equal minimum and maximum line counts make every title take exactly two lines, so
            // rows keep one height for short and long titles.
            title.setMaxLines(2);
            title.setMinLines(2);
        }
    }

    public interface OnLawClickListener {
        void onClick(LawEntity law);
    }
}

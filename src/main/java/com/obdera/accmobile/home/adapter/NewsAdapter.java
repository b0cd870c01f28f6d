/*
 * Binds LawEntity news items to two-line title rows and hands the tapped item to an optional
 * listener. The type string given at construction decides whether each row also shows an author
 * and a time. onCreateViewHolder and onBindViewHolder forward to createHolder and bindViewHolder,
 * and createHolder stores the parent's Context. setNews replaces the list without notifying the
 * RecyclerView.
 */
package com.obdera.accmobile.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.taxrule.entity.gsonbean.LawEntity;

import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter {

    private Context context;
    private OnNewsClickListener listener;
    private List<LawEntity> news;

    private String type;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder newsViewHolder, int i) {
        bindViewHolder((NewsViewHolder) newsViewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    /**
     * type must not be null, because bindViewHolder calls equals on it whenever the list has
     * items.
     */
    public NewsAdapter(String type) {
        this.type = type;
    }

    public void setOnNewsClickListener(OnNewsClickListener listener) {
        this.listener = listener;
    }

    public void setNews(List<LawEntity> items) {
        this.news = items;
    }

    public NewsViewHolder createHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.home_child_item_new, parent, false);
        return new NewsViewHolder(view);
    }

    public void bindViewHolder(NewsViewHolder holder, final int position) {
        // Nothing is bound for a null or empty list.
        if (news != null && news.size() > 0) {
            String title = news.get(position).getTitle();
            holder.title.setText(title);
            // For tab_main the author and time are INVISIBLE and keep their space in the row; for
            // any other type they are filled in and shown.
            if (type.equals("tab_main")) {
                holder.userName.setVisibility(View.INVISIBLE);
                holder.time.setVisibility(View.INVISIBLE);
            } else {
                String name = news.get(position).getNewuser();
                // An empty author falls back to the school name from AppPreferences2.
                if (TextUtils.isEmpty(name)) {
                    AppPreferences2 preferences = AppPreferences2.getInstance();
                    name = preferences.getSchoolName();
                }
                holder.time.setText(news.get(position).getUptime());
                holder.userName.setText(name);
                // The holder starts both views as GONE, so they have to be made VISIBLE here.
                holder.userName.setVisibility(View.VISIBLE);
                holder.time.setVisibility(View.VISIBLE);
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The list is read at click time using the bind-time position.
                    listener.onClick(news.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return news == null ? 0 : news.size();
    }

    public class NewsViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView userName;
        TextView time;
        LinearLayout rootLayout;
        ImageView picture;
        View blankView;

        public NewsViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_news_title);
            title.setMaxLines(2);
            title.setMinLines(2);
            userName = view.findViewById(R.id.tv_news_user);
            time = view.findViewById(R.id.tv_time);
            rootLayout = view.findViewById(R.id.ll_root_layout);
            picture = view.findViewById(R.id.iv_pic);
            blankView = view.findViewById(R.id.v_blank);
            // Time, author, blank view and root layout start GONE, and only bindViewHolder makes
            // the author and time visible again.
            time.setVisibility(View.GONE);
            userName.setVisibility(View.GONE);
            blankView.setVisibility(View.GONE);
            rootLayout.setVisibility(View.GONE);
        }
    }

    public interface OnNewsClickListener {
        void onClick(LawEntity item);
    }
}

/*
 * Binds a list of SearchCourse items into rows of four HTML-rendered text fields and opens a web
 * page for the tapped row. Each row view stores its bound position as a tag. The click handler
 * reads that tag to pick the item, builds share parameters from it and hands them to WebLauncher.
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
import com.obdera.accmobile.search.model.SearchCourse;
import com.obdera.framework.util.ConfigManager;
import com.obdera.web.entity.WebShareParams;
import com.obdera.web.bridge.WebLauncher;

import java.util.List;

/**
 * 功能: 课程帖子适配器
 */
public class BbsAdapter extends RecyclerView.Adapter  {
    private List<SearchCourse> items;
    /**
     * Taken from the parent in createHolder, so it is set before any row is bound or clicked.
     */
    private Context context;

    public BbsAdapter(List<SearchCourse> items) {
        this.items = items;
    }

    public BbsViewHolder createHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.search_details_bbs_item, parent, false);
        return new BbsViewHolder(view);
    }

    public void bindViewHolder(BbsViewHolder holder, int position) {
        // Each text goes through Html.fromHtml, so markup in the fields is rendered rather than
        // shown literally. The summary fills the title, the teacher fills the content, and the
        // course id and cover fill the last two views.
        holder.titleText.setText(Html.fromHtml(items.get(position).getSummary()));
        holder.contentText.setText(Html.fromHtml(items.get(position).getTeacher()));
        holder.idText.setText(Html.fromHtml(items.get(position).getCourseId()));
        holder.timeText.setText(Html.fromHtml(items.get(position).getCover()));

        // The position is kept on the view rather than captured by the listener, so a recycled
        // view reports whichever item was bound to it last.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                String bbsUrl = ConfigManager.getInstance().getProperties().getProperty("BBS");
                // The page URL is the "BBS" property from ConfigManager followed directly by the
                // item's level, with no separator added.
                bbsUrl = bbsUrl + items.get(position).getLevel();

                //创建分享参数对象
                WebShareParams params = new WebShareParams();
                //设置url
                params.setUrl(bbsUrl);
                //设置标题
                params.setTitle("帖子详情");
                //设置摘要
                params.setSubtitle(items.get(position).getSort());
                //设置图片url
                params.setImageUrl(items.get(position).getPrice());
                //启动webActivity
                WebLauncher.launch(context, params);
            }
        });
    }



    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter shows nothing instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BbsViewHolder) holder, position);
    }

    class BbsViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private TextView contentText;
        private TextView idText;
        private TextView timeText;

        public BbsViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_search_bbs_title);
            contentText = (TextView) itemView.findViewById(R.id.tv_search_bbs_contents);
            idText = (TextView) itemView.findViewById(R.id.tv_search_bbs_id);
            timeText = (TextView) itemView.findViewById(R.id.tv_search_bbs_time);
        }
    }
}

/*
 * Shows SearchArticle results as news rows. A tap builds a NewsItem from the article and the
 * displayed title, marks it read, sends a visit record when a user is signed in, and then opens
 * InfoH5DetailNewAcitivty. createNewsHolder stores the parent Context, which the click path uses
 * for the Intent. recordRequest is created on the first signed-in open and reused for later ones.
 */
package com.obdera.accmobile.search.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.home.activities.InfoH5DetailNewAcitivty;
import com.obdera.accmobile.home.entity.NewsItem;
import com.obdera.accmobile.home.net.request.DataRequest;
import com.obdera.accmobile.home.url.HomeRequestType;
import com.obdera.accmobile.search.model.SearchArticle;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;

import java.util.List;

/**
 * 类描述：搜索新闻适配器
 */
public class SearchNewsAdapter extends RecyclerView.Adapter {

    private List<SearchArticle> newsList;
    private Context context;
    /**
     * Reused across clicks; each use overwrites the newsID and flag params before executing.
     */
    private DataRequest recordRequest; // 访问记录

    public SearchNewsAdapter(List<SearchArticle> list) {
        this.newsList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createNewsHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindNews((NewsViewHolder) holder, position);
    }

    public static class NewsViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView, sourceView, timeView;

        public NewsViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_news_title);
            sourceView = (TextView) itemView.findViewById(R.id.tv_news_from);
            timeView = (TextView) itemView.findViewById(R.id.tv_news_time);
        }
    }

    /** 创建News */
    public NewsViewHolder createNewsHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.search_details_news_item, parent, false);
        return new NewsViewHolder(view);
    }

    /** 填充具体数据 */
    public void bindNews(final NewsViewHolder holder, int position) {
        // The title, source and time are rendered from HTML; the title's rendered text is read
        // back later on click.
        holder.titleView.setText(Html.fromHtml(newsList.get(position).getCategory()));
        // The rendered source is concatenated to a String, so any styling from fromHtml is lost
        // here.
        holder.sourceView.setText("来源:"+Html.fromHtml(newsList.get(position).getPublishTime()));
        holder.timeView.setText(Html.fromHtml(newsList.get(position).getUrl()));
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (int) view.getTag();
                SearchArticle searchBean = newsList.get(position);
                NewsItem newsItem = new NewsItem();
                newsItem.setId(searchBean.getTitle());
                newsItem.setAuthor(searchBean.getAuthor());
                newsItem.setTags(searchBean.getTags());
                // The title is taken from the displayed TextView, which gives the markup-free
                // rendered text, trimmed, rather than the raw field.
                newsItem.setTitle(holder.titleView.getText().toString().trim());
                // 把中文的年、月、日、时替换成日期时间分隔符
                String baseTime = searchBean.getUrl();
                // 年 and 月 become "-", 日 is removed, and 时 becomes ":00:00", so an hour-only time
                // gains zero minutes and seconds. getUrl must not be null here.
                String publishTime = baseTime.replace("年","-").replace("月","-").replace("日","").replace("时",":00:00");
                newsItem.setPublishTime(publishTime);
                // The source and type are fixed values for every item opened from search results.
                newsItem.setSource("示例学堂");
                newsItem.setType("2");
                openDetail(newsItem);
            }
        });
    }

    /**
     * 获取item数量
     */
    @Override
    public int getItemCount() {
        return (newsList == null) ? 0 : newsList.size();
    }

    // 打开详情
    private void openDetail(NewsItem bean) {
        // A null item does nothing: nothing is marked, no request is sent and no page opens.
        if (bean != null){
            // The item is marked read by its title before any network work.
            AppPreferences2.getInstance().markNewsRead(bean.getTitle());
            // The visit record is sent only while a user is signed in; opening the detail page
            // does not depend on it.
            if (AppPreferences.isLogin()) {
                if (recordRequest == null) {
                    // Created once and kept in the field; the callback ignores the result, so
                    // failures have no effect on navigation.
                    recordRequest = new DataRequest<>(HomeRequestType.INSERT_RECORD_GLANCE, new DataCallback() {
                        @Override
                        public void buildDataCallBack(DataResult result) {
                            // 不用管结果
                        }
                    }, 1);
                }
                recordRequest.getParams().put("newsID", bean.getNewsId());
                recordRequest.getParams().put("flag", bean.getFlag());
                // The request is not awaited; the detail page opens immediately after.
                recordRequest.execute();
            }
            // The item is flagged read before being passed, so the opened page receives it already
            // marked.
            bean.setRead(true);
            Intent intent = new Intent(context, InfoH5DetailNewAcitivty.class);
            intent.putExtra("inforBean", bean);
            context.startActivity(intent);
        }
    }

}

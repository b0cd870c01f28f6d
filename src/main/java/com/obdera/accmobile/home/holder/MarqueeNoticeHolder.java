/*
 * Shows a flipping ticker of notice titles and opens a notice's detail page when its title is
 * tapped. bind reuses titles already stored on the HomeItem, or loads them from the network when
 * it is reachable and from the local cache otherwise. Each successful load fills the notices list
 * used for clicks, stores the title list on the HomeItem and feeds the same titles to the marquee
 * factory. Keeping both lists in the same order lets a marquee position pick the matching notice.
 */
package com.obdera.accmobile.home.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.course.dao.HomeCacheDao;
import com.obdera.accmobile.home.activities.PubH5DetailAcitivty;
import com.obdera.accmobile.home.entity.HomeItem;
import com.obdera.accmobile.home.entity.NewsItem;
import com.obdera.accmobile.home.display.MessageJsonParser;
import com.obdera.accmobile.home.net.request.DataRequest;
import com.obdera.accmobile.home.url.HomeRequestType;
import com.obdera.accmobile.home.widget.MarqueeFactory;
import com.obdera.accmobile.home.widget.MarqueeTextFactory;
import com.obdera.accmobile.home.widget.MarqueeView;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

public class MarqueeNoticeHolder extends BaseHomeViewHolder {

    private Context context;
    /**
     * Holds the loaded notices in the same order as the titles shown, so a marquee position
     * indexes straight into this list. It is cleared and refilled together with each new title
     * list.
     */
    List<NewsItem> notices = new ArrayList<>();

    List<String> titles;
    private MarqueeView marqueeView;
    MarqueeFactory<TextView, String> marqueeFactory;
    /**
     * Created on the first network load and then reused; its parameters are overwritten before
     * each execute.
     */
    protected DataRequest noticeTask;

    private HomeItem item;

    public MarqueeNoticeHolder(View view, int index, final Context context) {
        super(view);
        this.context = context;
        marqueeView = (MarqueeView) view.findViewById(R.id.marquee_view);
        marqueeFactory = new MarqueeTextFactory(context);
        marqueeView.setMarqueeFactory(marqueeFactory);
        marqueeFactory.setOnItemClickListener(new MarqueeFactory.MarqueeItemClickListener<TextView, String>() {
            @Override
            public void onItemClick(final MarqueeFactory.MarqueeItem<TextView, String> item) {
                // Until a load succeeds this list is empty, so taps on titles restored from the
                // item are ignored.
                if (notices.size() > 0) {
                    NewsItem notice = notices.get(item.position);
                    if (notice != null) {
                        Intent detailIntent = new Intent(context, PubH5DetailAcitivty.class);
                        detailIntent.putExtra("url", notice.getUrl());
                        detailIntent.putExtra("hasShare", true);
                        detailIntent.putExtra("thumbnail", notice.getImageUrl());
                        context.startActivity(detailIntent);
                    }
                }
            }
        });
        // Flipping starts before any data is set; each successful load calls startFlipping again.
        marqueeView.startFlipping();
    }

    @Override
    public void bind(int pos, HomeItem item) {
        this.item = item;
        // The item's data is expected to be the title list this holder stored on it earlier.
        titles = (List<String>) item.getData();
        // Titles already on the item mean an earlier load succeeded; once this holder also has the
        // notices, flipping is resumed and no request is made.
        if (titles != null && titles.size() > 0 && notices.size() > 0) {
            if (!marqueeView.isFlipping()) {
                marqueeView.startFlipping();
            }
        } else {
            // Titles stored on the item are shown at once while fresh notices are fetched, as when
            // a newly created holder is bound to an item that was already loaded.
            if (titles != null && titles.size() > 0) {
                marqueeFactory.setData(titles);
            }
            if (NetworkUtil.isNetworkAvailable(context)) {
                requestNotices(item);
            } else {
                loadNoticesFromCache(item);
            }
        }

    }

    /**
     * Reads the cached JSON for the item's disId. A null or empty result leaves the current
     * notices, titles and marquee unchanged.
     */
    private void loadNoticesFromCache(HomeItem item) {
        List<NewsItem> notices = new MessageJsonParser<NewsItem>().parseSpecMessages(HomeCacheDao.queryHomeCache(item.getDisId()));
        if (notices != null && notices.size() != 0) {
            // Clearing before adding keeps positions in line with the title list built below.
            this.notices.clear();
            this.notices.addAll(notices);
            List<String> titles = new ArrayList<>();
            for (NewsItem notice : notices) {
                titles.add(notice.getTitle());
            }
            //记录数据
            item.setData(titles);
            marqueeFactory.setData(titles);
            marqueeView.startFlipping();
        }
    }

    /**
     * 从网络获取公告列表
     */
    private void requestNotices(HomeItem item) {
        // The callback writes to the item field, which bind sets just before this call, so results
        // land on the most recently bound item.
        if (noticeTask == null) {
            noticeTask = new DataRequest<List<NewsItem>>(HomeRequestType.GET_SPEC_MESSAGE,
                    new DataCallback() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void buildDataCallBack(DataResult result) {
                            // A failed or empty response changes nothing and does not fall back to
                            // the cache.
                            if (result.isSuccess()) {
                                List<NewsItem> notices = (List<NewsItem>) result.getData();
                                if (notices != null && notices.size() > 0) {
                                    MarqueeNoticeHolder.this.notices.clear();
                                    MarqueeNoticeHolder.this.notices.addAll(notices);
                                    List<String> titles = new ArrayList<>();
                                    for (NewsItem notice : notices) {
                                        titles.add(notice.getTitle());
                                    }
                                    //记录数据
                                    MarqueeNoticeHolder.this.item.setData(titles);
                                    marqueeFactory.setData(titles);
                                    marqueeView.startFlipping();
                                }
                            }
                        }
                    });
        }
        // Asks for entries 1 to 10 of the item's disId.
        noticeTask.getParams().put("pageNumEnd", "10");
        noticeTask.getParams().put("pageNumStart", "1");
        noticeTask.getParams().put("disID", item.getDisId());
        noticeTask.execute();
    }
}

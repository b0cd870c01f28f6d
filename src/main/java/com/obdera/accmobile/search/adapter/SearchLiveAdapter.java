/*
 * Lists SearchVideo live sessions. Each row sizes its cover area from the screen width, loads a
 * cover image, and shows a title, a name, a time range and a state badge. Tapping a row opens
 * WebViewPostActivity for that room, or the login flow when no user is signed in. createLiveHolder
 * stores the parent Context, which Glide, adjustCoverSize and the click Intent all use. The row
 * position is kept as the view tag.
 */
package com.obdera.accmobile.search.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.WebViewPostActivity;
import com.obdera.accmobile.home.utils.DateUtil;
import com.obdera.accmobile.home.utils.ScreenUtils;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.search.model.SearchVideo;

import java.util.List;

/**
 * 类描述：搜索直播视频适配器
 */
public class SearchLiveAdapter extends RecyclerView.Adapter {

    /**
     * A null list yields a count of zero; otherwise it is indexed directly by position.
     */
    private List<SearchVideo> liveList;
    /**
     * Null until the first holder is created; adjustCoverSize also reads it to get the screen
     * width.
     */
    private Context context;

    public SearchLiveAdapter(List<SearchVideo> list) {
        this.liveList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createLiveHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindLive((LiveViewHolder) holder, position);
    }

    private class LiveViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout layout;
        private ImageView coverView, stateView;
        private TextView titleView, nameView, timeView;

        public LiveViewHolder(View itemView) {
            super(itemView);
            layout = (RelativeLayout) itemView.findViewById(R.id.rl_search_live);
            coverView = (ImageView) itemView.findViewById(R.id.iv_search_live);
            titleView = (TextView) itemView.findViewById(R.id.tv_search_live_title);
            nameView = (TextView) itemView.findViewById(R.id.tv_search_live_name);
            timeView = (TextView) itemView.findViewById(R.id.tv_search_live_time);
            stateView = (ImageView) itemView.findViewById(R.id.tv_search_live_state);
        }
    }

    /** 创建Live */
    public LiveViewHolder createLiveHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.search_details_live_item, parent, false);
        return new LiveViewHolder(view);
    }

    /** 填充具体数据 */
    public void bindLive(final LiveViewHolder holder, int position) {
        final SearchVideo bean = liveList.get(position);
        // Runs on every bind, so each row's cover area follows the current screen width.
        adjustCoverSize(holder.layout);
        // The cover URL comes from getLessonId and is trimmed first; that value must not be null,
        // since trim() is called on it directly.
        Glide.with(context).load(bean.getLessonId().trim()).placeholder(R.drawable.wechat_default_bg).into(holder.coverView);
        holder.titleView.setText(Html.fromHtml(bean.getCover()));
        holder.nameView.setText(bean.getSize());

        // The start time comes from getTitle and the end time from getAuthor. When both fall on
        // the same day, the end shows only HH:mm, giving "yyyy-MM-dd HH:mm-HH:mm". Otherwise both
        // sides carry the full date and time.
        if (DateUtil.formatDate("yyyy-MM-dd", bean.getTitle()).equals(DateUtil.formatDate("yyyy-MM-dd", bean.getAuthor()))) {
            holder.timeView.setText(DateUtil.formatDate("yyyy-MM-dd HH:mm", bean.getTitle()) + "-" + DateUtil.formatDate("HH:mm", bean.getAuthor()));
        } else {
            holder.timeView.setText(DateUtil.formatDate("yyyy-MM-dd HH:mm", bean.getTitle()) + "-" + DateUtil.formatDate("yyyy-MM-dd HH:mm", bean.getAuthor()));
        }

        // The values "0", "1" and "2" select the three badge drawables. Any other value leaves the
        // image unchanged, so a recycled row keeps the previous row's badge.
        if ("0".equals(bean.getPublishTime())) {
            holder.stateView.setImageResource(R.drawable.live_biaoqian_jjks);
        } else if ("1".equals(bean.getPublishTime())) {
            holder.stateView.setImageResource(R.drawable.live_biaoqian_hf);
        } else if ("2".equals(bean.getPublishTime())) {
            holder.stateView.setImageResource(R.drawable.live_biaoqian_jxz);
        }

        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (int) view.getTag();
                SearchVideo bean = liveList.get(position);
                // Login is checked at click time, not at bind. Without a session, only the login
                // screen opens and the method returns.
                if (!AppPreferences.isLogin()) { // 未登录
                    LoginHelper.openLoginAccount(context);
                    return;
                }
                // The room is identified by getDefinition and the topic by getTeacher.
                Intent intent = new Intent(context, WebViewPostActivity.class);
                intent.putExtra("from", "detail");
                intent.putExtra("roomId", bean.getDefinition());
                intent.putExtra("topicId", bean.getTeacher());
                context.startActivity(intent);
            }
        });
    }

    /**
     * 获取item数量
     */
    @Override
    public int getItemCount() {
        return (liveList == null) ? 0 : liveList.size();
    }

    // 调整封面大小
    private void adjustCoverSize(RelativeLayout layout) {
        // The width is the screen width minus 30 pixels, and the height is width / 7 * 3, with
        // integer division first. For a 1080px screen this gives a width of 1050 and a height of
        // 150 * 3 = 450.
        int itemWdith = ScreenUtils.getScreenWidth(context) - 30;
        int itemHeight = itemWdith / 7 * 3;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWdith, itemHeight);
        layout.setLayoutParams(params);
    }
}

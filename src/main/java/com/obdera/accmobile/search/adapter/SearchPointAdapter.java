/*
 * Lists SearchPaper exam-point results with an image, a name and a two-part caption. Tapping a row
 * sends a GET_BUY_COURSE request. If the request succeeds with at least one SearchTag, the course
 * player starts with fields from the tapped paper. createPointHolder stores the parent Context,
 * which both image loading and the player launch use. Each tap replaces buyRequest with a new
 * request.
 */
package com.obdera.accmobile.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.hlsplayer.hash.PlayerNavigator;
import com.obdera.accmobile.home.utils.GlideUtil;
import com.obdera.accmobile.search.model.SearchPaper;
import com.obdera.accmobile.search.model.SearchTag;
import com.obdera.accmobile.search.request.SearchRequest;
import com.obdera.accmobile.search.api.SearchType;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;

import java.util.List;

/**
 * 类描述：搜索考点适配器
 */
public class SearchPointAdapter extends RecyclerView.Adapter {

    /**
     * A null list gives a count of zero; otherwise it is indexed directly by position.
     */
    private List<SearchPaper> pointList;
    private Context context;
    /**
     * Holds only the latest request. Earlier requests still run with their own callbacks and may
     * each start the player.
     */
    private SearchRequest buyRequest; // 购买

    public SearchPointAdapter(List<SearchPaper> list) {
        this.pointList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPointHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPoint((PointViewHolder) holder, position);
    }

    public static class PointViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView nameView, numView;

        public PointViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_search_point_img);
            nameView = (TextView) itemView.findViewById(R.id.tv_search_point_name);
            numView = (TextView) itemView.findViewById(R.id.tv_search_point_num);
        }
    }

    /** 创建Point */
    public PointViewHolder createPointHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.search_details_point_item, parent, false);
        return new PointViewHolder(view);
    }

    /** 填充具体数据 */
    public void bindPoint(final PointViewHolder holder, int position) {
        SearchPaper bean = pointList.get(position);

        // The image URL comes from getYear. An empty value sets a fixed drawable, so recycled rows
        // don't keep an old image.
        String icon = pointList.get(position).getYear();
        if (!TextUtils.isEmpty(icon)) {
            GlideUtil.loadImage(context, holder.imageView, icon, R.drawable.p_mrt_bg1);
        } else {
            holder.imageView.setImageResource(R.drawable.sy_dzs_image_mr);
        }
        holder.nameView.setText(Html.fromHtml(pointList.get(position).getDuration()));
        // Each part is rendered from HTML and then joined with "-" as a String, so styling is
        // lost. A title "A" and a region "B" show as "A-B".
        holder.numView.setText(Html.fromHtml(pointList.get(position).getTitle())+"-"+Html.fromHtml(pointList.get(position).getRegion()));
        // The click listener reads the position back from this tag to look up the current record.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (int) view.getTag();
                SearchPaper result = pointList.get(position);
                if (result != null) {
                    loadBuyCourse(result);
                }
            }
        });
    }

    /**
     * 获取item数量
     */
    @Override
    public int getItemCount() {
        return (pointList == null) ? 0 : pointList.size();
    }

    // 点击
    public void loadBuyCourse(final SearchPaper bean) {
        // 购买课程
        buyRequest = new SearchRequest<>(SearchType.GET_BUY_COURSE, new DataCallback() {
            @Override
            public void buildDataCallBack(DataResult result) {
                // The player starts only on success with a non-empty list; failures and empty data
                // do nothing visible.
                if (result.isSuccess()) {
                    List<SearchTag> data = result.getData();
                    if (data != null && data.size() > 0) {
                        SearchTag tag = data.get(0);
                        // Only the first returned tag is consulted: a category of "1" sets the
                        // flag passed as the player's last argument.
                        boolean isDaXun = "1".equals(tag.getCategory());

                        // Fields of the tapped paper fill the player arguments; the empty strings
                        // fill positions this search does not supply.
                        PlayerNavigator.startCoursePlayer(context, bean.getGrade(), bean.getSubject(), "",
                                "", "", "", bean.getYear(), bean.getLevel(), bean.getRegion(),
                                bean.getCode(), "", bean.getStatus(), isDaXun);
                    }
                }
            }
        });

        // courseID comes from getSubtitle and eduSubjectID from getLevel; the same getLevel value
        // is also passed to the player.
        buyRequest.getParams().put("courseID", bean.getSubtitle());
        buyRequest.getParams().put("eduSubjectID", bean.getLevel());
        buyRequest.execute();
    }
}

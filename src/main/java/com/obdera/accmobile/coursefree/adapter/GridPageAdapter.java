/*
 * Shows one page of a CourseVideo list inside a RecyclerView, using pages of four items. The
 * constructor copies this page's slice out of the full list, and binding reads positions from that
 * slice. The layout type string picks the row style: "4icon" gives an icon with title and
 * duration, and any other value gives a large image with an optional caption sized to half the
 * screen width. A click on a row passes that row's item to the listener set through
 * setItemClickListener.
 */
package com.obdera.accmobile.coursefree.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.coursefree.callback.ItemClickListener;
import com.obdera.accmobile.coursefree.entity.CourseVideo;
import com.obdera.accmobile.home.utils.ScreenUtils;
import com.obdera.accmobile.report.sdk.util.StringUtils;
import com.obdera.framework.util.DensityUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class GridPageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<CourseVideo> items;
    private ItemClickListener<CourseVideo> itemClickListener;
    private int pageIndex;//页面的下标
    /**
     * Must match the page size used by the pager that creates these adapters, since both compute
     * page boundaries from it.
     */
    private int pageSize = 4;//一个页面的公开课数量
    private String layoutType;//布局类型


    public static class SingleIconHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView nameView;


        SingleIconHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_1_bg);
            nameView = (TextView) itemView.findViewById(R.id.tv_1_name);

        }
    }

    public static class FourIconHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView titleView;
        TextView contentView;


        FourIconHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.iv_vp_one_icon);
            titleView = (TextView) itemView.findViewById(R.id.tv_vp_one_title);
            contentView = (TextView) itemView.findViewById(R.id.tv_vp_one_content);
        }
    }



    public GridPageAdapter(int pageIndex, List<CourseVideo> items,String layoutType) {
        this.items = items;
        this.pageIndex = pageIndex;
        this.layoutType=layoutType;
        //进行数据的分页
        pageItems = new ArrayList<>();
        // The slice runs from pageSize * pageIndex up to the smaller of (pageIndex + 1) * pageSize
        // and the list size. With 10 items and pageIndex 2, last is 10 because 10 < 12, so indices
        // 8 and 9 are copied.
        int last = this.items.size() >= (pageIndex + 1) * pageSize ? (pageIndex + 1) * pageSize : this.items.size();
        for (int i = pageSize * pageIndex; i < last; i++) {
            pageItems.add(this.items.get(i));
        }

    }

    /**
     * Holds only this page's items; bind positions index into it, while getItemCount works from
     * the full list.
     */
    private List<CourseVideo> pageItems;

    public void setItemClickListener(ItemClickListener<CourseVideo> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private String logTag = "CourseFreeVPFourGridAdapter";

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // Stored so the screen width can be read during binding.
        this.context = context;
        RecyclerView.ViewHolder viewHolder = null;
        // Any value other than "4icon" falls through to the single-image layout.
        switch (layoutType) {
            case "4icon":
                viewHolder = new FourIconHolder(
                        LayoutInflater.from(context).inflate(R.layout.coursefree_choose_vp_four_item, parent, false));
                break;
            default:
                viewHolder = new SingleIconHolder(
                        LayoutInflater.from(context).inflate(R.layout.coursefree_choose_vp_four_img, parent, false));
                break;
        }
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { // 根据使用的布局类型进行设置内容
        // Any exception thrown while binding is printed and swallowed, so the row keeps its
        // previous content and may not get a click listener.
        try {
            // 设置数据
            final CourseVideo bean = pageItems.get(position);

            switch (layoutType) {
                case "4icon":
                    final FourIconHolder fourIconHolder = (FourIconHolder) holder;
                    fourIconHolder.titleView.setText(bean.getTitle());
                    fourIconHolder.contentView.setText(bean.getDuration());
                    // The remark field carries the image URL; an empty one shows the default
                    // drawable directly.
                    final String photo = bean.getRemark();
                    if (!StringUtils.isEmpty(photo)) {
                        Picasso.with(ModelApplication.getAppContext()).load(photo).fit().centerCrop().error(
                                R.drawable.mfx_image_mrt_xiao).into(fourIconHolder.iconView);
                    } else {
                        fourIconHolder.iconView.setImageResource(R.drawable.mfx_image_mrt_xiao);
                    }
                    break;
                default:
                    final SingleIconHolder singleIconHolder = (SingleIconHolder) holder;
                    final String imageUri = bean.getRemark();
                    if (!StringUtils.isEmpty(imageUri)) {
                        Picasso.with(ModelApplication.getAppContext()).load(imageUri).fit().centerCrop().placeholder(
                                R.drawable.mfx_image_mrt_xiao).error(R.drawable.mfx_image_mrt_xiao).into(
                                singleIconHolder.imageView);
                    } else {
                        singleIconHolder.imageView.setImageResource(R.drawable.sy_dzs_image_mr);
                    }

                    // The caption is hidden when the duration is null, empty or the literal text
                    // "null"; otherwise it is made visible again, because recycled rows may have
                    // been hidden.
                    if (bean == null || TextUtils.isEmpty(bean.getDuration()) || "null".equals(bean.getDuration())) {
                        singleIconHolder.nameView.setVisibility(View.GONE);
                    } else {
                        singleIconHolder.nameView.setVisibility(View.VISIBLE);
                        singleIconHolder.nameView.setText(bean.getDuration());
                    }
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    int margin = DensityUtils.dip2px(5);
                    params.setMargins(margin, margin, margin, margin);
                    singleIconHolder.itemView.setLayoutParams(params);

                    ViewGroup.LayoutParams layoutParams = singleIconHolder.imageView.getLayoutParams();
                    // Two columns share the screen width minus 20 dp. If the screen is 1080 px and
                    // dip2px(20) returns 60, the width is (1080 - 60) / 2 = 510 and the height is
                    // 510 * 110 / 165 = 340, keeping a 165:110 ratio in integer arithmetic.
                    layoutParams.width = (ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(20)) / 2;
                    layoutParams.height = (ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(20)) / 2 * 110 / 165;
                    singleIconHolder.imageView.setLayoutParams(layoutParams);

                    break;
            }


            //设置条目监听
            ( holder ).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after binding still receives
                    // clicks.
                    if (itemClickListener != null) {
                        itemClickListener.onClick(bean);
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // For a partial page, count is the remainder after full pages. With 10 items and pageIndex
        // 2, 10 / 4 = 2 is not greater than 2, so the result is 10 - 8 = 2. Pages before the last
        // full boundary return 4. A list shorter than a page returns its own size.
        int count = items == null ? 0 : items.size() < pageSize ? items.size() : items.size() - pageIndex * pageSize;

        return items.size() / pageSize > pageIndex ? pageSize : count;
    }
}

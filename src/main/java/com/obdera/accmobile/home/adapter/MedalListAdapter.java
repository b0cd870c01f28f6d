/*
 * Backs an AdapterView list of medals. Each row shows the medal's icon, name and detail, plus one
 * status label chosen from its status and canApply values. Icons load through Universal Image
 * Loader with a single option set built in the constructor. Taps on the row and on the apply label
 * go to the MedalActionListener given at construction, which receives the bound Medal. Rows are
 * recycled through a MedalViewHolder kept in each view's tag.
 */
package com.obdera.accmobile.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.home.entity.Medal;

import java.util.List;

public class MedalListAdapter extends BaseAdapter {
    private Context context;
    private List<Medal> medals = null;
    private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
    private MedalActionListener listener;

    public MedalListAdapter(Context context, List<Medal> medals, MedalActionListener listener) {
        this.context = context;
        this.medals = medals;
        // Shows the default medal icon while loading, for an empty URI and on failure, and caches
        // in memory and on disk. resetViewBeforeLoading clears a recycled row's old icon before
        // the new one arrives.
        displayOptions =
                new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.xunz_icon_moren)
                        .showImageForEmptyUri(R.drawable.xunz_icon_moren)
                        .showImageOnFail(R.drawable.xunz_icon_moren)
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
                        .resetViewBeforeLoading(true)
                        .build();
        this.listener = listener;
    }

    /**
     * Only swaps the list reference; the caller has to notify the adapter for the change to show.
     */
    public void setMedals(List<Medal> medals) {
        this.medals = medals;
    }

    @Override
    public int getCount() {
        return medals == null ? 0 : medals.size();
    }

    @Override
    public Object getItem(int position) {
        // Expects a non-null list that holds this index; unlike getCount, there is no null check
        // here.
        return medals.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MedalViewHolder holder = null;
        // A new row inflates the layout and caches its child views in a holder; a recycled row
        // gets its holder back from the tag.
        if (convertView == null) {
            holder = new MedalViewHolder();
            convertView = View.inflate(context, R.layout.info_medal_list_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_medal_name);
            holder.detailView = (TextView) convertView.findViewById(R.id.tv_medal_detail);
            holder.hadView = (TextView) convertView.findViewById(R.id.tv_medal_had);
            holder.cannotView = (TextView) convertView.findViewById(R.id.tv_medal_cannot);
            holder.canView = (TextView) convertView.findViewById(R.id.tv_medal_can);
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_medal_icon);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.rl_left);
            convertView.setTag(holder);
        } else {
            holder = (MedalViewHolder) convertView.getTag();
        }
        // Any exception while binding is only printed; the row
        // is still returned.
        try {
            final Medal medal = medals.get(position);
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(
                    medal.getIconUrl(),
                    holder.iconView,
                    displayOptions);
            holder.nameView.setText(medal.getName());
            holder.detailView.setText(medal.getDetail());
            // All three labels are hidden first because a recycled row may still show the label of
            // the medal it held before.
            holder.cannotView.setVisibility(View.GONE);
            holder.canView.setVisibility(View.GONE);
            holder.hadView.setVisibility(View.GONE);
            // Status "1" shows "已点亮" and "2" shows "审核中". Any other status shows canView if
            // canApply is "1", otherwise "未点亮". cannotView stays hidden in every case.
            if ("1".equals(medal.getStatus())) {
                holder.hadView.setVisibility(View.VISIBLE);
                holder.hadView.setText("已点亮");
                holder.hadView.setTextColor(context.getResources().getColor(R.color.text_black3_color));
            } else if ("2".equals(medal.getStatus())) {
                holder.hadView.setVisibility(View.VISIBLE);
                holder.hadView.setText("审核中");
                holder.hadView.setTextColor(context.getResources().getColor(R.color.button_bg_warn_color));
            } else {
                if ("1".equals(medal.getCanApply())) {
                    holder.canView.setVisibility(View.VISIBLE);
                } else {
                    holder.hadView.setVisibility(View.VISIBLE);
                    holder.hadView.setText("未点亮");
                    holder.hadView.setTextColor(context.getResources().getColor(R.color.text_black2_color));
                }
            }

            // Both listeners are replaced on each bind, so a recycled row reports its current
            // medal rather than the one it showed before.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onMedalClick(medal);
                }
            });
            holder.canView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onMedalExchange(medal);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    public interface MedalActionListener {
        void onMedalClick(Medal medal);

        void onMedalExchange(Medal medal);
    }

    public class MedalViewHolder {
        TextView nameView;
        TextView detailView;
        TextView hadView;
        TextView cannotView;
        TextView canView;
        ImageView iconView;
        RelativeLayout container;
    }
}

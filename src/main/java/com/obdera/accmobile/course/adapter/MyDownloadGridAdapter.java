/*
 * Fills a grid with downloaded courseware, one cell per CourseWare, in one of two layouts chosen
 * by viewType. A viewType of 0 uses the video layout, with a subject line and a cover loaded from
 * the courseware image URL; any other value uses the audio layout with a fixed icon. For each cell
 * the downloaded item count and total size come from DownloadDbUtils, queried with the courseware
 * id, the current uid from AppPreferences and viewType as a string. Cover images go through the
 * shared Universal Image Loader instance, with display options built once in the constructor.
 */
package com.obdera.accmobile.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.coursenew.entity.CourseWare;
import com.obdera.accmobile.course.dao.DownloadDbUtils;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.UrlUtil;

import java.util.ArrayList;

/**
 * gridview适配器
 */
public class MyDownloadGridAdapter extends BaseAdapter {

    /**
     * Fixed at construction. 0 selects the video layout and labels; any other value selects the
     * audio ones.
     */
    private int viewType;
    private LayoutInflater inflater;
    /**
     * The process-wide instance returned by ImageLoader.getInstance.
     */
    private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
    /**
     * Held by reference; getCount reads it without a null check.
     */
    private ArrayList<CourseWare> items;
    /**
     * Built once and shared by every cell.
     */
    private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;

    public MyDownloadGridAdapter(final Context context, ArrayList<CourseWare> items, int viewType) {
        this.viewType = viewType;
        inflater = LayoutInflater.from(context);
        this.items = items;
        imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        // Loading, an empty URI and failure all show the same placeholder. resetViewBeforeLoading
        // clears a reused cover before the new image arrives, and EXACTLY decodes the image scaled
        // down to the view's size.
        displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.main_class_icon)
                .showImageForEmptyUri(R.drawable.main_class_icon)
                .showImageOnFail(R.drawable.main_class_icon)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
                .resetViewBeforeLoading(true)
                .build();

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the end return null instead of throwing.
        if (position < items.size()) {
            return items.get(position);
        } else
            return null;
    }

    @Override
    public long getItemId(int position) {
        // Out-of-range positions map to id 0, the same id as the first item.
        if (position < items.size()) {
            return position;
        } else {
            return 0;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridViewHolder holder;
        // A cell is inflated only when none is offered for reuse. Reusing a cell is sound because
        // viewType, and therefore the layout, is the same for every cell of this adapter.
        if (convertView == null) {
            holder = new GridViewHolder();
            // Only the video layout has a subject view; in the audio layout subjectView stays null
            // and is only touched when viewType is 0.
            if (viewType == 0) {
                convertView = inflater.inflate(R.layout.download_my_video_item, null);
                holder.subjectView = (TextView) convertView
                        .findViewById(R.id.subjectName);
            } else {
                convertView = inflater.inflate(R.layout.download_my_audio_item, null);
            }
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.download_cware_name);
            holder.coverView = (ImageView) convertView
                    .findViewById(R.id.grid_class_teaimg);
            holder.countView = (TextView) convertView.findViewById(R.id.numTextView);
            holder.sizeView = (TextView) convertView.findViewById(R.id.sizeTextView);
            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();

        }
        final CourseWare courseWare = items.get(position);
        // A null title hides the name and cover, but a reused cell keeps its previous count, size
        // and subject text.
        if (courseWare.getCwareTitle() == null) {
            holder.nameView.setVisibility(View.INVISIBLE);
            holder.coverView.setVisibility(View.INVISIBLE);
        } else {
            holder.nameView.setVisibility(View.VISIBLE);
            holder.coverView.setVisibility(View.VISIBLE);

            holder.nameView.setText(courseWare.getCwareTitle());
            if (viewType == 0) {
                holder.subjectView.setText(courseWare.getCwareSubject());
            }
            if (viewType == 0) {
                // Counts are queried on every getView. The query is keyed by courseware ID,
                // uid and the viewType string, e.g. "0".
                holder.countView.setText(DownloadDbUtils.countDownloadedVideos(
                        courseWare.getCwId(),
                        AppPreferences.getUid(),
                        viewType + "") + "个视频");
            } else {
                // The same query as the video branch; only the label suffix differs.
                holder.countView.setText(DownloadDbUtils.countDownloadedVideos(
                        courseWare.getCwId(),
                        AppPreferences.getUid(),
                        viewType + "") + "个音频");
            }
            // The size in MB is rounded to the nearest whole number before "M" is appended, e.g.
            // 12.5 becomes 13 and 12.4 becomes 12.
            holder.sizeView.setText(Math.round(DownloadDbUtils
                    .getDownloadedVideoSizeMb(
                            courseWare.getCwId(),
                            AppPreferences
                                    .getUid(),
                            viewType + "")) + "M");

            // Only the video layout loads a remote cover, and only for a non-empty, valid URL;
            // otherwise the default course icon is set directly. Exceptions from displayImage are
            // caught so the cell still renders.
            String imageUrl = courseWare.getCwareImg();
            if (viewType == 0) {
                if (StringUtil.isNotEmpty(imageUrl)) {
                    if (UrlUtil.isValidUrl(imageUrl)) {
                        try {
                            imageLoader.displayImage(imageUrl, holder.coverView, displayOptions, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        holder.coverView.setImageResource(R.drawable.main_class_icon);
                    }

                } else {
                    holder.coverView.setImageResource(R.drawable.main_class_icon);
                }
            } else {
                // Audio cells always use the fixed icon and ignore the image URL.
                holder.coverView.setImageResource(R.drawable.list_kc_icon_tk);
            }

        }

        return convertView;
    }


    /**
     * Stored as the cell's tag so a reused cell skips findViewById.
     */
    class GridViewHolder {
        public TextView nameView;
        public TextView countView;
        public TextView sizeView;
        public ImageView coverView;
        public TextView subjectView;
    }
}

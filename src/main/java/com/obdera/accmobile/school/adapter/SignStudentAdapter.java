/*
 * Lists the students of a lesson with name, avatar and a sign button. A tap on that button is
 * reported by row position to the registered SignClickListener. Rows are recycled through a holder
 * kept in the view's tag.
 */
package com.obdera.accmobile.school.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.school.entity.CourseInfo;

import java.util.List;

public class SignStudentAdapter extends BaseAdapter {
    private Context context;
    private List<CourseInfo.Lesson> items;
    private SignClickListener listener;
    /**
     * Avatar options: def_nan stands in while loading, for a missing URL and on failure, with
     * memory and disk caching.
     */
    private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;

    public SignStudentAdapter(Context context) {
        super();
        this.context = context;
        imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().
                showImageOnLoading(R.drawable.def_nan).
                showImageForEmptyUri(R.drawable.def_nan).
                showImageOnFail(R.drawable.def_nan).cacheInMemory(true)
                .cacheOnDisk(true).imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
                .resetViewBeforeLoading(true).build();
    }

    /**
     * Only replaces the list; the caller must call notifyDataSetChanged for the list to redraw.
     */
    public void setItems(List<CourseInfo.Lesson> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SignViewHolder holder = null;
        if (convertView == null) {
            holder = new SignViewHolder();
            convertView = View.inflate(context, R.layout.school_sign_item, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_stu_name);
            holder.tvSign = (TextView) convertView.findViewById(R.id.tv_sign_sign);
            holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_stu_icon);
            convertView.setTag(holder);
        } else {
            holder = (SignViewHolder) convertView.getTag();
        }

        final CourseInfo.Lesson item = items.get(position);
        // Image errors are only printed. The sign button state below is
        // still applied.
        try {
            holder.tvName.setText(item.getName());
            // A null image URL is passed on as null, which the loader treats as an empty URI and
            // shows def_nan for; otherwise the URL is trimmed first.
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(item.getUserImg() == null ? null : item.getUserImg().trim(), holder.ivIcon, imageOptions);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Status "1" hides the sign button, but INVISIBLE keeps its space so the row layout does
        // not shift; any other status shows the button.
        if (item.getSignInStatus().equals("1")) {
            holder.tvSign.setVisibility(View.INVISIBLE);
        } else {
            holder.tvSign.setVisibility(View.VISIBLE);
            // Each bind creates a new listener that captures the current position, so a recycled
            // button reports the row it now shows.
            holder.tvSign.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    listener.onSignClick(position);
                }
            });
        }
        return convertView;
    }

    /**
     * Must be set before a sign button is tapped, because the click calls the listener directly.
     */
    public void setSignClickListener(SignClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the adapter position of the row whose sign button was tapped.
     */
    public interface SignClickListener {
        void onSignClick(int position);
    }

    private static final class SignViewHolder {
        private TextView tvName;
        private TextView tvSign;
        private ImageView ivIcon;
    }

}

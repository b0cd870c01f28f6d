/*
 * Row holder for a title. bind shows the first video's title, then the position value picks a text
 * color and a left icon for the codes 401 to 404, using applyIcon to size and attach the drawable.
 */
package com.obdera.accmobile.coursefree.holder2;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.coursefree.entity.CourseDetail;
import com.obdera.accmobile.coursefree.entity.CourseVideo;
import com.obdera.framework.util.DensityUtils;
import com.obdera.startup.config.StartupConfig;

/**
 * 功能：课程标题的Holder
 */

public class CourseTitleHolder extends BaseCourseHolder {

    public TextView titleView;

    public CourseTitleHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.tv_title);
    }

    @Override
    public void bind(int position, CourseDetail model) {
        // With no videos, the text is left as an earlier bind of this recycled holder set it.
        if (model.getVideos() != null && !model.getVideos().isEmpty()) {
            CourseVideo courseVideo = model.getVideos().get(0);
            titleView.setText(courseVideo.getTitle());
        }
        // Position values other than 401 to 404 leave the previous color and icon in place.
        switch (position) {
            case 401:
                // Code 401 uses the app theme color; the other codes use fixed hex colors.
                titleView.setTextColor(StartupConfig.themeColor);
                applyIcon(R.drawable.mfx_bt_2_01);
                break;
            case 402:
                titleView.setTextColor(Color.parseColor("#222222"));
                applyIcon(R.drawable.mfx_bt_2_02);
                break;
            case 403:
                titleView.setTextColor(Color.parseColor("#e12f2f"));
                applyIcon(R.drawable.mfx_bt_2_03);
                break;
            case 404:
                titleView.setTextColor(Color.parseColor("#c3c3c3"));
                applyIcon(R.drawable.mfx_bt_2_04);
                break;
            default:
                break;
        }
    }

    /**
     * There is nothing to release; bind overwrites the text, color and icon for the handled cases.
     */
    @Override
    public void clear() {

    }

    private void applyIcon(int resid) {
        Drawable drawable = DensityUtils.getDrawable(resid);
        // setCompoundDrawables draws the drawable at its bounds, so the bounds are set to its
        // minimum size first; without bounds it would not appear at that size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        // Puts a 15 dp gap between the icon and the text.
        titleView.setCompoundDrawablePadding(DensityUtils.dip2px(15));
        titleView.setCompoundDrawables(drawable, null, null, null);
    }

}

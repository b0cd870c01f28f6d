/*
 * Sets a title from the detail's first video. For types 101 to 103 it places a matching pair of
 * images to the left and right of the text through setDrawables.
 */
package com.obdera.accmobile.coursefree.holder2;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.coursefree.entity.CourseDetail;
import com.obdera.accmobile.coursefree.entity.CourseVideo;
import com.obdera.framework.util.DensityUtils;

public class TitleDrawableHolder extends BaseCourseHolder {
    private TextView titleView;
    public TitleDrawableHolder(View view) {
        super(view);
        titleView = view.findViewById(R.id.tv_title);
    }

    @Override
    public void bind(int type, CourseDetail courseDetail) {
        if (courseDetail.getVideos() != null) {
            CourseVideo video = courseDetail.getVideos().get(0);
            if (video != null) {
                // A single space is appended after the title text.
                titleView.setText(video.getTitle() + " ");
            }
        }

        // Each of types 101 to 103 selects its own left/right pair. Other types keep the drawables
        // set earlier on this view.
        switch (type) {
            case 101:
                setDrawables(titleView, R.drawable.mfx_bt_4_01_left, R.drawable.mfx_bt_4_01_right);
                break;
            case 102:
                setDrawables(titleView, R.drawable.mfx_bt_4_02_left, R.drawable.mfx_bt_4_02_right);
                break;
            case 103:
                setDrawables(titleView, R.drawable.mfx_bt_4_03_left, R.drawable.mfx_bt_4_03_right);
                break;
            default:
                break;
        }
    }

    @Override
    public void clear() {

    }
    /**
     * Loads both drawables and sizes each to its minimum width and height, because
     * setCompoundDrawables draws them using their own bounds. The gap between each image and the
     * text is 6 dp, converted to pixels with dip2px.
     */
    private void setDrawables(TextView target, int lId, int rId) {
        Drawable left = DensityUtils.getDrawable(lId);
        Drawable right = DensityUtils.getDrawable(rId);
        left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
        right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
        target.setCompoundDrawablePadding(DensityUtils.dip2px(6));
        target.setCompoundDrawables(left, null, right, null);
    }
}

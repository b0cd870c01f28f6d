/*
 * Sets a title from the detail's first video, then picks the title's background drawable from the
 * row type.
 */
package com.obdera.accmobile.coursefree.holder2;

import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.coursefree.entity.CourseDetail;
import com.obdera.accmobile.coursefree.entity.CourseVideo;

public class TitleBackgroundHolder extends BaseCourseHolder {
    private TextView titleView;

    public TitleBackgroundHolder(View view) {
        super(view);
        titleView = view.findViewById(R.id.tv_title);
    }

    @Override
    public void bind(int type, CourseDetail courseDetail) {
        if (courseDetail.getVideos() != null) {
            // Only the first video's title is used; any others are ignored.
            CourseVideo video = courseDetail.getVideos().get(0);
            if (video != null) {
                // Three spaces on each side pad the text inside its background, so "Intro" becomes
                // "   Intro   ".
                titleView.setText("   " + video.getTitle() + "   ");
            }
        }

        // Types 201 to 203 each select their own background. Any other type keeps the current one,
        // which on a reused view comes from an earlier bind.
        switch (type) {
            case 201:
                titleView.setBackgroundResource(R.drawable.mfx_bt_3_01);
                break;
            case 202:
                titleView.setBackgroundResource(R.drawable.mfx_bt_3_02);
                break;
            case 203:
                titleView.setBackgroundResource(R.drawable.mfx_bt_3_03);
                break;
            default:
                break;
        }

    }

    @Override
    public void clear() {

    }


}

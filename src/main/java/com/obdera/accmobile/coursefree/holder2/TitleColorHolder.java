/*
 * Sets a title from the detail's first video and styles its color and size by row type.
 */
package com.obdera.accmobile.coursefree.holder2;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.coursefree.entity.CourseDetail;
import com.obdera.accmobile.coursefree.entity.CourseVideo;

public class TitleColorHolder extends BaseCourseHolder {
    private TextView titleView;

    public TitleColorHolder(View view) {
        super(view);
        titleView = view.findViewById(R.id.tv_title);
    }

    @Override
    public void bind(int type, CourseDetail courseDetail) {
        // A null or empty list leaves the title as it is.
        CourseVideo video = courseDetail.getVideos() != null && !courseDetail.getVideos().isEmpty()
                ? courseDetail.getVideos().get(0) : null;
        if (video != null) {
            // Only the first video's title is shown.
            titleView.setText(video.getTitle());
        }

        // Type 301 gives dark 15sp text and 302 gives lighter grey 13sp text. Any other type keeps
        // the previous color and size, which on a reused view come from its last bind.
        switch (type) {
            case 301:
                titleView.setTextColor(Color.parseColor("#222222"));
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                break;
            case 302:
                titleView.setTextColor(Color.parseColor("#777777"));
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                break;
            default:
                break;
        }
    }

    @Override
    public void clear() {

    }


}

/*
 * Fills a title and a subtitle from the detail's first video. The title comes from its title field
 * and the subtitle from its duration field.
 */
package com.obdera.accmobile.coursefree.holder2;

import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.coursefree.entity.CourseDetail;
import com.obdera.accmobile.coursefree.entity.CourseVideo;
import com.obdera.framework.util.StringUtil;

import java.util.List;

public class TwoTitleHolder extends BaseCourseHolder {
    private TextView titleView;
    private TextView subtitleView;

    public TwoTitleHolder(View view) {
        super(view);
        titleView = view.findViewById(R.id.tv_title);
        subtitleView = view.findViewById(R.id.tv_title_second);
    }

    @Override
    public void bind(int type, CourseDetail courseDetail) {
        List<CourseVideo> items = courseDetail.getVideos();
        if (items != null) {
            // Only the first video is used.
            CourseVideo video = items.get(0);
            if (video != null) {
                // Empty text or the literal "null" skips the update, leaving the earlier text; any
                // other value is shown as it is.
                if (StringUtil.isNotEmpty(video.getTitle()) && !"null".equals(video.getTitle())) {
                    titleView.setText(video.getTitle());
                }
                // The subtitle follows the same rule, using the duration field.
                if (StringUtil.isNotEmpty(video.getDuration()) && !"null".equals(video.getDuration())) {
                    subtitleView.setText(video.getDuration());
                }
            }
        }
    }

    @Override
    public void clear() {

    }
}

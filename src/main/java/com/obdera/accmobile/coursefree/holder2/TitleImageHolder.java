/*
 * Shows the first video's title. When the video's remark field is not empty, it also loads that
 * remark into the title image as an image source through GlideUtil, passing a drawable resource.
 */
package com.obdera.accmobile.coursefree.holder2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.coursefree.entity.CourseDetail;
import com.obdera.accmobile.coursefree.entity.CourseVideo;
import com.obdera.accmobile.home.utils.GlideUtil;

import java.util.List;

public class TitleImageHolder extends BaseCourseHolder {
    private Context context;
    private TextView titleView;
    private ImageView titleImage;

    public TitleImageHolder(View view) {
        super(view);
        titleView = view.findViewById(R.id.tv_title);
        titleImage = view.findViewById(R.id.iv_title);
        context = view.getContext();
    }

    @Override
    public void bind(int type, CourseDetail courseDetail) {
        List<CourseVideo> items = courseDetail.getVideos();
        if (items != null) {
            // Only the first video is used.
            CourseVideo video = items.get(0);
            if (video != null) {
                // An empty remark skips the load, so the image keeps whatever it showed before.
                if (!TextUtils.isEmpty(video.getRemark())) {
                    GlideUtil.loadImage(context, titleImage, video.getRemark(), R.drawable.p_mrt_bg2_1);
                }
                // The title is set whether or not an image was loaded.
                titleView.setText(video.getTitle());
            }
        }
    }

    @Override
    public void clear() {

    }
}

/*
 * Renders one course-centre tile from a MessageDetailBean: an image sized by the bean's image
 * type, plus the subject name. The constructor replaces a null bean with an empty one, inflates
 * the layout, wires the click handler and applies sizes and data. A tap records an analytics
 * event, then opens either a web page or the subject activity depending on getDisplay().
 */
package com.obdera.accmobile.coursefree.widget;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.misc.ZhuGeTracker;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.coursefree.activity.CoureFreeWebActivity;
import com.obdera.accmobile.coursefree.activity.CourseFreeSubjectActivity;
import com.obdera.accmobile.coursefree.entity.gsonBean.MessageDetailBean;
import com.obdera.accmobile.home.utils.GlideUtil;
import com.obdera.accmobile.home.utils.ScreenUtils;

import java.util.HashMap;
import java.util.Map;

public class EduItemView extends RelativeLayout {
    private Context context;
    private View rootView;

    private RelativeLayout rootLayout;
    private ImageView eduImage;

    private MessageDetailBean detail;

    public EduItemView(Context context, MessageDetailBean detail) {
        super(context);
        this.context = context;
        this.detail = detail;
        if (this.detail == null) {
            this.detail = new MessageDetailBean();
        }
        this.rootView = LayoutInflater.from(this.context).inflate(R.layout.coursefree_main_major_edu_item, null, false);
        bindViews();
        bindData();
    }

    private void bindViews() {
        this.rootLayout = (RelativeLayout) rootView.findViewById(R.id.rl_root_view);
        this.eduImage = (ImageView) rootView.findViewById(R.id.iv_edu);
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Initial capacity 2 matches the two properties put below.
                Map<String, String> courseInfo = new HashMap<>(2);
                courseInfo.put("所属辅导", detail.getMajorName());
                courseInfo.put("课程名称", "[" + detail.getMajorName() + "]" + detail.getSubjectName());
                ZhuGeTracker.trackEventWithMap("点击-选课中心-课程", courseInfo);
                // Display 2 opens the bean's url in CoureFreeWebActivity, and 1 opens
                // CourseFreeSubjectActivity with subject, image and major extras; any other value
                // only records the event.
                if (2 == detail.getDisplay()) {
                    CoureFreeWebActivity.startWebPage(context, detail.getUrl());
                } else if (1 == detail.getDisplay()) {
                    Intent intent = new Intent(context, CourseFreeSubjectActivity.class);
                    intent.putExtra("subjectID", detail.getSubjectID());
                    intent.putExtra("subjectName", detail.getSubjectName());
                    intent.putExtra("image", detail.getFixedImg());
                    intent.putExtra("majorID", detail.getMajorID());
                    context.startActivity(intent);
                }
            }
        });
    }

    private void bindData() {
        double imgRatio = getRatioByType(detail.getImgType());
        int screenWidth = ScreenUtils.getScreenWidth(context);
        // base height is 7/23 of the width left after the 30 margin
        double height = (screenWidth - 30) / 23 * 7;
        // Type 0 maps to ratio 0, so it falls back to 1.0 and the tile keeps the base height.
        if (imgRatio <= 0.0) {
            imgRatio = 1.0;
        }
        // The tile is the reduced width wide and ratio times base height tall; the division is
        // integer, so a 720 px screen gives 690/23*7 = 210, and image type 3 (ratio 1.5) gives 315
        // px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth - 30, (int) (imgRatio * height));
        rootLayout.setLayoutParams(params);
        if (eduImage != null) {
            GlideUtil.loadImageFitXY(ModelApplication.context, eduImage, detail.getImg().trim(), R.drawable.mfx_image_mrt_da);
        }
        ((TextView) rootView.findViewById(R.id.tv_edu_name)).setText(detail.getSubjectName());
    }

    public View getView() {
        return rootView;
    }

    private double getRatioByType(int imgType) {
        // The index is the bean's image type, so valid types are 0 to 5; e.g. type 4 returns 2.0.
        final double[] ratios = {0, 0.5, 1.0, 1.5, 2.0, 3.0};
        return ratios[imgType];
    }
}

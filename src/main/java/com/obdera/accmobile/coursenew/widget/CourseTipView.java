/*
 * Builds a closable tip banner for one course from a prompt bean: the text comes from the bean's
 * content, the background colour from its level and an optional icon from its image URL. The
 * constructor inflates the layout, finds the views, wires the listeners and binds the data, in
 * that order. Callers must add the result of getView to their own hierarchy, because this
 * RelativeLayout itself receives no children. Closing hides the banner and stores the close time
 * through TipsRecordDao under the course id; tapping the banner opens its URL in
 * PubH5DetailAcitivty.
 */
package com.obdera.accmobile.coursenew.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.course.db.TipsRecordDao;
import com.obdera.accmobile.course.entity.gsonbean.EdusubjectPrompt;
import com.obdera.accmobile.home.activities.PubH5DetailAcitivty;
import com.obdera.accmobile.home.utils.GlideUtil;
import com.obdera.framework.util.DensityUtils;
import com.obdera.framework.util.StringUtil;

public class CourseTipView extends RelativeLayout {
    private Context context;
    private View view;
    private RelativeLayout rootLayout;
    private ImageView iconView;
    private ImageView closeButton;
    private TextView tipsText;
    private EdusubjectPrompt.PromptMapBean promptBean;
    private String courseId;


    public CourseTipView(Context context, EdusubjectPrompt.PromptMapBean promptBean, String courseId) {
        super(context);
        this.context = context;
        this.promptBean = promptBean;
        this.courseId = courseId;
        // Inflating with a null root and attachToRoot false returns a detached view, and the
        // layout params of its root are ignored; all the lookups below search this view, not this
        // layout.
        view = LayoutInflater.from(this.context).inflate(R.layout.course_view_tips, null, false);
        initViews();
        setListeners();
        bindData();
    }

    private void initViews() {
        rootLayout = (RelativeLayout) view.findViewById(R.id.rl_root_view);
        iconView = (ImageView) view.findViewById(R.id.iv_icon);
        closeButton = (ImageView) view.findViewById(R.id.iv_close);
        // Enlarges the close icon's hit area by the same amount on all four sides so the small
        // icon is easier to tap.
        DensityUtils.expandTouchArea(closeButton, 50, 50, 50, 50);
        tipsText = (TextView) view.findViewById(R.id.tv_tips);
    }

    private void setListeners() {
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                rootLayout.setVisibility(View.GONE);
                // The close time is written into the bean before saving, so the record stored for
                // this courseId holds the moment it was dismissed.
                promptBean.setCloseTime(System.currentTimeMillis());
                TipsRecordDao.saveTips(courseId, promptBean);
            }
        });

        rootLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on a tip with no URL do nothing.
                if (promptBean != null && StringUtil.isNotNull(promptBean.getUrl())) {
                    PubH5DetailAcitivty.launch(context, promptBean.getUrl(), promptBean.getContent(), false);
                }

            }
        });
    }

    private void bindData() {
        if (promptBean != null) {
            tipsText.setText("" + promptBean.getContent());
            rootLayout.setBackgroundColor(parseLevelColor(promptBean.getLevel()));
            if (StringUtil.isNotNull(promptBean.getImg())) {
                GlideUtil.loadImage(context, iconView, promptBean.getImg(), 0);
            }
        } else {
            // With no prompt, the banner is hidden rather than left blank.
            rootLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Maps level strings to hex colours: "2" gives #ff911a and "3" gives #f93b3b, while "1", null
     * or any other value falls back to #249ff6.
     */
    private int parseLevelColor(String level) {
        int colorForTips;
        if (level == null) {
            colorForTips = Color.parseColor("#249ff6");
        } else {
            String colorStirng;
            switch (level) {
                case "1":
                    colorStirng = "#249ff6";
                    break;
                case "2":
                    colorStirng = "#ff911a";
                    break;
                case "3":
                    colorStirng = "#f93b3b";
                    break;
                default:
                    colorStirng = "#249ff6";
                    break;
            }
            colorForTips = Color.parseColor(colorStirng);
        }
        return colorForTips;
    }

    /**
     * 获取view
     */
    public View getView() {
        return view;
    }
}

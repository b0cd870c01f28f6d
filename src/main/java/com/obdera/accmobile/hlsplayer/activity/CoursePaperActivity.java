/*
 * Shows the lecture notes for one video in a DLPaperForClass view placed inside a LinearLayout.
 * The courseware and video arrive as serialized intent extras read in init, and updateUI then
 * calls setupPaper, which needs both of them. The paper view is created, initialised and loaded
 * only once, while the text color, showPaper and the addView into the container run on every call.
 */
package com.obdera.accmobile.hlsplayer.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.course.entity.CourseVideo;
import com.obdera.accmobile.coursenew.entity.CourseWare;
import com.obdera.classplayer.paper.DLPaperForClass;
import com.obdera.classroom.cdelplayer.PlayerSettings;
import com.obdera.classroom.cwarepackage.util.CwarePathUtil;

public class CoursePaperActivity extends BaseModelFragmentActivity {

    private LinearLayout container;
    private DLPaperForClass paper;
    private CourseWare cware;
    private CourseVideo video;


    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_course_paper);
        // The container is looked up right after the layout is set, so setupPaper can add the
        // paper view to it.
        container = (LinearLayout) findViewById(R.id.ll_course_paper);
    }

    @Override
    protected void init() {
        cware = (CourseWare) getIntent().getSerializableExtra("cware");
        video = (CourseVideo) getIntent().getSerializableExtra("video");
    }

    @Override
    protected void findViews() {
        titleView.getTitle_text().setText("讲义");
        titleView.getRight_button().setVisibility(View.GONE);
        titleView.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void updateUI() {

        setupPaper();
    }

    private void setupPaper() {
        if (paper == null) {
            paper = new DLPaperForClass(this);
            String paperBaseUrl = CwarePathUtil.getPaperPath(this);
            // Initialised with the courseware id, cw id and link, the video id and its download
            // path, the literal 0, and the local paper base path from CwarePathUtil.
            paper.init(cware.getCwareId(), cware.getCwId(), cware.getCwareLink(),
                    video.getVideoID(), video.getDownloadPath(), 0, paperBaseUrl);
            paper.loadPaper();
            
        }
        // The text color is read from the shared PlayerSettings each time, so a changed setting
        // takes effect whenever setupPaper runs.
        paper.setTextColor(PlayerSettings.getInstance().getPaperTextColor());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        paper.showPaper();
        container.addView(paper, layoutParams);
    }
}

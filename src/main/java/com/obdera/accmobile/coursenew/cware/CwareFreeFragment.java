/*
 * Lists courseware network-first and unfiltered through CoursewareAdapter, and routes a tap by
 * SpecialFlag: 4 opens the live screen or a notice, 10 opens the link in a web page, and any other
 * value plays the video through playHlsVideo.
 */
package com.obdera.accmobile.coursenew.cware;

import com.obdera.accmobile.course.ui.CourseCommonWebActivity;
import com.obdera.accmobile.coursenew.adapter.CoursewareAdapter;
import com.obdera.accmobile.coursenew.entity.CourseWare;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;

import java.util.List;

/**
 * 视频课件列表
 */
public class CwareFreeFragment extends BaseCwareFragment<CoursewareAdapter.CoursewareViewHolder> {
    /**
     * Set in initAdapter before any load, so bindData can hand it each new list.
     */
    private CoursewareAdapter adapter;

    @Override
    protected boolean shouldCheckPurchase() {
        return false;
    }

    @Override
    protected boolean shouldFilterByChapter() {
        return false;
    }

    @Override
    protected void initAdapter() {
        adapter = new CoursewareAdapter();
        adapter.setOnItemClickListener(itemListener);
        setAdapter(adapter);
    }

    @Override
    protected void bindData(List<CourseWare> coursewares) {
        adapter.setCoursewares(coursewares);
        adapter.notifyDataSetChanged();
    }

    /**
     * Flag 4 needs a network; with one, a subtitle other than "" shows getCourseOpenState, a null
     * subtitle included, and only an exact "" starts the live screen. Exceptions from any branch,
     * such as a null mobile-open value, are caught and printed.
     */
    private CoursewareAdapter.OnCoursewareClickListener itemListener = new CoursewareAdapter.OnCoursewareClickListener() {
        @Override
        public void onItemClick(CourseWare cwareBean) {
            if (cwareBean != null) {
                try {
                    int specialFlag = cwareBean.getSpecialFlag();
                    if (specialFlag == 4) {
                        if (NetworkUtil.isNetworkAvailable(getContext())) {
                            if (cwareBean != null) {
                                if (!"".equals(cwareBean.getSubtitle())
                                        && !"".equals(cwareBean.getSubtitle())) {
                                    showDialog(cwareBean.getCourseOpenState());
                                } else {
                                    startLivingActivity(cwareBean);
                                }
                            }
                        } else {
                            ToastUtil.showToast(getContext(), "");
                        }
                    } else if (specialFlag == 10) {
                        // 外链式的课件
                        CourseCommonWebActivity.start(getContext(), cwareBean.getCwareLink(), cwareBean.getCwareName());
                    } else {
                        playHlsVideo(cwareBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
}

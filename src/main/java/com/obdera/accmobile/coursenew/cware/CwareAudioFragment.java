/*
 * Lists courseware local-first, narrowed by special flag, through CourseWarePaperAdapter, and
 * routes a tap by SpecialFlag: 4 opens the live screen or a notice, 10 opens the link in a web
 * page, and any other value goes to the download player.
 */
package com.obdera.accmobile.coursenew.cware;

import com.obdera.accmobile.course.ui.CourseCommonWebActivity;
import com.obdera.accmobile.coursenew.adapter.CourseWarePaperAdapter;
import com.obdera.accmobile.coursenew.entity.CourseWare;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;

import java.util.List;

/**
 * 可下载视频课件列表
 */
public class CwareAudioFragment extends BaseCwareFragment<CourseWarePaperAdapter.CourseWareViewHolder> {
    /**
     * Set in initAdapter, which the base class runs before any load, so bindData always finds it.
     */
    private CourseWarePaperAdapter adapter;

    @Override
    protected boolean shouldCheckPurchase() {
        return true;
    }

    @Override
    protected boolean shouldFilterByChapter() {
        return true;
    }

    @Override
    protected void initAdapter() {
        adapter = new CourseWarePaperAdapter();
        adapter.setOnCourseClickListener(itemListener);
        setAdapter(adapter);
    }

    @Override
    protected void bindData(List<CourseWare> coursewares) {
        adapter.setCourses(coursewares);
        adapter.notifyDataSetChanged();
    }

    /**
     * For flag 4 with a network, a subtitle other than "" shows getCourseOpenState in a dialog,
     * and a null subtitle counts as non-empty; only an exact "" starts the live screen. Any
     * exception, such as a non-numeric ZbFlag, is caught and printed.
     */
    private CourseWarePaperAdapter.OnCourseClickListener itemListener = new CourseWarePaperAdapter.OnCourseClickListener() {
        @Override
        public void onCourseClick(CourseWare cwareBean) {
            if (cwareBean != null) {
                try {
                    int specialFlag = cwareBean.getSpecialFlag();
                    if (specialFlag == 4) {
                        boolean isNetWorkAvailable = NetworkUtil.isNetworkAvailable(getContext());
                        if (isNetWorkAvailable) {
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
                        playHlsDownload(cwareBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
}

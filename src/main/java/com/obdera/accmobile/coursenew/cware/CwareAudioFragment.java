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
    private CourseWarePaperAdapter adapter3;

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
        adapter3 = new CourseWarePaperAdapter();
        adapter3.setOnCourseClickListener(itemListener);
        setAdapter(adapter3);
    }

    @Override
    protected void bindData(List<CourseWare> coursewares) {
        adapter3.setCourses(coursewares);
        adapter3.notifyDataSetChanged();
    }

    private CourseWarePaperAdapter.OnCourseClickListener itemListener = new CourseWarePaperAdapter.OnCourseClickListener() {
        @Override
        public void onCourseClick(CourseWare m) {
            if (m != null) {
                try {
                    int specialFlag = m.getSpecialFlag();
                    if (specialFlag == 4) {
                        boolean isNetWorkAvailable = NetworkUtil.isNetworkAvailable(getContext());
                        if (isNetWorkAvailable) {
                            if (m != null) {
                                if (!"".equals(m.getSubtitle())
                                        && !"".equals(m.getSubtitle())) {
                                    showDialog(m.getCourseOpenState());
                                } else {
                                    startLivingActivity(m);
                                }
                            }
                        } else {
                            ToastUtil.showToast(getContext(), "");
                        }
                    } else if (specialFlag == 10) {
                        // 外链式的课件
                        CourseCommonWebActivity.start(getContext(), m.getCwareLink(), m.getCwareName());
                    } else {
                        playHlsDownload(m);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
}

package com.obdera.accmobile.coursenew.cware;

import com.obdera.accmobile.course.ui.CourseCommonWebActivity;
import com.obdera.accmobile.coursenew.adapter.AudioCoursewareAdapter;
import com.obdera.accmobile.coursenew.entity.CourseWare;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;

import java.util.List;

/**
 * 音频课件列表
 */
public class CwareVideoFragment extends BaseCwareFragment<AudioCoursewareAdapter.AudioCoursewareViewHolder> {

    private AudioCoursewareAdapter adapter2;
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
        adapter2 = new AudioCoursewareAdapter();
        adapter2.setOnItemClickListener(itemListener);
        setAdapter(adapter2);
    }

    @Override
    protected void bindData(List<CourseWare> coursewares) {
        adapter2.setCoursewares(coursewares);
        adapter2.notifyDataSetChanged();
    }

    private AudioCoursewareAdapter.OnAudioCoursewareClickListener itemListener = new AudioCoursewareAdapter.OnAudioCoursewareClickListener() {
        @Override
        public void onItemClick(CourseWare m) {
            if (m != null) {
                try {
                    int specialFlag = m.getSpecialFlag();
                    if (specialFlag == 4) {
                        boolean isNetWorkAvailable2 = NetworkUtil.isNetworkAvailable(getContext());
                        if (isNetWorkAvailable2) {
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
                        playMusic(m);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
}

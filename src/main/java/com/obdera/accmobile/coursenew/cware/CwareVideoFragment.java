/*
 * Lists courseware local-first, narrowed by special flag, through AudioCoursewareAdapter, and
 * routes a tap by SpecialFlag: 4 opens the live screen or a notice, 10 opens the link in a web
 * page, and any other value starts the music player through playMusic.
 */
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

    /**
     * Set in initAdapter, which runs before the first load, so bindData never sees it unset.
     */
    private AudioCoursewareAdapter adapter;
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
        adapter = new AudioCoursewareAdapter();
        adapter.setOnItemClickListener(itemListener);
        setAdapter(adapter);
    }

    @Override
    protected void bindData(List<CourseWare> coursewares) {
        adapter.setCoursewares(coursewares);
        adapter.notifyDataSetChanged();
    }

    /**
     * Flag 4 checks the network first; a subtitle other than "" shows getCourseOpenState, a null
     * subtitle included, and an exact "" starts the live screen. Other flags go to playMusic,
     * which also needs mobile-open "1"; every exception is caught and printed.
     */
    private AudioCoursewareAdapter.OnAudioCoursewareClickListener itemListener = new AudioCoursewareAdapter.OnAudioCoursewareClickListener() {
        @Override
        public void onItemClick(CourseWare cwareBean) {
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
                        playMusic(cwareBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
}

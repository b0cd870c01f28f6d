/*
 * Shows one subject's courseware list in a pull-to-refresh LRecyclerView and opens a tapped item
 * in a player, a live screen or a notice dialog. initData2 finds the views, lets the subclass
 * build its adapter, reads the subject from the arguments, then loads either local-first through
 * loadCwareData or straight from the network through requestCwareList. The hooks
 * shouldCheckPurchase and shouldFilterByChapter pick the load order and whether the list is
 * narrowed, and bindData receives the final list. Every load path overwrites the shared cwareList
 * and may reorder it in place before binding, while showLoading, showError and hideStatus switch
 * the loading and error views.
 */
package com.obdera.accmobile.coursenew.cware;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.AppBaseFragment;
import com.obdera.accmobile.app.ui.LivingLoadActivity;
import com.obdera.accmobile.course.ui.widget.CourseDialog;
import com.obdera.accmobile.coursenew.api.CourseApi;
import com.obdera.accmobile.coursenew.db.CourseDataDao;
import com.obdera.accmobile.coursenew.entity.CourseWare;
import com.obdera.accmobile.coursenew.entity.SubjectInfo2;
import com.obdera.accmobile.coursenew.request.CourseRequest;
import com.obdera.accmobile.coursenew.widget.PartErrorView;
import com.obdera.accmobile.coursenew.widget.PartLoadingView;
import com.obdera.accmobile.hlsplayer.data.database.LastPositionDao;
import com.obdera.accmobile.hlsplayer.entity.HistoryEntry;
import com.obdera.accmobile.hlsplayer.hash.PlayerNavigator;
import com.obdera.accmobile.home.entity.WebcastItem;
import com.obdera.accmobile.musicplayer.util.MusicPlayerLauncher;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.DensityUtils;
import com.obdera.framework.util.NetworkUtil;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 课件列表的基类
 */
public abstract class BaseCwareFragment<VH extends RecyclerView.ViewHolder> extends AppBaseFragment {
    /**
     * Read from the "subjectID" argument and passed to the player launchers as its own value, next
     * to the ids taken from subject.
     */
    private String subjectId;
    /**
     * Set from the "subject" argument; every load path and player launcher dereferences it, so it
     * must be set before any of them runs.
     */
    private SubjectInfo2 subject;
    private LRecyclerView recyclerView;
    /**
     * Rebuilt on every network load; its callback is what fills cwareList and binds it.
     */
    private CourseRequest cwareRequest;
    /**
     * Current list: nulled at the start of each network load, then replaced by the server result,
     * the filterFreeItems output or a CourseDataDao query; the same instance is reordered by
     * moveLastPlayedToTop and handed to bindData.
     */
    private List<CourseWare> cwareList;
    /**
     * Wrapper made in setAdapter around the subclass adapter; the LRecyclerView holds this
     * wrapper, not the inner adapter.
     */
    private LRecyclerViewAdapter adapter;
    /**
     * Request parameters taken from CourseApi.CWARE or CourseApi.CWARE_FREE; putParam adds the
     * subject or course id before the CourseRequest is built from it.
     */
    private RequestParams requestLoader;

    /**
     * 为true时先尝试读取本地课件数据，没有数据再请求网络
     */
    protected abstract boolean shouldCheckPurchase();

    /**
     * 将课件列表按照SpecialFlag过滤（只保留SpecialFlag为1的）
     */
    protected abstract boolean shouldFilterByChapter();

    /**
     * 子类初始化adapter
     */
    protected abstract void initAdapter();

    /**
     * 子类数据绑定.
     * @param coursewares 数据源
     */
    protected abstract void bindData(List<CourseWare> coursewares);

    /**
     * Order matters: the views must be found before initAdapter, because setAdapter uses
     * recyclerView, and before showLoading, which touches the status views.
     */
    @Override
    protected void initData2(Bundle bundle) {
        // 初始化布局
        initLayout(R.layout.course_new_cware_video_fragment);
        // Needed for the "rest_cware" subscriber; onDestroy removes the registration.
        EventBus.getDefault().register(this);
        loadingView2 = (PartLoadingView) findView(R.id.pt_loading);
        errorView2 = (PartErrorView) findView(R.id.pt_error);
        recyclerView = (LRecyclerView) findView(R.id.rlv_cware);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        // Runs before any load so the subclass adapter already exists when bindData is called.
        initAdapter();

        Bundle arguments = getArguments();
        if (arguments != null) {
            subject = (SubjectInfo2) arguments.getSerializable("subject");
            subjectId = arguments.getString("subjectID");
            showLoading();
            // True means loadCwareData, which may bind DAO data without a request; false goes
            // straight to the network.
            if (shouldCheckPurchase()) {
                loadCwareData();
            } else {
                requestCwareList();
            }
        } else {
            // Without arguments subject stays null, so the error view is shown with its retry
            // button hidden.
            showError("", false);
        }

        // Retry always goes to the network, skipping the local-first path even when
        // shouldCheckPurchase is true.
        errorView2.setTvRetryClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCwareList();
            }
        });

        // Pull-to-refresh also reloads from the network; requestCwareList ends the refresh
        // indicator on every outcome.
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestCwareList();
            }
        });
    }

    /**
     * 刷新数据 "rest_cware"
     */
    @Subscriber(tag = "rest_cware")
    public void refreshCwareList(int flag) {
        recyclerView.refresh();
    }

    /**
     * Uses local data only when debug mode and login both hold, querying by special flag when
     * shouldFilterByChapter is true; a null or empty DAO result, or either condition false, falls
     * through to requestCwareList.
     */
    private void loadCwareData() {
        if (AppPreferences.isDebugMode() && AppPreferences.isLogin()) {
            if (shouldFilterByChapter()) {
                cwareList = CourseDataDao.getCourseWaresBySpecial(subject.getEduSubjectId(), AppPreferences.getUid(), "");
            } else {
                cwareList = CourseDataDao.getCourseWares(subject.getEduSubjectId(), AppPreferences.getUid());
            }
            if (cwareList != null && cwareList.size() > 0) {
                hideStatus();
                if (AppPreferences.isDebugMode()) {
                    moveLastPlayedToTop();
                }
                bindData(cwareList);
            } else {
                requestCwareList();
            }
        } else {
            requestCwareList();
        }
    }

    /**
     * 请求课件列表
     */
    private void requestCwareList() {
        cwareList = null;
        if (NetworkUtil.isNetworkAvailable(getContext())) {
            // Debug mode queries CourseApi.CWARE with the edu subject id; otherwise
            // CourseApi.CWARE_FREE with the "courseID" parameter.
            if (AppPreferences.isDebugMode()) {
                requestLoader = CourseApi.CWARE;
                requestLoader.putParam("", subject.getEduSubjectId());
            } else {
                requestLoader = CourseApi.CWARE_FREE;
                requestLoader.putParam("courseID", subject.getCourseId());
            }
            cwareRequest = new CourseRequest(requestLoader, new DataCallback<CourseWare>() {
                @Override
                public void buildDataCallBack(DataResult<CourseWare> result) {
                    // Stops the pull-to-refresh indicator whether the result is empty or not.
                    recyclerView.refreshComplete(0);
                    cwareList = result.getData();
                    if (cwareList != null && cwareList.size() > 0) {
                        hideStatus();
                        // With filtering on, debug plus login swaps the server list for the DAO's
                        // special-flag list; otherwise only SpecialFlag 1 items are kept, so
                        // server flags [1, 4, 1] leave two items.
                        if (shouldFilterByChapter()) { // 在线
                            if (AppPreferences.isDebugMode() && AppPreferences.isLogin()) { // 离线（debug）
                                cwareList = CourseDataDao.getCourseWaresBySpecial(subject.getEduSubjectId(), AppPreferences.getUid(), "");
                            } else {
                                cwareList = filterFreeItems();
                            }
                        }

                        if (AppPreferences.isDebugMode()) {
                            moveLastPlayedToTop();
                        }
                        Log.e("cware", cwareList.size() + "cware 3 >>");
                        bindData(cwareList);
                    } else {    // 在线请求结果为空
                        hideStatus();
                        if (AppPreferences.isLogin() && AppPreferences.isDebugMode()) {    // 离线（debug）
                            if (shouldFilterByChapter()) {
                                cwareList = CourseDataDao.getCourseWaresBySpecial(subject.getEduSubjectId(), AppPreferences.getUid(), "");
                            } else {
                                cwareList = CourseDataDao.getCourseWares(subject.getEduSubjectId(), AppPreferences.getUid());
                            }
                            if (cwareList != null && cwareList.size() > 0) {
                                if (AppPreferences.isDebugMode()) {
                                    moveLastPlayedToTop();
                                }
                                Log.e("cware", cwareList.size() + "cware 2 >>");
                                bindData(cwareList);
                            } else {
                                showError("", true);
                            }
                        } else {
                            showError("", true);
                        }
                    }
                }
            });
            cwareRequest.execute();
        } else {        // 离线
            // Without a network, the DAO is queried whenever debug mode is on, with no login check
            // here, and an empty result shows the error with retry.
            recyclerView.refreshComplete(0);
            if (AppPreferences.isDebugMode()) {
                if (shouldFilterByChapter()) {
                    cwareList = CourseDataDao.getCourseWaresBySpecial(subject.getEduSubjectId(), AppPreferences.getUid(), "");
                } else {
                    cwareList = CourseDataDao.getCourseWares(subject.getEduSubjectId(), AppPreferences.getUid());
                }
                if (cwareList != null && cwareList.size() > 0) {
                    hideStatus();
                    if (AppPreferences.isDebugMode()) {
                        moveLastPlayedToTop();
                    }
                    Log.e("cware", cwareList.size() + "cware 1 >>");
                    bindData(cwareList);
                } else {
                    showError("", true);
                }
            } else {    // 离线
                showError("", true);
            }
        }
    }

    /**
     * Subclasses call this from initAdapter; the inner adapter is wrapped in an
     * LRecyclerViewAdapter before being given to the list.
     */
    protected void setAdapter(RecyclerView.Adapter<VH> adapter) {
        this.adapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(this.adapter);
    }

    /**
     * ================= 状态处理
     **/
    protected PartLoadingView loadingView2;
    protected PartErrorView errorView2;

    public void showLoading() {
        loadingView2.setVisibility(View.VISIBLE);
        errorView2.setVisibility(View.GONE);
    }

    /**
     * The retry flag only toggles the retry button; the loading view is always hidden.
     */
    public void showError(String msg, boolean retry) {
        errorView2.setVisibility(View.VISIBLE);
        errorView2.setRetryVisible(retry);
        loadingView2.setVisibility(View.GONE);
        errorView2.showError(msg, true);
    }


    /**
     * Hides both status views so only the list is visible.
     */
    public void hideStatus() {
        errorView2.setVisibility(View.GONE);
        loadingView2.setVisibility(View.GONE);
    }

    /**
     * Builds the WebcastItem that LivingLoadActivity reads from the "webCastBean" extra, copying
     * note, name and icon from the courseware.
     */
    public void startLivingActivity(CourseWare cwareBean) {
        WebcastItem webcastItem = new WebcastItem();
        webcastItem.setNote(cwareBean.getNote());
        webcastItem.setSourceType(0);
        webcastItem.setCwareName(cwareBean.getCwareName());
        webcastItem.setPlayType(1);
        webcastItem.setLiveFlag(1);
        // ZbFlag must be numeric: parseInt throws NumberFormatException otherwise, which the
        // subclass click listeners catch and print.
        webcastItem.setWebcastId(Integer.parseInt(cwareBean.getZbFlag()));
        webcastItem.setIcon(cwareBean.getCwareIcon());
        Intent mIntent = new Intent(getContext(),
                LivingLoadActivity.class);
        mIntent.putExtra("webCastBean", webcastItem);
        startActivity(mIntent);
    }

    /**
     * 播放视频
     */
    public void playHlsVideo(CourseWare cwareBean) {
        // Plays only when getMobileOpen is "1"; any other value shows getCourseOpenExplain in a
        // dialog, and a null value throws, which the click listeners catch.
        if (cwareBean != null) {
            if (cwareBean.getMobileOpen().equals("1")) {
                // The subject name is written into the courseware before the player is started.
                cwareBean.setCwareSubject(subject.getSubjectName());
                PlayerNavigator.startCoursePlayer(getContext(),
                        cwareBean.getCwId(), cwareBean.getCwareId(), cwareBean.getCwareName(),
                        cwareBean.getBoardId(), cwareBean.getCwareLink(), cwareBean.getMobileTitle(),
                        cwareBean.getCwareImg(), subject.getEduSubjectId(),
                        subject.getSubjectName(), subject.getCourseId(), subjectId,
                        "", AppPreferences.isDebugMode()
                );
            } else {
                showDialog(cwareBean.getCourseOpenExplain());
            }
        }

    }

    /**
     * 播放音频
     **/
    public void playMusic(CourseWare cwareBean) {
        // Same open check as playHlsVideo, but the music player also gets the teacher name.
        if (cwareBean != null) {
            if (cwareBean.getMobileOpen().equals("1")) {
                // 正常播放
                getActivity().sendBroadcast(new Intent("dlmusic.action_media_realise"));
                MusicPlayerLauncher.startMusicPlayer(getContext(),
                        cwareBean.getCwId(), cwareBean.getCwareId(), cwareBean.getCwareName(),
                        cwareBean.getBoardId(), cwareBean.getCwareLink(), cwareBean.getMobileTitle(),
                        cwareBean.getCwareImg(), subject.getEduSubjectId(),
                        subject.getSubjectName(), subject.getCourseId(), subjectId,
                        "", cwareBean.getTeacherName(), AppPreferences.isDebugMode()
                );
            } else {
                showDialog(cwareBean.getCourseOpenExplain());
            }
        }
    }

    /**
     * 播放可下载视频
     */
    public void playHlsDownload(CourseWare cwareBean) {
        // The download player takes cwareId before cwId and adds the courseware year; no subject
        // name is written into the courseware here.
        if (cwareBean != null) {
            if (cwareBean.getMobileOpen().equals("1")) {
                PlayerNavigator.startDownloadPlayer(getContext(),
                        cwareBean.getCwareId(), cwareBean.getCwId(), cwareBean.getCwareLink(), subjectId,
                        subject.getEduSubjectId(), subject.getSubjectName(), subject.getCourseId(), cwareBean.getMobileTitle(),
                        cwareBean.getCwareName(), cwareBean.getCwYear(), AppPreferences.isDebugMode());
            } else {
                showDialog(cwareBean.getCourseOpenExplain());
            }
        }
    }

    /**
     * 显示提示对话框
     */
    public void showDialog(String message) {
        // The dialog is shown first and its views customised afterwards: title and divider hidden,
        // message left-aligned with 15, 20, 15 and 40 dp padding, and confirm only dismisses it.
        final CourseDialog dialog = new CourseDialog(getActivity());
        dialog.show();
        // 设置标题不可见
        dialog.getTitleView().setVisibility(View.GONE);
        dialog.getMessageView().setText(message);
        dialog.getMessageView().setGravity(Gravity.LEFT);
        dialog.getMessageView().setPadding(DensityUtils.dip2px(15),
                DensityUtils.dip2px(20), DensityUtils.dip2px(15), DensityUtils.dip2px(40));
        // 设置分割线不可见
        dialog.getDividerView().setVisibility(View.GONE);
        // 确定
        dialog.getConfirmView().setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

        // 设置标题不可见
        dialog.getTitleView().setVisibility(View.GONE);

    }

    /**
     * 筛选出SpecialFlag为1的课件
     *
     * @return List 返回过滤条件的新List
     */
    private List<CourseWare> filterFreeItems() {
        // Returns null when cwareList is null or empty, otherwise a new list that may be empty;
        // null entries are skipped, so [A(1), null, B(4)] gives [A].
        List<CourseWare> ws = null;
        if (cwareList != null && cwareList.size() > 0) {
            ws = new ArrayList<>();
            for (CourseWare i : cwareList) {
                if (i != null && i.getSpecialFlag() == 1) {
                    ws.add(i);
                }
            }
        }
        return ws;
    }

    /**
     * Returns null, so this fragment supplies no TitleBar of its own.
     */
    @Override
    public TitleBar createTitleBar() {
        return null;
    }

    /**
     * Moves the first courseware whose cwareId matches the latest history record to index 0,
     * keeping the others in order: with last B, [A, B, C] becomes [B, A, C]; a missing record or
     * no match leaves the list as it is.
     */
    private void moveLastPlayedToTop() {
        HistoryEntry lastEntry = LastPositionDao.getLatestRecord();
        if (lastEntry != null) {
            if (cwareList != null && cwareList.size() > 0) {
                for (int i = 0; i < cwareList.size(); i++) {
                    CourseWare cw = cwareList.get(i);
                    if (cw != null && cw.getCwareId().equals(lastEntry.getCwareId())) {
                        cwareList.remove(i);
                        cwareList.add(0, cw);
                        break;
                    }
                }
            }
            Log.e("cware", cwareList.size() + " queryData >>");
        }
    }

    /**
     * Removes the EventBus registration made in initData2.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Lists the free courseware of one subject and opens the item a user taps. The subject and an
 * isCware mode come from the fragment arguments through initArguments. loadCwareData needs that
 * subject, because it sends the subject's description as the eduSubjectID request parameter. Each
 * successful reply replaces cwareList and refreshes the CoursewareAdapter. cwareList stays null
 * until the first success, and loadData and the failure branch use that null to decide whether to
 * show the error view. Taps go through itemClickListener, which routes by special flag to a live
 * screen, a web page or handleCwareClick; handleCwareClick uses the mode to pick the player or the
 * chapter list.
 */
package com.obdera.accmobile.coursefree.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.AppBasePageFragment;
import com.obdera.accmobile.app.ui.LivingLoadActivity;
import com.obdera.accmobile.course.adapter.CoursewareAdapter;
import com.obdera.accmobile.course.request.CourseAllRequest;
import com.obdera.accmobile.course.url.CourseUrl;
import com.obdera.accmobile.course.ui.ChapterListActivity;
import com.obdera.accmobile.course.ui.CourseCommonWebActivity;
import com.obdera.accmobile.course.ui.widget.CourseDialog;
import com.obdera.accmobile.coursenew.entity.CourseWare;
import com.obdera.accmobile.coursenew.entity.SubjectInfo2;
import com.obdera.accmobile.home.entity.WebcastItem;
import com.obdera.accmobile.hlsplayer.hash.PlayerNavigator;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.utils.DensityUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;

import java.util.List;

public class CwareListFragment extends AppBasePageFragment implements View.OnClickListener {
    private RecyclerView cwareRecyclerView;
    private CoursewareAdapter cwareAdapter;
    private RelativeLayout continuePlayLayout;

    /**
     * Null until the first successful load. After that it keeps the last good reply even when
     * later loads fail.
     */
    private List<CourseWare> cwareList;
    /**
     * Set to the tapped item's cwId just before a playable item is opened in handleCwareClick.
     */
    String playingCwareId;
    private SubjectInfo2 subject;
    /**
     * Read from the isCware argument. Bundle.getInt yields 0 when the key is missing, which picks
     * the player path in handleCwareClick; 1 opens the chapter list, and any other value opens
     * nothing.
     */
    private int cwareType;

    /**
     * Routes clicks by special flag. Flag 4 is live and needs a network. Flag 10 opens a web page.
     * Everything else goes to handleCwareClick. Any exception thrown while routing is
     * printed and a toast tells the user the click failed.
     */
    private CoursewareAdapter.OnCoursewareClickListener itemClickListener = new CoursewareAdapter.OnCoursewareClickListener() {

        @Override
        public void onCoursewareClick(CourseWare ware) {
            if (ware != null) {
                try {
                    int specialFlag = ware.getSpecialFlag();
                    if (specialFlag == 4) {
                        // 网络判断
                        if (NetworkUtil.isNetworkAvailable(getContext())) {
                            if (ware != null) {
                                // Only the subtitles 1 and 2 open the live screen. Any other
                                // subtitle shows getCourseOpenState in a message dialog instead.
                                if ("1".equals(ware.getSubtitle())  || "2".equals(ware.getSubtitle())) {
                                    WebcastItem webcastItem = new WebcastItem();
                                    webcastItem.setNote(ware.getNote());
                                    // Status 0, type 1 and from 1 are fixed for every item opened
                                    // here; the other fields are copied from the courseware.
                                    webcastItem.setStatus(0);
                                    webcastItem.setTitle(ware.getCwareName());
                                    webcastItem.setType(1);
                                    webcastItem.setFrom(1);
                                    // Integer.parseInt throws on a null or non-numeric zbFlag. The
                                    // catch below then shows a toast, and no live screen opens.
                                    webcastItem.setZbFlag(Integer.parseInt(ware.getZbFlag()));
                                    webcastItem.setImageUrl(ware.getCwareIcon());
                                    startLiving(webcastItem);
                                } else {
                                    showMessageDialog(ware.getCourseOpenState());
                                }
                            }
                        } else {
                            ToastUtil.showToast(getContext(), "网络连接异常，请检查网络");
                        }
                    } else if(specialFlag == 10){
                        // This flag gets no network check here; the link and name go straight to
                        // CourseCommonWebActivity.
                        CourseCommonWebActivity.start(getContext(), ware.getCwareLink(), ware.getCwareName());
                    } else {
                        // 其它课件点击事件
                        handleCwareClick(ware);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(getContext(), "打开失败，请稍后重试");
                }
            }
        }
    };

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initLayout(R.layout.fragment_course_cware_rclist);
        // The loading view goes up first. initArguments must come before any loadCwareData call,
        // since that reads subject, and initViews must come before the first reply, since
        // refreshList uses cwareAdapter.
        showLoadingView();
        initArguments();
        initViews();
        initRetryListener();
    }

    @Override
    protected void loadData() {
        super.loadData();
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            loadCwareData();
        } else {
            if (cwareList == null) {
                hideLoadingView();
                showToast("请连接网络！");
                showErrorView();
            } else {
                hideLoadingView();
            }
        }
    }

    private void initArguments() {
        // The fragment must be created with arguments that hold the subject under this key,
        // because loadCwareData and handleCwareClick both dereference it.
        subject = (SubjectInfo2) getArguments().getSerializable("subject");
        cwareType = getArguments().getInt("isCware");
    }

    private void initViews() {
        cwareRecyclerView = (RecyclerView) findView(R.id.rcl_cware_list);
        continuePlayLayout = (RelativeLayout) findView(R.id.rl_continue_play);
        continuePlayLayout.setVisibility(View.GONE);
        LinearLayoutManager layout = new LinearLayoutManager(getContext());
        cwareRecyclerView.setLayoutManager(layout);
        // The adapter starts empty; refreshList fills it after the first non-empty reply.
        cwareAdapter = new CoursewareAdapter(false);
        cwareRecyclerView.setAdapter(cwareAdapter);
        cwareAdapter.setListener(itemClickListener);
    }

    private void initRetryListener() {
        // A retry tap without a network does nothing and leaves the error view as it is. With a
        // network it reloads without showing the loading view again.
        errorView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    loadCwareData();
                }
            }
        });
    }

    @Override
    public TitleBar createTitleBar() {
        return null;
    }

    /**
     * Only a non-empty list reaches the adapter. The shown caller always passes false, so an empty
     * reply shows the error view with the no-courseware text, and the adapter keeps whatever it
     * held before.
     */
    private void refreshList(boolean isRefresh) {
        if (cwareList != null && cwareList.size() != 0) {
            cwareAdapter.setCourseList(cwareList);
            cwareAdapter.notifyDataSetChanged();
        } else {// 没有课件，则显示错误空页面
            if (!isRefresh) {
                showErrorView();
                errorView.setErrorText("暂无课件");
            }
        }
    }


    private void loadCwareData() {
        // subject must already have been set by initArguments.
        CourseUrl.CWARE_FREE.putParam("eduSubjectID",subject.getDescription());
        CourseAllRequest cwareListRequest = new CourseAllRequest(CourseUrl.CWARE_FREE, new DataCallback<CourseWare>() {

            @Override
            public void buildDataCallBack(DataResult<CourseWare> result) {
                hideLoadingView();
                // On failure the previous list and adapter stay as they were; a toast appears,
                // plus the error view when no list was loaded yet. The loading view is hidden on every outcome.
                if (result.isSuccess() && result.getData() != null) {
                    hideErrorView();
                    // A non-null but empty list still counts as success. It goes to refreshList,
                    // which puts the error view back up right after it was hidden.
                    cwareList = result.getData();
                    refreshList(false);
                } else {
                    showToast("请求失败");
                    if (cwareList == null) {
                        showErrorView();
                    }
                }
            }
        });
        cwareListRequest.execute();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Shows the text in a CourseDialog where only the content and the confirm button stay visible;
     * confirm just dismisses it. The dialog is final so the anonymous listener can reach it.
     */
    private void showMessageDialog(String messgage) {
        final CourseDialog dialog = new CourseDialog(getActivity());
        dialog.show();
        dialog.getTitleView().setVisibility(View.GONE);
        dialog.getContentView().setText(messgage);
        dialog.getContentView().setGravity(Gravity.LEFT);
        dialog.getContentView().setPadding(DensityUtil.dip2px(15), DensityUtil.dip2px(20), DensityUtil.dip2px(15), DensityUtil.dip2px(40));
        dialog.getCancelView().setVisibility(View.GONE);

        dialog.getConfirmView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.getTitleView().setVisibility(View.GONE);
    }

    /**
     * 开始直播
     *
     * @param webcastItem
     */
    public void startLiving(WebcastItem webcastItem) {
        // The item travels under the extra key webCastBean.
        Intent intent = new Intent(getContext(), LivingLoadActivity.class);
        intent.putExtra("webCastBean", webcastItem);
        startActivity(intent);
    }

    /**
     * 课件点击事件
     *
     * @param ware
     */
    private void handleCwareClick(final CourseWare ware) {
        if (ware != null) {
            // A ware whose getMobileOpen() equals 1 is opened; any other value shows
            // getCourseOpenExplain in a dialog. getMobileOpen() must be non-null, since equals is
            // called on it.
            if (ware.getMobileOpen().equals("1")) {
                playingCwareId = ware.getCwId();
                // 把科目CODE、ID、名称都加上
                ware.setCwareCode(subject.getCourseEduId());
                ware.setCourseId(subject.getEduSubjectId());
                ware.setCwareSubject(subject.getSubjectName());
                if (cwareType == 0) {
                    PlayerNavigator.startCoursePlayer(getActivity(), ware.getCwId(),
                            ware.getCwareId(), ware.getCwareName(),
                            ware.getBoardId(), ware.getCwareLink(),
                            ware.getMobileTitle(), ware.getCwareImg(),
                            subject.getEduSubjectId(), subject.getSubjectName(),
                            subject.getCourseEduId(), "", "",false);
                } else if (cwareType == 1) {
                    // 进入目录
                    Intent intent = new Intent(getActivity(),
                            ChapterListActivity.class);
                    // Debug mode is turned off in the preferences each time this path runs, before
                    // the chapter list opens.
                    AppPreferences.setDebugMode(false);
                    intent.putExtra("cware_extra", ware);
                    intent.putExtra("subject", subject);
                    intent.putExtra("isBuy", false);
                    getActivity().startActivity(intent);
                }
            } else {
                // Built the same way as the dialog in showMessageDialog, but with the
                // open-explanation text.
                final CourseDialog dialog = new CourseDialog(getActivity());
                dialog.show();
                dialog.getTitleView().setVisibility(View.GONE);
                dialog.getContentView().setText(ware.getCourseOpenExplain());
                dialog.getContentView().setGravity(Gravity.LEFT);
                dialog.getContentView().setPadding(DensityUtil.dip2px(15), DensityUtil.dip2px(20), DensityUtil.dip2px(15), DensityUtil.dip2px(40));
                dialog.getCancelView().setVisibility(View.GONE);

                dialog.getConfirmView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.getTitleView().setVisibility(View.GONE);
            }

        }
    }

}

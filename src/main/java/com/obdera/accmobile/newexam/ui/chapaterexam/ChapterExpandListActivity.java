/*
 * Shows a subject's chapters as an expandable list whose children are the points of the one
 * chapter that is open, and starts practice for a tapped point. The chapter list is fetched on
 * start and on pull-to-refresh, and it supplies courseId, which every later point request and
 * launch uses. Expanding a chapter collapses the others and fills the shared chapterPointList,
 * either from the network or, when offline with an unexpired cache, from local records. A header
 * row, refreshed in onResume, offers to resume the last practised point. Responses arrive through
 * ApiRequestBuilder callbacks typed by S and are cast to the concrete beans.
 */
package com.obdera.accmobile.newexam.ui.chapaterexam;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.coursenew.helper.ActivityNavigator;
import com.obdera.accmobile.ebook.common.AppUtil;
import com.obdera.accmobile.newexam.adapter.ChapterExpandAdapter;
import com.obdera.accmobile.newexam.api.request.ApiRequestBuilder;
import com.obdera.accmobile.newexam.api.ExamRequestType;
import com.obdera.accmobile.newexam.db.dao.ChapterPointRecorder;
import com.obdera.accmobile.newexam.doquestion.helper.DoQuestionLauncher;
import com.obdera.accmobile.newexam.doquestion.helper.GradeDialogHelper;
import com.obdera.accmobile.newexam.entity.ChapterListBean;
import com.obdera.accmobile.newexam.entity.ChapterListItemBean;
import com.obdera.accmobile.newexam.entity.ChapterPointBean;
import com.obdera.accmobile.newexam.entity.ChapterPointItemBean;
import com.obdera.accmobile.newexam.entity.PointkeepDoBean;
import com.obdera.accmobile.newexam.widget.FreshableExpandListView;
import com.obdera.baseui.widget.ConfirmDialog;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.AppExitUtil;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 可展开的列表,按知识点类型分章节和考点
 */
public class ChapterExpandListActivity<S> extends BaseModelActivity implements OnClickListener,
        FreshableExpandListView.OnFreshListener {

    /**
     * Created in setListeners. updateUI adds the header and listeners to it, so setListeners has
     * to run first.
     */
    private FreshableExpandListView expandListView;
    /**
     * Built by updateAdapter on the first successful load. After that it is only given new lists.
     */
    private ChapterExpandAdapter adapter;
    /**
     * Read from the "eduSubjectID" extra. It is sent with both the chapter and point requests and
     * is also the key for the resume records.
     */
    private String eduSubjectId;
    /**
     * Title from the intent. When it is null or empty, the bar shows a fixed default instead.
     */
    private String title;
    /**
     * 记录章节列表
     */
    private List<ChapterListItemBean> chapterList = new ArrayList<ChapterListItemBean>();
    /**
     * 记录考点列表
     */
    private List<ChapterPointItemBean> chapterPointList = new ArrayList<ChapterPointItemBean>();
    /**
     * Header row inflated once and placed above the groups. onResume shows or hides all of its
     * parts together.
     */
    private View headerView;
    private RelativeLayout headerLayout;
    private TextView lastNameView, keepDoView;
    private View headerLineView;
    private LinearLayout headerContainer;

    /**
     * Null until the chapter list response arrives. Group and child clicks pass whatever value it
     * holds at that moment.
     */
    private String courseId;
    /**
     * Resume records for the current uid and subject. They are read again in onResume and on each
     * resume click.
     */
    List<PointkeepDoBean> keepDoPoints;

    @Override
    protected void init() {
        setContentView(R.layout.activity_expand_list);
    }

    @Override
    protected void findViews() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        eduSubjectId = intent.getStringExtra("eduSubjectID");
    }

    @Override
    protected void setListeners() {
        if (!TextUtils.isEmpty(title)) {
            titleBar.getTitle_text().setText(title);
        } else {
            titleBar.getTitle_text().setText("知识点练习");
        }
        expandListView = (FreshableExpandListView) findViewById(R.id.expandListView);
        // Enables pull-to-refresh. The refresh reaches onRefreshing because updateUI registers
        // this activity as the listener at its end.
        expandListView.setCanRefresh(true);

        // Inflated without a parent. addHeaderView in updateUI attaches it, before updateAdapter
        // first sets an adapter.
        headerView = LayoutInflater.from(this).inflate(
                R.layout.newexam_list_header_view, null, false);
        headerLayout = (RelativeLayout) headerView.findViewById(R.id.rl_layout);
        lastNameView = (TextView) headerView.findViewById(R.id.tv_last_name);
        keepDoView = (TextView) headerView.findViewById(R.id.tv_keep_do);
        headerLineView = headerView.findViewById(R.id.view_line);
        headerContainer = (LinearLayout) headerView.findViewById(R.id.ll_head_container);

    }

    @Override
    protected void updateUI() {
        titleBar.getLeft_button().setOnClickListener(this);
        keepDoView.setOnClickListener(this);
        expandListView.addHeaderView(headerView);

        expandListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {

                // The group toggles itself here. Returning true at the end stops
                // ExpandableListView from toggling the group a second time.
                if (parent.isGroupExpanded(groupPosition)) {
                    parent.collapseGroup(groupPosition);
                } else {
                    parent.expandGroup(groupPosition);
                    // 点击当前 父分组的时候折叠其他分组
                    for (int sk = 0; sk < adapter.getGroupCount(); sk++) {
                        // Skipping the clicked index keeps that group open. For example, with four
                        // groups and position 2 expanded, groups 0, 1 and 3 are collapsed. At most
                        // one group stays open, and chapterPointList holds only that one chapter's
                        // points.
                        if (groupPosition != sk) {
                            expandListView.collapseGroup(sk);
                        }
                    }
                    // The chapter id and its biz code are read from chapterList at the same
                    // position, then sent with the point request.
                    String chapterID = chapterList.get(groupPosition).getChapterID();
                    String cisBizCdoe = chapterList.get(groupPosition).getIsBizCode();
                    // Online, points are always fetched from the network. The cache time is
                    // refreshed only when the reply is non-empty.
                    if (NetworkUtil.isNetworkAvailable(ChapterExpandListActivity.this)) {
                        loadChapterPoints(courseId, chapterID, cisBizCdoe);
                    } else {
                        // Cache key is config prefix + chapterID + uid. It must match the
                        // key that loadChapterPoints refreshes, or the offline cache check never
                        // sees a fresh time.
                        String key = ConfigManager.getInstance().getProperties().getProperty("GET_CHAPTER_POINTS")
                                + chapterID
                                + AppPreferences.getUid();
                        // When AppExitUtil reports the time saved under key as expired, a request
                        // is still tried while offline. It runs behind the grade dialog, which the
                        // loadChapterPoints callback dismisses.
                        if (AppExitUtil.isExpired(1, key)) {
                            // showDialog is only called while GradeDialogHelper reports that no
                            // dialog is showing.
                            if (GradeDialogHelper.isDialogDismissed()) {
                                GradeDialogHelper.showDialog(ChapterExpandListActivity.this);
                            }
                            loadChapterPoints(courseId, chapterID, cisBizCdoe);
                        } else {
                            /**本地取题数据*/
                            chapterPointList.clear();
                            chapterPointList = ChapterPointRecorder.getChapterPoints(AppPreferences.getUid(),
                                    chapterID);
                            // With no stored points, the adapter is left as it was.
                            if (chapterPointList.size() > 0) {
                                updateAdapter();
                            }

                        }
                    }

                }

                return true;
            }
        });

        expandListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // isProus starts true. It is turned off only when the code is not "1" and
                // isKeepScreenOn is false.
                boolean isProus = true;
                // Indexed by childPosition alone. This works because chapterPointList holds only
                // the points of the single group left open.
                String chapterID = chapterPointList.get(childPosition)
                        .getChapterID();
                String pointID = chapterPointList.get(childPosition).getPointID();
                String pointName = chapterPointList.get(childPosition).getPointName();
                Logger.log(tag, "=courseID=" + courseId + "=chapterID=" + chapterID + "=pointID=" + pointID);
                // Maps "1" to 1, and every other code, including "2" and null, to 0.
                int isBizCode = "1".equals(chapterPointList.get(childPosition).getIsBizCode()) ? 1 : 0;

                if (isBizCode == 0 && !AppPreferences.isKeepScreenOn()) {
                    isProus = false;
                }

                // Worked cases: code "0" with isKeepScreenOn false launches with isProus false.
                // Code "2" with the flag false opens the purchase prompt instead. Code "2" with
                // the flag true launches with isProus true, because only code "1" sets isBizCode.
                if ("2".equals(chapterPointList.get(childPosition).getIsBizCode()) && !AppPreferences.isKeepScreenOn()) {
                    /**弹出提示框，是否购买*/
                    showBuyDialog();
                } else {
                    DoQuestionLauncher.launchChapterFree(ChapterExpandListActivity.this, pointName,
                            eduSubjectId, courseId, chapterID, pointID, 2, false, isProus);
                }
                // Returning false reports the click as not consumed.
                return false;
            }
        });

        expandListView.setOnFreshListener(this);

    }

    @Override
    protected void initExtra() {
        // The full loading view appears only on the first load and on an error retry. onRefreshing
        // relies on the list's refresh header instead.
        showLoadingView();
        loadChapterList(eduSubjectId);
    }

    @Override
    public void onRefreshing() {
        loadChapterList(eduSubjectId);
    }

    /**
     * The callback takes courseId and chapterList from the first element of the result and
     * redraws. Otherwise it shows an error view, whose retry button appears only when the request
     * itself fails.
     */
    public void loadChapterList(String eduSubjectId) {
        // 网络访问数据
        ApiRequestBuilder requestBuilder = new ApiRequestBuilder<S>(ExamRequestType.GET_CHAPTER_LIST, new DataCallback<S>() {
            @SuppressWarnings("unchecked")
            @Override
            public void buildDataCallBack(DataResult<S> result) {
                // The loading view and the refresh header are both hidden first, so either entry
                // point ends its spinner on any outcome.
                hideLoadingView();
                expandListView.hideFreshHead(true);
                if (!result.isSuccess()) {
                    showError(getResources().getString(R.string.requestDefeat), true);
                } else {
                    if (result.isSuccess()) {
                        List<S> list = result.getList();
                        ChapterListBean bean;
                        // Only the first element is read. A null or empty list, a null bean and an
                        // empty chapter list each end in an error view without retry.
                        if (list != null && list.size() != 0) {
                            bean = (ChapterListBean) list.get(0);
                            if (bean == null) {
                                showError(getResources().getString(R.string.no_data), false);
                            } else {
                                // Stored here because loadChapterPoints and the child launcher
                                // take courseId from this response.
                                courseId = bean.getCourseID();
                                chapterList = bean.getGetChapterList();

                                if (chapterList != null && chapterList.size() > 0) {
                                    updateAdapter();
                                } else {
                                    showError(getResources().getString(R.string.no_question), false);
                                }
                            }
                        } else {
                            showError(getResources().getString(R.string.no_data), false);
                        }
                    }
                }
            }
        });
        requestBuilder.getParams().put("eduSubjectID", eduSubjectId);
        requestBuilder.getParams().put("typeID", "1");
        requestBuilder.getParams().put("bizCode", "A10001");
        // isTry=1 is added only when isKeepScreenOn is false, the same flag that gates the
        // purchase prompt on child clicks.
        if (!AppPreferences.isKeepScreenOn()) {
            requestBuilder.getParams().put("isTry", "1");
        }
        requestBuilder.execute();
    }

    /**
     * Fetches one chapter's points. On success it replaces chapterPointList, and only when that
     * list is non-empty does it record the fetch time for the offline check and redraw. The
     * eduSubjectID parameter comes from the field, not from an argument.
     */
    public void loadChapterPoints(final String courseId, final String chapterId, String isBizCode) {
        AppUtil.showLoading(this);
        ApiRequestBuilder requestBuilder =  new ApiRequestBuilder<S>(ExamRequestType.GET_CHAPTER_POINTS, new DataCallback<S>() {
            @Override
            public void buildDataCallBack(DataResult<S> result) {
                // The loading spinner and any grade dialog opened by the offline path are both
                // closed before the result is checked.
                AppUtil.dismissLoading();
                GradeDialogHelper.dismissDialog();
                if (!result.isSuccess()) {
                    ToastUtil.showToast(ChapterExpandListActivity.this, R.string.no_data);
                } else {
                    if (result.isSuccess()) {
                        List<S> list = result.getList();
                        if (list != null && list.size() != 0) {
                            ChapterPointBean bean = (ChapterPointBean) list.get(0);
                            if (bean == null) {
                                ToastUtil.showToast(ChapterExpandListActivity.this, R.string.no_data);
                            } else {
                                chapterPointList.clear();
                                chapterPointList = bean.getGetChapterPoints();
                                // A null list becomes an empty one, so the size check that follows
                                // works on a real list.
                                if (chapterPointList == null) {
                                    chapterPointList = new ArrayList<ChapterPointItemBean>();
                                }

                                if (chapterPointList != null && chapterPointList.size() > 0) {
                                    String key = ConfigManager.getInstance().getProperties().getProperty("GET_CHAPTER_POINTS")
                                            + chapterId
                                            + AppPreferences.getUid();
                                    // Saved under the same key the group click checks. An empty
                                    // reply saves nothing, so a later offline click finds that key
                                    // unchanged.
                                    AppExitUtil.updateTime(key);
                                    updateAdapter();
                                }
                            }
                        } else {
                            ToastUtil.showToast(ChapterExpandListActivity.this, R.string.no_data);
                        }
                    }
                }
            }
        });
        requestBuilder.getParams().put("courseID", courseId);
        requestBuilder.getParams().put("isBizCode", isBizCode);
        requestBuilder.getParams().put("chapterID", chapterId);
        requestBuilder.getParams().put("eduSubjectID", eduSubjectId);
        if (!AppPreferences.isKeepScreenOn()) {
            requestBuilder.getParams().put("isTry", "1");
        }
        requestBuilder.execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read every time the screen resumes, so records written while away show on return.
        keepDoPoints = ChapterPointRecorder.getKeepDoPoints(AppPreferences.getUid(), eduSubjectId);
        if (keepDoPoints != null && keepDoPoints.size() > 0) {
            keepDoView.setVisibility(View.VISIBLE);
            lastNameView.setVisibility(View.VISIBLE);
            headerLineView.setVisibility(View.VISIBLE);
            headerContainer.setVisibility(View.VISIBLE);
            // Only the first record is shown, and its name fills the "上次:" label.
            String name = keepDoPoints.get(0).getName();
            lastNameView.setText("上次:" + name);
        } else {
            keepDoView.setVisibility(View.GONE);
            lastNameView.setVisibility(View.GONE);
            headerLineView.setVisibility(View.GONE);
            headerContainer.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_left_btn:
                finish();
                break;
            case R.id.tv_keep_do:
                // Reads the records again rather than using the list loaded in onResume. Does
                // nothing when none exist.
                keepDoPoints = ChapterPointRecorder.getKeepDoPoints(AppPreferences.getUid(), eduSubjectId);
                if (keepDoPoints != null && keepDoPoints.size() > 0) {
                    PointkeepDoBean keepDoBean = keepDoPoints.get(0);
                    String bizCode = keepDoBean.getBizCode();
                    String bizId = keepDoBean.getBizID();
                    String name = keepDoBean.getName();
                    // The first record's biz code, id and name decide what reopens. An empty
                    // string is passed between the id and the name.
                    DoQuestionLauncher.launchBizWithTitle(ChapterExpandListActivity.this, eduSubjectId,
                            2, true,
                            bizCode, bizId,
                            "",
                            name);
                }
                break;
            default:
                break;
        }
    }


    /**
     * The first call builds the adapter with the current list objects. Later calls must pass the
     * lists again, because each response reassigns chapterList and chapterPointList to new
     * objects.
     */
    public void updateAdapter() {
        if (adapter == null) {
            adapter = new ChapterExpandAdapter(this, chapterList, chapterPointList, eduSubjectId, courseId);
            expandListView.setAdapter(adapter);
        } else {
            adapter.setData(chapterList, chapterPointList);
        }
    }

    public void showError(String msg, boolean isNeedRetry) {
        loadingView.hideView();
        errorView.showView();
        errorView.setErrText(msg);
        errorView.setRetryVisible(isNeedRetry);
        // Retry reruns initExtra, which shows the loading view and reloads only the chapter list.
        // The listener is set again on each call.
        errorView.setRetryListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                initExtra();
            }
        });
    }

    /**
     * 提示购买弹窗
     */
    private void showBuyDialog() {
        // The dialog is shown first; its holder's texts are set after that, and updateViews runs
        // last.
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.show();

        final ConfirmDialog.ViewHolder holder = dialog.getViewHolder();
        holder.titleView.setText("温馨提示");
        holder.confirmView.setText("立即购买");
        holder.cancelView.setText("取消");
        holder.messageView.setText("您尚未购买此课程");

        dialog.updateViews();

        // Confirm closes the dialog first. It then opens the course purchase screen with the
        // user's name, language, phone and subject name from AppPreferences.
        dialog.setConfirmListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ActivityNavigator.startCourseBuy(ChapterExpandListActivity.this, AppPreferences.getUserName(),
                        AppPreferences.getLanguage(), AppPreferences.getPhone(), AppPreferences.getEduSubjectName());

            }
        });

        // Cancel only dismisses the dialog; the point is not opened.
        holder.cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}

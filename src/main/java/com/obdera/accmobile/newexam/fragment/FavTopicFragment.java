/*
 * Lists a subject's error points (topicType 0) or favourited points (topicType 1), grouped by
 * chapter in an expandable list, and opens question practice for a tapped point. loadData picks
 * the request by topicType. Every response goes to onDataLoaded, which either reports a status
 * through showStatus or stores pointsBean and builds the list in showExpandList. Loading starts on
 * every onResume, on the error view's retry button and on pull-to-refresh, so the list is fetched
 * again each time the fragment comes back into view. The click handlers read pointsBean, so they
 * act on the latest successful response.
 */
package com.obdera.accmobile.newexam.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.AppBaseFragment;
import com.obdera.accmobile.ebook.common.AppUtil;
import com.obdera.accmobile.newexam.adapter.PointExpandAdapter;
import com.obdera.accmobile.newexam.api.request.ApiRequestBuilder;
import com.obdera.accmobile.newexam.api.ExamRequestType;
import com.obdera.accmobile.newexam.doquestion.helper.DoQuestionLauncher;
import com.obdera.accmobile.newexam.entity.ErroesOfPointsBean;
import com.obdera.accmobile.newexam.widget.FreshableExpandListView;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.NetworkUtil;

import java.util.List;

/**
 * S is the element type of the request results; onDataLoaded casts the first element to
 * ErroesOfPointsBean, so S must produce that type.
 */
public class FavTopicFragment<S> extends AppBaseFragment {

    private String subjectId;
    private int topicType;
    private Context context;
    /**
     * Each loader is created the first time its topic type loads and is reused on later loads.
     */
    private ApiRequestBuilder<S> errorLoader;
    private ApiRequestBuilder<S> collectLoader;
    private FreshableExpandListView listView;
    private ErroesOfPointsBean pointsBean;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        context = getActivity();
    }

    /**
     * With a network present, a topicType other than 0 or 1 makes loadData send no request.
     */
    public static FavTopicFragment newInstance(String subjectId, int topicType) {
        FavTopicFragment favTopicFragment = new FavTopicFragment();
        Bundle args = new Bundle();
        args.putString("eduSubjectID", subjectId);
        args.putInt("topicType", topicType);
        favTopicFragment.setArguments(args);
        return favTopicFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Missing keys fall back to an empty subject id and topic type 0, the error-point list.
        subjectId = args.getString("eduSubjectID", "");
        topicType = args.getInt("topicType", 0);
    }

    @Override
    protected void initData2(Bundle savedInstanceState) {
        initLayout(R.layout.newexam_fav_topic_layout);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The loading view is shown before each resume load; the pull-to-refresh path calls
        // loadData without it.
        loadingView.showView();
        loadData();
    }

    private void initView() {
        titleBar.hideView();
        listView = (FreshableExpandListView) findView(R.id.fav_expandListView);
        listView.setCanRefresh(true);
        errorView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.showView();
                loadData();
            }
        });
        // 设置listview的刷新监听
        listView.setOnFreshListener(new FreshableExpandListView.OnFreshListener() {
            @Override
            public void onRefreshing() {
                loadData();
            }
        });
    }

    /**
     * 加载数据
     */
    public void loadData() {
        // 是否有网络
        if (NetworkUtil.isNetworkAvailable(context)) {
            switch (topicType) {
                case 0: // 错点列表
                    if (errorLoader == null) { // 懒加载
                        errorLoader = new ApiRequestBuilder<S>(ExamRequestType.GET_ERROES_OF_POINT, new DataCallback<S>() {
                            @Override
                            public void buildDataCallBack(DataResult<S> task) {
                                onDataLoaded(task);
                            }
                        });
                    }
                    // The subject id is added to the reused loader's params before each execute.
                    errorLoader.getParams().addParam("eduSubjectID", subjectId);
                    errorLoader.execute();
                    break;

                case 1: // 收藏点列表
                    if (collectLoader == null) { // 懒加载
                        collectLoader = new ApiRequestBuilder<S>(ExamRequestType.GET_COLLECT_OF_POINT, new DataCallback<S>() {
                            @Override
                            public void buildDataCallBack(DataResult<S> task) {
                                onDataLoaded(task);
                            }
                        });
                    }
                    collectLoader.getParams().addParam("eduSubjectID", subjectId);
                    collectLoader.execute();
                    break;
            }
        } else {
            // Without a network no request is made; the retry button shown here runs loadData
            // again.
            loadingView.hideView();
            errorView.showView();
            errorView.setRetryVisible(true);
            errorView.setErrorTextRes(R.string.no_net);
        }
    }

    public void onDataLoaded(DataResult<S> task) {
        // A response can arrive after the fragment has left its activity, so the result is dropped
        // when the helper reports the context invalid.
        if (AppUtil.isContextInvalid(context)) { // fragment不可用
            return;
        }
        // 请求是否成功
        if (!task.isSuccess()) {
            // isAdded guards getResources, which throws IllegalStateException on a detached
            // fragment. Only this failed-request case leaves retry visible; the empty-data cases
            // below hide it.
            if (isAdded()) showStatus(getResources().getString(R.string.requestDefeat), true);
            return;
        }
        // 映射的对象集合是否存在
        List<S> objects = task.getResultList();
        if (objects == null || objects.size() == 0) {
            if (isAdded()) showStatus(getResources().getString(R.string.no_data), false);
            return;
        }
        // 返回的对象
        pointsBean = (ErroesOfPointsBean) objects.get(0);
        if (pointsBean == null) { // 没有数据
            if (isAdded()) showStatus(getResources().getString(R.string.no_data), false);
            return;
        }
        // Any code other than 1 in the body is shown as no data, like an empty result.
        if (pointsBean.getCode() != 1) { // 请求返回错误
            if (isAdded()) showStatus(getResources().getString(R.string.no_data), false);
            return;
        }
        // An empty chapter list gets the no_question text instead of no_data.
        if (pointsBean.getList() == null || pointsBean.getList().size() == 0) { // 没有数据
            if (isAdded())
                showStatus(getResources().getString(R.string.no_question), false);
            return;
        }
        loadingView.hideView();
        errorView.hideView();
        showExpandList();
    }

    /**
     * 展示扩展列表
     */
    public void showExpandList() {
        // A new adapter is built on each successful load and replaces the previous one.
        final PointExpandAdapter adapter = new PointExpandAdapter(context, subjectId, pointsBean.getList(), String.valueOf(pointsBean.getCourseID()), topicType);
        listView.setAdapter(adapter);
        listView.hideFreshHead(false);
        //解决展开冲突
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Keeps at most one group open: tapping an open group closes it, while tapping a
                // closed group first collapses all the others. Returning true stops the list's own
                // toggle from undoing this.
                if (parent.isGroupExpanded(groupPosition)) {
                    parent.collapseGroup(groupPosition);
                } else {
                    for (int i = 0; i < adapter.getGroupCount(); i++) {
                        if (groupPosition == i) {
                            continue;
                        }
                        listView.collapseGroup(i);
                    }
                    parent.expandGroup(groupPosition);
                }
                return true;
            }
        });
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The group and child positions index straight into pointsBean's chapter list and
                // that chapter's point list; the last argument is 13 for error points and 14 for
                // favourites.
                switch (topicType) {
                    case 0: // 错点列表
                        DoQuestionLauncher.launchErrorOrStorePoint(
                                context,
                                subjectId,
                                String.valueOf(pointsBean.getCourseID()),
                                String.valueOf(pointsBean.getList().get(groupPosition).getChapterID()), // 上级章节id
                                String.valueOf(pointsBean.getList().get(groupPosition).getPointList().get(childPosition).getPointID()),
                                false,
                                13);
                        break;
                    case 1: // 收藏列表
                        DoQuestionLauncher.launchErrorOrStorePoint(
                                context,
                                subjectId,
                                String.valueOf(pointsBean.getCourseID()),
                                String.valueOf(pointsBean.getList().get(groupPosition).getChapterID()), // 上级章节id
                                String.valueOf(pointsBean.getList().get(groupPosition).getPointList().get(childPosition).getPointID()),
                                false,
                                14);
                        break;
                }
                // Returning false leaves the click unconsumed, so the list's default child-click
                // handling still runs.
                return false;
            }
        });
    }

    /**
     * canClick sets whether the retry button shows next to the message.
     */
    public void showStatus(String message, boolean canClick) {
        loadingView.hideView();
        errorView.showView();
        errorView.setRetryVisible(canClick);
        errorView.setErrorText(message);
    }
}

/*
 * Shows a paged list of wrong questions (topicType 0) or favourite questions (topicType 1) fetched
 * from the server, and opens the question screen at the tapped position. loadData checks the
 * network and picks the request type. requestData builds one ApiRequestBuilder on first use and,
 * on every call, re-puts its parameters, including the startIndex/endIndex window, before
 * executing. The shared loadMode field is set by onResume, pull-to-refresh, load-more or retry
 * just before loadData, and it tells the single callback whether to set the received list or pass
 * it to updateList. onDestroy drops the request and adapter references.
 */
package com.obdera.accmobile.newexam.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.AppBaseFragment;
import com.obdera.accmobile.ebook.common.AppUtil;
import com.obdera.accmobile.newexam.adapter.ErrorsAndFavAdapter;
import com.obdera.accmobile.newexam.api.ExamRequestType;
import com.obdera.accmobile.newexam.api.request.ApiRequestBuilder;
import com.obdera.accmobile.newexam.doquestion.helper.DoQuestionLauncher;
import com.obdera.accmobile.newexam.entity.ErrorsAndFavBean;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.NetworkUtil;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 错题  /  收藏
 */

public class ErrorsFragment<T> extends AppBaseFragment {
    private LRecyclerView recyclerView;
    private ErrorsAndFavAdapter adapter;
    private int topicType;
    private Context context;
    private String chapterId;
    private String courseId;
    /**
     * Created once in requestData together with the callback bound at that time. Later calls reuse
     * it, so the request type passed on those calls has no effect once it exists.
     */
    private ApiRequestBuilder<T> dataRequest;
    /**
     * Holds the first element of the latest successful response; the item click listener reads its
     * course ID, so clicks use whichever page arrived last.
     */
    private ErrorsAndFavBean errorsBean;
    /**
     * Holds one of the three mode constants below. It must be set before each loadData, because
     * the response callback reads it when the result arrives, not when the request starts.
     */
    private int loadMode;
    private final int initialMode = 0x000000;
    private final int refreshMode = 0x000001;
    private final int loadMoreMode = 0x000002;
    /**
     * Record window sent as the startIndex and endIndex parameters; it is reset to 1 and 25 on
     * resume, refresh and retry.
     */
    private int startIndex = 1;
    private int endIndex = 25;
    private ArrayList<ErrorsAndFavBean.ListBean> dataList = new ArrayList<>();

    public static ErrorsFragment newInstance(String courseID, String chapterID, int topicType) {
        ErrorsFragment fragment = new ErrorsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("", courseID);
        bundle.putString("", chapterID);
        bundle.putInt("topicType", topicType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        courseId = bundle.getString("", "");
        chapterId = bundle.getString("", "");
        // Defaults to 0, the wrong-question list, when the argument is missing.
        topicType = bundle.getInt("topicType", 0x000000);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    protected void initData2(Bundle savedInstanceState) {
        initLayout(R.layout.newexam_err_topic_layout);
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts again from the first window in initial mode, so the adapter gets the
        // list through setList rather than updateList.
        loadMode = initialMode;
        startIndex = 1;
        endIndex = 25;
        loadingView.showView();
        loadData();
    }

    private void initViews() {
        titleBar.hideView();
        recyclerView = (LRecyclerView) findView(R.id.err_fragment_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setFooterViewHint("", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        adapter = new ErrorsAndFavAdapter();
        final LRecyclerViewAdapter wrapperAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(wrapperAdapter);
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                startIndex = 1;
                endIndex = 25;
                loadMode = refreshMode;
                loadData();
            }
        });

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Moves the window past the last requested record: from 1..25 the next call asks
                // for 26..51, then 52..77.
                startIndex = endIndex + 1;
                endIndex = startIndex + 25;
                loadMode = loadMoreMode;
                loadData();
            }
        });

        errorView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same reset as pull-to-refresh, plus the loading view, which the response
                // handling hides again.
                startIndex = 1;
                endIndex = 25;
                loadMode = refreshMode;
                loadingView.showView();
                loadData();
            }
        });
    }

    public void loadData() {
        boolean isConnected = NetworkUtil.isNetworkAvailable(context);
        if (isConnected) {
            // Any topicType other than 0 or 1 sends no request and leaves the loading view
            // showing.
            switch (topicType) {
                case 0x000000:
                    //错题
                    requestData(ExamRequestType.GET_EACH_FUNCTION);
                    break;
                case 0x000001:
                    //收藏
                    requestData(ExamRequestType.GET_COLLECT_TOPIC);
                    break;
                default:
                    break;
            }
        } else {
            // Offline case: shows the no-network error with retry enabled and reports 0 items to
            // refreshComplete.
            loadingView.hideView();
            errorView.showView();
            errorView.setRetryVisible(true);
            errorView.setErrorTextRes(R.string.no_net);
            recyclerView.refreshComplete(0);
            AppUtil.showToast(context, "");
        }
    }

    public void requestData(ExamRequestType requestType) {
        if (dataRequest == null) {
            dataRequest = new ApiRequestBuilder<T>(requestType, new DataCallback<T>() {

                @Override
                public void buildDataCallBack(DataResult<T> result) {
                    // Returns without touching any view when AppUtil reports the context invalid.
                    if (AppUtil.isContextInvalid(context)) {
                        return;
                    }
                    // Reports the number of top-level result items before any other check, so
                    // every outcome below, failure included, has already reported a count.
                    recyclerView.refreshComplete(result.getData() == null ? 0 : result.getData().size());
                    if (!result.isSuccess()) {
                        // isAdded guards getResources(), which throws on a detached fragment. A
                        // failed request shows the retry button; the empty cases below do not.
                        if (isAdded()) {
                            showMessage(getResources().getString(R.string.requestDefeat), true);
                        }
                        return;
                    }
                    if (result.getData() == null || result.getData().size() == 0) {
                        if (isAdded()) {
                            showMessage(getResources().getString(R.string.no_data), false);
                        }
                        return;
                    }
                    // Only the first element is used; its list holds the page of questions.
                    errorsBean = (ErrorsAndFavBean) result.getData().get(0);
                    if (errorsBean == null) {
                        if (isAdded()) {
                            showMessage(getResources().getString(R.string.no_data), false);
                        }
                        return;
                    }
                    List<ErrorsAndFavBean.ListBean> list = errorsBean.getList();
                    // initialMode hands the list to setList, while refreshMode and loadMoreMode
                    // pass it to updateList with MODE_REFRESH or MODE_LOAD_MORE. An empty page
                    // shows the no-question error in the first two modes but is ignored when
                    // loading more.
                    switch (loadMode) {
                        case initialMode:
                            if (list == null || list.size() == 0) {
                                if (isAdded()) {
                                    showMessage(getResources().getString(R.string.no_question), false);
                                }
                                return;
                            } else {
                                loadingView.hideView();
                                errorView.hideView();
                                if (adapter != null) {
                                    adapter.setList(list);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                            break;
                        case refreshMode:
                            if (list == null || list.size() == 0) {
                                if (isAdded()) {
                                    showMessage(getResources().getString(R.string.no_question), false);
                                }
                                return;
                            } else {
                                loadingView.hideView();
                                errorView.hideView();
                                if (adapter != null) {
                                    adapter.updateList(list, ErrorsAndFavAdapter.MODE_REFRESH);
                                    adapter.notifyDataSetChanged();
                                    recyclerView.refreshComplete(10);
                                }
                            }
                            break;
                        case loadMoreMode:
                            loadingView.hideView();
                            errorView.hideView();
                            if (adapter != null && list != null && list.size() > 0) {
                                adapter.updateList(list, ErrorsAndFavAdapter.MODE_LOAD_MORE);
                                adapter.notifyDataSetChanged();
                                recyclerView.refreshComplete(1);
                            }
                            break;
                        default:
                            break;
                    }
                    if (adapter != null) {
                        // Registered again on every successful response. The listener reads
                        // errorsBean and topicType when an item is tapped, not when it is
                        // registered, and passes the courseId field, the response's course ID, the
                        // position and a fixed code per topicType (11 or 12).
                        adapter.setOnItemClickListener(new ErrorsAndFavAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                switch (topicType) {
                                    case 0:
                                        DoQuestionLauncher.launchByIndex(context, courseId, String.valueOf(errorsBean.getCourseID()), position, 11);
                                        break;
                                    case 1:
                                        //收藏
                                        DoQuestionLauncher.launchByIndex(context, courseId, String.valueOf(errorsBean.getCourseID()), position, 12);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                    }
                }
            });
        }

        // The parameters are re-put on every call so that the reused request carries the current
        // window and IDs when execute runs.
        dataRequest.getParams().put("", chapterId);
        dataRequest.getParams().put("", courseId);
        dataRequest.getParams().put("userID", AppPreferences.getUid());
        //记录开始
        dataRequest.getParams().put("startIndex", String.valueOf(startIndex));
        //记录结束
        dataRequest.getParams().put("endIndex", String.valueOf(endIndex));
        dataRequest.getParams().put("typeID", "1");
        dataRequest.execute();
    }

    /**
     * Shared error path: hides loading, shows the text, and shows retry only when isNetError is
     * true, which is the request-failure case.
     */
    public void showMessage(String resString, boolean isNetError) {
        loadingView.hideView();
        errorView.showView();
        errorView.setRetryVisible(isNetError);
        errorView.setErrorText(resString);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After dataRequest is dropped, a later requestData builds a new request; the adapter null
        // checks in the callback cover responses that arrive after this point.
        if (dataRequest != null) {
            dataRequest = null;
        }
        if (adapter != null) {
            adapter = null;
        }
    }
}

/*
 * Shows a paged list for an error-and-favorites screen, either as points (type "0") or as
 * questions (type "1"). Points come from one of two ExamRequests, and the responses arrive in
 * buildDataCallBack. Questions are fetched by QuestionListLoader, which posts message 13 to the
 * handler; the rows are then read from MemberQuestionDao with the same row window. The `from` code
 * picks the error set (2, 6) or the favorites set (4, 8). Paging is shared state: fromRow/toRow
 * and the loadingMore/refreshing flags are set by the list gestures before loadData runs and
 * cleared by whichever result path finishes the load.
 */
package com.obdera.accmobile.exam.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.AppBasePageFragment;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.course.entity.CourseItem;
import com.obdera.accmobile.exam.adapter.PointAdapter;
import com.obdera.accmobile.exam.adapter.QuestionAdapter;
import com.obdera.accmobile.exam.http.request.ExamRequest;
import com.obdera.accmobile.exam.request.ExamRequestType;
import com.obdera.accmobile.newexam.oldentity.ErrorStoreTotalInfo;
import com.obdera.accmobile.exam.entity.PointWithCount;
import com.obdera.accmobile.exam.entity.ExamQuestion;
import com.obdera.accmobile.exam.newexam.data.memberquestion.MemberQuestionDao;
import com.obdera.accmobile.exam.newexam.data.question.service.QuestionListLoader;
import com.obdera.accmobile.exam.newexam.ui.DoQuestionActivity;
import com.obdera.accmobile.exam.ui.activities.ErrorAndFavActivity;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.baseui.widget.XListView;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.HttpRequest;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Every point response comes back through buildDataCallBack because this fragment is the
 * DataCallback for both requests. S is the element type of those responses, and the first element
 * is cast to ErrorStoreTotalInfo when it is read.
 */
public class QuestionListFragment<S> extends AppBasePageFragment implements AdapterView.OnItemClickListener, XListView.OnXListViewListener, DataCallback<S> {
    /**
     * The row window is 1-based and 20 rows long, so the first page is rows 1..20. The same window
     * goes into the point request params, the question loader and the DAO query.
     */
    private int fromRow = 1;
    private int toRow = 20;
    /**
     * The adapters hold these lists themselves, so they are cleared and refilled in place rather
     * than replaced.
     */
    private List<PointWithCount> points = new ArrayList();
    private List<ExamQuestion> questions = new ArrayList();
    /**
     * This list is replaced by the DAO result on every question load and then copied into
     * questions.
     */
    private List<ExamQuestion> fetchedQuestions = new ArrayList();
    private String subjectId = null;
    /**
     * These flags are set by a load-more or pull-to-refresh before loadData runs. While either one
     * is set, the full-screen loading indicator is skipped, and a result path clears the flag once
     * it has finished the list's footer or header.
     */
    private boolean loadingMore;
    private boolean refreshing;
    private LRecyclerView recyclerView;
    private QuestionAdapter questionAdapter;
    private PointAdapter pointAdapter;
    /**
     * Type "0" lists points and type "1" lists questions; `from` 2 or 6 selects errors and 4 or 8
     * selects favorites.
     */
    private String type;
    private int from;
    private HttpRequest<S> errorRequest;
    private HttpRequest<S> favRequest;
    private QuestionListLoader questionLoader;
    /**
     * This wraps whichever adapter was created most recently, point or question, and is the one
     * notified when a page is appended.
     */
    private LRecyclerViewAdapter lRecyclerAdapter;

    /**
     * QuestionListLoader is built with this handler. Every message hides the loading indicator,
     * but only message 13 drives the question list.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            hideLoading();
            switch (msg.what) {
                case 13:
                    // Only refreshing is cleared here. loadingMore stays set so that
                    // updateQuestionList appends the new rows instead of replacing them, and that
                    // method clears the flag itself.
                    if (refreshing) {
                        refreshing = false;
                        recyclerView.refreshComplete(1);
                    }
                    if (loadingMore) {
                        recyclerView.refreshComplete(1);
                    }
                    // The loader has finished, so the matching page is now read from the local
                    // DAO.
                    onLoaded();
                    break;
                default:
            }
        }
    };

    @Override
    protected void onInitView(Bundle contentView) {
        super.onInitView(contentView);
        setContentLayout(R.layout.exam_ques_and_point_recycler_fragment);
        // initArguments must run before setupListeners and loading, since both read type. It also
        // builds questionLoader and the requests that loading needs. The tab page base loads the
        // page (loadData) the first time it is shown.
        initArguments();
        initRecyclerView();
        setupListeners();
    }


    private void setupListeners() {
        // The subject listener is registered only when type is set. Type "1" uses the change
        // listener, and every other value uses the select listener; both reset to the first page
        // through reloadOnSubjectChange.
        if (!StringUtil.isEmpty(type)) {
            if ("1".equals(type)) {
                ((ErrorAndFavActivity) getActivity()).setSubjectChangeListener(new ErrorAndFavActivity.SubjectChangeListener() {
                    @Override
                    public void onSubjectChanged(CourseItem subject) {
                        subjectId = subject.getSubjectId();
                        reloadOnSubjectChange();
                    }
                });
            } else {
                ((ErrorAndFavActivity) getActivity()).setSubjectSelectListener(new ErrorAndFavActivity.SubjectSelectListener() {
                    @Override
                    public void onSubjectSelected(CourseItem subject) {
                        subjectId = subject.getSubjectId();
                        reloadOnSubjectChange();
                    }
                });
            }
        }
        // Retry always restarts from rows 1..20, whatever page was reached before.
        emptyView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                hideEmptyState();
                fromRow = 1;
                toRow = 20;
                reload();
            }
        });


        // Both bounds move forward by 20, so rows 1..20 become 21..40. If the request fails,
        // buildDataCallBack moves them back by 20.
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadingMore = true;
                fromRow = fromRow + 20;
                toRow = toRow + 20;
                loadData();
            }
        });
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshing = true;
                fromRow = 1;
                toRow = 20;
                loadData();
            }
        });
    }

    /**
     * The defaults "1" and 2 apply only when a key is missing from a non-null arguments bundle.
     */
    private void initArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            type = arguments.getString("type", "1");
            from = arguments.getInt("from", 2);
        }
        // Both requests report to this fragment. They are reused for every page, and their params
        // are overwritten on each call.
        errorRequest = new ExamRequest(ExamRequestType.EXAM_GET_MY_ERROR_POINTS, this);
        favRequest = new ExamRequest(ExamRequestType.EXAM_GET_MY_FAVORITES_POINTS, this);

        // The host must be an ErrorAndFavActivity, whose subjectId seeds both requests before the
        // first load.
        readSubjectId();
        errorRequest.getParams().put("eduSubjectID", subjectId);
        favRequest.getParams().put("eduSubjectID", subjectId);
        // Question results come back to the handler above, not to buildDataCallBack.
        questionLoader = new QuestionListLoader(getActivity(), handler);
    }

    private void readSubjectId() {
        subjectId = ((ErrorAndFavActivity) getActivity()).subjectId;

    }

    /**
     * 初始化列表view
     */
    private void initRecyclerView() {
        recyclerView = (LRecyclerView) findView(R.id.lv_point_ques);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setRefreshProgressStyle(2);
        recyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        recyclerView.setFooterViewColor(R.color.text_black3_color, R.color.text_black3_color, R.color.text_line_color);
    }

    @Override
    public void buildDataCallBack(DataResult<S> result) {
        // On failure, a pending load-more rolls the window back by 20 so the next attempt asks for
        // the same page again, for example 21..40 back to 1..20. Either pending gesture is then
        // ended with status 0 before the empty state is shown.
        hideLoading();
        if (result.isSuccess()) {
            ExamRequestType httpEnum = (ExamRequestType) result.getRequestType();
            switch (httpEnum) {
                // Only the two point request types are handled here; the boolean tells
                // handlePointResult which empty message to use.
                case EXAM_GET_MY_ERROR_POINTS:
                    handlePointResult(result, true);
                    break;
                case EXAM_GET_MY_FAVORITES_POINTS:
                    handlePointResult(result, false);
                    break;


            }
        } else {
            if (loadingMore) {
                loadingMore = false;
                fromRow = fromRow - 20;
                toRow = toRow - 20;
                recyclerView.refreshComplete(0);
            }
            if (refreshing) {
                refreshing = false;
                recyclerView.refreshComplete(0);
            }
            showEmptyState();
        }
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Favorites point pages (`from` 4 or 8) reload each time they become visible; other pages
        // rely on the base page load.
        if ("0".equals(type) && (from == 8 || from == 4)) {
            loadData();
        }
    }

    /**
     * 科目切换后重新加载
     */
    private void reloadOnSubjectChange() {
        if (!StringUtil.isEmpty(type)) {
            // The reload happens only while the activity reports a subject change. It clears the
            // no-more footer so paging can start again at rows 1..20.
            if (((ErrorAndFavActivity) getActivity()).subjectChanged) {
                fromRow = 1;
                toRow = 20;
                recyclerView.setNoMore(false);
                loadingMore = false;
                loadData();
            }
        }
    }


    private void reload() {
        if (!StringUtil.isEmpty(type)) {
            loadData();
        }
    }

    /**
     * 根据版块、科目加载数据
     */
    protected void loadData() {

        // Type "0" shows its loading indicator inside requestPoints, and type "1" shows it here.
        // Any `from` value outside 2, 4, 6 and 8 does nothing.
        switch (type) {
            case "0":
                switch (from) {
                    case 2:
                    case 6://错题错题重做
                        showErrorPoints();
                        break;
                    case 4:
                    case 8://收藏收藏重做
                        showFavPoints();
                        break;
                }
                break;

            case "1":
                if (!loadingMore && !refreshing) {
                    showLoading();
                }
                switch (from) {
                    case 2:
                    case 6://错题错题重做
                        // Request type 5 loads the error questions and 7 loads the favorites for
                        // the current window and subject.
                        requestQuestions(5);
                        break;
                    case 4:
                    case 8://收藏收藏重做
                        requestQuestions(7);
                        break;

                }
                break;
        }
    }

    private void requestQuestions(int requestType) {
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            questionLoader.loadRange(null, requestType, fromRow, toRow, subjectId);
        } else {
            // When offline, the no-network state appears only if no questions are on screen yet; a
            // list already shown is left as it is.
            if (questions.size() == 0) {
                emptyView.showMessage(getResources().getString(R.string.no_net));
                showEmptyState();
            }
        }
    }

    private void onLoaded() {
        // The result is cleared first, so an unmatched `from` ends with an empty fetch list being
        // passed on.
        fetchedQuestions.clear();
        switch (from) {
            case 2:
            case 6:
                fetchQuestions(true);
                break;
            case 4:
            case 8:
                fetchQuestions(false);
                break;
        }
    }

    private void fetchQuestions(boolean isError) {
        // The page is read from the local store with the same window the loader was given, for
        // example rows 21..40 after one load-more.
        fetchedQuestions = MemberQuestionDao.getQuestionPage(subjectId, fromRow, toRow, isError);

        // If nothing was shown and nothing came back, the screen shows the error or favorites
        // empty message without a retry. If rows are already shown and nothing came back, the
        // footer switches to no-more instead.
        if (questions.size() == 0 && fetchedQuestions.size() == 0) {
            if (isError) {
                emptyView.showMessage(getResources().getString(R.string.my_error_topics_set));
            } else {
                emptyView.showMessage(getResources().getString(R.string.my_collections_set));
            }
            emptyView.setRetryVisible(false);
            showEmptyState();
        } else if (questions.size() != 0 && fetchedQuestions.size() == 0) {
            recyclerView.setNoMore(true);
        }
        updateQuestionList();
    }

    private void updateQuestionList() {
        // A plain load or refresh replaces the list. A load-more appends and clears its flag here,
        // which finishes the paging that the handler left open.
        if (!loadingMore) {
            questions.clear();
        } else {
            loadingMore = false;
        }
        questions.addAll(fetchedQuestions);
        // The first call creates the question adapter and attaches its click listener; later calls
        // only notify the wrapper.
        if (questionAdapter == null) {
            questionAdapter = new QuestionAdapter(questions, getActivity());
            lRecyclerAdapter = new LRecyclerViewAdapter(questionAdapter);
            recyclerView.setAdapter(lRecyclerAdapter);
            setQuestionClickListener();
        } else {
            lRecyclerAdapter.notifyDataSetChanged();
        }

    }


    /**
     * 显示错误考点
     */
    public void showErrorPoints() {
        recyclerView.setVisibility(View.VISIBLE);
        requestPoints(errorRequest);
    }

    private void requestPoints(HttpRequest<S> request) {
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            hideEmptyState();
            if (!loadingMore && !refreshing) {
                showLoading();
            }
            // 请求服务器，获取考点
            request.getParams().put("fromRow", "" + fromRow);
            request.getParams().put("toRow", "" + toRow);
            request.getParams().put("eduSubjectID", subjectId);

            request.execute();
        } else {
            emptyView.showMessage(getResources().getString(R.string.no_net));
            showEmptyState();
            // When offline, the page shows the no-network empty state and a toast, and no request
            // is sent.
            ToastUtil.showToast(getActivity(), "请连接网络");
        }
    }

    /**
     * 显示收藏考点
     */
    public void showFavPoints() {
        recyclerView.setVisibility(View.VISIBLE);
        requestPoints(favRequest);
    }

    /**
     * 解析考点数据
     */
    private void handlePointResult(DataResult<S> result, boolean isError) {
        // The first list element carries the whole page of points.
        if (result.isSuccess()) {
            // 成功获取服务器数据，设置界面元素、状态
            List<S> list = result.getList();
            if (list != null && list.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                // The first list element carries the whole page of points. An empty point list
                // returns here without touching the shown list; it only ends a pending refresh or
                // load-more.
                ErrorStoreTotalInfo model = (ErrorStoreTotalInfo) list.get(0);
                ArrayList<PointWithCount> fetchedPoints = model.getPoints();
                if (fetchedPoints == null || fetchedPoints.size() <= 0) {
                    if (loadingMore) {
                        loadingMore = false;
                        recyclerView.refreshComplete(0);
                        recyclerView.setNoMore(true);
                    }
                    if (refreshing) {
                        refreshing = false;
                        recyclerView.refreshComplete(0);
                    }
                    return;
                }
                // A first load or refresh replaces the points in place. On the first call it
                // creates PointAdapter and installs a new wrapper, which replaces any question
                // adapter that was attached.
                if (!loadingMore) {
                    points.clear();
                    if (refreshing) {
                        refreshing = false;
                        recyclerView.refreshComplete(1);
                    }
                    points.addAll(fetchedPoints);
                    if (pointAdapter == null) {
                        pointAdapter = new PointAdapter(getActivity(), points);
                        lRecyclerAdapter = new LRecyclerViewAdapter(pointAdapter);
                        recyclerView.setAdapter(lRecyclerAdapter);
                        setPointClickListener();
                    } else {
                        pointAdapter.notifyDataSetChanged();
                    }
                } else {
                    loadingMore = false;
                    points.addAll(fetchedPoints);
                    recyclerView.refreshComplete(1);
                    lRecyclerAdapter.notifyDataSetChanged();
                }
            } else if (list == null) { // 未获取到服务器数据
                if (((ErrorAndFavActivity) getActivity()).subjectChanged) {
                    if (!loadingMore) {
                        points.clear();
                        emptyView.showMessage(getResources().getString(R.string.error_data));
                        emptyView.setRetryVisible(true);
                        showEmptyState();
                    } else {
                        loadingMore = false;
                        recyclerView.refreshComplete(0);
                        recyclerView.setNoMore(true);
                    }
                } else {
                    // 原来没有数据时
                    if (points.size() == 0) {
                        if (isError) {
                            emptyView.showMessage(getResources().getString(R.string.my_error_topics_set));
                        } else {
                            emptyView.showMessage(getResources().getString(R.string.my_collections_set));
                        }
                        emptyView.setRetryVisible(false);
                        showEmptyState();
                    } else {//原来有数据时
                        recyclerView.refreshComplete(1);
                    }
                }
            } else {
                if (((ErrorAndFavActivity) getActivity()).subjectChanged) {
                    // 页面获取新数据失败，显示重试按钮
                    if (!loadingMore) {
                        points.clear();
                        emptyView.showMessage(getResources().getString(R.string.error_data));
                        emptyView.setRetryVisible(true);
                        showEmptyState();
                    } else {
                        loadingMore = false;
                        recyclerView.refreshComplete(0);
                        recyclerView.setNoMore(true);
                    }
                } else {
                    // 没有新数据
                    if (points.size() == 0) {
                        if (list.size() == 0) {
                            // 如果原来为空，现在也是空则提示
                            if (isError) {
                                emptyView.showMessage(getResources().getString(R.string.my_error_topics_set));
                            } else {
                                emptyView.showMessage(getResources().getString(R.string.my_collections_set));
                            }
                        }
                        emptyView.setRetryVisible(false);
                        showEmptyState();
                    } else {
                        // 增量显示都已经获取完
                        recyclerView.refreshComplete(0);
                        recyclerView.setNoMore(true);
                    }
                }
            }
        }

    }

    @Override
    public void onRefresh() {
        // This uses the same reset as the recycler view's refresh listener, so both refresh paths
        // start again at rows 1..20.
        refreshing = true;
        fromRow = 1;
        toRow = 20;
        loadData();
    }

    @Override
    public void onLoadMore() {
        loadingMore = true;
        // The next window follows straight on from the current end, so rows 1..20 become 21..40.
        fromRow = toRow + 1;
        toRow = toRow + 20;
        loadData();
    }

    public void setQuestionClickListener() {
        questionAdapter.setOnItemClickListener(new QuestionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                // The position indexes questions directly, so it matches the adapter only while
                // questions is the list it shows.
                if (questions.size() > 0) {
                    // 获取选中的试题
                    ExamQuestion ques = questions.get(position);
                    startDoQuestion(getActivity(), subjectId, ques.getQuestionId());
                }
            }
        });
    }

    public void setPointClickListener() {
        pointAdapter.setOnItemClickListener(new PointAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A point tap opens the practice screen for that point in the same way as the
                // list-view click path.
                openPoint(position);
            }
        });
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // This path serves list-view clicks. The error and favorites modes both open the question
        // the same way, and a tap in any other mode does nothing.
        switch (type) {
            case "1":
                if (questions.size() > 0) {
                    // 获取选中的试题
                    ExamQuestion ques = questions.get(position);
                    if (((ErrorAndFavActivity) getActivity()).isErrorMode()) {
                        startDoQuestion(getActivity(), subjectId, ques.getQuestionId());
                    } else if (((ErrorAndFavActivity) getActivity()).isFavMode()) {
                        startDoQuestion(getActivity(), subjectId, ques.getQuestionId());
                    }
                }
                break;
            case "0":
                openPoint(position);
                break;
        }
    }


    protected void openPoint(int position) {
        Intent intent = new Intent(getActivity(), DoQuestionActivity.class);
        PointWithCount point = points.get(position);
        // A point without its own subject falls back to the activity's current subject. If both
        // are empty, a toast appears and nothing is launched.
        if (StringUtil.isEmpty(point.getEduSubjectId())) {
            intent.putExtra("eduSubjectId", ((ErrorAndFavActivity) getActivity()).subjectId);
        } else {
            intent.putExtra("eduSubjectId", point.getEduSubjectId());
        }
        if (StringUtil.isEmpty(intent.getStringExtra("eduSubjectId"))) {
            Toast.makeText(ModelApplication.getAppContext(), "科目ID为空", Toast.LENGTH_SHORT).show();
        } else {
            intent.putExtra("pointID", point.getPointId());
            intent.putExtra("pointName", point.getPointName());
            // cmd 6 opens the point in error mode and 8 in any other mode. The result for request
            // code 147 goes to the host activity, not to this fragment.
            if (((ErrorAndFavActivity) getActivity()).isErrorMode()) {
                intent.putExtra("cmd", 6);
            } else {
                intent.putExtra("cmd", 8);
            }
            intent.putExtra("class", ErrorAndFavActivity.class);
            getActivity().startActivityForResult(intent, 147);
        }
    }

    @Override
    public TitleBar getTitleBar() {
        return null;
    }


    protected void startDoQuestion(Context context, String subjectId, String questionId) {
        Intent intent = new Intent(context, DoQuestionActivity.class);
        intent.putExtra("eduSubjectId", subjectId);
        // The `from` code picks the command and the batchDeleteErrorStore flag: 2 or 6 give 5 and
        // 0, 4 or 8 give 7 and 1. Any other value shows a toast and does not start the activity.
        if (from == 2 || from == 6) {
            intent.putExtra("cmd", 5);
            intent.putExtra("batchDeleteErrorStore", 0);
        } else if (from == 4 || from == 8) {
            intent.putExtra("cmd", 7);
            intent.putExtra("batchDeleteErrorStore", 1);
        } else {
            Toast.makeText(context, "from is null", Toast.LENGTH_SHORT).show();
            return;
        }
        intent.putExtra("questionId", questionId);
        context.startActivity(intent);
    }


    /**
     * Reloads from the first page, rows 1..20.
     */
    @Subscriber(tag = "error_store_ques_changed")
    public void onEventMainThread(Object o) {
        // refreshing is not set here, so the loading indicator shows. The question list is
        // replaced unless a load-more is still pending.
        fromRow = 1;
        toRow = 20;
        loadData();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets the error_store_ques_changed subscriber above receive events, and
        // the unregister in onDestroy pairs with it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

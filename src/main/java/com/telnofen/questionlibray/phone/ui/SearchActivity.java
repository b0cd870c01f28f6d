/*
 * Lets the user search by typed text and shows the matching questions and experts in one paged
 * list with pull-to-refresh. A text change, pull-down refresh, load-more, retry tap or refresh
 * event resets or advances startNum and calls search. search runs a single reused ListLoader,
 * whose callback clears the loading state and then passes the result through handleRequestError
 * and handleSearchResult. dataList is the one list shared by the adapter, the click handler and
 * the event subscribers. It is cleared before a fresh search and appended to for later pages.
 * EventBus is registered in findViews and unregistered in release, and the subscribers patch
 * answer counts or follow state in place.
 */
package com.telnofen.questionlibray.phone.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;
import com.telnofen.questionlibray.R;
import com.telnofen.questionlibray.common.BaseModelActivity;
import com.telnofen.questionlibray.common.view.StatusView;
import com.telnofen.questionlibray.common.session.UserSession;
import com.telnofen.questionlibray.faqcontent.activity.FaqDetailActivity;
import com.telnofen.questionlibray.faqcontent.bean.TypeLabel;
import com.telnofen.questionlibray.mine.ui.PersonalActivity;
import com.telnofen.questionlibray.phone.adapter.SearchResultAdapter;
import com.telnofen.questionlibray.phone.net.loader.ListLoader;
import com.telnofen.questionlibray.phone.net.api.PhoneApiType;
import com.telnofen.questionlibray.phone.entity.QuestionBean;
import com.telnofen.questionlibray.phone.entity.SearchBean;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 搜索界面
 */
public class SearchActivity extends BaseModelActivity implements View.OnClickListener {
    private LRecyclerView recyclerView;
    private StatusView stateView;
    private EditText searchInput;
    private TextView cancelButton;
    private FrameLayout contentLayout;
    private SearchResultAdapter resultAdapter;
    private LRecyclerViewAdapter lRecyclerAdapter;
    private ListLoader<SearchBean> searchRequest;
    /**
     * Passed as the tag when an expert's personal page is opened from this screen.
     */
    private final String eventTag = SearchActivity.class.getSimpleName();
    /**
     * The last text seen by afterTextChanged. A callback with the same text is ignored, so the
     * list is not cleared and searched again.
     */
    private String keyword;
    private TextView emptyText;
    /**
     * Offset sent as "startNum". It is 0 for the first page, and showResults raises it by 10 after
     * each page that holds at least 10 rows.
     */
    private int startNum = 0;
    /**
     * Index in dataList of the expert last opened, or -1 when none. refreshItem reads it and
     * resets it.
     */
    private int selectedPosition = -1;
    /**
     * Mixes QuestionListBean and ExpertListBean rows. The adapter is built over this same list, so
     * clearing or adding here changes what is shown.
     */
    private List<Object> dataList = new ArrayList<>();

    @Override
    protected void init() {
        // findViews and setListeners look up views in this layout, so it must be set first.
        setContentView(R.layout.activity_search);

    }

    @Override
    protected void findViews() {
        // Creates resultAdapter and lRecyclerAdapter, which updateUI and the search callbacks use
        // later.
        initRecyclerView();
        stateView = new StatusView(this);
        // A clickable overlay consumes touches, so taps on the status view do not reach the list
        // underneath.
        stateView.get_view().setClickable(true);
        // Needed for the @Subscriber methods below to receive events. It is paired with the
        // unregister in release.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void setListeners() {
        contentLayout = (FrameLayout) this.findViewById(R.id.fl_search_content);
        searchInput = (EditText) this.findViewById(R.id.et_search_input);
        cancelButton = (TextView) this.findViewById(R.id.tv_search_cancel);
        // The status view sits over the content frame and stays hidden until an error or empty
        // state shows it.
        contentLayout.addView(stateView.get_view());
        stateView.get_view().setVisibility(View.GONE);
        emptyText = (TextView) findViewById(R.id.tv_empty_lv);

    }

    @Override
    protected void updateUI() {
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Acts only when the text really differs from the last keyword.
                if (!s.toString().equals(keyword)) {
                    keyword = s.toString();
                    //清空列表
                    dataList.clear();
                    resultAdapter.notifyDataSetChanged();
                    //如果输入不为空
                    if (!TextUtils.isEmpty(s)) {
                        //搜索
                        startNum = 0;
                        // Searches with the raw text, while refresh, load-more and retry use the
                        // trimmed text.
                        search(s.toString());
                        emptyText.setVisibility(View.GONE);
                    } else {
                        //输入为空，显示空提示
                        emptyText.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        lRecyclerAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The click position indexes dataList directly. Any row that is not a question is
                // cast as an expert.
                Object object = dataList.get(position);
                if (object instanceof QuestionBean.QuestionListBean) {
                    //跳到问题详情
                    QuestionBean.QuestionListBean listBean = (QuestionBean.QuestionListBean) object;
                    Intent questionDetail = new Intent(SearchActivity.this, FaqDetailActivity.class);
                    questionDetail.putExtra("questionId", String.valueOf(listBean.getQuestionID()));
                    startActivity(questionDetail);
                } else {
                    // Remembered so refreshItem can update this expert's follow state when the
                    // personal page reports back.
                    selectedPosition = position;
                    //跳到个人中心
                    SearchBean.ExpertListBean listBean = (SearchBean.ExpertListBean) dataList.get(position);
                    PersonalActivity.startPersonalPageWithTag(SearchActivity.this, eventTag, 2, String.valueOf(listBean.getUserID()));
                }
            }
        });
    }

    @Override
    protected void initExtra() {

    }

    @Override
    protected void release() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_search_cancel) {
            onBackPressed();
        }
    }

    /**
     * 初始化搜索结果列表RecyclerView
     */
    private void initRecyclerView() {
        // The adapter reads dataList, the same list this activity fills and clears.
        resultAdapter = new SearchResultAdapter(dataList, new WeakReference<>(this));
        // The wrapper adds the refresh header and load-more footer around resultAdapter, so
        // notifications for the whole list go through it.
        lRecyclerAdapter = new LRecyclerViewAdapter(resultAdapter);
        recyclerView = (LRecyclerView) findViewById(R.id.lv_search_content);
        recyclerView.setAdapter(lRecyclerAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setRefreshProgressStyle(2);
        // Footer texts for the loading, no-more and network-error states.
        recyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        recyclerView.setFooterViewColor(R.color.text_black5_color, R.color.text_black5_color, R.color.text_line_color);
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                //下拉刷新
                String keyword = searchInput.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    ToastUtil.showToast(getApplicationContext(), "请输入您要搜索的内容");
                } else {
                    // A refresh restarts from the first page and drops the rows already shown.
                    startNum = 0;
                    dataList.clear();
                    lRecyclerAdapter.notifyDataSetChanged();
                    search(keyword);
                }
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //使用网络请求更多数据
                String keyword = searchInput.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    ToastUtil.showToast(getApplicationContext(), "请输入您要搜索的内容");
                } else {
                    // startNum is left as showResults set it, so after two full pages this
                    // requests offset 20.
                    search(keyword);
                }
            }
        });
    }

    /**
     * 请求搜索结果
     *
     * @param s 搜索关键字
     */
    private void search(String s) {
        // Returns early when there is no network. checkNetwork has already shown the network-error
        // status view.
        if (checkNetwork())
            return;
        RequestParams params = PhoneApiType.GetSearchContent;
        // content and startNum are put on the params object again on every call, so each request
        // carries the current offset.
        params.put("content", s);
        params.put("startNum", String.valueOf(startNum));
        if (!checkNetwork()) {
            // The loader and its callback are created on the first search and reused for all later
            // pages and searches.
            if (searchRequest == null) {
                searchRequest = new ListLoader<>(params, new DataCallback<SearchBean>() {
                    @Override
                    public void buildDataCallBack(DataResult<SearchBean> dataResult) {
                        //隐藏StatusView
                        finishLoading();
                        //处理请求错误
                        if (!handleRequestError(dataResult))
                            //处理请求结果
                            handleSearchResult(dataResult);
                    }
                }, 0);
            }
            searchRequest.execute();
        }
    }

    /**
     * 处理请求结果
     */
    private void handleSearchResult(DataResult dataResult) {
        // Only the first element is read. handleRequestError lets this run only when the data list
        // is non-empty.
        List<SearchBean> list = dataResult.getData();
        SearchBean data = list.get(0);
        // A code of 1 marks a result that holds lists. Any other code shows the returned message
        // on the status view.
        if (data != null && data.getCode() == 1) {
            //有请求结果1.显示数据，或者2.显示空布局
            List<QuestionBean.QuestionListBean> questionList = data.getQuestionList();
            List<SearchBean.ExpertListBean> expertList = data.getExpertList();
            // Shows the empty state and returns true only when neither this page nor earlier pages
            // have rows. Otherwise it sets the no-more flag.
            boolean isEmptyList = showEmptyState(expertList, questionList);
            //如果不是显示空布局，而是显示问题列表
            if (!isEmptyList) {
                showResults(expertList, questionList);
            }
        } else {
            //请求结果失败
            stateView.showMessage(data.getMsg());
            stateView.get_view().setVisibility(View.VISIBLE);
            showError(true);
        }
    }

    /**
     * 显示搜索结果
     *
     * @param expertList   搜索专家列表
     * @param questionList 搜索问题列表
     */
    private void showResults(List expertList, List questionList) {
        //1.显示问题列表，隐藏stateview，
        int length = 0;
        // Counts both lists together. For example, 6 experts and 4 questions make 10 rows, which
        // counts as a full page.
        if (expertList != null) {
            length += expertList.size();
        }
        if (questionList != null) {
            length += questionList.size();
        }
        // A first-page result replaces whatever rows were there.
        if (startNum == 0) {
            dataList.clear();
            lRecyclerAdapter.notifyDataSetChanged();
        }
        stateView.setLoading(false);
        stateView.get_view().setVisibility(View.GONE);
        //3.显示数据，已经加载全部数据，不足10条
        if (length < 10) {
            recyclerView.setNoMore(true);
        } else {
            //满10条，可能还有更多数据
            recyclerView.setNoMore(false);
            //4.增加起始数
            startNum += 10;
        }
        // Questions are added before experts, so within each page the question rows come first.
        if (questionList != null) {
            resultAdapter.addItems(questionList);
        }
        if (expertList != null) {
            resultAdapter.addItems(expertList);
        }
        lRecyclerAdapter.notifyDataSetChanged();
    }

    /**
     * 显示空搜索结果状态
     *
     * @param expertList   专家列表
     * @param questionList 问题列表
     * @return true:显示空状态，false：显示搜索结果
     */
    private boolean showEmptyState(List expertList, List questionList) {
        boolean isShowEmptyState = true;
        //统计数据条数
        int length = 0;
        if (expertList != null) {
            length += expertList.size();
        }
        if (questionList != null) {
            length += questionList.size();
        }
        //2.没有数据,提示stateview
        if (length == 0 && dataList.size() == 0) {
            stateView.showMessage("暂无收搜内容");
            stateView.get_view().setVisibility(View.VISIBLE);
            showError(false);
        } else {
            //根据条数设置是否还有更多数据
            if (length < 10) {
                recyclerView.setNoMore(true);
            } else {
                recyclerView.setNoMore(false);
            }
            isShowEmptyState = false;
        }
        return isShowEmptyState;
    }

    /**
     * 隐藏StatusView,隐藏loadingView
     */
    private void finishLoading() {
        //隐藏刷新View
        recyclerView.refreshComplete(10);
        recyclerView.setNoMore(false);
        stateView.hideView();
        hideLoadingView();
    }

    /**
     * 处理请求错误(包括网络错误，以及请求失败)
     */
    private boolean handleRequestError(DataResult dataResult) {
        // Returns true when the caller should stop. It returns false only when the request
        // succeeded and returned a non-empty data list.
        boolean isNetErr = true;
        //返回true表示请求出错或没有数据
        if (!dataResult.isSuccess()) {
            //网络请求无响应
            showError(true);
            stateView.setErrorIcon(R.string.no_internet);
            stateView.get_view().setVisibility(View.VISIBLE);
        } else if (dataResult.getData() != null && dataResult.getData().size() != 0) {
            //不是网络问题
            isNetErr = false;
        } else {
            showError(false);
            stateView.showMessage("暂无收搜内容");
            stateView.get_view().setVisibility(View.VISIBLE);
        }
        return isNetErr;
    }

    /**
     * 接收来自问答详情的通知，来刷新界面数据
     */
    @Subscriber(tag = "EVENT_BUS_FROM_QUESTION_FOR_REFRESH")
    public void onReciverRefresh(String msg) {
        // Sent after a change on the question detail page. It reloads the first page for the
        // current trimmed input.
        String keyword = searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            ToastUtil.showToast(getApplicationContext(), "请输入您要搜索的内容");
        } else {
            checkNetwork();
            startNum = 0;
            search(keyword);
        }
    }

    /**
     * 检查网络异常
     *
     * @return true表示网络异常
     */
    private boolean checkNetwork() {
        // true means no network is available, and the status view then shows the network-error
        // message.
        boolean res = true;
        if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            stateView.showMessage("网络异常");
            stateView.get_view().setVisibility(View.VISIBLE);
            showError(true);
        } else {
            res = false;
        }
        return res;
    }

    /**
     * 显示错误状态，点击重试时重新搜索
     */
    private void showError(boolean isNetWorkError) {
        stateView.setLoading(true);
        stateView.get_view().setVisibility(View.VISIBLE);
        stateView.setNetworkError(isNetWorkError);
        // The retry listener is replaced on every call. It reads the input at tap time and
        // searches with the current startNum.
        stateView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String keyword = searchInput.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    ToastUtil.showToast(getApplicationContext(), "请输入您要搜索的内容");
                } else {
                    checkNetwork();
                    search(keyword);
                }
            }
        });
    }

    @Override
    public TitleBar createTitleBar() {
        // This screen has no title bar.
        return null;
    }

    /**
     * Eventbus事件接受者
     * 用作来自问答详情回答成功后的刷新状态
     *
     * @param typeLabel 事件实例
     */
    @Subscriber(tag = "refresh_list_view")
    public void receverMessage(TypeLabel typeLabel) {
        // Finds the first question whose id equals typeLabel's name, with type 3. It adds one
        // answer, records the current user as answerer and stops.
        if (dataList != null && typeLabel != null) {
            for (int i = 0; i < dataList.size(); i++) {
                Object object = dataList.get(i);
                if (object instanceof QuestionBean.QuestionListBean) {
                    QuestionBean.QuestionListBean bean = (QuestionBean.QuestionListBean) object;
                    if (String.valueOf(bean.getQuestionID()).equals(typeLabel.getName()) && 3 == typeLabel.getType()) {
                        //回答问题成功
                        bean.setAnswerCount(bean.getAnswerCount() + 1);
                        bean.setAnswerUserId(UserSession.userId);
                        resultAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    /**
     * 来自专家主页关注回调
     *
     * @param followNum 关注状态
     */
    @Subscriber(tag = "TAG_REFRESH_EXPERT_LIST_ITEM")
    private void refreshItem(int followNum) {
        // Does nothing when no expert was opened, or when the list has shrunk below that index
        // since the click, for example after a new search cleared it.
        if (dataList == null || selectedPosition == -1) {
            return;
        } else if (dataList.size() <= selectedPosition) {
            return;
        }
        Object object = dataList.get(selectedPosition);
        if (object instanceof SearchBean.ExpertListBean) {
            SearchBean.ExpertListBean bean = (SearchBean.ExpertListBean) object;
            bean.setIsAttention(followNum);
        }
        resultAdapter.notifyDataSetChanged();
        // Reset so a later event without a new click changes nothing.
        selectedPosition = -1;
    }
}

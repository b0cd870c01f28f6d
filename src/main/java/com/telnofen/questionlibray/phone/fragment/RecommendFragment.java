/*
 * Builds the question-library home page: a header view with a banner and shortcut buttons sits
 * above a recycler list whose rows, held in the shared items list, mix hot questions, an expert
 * list and paged questions. refreshAll resets paging, reloads the banner if none is held and runs
 * the header loader. The header loader's callback starts the first question page and appends the
 * header's hot questions and expert list. Later pages come from loadMoreQuestions in steps of ten
 * via startIndex. Each ListLoader is built once on first use and executed again on later calls.
 */
package com.telnofen.questionlibray.phone.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.AppInfoUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;
import com.telnofen.questionlibray.R;
import com.telnofen.questionlibray.common.BaseModelFragment;
import com.telnofen.questionlibray.common.session.UserSession;
import com.telnofen.questionlibray.common.view.LoadingView2;
import com.telnofen.questionlibray.common.view.StatusView;
import com.telnofen.questionlibray.faqcontent.activity.FaqDetailActivity;
import com.telnofen.questionlibray.mine.ui.PersonalActivity;
import com.telnofen.questionlibray.phone.adapter.TopicAdapter;
import com.telnofen.questionlibray.phone.entity.BannerBean;
import com.telnofen.questionlibray.phone.entity.QuestionBean;
import com.telnofen.questionlibray.phone.entity.QuestionHeaderBean;
import com.telnofen.questionlibray.phone.image.BannerImageLoader;
import com.telnofen.questionlibray.phone.net.api.PhoneApiType;
import com.telnofen.questionlibray.phone.net.loader.ListLoader;
import com.telnofen.questionlibray.phone.ui.QuestionMainActivity;
import com.telnofen.questionlibray.phone.ui.WaitAnswerActivity;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 问答库主页
 */

public class RecommendFragment extends BaseModelFragment implements View.OnClickListener {
    private FrameLayout headerView;// 首页娃娃头
    private Banner banner;
    /**
     * Null until the first loadBanner and replaced by the server's list on success; refreshAll
     * reloads the banner only while this is null or empty.
     */
    private List<BannerBean.PictureListBean> bannerPictures;

    private LinearLayout focusLayout = null;
    private LRecyclerView recyclerView;// 问答列表
    private TopicAdapter contentAdapter;// 问答列表adapter
    private LoadingView2 headerLoadingView;// 问答库首页加载
    private StatusView headerErrorView;

    private LRecyclerViewAdapter wrapAdapter;

    private int startIndex = 0;// 问答列表加载开始索引
    /**
     * The loaders are created the first time each request runs; later calls reuse the same loader
     * and callback.
     */
    private ListLoader<QuestionHeaderBean> headerRequest;// 首页头部加载器
    private ListLoader<BannerBean> bannerRequest;// 轮播图数据加载
    private ListLoader<QuestionBean.QuestionListBean> listRequest;// 首页列表加载器

    // List的item集合：最新热点，专家等
    private List<Object> items = new ArrayList<>();

    @Override
    protected void initData2(Bundle savedInstanceState) {
        initLayout(R.layout.fragment_recommend);
        // initList must come first because initHeader adds the header view to the wrapAdapter
        // created there, and refreshAll uses recyclerView.
        initList();
        showLoadingView();
        initHeader();
        refreshAll();
        loadBanner();
    }

    private void initHeader() {
        // Registered here and unregistered in onDestroy, for the refresh event handled by
        // onReciverRefresh.
        EventBus.getDefault().register(this);
        headerErrorView = new StatusView(getContext());
        headerLoadingView = new LoadingView2(getContext());
        // Inflated without a parent and then added to the list as its header, so it scrolls with
        // the rows.
        headerView = (FrameLayout) LayoutInflater.from(getActivity()).inflate(R.layout.recommend_header, null, false);
        banner = (Banner) headerView.findViewById(R.id.header_banner);
        banner.setIndicatorGravity(7);
        focusLayout = (LinearLayout) headerView.findViewById(R.id.ll_header_focus);
        wrapAdapter.addHeaderView(headerView);
        headerErrorView.hideView();
        if (checkNetwork()) {
            headerLoadingView.showView();
        } else {
            headerLoadingView.hideView();
        }
        bindHeaderClicks(headerView);
        headerErrorView.setErrorTextRes(R.string.no_internet);
        // Retry on the header error view reloads only the banner, not the list.
        headerErrorView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadBanner();
            }
        });

        wrapAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), FaqDetailActivity.class);
                // Rows are of mixed types. Only question rows open the detail page, passing the
                // question ID as a string, and other rows ignore the click here.
                Object obj = items.get(position);
                if (obj != null) {
                    if (obj instanceof QuestionBean.QuestionListBean) {
                        intent.putExtra("questionId", String.valueOf(((QuestionBean.QuestionListBean) obj).getQuestionID()));
                        startActivity(intent);
                    }
                }
            }
        });
    }

    private void loadBanner() {
        // With no network the header spinner and any pull-to-refresh are ended, the error text is
        // set, and no request is made.
        if (!NetworkUtil.isNetworkAvailable(getAppContext())) {
            headerLoadingView.hideView();
            recyclerView.refreshComplete(10);
            headerErrorView.setErrorText("网络异常");
            return;
        }

        if (bannerPictures == null) {
            bannerPictures = new ArrayList<>();
        }
        // Cleared before the request so that a failed reload leaves it empty, which makes the next
        // refreshAll try the banner again.
        bannerPictures.clear();
        headerLoadingView.showView();
        headerErrorView.hideView();
        final String appKey = AppInfoUtil.getAppKey(getAppContext());
        // The parameters, including the app key, are set only when the loader is first built;
        // later calls run that same request again.
        if (bannerRequest == null) {
            RequestParams params = PhoneApiType.GetMainBanner;
            params.addParam("appkey", appKey);
            bannerRequest = new ListLoader<>(params, new DataCallback<BannerBean>() {
                @Override
                public void buildDataCallBack(DataResult<BannerBean> result) {
                    headerLoadingView.hideView();
                    headerErrorView.hideView();
                    if (result.getData() != null && result.getData().size() > 0) {
                        // Code 1 means success; any other code, or no data at all, shows the
                        // header error view with retry.
                        if (result.getData().get(0).getCode() == 1) {
                            RecommendFragment.this.bannerPictures = result.getData().get(0).getPictureList();
                            // An empty or missing picture list hides the banner, but the update
                            // below still runs, with no URLs.
                            if (RecommendFragment.this.bannerPictures == null || RecommendFragment.this.bannerPictures.size() == 0) {
                                banner.setVisibility(View.GONE);
                            } else {
                                banner.setVisibility(View.VISIBLE);
                            }
                            List<String> picUrls = new ArrayList<>();
                            if (bannerPictures != null) {
                                for (int i = 0; i < bannerPictures.size(); i++) {
                                    picUrls.add(bannerPictures.get(i).getImgurl());
                                }
                            }
                            banner.setOnBannerClickListener(new OnBannerClickListener() {
                                @Override
                                public void OnBannerClick(int i) {
                                    // The click position is reduced by one before indexing
                                    // bannerPictures, and the chosen picture bean is posted on
                                    // EventBus under the banner tag.
                                    BannerBean.PictureListBean pictureListBean = bannerPictures.get(i - 1);
                                    EventBus.getDefault().post(pictureListBean, "EVENT_BUS_FROM_QUESTION_LIB_BANNER");
                                }
                            });
                            banner.update(picUrls);
                            // Five seconds between slides; the image loader is set before start so
                            // the banner can fetch the URLs.
                            banner.setDelayTime(5000);
                            banner.setImageLoader(new BannerImageLoader());
                            banner.start();
                        } else {
                            headerErrorView.setShown(true);
                            headerErrorView.setRetryVisible(true);
                        }
                    } else {
                        headerErrorView.setShown(true);
                        headerErrorView.setRetryVisible(true);
                    }
                }
            }, 0);
        }
        bannerRequest.execute();
    }

    private void bindHeaderClicks(View view) {
        // 待解答
        view.findViewById(R.id.ll_header_wait).setOnClickListener(this);
        // 我的
        view.findViewById(R.id.ll_header_mine).setOnClickListener(this);
        // 话题
        view.findViewById(R.id.tv_header_focus).setOnClickListener(this);
        // 提问
        view.findViewById(R.id.ll_header_question).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The waiting-questions shortcut opens its activity directly; the others depend on login
        // state or on the host activity.
        if (v.getId() == R.id.ll_header_wait) {
            startActivity(new Intent(getContext(), WaitAnswerActivity.class));
        } else if (v.getId() == R.id.ll_header_mine) {
            // With no user ID a login event is posted instead of opening the personal page.
            if (TextUtils.isEmpty(UserSession.userId)) {
                UserSession.postLoginEvent();
            } else {
                PersonalActivity.startPersonalPage(getContext(), 1, UserSession.userId);
            }
        } else if (v.getId() == R.id.ll_header_question) {
            FragmentActivity activity = getActivity();
            // The popup and topic page are offered only when the host is QuestionMainActivity; in
            // any other activity the click does nothing.
            if (activity instanceof QuestionMainActivity) {
                ((QuestionMainActivity) activity).showQuestionPopup();
            }
        } else if (v.getId() == R.id.tv_header_focus) {
            FragmentActivity activity = getActivity();
            if (activity instanceof QuestionMainActivity) {
                ((QuestionMainActivity) activity).showTopicFragment();
            }
        }
    }

    private void initList() {
        contentAdapter = new TopicAdapter(items, new WeakReference<>(getActivity()));
        wrapAdapter = new LRecyclerViewAdapter(contentAdapter);
        recyclerView = (LRecyclerView) findView(R.id.lv_recommend_content);
        recyclerView.setAdapter(wrapAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setRefreshProgressStyle(2);
        recyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        recyclerView.setFooterViewColor(R.color.text_black5_color, R.color.text_black5_color, R.color.text_line_color);
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing and notifying first empties the visible rows at once; refreshAll clears
                // items again after its network check passes.
                items.clear();
                wrapAdapter.notifyDataSetChanged();
                refreshAll();
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreQuestions();
            }
        });
        loadingView.showView();
    }

    /**
     * 加载问答列表
     */
    private void loadMoreQuestions() {
        // checkNetwork returns true when offline, after showing a toast; in that case only the
        // refresh indicator is ended.
        if (!checkNetwork()) {
            RequestParams params = PhoneApiType.GetMainQuestionList;
            // The page start is written into the request parameters on every call, before the
            // loader is built or run again.
            params.addParam("startNum", String.valueOf(startIndex));
            if (listRequest == null) {
                params.addParam("startNum", String.valueOf(startIndex));
                listRequest = new ListLoader<>(PhoneApiType.GetMainQuestionList, new DataCallback<QuestionBean.QuestionListBean>() {
                    @Override
                    public void buildDataCallBack(DataResult<QuestionBean.QuestionListBean> result) {
                        // finishLoading runs first so that its setNoMore(false) can be overridden
                        // by showQuestions or isEmptyQuestions.
                        finishLoading();
                        handleQuestions(result);
                    }
                }, 0);
            }
            listRequest.execute();
        } else {
            recyclerView.refreshComplete(10);
        }
    }

    /**
     * 处理getMainQuestionList
     */
    private void handleQuestions(DataResult result) {
        // A reply without data shows nothing; the loading state was already cleared in the
        // callback.
        if (result.getData() == null || result.getData().get(0) == null) {
            return;
        }
        QuestionBean entity = (QuestionBean) result.getData().get(0);
        // A code other than 1 shows a data-error toast and keeps the current rows.
        if (entity != null && entity.getCode() == 1) {
            List<QuestionBean.QuestionListBean> questions = entity.getQuestionList();
            if (!isEmptyQuestions(questions)) {
                showQuestions(questions);
            }
        } else {
            ToastUtil.showToast(getContext(), R.string.error_data);
        }
    }

    /**
     * 加载到的问题数据显示
     */
    private void showQuestions(List questions) {
        // Unlike the expert list, startIndex advances only after a full page: 10 rows move it from
        // 0 to 10, while 7 rows mark the end and leave it unchanged.
        if (questions.size() < 10) {
            recyclerView.setNoMore(true);
        } else {
            recyclerView.setNoMore(false);
            startIndex += 10;
        }
        if (questions != null) {
            // New questions are added after the rows already in the adapter, including the hot
            // questions and expert list from the header.
            contentAdapter.addAll(questions);
        }
        recyclerView.refreshComplete(10);
    }

    /**
     * 获取到的问题数据是否为空
     */
    private boolean isEmptyQuestions(List questions) {
        boolean isEmpty = false;
        if (questions != null && questions.size() > 0) {
            isEmpty = false;
        } else {
            isEmpty = true;
            // An empty page ends load-more and keeps the rows already shown.
            recyclerView.setNoMore(true);
        }
        return isEmpty;
    }

    /**
     * 请求完成之后的结束刷新状态操作
     */
    private void finishLoading() {
        loadingView.hideView();
        recyclerView.refreshComplete(10);
        recyclerView.setNoMore(false);
    }

    /**
     * Returns true when no network is available, after hiding the loading view and showing a
     * toast.
     */
    private boolean checkNetwork() {
        if (!NetworkUtil.isNetworkAvailable(getAppContext())) {
            loadingView.hideView();
            ToastUtil.showToast(getContext(), "网络异常");
            return true;
        }
        return false;
    }

    @Override
    public TitleBar createTitleBar() {
        return null;
    }

    /**
     * 请求全部数据
     */
    public void refreshAll() {
        // When offline, the refresh indicator is ended and nothing is cleared, so the old rows
        // stay on screen.
        boolean isError = checkNetwork();
        if (isError) {
            recyclerView.refreshComplete(10);
            ToastUtil.showToast(getContext(), "请检查网络");
            return;
        }
        // Paging restarts at 0 so the loadMoreQuestions call from the header callback fetches the
        // first page.
        startIndex = 0;
        items.clear();
        if (bannerPictures == null || bannerPictures.size() == 0) {
            loadBanner();
        }
        wrapAdapter.notifyDataSetChanged();
        if (headerRequest == null) {// 首次加载
            headerRequest = new ListLoader<>(PhoneApiType.GetMainHeader, new DataCallback<QuestionHeaderBean>() {
                @Override
                public void buildDataCallBack(DataResult<QuestionHeaderBean> result) {
                    finishLoading();
                    List<QuestionHeaderBean> headers = result.getData();
                    // The first question page is requested whatever the header reply holds.
                    loadMoreQuestions();
                    if (headers != null && headers.get(0) != null && headers.get(0).getCode() == 1) {// 有数据
                        updateFocusVisibility(headers);
                        // Hot questions become separate rows, while the whole expert list is added
                        // as one element of items.
                        items.addAll(headers.get(0).getHotQuestionList());
                        items.add(headers.get(0).getExpertList());
                        wrapAdapter.notifyDataSetChanged();
                    }
                }
            }, 0);
        }
        headerRequest.execute();
    }

    /**
     * 当关注了之后隐藏关注模块
     */
    private void updateFocusVisibility(List<QuestionHeaderBean> headers) {
        // Only the first header bean's attention flag decides whether the focus block is shown.
        if (headers != null && headers.get(0) != null) {
            if (headers.get(0).isAttentionFlag()) {
                focusLayout.setVisibility(View.GONE);
            } else {
                focusLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Subscriber(tag = "EVENT_BUS_FROM_QUESTION_FOR_REFRESH")
    public void onReciverRefresh(String test) {
        showLoadingView();
        refreshAll();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A still-running header request is cancelled; after that, EventBus delivery set up in
        // initHeader is stopped.
        if (headerRequest != null && headerRequest.isRunning()) {
            headerRequest.cancel();
        }
        EventBus.getDefault().unregister(this);
    }
}

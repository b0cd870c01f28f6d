/*
 * Shows a tax-questions home card: a title, a "more" link and a short list of hot questions that
 * open their detail page. loadData fills the shared questionList in place, from one of three
 * sources in order of preference: the hot list kept from an earlier network load, a fresh network
 * request, or the locally cached header JSON when offline. The view listens on EventBus for a
 * refresh event, such as the one MainQuestionAdapter posts after a confirmed payment, and calls
 * loadData again. Registration follows the window: detaching unregisters and attaching registers
 * anew. loadData also unregisters when the host activity is destroyed or finishing.
 */
package com.telnofen.questionlibray.phone.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.NetworkUtil;
import com.telnofen.questionlibray.QuestionResources;
import com.telnofen.questionlibray.common.helper.LocalCache;
import com.telnofen.questionlibray.common.helper.PageNavigator;
import com.telnofen.questionlibray.common.session.UserSession;
import com.telnofen.questionlibray.phone.adapter.TopicAdapter;
import com.telnofen.questionlibray.phone.net.loader.ListLoader;
import com.telnofen.questionlibray.phone.net.api.PhoneApiType;
import com.telnofen.questionlibray.phone.entity.QuestionBean;
import com.telnofen.questionlibray.phone.entity.QuestionHeaderBean;
import com.telnofen.questionlibray.phone.image.StateViewManager;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class TaxQuestionView extends FrameLayout {

    private TextView moreView;

    private TextView errorView;
    private FrameLayout rootView;

    private StateViewManager presenter;
    private LRecyclerView recyclerView;
    private LRecyclerViewAdapter adapter;				//recyclerview  框架
    /**
     * Raw list handed to TopicAdapter in initViews. It is updated with clear and addAll rather
     * than reassigned, so the adapter keeps seeing the same instance.
     */
    private List questionList;

    private String tag = getClass().getSimpleName();		// TAG
    /**
     * Hot questions from the last successful network load; when non-empty, loadData reuses them
     * instead of requesting again. The offline cache path does not fill this field, so the next
     * online load still goes to the network.
     */
    private List hotQuestions;											// 热门问答
    private TextView titleView;

    public TaxQuestionView(Context context, ViewGroup parent) {
        super(context);
        // Inflated against parent to get layout params, but not attached to it. Adding it to this
        // FrameLayout must come before initViews, because initViews' findViewById calls search
        // these children.
        View view=LayoutInflater.from(context).inflate(QuestionResources.LayoutIds.tax_question_main_itemview,parent,false);
        addView(view);
        initViews();
    }

    /**
     * Empty hook called just before navigation; a subclass can override it, and onMoreClicked, to
     * observe question and "more" clicks.
     */
    public void onQuestionClicked(String questionTitle,int position) {}

    public void onMoreClicked() {}

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers again after a detach; unregistering first keeps a single registration.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }



    private void initViews(){
        // Stays registered for refresh events until the view is detached from its window, or
        // loadData finds the host activity destroyed or finishing.
        EventBus.getDefault().register(this);
        moreView = (TextView) findViewById(QuestionResources.IdRes.tv_more);
        errorView = (TextView) findViewById(QuestionResources.IdRes.error_tv);
        titleView = (TextView) findViewById(QuestionResources.IdRes.tv_disitem_name);
        presenter = new StateViewManager(getContext());
        rootView = (FrameLayout) findViewById(QuestionResources.IdRes.tax_home_rootview);
        recyclerView = (LRecyclerView) findViewById(QuestionResources.IdRes.tax_home_item_recycler);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The loading view is added on top of the inflated content, with full width and the height
        // from hp_loading_heigh.
        int loadHeigh = getContext().getResources().getDimensionPixelSize(QuestionResources.DimenRes.hp_loading_heigh);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, loadHeigh);
        rootView.addView(presenter.getLoadingView().get_view(), lp);
        titleView.setText("财税问答");

        // 更多  按钮点击事件
        moreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onMoreClicked();
                // When no user is logged in, the main page is opened with an empty user id.
                String userId="";
                if(UserSession.isLoggedIn()){
                    userId=UserSession.userId;
                }
                PageNavigator.openMainPage(getContext(),userId);
            }
        });

        questionList = new ArrayList();
        adapter=new LRecyclerViewAdapter(new TopicAdapter(questionList,new WeakReference<Context>(getContext())));
        recyclerView.setAdapter(adapter);
        // Load-more and pull-to-refresh are turned off, so the list changes only through loadData.
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);

        // 设置点击事件
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Clicks whose position is past the end of the current list are skipped. Only
                // QuestionListBean entries open a detail page, with their id converted to a
                // string.
                if(questionList != null && questionList.size() > position){
                    Object obj=questionList.get(position);
                    if(obj instanceof QuestionBean.QuestionListBean){
                        onQuestionClicked(((QuestionBean.QuestionListBean)obj).getQuestionTitle(), position);
                        PageNavigator.openFaqDetail(getContext(),String.valueOf(((QuestionBean.QuestionListBean)obj).getQuestionID()),UserSession.userId);
                    }
                }
            }
        });
    }

    @Subscriber(tag = "EVENT_BUS_FROM_QUESTION_FOR_REFRESH")
    public void updateLocation(String msg){
        // Reloads only when the payload equals the tag string itself; null, empty or other
        // payloads are ignored. MainQuestionAdapter posts exactly this pair.
        if(TextUtils.isEmpty(msg)){
            return;
        }
        if(msg.equals("EVENT_BUS_FROM_QUESTION_FOR_REFRESH")){
            loadData();
        }
    }
    public  void  loadData(){
        Context context=this.getContext();
        if(null!=context&&context instanceof Activity){
            // isDestroyed exists only from API 17, so older devices rely on the isFinishing check
            // alone. Either case unregisters the view and skips loading.
            if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.JELLY_BEAN_MR1){
                if(((Activity) context).isDestroyed()){
                    EventBus.getDefault().unregister(this);
                    return;
                }
            }
            if(((Activity) context).isFinishing()){
                EventBus.getDefault().unregister(this);
                return;
            }
        }
        // The cached path needs no network and no loading view. questionList and hotQuestions are
        // separate lists here, so clearing one does not empty the source being copied.
        if(adapter!=null&&questionList!=null&&hotQuestions!=null&&hotQuestions.size()>0) {
            questionList.clear();
            questionList.addAll(hotQuestions);
            adapter.notifyDataSetChanged();
        }else{
            if(NetworkUtil.isNetworkAvailable(getContext())){
                ListLoader loader = new ListLoader(PhoneApiType.GetMainHeader,
                        new DataCallback() {
                            @Override
                            public void buildDataCallBack(DataResult results) {
                                // Runs when the request completes: it restores the list and hides
                                // the loading and error views before looking at the data.
                                recyclerView.setVisibility(View.VISIBLE);
                                presenter.hideLoading();
                                errorView.setVisibility(View.GONE);
                                List list=results.getData();
                                if(null!=list&&list.size()>0){
                                    // Only the first result item is read, and only if it is a
                                    // QuestionHeaderBean. An empty result or any other type leaves
                                    // the previous rows in place and shows no message.
                                    Object object=list.get(0);
                                    if(object instanceof QuestionHeaderBean){
                                        List<QuestionBean.QuestionListBean> tempList=((QuestionHeaderBean)object).getHotQuestionList();
                                        if(null!=tempList&&tempList.size()>0){
                                            questionList.clear();
                                            questionList.addAll(tempList);
                                            // The fetched list itself is kept as the hot list,
                                            // while questionList gets a copy of its items.
                                            hotQuestions=tempList;
                                            adapter.notifyDataSetChanged();
                                            Log.d(tag, "buildDataCallBack: mQuestionList  == " + String.valueOf(questionList));
                                        }else{
                                            errorView.setText("暂无财税问答数据");
                                            errorView.setVisibility(VISIBLE);
                                        }
                                    }
                                }
                            }
                        }, 0);
                // The loading view is shown and the list hidden before execute; the callback
                // reverses both.
                presenter.showLoading();
                presenter.hideEmpty();
                recyclerView.setVisibility(View.GONE);
                loader.execute();
            }else{
                // 无网络时读取本地缓存的首页数据
                try {
                    // Offline fallback: the cached header JSON is parsed with Gson, and a
                    // non-empty hot list fills the rows and returns early.
                    String headJson = LocalCache.getHeaderJson(BaseApplication.context);
                    if (!TextUtils.isEmpty(headJson)) {
                        Gson gson = new Gson();
                        QuestionHeaderBean headerBean = gson.fromJson(headJson, QuestionHeaderBean.class);
                        if (headerBean != null) {
                            List<QuestionBean.QuestionListBean> tempList=headerBean.getHotQuestionList();
                            if(null!=tempList&&tempList.size()>0){
                                questionList.clear();
                                questionList.addAll(tempList);
                                adapter.notifyDataSetChanged();
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                }
                // A parse failure, a missing cache or an empty hot list all end here with the
                // connect-to-network message.
                errorView.setText("请连接网络");
                errorView.setVisibility(VISIBLE);
            }
        }
    }
}

/*
 * Builds the function-icon block at the top of the question-bank home page. getNetData stores its
 * arguments and shows the loading view, then either requests the function list from the network
 * or, when offline, reads it from ExamCacheUtil; both paths end in showView or noDataHideView. A
 * successful network reply replaces the cached functions for the subject and item before they are
 * shown. showView splits the list into one or two fragments hosted in a ViewPager, and two dot
 * ImageViews mark the selected page. The retry text runs getNetData again with the arguments saved
 * by the last call.
 */
package com.obdera.accmobile.newexam.widget.qbank_home;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.ebook.common.AppUtil;
import com.obdera.accmobile.home.utils.LoadingStateView;
import com.obdera.accmobile.newexam.adapter.FunctionPagerAdapter;
import com.obdera.accmobile.newexam.api.request.ApiRequestBuilder;
import com.obdera.accmobile.newexam.api.ExamRequestType;
import com.obdera.accmobile.newexam.cache.ExamCacheUtil;
import com.obdera.accmobile.newexam.entity.CapacityBean;
import com.obdera.accmobile.newexam.entity.QBCourseDeatailBean;
import com.obdera.accmobile.newexam.fragment.TopOneFragment;
import com.obdera.accmobile.newexam.fragment.TopTwoFragment;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.DensityUtils;
import com.obdera.framework.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页上方功能主控件layout
 */
public class TopFunctionLayout<S> extends LinearLayout {
    private Context context;
    private LinearLayout frame;
    private ViewPager viewPager;
    private LoadingStateView loadingAndErrorUtil;
    private RelativeLayout rootView;
    private FragmentManager manager;
    //错误显示页面
    private TextView tvError;
    //加载圆点
    private ImageView ydIvOne,ydIvTwo;
    /**
     * Page dots indexed by ViewPager position; it holds the two dots from the layout, which
     * matches the at most two pages showView creates.
     */
    private ArrayList<ImageView> imageViews;
    /**
     * Reused across loads; showView clears it before adding the new fragments.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    /**
     * Created on the first network request and reused afterwards; its callback reads category and
     * manager from the fields, so it acts on the latest getNetData arguments.
     */
    private ApiRequestBuilder<S> builder;
    /**
     * category, eduSubjectName and displayItem hold the last getNetData arguments, so the retry
     * click and the network callback can reuse them.
     */
    private QBCourseDeatailBean.CategoryListBean category;
    private String eduSubjectName,displayItem;

    public TopFunctionLayout(Context context) {
        super(context);
        initView(context);
    }

    public TopFunctionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TopFunctionLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Shared by all three constructors: inflates the layout into this view, then wires up the
     * loading view, the page dots and the retry text.
     */
    private void initView(Context context) {
        this.context=context;
        LayoutInflater.from(context).inflate(R.layout.topfuncation_do_question_fragment_layout,this,true);
        loadingAndErrorUtil = new LoadingStateView(context);
        rootView=(RelativeLayout)findViewById(R.id.top_funcation_rootView);
        tvError = (TextView) findViewById(R.id.tv_error_retry);
        //fragment viewpager
        viewPager = (ViewPager)findViewById(R.id.Top_do_question_ViewPager);
        // showView never adds more than two fragments, so a limit of 2 keeps both pages alive off
        // screen.
        viewPager.setOffscreenPageLimit(2);
        frame = (LinearLayout)findViewById(R.id.yd_LinearLayout);
        ydIvOne = (ImageView) findViewById(R.id.yd_iv_one);
        ydIvTwo = (ImageView) findViewById(R.id.yd_iv_two);
        frame.setOrientation(HORIZONTAL);
        imageViews=new ArrayList<>();
        imageViews.add(ydIvOne);
        imageViews.add(ydIvTwo);
        // The loading view is added to rootView at full width, with its height taken from
        // column_color_select_height.
        int height=context.getResources().getDimensionPixelSize(R.dimen.column_color_select_height);
        ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height);
        rootView.addView(loadingAndErrorUtil.getLoadingView().get_view(),params);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                // Only the dot for the selected page stays selected; position is 0 or 1 because at
                // most two pages exist.
                for (int i = 0; i < imageViews.size(); i++) {
                    imageViews.get(i).setSelected(false);
                }
                imageViews.get(position).setSelected(true);
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        if(tvError != null){
            tvError.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry repeats the last load with the arguments saved by getNetData.
                    getNetData(manager,category,eduSubjectName,displayItem);
                }
            });
        }
    }

    /**
     * 初始化数据（传入manager，后续fragment使用，也可缓存加载）
     * @param manager
     * @param category
     */
    public void getNetData(FragmentManager manager, QBCourseDeatailBean.CategoryListBean category,String eduSubjectName, String displayItem){
        // The arguments are stored before loading starts, so the retry handler and the network
        // callback see the same values.
        this.eduSubjectName=eduSubjectName;
        this.displayItem=displayItem;
        this.manager=manager;
        this.category = category;
        loadingAndErrorUtil.showLoading();
        // Without a network the cached copy is shown instead and no request is made.
        if (NetworkUtil.isNetworkAvailable(context)) {
            //有网络的情况
            requestNetData(manager,category);
        } else {
            initCache(category,manager);
        }
    }

    /**
     *更新接口数据
     * @param manager
     * @param category
     */
    private void requestNetData(final FragmentManager manager,final QBCourseDeatailBean.CategoryListBean category) {
        if (builder == null) {
            builder = new ApiRequestBuilder<S>(ExamRequestType.GET_FUNCTION_LIST, new DataCallback<S>() {
                @Override
                public void buildDataCallBack(DataResult<S> result) {
                    // A failed request keeps the block visible, hides the dots and shows the retry
                    // text; the empty-data cases below hide the whole block instead.
                    if (!result.isSuccess()){
                        rootView.setVisibility(View.VISIBLE);
                        frame.setVisibility(View.GONE);
                        tvError.setVisibility(View.VISIBLE);
                        loadingAndErrorUtil.hideLoading();
                        return;
                    }else {
                        List<S> list=result.getData();
                        if (list== null||list.size()==0){
                            noDataHideView();
                            return;
                        }else {
                            // Only the first element is read, and it is cast to CapacityBean, so
                            // the request must deliver that type as S.
                            CapacityBean bean = (CapacityBean) list.get(0);
                            if (bean==null){
                                noDataHideView();
                                return;
                            }else {
                                // A code other than 1 is treated the same as empty data.
                                if (bean.getCode()!=1){
                                    noDataHideView();
                                    return;
                                }else {
                                    List<CapacityBean.FunctionListBean> functionList=bean.getFunctionList();
                                    if (functionList==null||functionList.size()==0){
                                        noDataHideView();
                                        return;
                                    }else {
                                        String uid;
                                        //登录或者未登录情况下缓存
                                        uid=AppPreferences.getUid();
                                        // The old entries for this subject, uid and item are
                                        // deleted first, then each function of the new list is
                                        // inserted under the item id.
                                        ExamCacheUtil.deleteFunctions(String.valueOf(TopFunctionLayout.this.category.getEduSubjectID()), uid,String.valueOf(TopFunctionLayout.this.category.getItemID()));
                                        for (int i = 0; i <functionList.size() ; i++) {
                                            ExamCacheUtil.insertFunction(String.valueOf(TopFunctionLayout.this.category.getItemID()), functionList.get(i));
                                        }
                                        //显示界面
                                        showView(functionList,TopFunctionLayout.this.manager);
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }
        //请求数据初始化
        builder.getRequest().getParams().clear();
        // The parameters of the previous request were cleared just above, so only the current
        // subject and item ids are sent.
        builder.getRequest().addParam("eduSubjectID",String.valueOf(category.getEduSubjectID()));
        builder.getRequest().addParam("itemID",String.valueOf(category.getItemID()));
        builder.execute();
    }

    /**
     * 获取缓存数据
     *
     * @param category
     * @param manager
     */
    private void initCache(QBCourseDeatailBean.CategoryListBean category,FragmentManager manager) {
        String userId="";
        // The cache is queried with the uid only while a user is signed in. Otherwise the
        // user id is "-1".
        if (AppPreferences.isLogin()){
            userId=AppPreferences.getUid();
        }else {
            userId="-1";
        }
        // Only the first cached bean is used; a null or empty list, a null bean or a code other
        // than 1 all hide the block.
        List<CapacityBean> capacityList = ExamCacheUtil.queryCapacity(String.valueOf(category.getEduSubjectID()),String.valueOf(category.getItemID()),userId);
        if (capacityList != null && capacityList.size() != 0) {
            CapacityBean bean = capacityList.get(0);
            if (bean==null){
                noDataHideView();
                return;
            }else {
                if (bean.getCode()!=1){
                    noDataHideView();
                    return;
                }else {
                    // Unlike the network path, the function list is passed on unchecked; showView
                    // itself hides the block when it is null or empty.
                    showView(bean.getFunctionList(),manager);
                }
            }
        } else {
            noDataHideView();
        }
    }

    /**
     * 显示界面
     * @param capacityList
     * @param manager
     */
    public void showView(List<CapacityBean.FunctionListBean> capacityList,FragmentManager manager){
        // If AppUtil reports the context invalid, the block is hidden before any fragment is
        // created.
        if (AppUtil.isContextInvalid(context)) {
            noDataHideView();
            return;
        }
        if (capacityList==null || capacityList.size()==0){
            noDataHideView();
            return;
        }else{
            //拆解数据
            fragmentList.clear();
            // cacheOne feeds the first page and cacheTo the second; fragmentList was cleared just
            // above because the same layout can be loaded again.
            ArrayList<CapacityBean.FunctionListBean> cacheOne = new ArrayList<>();
            ArrayList<CapacityBean.FunctionListBean> cacheTo = new ArrayList<>();
            // A displayItem of "2" selects a 180dp pager with up to 10 icons on the first page;
            // any other value, null included, uses 100dp and 5 icons.
            if (TextUtils.equals(displayItem, "2")){
                ViewGroup.LayoutParams params = viewPager.getLayoutParams();
                params.height= DensityUtils.dip2px(180);
                viewPager.setLayoutParams(params);
                //判断图标数量，最多显示10个，超过10在下面显示，不到10在上面显示
                if (capacityList.size()>10){
                    for (int i = 0; i < capacityList.size(); i++) {
                        if (i<10){
                            cacheOne.add(capacityList.get(i));
                        }else{
                            cacheTo.add(capacityList.get(i));
                        }
                    }
                    //子fragment传值
                    fragmentList.add(TopOneFragment.newInstance(cacheOne,eduSubjectName));
                    fragmentList.add(TopTwoFragment.newInstance(cacheTo,eduSubjectName));
                    frame.setVisibility(VISIBLE);
                } else {
                    // The whole list is passed through a raw ArrayList cast, so the caller's list
                    // must be an ArrayList instance.
                    fragmentList.add(TopOneFragment.newInstance((ArrayList)capacityList,eduSubjectName));
                    frame.setVisibility(View.GONE);
                }
            } else {
                ViewGroup.LayoutParams params = viewPager.getLayoutParams();
                params.height= DensityUtils.dip2px(100);
                viewPager.setLayoutParams(params);
                //判断图标数量，最多显示5个，超过5在下面显示，不到5在上面显示
                if (capacityList.size()>5){
                    for (int i = 0; i < capacityList.size(); i++) {
                        if (i<5){
                            cacheOne.add(capacityList.get(i));
                        }else{
                            cacheTo.add(capacityList.get(i));
                        }
                    }
                    //子fragment传值
                    fragmentList.add(TopOneFragment.newInstance(cacheOne,eduSubjectName));
                    fragmentList.add(TopTwoFragment.newInstance(cacheTo,eduSubjectName));
                    frame.setVisibility(VISIBLE);
                }else {
                    frame.setVisibility(View.GONE);
                    fragmentList.add(TopOneFragment.newInstance((ArrayList)capacityList,eduSubjectName));
                }
            }
            // A new adapter replaces the previous one on every load.
            FunctionPagerAdapter adapter=new FunctionPagerAdapter(manager,fragmentList);
            viewPager.setAdapter(adapter);
            for (int i = 0; i < imageViews.size(); i++) {
                imageViews.get(i).setSelected(false);
            }
            // The dot matching the pager's current item is selected, so the dots agree with the
            // new adapter.
            imageViews.get(viewPager.getCurrentItem()).setSelected(true);
            rootView.setVisibility(VISIBLE);
            // Dot visibility ends up decided by the page count: the dots show only when there are
            // two pages.
            frame.setVisibility(fragmentList.size() > 1 ? VISIBLE : GONE);
            tvError.setVisibility(GONE);
            loadingAndErrorUtil.hideLoading();
        }
    }
    /**
     * Hides the whole block, retry text included, so empty or invalid data offers no retry; only a
     * failed request shows it.
     */
    private void noDataHideView() {
        rootView.setVisibility(View.GONE);
        tvError.setVisibility(View.GONE);
        loadingAndErrorUtil.hideLoading();
    }
}

/*
 * Shows the description of one free course and offers a shortcut to buying it. findViews takes the
 * ids and titles from the intent, and loadCourseDetail fetches the description with them and puts
 * the returned items straight into the adapter. The loading, error and content layers switch
 * according to the result. The shopping view either submits the course to the cart on this page,
 * when the app's domain suffix equals a fixed value, or opens ChooseClassBuyActivity with the same
 * ids. An EventBus updateCount event and onResume refresh the cart count text.
 */
package com.obdera.accmobile.coursefree.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.app.ui.widget.LoadErrLayout;
import com.obdera.accmobile.app.ui.widget.LoadingLayout;
import com.obdera.accmobile.coursefree.adapter.CourseItemAdapter;
import com.obdera.accmobile.coursefree.entity.CourseDetail;
import com.obdera.accmobile.coursefree.holder.ViewHolderFactory;
import com.obdera.accmobile.coursefree.request.endpoint.EndpointKey;
import com.obdera.accmobile.coursefree.request.task.CourseFreeRequest;
import com.obdera.accmobile.coursefree.widget.TopLayoutManager;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.personal.util.PersonalNav;
import com.obdera.accmobile.shopping.activities.ShoppingCartActivity;
import com.obdera.accmobile.shopping.bean.ShopOrderBean;
import com.obdera.accmobile.shopping.cart.CartManager;
import com.obdera.accmobile.shopping.order.config.ShoppingApiType;
import com.obdera.accmobile.shopping.order.request.OrderPagedRequest;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 班次详情页面
 */
public class ChooseClassDetailsActivity extends BaseModelActivity implements View.OnClickListener {
    public static List<String> selectedCourseIds = new ArrayList<>();
    public static List<String> selectedProductIds = new ArrayList<>();
    private RecyclerView classRecyclerView;
    private CourseItemAdapter classAdapter;
    private List<CourseDetail> classItems;
    private String subjectId, courseId, eduSubjectId, courseEduId, mobileTitle, eduSubjectName;
    private TextView titleText, selectNumText;
    private Button backButton;
    private ImageView cartIcon;
    private ImageView shoppingView;
    private RelativeLayout contentLayout;
    private LoadingLayout loadingLayout;
    private LoadErrLayout errorLayout;
    private OrderPagedRequest cartRequest;
    /**
     * Holds the endpoint object taken from EndpointKey; loadCourseDetail adds subjectID and
     * courseID to it before each request.
     */
    private RequestParams describeApiType;


    /**
     * Same gate as ChooseClassBuyActivity.openCart: without AppPreferences.isLogin() the
     * login screen opens instead of the cart.
     */
    public static void openCart(Context context) {
        if (AppPreferences.isLogin()) {
            context.startActivity(new Intent(context, ShoppingCartActivity.class));
        } else {
            LoginHelper.openLoginAccount(context);
        }
    }

    @Override
    public TitleBar createTitleBar() {
        return null;
    }

    @Override
    protected void init() {
        setContentView(R.layout.coursefree_choose_class_details);
        // Paired with unregister in onDestroy, so the updateCount subscriber is live only while
        // the activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void findViews() {
        classItems = new ArrayList<>();
        // The static lists are emptied each time the page is created.
        selectedCourseIds.clear();
        selectedProductIds.clear();
        subjectId = getIntent().getStringExtra("subjectID");
        courseId = getIntent().getStringExtra("courseID");
        eduSubjectId = getIntent().getStringExtra("eduSubjectID");
        courseEduId = getIntent().getStringExtra("courseEduID");
        // mobileTitle becomes the page title, while eduSubjectName is only forwarded to
        // ChooseClassBuyActivity.
        mobileTitle = getIntent().getStringExtra("mobileTitle");
        eduSubjectName = getIntent().getStringExtra("eduSubjectName");
    }

    @Override
    protected void setListeners() {
        classRecyclerView = (RecyclerView) findViewById(R.id.lrc_choose_class);
        shoppingView = (ImageView) findViewById(R.id.shoppingview);
        contentLayout = ((RelativeLayout) findViewById(R.id.rl_rcl));
        loadingLayout = ((LoadingLayout) findViewById(R.id.lel_loading));
        errorLayout = ((LoadErrLayout) findViewById(R.id.lel_error));
        titleText = ((TextView) findViewById(R.id.tittleTextView));
        selectNumText = ((TextView) findViewById(R.id.select_num));
        backButton = ((Button) findViewById(R.id.bar_left_btn));
        cartIcon = ((ImageView) findViewById(R.id.iv_shopping_mart));
        classRecyclerView.setLayoutManager(new TopLayoutManager(this));
        classRecyclerView.setHasFixedSize(true);
        showLoading();
        // Needs subjectId and courseId from findViews, so findViews must already have run.
        loadCourseDetail();
        titleText.setText(mobileTitle);

    }

    @Override
    protected void updateUI() {
        selectNumText.setOnClickListener(this);
        cartIcon.setOnClickListener(this);
        backButton.setOnClickListener(this);
        shoppingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compared against a fixed suffix: a match adds the course directly, and any other
                // value opens the class chooser with this page's ids.
                if (ModelApplication.domainSuffix.equals("@partner.example")) {
                    addToCart(courseId);
                } else {
                    // These extras use the keys ChooseClassBuyActivity reads in its findViews,
                    // which also need all four to be set for the load there.
                    Intent intent = new Intent(activity, ChooseClassBuyActivity.class);
                    intent.putExtra("subjectID", subjectId);
                    intent.putExtra("courseID", courseId);
                    intent.putExtra("eduSubjectID", eduSubjectId);
                    intent.putExtra("eduSubjectName", eduSubjectName);
                    startActivity(intent);
                }

            }
        });
    }


    @Override
    protected void initExtra() {

    }

    /**
     * 加入购物车
     */
    private void addToCart(String courseId) {
        // Adding requires AppPreferences.isLogin(). Otherwise the login screen opens and
        // no request is sent.
        if (!AppPreferences.isLogin()) {//如果没有登陆账号则跳到登陆走面
            LoginHelper.openLoginAccount(activity);
        } else {
            // Built on first use and reused; its params are set again before each execute.
            if (cartRequest == null) {
                cartRequest = new OrderPagedRequest(ShoppingApiType.SHOPPING_GET_MOBILE_CART, new DataCallback() {
                    @Override
                    public void buildDataCallBack(DataResult dataResult) {
                        if (dataResult.isSuccess()) {
                            List list = dataResult.getData();
                            if (list != null && list.size() > 0) {
                                ShopOrderBean bean = (ShopOrderBean) list.get(0);
                                // On code "1" the count is refreshed and the cart opens through
                                // PersonalNav.openShoppingCart, not this class's openCart. Code
                                // "2" shows the server's message, other codes a generic toast, and
                                // unsuccessful or empty results show nothing.
                                if ("1".equals(bean.getCode())) {
                                    CartManager.notifyCartChanged(); // 加入购物车后，更新购物车数量
                                    PersonalNav.openShoppingCart(activity);
                                } else if ("2".equals(bean.getCode())) {  //错误提示
                                    ToastUtil.showToast(activity, bean.getMsg());
                                } else {
                                    ToastUtil.showToast(activity, "网络异常，请稍后重试!");
                                }
                            }
                        }
                    }
                });
            }
            // An empty productids value sends only the single course id passed in.
            cartRequest.getParams().put("productids", "");
            cartRequest.getParams().put("selectCourse", courseId);
            cartRequest.getParams().put("isCart", "0");
            cartRequest.getParams().put("isProductNum", "0");
            cartRequest.execute();
        }
    }

    private void loadCourseDetail() {
        // addParam acts on the object taken from EndpointKey every time a load runs, retries
        // included.
        describeApiType = EndpointKey.GET_FREE_DESRIBLE;
        describeApiType.addParam("subjectID", subjectId);
        describeApiType.addParam("courseID", courseId);

        CourseFreeRequest request = new CourseFreeRequest<>(describeApiType, new DataCallback() {
            @Override
            public void buildDataCallBack(DataResult dataResult) {
                // Content is shown first; the failure branches below replace it with the error
                // layer.
                showContent();
                if (NetworkUtil.isNetworkAvailable(ModelApplication.appContext)) {

                    // Together with the inner check, only a successful result with at least one
                    // item fills the list; a null or empty list and any failure go to the error
                    // view.
                    if (dataResult.isSuccess() && (dataResult.getData() == null || dataResult.getData().size() > 0)) {

                        if (dataResult.isSuccess() && dataResult.getData() != null && dataResult.getData().size() > 0) {
                            classItems.clear();
                            List list = dataResult.getData();
                            // Items are added as returned, without a type check, so they must
                            // already be CourseDetail instances for the adapter.
                            classItems.addAll(list);
                            updateAdapter();
                            showDataView();
                        } else {
                            showErrorView("");
                        }
                    } else {
                        showErrorView("");
                    }
                } else {
                    showErrorView("");
                }
            }
        });
        request.execute();

    }

    private void updateAdapter() {
        // The first load sets a new adapter; later loads refresh it in place.
        if (classAdapter == null) {
            classAdapter = new CourseItemAdapter(new ViewHolderFactory(), classItems, "");
            classRecyclerView.setAdapter(classAdapter);
        } else {
            classAdapter.setItems(classItems);
            classAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 显示正在加载的内容
     */
    private void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
    }

    /**
     * 显示内容区域
     */
    private void showContent() {
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 显示错误区域，点击可重新加载
     */
    private void showErrorView(String text) {
        errorLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        // The message follows the network state at the moment of the error, not the cause of the
        // failure.
        if (NetworkUtil.isNetworkAvailable(this)) {
            errorLayout.showWnrState(true);
            errorLayout.setErrText("暂无班次详情");
        } else {
            errorLayout.showWwnState(true);
            errorLayout.setErrText("请连接网络后重试！");
        }
        // Retry reloads without showLoading, so the error layer stays visible until the reply
        // arrives.
        errorLayout.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCourseDetail();
            }
        });
    }

    /**
     * 显示数据内容
     */
    private void showDataView() {
        errorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 处理页面上的点击事件
     *
     * @param view 点击的按钮
     */
    @Override
    public void onClick(View view) {
        // The count text and the cart icon share the login-gated openCart.
        switch (view.getId()) {
            case R.id.select_num://购物车的数量
            case R.id.iv_shopping_mart://点击购物车图片
                openCart(activity);
                break;
            case R.id.bar_left_btn: //点击返回按钮
                finish();
                break;

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the count whenever the page returns to the foreground, for example from the
        // cart or the login screen.
        updateCount(0);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Releases this activity's reference to the reused cart request and its callback.
        if (cartRequest != null) {
            cartRequest = null;
        }

    }

    @Subscriber(tag = "updateCount")
    public void updateCount(int count) {
        // The count argument is ignored; the text is rebound from PersonalNav.
        PersonalNav.bindCountText(selectNumText);
    }
}

/*
 * Lets the user pick a class of a free course and then either add it to the shopping cart or buy
 * it straight away. On creation it reads the subject and course ids from the intent, clears the
 * page's static selections and loads the course detail, switching between a loading, an error and
 * a content layer. An EventBus "class_buy" event reloads the page for another course. The static
 * lists collect course and product ids toggled through toggleCourse and toggleProduct.
 * addToCartOrBuy turns those ids, plus the intent's course id, into one cart request, and the
 * buyNow flag decides whether the reply opens the cart or shows a toast.
 */
package com.obdera.accmobile.coursefree.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.app.ui.widget.LoadErrLayout;
import com.obdera.accmobile.app.ui.widget.LoadingLayout;
import com.obdera.accmobile.coursefree.adapter.CourseItemAdapter;
import com.obdera.accmobile.coursefree.entity.CourseDetail;
import com.obdera.accmobile.coursefree.entity.CourseListItem;
import com.obdera.accmobile.coursefree.entity.gsonBean.FreeCourseDetailBean;
import com.obdera.accmobile.coursefree.holder.ViewHolderFactory;
import com.obdera.accmobile.coursefree.request.FreeCourseRequests;
import com.obdera.accmobile.coursefree.request.endpoint.EndpointKey;
import com.obdera.accmobile.coursefree.request.endpoint.RequestBuilder;
import com.obdera.accmobile.coursefree.widget.TopLayoutManager;
import com.obdera.accmobile.ebook.common.AppUtil;
import com.obdera.accmobile.ebook.entity.join_shopping_car.JsonBean;
import com.obdera.accmobile.ebook.entity.join_shopping_car.ProductListBean;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.personal.util.PersonalNav;
import com.obdera.accmobile.shopping.activities.ChatWebActivity;
import com.obdera.accmobile.shopping.activities.ShoppingCartActivity;
import com.obdera.accmobile.shopping.bean.ShopOrderBean;
import com.obdera.accmobile.shopping.cart.CartManager;
import com.obdera.accmobile.shopping.order.config.ShoppingApiType;
import com.obdera.accmobile.shopping.order.request.OrderPagedRequest;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 选择班次并购买的页面
 */
public class ChooseClassBuyActivity extends BaseModelActivity implements View.OnClickListener {
    /**
     * Static, so the ids outlive any one instance and are shared with every caller of
     * toggleCourse; findViews and the class_buy event clear it.
     */
    public static List<String> selectedCourseIds = new ArrayList<>();
    /**
     * Product ids picked on this page, flipped by toggleProduct(id, false); cleared together with
     * selectedCourseIds.
     */
    public static List<String> selectedProducts = new ArrayList<>();
    /**
     * Product ids picked from the cart, flipped by toggleProduct(id, true). Neither findViews nor
     * the class_buy event clears it, so its entries carry over between visits, are sent with every
     * submit and are then passed to removeEbookCartItems.
     */
    public static List<String> cartProducts = new ArrayList<>();
    private RecyclerView classRecyclerView;
    private CourseItemAdapter classAdapter;
    private List<CourseDetail> classItems;
    private String courseId, subjectId, eduSubjectId, eduSubjectName;
    private FreeCourseDetailBean courseDetail;
    private TextView titleText, selectNumText, consultText, compareText, carText, buyText;
    private Button backButton;
    private ImageView cartIcon;
    private RelativeLayout contentLayout;
    private LoadingLayout loadingLayout;
    private LoadErrLayout errorLayout;
    /**
     * Set by onClick just before addToCartOrBuy and read again inside the cart reply, so the
     * button pressed last decides between opening the cart and a toast.
     */
    private boolean buyNow;
    /**
     * Built on the first submit and reused afterwards; its params are overwritten before every
     * execute.
     */
    private OrderPagedRequest cartRequest;


    /**
     * The cart opens only when AppPreferences.isLogin() holds. Otherwise the login
     * screen opens instead.
     */
    public static void openCart(Context context) {
        if (AppPreferences.isLogin()) {
            context.startActivity(new Intent(context, ShoppingCartActivity.class));
        } else {
            LoginHelper.openLoginAccount(context);
        }
    }

    /**
     * 构造选中的商品信息
     *
     * @param map 商品的map集合
     * @return 商品的map集合转化的json字符串
     */
    public static String buildProductJson(HashMap<String, JsonBean> map) {
        // Stays empty when the map is null or empty, so the request then sends an empty productids
        // value.
        String listStr = "";
        ArrayList<JsonBean> list = new ArrayList<>();
        if (map != null && map.size() > 0) {
            // Order follows HashMap iteration, which is unspecified, so the order of products in
            // the JSON can differ between runs.
            for (String key : map.keySet()) {
                list.add(map.get(key));
            }
            // The list is wrapped in ProductListBean before Gson serialises it, so the JSON has
            // that bean's shape, not a bare array.
            ProductListBean productListBean = new ProductListBean(list);
            listStr = new Gson().toJson(productListBean);
        }
        return listStr;
    }

    /**
     * 选中或反选产品
     *
     * @param productId   产品id
     * @param isShoppCart 是否来自购物车中的选中商品
     */
    public static void toggleProduct(String productId, boolean isShoppCart) {
        // Null, empty and the literal text "null" are ignored. Each call flips membership, so
        // toggling the same id twice leaves the list as it was.
        if (productId != null && !productId.equals("null") && !productId.equals("")) {
            if (isShoppCart) {
                if (cartProducts.contains(productId)) {
                    cartProducts.remove(productId);
                } else {
                    cartProducts.add(productId);
                }
            } else {
                if (selectedProducts.contains(productId)) {
                    selectedProducts.remove(productId);
                } else {
                    selectedProducts.add(productId);
                }
            }
        }
    }

    /**
     * Starts the page only when the context is non-null and all four strings are non-empty;
     * otherwise it does nothing. The extra keys must match the ones findViews reads.
     */
    public static void launch(Context context, String subjectId, String courseId, String eduSubjectId, String eduSubjectName) {
        if (context != null && !TextUtils.isEmpty(subjectId) && !TextUtils.isEmpty(courseId) && !TextUtils.isEmpty(eduSubjectId) && !TextUtils.isEmpty(eduSubjectName)) {
            Intent intent = new Intent(context, ChooseClassBuyActivity.class);
            intent.putExtra("courseID", courseId);
            intent.putExtra("subjectID", subjectId);
            intent.putExtra("eduSubjectID", eduSubjectId);
            intent.putExtra("eduSubjectName", eduSubjectName);
            context.startActivity(intent);
        }
    }


    @Override
    public TitleBar createTitleBar() {
        // No title bar from the base class; the layout supplies its own title text and back
        // button.
        return null;
    }

    @Override
    protected void init() {
        setContentView(R.layout.coursefree_choose_class_buy);
        // Paired with unregister in onDestroy, so the class_buy and updateCount subscribers only
        // fire while this activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void findViews() {
        // Must run before setListeners, because loadCourseDetail there reads the ids and
        // classItems set here.
        classItems = new ArrayList<>();
        //清空被选中的课程Id
        selectedCourseIds.clear();
        //清空非购物车中的产品Id
        selectedProducts.clear();
        subjectId = getIntent().getStringExtra("subjectID");
        courseId = getIntent().getStringExtra("courseID");
        eduSubjectId = getIntent().getStringExtra("eduSubjectID");
        eduSubjectName = getIntent().getStringExtra("eduSubjectName");
    }


    @Override
    protected void setListeners() {
        // Besides finding views, this starts the first load; showLoading hides the content and
        // error layers until the callback replaces them.
        classRecyclerView = (RecyclerView) findViewById(R.id.lrc_choose_class);
        contentLayout = ((RelativeLayout) findViewById(R.id.rl_rcl));
        loadingLayout = ((LoadingLayout) findViewById(R.id.lel_loading));
        errorLayout = ((LoadErrLayout) findViewById(R.id.lel_error));
        titleText = ((TextView) findViewById(R.id.tittleTextView));
        selectNumText = ((TextView) findViewById(R.id.select_num));
        consultText = ((TextView) findViewById(R.id.tv_zixun_four));
        compareText = ((TextView) findViewById(R.id.tv_duibi_four));
        buyText = ((TextView) findViewById(R.id.tv_buy_four));
        carText = ((TextView) findViewById(R.id.tv_car_four));
        backButton = ((Button) findViewById(R.id.bar_left_btn));
        cartIcon = ((ImageView) findViewById(R.id.iv_shopping_mart));
        classRecyclerView.setLayoutManager(new TopLayoutManager(this));
        classRecyclerView.setHasFixedSize(true);
        showLoading();
        loadCourseDetail();
        // The title comes from the intent, and the class_buy event does not change it because that
        // event updates only the ids.
        titleText.setText(eduSubjectName);
    }

    @Override
    protected void updateUI() {
        // The count text and the cart icon both lead to openCart through onClick.
        selectNumText.setOnClickListener(this);
        consultText.setOnClickListener(this);
        compareText.setOnClickListener(this);
        buyText.setOnClickListener(this);
        carText.setOnClickListener(this);
        cartIcon.setOnClickListener(this);
        backButton.setOnClickListener(this);


    }

    @Override
    protected void initExtra() {

    }

    @Subscriber(tag = "class_buy")
    public void onEventMainThread(CourseListItem item) {
        // Events without a bean are ignored. Otherwise the selections are reset and the adapter
        // reference is dropped, so updateAdapter builds a fresh adapter instead of updating the
        // old one.
        if (item.getBean() != null) {
            //重置已选内容，按新的课程重新加载
            selectedCourseIds.clear();
            selectedProducts.clear();
            classAdapter = null;
            subjectId = item.getBean().getSubjectID();
            courseId = item.getBean().getCourseID();
            eduSubjectId = item.getBean().getEduSubjectID();

            showLoading();
            loadCourseDetail();
        }

    }

    private void loadCourseDetail() {
        DataCallback callback = new DataCallback() {
            @Override
            public void buildDataCallBack(DataResult dataResult) {
                // Content is shown first; each failure branch below then replaces it with the
                // error layer.
                showContent();
                // A reply that arrives while the device reports no network is treated as a
                // failure, even if it succeeded.
                if (NetworkUtil.isNetworkAvailable(ModelApplication.appContext)) {

                    if (dataResult.isSuccess() && (dataResult.getData() != null && dataResult.getData().size() > 0)) {

                        // Only the first element is used. A null detail, a code other than 1 or a
                        // missing course detail all count as no data.
                        FreeCourseDetailBean detail = (FreeCourseDetailBean) dataResult.getData().get(0);
                        if (detail == null || detail.getCode() != 1 || detail.getCourseDetail() == null) {
                            showErrorView("");
                        } else {
                            courseDetail = detail;
                            // The list is rebuilt as a single wrapper of view type 13 that holds
                            // the whole detail, so the adapter renders the page from one item.
                            classItems.clear();
                            CourseDetail warper = new CourseDetail();
                            warper.setViewType(13);
                            warper.setDetail(courseDetail);
                            classItems.add(warper);
                            updateAdapter();
                            markContentReady();
                        }
                    } else {
                        showErrorView("");
                    }
                } else {
                    showErrorView("");
                }
            }
        };
        // Argument order here is course id, edu subject id, subject id.
        FreeCourseRequests.loadCourseDetail(courseId, eduSubjectId, subjectId, callback);

    }

    private void updateAdapter() {
        // The first load sets a new adapter; later loads reuse it and refresh every row.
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
        // failure: with a network it says there is no class detail, without one it asks the user
        // to connect.
        if (NetworkUtil.isNetworkAvailable(this)) {
            errorLayout.showWnrState(true);
            errorLayout.setErrText("暂无班次详情");
        } else {
            errorLayout.showWwnState(true);
            errorLayout.setErrText("请连接网络后重试！");
        }
        // Retry calls loadCourseDetail directly without showLoading, so the error layer stays
        // visible until the reply arrives.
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
    private void markContentReady() {
        // Gives the same visibility as showContent; it is called once the adapter holds the new
        // items.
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
        // The count text and the cart icon share one case. The cart and buy buttons differ only in
        // the buyNow value they set before calling addToCartOrBuy.
        switch (view.getId()) {
            case R.id.select_num://购物车的数量
            case R.id.iv_shopping_mart://点击购物车图片
                openCart(activity);
                break;
            case R.id.bar_left_btn: //点击返回按钮
                finish();
                break;
            case R.id.tv_zixun_four://进入咨询页面
                Intent intent = new Intent(activity, ChatWebActivity.class);
                intent.putExtra("from", "form_coursefree");
                startActivity(intent);
                break;
            case R.id.tv_duibi_four: //对比
                Intent intent1 = new Intent(activity, CoureFreeWebActivity.class);
                // The compare page's URL is built from the endpoint key and passed as the url
                // extra.
                intent1.putExtra("url", new RequestBuilder().getUrl(EndpointKey.GET_CLASS_COMPARE));
                activity.startActivity(intent1);
                break;
            case R.id.tv_car_four: //加购物车
                buyNow = false;
                addToCartOrBuy();
                break;
            case R.id.tv_buy_four: //直接购买
                buyNow = true;
                addToCartOrBuy();
                break;

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds the cart count each time the page comes back to the foreground, for example
        // after leaving the cart.
        updateCount(0);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 加入购物车或者直接购买
     */
    private void addToCartOrBuy() {
        //检查现在哪些课程被选中了
        if (null == courseId && selectedCourseIds.size() == 0
                && selectedProducts.size() == 0
                && cartProducts.size() == 0) {
            //如果没有选中任何内容
            String cartCount = AppPreferences2.getInstance().getCartCount();
            // Reached only when the intent's course id is null and all three lists are empty. Buy
            // Now then opens the cart if the stored cart count is non-empty and not "0"; adding to
            // the cart, or an empty cart count, just shows a toast.
            if (buyNow && StringUtil.isNotEmpty(cartCount) && !"0".equals(cartCount)) { // 如果购物车有数据
                openCart(this);
            } else {
                Toast.makeText(activity, "暂无选中内容", Toast.LENGTH_SHORT).show();
            }
        }else{
            // Submitting requires AppPreferences.isLogin(). Otherwise the login screen
            // opens and nothing is sent.
            if (!AppPreferences.isLogin()) {//如果没有登陆账号则跳到登陆走面
                LoginHelper.openLoginAccount(activity);
            } else {
                // Created once; its callback reads buyNow when the reply arrives, not when the
                // request is built.
                if (cartRequest == null) {
                    cartRequest = new OrderPagedRequest(ShoppingApiType.SHOPPING_GET_MOBILE_CART, new DataCallback() {
                        @Override
                        public void buildDataCallBack(DataResult dataResult) {
                            // Unsuccessful results and empty data end silently, with no toast.
                            if (dataResult.isSuccess()) {
                                List list = dataResult.getData();
                                if (list != null && list.size() > 0) {
                                    ShopOrderBean bean = (ShopOrderBean) list.get(0);
                                    // Code "1" means success, "2" shows the server's own message,
                                    // and any other code shows a generic retry toast.
                                    if ("1".equals(bean.getCode())) {
                                        CartManager.notifyCartChanged(); // 加入购物车后，更新购物车数量

                                        // Runs before the cart opens, once for each cart product
                                        // id.
                                        removeEbookCartItems();//将ebook中添加过得商品从购物车中移出

                                        if (buyNow) {
                                            openCart(activity);
                                        } else {
                                            ToastUtil.showToast(ChooseClassBuyActivity.this, "加入购物车成功");

                                        }

                                    } else if ("2".equals(bean.getCode())) {  //错误提示
                                        ToastUtil.showToast(ChooseClassBuyActivity.this, bean.getMsg());

                                    } else {
                                        ToastUtil.showToast(ChooseClassBuyActivity.this, "网络异常，请稍后重试!");

                                    }
                                }

                            }

                        }
                    });
                }
                // Products from both lists are merged by getProductMap; the courses are the
                // intent's course plus the selected ids, separated by commas.
                cartRequest.getParams().put("productids", buildProductJson(getProductMap()));
                cartRequest.getParams().put("selectCourse", getSelectedCourseIds());
                // Both flags are sent as "0" on every submit from this page.
                cartRequest.getParams().put("isCart", "0");
                cartRequest.getParams().put("isProductNum", "0");
                cartRequest.execute();

            }


        }

    }

    @Subscriber(tag = "updateCount")
    public void updateCount(int count) {
        // The count argument is ignored and the text is refreshed from PersonalNav, which is why
        // onResume can pass 0.
        PersonalNav.bindCountText(selectNumText);
    }

    /**
     * 获取所有的被选中的课程ID字符串，以,分割
     *
     * @return 所有的被选中的课程ID字符串
     */
    private String getSelectedCourseIds() {
        StringBuilder sb = new StringBuilder();
        // Example: courseId "5" with selected ["7","9"] gives "5,7,9", and no course id with no
        // selections gives "". Duplicates are not removed, so a selected id equal to courseId
        // appears twice.
        if (courseId != null) {
            sb.append(courseId);
            sb.append(",");
        }
        for (String courseId : selectedCourseIds) {
            sb.append(courseId);
            sb.append(",");
        }
        String ids = sb.toString();
        // Strips the one trailing comma that the last append leaves.
        if (ids.endsWith(",")) {
            ids = ids.substring(0, ids.length() - 1);
        }
        return ids;
    }

    /**
     * 选中或反选课程
     *
     * @param courseId 被选中或反选的课程ID
     */
    public static void toggleCourse(String courseId) {
        // Same filtering and flip behaviour as toggleProduct, applied to the course list.
        if (courseId != null && !courseId.equals("null") && !courseId.equals("")) {
            if (selectedCourseIds.contains(courseId)) {
                selectedCourseIds.remove(courseId);
            } else {
                selectedCourseIds.add(courseId);
            }
        }
    }

    /**
     * 构造当前选中的产品的Map，包括从页面选中的和从购物车选中的
     *
     * @return 产品的ID和数量Map集合
     */
    private HashMap<String, JsonBean> getProductMap() {
        HashMap<String, JsonBean> map = new HashMap<>();
        for (String id : selectedProducts) {
            // Integer.parseInt throws NumberFormatException for any non-numeric id that
            // toggleProduct let through, and the exception propagates out of addToCartOrBuy.
            int productId = Integer.parseInt(id);
            JsonBean bean = new JsonBean(1, productId);
            // Keys are "id" plus the parsed number, so an id found in both lists collapses to one
            // entry; "12" in both lists gives the single key "id12".
            map.put("id" + productId, bean);
        }

        for (String id : cartProducts) {
            int productId = Integer.parseInt(id);
            JsonBean bean = new JsonBean(1, productId);
            map.put("id" + productId, bean);
        }
        return map;
    }

    /**
     * 将ebook中添加过得商品从购物车中移出
     */
    private void removeEbookCartItems() {
        // Each id is parsed and passed to AppUtil.submitProductId; any exception is printed and
        // the loop moves on to the next id.
        for (String product : cartProducts) {
            try {
                AppUtil.submitProductId(Integer.parseInt(product));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}

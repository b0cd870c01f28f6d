/*
 * Shows the detail page of one physical book product, fetched by product id, and lets the user add
 * the book, or a bundle of its child products, to a cart. newInstance puts the id into the
 * arguments and onCreate reads it back. initData2 inflates the layout, binds the views through
 * initViews10 and calls loadBookDetails, whose network callback passes the result list to
 * showBookDetails to fill the views and adapters. The bundle selection is held in jsonBeanList,
 * freeList, productInfoprice and productNum, which the combination adapter's select callback keeps
 * in step. Cart clicks set isOver or isreserve, and the EventBus handler getMsg reads and clears
 * those flags when a tagged event arrives.
 */
package com.obdera.accmobile.ebook.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.ebook.adapter.CombinationAdapter;
import com.obdera.accmobile.ebook.adapter.GoodLessonAdapter;
import com.obdera.accmobile.ebook.adapter.StudentEvaluateAdapter;
import com.obdera.accmobile.ebook.common.AppUtil;
import com.obdera.accmobile.ebook.entity.BookDetailResult;
import com.obdera.accmobile.ebook.entity.join_shopping_car.JsonBean;
import com.obdera.accmobile.ebook.net.request.BookDetailsRequest;
import com.obdera.accmobile.ebook.net.api.ApiPath;
import com.obdera.accmobile.ebook.ui.DetailsActivity;
import com.obdera.accmobile.ebook.ui.DetailsWebViewActivity;
import com.obdera.accmobile.ebook.ui.PublishSpeechActivity;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.app.ui.AppBaseFragment;
import com.obdera.accmobile.coursenew.entity.CourseWare;
import com.obdera.accmobile.course.ui.widget.CourseDialog;
import com.obdera.accmobile.hlsplayer.hash.PlayerNavigator;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.DensityUtils;
import com.obdera.framework.util.NetworkUtil;

import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Fragment generic in S, which flows into AppUtil and the request callback; the callback's data is
 * cast to a list of BookDetailResult whatever S is. The fragment is the click listener for every
 * clickable view bound in initViews10.
 */
public class DetailsFragment<S> extends AppBaseFragment implements View.OnClickListener {
    /**
     * Holds the fragment most recently built by newInstance; each call replaces it.
     */
    private static DetailsFragment instance;
    private ImageView bookCover, pbookCover, moreImage;
    private TextView titleText, originalPriceText, currentPriceText, jumpEbookText, sellNumText, freightExplainText,
            privilegeText, buyBookButton, pricesText, joinCarButton, publishSpeechButton,reserveButton;
    private TextView sevenDaysText;
    private WebView descriptionWebView;
    private RecyclerView combinationRecycler,goodLessonRecycler,studentEvaluateRecycler;
    /**
     * Activity captured in onAttach and used for intents, dialogs and image loading. It is cast to
     * EbookJumpListener when the e-book link is tapped, so the host must implement that interface.
     */
    private Context hostContext;
    /**
     * False shows the short smallWebView and true shows the full descriptionWebView; the more icon
     * flips it.
     */
    private boolean descriptionExpanded;
    private LinearLayout combinationLayout,goodLessonLayout,studentEvaluateLayout;
    private WebView smallWebView;
    /**
     * 商品id
     */
    int productId;
    /**
     * Created in initData2 from hostContext and used for every addProductsToCart call.
     */
    private AppUtil<S> helper;
    /**
     * 判断是否自动添加免费课程
     */
    private boolean isOver;
    /**
     * Selected bundle entries keyed by product id as a string, each with quantity 1; the join-cart
     * button sends this map.
     */
    private HashMap<String, JsonBean> jsonBeanList;
    /**
     * Zero-price entries among the selected child products, keyed the same way as jsonBeanList and
     * holding the id as value; getMsg submits them one by one.
     */
    private HashMap<String, Integer> freeList;
    /**
     * One shared intent to the web-view activity; the seven-days and freight clicks overwrite its
     * url and title extras before starting it.
     */
    private Intent intent;
    private BookDetailResult bookDetailResult;
    private String bookIntroductionUrl;
    /**
     * Bundle children; their selected flag is what the select callback checks to decide whether a
     * tap adds or removes an item.
     */
    private List<BookDetailResult.BookChapter> childProduct;
    private String freightExplain;
    private BookDetailResult.EbookInfo ebookInfo;
    private String extra;
    /**
     * Running sum of the prices of the selected child products, shown in pricesText.
     */
    private double productInfoprice;
    /**
     * Count of the selected child products; zero stops the join-cart click early.
     */
    private int productNum;
    /**
     * Zero, used as a loop start, a span start, and the value of the isBook and isbuy extras.
     */
    private final int defaultValue = 0;
    private RelativeLayout Relativelayout_combination;
    /**
     * Set by the buy and reserve buttons; getMsg then submits the main product id if its current
     * price is 0, and clears the flag.
     */
    private boolean isreserve;
    /**
     * First entry of the product list. It stays null until details load, or if that list is empty;
     * the buy, reserve and speech actions read it.
     */
    private BookDetailResult.ProductInfo productInfoSave;

    public DetailsFragment() {
    }

    /**
     * Host activities implement this so that the e-book link can switch to the detail fragment of
     * another product id.
     */
    public interface EbookJumpListener {
        public void showDetailFragment(int mProductId);
    }

    /**
     * Stores the product id and the extra string under the same keys that onCreate reads back, so
     * both sides must change together.
     */
    public static DetailsFragment newInstance(int productId, String extra) {
        instance = new DetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("prodectId", productId);
        bundle.putString("", extra);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        productId = bundle.getInt("prodectId");
        extra = bundle.getString("");
        // Paired with unregister in onDestroy, so getMsg is only delivered while the fragment
        // exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs when an event with this tag is posted; the int payload is not used. Each flag is acted
     * on once, because it is cleared after use.
     */
    @Subscriber(tag = "joinSucssce")
    public void getMsg(int joinSuccess) {
        if (isOver) {
            // For example, if free child ids 7 and 9 are still selected, each id is submitted in
            // its own call.
            if ((freeList != null) && (freeList.size() > 0)) {
                for (String key : freeList.keySet()) {
                    int productId = freeList.get(key);
                    AppUtil.submitProductId(productId);
                }
            }
            isOver = false;
        }
        if (isreserve) {
            // Only a free main product is submitted here; a priced one is not.
            if (productInfoSave != null && productInfoSave.getCurrentPrice() == 0) {
                AppUtil.submitProductId(productInfoSave.getProductId());
            }
            isreserve = false;
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.hostContext = activity;
    }

    @Override
    protected void initData2(Bundle savedInstanceState) {
        // Order matters: the layout is inflated before initViews10 looks up views, and helper and
        // intent exist before any click can reach onClick.
        initLayout(R.layout.details_p_book);
        helper = new AppUtil<S>(hostContext);
        intent = new Intent(hostContext, DetailsWebViewActivity.class);
        initViews10();
        //获取数据
        loadBookDetails();

    }

    /**
     * Offline, this shows the error view without a retry button and sends no request. Online, it
     * shows loading and posts the product id, and the callback hands the cast list to
     * showBookDetails.
     */
    private void loadBookDetails() {
        if (NetworkUtil.isNetworkAvailable(getAppContext())) {
            loadingView.showView();
            BookDetailsRequest<S> bookDetailsRequest = new BookDetailsRequest<>(ApiPath.GETBOOKDETAILS, new DataCallback<S>() {
                @Override
                public void buildDataCallBack(DataResult<S> dataResult) {
                    List<BookDetailResult> data = (List<BookDetailResult>) dataResult.getData();
                    showBookDetails(data);
                }
            });
            // The parameter name matches the key used for the fragment arguments.
            bookDetailsRequest.getRequestParams().addParam("prodectId", productId + "");
            bookDetailsRequest.execute();
        } else {
            errorView.showView();
            errorView.setErrorTextRes(R.string.not_net);
            errorView.setRetryVisible(false);
        }
    }

    /**
     * Only the first element of the result is used. A null or empty list hides loading and shows a
     * no-data error without retry.
     */
    private void showBookDetails(List<BookDetailResult> data) {
        if(data!=null&&data.size()>0){
            bookDetailResult=data.get(0);
            if(bookDetailResult!=null){
                bookDetailResult.getIsBuy();
                bookIntroductionUrl=bookDetailResult.getBookIntroductionUrl();
                bookDetailResult.getCommentStatus();
                freightExplain = bookDetailResult.getFreightExplainUrl();
                childProduct = bookDetailResult.getChildProducts();
                List<BookDetailResult.ProductInfo> productList = bookDetailResult.getProductList();
                List<CourseWare> courseWares=bookDetailResult.getCourseWares();
                ebookInfo = bookDetailResult.getEbookInfo();
                List<BookDetailResult.BookReview> bookReviews = bookDetailResult.getBookReviews();
                // Header views come from the first product entry, which is saved in
                // productInfoSave for the buy, reserve and speech actions.
                if ((productList != null) && (productList.size() > 0)) {
                    productInfoSave = productList.get(0);
                    updateBuyButtons(productInfoSave);
                    AppUtil.loadTransformedImage(hostContext, bookCover, productInfoSave.getCoverUrl());
                    AppUtil.loadImageRes(hostContext, pbookCover, R.drawable.dzs_icon_zzs);
                    titleText.setText(productInfoSave.getProductName());
                    String originalPrice = String.valueOf(productInfoSave.getOriginalPrice());
                    SpannableString spannableString = new SpannableString(originalPrice);
                    // Strikes through the whole original price text, from index 0 to its length.
                    spannableString.setSpan(new StrikethroughSpan(), defaultValue, originalPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    originalPriceText.setText(spannableString);
                    currentPriceText.setText(productInfoSave.getCurrentPrice()+"");
                    // An e-book product id of 0 counts as no linked e-book, so the link is hidden.
                    if((ebookInfo != null)&&(ebookInfo.getProductId()!=0)){
                        jumpEbookText.setText(ebookInfo.getProductName() + "");
                    }else{
                        jumpEbookText.setVisibility(View.GONE);
                    }
                    sellNumText.setText(productInfoSave.getSellNum()+"");
                    // The privilege line is made visible only when its text is non-empty.
                    if(!TextUtils.isEmpty(productInfoSave.getPrivilege())){
                        privilegeText.setVisibility(View.VISIBLE);
                        privilegeText.setText(productInfoSave.getPrivilege());
                    }
                    // Both web views get the same HTML; they differ only in which one the more
                    // icon makes visible.
                    descriptionWebView.loadDataWithBaseURL(null,productInfoSave.getDescription(),"text/html","utf-8",null);
                    smallWebView.loadDataWithBaseURL(null,productInfoSave.getDescription(),"text/html","utf-8",null);
                }
                // Every child starts selected. For prices 10, 0 and 5.5 the total becomes 15.5 and
                // productNum becomes 3; jsonBeanList holds all three ids and freeList holds only
                // the free one's id.
                if ((childProduct != null) && (childProduct.size() > 0)) {
                    jsonBeanList = new HashMap<>();
                    freeList = new HashMap<>();
                    for (int i = defaultValue; i < childProduct.size(); i++) {
                        childProduct.get(i).setSelected(true);
                        productInfoprice += childProduct.get(i).getPrice();
                        productNum += 1;
                        JsonBean jsonBean = new JsonBean(1, childProduct.get(i).getProductId());
                        if (childProduct.get(i).getPrice() == 0) {
                            freeList.put(childProduct.get(i).getProductId() + "", childProduct.get(i).getProductId());
                        }
                        jsonBeanList.put(childProduct.get(i).getProductId() + "", jsonBean);
                    }
                    pricesText.setText(productInfoprice+ "");
                    LinearLayoutManager linearLayoutManager=new LinearLayoutManager(hostContext);
                    combinationRecycler.setLayoutManager(linearLayoutManager);
                    //设置滚动方向
                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    CombinationAdapter combinationAdapter = new CombinationAdapter(hostContext, childProduct, defaultValue);
                    combinationRecycler.setAdapter(combinationAdapter);
                    combinationAdapter.setListener(new CombinationAdapter.CombinationListener() {
                        @Override
                        public void onItemClick(int mPostion) {
                            Intent intent = new Intent(hostContext, DetailsActivity.class);
                            intent.putExtra("isBook", defaultValue);
                            intent.putExtra("productID", childProduct.get(mPostion).getProductId());
                            intent.putExtra("isbuy", defaultValue);
                            startActivity(intent);
                        }

                        @Override
                        public void onSelectClick(ImageView imageView,int mPostion) {
                            if (childProduct.get(mPostion).isSelected()) {
                                if (childProduct.get(mPostion).getPrice() == 0) {
                                    freeList.remove(childProduct.get(mPostion).getProductId() + "");
                                }
                                jsonBeanList.remove(childProduct.get(mPostion).getProductId() + "");
                                productInfoprice = productInfoprice - childProduct.get(mPostion).getPrice();
                                productNum -= 1;
                                childProduct.get(mPostion).setSelected(false);
                                // The icon shows the new state; the adapter is not redrawn.
                                imageView.setImageResource(R.drawable.dzs_xq_btn_wxz);
                                showTotalPrice(productInfoprice);
                            } else {
                                JsonBean jsonBean = new JsonBean(1, childProduct.get(mPostion).getProductId());
                                if (childProduct.get(mPostion).getPrice() == 0) {
                                    freeList.put(childProduct.get(mPostion).getProductId() + "", childProduct.get(mPostion).getProductId());
                                }
                                jsonBeanList.put(childProduct.get(mPostion).getProductId() + "", jsonBean);
                                productInfoprice = productInfoprice + childProduct.get(mPostion).getPrice();
                                productNum += 1;
                                childProduct.get(mPostion).setSelected(true);
                                imageView.setImageResource(R.drawable.dzs_xq_btn_xz);
                                showTotalPrice(productInfoprice);
                            }
                        }
                    });
                }else{
                    combinationLayout.setVisibility(View.GONE);
                }
                // Lesson list is built only when courseWares exist; otherwise its section is
                // hidden.
                if((courseWares!=null)&&(courseWares.size()>0)){
                    goodLessonRecycler.setLayoutManager(new LinearLayoutManager(hostContext));
                    GoodLessonAdapter goodLessonAdapter=new GoodLessonAdapter(hostContext,courseWares);
                    goodLessonRecycler.setAdapter(goodLessonAdapter);
                    goodLessonAdapter.setListener(new GoodLessonAdapter.GoodLessonClickListener() {
                        @Override
                        public void onItemClick(int positon ) {
                            // A mobileOpen value of "1" opens the player with this courseware's
                            // fields. Any other value shows a dialog with the course's open
                            // explanation instead.
                            if (TextUtils.equals("1", courseWares.get(positon).getMobileOpen())) {
                                CourseWare currentCourseWare = courseWares.get(positon);
                                if (currentCourseWare != null)
                                    PlayerNavigator.startCoursePlayer(hostContext, currentCourseWare.getCwId(), currentCourseWare.getCwareId(), currentCourseWare.getCwareName(),
                                            currentCourseWare.getBoardId(), currentCourseWare.getCwareLink(), currentCourseWare.getMobileTitle(), currentCourseWare.getCwareImg(),
                                            currentCourseWare.getCourseId(), currentCourseWare.getCwareSubject(), "", "", "", false);
                            } else {
                                // The dialog keeps only the confirm button, which just dismisses
                                // it.
                                final CourseDialog dialog = new CourseDialog(hostContext);
                                dialog.show();
                                dialog.getTitleView().setVisibility(View.GONE);
                                dialog.getContentView().setText(courseWares.get(positon).getCourseOpenExplain());
                                dialog.getContentView().setGravity(Gravity.LEFT);
                                dialog.getContentView().setPadding(DensityUtils.dip2px(15),
                                        DensityUtils.dip2px(20), DensityUtils.dip2px(15), DensityUtils.dip2px(40));
                                dialog.getCancelButton().setVisibility(View.GONE);
                                dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.getTitleView().setVisibility(View.GONE);
                            }

                        }
                    });
                }else{
                    goodLessonLayout.setVisibility(View.GONE);
                }
                // Reviews are listed only when present; otherwise their section is hidden.
                if((bookReviews!=null)&&(bookReviews.size()>0)){
                    studentEvaluateRecycler.setLayoutManager(new LinearLayoutManager(hostContext));
                    StudentEvaluateAdapter studentEvaluateAdapter=new StudentEvaluateAdapter(hostContext,bookReviews);
                    studentEvaluateRecycler.setAdapter(studentEvaluateAdapter);
                }else{
                    studentEvaluateLayout.setVisibility(View.GONE);
                }
                // Loading is hidden only after every section has been filled or hidden.
                loadingView.hideView();
            }
        }else{
            loadingView.hideView();
            errorView.showView();
            errorView.setErrorTextRes(R.string.no_data);
            errorView.setRetryVisible(false);
        }

    }

    /**
     * Called by the select callback after each toggle, so pricesText always reflects
     * productInfoprice.
     */
    private void showTotalPrice(double currentPrice) {
        pricesText.setText(currentPrice + "");
    }

    /**
     * Shows exactly one of the two buttons: reserve when isReserve is 1, buy for any other value.
     */
    private void updateBuyButtons(BookDetailResult.ProductInfo productInfo) {
        if (productInfo.getIsReserve() == 1) {
            buyBookButton.setVisibility(View.GONE);
            reserveButton.setVisibility(View.VISIBLE);
        } else {
            buyBookButton.setVisibility(View.VISIBLE);
            reserveButton.setVisibility(View.GONE);
        }
    }

    /**
     * Binds every view by id and makes this fragment their click listener. It must run after
     * initLayout, or the lookups find nothing.
     */
    private void initViews10() {
        titleBar.hideView();
        bookCover = (ImageView) findView(R.id.iv_book_cover);
        pbookCover = (ImageView) findView(R.id.iv_pbook_cover);
        titleText = (TextView) findView(R.id.tv_title_content);
        originalPriceText = (TextView) findView(R.id.tv_original_price);
        currentPriceText = (TextView) findView(R.id.tv_current_price);
        jumpEbookText = (TextView) findView(R.id.tv_jump_ebook);
        sellNumText = (TextView) findView(R.id.tv_sell_num);
        sevenDaysText = (TextView) findView(R.id.tv_seven_days);
        // Hides the seven-days link when the alternate-domain preference is set, and shows it
        // otherwise.
        if(AppPreferences2.getInstance().isAlternateDomain()){
            sevenDaysText.setVisibility(View.GONE);
        }else{
            sevenDaysText.setVisibility(View.VISIBLE);
        }
        freightExplainText = (TextView) findView(R.id.tv_freight_explain);
        privilegeText = (TextView) findView(R.id.tv_privilege);
        buyBookButton = (TextView) findView(R.id.bt_buy_book);
        reserveButton = (TextView) findView(R.id.e_book_bt_reserve);
        descriptionWebView = (WebView) findView(R.id.webview);
        // Both description views scale their HTML to fit the view width.
        descriptionWebView.getSettings().setLoadWithOverviewMode(true);
        smallWebView = (WebView) findView(R.id.small_webview);
        smallWebView.getSettings().setLoadWithOverviewMode(true);
        moreImage = (ImageView) findView(R.id.tv_p_book_more);
        combinationLayout = (LinearLayout) findView(R.id.combination_layout);
        goodLessonLayout= (LinearLayout) findView(R.id.goodlesson_layout);
        studentEvaluateLayout=(LinearLayout) findView(R.id.student_evaluate_layout);
        //跳转到app组合套餐
        combinationRecycler = (RecyclerView) findView(R.id.details_combination_recyclerView);
        pricesText = (TextView) findView(R.id.tv_prices);
        publishSpeechButton = (TextView) findView(R.id.p_book_bt_publish_speech);
        Relativelayout_combination = (RelativeLayout) findView(R.id.Relative_Combination);
        joinCarButton = (TextView) findView(R.id.bt_join_shopping_car);
        //好课推荐
        goodLessonRecycler=(RecyclerView)findView(R.id.details_good_lesson_recyclerView);
        studentEvaluateRecycler=(RecyclerView)findView(R.id.details_student_evaluate_recyclerView);
        //监听
        jumpEbookText.setOnClickListener(this);
        sevenDaysText.setOnClickListener(this);
        freightExplainText.setOnClickListener(this);
        buyBookButton.setOnClickListener(this);
        moreImage.setOnClickListener(this);
        joinCarButton.setOnClickListener(this);
        publishSpeechButton.setOnClickListener(this);
        reserveButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Login-gated actions return before doing anything else when the user is not logged in,
        // and send them to login instead.
        switch (view.getId()) {
            case R.id.p_book_bt_publish_speech:
                if (!AppPreferences.isLogin()) {
                    AppUtil.gotoLogin(hostContext);
                    return;
                }
                // Does nothing until details have loaded. Buyers (isBuy 1) open
                // PublishSpeechActivity with the product entry; everyone else gets a dialog whose
                // OK button only closes it.
                if (bookDetailResult!=null) {
                    if (bookDetailResult.getIsBuy()== 1) {
                        if (productInfoSave == null) {
                            return;
                        }
                        Intent intent = new Intent(hostContext, PublishSpeechActivity.class);
                        intent.putExtra("productListBean", productInfoSave);
                        startActivity(intent);
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(hostContext);
                        View inflate = View.inflate(hostContext, R.layout.speech_doalog_item, null);
                        Button speechDialogOk = (Button) inflate.findViewById(R.id.speech_dialog_ok);
                        builder.setView(inflate);
                        final AlertDialog dialog = builder.show();
                        speechDialogOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                }
                break;
            case R.id.tv_jump_ebook:
                // Switches the host to the linked e-book's detail fragment through the cast host
                // interface.
                if (ebookInfo != null)
                    ((EbookJumpListener) hostContext).showDetailFragment(ebookInfo.getProductId());

                break;
            // Reserve and buy both send only the main product, with quantity 1 and its category
            // id, and set isreserve so that getMsg can submit a free item afterwards.
            case R.id.e_book_bt_reserve:
                if (!AppPreferences.isLogin()) {
                    AppUtil.gotoLogin(hostContext);
                    return;
                }
                isreserve=true;
                if(productInfoSave!=null){
                  JsonBean jsonBean=new JsonBean(1,productInfoSave.getProductId());
                    HashMap<String,JsonBean> jsonBeanHashMap=new HashMap<>();
                    jsonBeanHashMap.put(productInfoSave.getProductId()+"",jsonBean);
                    helper.addProductsToCart(jsonBeanHashMap, getActivity(),
                            String.valueOf(productInfoSave.getCategoryId()), 1);
                }
                break;
            case R.id.tv_seven_days:
                // Opens the shared web-view intent with the introduction URL taken from the loaded
                // details.
                intent.putExtra("url", bookIntroductionUrl);
                intent.putExtra("title", "");
                startActivity(intent);
                break;
            case R.id.tv_freight_explain:
                // Reuses the same intent with the freight explanation URL.
                intent.putExtra("url", freightExplain);
                intent.putExtra("title", "");
                startActivity(intent);
                break;
            case R.id.bt_buy_book:
                if (!AppPreferences.isLogin()) {
                    AppUtil.gotoLogin(hostContext);
                    return;
                }
                isreserve=true;
                if(productInfoSave!=null){
                    JsonBean jsonBean=new JsonBean(1,productInfoSave.getProductId());
                    HashMap<String,JsonBean> jsonBeanHashMap=new HashMap<>();
                    jsonBeanHashMap.put(productInfoSave.getProductId()+"",jsonBean);
                    helper.addProductsToCart(jsonBeanHashMap, getActivity(),
                            String.valueOf(productInfoSave.getCategoryId()), 1);
                }
                break;
            case R.id.tv_p_book_more:
                // Swaps which description view is visible and flips the icon and flag to match.
                if (descriptionExpanded) {
                    smallWebView.setVisibility(View.VISIBLE);
                    descriptionWebView.setVisibility(View.GONE);
                    moreImage.setImageResource(R.drawable.dzs_xq_btn_zhankai);
                    descriptionExpanded = false;
                } else {
                    descriptionWebView.setVisibility(View.VISIBLE);
                    smallWebView.setVisibility(View.GONE);
                    moreImage.setImageResource(R.drawable.dzs_xq_btn_shouqi);
                    descriptionExpanded = true;
                }
                break;
            case R.id.bt_join_shopping_car:

                // Checked before login, so with nothing selected the user gets a toast rather than
                // the login screen.
                if (productNum == 0) {
                    AppUtil.showToast(hostContext, "");
                    return;
                }
                if (!AppPreferences.isLogin()) {
                    AppUtil.gotoLogin(hostContext);
                    return;
                }
                // Sends every selected bundle entry. The category comes from the main product, or
                // is blank if it never loaded. isOver lets getMsg submit the free entries
                // afterwards.
                if ((jsonBeanList != null) && (jsonBeanList.size() > 0)) {
                    isOver = true;
                    helper.addProductsToCart(jsonBeanList, hostContext,
                            productInfoSave == null ? "" : String.valueOf(productInfoSave.getCategoryId()), 1);
                }
                break;
        }
    }
}

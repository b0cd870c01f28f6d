/*
 * Shows a shop page in a full-screen, bottom-aligned X5 web view whose URL is built from intent
 * extras, and turns calls from the page's JavaScript into native actions. findViews reads the
 * extras, setListeners finds the views and builds the URL from those extras, and initExtra creates
 * the JsBridge, loads the page and sizes the window. The page's add-to-cart and buy-now calls set
 * buyNow and go through addToCart. The reply to that request decides whether to open the cart,
 * post a "refresh" event or show a toast before finishing. Leaving through the close button or the
 * back key posts a "startplay" EventBus event; the activity registers with EventBus in findViews
 * and unregisters in onDestroy.
 */
package com.obdera.accmobile.shopping.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.school.ui.SchoolActivity;
import com.obdera.accmobile.shopping.bean.ShopOrderBean;
import com.obdera.accmobile.shopping.cart.CartManager;
import com.obdera.accmobile.shopping.order.config.OrderApiType;
import com.obdera.accmobile.shopping.order.config.ShopUrlFactory;
import com.obdera.accmobile.shopping.order.config.ShoppingApiType;
import com.obdera.accmobile.shopping.order.request.OrderPagedRequest;
import com.obdera.baseui.activity.view.ErrorView;
import com.obdera.baseui.activity.view.LoadingView2;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.web.bridge.JsBridge;
import com.obdera.web.widget.X5ProgressWebView;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class ShoppingMainWebActivity extends BaseModelActivity {
    private Context context;

    private X5ProgressWebView webView;

    private String url;

    private String fromSource;

    private String courseIds;

    private String majorId;

    private String eduSubjectId;

    private TextView closeButton;
    private LinearLayout hideLayout;

    public JsBridge jsBridge;

    /**
     * Set by the bridge methods just before addToCart and read later in the request callback: true
     * after immediatelyBuy (open the cart), false after addToShoppingCartSuccess (stay and
     * confirm).
     */
    private boolean buyNow;

    /**
     * Created on the first addToCart call and then reused; each call overwrites the same parameter
     * keys before executing again.
     */
    private OrderPagedRequest cartRequest;


    @Override
    protected void init() {
        setContentView(R.layout.shopping_main_layout);
    }

    @Override
    public TitleBar createTitleBar() {
        return null;
    }

    private void setupWindow() {
        // NOT_TOUCH_MODAL lets touches outside this window reach the windows behind it, and
        // WATCH_OUTSIDE_TOUCH still reports such touches to this window as ACTION_OUTSIDE.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        Window window = this.getWindow();
        //获得当前显示的
        WindowManager manager = window.getWindowManager();
        Display display = manager.getDefaultDisplay();
        // 获得屏幕宽和高
        int width = display.getWidth();
        int height = display.getHeight();
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = width;
        window.setAttributes(p);
        window.setGravity(Gravity.BOTTOM);//设置重力，让控件在底部显示
        // This final setLayout makes the window match the parent in both directions, so the
        // full-width assignment above is superseded.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public ErrorView createErrorView() {
        return null;
    }

    @Override
    public LoadingView2 createLoadingView() {
        return null;
    }

    @Override
    protected void findViews() {
        context = this;
        // Any of these extras may be absent and then stays null; buildUrl passes them on as they
        // are.
        fromSource = getIntent().getStringExtra("from");
        courseIds = getIntent().getStringExtra("courseIDs");
        majorId= getIntent().getStringExtra("majorId");
        eduSubjectId= getIntent().getStringExtra("eduSubjectID");
        // The major id is also saved as the last major in shared app preferences, even when it is
        // null.
        AppPreferences2.getInstance().setLastMajorId(majorId);

        // Must be balanced by the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void setListeners() {
        closeButton = (TextView) findViewById(R.id.shopping_colose_btn);
        webView = (X5ProgressWebView) findViewById(R.id.shopping_web);
        hideLayout = (LinearLayout) findViewById(R.id.hide_layout);
        // buildUrl reads fromSource, courseIds, majorId and eduSubjectId, so this must run after
        // findViews has filled them.
        url = buildUrl();
    }

    @Override
    protected void updateUI() {
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Same empty "startplay" event as the back key; tapping hideLayout finishes
                // without posting it.
                Bundle data = new Bundle();
                EventBus.getDefault().post(data, "startplay");
                finish();
            }
        });
        hideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initExtra() {
        // loadPage registers the jsBridge field and loads url, so the bridge must be created first
        // and setListeners must already have built the URL.
        initJsBridge();
        loadPage();
        setupWindow();
    }

    @Override
    protected void release() {

    }

    protected String buildUrl() {

        // Example: from "shoppingcart" with courseIDs "12,15" picks NEW_SELECT_BC and adds
        // courseIDs; any other or missing source keeps NEW_SELECT_CLASS without courseIDs.
        // courseEduID and eduSubjectID are added in both cases.
        OrderApiType api = OrderApiType.NEW_SELECT_CLASS;
        if (!StringUtil.isEmpty(fromSource)) {
            if ("shoppingcart".equals(fromSource)) {
                api = OrderApiType.NEW_SELECT_BC;
                api.putParam("courseIDs", courseIds);
            }
        }
        api.putParam("courseEduID", majorId);
        api.putParam("eduSubjectID",eduSubjectId );
        return ShopUrlFactory.getInstance().getUrl(api);
    }


    private void initJsBridge() {
        jsBridge = new JsBridge(webView.innerWebView) {
            @JavascriptInterface
            public void gotoClassesCompare(String jsondata){
                if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
                    try {
                        Intent intent = new Intent(context, ShoppingaboutWebActivity.class);
                        JSONObject jsonObject=new JSONObject(jsondata);
                        String url = jsonObject.getString("url");
                        intent.putExtra("url",url);
                        intent.putExtra("isComPare", "1");
                        context.startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showToast(ShoppingMainWebActivity.this, "请链接网络");
                }
            }

            /**
             * 加入购物车成功
             */
            @JavascriptInterface
            public void addToShoppingCartSuccess(String courseIds) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(courseIds);
                    String Ids = jsonObject.getString("courseids");
                    buyNow = false;
                    addToCart(Ids);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            /**
             * 立即购买
             */
            @JavascriptInterface
            public void immediatelyBuy(String courseIds) {
                JSONObject jsonObject = null;
                try {
                    // buyNow is set before parsing, so it is already true even if the JSON fails
                    // to parse.
                    buyNow = true;
                    jsonObject = new JSONObject(courseIds);
                    String Ids = jsonObject.getString("courseids");
                    addToCart(Ids);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            /**
             * 跳转到SchoolActivity
             */
            @JavascriptInterface
            public void goToMsbNoPay() {
                if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
                    try {

                        Intent intent = new Intent(context, SchoolActivity.class);
                        context.startActivity(intent);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showToast(ShoppingMainWebActivity.this, "请链接网络");
                }
            }
        };
    }

    private void loadPage() {
        // Page scripts reach the bridge methods through the object named "JavaScriptInterface".
        webView.innerWebView.addJavascriptInterface(jsBridge, jsBridgeName());
        webView.innerWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // Returning false lets the web view load every link itself instead of handing it
                // to another app.
                return false;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
                return super.shouldInterceptRequest(webView, webResourceRequest);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {

                super.onPageFinished(webView, s);
            }
        });

        webView.innerWebView.loadUrl(url);
    }

    private String jsBridgeName() {
        return "JavaScriptInterface";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Only the first event of a held back key is handled; returning true consumes it so the
        // default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Bundle data = new Bundle();
            EventBus.getDefault().post(data, "startplay");
            finish();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    /****
     * 去购物车。去付款
     * @param courseIds
     */
    private void addToCart(String courseIds) {
        if (cartRequest == null) {
            DataCallback<ShopOrderBean> back = new DataCallback<ShopOrderBean>() {
                @Override
                public void buildDataCallBack(DataResult<ShopOrderBean> dataResult) {
                    if (dataResult.isSuccess()) {
                        List<ShopOrderBean> attList = dataResult.getData();
                        if (attList != null && attList.size() > 0) {
                            ShopOrderBean shopOrderBean = attList.get(0);
                            String shipFee=shopOrderBean.getCode();
                            if ( "1".equals(shipFee)){
                                CartManager.notifyCartChanged();
                                if(buyNow){
                                    Intent intent = new Intent(ShoppingMainWebActivity.this,ShoppingCartActivity.class);
                                    startActivity(intent);
                                }else {
                                    //上一个页面若为购物车，就刷新当前的购物车页面
                                   if("shoppingcart".equals(fromSource)){
                                       Bundle data = new Bundle();
                                       EventBus.getDefault().post(data, "refresh");
                                   }else{
                                       ToastUtil.showToast(ShoppingMainWebActivity.this,"加入购物车成功");
                                   }
                                }
                                finish();

                            }else if("2".equals(shipFee)){
                                ToastUtil.showToast(ShoppingMainWebActivity.this,shopOrderBean.getMsg());
                            }

                        }


                    }
                }
            };
            cartRequest = new OrderPagedRequest<ShopOrderBean>(ShoppingApiType.SHOPPING_GET_MOBILE_CART, back);
        }
        // Only selectCourse varies between calls; productids is sent empty and both flags as "0".
        cartRequest.getParams().put("productids", "");
        cartRequest.getParams().put("selectCourse", courseIds);
        cartRequest.getParams().put("isCart", "0");
        cartRequest.getParams().put("isProductNum", "0");
        cartRequest.execute();
    }

}

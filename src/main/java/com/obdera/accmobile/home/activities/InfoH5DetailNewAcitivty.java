/*
 * Shows a news item's web page in an X5 web view and lets the user favorite, unfavorite and share
 * it. The NewsItem comes in as the "inforBean" intent extra. loadPage loads its URL, adding signed
 * query parameters when the URL matches a configured page, and then asks the server for the item's
 * favorite state. The isCollected flag decides which request a tap on the favorite button sends,
 * and it is kept in step with the button text. The status query, the add and cancel callbacks and
 * the logout event all set it. Registering on the EventBus in init and unregistering in onDestroy
 * lets the page re-query after login and reset after logout.
 */
package com.obdera.accmobile.home.activities;

import android.content.Intent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.misc.ShareUtils;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.app.share.ShareInfo;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.widget.ErrorView;
import com.obdera.accmobile.app.ui.widget.WebTitleBar;
import com.obdera.accmobile.home.entity.gson.IsCollection;
import com.obdera.accmobile.home.entity.NewsItem;
import com.obdera.accmobile.home.net.request.DataRequest;
import com.obdera.accmobile.home.url.HomeRequestType;
import com.obdera.accmobile.login.event.LoginEvent2;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.personal.activity.MyTaskActivity;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.config.KeyProvider;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.crypto.HashUtil;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.AppInfoUtil;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.web.bridge.JsBridge;
import com.obdera.web.widget.X5ProgressWebView;

import java.util.Date;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * The three DataRequest fields are created on first use and then reused, so each keeps its
 * callback and parameter map across taps and only has its parameters overwritten before each
 * execute.
 */
public class InfoH5DetailNewAcitivty<S> extends BaseModelActivity implements View.OnClickListener {

    /**
     * 数据相关
     */
    private DataRequest isCollectionRequest;
    private DataRequest addCollectionRequest;
    private DataRequest cancelCollectionRequest;
    /**
     * Set only from the intent in findViews; share, the favorite tap and loadCollectionState each
     * check it for null before using it.
     */
    private NewsItem inforBean;

    /**
     * UI相关
     */
    private X5ProgressWebView webView;
    private TextView favView;
    private TextView shareView;
    /**
     * Starts false until the status query answers. Only a successful server reply or the logout
     * event changes it, so a failed request leaves it and the button text unchanged.
     */
    private boolean isCollected;
    private RelativeLayout rootLayout;
    /**
     * Error overlay that setListeners adds over the page; loadPage shows it when offline and hides
     * it when a load starts.
     */
    private ErrorView netErrorView;

    @Override
    protected void init() {
        setContentView(R.layout.infoh5_detail_new_activity);
        // Paired with unregister in onDestroy; without this the login_success and loginOut
        // subscribers below are never called.
        EventBus.getDefault().register(this);
    }

    /**
     * 生成TitleBar
     */
    @Override
    public TitleBar createTitleBar() {
        WebTitleBar webTitleBar = new WebTitleBar(this);
        String title = getIntent().getStringExtra("title");
        // Falls back to a fixed default title when the caller passes no "title" extra or an empty
        // one.
        if (!StringUtil.isEmpty(title)) {
            webTitleBar.setTitle(title);
        } else {
            webTitleBar.setTitle("资讯详情");
        }
        webTitleBar.getRight_button().setVisibility(View.INVISIBLE);
        // The close button ends the activity at once, while the left button and the back key first
        // step back through the web view's history.
        webTitleBar.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        webTitleBar.getRight_button().setBackground(null);
        return webTitleBar;
    }

    @Override
    protected void findViews() {
        //获取从上一个页面传递过来的资讯对象
        inforBean = (NewsItem) getIntent().getSerializableExtra("inforBean");
    }

    @Override
    protected void setListeners() {
        //绑定所有的view
        webView = (X5ProgressWebView) findViewById(R.id.x5_progress_webview);
        favView = (TextView) findViewById(R.id.tv_fav);
        shareView = (TextView) findViewById(R.id.tv_share);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_info_root_layout);
        // 错误提示view初始化
        netErrorView = new ErrorView(this);
        netErrorView.get_view().setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout
                .LayoutParams.MATCH_PARENT);
        // Added as the last child of rootLayout so it draws above the web page and covers it fully
        // when visible.
        rootLayout.addView(netErrorView.get_view(), params);
    }

    @Override
    protected void updateUI() {
        // 设置监听
        favView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBackOrFinish();
            }
        });
        // Retry simply reruns loadPage, which checks the network again and hides this overlay once
        // a load starts.
        netErrorView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPage();
            }
        });
    }

    /**
     * If the web view has navigated to further pages, each back press returns one page. The
     * activity closes only when there is no history left.
     */
    private void goBackOrFinish() {
        if (webView.webView.canGoBack()){
            webView.webView.goBack();
        }else{
            finish();
        }
    }

    @Override
    protected void initExtra() {
        // The bridge is exposed to page scripts under the name JavaScriptInterface, so a page can
        // call jumpMyTask to leave for the task screen.
        webView.webView.addJavascriptInterface(new JsBridge(webView.webView) {
            @JavascriptInterface
            public void jumpMyTask() {
                openTaskActivity(MyTaskActivity.class);
            }

        }, "JavaScriptInterface");
        // 显示H5页面
        loadPage();
    }

    private void loadPage() {
        // Checked on every call, retries included. When offline, nothing is requested and the
        // error overlay with its retry button is shown instead.
        if (NetworkUtil.isNetworkAvailable(this)) {
            netErrorView.get_view().setVisibility(View.GONE);
            //资讯的地址
            String url = inforBean.getUrl();
            //双旦活动页面的地址需要拼接参数
            if (url.contains(ConfigManager.getInstance().getProperties()
                    .getProperty("courseapi") + "/mobilewap/wap/school/doubleDan/activity.shtm")) {
                url += buildQueryParams();
            }
            // 加载地址
            webView.webView.loadUrl(url);
            // 加载收藏状态
            loadCollectionState();
        } else {
            netErrorView.getMessageText().setText("网络不给力，稍后再试试吧~");
            netErrorView.setRetryVisible(true);
            netErrorView.get_view().setVisibility(View.VISIBLE);
        }
    }

    /**
     * A logged-in user opens the given screen with "from" set to "homeRecommentFragment", and a
     * guest gets the login screen instead. Either way this page finishes, so coming back does not
     * return here.
     */
    private void openTaskActivity(Class taskActivityclass) {
        if (AppPreferences.isLogin()) {
            Intent intent = new Intent(this, taskActivityclass);
            intent.putExtra("from", "homeRecommentFragment");
            startActivity(intent);
        } else {
            LoginHelper.openLoginAccount(this);
        }
        finish();
    }

    /**
     * 构建双旦添加连接需要进行拼接的参数
     */
    public String buildQueryParams() {
        String userID = AppPreferences.getUserId();
        // A blank user id, as for a guest, becomes "-1", so both the signed string and the userID
        // parameter carry that value instead of an empty one.
        if (StringUtil.isBlank(userID)) {
            userID = "-1";
        }
        // 获取系统时间
        String time = DateUtil.format(new Date());
        // 1. 构建请求路径
        String last_login_time = AppPreferences2.getInstance().getLtime();
        String appVersion = AppInfoUtil.getVersionName(BaseApplication.context);
        String platformSource = "1";
        String md5 = KeyProvider.getKey();
        String digit_key = AppPreferences2.getInstance().getSignKey();
        String PERSONAL_KEY3 = ConfigManager.getInstance().getProperties()
                .getProperty("PERSONAL_KEY3");
        // The signed input joins user id, the KeyProvider key, platform source, app version, time,
        // the stored sign key and the PERSONAL_KEY3 property in exactly this order. Changing the
        // order or any part changes pkey.
        String pkey = userID + md5 + platformSource + appVersion + time + digit_key + PERSONAL_KEY3;
        String newPKey = HashUtil.hash(pkey);
        // ltime is sent along but is not part of the signed string. The other four plain values
        // repeat the ones that went into pkey.
        return "?ltime=" + last_login_time + "&pkey=" + newPKey + "&platformSource=" + platformSource + "&time=" + time + "&userID=" + userID
                + "&version=" + appVersion;
    }

    /**
     * 加载收藏状态
     */
    private void loadCollectionState() {
        // Guests never query. Their button keeps its current text until the login_success event
        // calls this method again.
        if (inforBean != null && AppPreferences.isLogin()) {
            // The request and its callback are built once; later calls only overwrite flag and
            // newsID and execute again.
            if (isCollectionRequest == null) {
                isCollectionRequest = new DataRequest(HomeRequestType.GET_IS_COLLECTION_NEWS, new DataCallback() {

                    @Override
                    public void buildDataCallBack(DataResult dataResult) {
                        if (dataResult.isSuccess()) {
                            // Only the first element of the result list is read. "0" means not
                            // favorited, and any other value, null included, marks the item
                            // favorited; for example, "1" sets the button to the cancel text.
                            List<IsCollection> data = (List<IsCollection>) dataResult.getData();
                            if (data != null && data.size() > 0) {
                                IsCollection isCollection = data.get(0);
                                if (isCollection != null) {
                                    if ("0".equals(isCollection.getIsCollection())) {
                                        isCollected = false;
                                        favView.setText("收藏资讯");
                                    } else {
                                        isCollected = true;
                                        favView.setText("取消收藏");
                                    }
                                }
                            }
                        }
                    }
                });
            }
            isCollectionRequest.getParams().put("flag", inforBean.getFlag());
            isCollectionRequest.getParams().put("newsID", inforBean.getNewsId());
            isCollectionRequest.execute();
        }
    }

    /**
     * 接收到登录成功后发送的消息，之后需要判断收藏状态
     */
    @Subscriber(tag = "login_success")
    public void onEventMainThread(LoginEvent2 loginEvent2) {
        loadCollectionState();
    }

    /**
     * 退出之后，刷新页面
     */
    @Subscriber(tag = "loginOut")
    private void update(String account) {
        isCollected = false;
        if (favView != null) {
            favView.setText("收藏资讯");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_share:
                share();//分享：直接显示分享按钮就行（不用请求后台）
                break;
            case R.id.tv_fav:
                //判空
                if (inforBean != null) {
                    //收藏资讯
                    if (isCollected) {
                        cancelCollection();
                    } else {
                        addCollection();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 分享
     */
    private void share() {
        //判空
        if (inforBean != null) {
            //构建分享的model
            ShareInfo shareInfo = new ShareInfo();
            // The shared link is the item's own URL, without the signed parameters loadPage may
            // have appended.
            shareInfo.setContent(inforBean.getTitle());
            shareInfo.setTitle("资讯");
            shareInfo.setUrl(inforBean.getUrl());
            //弹出对话框，进行分享
            ShareUtils.showSharePopup(this, shareInfo, "share_web");
            if (webView != null && webView.webView != null) {
                webView.webView.setShareFlag(true);
            }
        }
    }


    /**
     * 取消收藏
     */
    private void cancelCollection() {
        //判空登录
        if (AppPreferences.isLogin()) {
            //取消收藏
            if (cancelCollectionRequest == null) {
                cancelCollectionRequest = new DataRequest(HomeRequestType.CANCEL_COLLECTION_NEWS, new DataCallback() {

                    @Override
                    public void buildDataCallBack(DataResult dataResult) {
                        // Success flips both the flag and the button text; failure only shows a
                        // toast and leaves the state as it was.
                        if (dataResult.isSuccess()) {//成功
                            isCollected = false;
                            favView.setText("收藏资讯");
                            ToastUtil.showToast(InfoH5DetailNewAcitivty.this, "取消收藏成功");
                        } else {//失败
                            ToastUtil.showToast(InfoH5DetailNewAcitivty.this, "取消收藏失败");
                        }
                    }

                }, 1);
            }
            //传参数
            cancelCollectionRequest.getParams().put("flag", inforBean.getFlag());
            cancelCollectionRequest.getParams().put("newsID", inforBean.getNewsId());
            //请求
            cancelCollectionRequest.execute();
        } else {
            // Guests are sent to login instead; after a successful login the login_success event
            // refreshes the state.
            LoginHelper.openLoginAccount(this);
        }
    }

    /**
     * 添加收藏
     */
    private void addCollection() {
        //判空登陆
        if (AppPreferences.isLogin()) {
            //添加收藏
            if (addCollectionRequest == null) {
                addCollectionRequest = new DataRequest(HomeRequestType.ADD_COLLECTION_NEWS, new DataCallback() {
                    @Override
                    public void buildDataCallBack(DataResult dataResult) {
                        if (dataResult.isSuccess()) {//成功
                            isCollected = true;
                            favView.setText("取消收藏");
                            ToastUtil.showToast(InfoH5DetailNewAcitivty.this, "收藏成功");
                        } else {
                            ToastUtil.showToast(InfoH5DetailNewAcitivty.this, "收藏失败");
                        }
                    }
                }, 1);
            }
            //传参数
            addCollectionRequest.getParams().put("flag", inforBean.getFlag());
            addCollectionRequest.getParams().put("newsID", inforBean.getNewsId());
            addCollectionRequest.getParams().put("newsTime", inforBean.getTime());
            addCollectionRequest.getParams().put("newsTitle", inforBean.getTitle());
            addCollectionRequest.getParams().put("newsUrl", inforBean.getUrl());
            addCollectionRequest.getParams().put("newsUser", inforBean.getUser());
            //请求数据
            addCollectionRequest.execute();
        } else {
            LoginHelper.openLoginAccount(this);
        }
    }


    @Override
    public void onBackPressed() {
        goBackOrFinish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Guarded because the views may not have been bound if the activity ends before
        // setListeners runs.
        if (webView != null && webView.webView != null) {
            webView.webView.setVisibility(View.GONE);
            webView.webView.destroy();
        }
    }
}

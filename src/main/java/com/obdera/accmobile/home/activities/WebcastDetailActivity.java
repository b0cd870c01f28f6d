/*
 * Shows one live-broadcast course passed in through the intent: its detail page loads into a web
 * view, and the labels and actions of two bottom buttons are worked out. The buttons are set from
 * three network checks (play flag, purchase state and follow state). The purchase and follow
 * callbacks post numbered messages to a Handler, which updates the buttons, the bean's follow flag
 * and the local alarm records kept through AlarmClockDao and AlarmClockService. Clicks are
 * dispatched on the buttons' current text, so whatever label a response sets decides what the next
 * tap does. Login and purchase results come back through onActivityResult, which re-runs the
 * button refresh.
 */
package com.obdera.accmobile.home.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.StringRequestWithBody;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.provider.TaskProvider;
import com.obdera.accmobile.app.service.AlarmClockService;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.LivingLoadActivity;
import com.obdera.accmobile.course.dao.AlarmClockDao;
import com.obdera.accmobile.ebook.common.AppUtil;
import com.obdera.accmobile.hlsplayer.activity.MP4PlayerActivity;
import com.obdera.accmobile.home.entity.WebcastItem;
import com.obdera.accmobile.home.plagiarism.PlagCheckRequest;
import com.obdera.accmobile.home.url.LiveApi;
import com.obdera.accmobile.home.url.WebcastUrlFactory;
import com.obdera.accmobile.login.ui.LoginAccountActivity;
import com.obdera.accmobile.login.ui.view.LoadingDialog;
import com.obdera.accmobile.player.ui.widget.PurchaseDialog;
import com.obdera.accmobile.shopping.activities.ShoppingCartActivity;
import com.obdera.accmobile.shopping.bean.ShopOrderBean;
import com.obdera.accmobile.shopping.order.config.ShoppingApiType;
import com.obdera.accmobile.shopping.order.request.OrderPagedRequest;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.analysis.crypto.SignUtil;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.AppInfoUtil;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.startup.util.ProgressDialogUtil;
import com.obdera.web.widget.X5ProgressWebView;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 直播课程详情Activity
 */
public class WebcastDetailActivity extends BaseModelActivity implements View.OnClickListener {


    /**
     * Course being shown, read from the "webCastBean" intent extra; the same key is used when
     * handing it on to the live room. Nearly every method checks it for null first and does
     * nothing without it, though the Handler and checkFollowStatus read it without a check.
     */
    private WebcastItem webcastBean;
    /**
     * 直播课程的详情
     */
    private X5ProgressWebView webView;
    /**
     * 底部按钮布局
     */
    private LinearLayout bottomLayout;
    /**
     * 底部靠左的按钮
     */
    private TextView leftView;
    /**
     * 底部靠右的按钮
     */
    private TextView rightView;
    /**
     * 直播详情页面的链接
     */
    private String liveDetailUrl;
    /**
     * 判断是否消费的标识
     */
    private int isBuy;
    /**
     * Receives the numbered result messages posted by checkBuyStatus (1), followOrCancel (3
     * success, 4 failure) and checkFollowStatus (5 success, 6 failure); it must exist before any
     * of those responses arrive.
     */
    private Handler handler;
    /**
     * CPU架构，用于判断是否真机
     */
    private String cpuAbi;
    /**
     * Only one loading dialog is tracked; showLoadingDialog replaces the reference and
     * dismissLoadingDialog clears it.
     */
    private LoadingDialog loadingDialog;
    /**
     * Separator between the two bottom buttons; every code path that shows rightView also shows
     * this line.
     */
    private View dividerLine;
    /**
     * Cart request created on first use in submitToCart and reused by later calls, so its callback
     * is registered only once.
     */
    private OrderPagedRequest<ShopOrderBean> cartLoader;


    @Override
    protected void init() {
        setContentView(R.layout.activity_webcast_detail_layout);
    }

    @Override
    protected void findViews() {
        // Reads the bean before any view work, because loadLiveDetail and loadPlayFlag, called
        // from setListeners, both need it.
        webcastBean = (WebcastItem) getIntent().getSerializableExtra("webCastBean");
        // Registration here is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }


    @Override
    protected void setListeners() {
        webView = (X5ProgressWebView) findViewById(R.id.detail);
        titleBar.getTitle_text().setText("");
        titleBar.getRight_button().setText("");
        bottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);
        leftView = (TextView) findViewById(R.id.leftView);
        rightView = (TextView) findViewById(R.id.rightView);
        dividerLine = findViewById(R.id.divider_line);
        // The detail page and the play-flag refresh both start as soon as the views are bound; the
        // button labels stay unset until the play-flag request calls back.
        loadLiveDetail();
        loadPlayFlag();
    }

    @Override
    protected void updateUI() {
        leftView.setOnClickListener(this);
        rightView.setOnClickListener(this);
        titleBar.getLeft_button().setOnClickListener(this);
        // The title bar's right button re-runs the play-flag check, which then rebuilds both
        // bottom buttons through refreshButtonState.
        titleBar.getRight_button().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //刷新
                loadPlayFlag();
            }
        });
    }

    /**
     * 刷新页面
     */
    private void loadPlayFlag() {
        // With no bean, no request is made and no loading dialog appears.
        if (webcastBean != null) {
            // The dialog stays up until refreshButtonState dismisses it, which both listener
            // methods call.
            showLoadingDialog();
            RequestParams params = LiveApi.GET_ZB_PLAYFLAG;
            // The webcast id is sent as a string by appending an empty string to the int.
            params.addParam("", webcastBean.getWebcastId() + "");
            String url = new WebcastUrlFactory().getUrl(params);
            new PlagCheckRequest(url, new PlagCheckRequest.PlagCheckListener() {
                @Override
                public void onSuccess(String playflag) {
                    // An empty flag keeps the bean's current play flag. A non-empty one must be a
                    // decimal integer, since Integer.parseInt throws on anything else.
                    if (!TextUtils.isEmpty(playflag)) {
                        int isPlayFlag = Integer.parseInt(playflag);
                        webcastBean.setPlayFlag(isPlayFlag);
                        // Broadcasts the updated bean on EventBus so other registered screens can
                        // pick up the new play flag.
                        EventBus.getDefault().post(webcastBean, "");
                    }
                    // Called on success and on failure alike, so the dialog is dismissed and the
                    // buttons rebuilt in both cases.
                    refreshButtonState();
                }

                @Override
                public void onFailure(String result) {
                    ToastUtil.showToast(activity, result);
                    refreshButtonState();
                }

            }).execute();
        }

    }

    @Override
    protected void initExtra() {
        // Created with the no-argument constructor, so it binds to the Looper of the thread
        // running initExtra, and its messages are handled there.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        Bundle bundle = msg.getData();
                        // Here 1 means bought and 2 means not bought. checkBuyStatus sends 2 for a
                        // failed code, a parse error or a network error, so any failure shows the
                        // purchase label.
                        isBuy = bundle.getInt("isBuy");
                        if (isBuy == 1) {
                            //如果刷新课程状态 且已经购买
                            updateAfterPurchase();
                        } else if (isBuy == 2) {
                            // The not-bought label is built from the bean's current price. For
                            // example, a price of 99 gives a label ending in "99)".
                            leftView.setText(
                                    "" + webcastBean.getPrice() + ")");

                        }
                        break;
                    case 3:
                        Bundle mBundle = msg.getData();
                        if (mBundle != null) {
                            String isFollow = mBundle.getString("isFollow");
                            String type = mBundle.getString("type");//0为提醒 1为关注
                            // Code 3 means the server accepted the request; isFollow holds the
                            // action that was asked for, not the resulting state.
                            if ("1".equals(isFollow)) {
                                //添加关注或者提醒
                                if (webcastBean.getStatus() == 3) {
                                    rightView.setText("");
                                    rightView.setVisibility(View.VISIBLE);
                                    dividerLine.setVisibility(View.VISIBLE);
                                } else {
                                    webcastBean.setFollowFlag("1");
                                    // Saving the alarm record comes before starting
                                    // AlarmClockService, which is started to add the alarm.
                                    AlarmClockDao.saveAlarm(webcastBean);
                                    Intent alarmIntent = new Intent(getApplicationContext(), AlarmClockService.class);
                                    startService(alarmIntent);//开启添加闹钟的Service
                                    leftView.setText("");
                                }
                                // Type "0" is the reminder action started from the left button;
                                // anything else is the follow action started from the right
                                // button.
                                if ("0".equals(type)) {
                                    ToastUtil.showToast(activity, "添加提醒成功");
                                } else {
                                    ToastUtil.showToast(activity, "添加关注成功");
                                }
                            } else {
                                if (webcastBean.getStatus() == 3) {
                                    rightView.setText("");
                                    rightView.setVisibility(View.VISIBLE);
                                    dividerLine.setVisibility(View.VISIBLE);
                                } else {
                                    leftView.setText("");
                                    webcastBean.setFollowFlag("2");
                                    // Cancelling removes the stored alarm by webcast id; the
                                    // bean's follow flag is set to "2" just before.
                                    AlarmClockDao.deleteAlarm(webcastBean.getWebcastId());
                                }
                                if ("0".equals(type)) {
                                    ToastUtil.showToast(activity, "取消提醒成功");
                                } else {
                                    ToastUtil.showToast(activity, "取消关注成功");
                                }
                            }
                        }
                        break;
                    // Code 4 is a failed follow or cancel. Only a toast is shown, chosen by action
                    // and type, and no button or stored state changes.
                    case 4:
                        Bundle mBundledata = msg.getData();
                        if (mBundledata != null) {
                            String isFollow = mBundledata.getString("isFollow");
                            String type = mBundledata.getString("type");//0为提醒 1为关注
                            if ("1".equals(isFollow)) {
                                if ("0".equals(type)) {
                                    ToastUtil.showToast(activity, "");
                                } else {
                                    ToastUtil.showToast(activity, "");
                                }
                            } else {
                                if ("0".equals(type)) {
                                    ToastUtil.showToast(activity, "");
                                } else {
                                    ToastUtil.showToast(activity, "");
                                }
                            }
                        }
                        break;
                    // Code 5 carries the server's follow state together with the status that
                    // started the check: "2" comes from the status-2 path and "3" from the
                    // status-3 path of refreshButtonState.
                    case 5:
                        Bundle bundledata5 = msg.getData();
                        if (bundledata5 != null) {
                            String isFollow = bundledata5.getString("isFollow");
                            String playFlag = bundledata5.getString("playFlag");
                            if ("1".equals(isFollow)) {
                                // For status 2 a followed course gets its alarm saved and the
                                // alarm service started. For status 3, only the right button and
                                // the bean's flag change.
                                if ("2".equals(playFlag)) {
                                    leftView.setText("");
                                    if (webcastBean != null) {
                                        webcastBean.setFollowFlag("1");
                                        AlarmClockDao.saveAlarm(webcastBean);
                                        Intent alarmIntent = new Intent(getApplicationContext(), AlarmClockService.class);
                                        startService(alarmIntent);//开启添加闹钟的Service
                                    }

                                } else {
                                    rightView.setText("");
                                    rightView.setVisibility(View.VISIBLE);
                                    dividerLine.setVisibility(View.VISIBLE);
                                    webcastBean.setFollowFlag("1");
                                }
                            } else {
                                if ("2".equals(playFlag)) {
                                    leftView.setText("");
                                    // The alarm is deleted only when a local follow record exists
                                    // for this id.
                                    if (webcastBean != null && StringUtil.isNotEmpty(AlarmClockDao.getFollowState(webcastBean.getWebcastId() + ""))) {
                                        AlarmClockDao.deleteAlarm(webcastBean.getWebcastId());
                                    }
                                } else {
                                    rightView.setText("");
                                    rightView.setVisibility(View.VISIBLE);
                                    dividerLine.setVisibility(View.VISIBLE);
                                    webcastBean.setFollowFlag("2");
                                }
                            }
                        }
                        break;
                    // Code 6 is a failed or non-success follow check. The label comes from the
                    // local alarm record when there is one; the server's state is never used here.
                    case 6:
                        Bundle bundledata6 = msg.getData();
                        if (bundledata6 != null) {
                            String playFlag = bundledata6.getString("playFlag");
                            if ("2".equals(playFlag)) {
                                // getFollowState returns the stored follow flag for the id. When
                                // the result is empty, no local record exists and a default label
                                // is shown.
                                String followState = AlarmClockDao.getFollowState(webcastBean.getWebcastId() + "");
                                if (StringUtil.isNotEmpty(followState)) {
                                    if ("1".equals(followState)) {
                                        leftView.setText("");
                                    } else {
                                        leftView.setText("");
                                    }
                                } else {

                                    leftView.setText("");
                                }
                            } else {
                                rightView.setText("");
                                rightView.setVisibility(View.VISIBLE);
                                dividerLine.setVisibility(View.VISIBLE);
                                webcastBean.setFollowFlag("2");
                            }
                        }
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }


    /**
     * Builds the detail-page URL from the webcast id and loads it into the X5 web view. The URL is
     * kept in liveDetailUrl so the playback player can be handed the same page.
     */
    private void loadLiveDetail() {
        if (webcastBean != null) {
//           能获取到webcastBean的id，再拼接成带具体详情的链接
            RequestParams params = LiveApi.GET_LIVEDETAIL;

            params.addParam("", webcastBean.getWebcastId() + "");
            liveDetailUrl = WebcastUrlFactory.getInstance().getUrl(params);
            webView.x5WebView.loadUrl(liveDetailUrl);
        }

    }

    /**
     * Decides the bottom buttons from the bean alone, or starts a network check when the answer
     * depends on the server. Each check finishes later in the Handler, not in this method.
     */
    private void refreshButtonState() {
        dismissLoadingDialog();
        //channel为1时不检查购买状态
        if (webcastBean != null) {

            // Channel 1 courses are driven by broadcast status (1 to 4) and the follow state. Any
            // other channel asks the server whether the course was bought.
            if (webcastBean.getChannel() == 1) {
                int status = webcastBean.getStatus();
                if (status == 1) {
                    leftView.setText("");
                } else if (status == 2) {
                    //先判断是否已经登陆，未登录时点击购买需要进入到登陆页面
                    if (AppPreferences.isLogin()) {
                        // A logged-in user on a status-2 course needs the server follow state; the
                        // "2" makes code 5 or 6 update the left button.
                        checkFollowStatus("2");
                    } else {
                        leftView.setText(
                                "");
                    }
                } else if (status == 3) {
                    leftView.setText(
                            "");
                    if (AppPreferences.isLogin()) {
                        String playFlag = webcastBean.getFollowFlag();
                        // A follow flag of "1" on the bean is trusted without a network call.
                        // Otherwise the local alarm record is checked, and only when that is empty
                        // is the server asked, with "3".
                        if (StringUtil.isNotEmpty(playFlag) && playFlag.equals("1")) {
                            rightView.setText("");
                            rightView.setVisibility(View.VISIBLE);
                            dividerLine.setVisibility(View.VISIBLE);
                        } else {
                            String followState = AlarmClockDao.getFollowState(webcastBean.getWebcastId() + "");
                            if (StringUtil.isNotEmpty(followState)) {
                                if ("1".equals(followState)) {
                                    rightView.setText("");
                                    rightView.setVisibility(View.VISIBLE);
                                    dividerLine.setVisibility(View.VISIBLE);
                                } else {
                                    rightView.setText("");
                                    rightView.setVisibility(View.VISIBLE);
                                    dividerLine.setVisibility(View.VISIBLE);
                                }
                            } else {
                                checkFollowStatus("3");
                            }
                        }
                    }
                } else if (status == 4) {
                    leftView.setText(
                            "");
                    // Status 4 also greys the left label; no other path here resets that colour.
                    leftView.setTextColor(getResources().getColor(R.color.text_black3_color));
                }
            } else {
                if (AppPreferences.isLogin()) {
                    // Purchase state is only asked for when logged in; a logged-out user gets a
                    // fixed label, and tapping it opens the login dialog.
                    checkBuyStatus(webcastBean.getCourseId(), webcastBean.getWebcastId() + "");
                } else {
                    leftView.setText("");
                }
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_left_btn:
                finish();
                break;
            case R.id.leftView:
                handleLeftClick();
                break;
            case R.id.rightView:
                if (webcastBean != null) {
                    // The right button's current label decides the action: a match asks to follow
                    // (isFollow "1"), anything else asks to cancel ("2"). Both use type "1".
                    if ("".equals(rightView.getText().toString())) {
                        followOrCancel("1", "1", webcastBean.getWebcastId());
                    } else {
                        followOrCancel("2", "1", webcastBean.getWebcastId());
                    }
                }
                break;
        }
    }

    /**
     * 是否已经购买
     *
     * @param classId
     * @param webcastid
     */
    private void checkBuyStatus(String classId, String webcastid) {
        // Nothing is posted to the Handler when offline; a toast is shown instead.
        if (NetworkUtil.isNetworkAvailable(this)) {
            RequestParams params = LiveApi.GET_ISBUYZBCOURSE;
            // The purchase check is keyed on both the course id and the webcast id.
            params.addParam("selcourseId", classId);
            params.addParam("", webcastid);
            String url = WebcastUrlFactory.getInstance().getUrl(params);
            StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
                @Override
                public void onResponse(String responseString) {
                    Log.v(tag, responseString);
                    // An empty response body posts nothing, so the left button keeps its previous
                    // label.
                    if (!TextUtils.isEmpty(responseString)) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseString);
                            // The server's isBuy value is forwarded only when code is "1"; optInt
                            // gives 0 when the field is missing, and the Handler has no case for
                            // 0.
                            if (jsonObject.has("code") && "1".equals(jsonObject.getString("code"))) {
                                int isbuy = jsonObject.optInt("isBuy");//是否购买

                                Message message = new Message();
                                message.what = 1;
                                Bundle bundle = new Bundle();
                                bundle.putInt("isBuy", isbuy);
                                message.setData(bundle);
                                handler.sendMessage(message);
                            } else {
                                //接口未返回成功时按未购买处理
                                Message message = new Message();
                                message.what = 1;
                                Bundle bundle = new Bundle();
                                bundle.putInt("isBuy", 2);
                                message.setData(bundle);
                                handler.sendMessage(message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Message message = new Message();
                            message.what = 1;
                            Bundle bundle = new Bundle();
                            bundle.putInt("isBuy", 2);
                            message.setData(bundle);
                            handler.sendMessage(message);
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.v(tag, error.toString());
                    //网络异常时按未购买处理
                    Message message = new Message();
                    message.what = 1;
                    Bundle bundle = new Bundle();
                    bundle.putInt("isBuy", 2);
                    message.setData(bundle);
                    handler.sendMessage(message);
                }
            });
            // The request joins the application-wide Volley queue without a tag, unlike the follow
            // request.
            BaseApplication.getInstance().addToRequestQueue(stringRequest);
        } else {
            ToastUtil.showToast(this, R.string.global_no_internet);
        }
    }

    /**
     * 关注或者取消关注
     *
     * @param isFollow 1 关注   2 取消关注
     * @param type     0预约提醒 1.关注
     */
    private void followOrCancel(final String isFollow, final String type, final int webcastid) {
        if (NetworkUtil.isNetworkAvailable(activity)) {
            // Posts a follow or cancel request whose form fields are added after the request
            // object is built, further down in this method.
            String url = WebcastUrlFactory.getInstance().getFollowUrl(LiveApi.GET_FOLLOWANDCANCELZBCOURSE);
            StringRequestWithBody stringRequest = new StringRequestWithBody(url, new Response.Listener<String>() {
                @Override
                public void onResponse(String responseString) {
                    Log.v(tag, responseString);
                    try {
                        // An empty body or a JSON error posts nothing, so the user sees neither a
                        // success nor a failure toast.
                        if (!TextUtils.isEmpty(responseString)) {
                            JSONObject jsonObject = new JSONObject(responseString);
                            if (jsonObject.has("code") && "1".equals(jsonObject.getString("code"))) {
                                Message message = new Message();
                                message.what = 3;
                                Bundle bundle = new Bundle();
                                bundle.putString("type", type);
                                // The Handler receives the action that was asked for, either "1"
                                // for follow or "2" for cancel, plus the type, so it can choose
                                // the matching toast and button update.
                                if ("1".equals(isFollow)) {//成功跟踪
                                    bundle.putString("isFollow", "1");
                                } else {//成功取消跟踪
                                    bundle.putString("isFollow", "2");
                                }
                                message.setData(bundle);
                                handler.sendMessage(message);
                            } else {
                                Message message = new Message();
                                message.what = 4;
                                Bundle bundle = new Bundle();
                                bundle.putString("type", type);
                                if ("1".equals(isFollow)) {//未跟踪成功
                                    bundle.putString("isFollow", "1");
                                } else {//取消跟踪失败
                                    bundle.putString("isFollow", "2");
                                }
                                message.setData(bundle);
                                handler.sendMessage(message);

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.v(tag, error.toString());
                    Message message = new Message();
                    message.what = 4;
                    Bundle bundle = new Bundle();
                    bundle.putString("type", type);
                    if ("1".equals(isFollow)) {//未跟踪成功
                        bundle.putString("isFollow", "1");
                    } else {//取消跟踪失败
                        bundle.putString("isFollow", "2");
                    }
                    message.setData(bundle);
                    handler.sendMessage(message);
                }
            });
            try {
                // getParams is declared by Volley to throw AuthFailureError, hence the try block;
                // if it throws, the request is still queued without the fields.
                Map<String, String> params = stringRequest.getParams();
                String ltime = AppPreferences2.getInstance().getLtime();
                String version = AppInfoUtil.getVersionName(activity);
                String dateTime = DateUtil.format(new Date());
                String uKey = AppPreferences2.getInstance().getSignKey();
                String sessionKey = AppPreferences.getUid();
                // The signature input joins, in this order, the user id, webcast id, action, the
                // literal "1", app version, formatted time, the stored sign key and the
                // PERSONAL_KEY3 property. The "1" matches the platformSource field sent below, and
                // the same time string is sent as "time".
                String pkey = SignUtil.sign(sessionKey + webcastid + isFollow + "1" + version + dateTime + uKey + ConfigManager.getInstance().getProperties().getProperty("PERSONAL_KEY3"));
                params.put("", webcastid + "");
                params.put("isFollow", isFollow);
                params.put("userid", sessionKey);
                params.put("ltime", ltime);
                params.put("platformSource", "1");
                params.put("version", version);
                params.put("time", dateTime);
                params.put("pkey", pkey);

            } catch (AuthFailureError authFailureError) {
                authFailureError.printStackTrace();
            }
            // Tagged with the activity's tag, which lets the queue find requests by tag.
            BaseApplication.getInstance().addToRequestQueue(stringRequest, tag);
        } else {
            ToastUtil.showToast(activity, R.string.global_no_internet);
        }
    }

    /**
     * 检测是否关注
     *
     * @param check2or3 2代表VIP ,3代表原价
     */
    private void checkFollowStatus(final String check2or3) {
        // No null check on the bean or network check here; only refreshButtonState calls it, after
        // it has confirmed the bean is non-null.
        RequestParams params = LiveApi.GET_ISFOLLOW;
        params.addParam("", webcastBean.getWebcastId() + "");
        String url = WebcastUrlFactory.getInstance().getUrl(params);
        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.v(tag, response);
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.has("code") && "1".equals(jsonObject.getString("code"))) {
                                    // The follow state is passed on as a raw string ("1" followed,
                                    // "2" not followed, per the inline note); only "1" is treated
                                    // as followed.
                                    String isFollow = jsonObject.optString("isFollow");//是否关注  1 已关注 2 未关注
                                    //如果check2or3 为2 ,是VIP
                                    Message message = new Message();
                                    message.what = 5;
                                    Bundle bundle = new Bundle();
                                    // The value passed in is echoed back under "playFlag" so the
                                    // Handler knows which button to update.
                                    bundle.putString("playFlag", check2or3);
                                    bundle.putString("isFollow", isFollow);
                                    message.setData(bundle);
                                    handler.sendMessage(message);

                                } else {
                                    //出现异常
                                    Message message = new Message();
                                    message.what = 6;
                                    Bundle bundle = new Bundle();
                                    bundle.putString("playFlag", check2or3);
                                    message.setData(bundle);
                                    handler.sendMessage(message);
                                }
                            } catch (Exception e) {
                                // A JSON error here posts nothing, unlike a non-success code or a
                                // network error, both of which fall back to code 6.
                                e.printStackTrace();
                            }


                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v(tag, error.toString());
                //出现异常
                Message message = new Message();
                message.what = 6;
                Bundle bundle = new Bundle();
                bundle.putString("playFlag", check2or3);
                message.setData(bundle);
                handler.sendMessage(message);
            }
        });
        BaseApplication.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Nothing happens offline, with no toast. A logged-out user gets the login dialog; otherwise
     * the left label's current text picks one action.
     */
    private void handleLeftClick() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            if (!AppPreferences.isLogin()) {
                showLoginDialog();
            } else {
                if (webcastBean != null) {
                    // The text is trimmed before comparing, and the first label that matches wins,
                    // so the order of these comparisons matters.
                    String state = leftView.getText().toString().trim();
                    if (StringUtil.isNotEmpty(state)) {
                        if ("".equals(state)) {
                            //检测是否真机
                            cpuAbi = Build.CPU_ABI;
                            if (cpuAbi.toLowerCase().contains("")) {
                                openLivingActivity();
                            } else {
                                ToastUtil.showToast(WebcastDetailActivity.this, "");
                            }
                        } else if ("".equals(state)) {
                            new TaskProvider<>("", null);
                            // The playback player gets the title and stream URL from the bean,
                            // plus the detail-page URL loaded earlier.
                            Intent intent = new Intent(WebcastDetailActivity.this, MP4PlayerActivity.class);
                            intent.putExtra("title", webcastBean.getTitle());
                            intent.putExtra("url", webcastBean.getUrl());
                            intent.putExtra("webUrl", liveDetailUrl);
                            intent.putExtra("from", MP4PlayerActivity.TYPE_LIST);
                            startActivity(intent);
                        } else if ("".equals(state)) {//添加提醒
                            // Reminder actions use type "0"; the right button's follow actions use
                            // type "1".
                            followOrCancel("1", "0", webcastBean.getWebcastId());
                        } else if ("".equals(state)) {//取消提醒
                            followOrCancel("2", "0", webcastBean.getWebcastId());
                        } else if (!"".equals(state) && state.contains("")) {
                            // The label must contain the purchase marker; the cart request is
                            // keyed on the course id.
                            submitToCart(webcastBean.getCourseId());
                        }
                    }
                }
            }
        }

    }


    /**
     * 打开直播房间
     */
    private void openLivingActivity() {
        if (webcastBean != null) {
            Intent intent = new Intent(WebcastDetailActivity.this, LivingLoadActivity.class);
            // Passes the whole bean under the same key this activity reads it from.
            intent.putExtra("webCastBean", webcastBean);
            startActivity(intent);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request code 0 is the one showLoginDialog uses. Result 1 is a completed purchase and
        // result 3 a completed login.
        if (requestCode == 0) {
            if (resultCode == 1) {
                if (webcastBean != null) {
                    int status = webcastBean.getStatus();
                    if (status == 2) {
                        ToastUtil.showToast(activity, "支付成功，直播开始前10分钟闹钟提醒");
                    }
                }

                // Runs for every status after a purchase; only status 2 shows the alarm toast
                // first.
                updateAfterPurchase();
            } else if (resultCode == 3) {//登录成功后刷新按钮的状态
                refreshButtonState();
            }
        } else if (requestCode == 1) {
            if (resultCode == 2) {
                Toast.makeText(this, "你被请出了该教室!!!", Toast.LENGTH_SHORT).show();
            } else if (resultCode == 3) {
                Toast.makeText(this, "你的帐户在其他地方登录!!!", Toast.LENGTH_SHORT).show();
            } else if (resultCode == 4) {
                Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
            } else if (resultCode == 5) {
                Toast.makeText(this, "长连接连接异常!!!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void showLoginDialog() {
        final PurchaseDialog dialog = new PurchaseDialog(this);
        // The dialog is shown before its text and listeners are set.
        dialog.show();
        dialog.setMessage("您需要登录后才能使用");
        dialog.setPositiveText("");
        dialog.setPositiveTextColor(getResources().getColor(R.color.text_black1_color));
        dialog.setNegativeText("");
        dialog.setNegativeTextColor(getResources().getColor(R.color.main_color));
        dialog.setNegativeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(WebcastDetailActivity.this, LoginAccountActivity.class);
                intent.putExtra("login", 3);
                startActivityForResult(intent, 0);
            }
        });
        dialog.setPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Touching outside does not close the dialog; one of the two buttons has to be used.
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 购买后根据直播状态更新按钮
     */
    private void updateAfterPurchase() {
        // Sets the left label for the course's status once it is known to be bought. Only status 2
        // saves an alarm and starts the alarm service, and only status 4 greys the label.
        if (webcastBean != null) {
            //购买完成后设置闹钟
            int status = webcastBean.getStatus();
            if (status == 1) {
                leftView.setText("");
            } else if (status == 2) {
                leftView.setText("");
                webcastBean.setFollowFlag("1");
                AlarmClockDao.saveAlarm(webcastBean);
                Intent alarmIntent = new Intent(getApplicationContext(), AlarmClockService.class);
                startService(alarmIntent);
            } else if (status == 3) {
                leftView.setText("");
            } else if (status == 4) {
                leftView.setText("");
                leftView.setTextColor(getResources().getColor(R.color.text_black3_color));
            }
        }


    }

    /**
     * 提交购物车
     */
    private void submitToCart(String productid) {
        // The progress dialog is closed in the callback before the result is checked, so a failed
        // result closes it too, without a toast.
        ProgressDialogUtil.show(this, "正在生成订单...");
        if (cartLoader == null) {
            cartLoader = new OrderPagedRequest<>(ShoppingApiType.SHOPPING_GET_MOBILE_CART, new DataCallback<ShopOrderBean>() {
                @Override
                public void buildDataCallBack(DataResult<ShopOrderBean> list) {
                    ProgressDialogUtil.dismiss(WebcastDetailActivity.this);
                    if (list.isSuccess()) {
                        List<ShopOrderBean> rlist = list.getResult();
                        // Only the first order in the result is checked: code "1" opens the cart
                        // screen, any other code shows that order's message, and an empty list or
                        // null order shows a fixed toast.
                        if (rlist != null && rlist.size() > 0) {
                            ShopOrderBean order = rlist.get(0);
                            if (order == null) {
                                AppUtil.showToast(WebcastDetailActivity.this, "");
                            } else if ("1".equals(order.getCode())) {
                                Intent intent = new Intent(WebcastDetailActivity.this, ShoppingCartActivity.class);
                                if (WebcastDetailActivity.this != null) {
                                }
                                WebcastDetailActivity.this.startActivity(intent);
                            } else {
                                AppUtil.showToast(WebcastDetailActivity.this, order.getMsg());
                            }
                        } else {
                            AppUtil.showToast(WebcastDetailActivity.this, "");
                        }
                    }
                }
            });

        }
        // These parameters are added on every call to the reused cartLoader; the product comes
        // from selectCourse, with isCart and isProductNum both "0".
        cartLoader.getRequestParams().addParam("productids", "");
        cartLoader.getRequestParams().addParam("selectCourse", productid);
        cartLoader.getRequestParams().addParam("isCart", "0");
        cartLoader.getRequestParams().addParam("isProductNum", "0");
        cartLoader.execute();
    }

    public void showLoadingDialog() {
        // Skipped when the activity is gone or finishing, so no dialog is attached to a window
        // that is closing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // A new dialog is made on each call, and the previous reference is overwritten without
        // being dismissed.
        loadingDialog = new LoadingDialog(activity);
        loadingDialog.setMessage("").setHorizontal(false).show();
    }

    public void dismissLoadingDialog() {
        // The reference is cleared after dismissing, so a second call does nothing.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in findViews, so no more EventBus events reach this
        // instance after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Shows the detail of one notice: it reads a message id from the launching intent, fetches the
 * record over Volley and fills in the sender name, time, text and an optional image. The response
 * listener parses the JSON into a Bundle and posts it as message 1 to the Handler built in
 * initExtra, which writes the views. That Handler must exist before the first response arrives,
 * because the listener calls it without a null check. While a request runs the loading view is
 * shown. A request error or a parse failure replaces it with the error layout, whose retry button
 * sends the request again only when a network is available.
 */
package com.obdera.accmobile.notice.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.widget.LoadErrLayout;
import com.obdera.accmobile.app.ui.widget.LoadingLayout;
import com.obdera.accmobile.notice.url.NoticeApiType;
import com.obdera.accmobile.notice.url.NoticeUrlFactory;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.NetUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/**
 * 消息详情
 */
public class MsgDetailActivity extends BaseModelActivity {
    /**
     * 头像
     */
    private ImageView headImage;
    /**
     * 用户名
     */
    private TextView usernameView;
    /**
     * 时间
     */
    private TextView dateView;
    /**
     * 内容
     */
    private TextView contentView;
    /**
     * 进度框
     */
    private LoadingLayout loadingLayout;
    /**
     * 错误页面
     */
    private LoadErrLayout loadErrLayout;
    /**
     * 消息处理器
     */
    private Handler handler;
    /**
     * 图片加载工具
     */
    private ImageLoader imageLoader;
    /**
     * 图片加载参数
     */
    private DisplayImageOptions displayOptions;
    /**
     * 图片监听器
     */
    private ImageLoadingListener imageListener;
    /**
     * 消息ID
     */
    private int msgId;
    /**
     * 老师名
     */
    private String teacherName;
    /**
     * 消息类型
     */
    private String type;

    @Override
    protected void init() {
        setContentView(R.layout.activity_msgdetail_layout);
    }

    @Override
    protected void findViews() {
        // A missing "id" extra falls back to 0, and that value is still sent as the request id.
        msgId = getIntent().getIntExtra("id", 0);
        teacherName = getIntent().getStringExtra("teacherName");
        type = getIntent().getStringExtra("type");
        // Building the image options here means they exist before any response can reach the
        // Handler and call displayImage.
        initData();
    }

    /**
     * 初始化数据
     */
    protected void initData() {
        imageLoader = ImageLoader.getInstance();
        // The same placeholder drawable covers loading, empty URI and failure. Memory and disk
        // caching let a reopened notice skip the download, and resetViewBeforeLoading clears any
        // earlier bitmap before the new one arrives.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.main_class_icon)
                .showImageForEmptyUri(R.drawable.main_class_icon)
                .showImageOnFail(R.drawable.main_class_icon)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY) // 设置图片以如何的编码方式显示
                .resetViewBeforeLoading(true)
                .build(); // 创建配置过得DisplayImageOption对象
        // One listener instance is reused for every load, and its record of seen URIs is static,
        // so it outlives this activity.
        imageListener = new FadeInImageListener();

    }

    @Override
    protected void setListeners() {
        titleBar.getTitle_text().setText("\u516c\u544a\u8be6\u60c5");
        headImage = (ImageView) findViewById(R.id.iv_head);
        usernameView = (TextView) findViewById(R.id.tv_username);
        dateView = (TextView) findViewById(R.id.tv_date);
        contentView = (TextView) findViewById(R.id.tv_conent);
        loadingLayout = (LoadingLayout) findViewById(R.id.loading);
        loadErrLayout = (LoadErrLayout) findViewById(R.id.LoadErr);

        // Retry checks connectivity first. Without a network it only shows a toast and leaves the
        // error layout visible.
        loadErrLayout.setRetryClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!NetUtil.isNetworkAvailable(activity)) {
                    ToastUtil.showToast(activity, "\u8bf7\u8fde\u63a5\u7f51\u7edc");
                } else {
                    loadMessageDetail();
                }
            }
        });
        // The first load starts without a network check. A failed request hides the loading
        // view and shows the error layout.
        loadMessageDetail();
    }

    @Override
    protected void updateUI() {
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initExtra() {

        // The no-argument Handler binds to the looper of the thread that runs initExtra. Volley
        // delivers its listeners on the main thread, so message 1 is also handled there.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Bundle bundle;
                switch (msg.what) {
                    // Message 1 is the only code acted on. Any other what value goes straight to
                    // the superclass.
                    case 1:
                        bundle = msg.getData();
                        String aTeacherName = bundle.getString("teacherName");
                        // Each field is written only when it is non-empty, so a missing key leaves
                        // the layout's default text in place rather than blanking it.
                        if (StringUtil.isNotEmpty(aTeacherName)) {
                            usernameView.setText(aTeacherName);
                        }
                        String date = bundle.getString("createTime");
                        if (StringUtil.isNotEmpty(date)) {
                            dateView.setText(date);
                        }
                        String content = bundle.getString("messageContent");
                        if (StringUtil.isNotEmpty(content)) {
                            contentView.setText(content);
                        }
                        String imageUrl = bundle.getString("imageUrl");
                        // The avatar view is made visible only when a URL exists. Otherwise it
                        // keeps whatever visibility the layout gives it.
                        if (StringUtil.isNotEmpty(imageUrl)) {
                            try {
                                headImage.setVisibility(View.VISIBLE);
                                imageLoader.displayImage(imageUrl, headImage,
                                        displayOptions, imageListener);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * 加载公告内容
     */
    private void loadMessageDetail() {
        // Every call, first load or retry, resets the screen to loading and hides any earlier
        // error before sending.
        loadingLayout.show();
        loadErrLayout.setVisibility(View.GONE);
        // The params object comes from NoticeApiType and gets "id" and "type" on each call. For
        // example msgId 42 is sent as the string "42", and type is always the literal "2".
        RequestParams params = NoticeApiType.GET_MESSAGEDETAIL;
        params.put("id", "" + msgId);
        params.put("type", "2");
        String url = NoticeUrlFactory.getInstance().buildUrl(params);
        // With the URL-only constructor Volley issues a GET and hands back the body as a raw
        // string.
        StringRequest jsObjRequest = new StringRequest(url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        loadingLayout.hide();
                        Log.v(tag, response);
                        // An empty body hides the loading view but shows neither content nor the
                        // error layout.
                        if (!TextUtils.isEmpty(response)) {

                            JSONObject jObj;
                            try {
                                jObj = new JSONObject(response);
                                // Only a "code" field equal to the string "1" leads to a Bundle.
                                // Any other code hides the loading view and posts nothing, and
                                // does not show the error layout.
                                if (jObj.has("code")
                                        && "1".equals(jObj.getString("code"))) {
                                    Bundle bundle = new Bundle();
                                    JSONObject message = jObj.getJSONObject("message");
                                    bundle.putString("createTime", message.optString("createTime"));
                                    // "context" is a JSON document stored as a string inside
                                    // "message", so it is parsed a second time below. When it is
                                    // empty, only createTime goes into the Bundle.
                                    String context = message.optString("context");

                                    if (StringUtil.isNotEmpty(context)) {

                                        JSONObject contObj = new JSONObject(context);
                                        bundle.putString("imageUrl", contObj.optString("imageUrl"));
                                        bundle.putString("teacherName", contObj.optString("teacherName"));
                                        bundle.putString("messageContent", contObj.optString("messageContent"));

                                    }

                                    // Handing the Bundle to the Handler keeps all view writes in
                                    // one place, handleMessage.
                                    Message msg = new Message();
                                    msg.what = 1;
                                    msg.setData(bundle);
                                    handler.sendMessage(msg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                loadErrLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Connection failures, timeouts and HTTP error statuses end up here, and the
                // screen switches from loading to the error layout.
                Log.v(tag, error.toString());
                loadingLayout.hide();
                loadErrLayout.setVisibility(View.VISIBLE);
            }
        });
        // The request goes on the application-wide Volley queue, so it can still complete after
        // this activity finishes.
        BaseApplication.getInstance().addToRequestQueue(jsObjRequest);
    }

    /**
     * Adds a one-second fade the first time each image URI finishes loading in this process.
     */
    private static class FadeInImageListener extends SimpleImageLoadingListener {

        /**
         * Static and synchronized, so every instance shares it for the lifetime of the process,
         * and it only grows because nothing removes entries.
         */
        static final List<String> loadedUris = Collections
                .synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedBitmap) {
            if (loadedBitmap != null) {
                ImageView imageView = (ImageView) view;
                // For example, the first completion for URI X fades in over 1000 ms and records X.
                // Later completions for X, such as cache hits on a reopened notice, appear without
                // a fade.
                boolean firstDisplay = !loadedUris.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 1000);
                    loadedUris.add(imageUri);
                }
            }
        }
    }
}

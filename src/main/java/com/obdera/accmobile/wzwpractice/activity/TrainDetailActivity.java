/*
 * Shows a web page from the "url" extra in an X5 web view, full screen and in landscape, with its
 * own back button instead of a title bar. When a "questionID" extra is present, it also sends that
 * id to the SAVEWZW player API once the views are found, and shows a toast if the request
 * succeeds. The loading view shown before the URL loads is hidden when the page finishes.
 */
package com.obdera.accmobile.wzwpractice.activity;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.hlsplayer.request.PlayerApiType;
import com.obdera.accmobile.hlsplayer.request.PlayerUrlFactory;
import com.obdera.accmobile.player.network.request.PlayerRequest;
import com.obdera.baseui.activity.view.BaseTitleBar;
import com.obdera.framework.network.callback.RequestCallback;
import com.obdera.framework.network.callback.RequestResult;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.web.widget.X5ProgressWebView;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.simple.eventbus.EventBus;

public class TrainDetailActivity<S> extends BaseModelActivity {
    private X5ProgressWebView progressWebView;
    private ImageView backButton;
    private String url, title;
    /**
     * -1 when the extra is absent, which makes submitQuestion skip the request.
     */
    private int questionId;

    @Override
    public BaseTitleBar createTitleBar() {
        // No title bar; backButton from the layout closes the page instead.
        return null;
    }
    /**
     * Only success is reported to the user; a failed submit gives no message.
     */
    private RequestCallback<S> callback = new RequestCallback<S>(){

        @Override
        public void buildDataCallBack(RequestResult<S> requestResult) {
            if(requestResult.isSuccess()) {
                ToastUtil.showToast(TrainDetailActivity.this, "提交成功");
            }
        }
    };

    @Override
    protected void init() {
        setContentView(R.layout.activity_train_detail_layout);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void findViews() {
        this.url = getIntent().getStringExtra("url");
        this.title = getIntent().getStringExtra("title");
        this.questionId = getIntent().getIntExtra("questionID", -1);
    }

    @Override
    protected void setListeners() {
        progressWebView = (X5ProgressWebView) findViewById(R.id.train_web);
        backButton = (ImageView) findViewById(R.id.back_layout);
        progressWebView.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                hideLoadingView();
            }
        });
        // Runs here, after the views are looked up, with the id read in findViews.
        submitQuestion(questionId);
    }

    @Override
    protected void updateUI() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initExtra() {
        if (StringUtil.isNotNull(url)) {
            showLoadingView();
            progressWebView.webView.loadUrl(url);
        }
    }

    /**
     * 提交当前题目信息
     */
    private void submitQuestion(int questionID) {
        if(questionID != -1) {
            PlayerApiType type = PlayerApiType.SAVEWZW;
            // Adds the id as a parameter on the API type before the factory builds the request URL
            // from it.
            type.addParam("questionID", String.valueOf(questionID));
            PlayerUrlFactory factory = new PlayerUrlFactory();
            String api = factory.getRequestUrl(type);
            new PlayerRequest<>(api, callback).execute();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

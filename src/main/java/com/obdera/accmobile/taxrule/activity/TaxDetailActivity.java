/*
 * Shows one law document in an X5 web view and lets a signed-in user save or unsave it. The law
 * arrives as a Serializable extra through start(). The title bar's right button sends "1" to save
 * or "2" to unsave through LawCollectUtils.collect. On its result, the callback shows a popup,
 * updates the local FavouriteLawDao table, reloads the collection and posts "tax_update" on
 * EventBus. isCollected mirrors the local table and decides both the button's look and the code
 * sent. The activity registers for events in findViews() and unregisters in onDestroy().
 */
package com.obdera.accmobile.taxrule.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.widget.WebTaxTitleBar;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.taxrule.database.FavouriteLawDao;
import com.obdera.accmobile.taxrule.request.collect.CollectAction;
import com.obdera.accmobile.taxrule.entity.gsonbean.LawEntity;
import com.obdera.accmobile.taxrule.utils.LawCollectUtils;
import com.obdera.accmobile.taxrule.utils.PopupUtils;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.web.widget.X5ProgressWebView;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class TaxDetailActivity extends BaseModelActivity {
    private X5ProgressWebView webView;
    /**
     * Copied from FavouriteLawDao by refreshCollectState(). It picks the code sent on a tap and
     * which local change follows a successful reply.
     */
    private boolean isCollected = false;
    private LawEntity law;
    /**
     * Runs when the save or unsave request finishes; a failure shows the error popup and leaves
     * the local table unchanged.
     */
    private CollectAction.CollectResultCallback collectCallback = new CollectAction.CollectResultCallback() {
        @Override
        public void onResult(boolean isSuccess, String message) {
            if (isSuccess) {
                PopupUtils.showPopup(activity, R.drawable.pop_image_tscg, message);
            } else {
                PopupUtils.showPopup(activity, R.drawable.pop_image_tscw, message);
            }

            //1 代表收藏 2代表取消收藏
            if (isSuccess && isCollected) {
                FavouriteLawDao.deleteLaw(law.getId());
            } else if (isSuccess) {
                FavouriteLawDao.saveLaw(law, "1");
            }
            LawCollectUtils.refreshCollection();
            // This activity also subscribes to "tax_update", so the post calls refreshCollectState
            // again through onSavedLawsRead, besides the direct call below.
            EventBus.getDefault().post(new Bundle(), "tax_update");
            refreshCollectState();
        }
    };

    /**
     * A null law opens nothing.
     */
    public static void start(Context context, LawEntity laws) {
        if (laws != null) {
            Intent intent = new Intent(context, TaxDetailActivity.class);
            intent.putExtra("lawEntity", laws);
            context.startActivity(intent);
        }
    }

    @Override
    protected void init() {
        setContentView(R.layout.tax_detail_webactivity);
    }

    @Override
    public TitleBar createTitleBar() {
        return new WebTaxTitleBar(this);
    }

    @Override
    protected void findViews() {
        // Registration is paired with the unregister in onDestroy().
        EventBus.getDefault().register(this);
        // May be null if the extra is missing; the page-finished handler checks for that.
        law = (LawEntity) getIntent().getSerializableExtra("lawEntity");
    }


    @Override
    protected void setListeners() {
        webView = (X5ProgressWebView) findViewById(R.id.tax_web);
        webView.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // Once the page loads, the plain title text replaces the HTML-rendered title set
                // in initExtra().
                if (titleBar != null && law != null) {
                    ((WebTaxTitleBar) titleBar).setTitle("" + law.getTitle());
                }
            }
        });
    }

    @Override
    protected void updateUI() {
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back steps through the web history first and leaves the screen only when there
                // is none; the close button below finishes at once.
                if (webView.webView != null && webView.webView.canGoBack()) {
                    webView.webView.goBack();
                } else {
                    onBackPressed();
                }

            }
        });
        ((WebTaxTitleBar) titleBar).closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //收藏法规
        titleBar.getRight_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving works only after a user signs in. Otherwise the login
                // screen opens.
                if (AppPreferences.isLogin()) {
                    //1 代表收藏 2代表取消收藏
                    if (isCollected) {
                        LawCollectUtils.collect(law.getId(), "2", collectCallback);
                    } else {
                        LawCollectUtils.collect(law.getId(), "1", collectCallback);
                    }
                } else {
                    // Not signed in: no request is sent and the login screen opens instead.
                    LoginHelper.openLoginAccount(TaxDetailActivity.this);
                }
            }
        });
    }

    @Override
    protected void initExtra() {
        // Html.fromHtml renders any markup in the stored title as styled text.
        titleBar.getTitle_text().setText(Html.fromHtml(law.getTitle()));
        refreshCollectState();
        // The signed-in member's saved laws are read again; their "tax_update" redraws the icon.
        LawCollectUtils.refreshCollection();
        //加载文档
        if (law != null && !TextUtils.isEmpty(law.getFilepath())) {
            webView.webView.loadUrl(law.getFilepath());
        } else {
            errorView.setErrorText("加载失败，资源地址为空");
            errorView.setRetryVisible(false);
            showErrorView();
        }
    }

    //刷新收藏状态
    private void refreshCollectState() {
        // Reads only the local favourites table, not the server.
        isCollected = FavouriteLawDao.isFavourite(law.getId());
        if (isCollected) {
            //已收藏
            titleBar.getRight_button().setBackgroundResource(R.drawable.fgk_collection);
            titleBar.getRight_button().setText("已收藏");
        } else {
            //未收藏
            titleBar.getRight_button().setBackgroundResource(R.drawable.fgk_collection_no);
            titleBar.getRight_button().setText("收藏");
        }
    }

    /**
     * Called for every "tax_update" post, including this activity's own post after a save or
     * unsave.
     */
    @Subscriber(tag = "tax_update")
    private void onSavedLawsRead(Bundle bundle) {
        refreshCollectState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

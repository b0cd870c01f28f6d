/*
 * Shows one of three pages, picked by the "setting" intent extra. Two of them, the user agreement
 * and the process page, load into a web view that replaces the scroll view. The third, the about
 * page, is filled from string resources and the app version code. View lookups and the switch on
 * the extra happen in setListeners, while click handlers are wired in updateUI, so setListeners
 * must run first or the views the handlers use are still null. The about page also offers sharing,
 * an update check and a logo tap that turns off limit flags on the courseware and player settings.
 */
package com.obdera.accmobile.personal.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.entity.NewsItem;
import com.obdera.accmobile.app.misc.ShareUtils;
import com.obdera.accmobile.app.splash.SplashRequester;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.widget.BaseWebView;
import com.obdera.classroom.cdelplayer.PlayerSettings;
import com.obdera.classroom.cwarepackage.CwareConfig;
import com.obdera.framework.util.AppInfoUtil;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;

import java.util.Properties;

/**
 * 根据 setting 参数显示注册协议、关于页面或流程页面
 */
public class AboutActivity extends BaseModelActivity {
  private ScrollView scrollView;
  private TextView aboutText1;
  // 版本
  private TextView appCodeText;
  private TextView aboutText2;
  private TextView aboutText3;
  private TextView aboutText4;
  // logo
  private View logoView;
  // title
  private TextView titleText;
  // 分享按钮容器
  private RelativeLayout shareLayout;
  // 更新按钮容器
  private RelativeLayout updateLayout;
  // 网页容器
  private LinearLayout container;
  // 设置项目
  private String settingType;
  // 更新处理类
  private SplashRequester updateChecker;

  @Override
  protected void init() {
    this.setContentView(R.layout.setting_about);
  }

  @Override
  protected void findViews() {
    // Only builds the update requester here, with "SETTING" as its second argument; the views are
    // looked up later, in setListeners.
    updateChecker = new SplashRequester(activity, "SETTING");

  }

  @Override
  protected void setListeners() {
    appCodeText = (TextView) findViewById(R.id.appcode);
    shareLayout = (RelativeLayout) findViewById(R.id.share_setting);
    updateLayout = (RelativeLayout) findViewById(R.id.update_setting);
    aboutText1 = (TextView) findViewById(R.id.about_text1);
    aboutText2 = (TextView) findViewById(R.id.about_text2);
    aboutText3 = (TextView) findViewById(R.id.about_text3);
    aboutText4 = (TextView) findViewById(R.id.about_text4);
    scrollView = (ScrollView) findViewById(R.id.about_scrollview);
    container = (LinearLayout) findViewById(R.id.about_container);
    logoView = findViewById(R.id.about_logo);
    titleText = titleBar.getTitle_text();
    titleBar.getLeft_button().setVisibility(View.VISIBLE);
    titleBar.getRight_button().setVisibility(View.GONE);
    // The intent must carry extras with a "setting" string: getExtras() returning null, or a null
    // string reaching the switch, throws NullPointerException. Any value other than the three
    // cases leaves the default layout untouched and the title unset.
    settingType = getIntent().getExtras().getString("setting");
    switch (settingType) {
      case "register":
        titleText.setText("会计移动课堂用户使用协议");
        showRegisterProtocol();
        break;
      case "about":
        titleText.setText("");
        showAboutInfo();
        break;
      case "question":
        titleText.setText("");
        showFlowInfo();
        break;
    }
  }

  @Override
  protected void updateUI() {
    titleBar
        .getLeft_button()
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                // The zero enter animation and the down-out exit animation are set just before
                // finish() so they apply to this closing transition.
                overridePendingTransition(0, R.anim.activity_down_out);
                finish();
              }
            });
    // 分享
    shareLayout.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            share();
          }
        });
    // 更新
    updateLayout.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            checkUpdate();
          }
        });
    logoView.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Tapping the logo switches off the limit flag on both singletons and confirms with a
            // toast; nothing on this page turns them back on.
            CwareConfig.getInstance().setLimitEnabled(false);
            PlayerSettings.getInstance().setLimitEnabled(false);
            ToastUtil.showToast(activity, "已开启隐藏功能");
          }
        });
  }

  /** 分享 */
  private void share() {
    NewsItem newsItem = new NewsItem();
    // Title, text and link come from the shared configuration properties; a missing key gives null
    // for that field.
    Properties pt = ConfigManager.getInstance().getProperties();
    newsItem.setTitle(pt.getProperty("SHARE_TITLE"));
    newsItem.setContent(pt.getProperty("SHARE_CONTENT"));
    newsItem.setUrl(pt.getProperty("SHARE_WEB_SITE"));
    ShareUtils.showSharePopup(this, newsItem, "share_app");
  }

  /** 更新 */
  private void checkUpdate() {
    // With a network, the requester runs only when the stored update info is non-empty; empty info
    // ends the tap silently, and no network shows the no-internet toast.
    if (NetworkUtil.isNetworkAvailable(this)) { // 检查网络
      if (StringUtil.isNotEmpty(AppInfoUtil.getUpdateInfo(this))) {
        updateChecker.requestUpdate();
      }
    } else {
      ToastUtil.showToast(this, R.string.global_no_internet);
    }
  }

  @Override
  protected void initExtra() {}

  @Override
  protected void release() {}

  /** 显示关于我们 */
  private void showAboutInfo() {
    aboutText1.setText(R.string.app_name);
    aboutText3.setText(R.string.about_suggest2);
    // Appending an empty string makes the version a String, so setText shows it as text instead of
    // treating an int as a resource id.
    appCodeText.setText(AppInfoUtil.getVersionCode(activity) + "");
  }

  /** 显示注册协议 */
  private void showRegisterProtocol() {
    // The scroll view with the about content is hidden so the new web view, added to the
    // container, takes its place; the URL is the "protocol" entry of the inherited properties.
    scrollView.setVisibility(View.GONE);
    WebView webView = new BaseWebView(activity);
    webView.loadUrl(properties.getProperty("protocol"));
    container.addView(webView);
  }

  /** 显示流程页面 */
  private void showFlowInfo() {
    // Same steps as the agreement page, but loads the "flow" entry.
    scrollView.setVisibility(View.GONE);
    WebView webView = new BaseWebView(activity);
    webView.loadUrl(properties.getProperty("flow"));
    container.addView(webView);
  }
}

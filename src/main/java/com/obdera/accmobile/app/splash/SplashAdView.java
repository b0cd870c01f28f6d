/*
 * Lays a web advert over the current activity window, with a full-screen tap target and a
 * countdown skip button, and reports the end to the caller's handler as message 2. showAd moves
 * the window's existing content inside this layout, then stacks the hidden web view, the link
 * overlay and the skip button above it. All three become visible when the page finishes loading,
 * which also starts a one-second Timer. Timer ticks run off the main thread and pass each
 * decrement to countdownHandler, which updates the button text and ends the advert at zero.
 * removeAdViews takes the overlays away and leaves the wrapped content in place.
 */
package com.obdera.accmobile.app.splash;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.StringUtil;
import com.obdera.web.widget.X5WebView;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("ViewConstructor")
public class SplashAdView extends FrameLayout {
   private Context context;
   private String adUrl;
   private String linkUrl;
   private X5WebView webView;
   private ViewGroup rootView;
   private TextView skipButton;
   private TextView linkView;
   /**
    * Runs countdownTask on its own thread; it is cancelled by skip, by a link tap or on reaching
    * zero.
    */
   Timer countdownTimer = new Timer();
   /**
    * Seconds left; showAd sets it to stayTime + 1 so the first tick shows stayTime.
    */
   private int countdown = 5;
   private Handler resultHandler;

   /**
    * Example with stayTime 3: countdown starts at 4, ticks show 3, 2, 1, 0, and at 0 (about 3 s
    * after the page loaded) the timer stops and 2 is sent.
    */
   final Handler countdownHandler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
         switch (msg.what) {
            case 3:
               skipButton.setText(" " + countdown + "  跳过  ");
               if (countdown == 0 || countdown < 0) {
                  countdownTimer.cancel();
                  resultHandler.sendEmptyMessage(2);
                  skipButton.setVisibility(View.GONE);
               }
               break;

            default:
               break;
         }
      }
   };

   TimerTask countdownTask = new TimerTask() {
      @Override
      public void run() {
         countdown--;
         Message message = new Message();
         message.what = 3;
         countdownHandler.sendMessage(message);
      }
   };

   /**
    * Guards the single Timer.schedule call, since onPageFinished can fire more than once and
    * scheduling the same TimerTask twice throws IllegalStateException.
    */
   private boolean scheduled = false;

   public SplashAdView(Context context, String adUrl, String linkUrl) {
      this(context, null, adUrl, linkUrl);
   }

   public SplashAdView(Context context, AttributeSet attrs, String adUrl, String linkUrl) {
      this(context, attrs, 0, adUrl, linkUrl);
   }

   public SplashAdView(Context context, AttributeSet attrs, int defStyleAttr, String adUrl, String linkUrl) {
      super(context, attrs, defStyleAttr);
      this.context = context;
      this.adUrl = adUrl;
      this.linkUrl = linkUrl;
   }

   /**
    * context must be an Activity with an attached window; stayTime is in seconds.
    */
   public void showAd(final Handler handler, int stayTime) {

      this.resultHandler = handler;
      countdown = stayTime;
      countdown += 1;

      Activity activity = (Activity) context;
      rootView = (ViewGroup) activity.getWindow().getDecorView();
      // The decor view's first child is moved into this layout, so the activity content stays
      // visible underneath and the overlays draw above it in the order they are added.
      View oldView = rootView.getChildAt(0);
      setBackgroundColor(Color.TRANSPARENT);
      rootView.removeView(oldView);
      rootView.addView(this);
      addView(oldView);
      webView = new X5WebView(context);
      LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
      webView.setLayoutParams(layoutParams);

      webView.setBackgroundColor(Color.WHITE);
      webView.setVisibility(View.GONE);

      // Uses cached content when present, otherwise the network.
      webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
      webView.loadUrl(adUrl);

      addView(webView);

      linkView = new TextView(context);
      // A transparent full-screen layer over the advert that catches taps; hidden until the page
      // loads.
      linkView.setVisibility(View.GONE);
      LayoutParams layoutREParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
      linkView.setLayoutParams(layoutREParams);
      if (Build.VERSION.SDK_INT >= 16) {
         linkView.setBackground(null);
      }
      // Resets click state so only a tap during this showing can set joinAd and the details URL.
      AppPreferences2.getInstance().setJoinAd(false);
      AppPreferences2.getInstance().setAdDetailsUrl("");
      linkView.setOnClickListener(new OnClickListener() {

         @Override
         public void onClick(View v) {
            // An empty or "null" link makes the tap do nothing, and the countdown continues.
            if (StringUtil.isEmpty(linkUrl) || "null".equals(linkUrl)) {

            } else {
               // Records the link in AppPreferences2, then ends the advert the same way the skip
               // button does.
               AppPreferences2.getInstance().setJoinAd(true);
               AppPreferences2.getInstance().setAdDetailsUrl(linkUrl);
               countdownTimer.cancel();
               handler.sendEmptyMessage(2);
            }
         }
      });
      addView(linkView);

      skipButton = new TextView(context);
      skipButton.setVisibility(View.GONE);
      LayoutParams layoutParams2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      layoutParams2.gravity = Gravity.RIGHT;
      // Margins are in pixels: 80 from the top and 80 from the right.
      layoutParams2.setMargins(0, 80, 80, 0);
      skipButton.setLayoutParams(layoutParams2);
      skipButton.setBackgroundResource(R.drawable.splash_time_backgroud_shape);
      skipButton.setPadding(8, 2, 8, 2);
      skipButton.setTextColor(Color.WHITE);
      skipButton.setText("跳过");
      skipButton.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View v) {
            countdownTimer.cancel();
            handler.sendEmptyMessage(2);
            skipButton.setVisibility(GONE);
         }
      });

      addView(skipButton);

      webView.setWebViewClient(new WebViewClient() {

         @Override
         public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false keeps link navigation inside the web view.
            return false;
         }

         @Override
         public void onPageFinished(WebView view, String url) {
            Logger.log("onPageFinished", "=onPageFinished=>");
            view.getSettings().setBlockNetworkImage(false);
            super.onPageFinished(view, url);
            webView.setVisibility(View.VISIBLE);  // 网页加载完毕显示跳过按钮
            linkView.setVisibility(View.VISIBLE);
            skipButton.setVisibility(View.VISIBLE);
            if (!scheduled) {
               // The first delay is 0, so the first tick runs at once and later ticks follow every
               // second.
               countdownTimer.schedule(countdownTask, 0, 1000);
               scheduled = true;
            }
         }
      });

   }

   /**
    * Removes only the three overlays; this layout and the wrapped activity content stay in the
    * window.
    */
   public void removeAdViews() {
      if (webView != null) {
         removeView(webView);
      }
      if (skipButton != null) {
         removeView(skipButton);
      }
      if (linkView != null) {
         removeView(linkView);
      }

   }
}

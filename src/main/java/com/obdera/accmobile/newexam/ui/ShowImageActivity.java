/*
 * Shows HTML passed in the "content" extra inside a zoomable web-based image view, with buttons to
 * close the screen and to zoom in or out. setListeners finds the views and sets up the web
 * settings, and updateUI then attaches the click and scale listeners. initExtra loads the content
 * and uses the view found in setListeners, so it needs that view to be assigned already. The view
 * is given this screen's handler: a message with what equal to 1 closes the screen, and any scale
 * change redraws the root layout.
 */
package com.obdera.accmobile.newexam.ui;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.newexam.view.ExamScaleImageView;
import com.obdera.baseui.activity.BaseActivity;
import com.obdera.baseui.activity.view.ErrorView;
import com.obdera.baseui.activity.view.LoadingView2;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.util.DensityUtils;

import java.util.Timer;
import java.util.TimerTask;

public class ShowImageActivity extends BaseActivity implements View.OnClickListener,ExamScaleImageView.ScaleChangedListener {

	private String content;
	private ImageView closeButton,enlargeButton,narrowButton;
	private ExamScaleImageView imageView;
	private RelativeLayout rootLayout;
	/**
	 * Bound to the thread that creates the activity; messages with any other what value are
	 * ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				ShowImageActivity.this.finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void findViews() {
		// Stays null if the starting intent has no "content" extra.
		content = getIntent().getStringExtra("content");
	}

	@Override
	protected void init() {
        setContentView(R.layout.activity_show_image_new);
	}

	@Override
	public TitleBar createTitleBar() {
		return null;
	}

	@Override
	public ErrorView createErrorView() {
		return null;
	}

	@Override
	public LoadingView2 createLoadingView() {
		return null;
	}

	@SuppressLint("NewApi")
	@Override
	protected void setListeners() {
		rootLayout = (RelativeLayout) findViewById(R.id.root);
		imageView = (ExamScaleImageView) findViewById(R.id.show_image_wv);
		// Lets the image view send the finish message handled above.
		imageView.setHandler(handler);
		WebSettings settings = imageView.getSettings();
		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(true);
		// Built-in zoom stays on for pinch gestures, while the on-screen zoom buttons are hidden
		// on API 11 and later, where this setting exists.
		if (Build.VERSION.SDK_INT >= 11) {// 关闭缩放按钮
			settings.setDisplayZoomControls(false);
		}
		// setInitialScale takes a percentage; with a 1080 pixel wide screen this is 1080 * 10 / 16
		// = 675 percent.
		imageView.setInitialScale(DensityUtils.screenWidth * 10 / 16);
		settings.setJavaScriptEnabled(true);
		settings.setSaveFormData(false);
		settings.setSavePassword(false);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);

		closeButton = (ImageView) findViewById(R.id.close_image_btn);
		enlargeButton = (ImageView) findViewById(R.id.enlarge_image_btn);
		narrowButton = (ImageView) findViewById(R.id.narrow_image_btn);
	}

	@Override
	protected void updateUI() {
		closeButton.setOnClickListener(this);
		enlargeButton.setOnClickListener(this);
		narrowButton.setOnClickListener(this);
		imageView.setScaleChangedListener(this);
	}

	@Override
	protected void initExtra() {
		// The content is loaded as HTML decoded as UTF-8, with an empty base URL and no history
		// URL.
		imageView.loadDataWithBaseURL("",content, "text/html", "UTF-8","");
	}

	@Override
	protected void release() {

	}

	@Override
	protected void onDestroy() {
		if (imageView != null) {
			imageView.getSettings().setBuiltInZoomControls(true);
			imageView.setVisibility(View.GONE);
			// The view is hidden at once, but destroying it waits for the zoom-controls timeout.
			long timeout = ViewConfiguration.getZoomControlsTimeout();
			Timer timer = new Timer();
			// Timer tasks run on a background thread, so the destroy call is sent back to the UI
			// thread, where WebView methods must run.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							imageView.destroy();
						}
					});
				}
			}, timeout);
		}
		super.onDestroy();
		// Drops any pending messages so a queued finish message is not handled after the activity
		// is destroyed.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close_image_btn:
			finish();
			break;
		case R.id.enlarge_image_btn:
			// These buttons zoom step by step through the view's own zoom methods, alongside pinch
			// zoom.
			imageView.zoomIn();
			break;
		case R.id.narrow_image_btn:
			imageView.zoomOut();
			break;
		default:
			break;
		}
	}

    @Override
    public void onScaleChanged() {
        // Redraws the root layout whenever the image view reports a change of scale.
        rootLayout.invalidate();
    }
}

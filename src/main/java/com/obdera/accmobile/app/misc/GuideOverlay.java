/*
 * Shows full-screen, one-time hint images in a dialog, with the image placed at the left, the
 * right or the top-right. Each hint is keyed in the shared_guide_config preferences: a key starts
 * as true, and any touch on the overlay sets it to false and closes the dialog, so that key's hint
 * is not shown again. A single static dismiss listener is called on every such touch, and
 * showExamGuide uses it to chain a second hint after the first.
 */
package com.obdera.accmobile.app.misc;

import java.lang.ref.WeakReference;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obdera.accmobile.R;
import com.obdera.baseui.widget.GuideDialog;
import com.obdera.framework.util.DensityUtils;

/**
 * 覆盖在view上的层，用来显示文字操作说明
 * 
 */
public abstract class GuideOverlay {
	
	/**
	 * Set once the exam guide's second hint has been requested. Nothing in this class resets it,
	 * so the chain runs at most once per process.
	 */
	public static boolean shown = false;
	
	/**
	 * Static and shared by all guide dialogs. Setting it replaces any earlier listener, and it
	 * fires on touches to whichever overlay is open.
	 */
	private static GuideDismissListener dismissListener;
	public interface GuideDismissListener{
		public void onDismiss();
	}
	public static void setDismissListener(GuideDismissListener listener){
		dismissListener = listener;
	}

	/**
	 * 显示左提示
	 * 
	 * @param key
	 *            标识，用于判断同一个key下是否是第一次显示，若为true则显示，否则不显示
	 */
	public static void showGuideLeft(final Context ctx, int imgRes, final String key) {
		final SharedPreferences preferences = ctx.getSharedPreferences("shared_guide_config", Context.MODE_PRIVATE);
		// Missing keys default to true, so a new key shows its hint on the first call.
		boolean show = preferences.getBoolean(key, true);
		if (!show) {
			return;
		}
		final GuideDialog dialog = new GuideDialog(ctx);
		RelativeLayout layout = new RelativeLayout(ctx);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -1);
		ImageView view = new ImageView(ctx);
		view.setImageResource(imgRes);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);

		// 20dp from the left edge; at density 2.0, for example, the margin is 40 pixels.
		layoutParams.leftMargin = (int) (20 * DensityUtils.density);

		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		view.setLayoutParams(layoutParams);
		layout.addView(view);

		// A transparent full-size view added after the image, so it is drawn on top and covers the
		// whole overlay.
		View viewNew = new View(ctx);
		viewNew.setBackgroundColor(Color.TRANSPARENT);
		viewNew.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
		layout.addView(viewNew);

		// Any touch event dismisses the overlay: the listener runs first, then the key is
		// committed as false and the dialog is cancelled. Because the listener runs before the
		// commit, a hint it opens for the same key still reads true.
		layout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(dismissListener != null){
				  dismissListener.onDismiss();	
				}
				preferences.edit().putBoolean(key, false).commit();
				dialog.cancel();
				// Returning false leaves the event unconsumed by this listener.
				return false;
			}
		});

		dialog.setContentView(layout);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams windowParams = window.getAttributes();
		// The window is pinned to the top and sized to the full display, so the overlay covers the
		// screen.
		windowParams.gravity = Gravity.TOP;
		WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();

		windowParams.width = display.getWidth();
		windowParams.height = display.getHeight();
		window.setAttributes(windowParams);
		dialog.show();
	}

	/**
	 * Same flow as showGuideLeft, but the image is vertically centred against the right edge with
	 * a 20dp right margin.
	 */
	public static void showGuideRight(final Context ctx, int imgRes,
			final String key) {
		final SharedPreferences preferences = ctx.getSharedPreferences(
				"shared_guide_config", Context.MODE_PRIVATE);
		boolean show = preferences.getBoolean(key, true);
		if (!show) {
			return;
		}
		final GuideDialog dialog = new GuideDialog(ctx);
		RelativeLayout layout = new RelativeLayout(ctx);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -1);
		ImageView view = new ImageView(ctx);
		view.setImageResource(imgRes);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);

		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.rightMargin = (int) (20 * DensityUtils.density);

		view.setLayoutParams(layoutParams);
		layout.addView(view);

		View viewNew = new View(ctx);
		viewNew.setBackgroundColor(Color.TRANSPARENT);
		viewNew.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
		layout.addView(viewNew);

		layout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(dismissListener != null){
				  dismissListener.onDismiss();	
				}
				preferences.edit().putBoolean(key, false).commit();
				dialog.cancel();
				return false;
			}
		});
		dialog.setContentView(layout);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams windowParams = window.getAttributes();
		windowParams.gravity = Gravity.TOP;
		WindowManager windowManager = (WindowManager) ctx
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();

		windowParams.width = display.getWidth();
		windowParams.height = display.getHeight();
		window.setAttributes(windowParams);
		dialog.show();
	}

	/**
	 * Same flow as showGuideLeft, but the image sits at the top-right with a 20dp right margin and
	 * no vertical centring.
	 */
	public static void showGuideTopRight(final Context ctx, int imgRes,
			final String key) {
		final SharedPreferences preferences = ctx.getSharedPreferences(
				"shared_guide_config", Context.MODE_PRIVATE);
		boolean show = preferences.getBoolean(key, true);
		if (!show) {
			return;
		}
		final GuideDialog dialog = new GuideDialog(ctx);
		RelativeLayout layout = new RelativeLayout(ctx);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -1);
		ImageView view = new ImageView(ctx);
		view.setImageResource(imgRes);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);

		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.rightMargin = (int) (20 * DensityUtils.density);

		view.setLayoutParams(layoutParams);
		layout.addView(view);

		View viewNew = new View(ctx);
		viewNew.setBackgroundColor(Color.TRANSPARENT);
		viewNew.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
		layout.addView(viewNew);

		layout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(dismissListener != null){
				  dismissListener.onDismiss();	
				}
				preferences.edit().putBoolean(key, false).commit();
				dialog.cancel();
				return false;
			}
		});
		dialog.setContentView(layout);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams windowParams = window.getAttributes();
		windowParams.gravity = Gravity.TOP;
		WindowManager windowManager = (WindowManager) ctx
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();

		windowParams.width = display.getWidth();
		windowParams.height = display.getHeight();
		window.setAttributes(windowParams);
		dialog.show();
	}
	
	/**
	 * Shows the first exam hint, then installs a listener that opens the second hint under the
	 * same exam_guide key. The first touch calls onDismiss while exam_guide is still true, so
	 * showGuideRight opens, and then the touch commits false. The second hint's touch calls
	 * onDismiss again, but shown is now true, so nothing more opens. If exam_guide is already
	 * false, neither hint appears.
	 */
	public static void showExamGuide(final Context context){
		showGuideLeft(context, R.drawable.exam_prompt_text1, "exam_guide");
		// Held weakly because the listener lives in a static field and must not keep the context
		// alive. If the context has been collected, the second hint is skipped.
		final WeakReference<Context> contextRef = new WeakReference<Context>(context);
		setDismissListener(new GuideDismissListener() {
			
			@Override
			public void onDismiss() {
				Context ctx = contextRef.get();
				if(!shown && ctx != null){
					shown = true;
					showGuideRight(ctx, R.drawable.exam_prompt_text2,
							"exam_guide");
				}
			}
		});
	}

	/** The exam guide (see showExamGuide). */
	public static void show(Context context) {
		showExamGuide(context);
	}

	/** The left hint, once per key (see showGuideLeft). */
	public static void show(Context context, int imgRes, String key) {
		showGuideLeft(context, imgRes, key);
	}
}

/*
 * Builds a screen's view tree in code. create makes the root layout, stores the activity and then
 * lets subclasses fill the content frame; every setter and getter reaches the title bar through
 * that root. create must run first: rootLayout stays null until then, so the setters and
 * getContentFrame would throw a NullPointerException.
 */
package com.obdera.zikao.phone.user.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.zikao.phone.R;

/**
 * A screen's view: a title bar (left button, title, right button) over a content frame that
 * subclasses fill.
 */
public class BaseView {
	protected Activity activity;
	private RootLayout rootLayout;

	public View create(Activity activity) {
		// The activity is stored before onCreateContent runs, so subclasses can use it while
		// building their content.
		this.activity = activity;
		rootLayout = new RootLayout(activity);
		onCreateContent(rootLayout.getContentFrame());
		return rootLayout;
	}

	/** Fills the content frame; the plain view leaves it empty. */
	protected void onCreateContent(FrameLayout contentFrame) {
	}

	public RootLayout getRootLayout() {
		return rootLayout;
	}

	public FrameLayout getContentFrame() {
		return rootLayout.getContentFrame();
	}

	public void setTitle(String title) {
		rootLayout.getTitleBar().getTitleView().setText(title);
	}

	public void setTitle(int resId) {
		rootLayout.getTitleBar().getTitleView().setText(resId);
	}

	/**
	 * Only sets the text; unlike TitleBar.setRightText, it does not make the button visible again
	 * after hideRightButton.
	 */
	public void setRightText(String text) {
		rootLayout.getTitleBar().getRightButton().setText(text);
	}

	/**
	 * Both buttons share one listener, so the listener tells them apart by comparing View.getId
	 * with R.id.leftButton and R.id.rightButton.
	 */
	public void setClickListener(View.OnClickListener listener) {
		rootLayout.getTitleBar().getLeftButton().setOnClickListener(listener);
		rootLayout.getTitleBar().getRightButton().setOnClickListener(listener);
	}

	/** The whole screen: title bar on top, content frame below. */
	public static class RootLayout extends LinearLayout {
		private final TitleBar titleBar;
		private final FrameLayout contentFrame;

		RootLayout(Context context) {
			super(context);
			setOrientation(VERTICAL);
			titleBar = new TitleBar(context);
			contentFrame = new FrameLayout(context);
			addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			// Height 0 with weight 1 gives the content frame all the height the title bar leaves.
			addView(contentFrame, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		}

		public TitleBar getTitleBar() {
			return titleBar;
		}

		public FrameLayout getContentFrame() {
			return contentFrame;
		}
	}

	/** Left button, title, right button; the buttons carry R.id.leftButton and R.id.rightButton. */
	public static class TitleBar extends LinearLayout {
		private final Button leftButton;
		private final TextView titleView;
		private final Button rightButton;

		TitleBar(Context context) {
			super(context);
			leftButton = new Button(context);
			leftButton.setId(R.id.leftButton);
			leftButton.setText("返回");
			titleView = new TextView(context);
			// The right button starts visible but with no text, until setRightText or
			// hideRightButton changes it.
			rightButton = new Button(context);
			rightButton.setId(R.id.rightButton);
			addView(leftButton);
			addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			addView(rightButton);
		}

		public Button getLeftButton() {
			return leftButton;
		}

		public TextView getTitleView() {
			return titleView;
		}

		public Button getRightButton() {
			return rightButton;
		}

		public void setTitle(CharSequence title) {
			titleView.setText(title);
		}

		public void setRightText(CharSequence text) {
			rightButton.setText(text);
			rightButton.setVisibility(VISIBLE);
		}

		public void hideRightButton() {
			rightButton.setVisibility(GONE);
		}
	}
}

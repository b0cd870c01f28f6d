/*
 * Shows a loading indicator built in code: a logo image with a circle image drawn over it, placed
 * above a centered text container that carries id 999. The circle is animated through
 * LoadingAnimator. show restarts the animation and makes the layout visible, and hide clears the
 * animation and removes the layout from view.
 */
package com.obdera.accmobile.app.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.misc.LoadingAnimator;
import com.obdera.framework.util.DensityUtils;

/**
 * 加载组件
 */
public class LoadingLayout extends BaseRelativeLayout {
	private ImageView loadingImage;
	private ImageView refreshCircle;
	private TextView loadText;

	public LoadingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LoadingLayout(Context context) {
		super(context);
	}

	@Override
	protected void initViews(Context context) {
		initLoadingImage(context);
		initLoadText(context);
	}

	private void initLoadingImage(Context context) {
		LayoutParams loadParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// Both images share this LayoutParams, so they stack at the same spot above the text
		// container with id 999; the circle is added second and draws over the logo.
		loadParams.addRule(RelativeLayout.ABOVE, 999);
		loadParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		loadingImage = new ImageView(context);
		loadingImage.setImageResource(R.drawable.refresh_logo);
		loadingImage.setLayoutParams(loadParams);
		refreshCircle = new ImageView(context);
		refreshCircle.setBackgroundResource(R.drawable.refresh_circle);
		refreshCircle.setLayoutParams(loadParams);
		// The animation starts at construction, even while hidden. hide() clears it, and show()
		// starts it again.
		LoadingAnimator.startLoadingAnimation(context, refreshCircle);
		this.addView(loadingImage);
		this.addView(refreshCircle);
	}

	public void setLoadImage(int resId) {
		loadingImage.setImageResource(resId);
	}

	public void setLoadText(CharSequence text) {
		// loadText exists only after initViews has run initLoadText, and both text setters depend
		// on that.
		loadText.setText(text);
	}

	public void setLoadText(int resId) {
		loadText.setText(DensityUtils.getString(resId));
	}

	private void initLoadText(Context context) {
		RelativeLayout loadTextLayout = new RelativeLayout(context);
		// Id 999 is the anchor for the images' ABOVE rule and must stay in step with it.
		loadTextLayout.setId(999);
		LayoutParams loadTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		loadTextParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		loadTextParams.topMargin = dpToPx(15);
		loadTextLayout.setLayoutParams(loadTextParams);
		LayoutParams imageParams = new LayoutParams(dpToPx(30), dpToPx(30));
		imageParams.addRule(RelativeLayout.CENTER_VERTICAL);
		loadText = new TextView(context);
		LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		textParams.leftMargin = dpToPx(15);
		loadText.setLayoutParams(textParams);
		loadText.setTextColor(Color.parseColor("#999999"));
		loadText.setText("加载中...");
		loadTextLayout.addView(loadText);
		addView(loadTextLayout);
	}

	public void show() {
		// The animation is started before the layout becomes visible, so it is already running
		// when the view first draws.
		LoadingAnimator.startLoadingAnimation(getContext(), refreshCircle);
		this.setVisibility(View.VISIBLE);
	}

	public void hide() {
		// Clearing detaches the circle's animation while the layout is hidden instead of leaving
		// it attached.
		refreshCircle.clearAnimation();
		this.setVisibility(View.GONE);
	}

}

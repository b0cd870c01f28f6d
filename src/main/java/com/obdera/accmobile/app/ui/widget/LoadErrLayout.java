/*
 * Builds a load-failure panel in code: a centered message with an image above it and a fixed-size
 * retry button. initViews creates the message first and the button second. The message's layout
 * rule refers to the button by the hard-coded id 89 that initRetryButton assigns. showWwnState and
 * showWnrState each swap the image and set the whole panel's visibility in one call, while
 * setShown sets visibility without changing the image.
 */
package com.obdera.accmobile.app.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.framework.util.DensityUtils;
import com.obdera.startup.config.StartupConfig;

/**
 * 网络组件
 * 
 */
public class LoadErrLayout extends BaseRelativeLayout {
	private TextView errText;
	private Button retryButton;

	public LoadErrLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LoadErrLayout(Context context) {
		super(context);
	}

	private void initErrText(Context context) {
		// errText must be assigned before the setLoadImage call below, which writes its compound
		// drawable.
		errText = new TextView(context);
		errText.setText("没有找到您想要的内容");
		errText.setTextColor(Color.parseColor("#999999"));
		setLoadImage(R.drawable.image_wnr);
		LayoutParams loadParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// ABOVE 89 points at the retry button; RelativeLayout resolves the id at layout time, so
		// the button can be added after this view.
		loadParams.addRule(RelativeLayout.ABOVE, 89);
		loadParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		loadParams.addRule(RelativeLayout.CENTER_VERTICAL);
		loadParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		errText.setGravity(Gravity.CENTER);
		errText.setCompoundDrawablePadding(dpToPx(15));
		errText.setLayoutParams(loadParams);
		addView(errText);
	}

	private void initRetryButton(Context context) {
		// The button size is fixed at 160 by 40 dp, converted to pixels through DensityUtils.
		LayoutParams LayoutParams = new LayoutParams(
				DensityUtils.dip2px(160),
				DensityUtils.dip2px(40));
		LayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		LayoutParams.topMargin = dpToPx(15);
		retryButton = new Button(context);
		retryButton.setText("重新加载");
		retryButton.setLayoutParams(LayoutParams);
		retryButton.setBackgroundResource(R.drawable.phone_normal_button_selector);
		// Id 89 must match the ABOVE rule on the message text.
		retryButton.setId(89);
		retryButton.setTextColor(StartupConfig.themeColor);
		addView(retryButton);
	}

	@Override
	protected void initViews(Context context) {
		initErrText(context);
		initRetryButton(context);
	}

	public void setLoadImage(int resId) {
		errText.setCompoundDrawablesWithIntrinsicBounds(null,
				DensityUtils.getDrawable(resId), null, null);
	}

	public void setErrText(CharSequence text) {
		errText.setText(text);
	}

	public void setRetryText(CharSequence text) {
		retryButton.setText(text);
	}
	public void setErrText(int resId) {
		errText.setText(DensityUtils.getString(resId));
	}

	public void setRetryText(int resId) {
		retryButton.setText(DensityUtils.getString(resId));
	}

	public void setRetryClickListener(OnClickListener listener) {
		retryButton.setOnClickListener(listener);
	}

	public void setRetryImage(int resId) {
		retryButton.setBackgroundResource(resId);
	}

	public void setErrTextcolor(int color) {
		errText.setTextColor(color);
	}

	public void setRetryTextcolor(int color) {
		retryButton.setTextColor(color);
	}

	public void setRetryTextColorSelector(int colorStateListId) {
		// The colour state list is read from resources; setting a list makes the text colour
		// follow the button's pressed and focused states.
		ColorStateList loadText = context.getResources().getColorStateList(
				colorStateListId);
		if (loadText != null) {
			retryButton.setTextColor(loadText);
		}
	}

	public void setErrTextSize(float textSize) {
		// Scales the size by scaledDensity over density before setTextSize, which reads it as sp;
		// with scaledDensity 3.0 and density 2.0, a size of 14 becomes 21.
		errText.setTextSize(DensityUtils.scaledDensity * textSize
				/ DensityUtils.density);
	}

	public void setRetryTextSize(float textSize) {
		retryButton.setTextSize(DensityUtils.scaledDensity * textSize
				/ DensityUtils.density);
	}

	public void setShown(boolean show) {
		if (show) {
			this.setVisibility(View.VISIBLE);
		} else {
			// GONE frees the panel's space in the parent, unlike setRetryVisible, which keeps the
			// button's space by using INVISIBLE.
			this.setVisibility(View.GONE);
		}
	}
	public void showWwnState(boolean show){
		setLoadImage(R.drawable.image_wwn);
		if (show) {
			this.setVisibility(View.VISIBLE);
		} else {
			this.setVisibility(View.GONE);
		}
	}
	public void showWnrState(boolean show){
		setLoadImage(R.drawable.image_wnr);
		if (show) {
			this.setVisibility(View.VISIBLE);
		} else {
			this.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置重试按钮是否显示
	 */
	public void setRetryVisible(boolean isVisible) {
		if (isVisible) {
			retryButton.setVisibility(VISIBLE);
		} else {
			retryButton.setVisibility(INVISIBLE);
		}
	}
}

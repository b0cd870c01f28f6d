package com.obdera.baseui.indicator.view.indicator.transition;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.baseui.indicator.view.indicator.Indicator;

/**
 * Colours each tab's text: the selected colour on the selected tab, the other colour elsewhere.
 * A screen whose tabs hold their text deeper overrides getTextView.
 */
public class IndicatorTransitionListener implements Indicator.OnTransitionListener {
	private int selectColor = 0xFF000000;
	private int unSelectColor = 0xFF888888;

	public IndicatorTransitionListener setColor(int selectColor, int unSelectColor) {
		this.selectColor = selectColor;
		this.unSelectColor = unSelectColor;
		return this;
	}

	public IndicatorTransitionListener setColors(int selectColor, int unSelectColor) {
		return setColor(selectColor, unSelectColor);
	}

	/** The text view of a tab: the tab itself or its first text view. */
	public TextView getTextView(View tabItemView, int position) {
		return findText(tabItemView);
	}

	private TextView findText(View view) {
		if (view instanceof TextView) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				TextView text = findText(group.getChildAt(i));
				if (text != null) {
					return text;
				}
			}
		}
		return null;
	}

	@Override
	public void onTransition(View view, int position, float selectPercent) {
		TextView text = getTextView(view, position);
		if (text != null) {
			text.setTextColor(selectPercent >= 0.5f ? selectColor : unSelectColor);
		}
	}
}

package com.obdera.baseui.indicator.view.indicator.scrollbar;

/**
 * Where a tab's scroll bar is drawn.
 */
public class IndicatorScrollBarStyle {

	public enum Mode {
		/** a line along the tab's bottom */
		BOTTOM,
		/** the whole tab's background */
		CENTENT_BACKGROUND
	}
}

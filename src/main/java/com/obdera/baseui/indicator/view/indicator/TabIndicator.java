package com.obdera.baseui.indicator.view.indicator;

/**
 * A tab indicator (the type some screens name their indicator by).
 */
public interface TabIndicator extends Indicator {
}

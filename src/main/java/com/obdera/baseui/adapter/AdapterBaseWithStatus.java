/*
 * Renames CommonAdapter's row hooks: getLayoutId returns getItemLayoutId and bindItem calls
 * bindView, while createHolder stays with the subclass. Items and holders are plain Objects
 * because the raw superclass type is used.
 */
package com.obdera.baseui.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * A list adapter (see CommonAdapter) whose rows use getItemLayoutId and bindView.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class AdapterBaseWithStatus extends CommonAdapter {

	public AdapterBaseWithStatus(Context context, List list) {
		super(context, list);
	}

	public abstract int getItemLayoutId();

	public abstract void bindView(Object item, Object holder);

	@Override
	public int getLayoutId() {
		return getItemLayoutId();
	}

	@Override
	public void bindItem(Object item, Object holder) {
		bindView(item, holder);
	}

	@Override
	public abstract Object createHolder(View convertView);
}

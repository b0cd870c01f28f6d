/*
 * Renames CommonAdapter's holder hooks to onCreateHolder and bindHolder; the subclass still
 * supplies getLayoutId. Each row's holder is made once by onCreateHolder and refilled by
 * bindHolder whenever the list reuses the row.
 */
package com.obdera.baseui.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * A list adapter (see CommonAdapter) whose rows use onCreateHolder and bindHolder.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class BaseHolderAdapter extends CommonAdapter<Object, Object> {

	public BaseHolderAdapter(Context context, List list) {
		super(context, list);
	}

	public abstract Object onCreateHolder(View convertView);

	public abstract void bindHolder(Object item, Object holder);

	@Override
	public Object createHolder(View view) {
		return onCreateHolder(view);
	}

	@Override
	public void bindItem(Object item, Object holder) {
		bindHolder(item, holder);
	}
}

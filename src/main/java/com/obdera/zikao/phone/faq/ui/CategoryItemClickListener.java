/*
 * Reads the tapped row's item from the list's adapter and forwards it to the activity only when it
 * is a Category.
 */
package com.obdera.zikao.phone.faq.ui;

import android.view.View;
import android.widget.AdapterView;

import com.obdera.zikao.phone.faq.entity.Category;

/** A tapped category opens its chapters. */
class CategoryItemClickListener implements AdapterView.OnItemClickListener {
	private final FaqCategoryActivity activity;

	CategoryItemClickListener(FaqCategoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		// Rows whose item is not a Category, such as a null item, are skipped without any action.
		if (item instanceof Category) {
			FaqCategoryActivity.access$3200(activity, (Category) item);
		}
	}
}

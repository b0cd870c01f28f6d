/*
 * Reports any failed category reload to the activity's handleLoadError and ignores the error's
 * details.
 */
package com.obdera.zikao.phone.faq.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** A reload of the categories failed. */
class CategoryErrorListener implements Response.ErrorListener {
	private final FaqCategoryActivity activity;

	CategoryErrorListener(FaqCategoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.handleLoadError();
	}
}

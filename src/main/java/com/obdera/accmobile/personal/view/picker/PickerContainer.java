/*
 * Creates a vertical LinearLayout that fills its parent, for a holder whose root view is the
 * container field rather than an inflated layout.
 */
package com.obdera.accmobile.personal.view.picker;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.obdera.framework.holder.ItemViewHolder;

public class PickerContainer  extends ItemViewHolder {

	public static LinearLayout createContainer(Context context) {
		LinearLayout controller = new LinearLayout(context);
		controller.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		controller.setOrientation(LinearLayout.VERTICAL);
		return controller;
	}
	LinearLayout container;
	

	@Override
	public View getRootView() {
		return container;
	}


	/**
	 * Passes null to the base because getRootView is overridden.
	 */
	protected PickerContainer() {
		super(null);
	}

}

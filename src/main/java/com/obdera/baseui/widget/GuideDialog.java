/*
 * A dialog with a translucent, title-less theme whose window fills the screen in both directions.
 * The colour set below is its background, and it shows guide pictures over a screen.
 */
package com.obdera.baseui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A full-screen see-through dialog for the first-run guide pictures over a screen.
 */
public class GuideDialog extends Dialog {

	public GuideDialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (getWindow() != null) {
			getWindow().setBackgroundDrawable(new ColorDrawable(0x99000000));
			getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
	}
}

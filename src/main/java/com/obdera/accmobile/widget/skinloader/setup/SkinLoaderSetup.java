package com.obdera.accmobile.widget.skinloader.setup;

import android.content.Context;

import com.obdera.accmobile.widget.skinloader.manager.SkinManager;

/**
 * Sets the skin loader up for the app (reads the skin last chosen).
 */
public class SkinLoaderSetup {

	public static void init(Context context) {
		SkinManager.getInstance().init(context);
	}
}

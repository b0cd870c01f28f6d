package com.obdera.accmobile.widget.skinloader.activity;

import com.obdera.accmobile.widget.skinloader.manager.SkinManager;
import com.obdera.baseui.activity.BaseFragmentActivity;

/**
 * A base screen (see BaseFragmentActivity) whose views follow the skin: the skin is applied to
 * the whole screen each time it comes back.
 */
public abstract class SkinBaseActivity extends BaseFragmentActivity {

	@Override
	protected void onResume() {
		super.onResume();
		SkinManager.getInstance().apply(getWindow().getDecorView(), true);
	}
}

/*
 * Shows the personal FAQ screen by placing one FaqMyFragment in the fl_faq_my container and wiring
 * the title bar's back button to finish.
 */
package com.obdera.accmobile.faq.activities;

import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.faq.ui.FaqMyFragment;

public class FaqPersonalActivity extends BaseModelFragmentActivity {

	@Override
	protected void init() {

	}

	@Override
	protected void findViews() {

	}

	@Override
	protected void setListeners() {

	}

	@Override
	protected void updateUI() {
		titleBar.getLeft_button().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		titleBar.getTitle_text().setText("答疑板");
		titleBar.getRight_button().setVisibility(View.GONE);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_faq_personal);
		// When the activity is recreated, the fragment manager restores the earlier fragment into
		// this container, so the check keeps a second copy from being added.
		if (getSupportFragmentManager().findFragmentById(R.id.fl_faq_my) == null) {
			FaqMyFragment myFragment = new FaqMyFragment();
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fl_faq_my, myFragment, null).commit();
		}
	}

}

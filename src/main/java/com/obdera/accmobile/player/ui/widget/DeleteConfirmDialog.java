/*
 * Shows a delete confirmation dialog built in code: a title, a message, and a row with confirm and
 * cancel buttons, split by thin divider lines. onCreate creates the DialogContent view, sets it as
 * the dialog content, sizes the window and wires cancel to dismiss. The confirm button gets no
 * listener here; callers reach it, and the texts, through getContent() and its public fields.
 * Because content is only made in onCreate, getContent returns null until the dialog has been
 * created.
 */
package com.obdera.accmobile.player.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.framework.dialog.BaseDialog;
import com.obdera.startup.config.StartupConfig;
import com.obdera.startup.ui.BaseLinearLayout;

public class DeleteConfirmDialog extends BaseDialog {
	private DialogContent content;
	public DeleteConfirmDialog(Context context) {
		super(context);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		content = new DialogContent(getContext());
		setContentView(content);
		// Window width is four fifths of the display width, e.g. 1080 px gives 864 px; multiplying
		// before dividing keeps integer division from turning 4/5 into 0.
		int width = (getWindow().getWindowManager().getDefaultDisplay().getWidth()) * 4 / 5;
		setWindowLayout(width, Gravity.CENTER);
		content.cancelView.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public DialogContent getContent() {
		return content;
	}
	/**
	 * Inner, non-static class, so each instance belongs to an enclosing dialog.
	 */
	public class DialogContent extends BaseLinearLayout {
		public TextView titleView;
		public TextView cancelView;
		public TextView confirmView;
		public TextView messageView;

		public DialogContent(Context context) {
			super(context);
		}

		/**
		 * Children are added top to bottom in call order: title, divider, message, divider,
		 * buttons; changing the order changes the dialog's layout.
		 */
		@Override
		protected void init(Context context) {
			super.init(context);
			setOrientation(LinearLayout.VERTICAL);
			setBackgroundResource(R.drawable.course_dialog_bg);
			initTitle(context);
			initDivider(context);
			initMessage(context);
			initDivider(context);
			initButtons(context);
		}
		private void initTitle(Context context) {
			titleView = new TextView(context);
			titleView.setGravity(Gravity.CENTER);
			titleView.setTextColor(0xFF000000);
			titleView.setText("提示");
			titleView.setPadding(0, dpToPx(15), 0, dpToPx(15));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			params.leftMargin = dpToPx(25);
			params.rightMargin = dpToPx(25);
			titleView.setLayoutParams(params);
			addView(titleView);
		}
		private void initMessage(Context context) {
			messageView = new TextView(context);
			messageView.setGravity(Gravity.CENTER);
			messageView.setTextColor(0xFF000000);
			messageView.setText("请确认是否删除？");
			messageView.setPadding(0, dpToPx(45), 0, dpToPx(45));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			params.leftMargin = dpToPx(25);
			params.rightMargin = dpToPx(25);
			messageView.setLayoutParams(params);
			addView(messageView);
		}
		private void initDivider(Context context) {
			View divider = new View(context);
			divider.setBackgroundColor(Color.parseColor("#C8C8C8"));
			// Full width and 1 px tall, not 1 dp, so it stays a hairline at every screen density.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
			divider.setLayoutParams(params);
			addView(divider);
		}

		protected void initButtons(Context context) {
			LinearLayout buttonsLayout = new LinearLayout(context);
			buttonsLayout.setOrientation(LinearLayout.HORIZONTAL);
			confirmView = new TextView(context);
			confirmView.setGravity(Gravity.CENTER);
			confirmView.setTextColor(StartupConfig.themeColor);
			confirmView.setText("确认删除");
			confirmView.setPadding(0, dpToPx(12), 0, dpToPx(12));
			// Both buttons take weight 1 in a horizontal row, so they share equally the space left
			// after the 1 px separator.
			LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
			confirmView.setLayoutParams(confirmParams);
			cancelView = new TextView(context);
			cancelView.setGravity(Gravity.CENTER);
			cancelView.setTextColor(Color.parseColor("#000000"));
			cancelView.setText("取消");
			cancelView.setPadding(0, dpToPx(12), 0, dpToPx(12));
			LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
			cancelView.setLayoutParams(cancelParams);
			View spaceView = new View(context);
			spaceView.setBackgroundColor(Color.parseColor("#DEDEDE"));
			// The separator is 1 px wide and 50 dp tall and sits between confirm and cancel
			// because of the add order below.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1, dpToPx(50));
			spaceView.setLayoutParams(params);
			buttonsLayout.addView(confirmView);
			buttonsLayout.addView(spaceView);
			buttonsLayout.addView(cancelView);
			addView(buttonsLayout);
		}
	}
}

/*
 * Builds a confirm dialog in code. initViews lays out a title, a message, a hint and two buttons
 * in a white padded column and stores each view in one holder object. The holder's extra fields
 * are aliases that point at the same views, and its three getters all return that one object, so
 * screens can use whichever names they know. Texts and listeners set through this class's methods
 * or through the holder act on the same views.
 */
package com.obdera.baseui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 确认对话框: a title (hidden until shown), a message, a hint line, and cancel / confirm buttons.
 * Each button closes the dialog unless the screen sets its own listener.
 */
public class ConfirmDialog extends Dialog {

	/** The dialog's views (the screens name this holder in several ways). */
	public static class ViewHolder {
		public TextView titleView;
		public TextView titleText;
		public TextView messageView;
		public TextView message;
		public TextView contentText;
		public TextView hint;
		public Button confirmButton;
		public Button cancelButton;
		public Button rightButton;
		public Button leftButton;
		public TextView confirmView;
		public TextView cancelView;
	}

	/**
	 * These subclasses are empty, so the one holder can be used under each of the three type
	 * names.
	 */
	public static class Views extends ViewHolder {
	}

	public static class ConfirmDialogViews extends Views {
	}

	private final ConfirmDialogViews views = new ConfirmDialogViews();
	/**
	 * Set on the first build; later calls return at once, so the views are never made twice.
	 */
	private boolean built;

	public ConfirmDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initViews();
	}

	/** Builds the views; safe to call again. */
	public void initViews() {
		if (built) {
			return;
		}
		built = true;
		Context context = getContext();
		// 16 dp in pixels, used for the padding on all four sides.
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(0xFFFFFFFF);
		root.setPadding(pad, pad, pad, pad);
		views.titleView = text(root, 18, 0xFF222222);
		// Stays gone until a title is set or showTitle is called.
		views.titleView.setVisibility(View.GONE);
		views.messageView = text(root, 15, 0xFF333333);
		views.hint = text(root, 13, 0xFF888888);
		// Nothing in this class makes the hint visible, so a screen has to show it through the
		// holder.
		views.hint.setVisibility(View.GONE);
		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// Cancel is added first, so it sits on the left. Width 0 with weight 1 gives each button
		// half the row.
		views.cancelButton = button(buttons, "取消");
		views.confirmButton = button(buttons, "确定");
		// Each alias points at a view made above, so setting text through any of them changes the
		// same view.
		views.titleText = views.titleView;
		views.message = views.messageView;
		views.contentText = views.messageView;
		views.leftButton = views.cancelButton;
		views.rightButton = views.confirmButton;
		views.cancelView = views.cancelButton;
		views.confirmView = views.confirmButton;
		setContentView(root);
		if (getWindow() != null) {
			// Colour 0 is transparent, so only the white column shows and the dialog's own frame
			// does not.
			getWindow().setBackgroundDrawable(new ColorDrawable(0));
		}
		// This is the default for both buttons. setConfirmListener and setCancelListener replace
		// it, so a screen's own listener has to dismiss the dialog if the dialog should close.
		View.OnClickListener close = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		};
		views.cancelButton.setOnClickListener(close);
		views.confirmButton.setOnClickListener(close);
	}

	private TextView text(LinearLayout parent, int sizeSp, int color) {
		TextView text = new TextView(getContext());
		text.setTextSize(sizeSp);
		text.setTextColor(color);
		text.setGravity(Gravity.CENTER);
		// Leaves a 12 dp gap under each text.
		text.setPadding(0, 0, 0, (int) (12 * getContext().getResources().getDisplayMetrics().density));
		parent.addView(text, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return text;
	}

	private Button button(LinearLayout parent, String label) {
		Button button = new Button(getContext());
		button.setText(label);
		parent.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		return button;
	}

	public ConfirmDialogViews getViews() {
		return views;
	}

	public ConfirmDialogViews getButtons() {
		return views;
	}

	public ConfirmDialogViews getViewHolder() {
		return views;
	}

	@Override
	public void setTitle(CharSequence title) {
		// The window has no title bar, so the title goes into the dialog's own title view instead.
		setTitleText(title);
	}

	public void setTitleText(CharSequence title) {
		views.titleView.setText(title);
		showTitle();
	}

	public void showTitle() {
		views.titleView.setVisibility(View.VISIBLE);
	}

	public void setMessage(CharSequence message) {
		views.messageView.setText(message);
	}

	public void setConfirmListener(View.OnClickListener listener) {
		views.confirmButton.setOnClickListener(listener);
	}

	public void setCancelListener(View.OnClickListener listener) {
		views.cancelButton.setOnClickListener(listener);
	}

	public void hideTitle() {
		views.titleView.setVisibility(View.GONE);
	}

	public void showButtons() {
		views.cancelButton.setVisibility(View.VISIBLE);
		views.confirmButton.setVisibility(View.VISIBLE);
	}

	/** After the holder's texts are set: the title shows only when it has text. */
	public void updateViews() {
		// Empty text hides the title; any text shows it.
		views.titleView.setVisibility(views.titleView.getText().length() > 0 ? View.VISIBLE : View.GONE);
	}
}

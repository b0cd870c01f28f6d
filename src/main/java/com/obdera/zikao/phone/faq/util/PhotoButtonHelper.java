package com.obdera.zikao.phone.faq.util;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;

/**
 * The photo button of an ask screen: shows the picked photo; a tap picks a photo, a long press
 * removes the one shown.
 */
public class PhotoButtonHelper {

	public interface OnPhotoChangeListener {
		void onPick();

		void onRemove();
	}

	private final ImageButton button;
	private final Drawable emptyDrawable;
	private boolean shown;

	public PhotoButtonHelper(ImageButton button) {
		this.button = button;
		this.emptyDrawable = button.getDrawable();
	}

	public void setOnPhotoChangeListener(final OnPhotoChangeListener listener) {
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onPick();
			}
		});
		button.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (shown) {
					listener.onRemove();
					return true;
				}
				return false;
			}
		});
	}

	public void setPhoto(Drawable photo) {
		button.setImageDrawable(photo);
	}

	public void setPhotoShown(boolean shown) {
		this.shown = shown;
		if (!shown) {
			button.setImageDrawable(emptyDrawable);
		}
	}
}

/*
 * Clips the image view's usual drawing to a circle centred in the view.
 */
package com.obdera.baseui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that shows its picture in a circle (user avatars).
 */
public class CircleImageView extends ImageView {
	/**
	 * Reused on every draw and reset before each use, so no new path is made per frame.
	 */
	private final Path clip = new Path();

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The circle fits the smaller side: a 120 by 80 view gives radius 40, centred at (60, 40).
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		clip.reset();
		clip.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
		// Save and restore keep the clip from reaching anything drawn after this view.
		canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restore();
	}
}

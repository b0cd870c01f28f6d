package com.obdera.accmobile.ebook.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.obdera.accmobile.ebook.entity.ReadStyle;

/**
 * The reader's animated page turn (ReadView's third animation). A plain stand-in for a page-curl
 * renderer: the turning page slides over the page under it, following the finger, and on release
 * the scroller carries it off the screen (turn) or back (cancel). ReadView reads scroller and
 * touchPoint in computeScroll: a negative final x means the page went forward, a positive one that
 * it went back.
 */
public class PageRenderer {
	public final Scroller scroller;
	public final PointF touchPoint = new PointF();
	private final PointF startPoint = new PointF();
	private Bitmap turningPage;
	private Bitmap underPage;
	private boolean forward;

	public PageRenderer(Context context) {
		scroller = new Scroller(context);
	}

	/** current: the page that moves (the previous page when turning back), next: the page under it. */
	public void setBitmaps(Bitmap current, Bitmap next) {
		this.turningPage = current;
		this.underPage = next;
	}

	public void setStartPoint(float x, float y, int dragOffset) {
		startPoint.set(x - dragOffset, y);
		touchPoint.set(x, y);
		forward = dragOffset < 0;
	}

	public void handleTouch(View view, MotionEvent event, int dragOffset) {
		touchPoint.set(event.getX(), event.getY());
		if (event.getAction() == MotionEvent.ACTION_UP) {
			int width = ReadStyle.screenWidth;
			// Past a quarter of the width the page turns; short of it, it goes back into place.
			boolean turn = Math.abs(dragOffset) > width / 4;
			int finalX = forward == turn ? -width : width;
			int startX = (int) touchPoint.x;
			scroller.startScroll(startX, (int) touchPoint.y, finalX - startX, 0, 300);
		}
		view.invalidate();
	}

	public void stopScroll() {
		if (!scroller.isFinished()) {
			scroller.abortAnimation();
		}
	}

	public void draw(Canvas canvas) {
		int width = ReadStyle.screenWidth;
		int shift = (int) (touchPoint.x - startPoint.x);
		if (underPage != null && !underPage.isRecycled()) {
			canvas.drawBitmap(underPage, 0, 0, null);
		}
		if (turningPage != null && !turningPage.isRecycled()) {
			int left = forward ? Math.min(0, shift) : Math.min(0, Math.max(-width, shift - width));
			canvas.drawBitmap(turningPage, left, 0, null);
		}
	}
}

/*
 * Makes a floating action button draggable within the screen bounds and, on release, animates it
 * to the nearer left or right edge. Touch handling keeps the last raw touch point in fields, so
 * each move event shifts the button by the finger's delta. The release step then decides whether a
 * tap is forwarded to the listener registered through setOnbtnClickLitener.
 */
package com.telnofen.questionlibray.phone.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.obdera.framework.util.DensityUtils;

public class DragFloatActionButton extends FloatingActionButton {
	//屏幕宽度
	private int screenWidth ;
	//屏幕高度
	private int screenHeight ;
	//y轴最大移动距离
	private int maxY;
	//上一次触摸点的屏幕x坐标
	private int lastRawX;
	//上一次触摸点的屏幕y坐标
	private int lastRawY;

	//屏幕一半宽度
	 private  int halfScreenWidth;

	/**
	 * Receives taps only when a release leaves the button near an edge. It must be set before any
	 * tap can reach it, because the forwarding listener calls it directly.
	 */
	private OnButtonClickListener clickListener;
	public interface OnButtonClickListener{
		void onClick2(View v);
	}

	public void setOnbtnClickLitener(OnButtonClickListener listener){
	   this.clickListener=listener;
	}

	public DragFloatActionButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DragFloatActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	/**
	 * 初始化数据
	 */
	private void init() {
		// Screen size is read once from DensityUtils' static fields. onTouchEvent bounds x to
		// 0..screenWidth-getWidth() and y to 0..maxY-getHeight().
		screenWidth = DensityUtils.screenWidth;
		halfScreenWidth = screenWidth/2;
		screenHeight = DensityUtils.screenHeight;
		maxY = screenHeight;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int rawX = (int) event.getRawX();
		int rawY = (int) event.getRawY();
		switch(event.getAction()&MotionEvent.ACTION_MASK){
			case MotionEvent.ACTION_DOWN:
				// Stops the parent from intercepting the rest of this gesture, so move events
				// reach the button rather than, for example, a scrolling container.
				getParent().requestDisallowInterceptTouchEvent(true);
				lastRawX = rawX;
				lastRawY = rawY;
				break;
			case MotionEvent.ACTION_MOVE:
				int deltaX = rawX - lastRawX;
				int deltaY = rawY - lastRawY;
				float translationX = getX() + deltaX;
				float translationY = getY() + deltaY;
				// Example: with screenWidth 1080, width 150, x 1000 and a delta of 50, the new x
				// is 1050, which is clamped to 930.
				if (translationX < 0) {
					translationX = 0;
				} else if (translationX > screenWidth - getWidth()) {
					translationX = screenWidth - getWidth();
				}
				if (translationY > maxY - getHeight()) {
					translationY = maxY - getHeight();
				}
				if (translationY < 0) {
					translationY = 0;
				}
				setX(translationX);
				setY(translationY);
				lastRawX = rawX;
				lastRawY = rawY;
				break;
			case MotionEvent.ACTION_UP:
				setPressed(false);
				// 松手后吸附到最近的屏幕边缘
				if (rawX >= halfScreenWidth) {
					animate().setInterpolator(new DecelerateInterpolator()).setDuration(500).xBy(screenWidth - getWidth() -getX()).start();
				} else {
					ObjectAnimator animator = ObjectAnimator.ofFloat(this, "x", getX(), 0).setDuration(500);
					animator.setInterpolator(new DecelerateInterpolator());
					animator.start();
				}
				// A listener that forwards to clickListener is installed only when x is within 80
				// px of the left edge or of the right limit; otherwise the listener is cleared.
				// super.onTouchEvent runs after this, so the choice decides whether a click on
				// this release reaches clickListener.
				if(!(getX() <= 80) && getX() <= screenWidth - getWidth()-80) {
					setOnClickListener(null);
				}else{
					setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							clickListener.onClick2(v);
						}
					});
				}
				break;
		}
		return super.onTouchEvent(event);
	}

}

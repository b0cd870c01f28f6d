/*
 * Draws marker dots on a horizontal bar and reports presses on them. setPointTimes supplies the
 * markers, each value used directly as an x position in pixels, and triggers a redraw. onDraw
 * paints each marker at mid-height, and dispatchTouchEvent maps a press near one to its index and
 * value through the listener.
 */
package com.obdera.accmobile.player.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * 视频打点指示器
 *
 */
public class SideBar extends View {
    private Paint paint = new Paint();
    /**
     * Replaced, not copied, by setPointTimes; may be null, in which case nothing is drawn or hit.
     */
    private ArrayList<Integer> pointTimes = new ArrayList<Integer>();

    public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);	
	}
	
    private OnTouchChangedListener touchListener;
    
    public interface OnTouchChangedListener {
        /**
         * position is the marker's index in pointTimes and time is its stored value.
         */
        void onTouchChanged(int position, int time);
    }
    
    public void setOnTouchChangedListener(OnTouchChangedListener listener) {
        touchListener = listener;
    }
    
    public void setPointTimes(ArrayList<Integer> tag) {
    	this.pointTimes = tag;
    	invalidate();
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centerHeight = getHeight() / 2;
        if (pointTimes != null && pointTimes.size() > 0) {
            for (int i = 0; i < pointTimes.size(); i++) {
                paint.setAntiAlias(true);
                paint.setColor(Color.WHITE);
                paint.setStyle(Paint.Style.FILL);
                // With the default butt cap, a point of stroke width 15 is drawn as a 15 px white
                // square.
                paint.setStrokeWidth(15);
                canvas.drawPoint(pointTimes.get(i), centerHeight, paint);
            }
        }
        
    }
    
    /**
     * Overrides dispatch itself, so onTouchEvent and touch listeners are not reached. Only
     * ACTION_DOWN is tested: a press within 20 px of a marker reports the first such marker and
     * consumes the event. For markers at 100 and 130, x 115 lies in range of both and index 0 is
     * reported.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        float xx = event.getX();

        if (pointTimes != null && pointTimes.size() > 0) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    for (int i = 0; i < pointTimes.size(); i++) {
                        int value = pointTimes.get(i);
                        if (value - 20 <= xx && xx <= value + 20) {
                            if (touchListener != null) {
                                touchListener.onTouchChanged(i, value);
                            }
                            return true;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        // A miss returns false, so the press is not consumed and later events of that gesture are
        // not sent here.
        invalidate();
        return false;
    }
}

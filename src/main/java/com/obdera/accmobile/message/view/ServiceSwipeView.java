/*
 * Swipe-to-reveal row: the first child is a surface and the second an action view placed just
 * right of it, driven by a ViewDragHelper. Dragging either child moves the other by the same dx,
 * and clamping keeps the surface's left edge between -actionWidth and 0. On release the helper
 * settles the surface fully open or closed, and computeScroll drives each animation frame. After
 * every move the status is recomputed from the surface's left edge, and the SwipeListener hears
 * about each change. onTouchEvent treats small down-up movements as taps, which close an open row
 * or report a surface click.
 */
package com.obdera.accmobile.message.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.obdera.framework.log.Logger;

/**
 *  SwipeView
 */
public class ServiceSwipeView extends FrameLayout {
  

    private ViewDragHelper dragHelper;
    private View actionView;
    private View surfaceView;
    /**
     * actionWidth, surfaceHeight and surfaceWidth are the children's measured sizes, captured in
     * onSizeChanged. They drive layout, clamping, release and status.
     */
    private int actionWidth;
    private int surfaceHeight;
    private int surfaceWidth;

        private SwipeListener swipeListener;
        /**
         * surface 图层点击
         */
        private SwipeClickListener swipeClickListener;

        public SwipeStatus getStatus() {
            return status;
        }

        /**
         * Setting the status directly sends no listener callbacks; only dispatchStatusChange
         * notifies.
         */
        public void setStatus(SwipeStatus status) {
            this.status = status;
        }

        /**
         * 当前Swipe状态
         */
        private SwipeStatus status = SwipeStatus.Close;
    
    public SwipeListener getSwipeLayoutListener() {
        return swipeListener;
    }

    public void setSwipeLayoutListener(SwipeListener swipeLayoutListener) {
        this.swipeListener = swipeLayoutListener;
    }

    public void setSwipeClickListener(SwipeClickListener swipeClickListener) {
        this.swipeClickListener = swipeClickListener;
    }

    public enum SwipeStatus {
        
        Close,
        
    	Open,
      
        Draging
    }

    public interface SwipeListener {

        void onClosed(ServiceSwipeView view);
        
        void onOpened(ServiceSwipeView view);
        
        void onSwipeChanged(ServiceSwipeView view);

        void onStartClosing(ServiceSwipeView view);

        void onStartOpening(ServiceSwipeView view);
    }

    /**
     * 点击
     */
    public interface SwipeClickListener {
        /**
         * 点击 surfaceView
         */
        void onSurfaceClick();

        /**
         * 点击对应ActionView
         */
        void onActionClick();
    }
    
    public ServiceSwipeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDragHelper();
    }

    public ServiceSwipeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDragHelper();
    }

    public ServiceSwipeView(Context context) {
        super(context);
        initDragHelper();
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Lets the parent, such as a scrolling list, keep the right to intercept this gesture.
        getParent().requestDisallowInterceptTouchEvent(false);
        // Events are taken from the children once the drag helper decides a drag has begun.
        return dragHelper.shouldInterceptTouchEvent(ev) ? true : super.onInterceptTouchEvent(ev);
    }

    /**
     * downX and downY are the raw coordinates of the last ACTION_DOWN, used to tell a tap from a
     * drag.
     */
    private float downX;
    private float downY;

    public void initDragHelper() {
            // dragCallback is a field initializer, so it is already set when the constructors call
            // this.
            dragHelper = ViewDragHelper.create(this, dragCallback);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        //至少两个
        surfaceView = getChildAt(0);
        // At least two children are required. With fewer, actionView is null and the next call
        // throws.
        actionView = getChildAt(1);
        //actionView 点击监听
        actionView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the action closes the row smoothly, then reports the click.
                close(true);
                if (swipeClickListener != null)
                    swipeClickListener.onActionClick();
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        super.onSizeChanged(w, h, oldw, oldh);
        // The measured sizes of the children are used, not w and h of this view.
        surfaceHeight = surfaceView.getMeasuredHeight();
        surfaceWidth = surfaceView.getMeasuredWidth();
        actionWidth = actionView.getMeasuredWidth();
    }

    /**
     * 以关闭状态布局子 view
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Every layout pass places the children in the closed position and sets Close, without
        // listener callbacks.
        layoutChildren(false);
    }

    /**
     * 构建子 view 行为
     */
    private void layoutChildren(boolean isOpen) {
        if (isOpen) {
            setStatus(SwipeStatus.Open);
        } else {
            setStatus(SwipeStatus.Close);
        }
        Rect surfaceRet = calculateSurfaceRect(isOpen);
        //上层放置
        surfaceView.layout(surfaceRet.left, surfaceRet.top, surfaceRet.right, surfaceRet.bottom);
        Rect actionRect = calculateActionRect(surfaceRet);
        //下层放置actionView
        actionView.layout(actionRect.left, actionRect.top, actionRect.right, actionRect.bottom);
        // The surface is moved to the front so it draws over the action view.
        bringChildToFront(surfaceView);

    }

    private Rect calculateActionRect(Rect surfaceRet) {
        int left = surfaceRet.right;
        // The action view starts at the surface's right edge. For a 720 px surface and a 200 px
        // action, the closed action spans 720 to 920, which is outside the view.
        return new Rect(left, 0, left + actionWidth, surfaceHeight + 0);
    }

    private Rect calculateSurfaceRect(boolean isOpen) {
        int l = 0;
        if (isOpen) {
            // When open, the surface shifts left by the action width. With 200 px that is -200 to
            // 520, which puts the action at 520 to 720.
            l = -actionWidth;
        }
        return new Rect(l, 0, l + surfaceWidth, 0 + surfaceHeight);
    }

    private ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {
        //允许捕获任意子 view
        @Override
        public boolean tryCaptureView(View child, int pointerId) {

            // Both children can be grabbed, so a drag on the revealed action moves the row too.
            return true;
        }

        //限制水平拖动位置
        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {

    		Logger.log("slid", left + "");
            if (child == surfaceView) {
                // The surface's left edge is kept within -actionWidth to 0.
                if (left > 0) {
                    left = 0;
                } else if (left < -actionWidth) {
                    left = -actionWidth;
                }
            } else if (child == actionView) {
                // The action view's left edge is kept within surfaceWidth-actionWidth to
                // surfaceWidth. For 720 and 200 that is 520 to 720, the same travel as the
                // surface.
                if (left > surfaceWidth) {
                    left = surfaceWidth;

                } else if (left < surfaceWidth - actionWidth) {
                    left = surfaceWidth - actionWidth;
                }
            }
            return left;
        }

        //位置变化时联动另一个 view
        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            super.onViewPositionChanged(changedView, left, top, dx, dy);
            if (changedView == surfaceView) {   //上边的View变化
                // Moving the partner by the same dx keeps the two children edge to edge.
                actionView.offsetLeftAndRight(dx);

            } else if (changedView == actionView) { //下面的View变化
                surfaceView.offsetLeftAndRight(dx);

            }
            //通知swipe状态
            dispatchStatusChange();
            invalidate(); //刷新绘制

        }

        //松手后打开或关闭
        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // A release with no horizontal speed opens only past halfway: with actionWidth 200 the
            // left edge must be under -100. Any leftward fling opens. Everything else closes,
            // including a rightward fling from past halfway.
            if (xvel == 0 && surfaceView.getLeft() < -actionWidth / 2.0f) {//打开
                open();//打开

            } else if (xvel < 0) {
                open();
            } else {
                close();
            }
        }

        // close and open here only call the view's smooth variants.
        public void close() {
        	ServiceSwipeView.this.close(true);
        }

        public void open() {
        	ServiceSwipeView.this.open(true);
        }

      

    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Raw screen coordinates are used so the tap test is not affected by the children moving.
        if(event.getAction()== MotionEvent.ACTION_DOWN){
            downX = event.getRawX();
            downY = event.getRawY();
        }
        // A down-up with under 10 px of movement on both axes is a tap. That UP event is not
        // passed to the drag helper.
        if(event.getAction()==MotionEvent.ACTION_UP&&Math.abs(downX-event.getRawX())<10&&Math.abs(downY-event.getRawY())<10){
            if (getStatus() == SwipeStatus.Open) {
                close(true);
            } else if (swipeClickListener != null) {
                swipeClickListener.onSurfaceClick();
            }
        }
        else if(event.getAction() == MotionEvent.ACTION_MOVE && Math.abs(downY - event.getRawY()) < 200f) {
            // Both branches feed the drag helper; every event that is not a tap reaches it.
            dragHelper.processTouchEvent(event);

        } else {
            dragHelper.processTouchEvent(event);
        }
        // Returning true consumes every event, so the rest of the gesture keeps arriving here.
        return true;
    }

    /**
     * 关闭 swipeView
     */
    public void close(boolean isSmooth) {
        if (isSmooth) {
        	// smoothSlideViewTo returns true when movement is needed. The posted invalidate then
        	// starts the computeScroll loop.
        	if (dragHelper.smoothSlideViewTo(surfaceView, 0,0)) 
        		ViewCompat.postInvalidateOnAnimation(ServiceSwipeView.this);
        } else {
            // The non-smooth path re-lays out immediately with status Close and fires no listener
            // callbacks.
            layoutChildren(false);
        }

    }

    /**
     * 打开 swipeView
     */
    public void open(boolean isSmooth) {
        int dx = -actionWidth;
        if (isSmooth) {
        	if (dragHelper.smoothSlideViewTo(surfaceView, dx,0)) {
        		ViewCompat.postInvalidateOnAnimation(ServiceSwipeView.this);

        	}
        } else {
            layoutChildren(true);
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Each frame advances the settle animation and re-posts until it ends. Every step goes
        // through onViewPositionChanged, which moves the partner and dispatches status.
        if (dragHelper.continueSettling(true))
        	ViewCompat.postInvalidateOnAnimation(this);

    }

    /**
     * 状态变化, swipe发生位移后会调用这个方法
     */
    protected void dispatchStatusChange() {
        // onSwipeChanged fires on every position change, before the status is recomputed.
        if (swipeListener != null) //位移变化
        	swipeListener.onSwipeChanged(this);
        SwipeStatus newStatus = computeStatus();
        SwipeStatus oldStatus = status;
        status = newStatus;
        // Only transitions are reported. Reaching Close calls onClosed and reaching Open calls
        // onOpened. Entering Draging calls onStartOpening from Close or onStartClosing from Open.
        // A jump straight from Close to Open gives only onOpened.
        if (oldStatus != newStatus && swipeListener != null) {
            if (newStatus == SwipeStatus.Close)
            	swipeListener.onClosed(this);
            else if (newStatus == SwipeStatus.Open)
            	swipeListener.onOpened(this);
            else if (newStatus == SwipeStatus.Draging) {
                if (oldStatus == SwipeStatus.Close)
                	swipeListener.onStartOpening(this);
                else if (oldStatus == SwipeStatus.Open)
                	swipeListener.onStartClosing(this);
            }
        }
    }

    /**
     * 当前状态
     */
    private SwipeStatus computeStatus() {
        SwipeStatus status = SwipeStatus.Close;
        int l = surfaceView.getLeft();
        // Only the exact end positions count: left 0 is Close, left -actionWidth is Open, and
        // anything between is Draging. With actionWidth 0, left 0 matches Close first.
        if (l == 0) {
            status = SwipeStatus.Close;
        } else if (l == -actionWidth) {
            status = SwipeStatus.Open;
        } else {
            status = SwipeStatus.Draging;
        }
        return status;
    }

}

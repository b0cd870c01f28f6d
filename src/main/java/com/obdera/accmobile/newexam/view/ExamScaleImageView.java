package com.obdera.accmobile.newexam.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A picture of a question shown in a web view so that it zooms: a single tap tells the handler
 * (message 1: close), and each change of scale tells the listener.
 */
public class ExamScaleImageView extends WebView {

    public interface ScaleChangedListener {
        void onScaleChanged();
    }

    /** The message a single tap sends to the handler. */
    public static final int MSG_TAP = 1;

    private Handler handler;
    private ScaleChangedListener scaleChangedListener;
    private final GestureDetector gestureDetector;

    public ExamScaleImageView(Context context) {
        this(context, null);
    }

    public ExamScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (handler != null) {
                    handler.sendEmptyMessage(MSG_TAP);
                }
                return true;
            }
        });
        setWebViewClient(new WebViewClient() {
            @Override
            public void onScaleChanged(WebView view, float oldScale, float newScale) {
                super.onScaleChanged(view, oldScale, newScale);
                if (scaleChangedListener != null) {
                    scaleChangedListener.onScaleChanged();
                }
            }
        });
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setScaleChangedListener(ScaleChangedListener scaleChangedListener) {
        this.scaleChangedListener = scaleChangedListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }
}

/*
 * Draws a timeline decoration behind its children: a full-height gray vertical line, a filled dot
 * near the top, and a bottom separator line. The whole decoration is shifted right by leftPadding,
 * and the children are drawn over it afterwards.
 */
package com.obdera.accmobile.newexam.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.newexam.utils.ViewUtils;

/**
 * 考点步骤 ,里面包含考点进度的特殊样式，其他的都需要这个继承，多种布局
 */
public class ProcessRelativeLayout extends RelativeLayout {
    private float innerRadius; // 画心的半径
    private float heartX, heartY; // 心的位置坐标
    private float lineWidth;
    private float leftPadding;
    private float des;
    private Paint mPaint;
    private int gray;//颜色

    public ProcessRelativeLayout(Context context, AttributeSet attrs,
                                 int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ProcessRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProcessRelativeLayout(Context context) {
        this(context, null);
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        innerRadius = ViewUtils.dipToPx(getContext(), 4);
        heartX = ViewUtils.dipToPx(getContext(), 15);
        // The dot's vertical position uses the top padding read at construction time. Padding set
        // later does not move it.
        heartY = getPaddingTop() + ViewUtils.dipToPx(getContext(), 11.3f);
        des = ViewUtils.dipToPx(getContext(), 15);
        lineWidth = ViewUtils.dipToPx(getContext(), 1);
        leftPadding = ViewUtils.dipToPx(getContext(), 30);
        gray = getContext().getResources().getColor(R.color.white_f0f0f0);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int h = getHeight();
        canvas.save();
        // After the shift, the vertical line sits 30 + 15 = 45 dp from the left edge.
        canvas.translate(leftPadding, 0);
        mPaint.setColor(gray);
        mPaint.setStrokeWidth(lineWidth);
        canvas.drawLine(heartX, 0, heartX, h, mPaint);
        // The bottom line starts des to the right of the vertical line and runs to getWidth() in
        // the shifted coordinates.
        canvas.drawLine(heartX + des, h, getWidth(), h, mPaint);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawCircle(heartX, heartY, innerRadius, mPaint);
        canvas.restore();
        // Drawing the children after the decoration keeps them on top of it.
        super.dispatchDraw(canvas);
    }

}

/*
 * Draws a ring-shaped rate indicator. A gray full circle forms the background, and a colored arc
 * starting at the top shows percent. The percent value is also printed in the center. setPercenter
 * expects a fraction: 0.75 draws a 270-degree arc and the text "75.0%".
 */
package com.obdera.accmobile.newexam.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.newexam.utils.ViewUtils;

/**
 * 一个圆圈,表示正确率或掌握度的图形
 */
public class RateView extends View {
    private Paint mPaint;
    private Paint mTextPaint;
    private int mWidth;
    private int mHeight;
    private float percent;
    private float max = 100f;// 最大数值，一般为100
    private Context mContext;

    private int txtColor;
    private int circle;
    private int bg;

    public RateView(Context context, AttributeSet attrs,
                    int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        init();
    }

    public RateView(Context context, AttributeSet attrs,
                    int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        this.mContext = context;
        init();
    }

    public RateView(Context context) {
        this(context, null);
    }

    public RateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    private void init() {
        mPaint = new Paint();
        mTextPaint = new Paint();
    }

    private void initPaint() {
        txtColor = getResources().getColor(R.color.exam_answer_text_gray);
        circle = getResources().getColor(R.color.point_master_circle_progresscolor);
        bg = getResources().getColor(R.color.point_master_circle_progressbg);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(ViewUtils.dipToPx(mContext, 1));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(bg);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(txtColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Colors and paint settings are re-read from resources on every draw.
        initPaint();
        // 绘制比例图形,也就是圆弧
        RectF rect = new RectF(5, 5, mWidth - 5, mHeight - 5);
        canvas.drawArc(rect, 0, 360f, false, mPaint);
        // 绘制文字
        mTextPaint.setTextSize(dipToPx(7));
        // The fraction is multiplied by 100 and printed with one decimal place, e.g. 0.123 gives
        // "12.3%".
        String text = String.format("%.1f", percent * 100) + "%";
        // Placing the baseline 4 dp below the center roughly centers the 7 dp text vertically.
        canvas.drawText(text, mWidth / 2, mHeight / 2 + dipToPx(4), mTextPaint);
        mPaint.setColor(circle);
        // Starts at -90 degrees, which is the top, and sweeps clockwise in proportion to percent.
        canvas.drawArc(rect, -90, 360f * (percent), false, mPaint);
        super.onDraw(canvas);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (widthMode == MeasureSpec.EXACTLY
                || widthMode == MeasureSpec.AT_MOST) {
            // An UNSPECIFIED width falls through to 0.
            mWidth = widthSize;
        } else {
            //对于不设置大小时 默认显示大小
            mWidth = 0;
        }
        // The height falls back to 15 dp unless the mode is EXACTLY.
        if (heightMode == MeasureSpec.AT_MOST
                || heightMode == MeasureSpec.UNSPECIFIED) {
            //对于不设置大小时 默认显示大小
            mHeight = dipToPx(15);
        } else {
            mHeight = heightSize;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // This replaces the size that the super call measured.
        setMeasuredDimension(mWidth, mHeight);

    }

    private int dipToPx(int dip) {
        int sign = dip >= 0 ? 1 : -1;
        float density = getContext().getResources().getDisplayMetrics().density;
        // Rounds half away from zero. For example, 7 dip at density 2.75 gives 19.25 + 0.5 =
        // 19.75, which truncates to 19.
        return (int) (dip * density + sign * 0.5f);
    }


    /**
     * 设置数值,用于更改图形绘制的效果
     */
    public void setPercenter(float percen) {
        this.percent = percen;
        invalidate();
    }
}

package com.obdera.accmobile.course.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.obdera.accmobile.R;

/**
 * description:自定义的图标，可以显示圆点也可以显示数字
 */
public class BadgeView extends ImageView {
    /**
     * 设置圆点或者数字模式，设置为1代表什么都不显示，设置为2代表显示圆点，设置为3代表显示数字，默认显示模式为1
     */
    public static int mode = 1;
    /**
     * Mode is static, so it is shared by every BadgeView; setCurrentMode on one badge changes how
     * all of them draw on their next redraw.
     */
    private Paint paint;
    private TextPaint textPaint;
    private Context context;
    private boolean hasNew = false;
    private int messageNumber = 0;

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaint();
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        paint = new Paint();
        paint.setColor(context.getResources().getColor(R.color.colorRed));
        paint.setStrokeWidth(30);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        textPaint = new TextPaint();
        textPaint.setColor(context.getResources().getColor(R.color.colorRed));
        textPaint.setTextSize(30);
        textPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Any mode other than 2 or 3 draws only the image. Number mode draws nothing for zero or
        // negative counts.
        switch (mode) {
            case 1:
                break;
            case 2:
                if (hasNew) {
                    // Dot mode draws a radius-5 dot whose right edge touches the view's right
                    // edge, centred vertically on the top padding line. Nothing is drawn while
                    // hasNew is false.
                    canvas.drawCircle(getWidth() - 5, getPaddingTop(), 5, paint);
                }
                break;
            case 3:
                //当messageNumber大于0时，设置数字
                if (messageNumber > 0) {
                    //若messageNumber在1~99中，显示messageNumber的值
                    if (messageNumber > 0 && messageNumber <= 99) {
                        //绘制圆
                        canvas.drawCircle(getWidth() - getPaddingRight(), getPaddingTop(), getPaddingTop(), paint);
                        //计算显示文字的长度
                        float messageStringWidth = textPaint.measureText("" + messageNumber) / 2;
                        //计算显示文字的高度
                        int messageStringHeight = getPaddingTop() + (int) (textPaint.getFontMetrics().bottom * 1.5f);
                        //绘制文字
                        canvas.drawText("" + messageNumber, getWidth() - getPaddingRight() - messageStringWidth,
                                messageStringHeight, textPaint);
                    } else if (messageNumber >= 99) {
                        //绘制圆
                        canvas.drawCircle(getWidth() - getPaddingRight(), getPaddingTop(), getPaddingTop(), paint);
                        //计算显示文字的长度
                        float messageStringWidth = textPaint.measureText("99+") / 2;
                        //计算显示文字的高度
                        int messageStringHeight = getPaddingTop() + (int) (textPaint.getFontMetrics().bottom * 1.5f);
                        //绘制文字
                        canvas.drawText("99+", getWidth() - getPaddingRight() - messageStringWidth,
                                messageStringHeight, textPaint);
                    }
                }
                // Counts of 1 to 99 are drawn as digits and counts above 99 as "99+". The circle
                // is centred at (width - paddingRight, paddingTop) with radius paddingTop. The
                // text is centred on that x. For example, width 200, paddingRight 20 and a text
                // width of 16 give a circle at x 180 and text starting at x 172.
                break;
        }

    }

    /**
     * 用来设置BadgeView的模式
     *
     * @param mode 显示模式
     */
    public void setCurrentMode(int mode) {
        //只接受1~3之间的模式
        if (mode > 0 && mode < 4) {
            BadgeView.mode = mode;
            //重绘布局
            invalidate();
        }
    }

    /**
     * 当设置为圆点时，设置是否显示
     *
     * @param hasNew 是否显示
     */
    public void setIsHaveNew(Boolean hasNew) {
        // hasNew is a Boolean here, so passing null throws a NullPointerException when it is
        // unboxed.
        this.hasNew = hasNew;
        //重绘布局
        invalidate();
    }

    /**
     * 当设置为数字时，设置messageNumber的值
     *
     * @param messageNumber 要显示的数字
     */
    public void setMessageNumber(int messageNumber) {
        this.messageNumber = messageNumber;
        //重绘布局
        invalidate();
    }
}

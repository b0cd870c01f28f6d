/*
 * Shows one piece of question or option content, using either the inflated TextView or a WebView
 * that is created the first time it is needed. loadData picks the view with containTable. Text
 * content is parsed by Html.fromHtml with a shared HtmlImageGetter. Each image in the result is
 * then made clickable, and a click opens ImageZoomAct with the image's local cache path.
 * adjustFontSize only affects whichever view is visible, so it should be called after loadData.
 */
package com.obdera.accmobile.newexam.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.exam.newexam.util.ImageZoomAct;
import com.obdera.accmobile.exam.newexam.util.HtmlImageGetter;
import com.obdera.accmobile.exam.newexam.util.ActivityUtil;
import com.obdera.accmobile.exam.newexam.view.ExamWebView;
import com.nostra13.universalimageloader.utils.StorageUtils;

/**
 * 这个View 是做展示题干或者选项的通用控件，里面包含了一个TextView和一个WebView,调用loadData的方法通过传进来的String， 判断显示哪个控件。
 */
public class NewExamCommonContentView extends LinearLayout {

    HtmlImageGetter myImageGetter = null;
    private ExamWebView examWebView;// 容纳HTML的WebView
    private TextView normalTextContent;// 显示普通文字的TextView

    public NewExamCommonContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NewExamCommonContentView(Context context) {
        super(context);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public NewExamCommonContentView(Context context, AttributeSet attrs,
                                    int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * fontSize(正常的像素大小)
     */
    public void adjustFontSize(int fontSize) {
        // 普通文字处理
        if (normalTextContent != null
                && normalTextContent.getVisibility() == View.VISIBLE) {
            // Line spacing is derived from the same pixel size, so text size and spacing change
            // together.
            float lineSpacTimes = ActivityUtil.getLineSpacing(fontSize);
            normalTextContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
            normalTextContent.setLineSpacing(lineSpacTimes, 1f);
        }
        // 图文混排的样式
        else if (examWebView != null
                && examWebView.getVisibility() == View.VISIBLE) {
            // Converts pixels to a density-independent size for the web view's style, e.g. 48 px
            // at density 3.0 gives 16.
            int fontSizeStyle = (int) (fontSize / ActivityUtil
                    .getDensity(getContext()));
            examWebView.setFontSizeStyle(fontSizeStyle);
        }
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(
                R.layout.view_question_common_content, this, true);
        normalTextContent = (TextView) findViewById(R.id.tv_question_content);
        // This scrolling movement method is replaced by LinkMovementMethod in loadData, so the
        // ClickableSpans added there can receive taps.
        normalTextContent.setMovementMethod(ScrollingMovementMethod
                .getInstance());
    }

    /**
     * 选中后设置 textView 不同的颜色
     */
    public void setTextColorValue(int colorValue) {
        if (normalTextContent != null)
            normalTextContent.setTextColor(getContext().getResources()
                    .getColor(colorValue));
    }

    /**
     * 标记每个选项
     */
    public void setTextTagValue(String text) {
        if (normalTextContent != null)
            normalTextContent.setTag(text);
    }

    public void loadData(String strContent) {
        loadData(strContent, null);
    }

    /**
     * Only the WebView path uses baseUrl. The text path ignores it.
     */
    public void loadData(String strContent, String baseUrl) {

        Spanned spannedStr;
        if (containTable(strContent)) {
            // Only one of the two views is visible at a time. The text view is hidden whenever the
            // WebView path is taken.
            normalTextContent.setVisibility(GONE);
            // The WebView is created once and appended after the inflated layout, then reused by
            // later calls.
            if (examWebView == null) {
                examWebView = new ExamWebView(getContext());
                addView(examWebView, LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
            }
            examWebView.setVisibility(VISIBLE);
            examWebView.loadContent(null, strContent, "text/html", "UTF-8", null, baseUrl);
        }
        // 纯文字或含图片的内容,直接显示TextView
        else {
            if (strContent.contains("<span")) {
                // The image getter is built once with the first content string and reused for all
                // later content.
                if (myImageGetter == null) {
                    myImageGetter = new HtmlImageGetter(getContext(),
                            normalTextContent, strContent);
                }
                // Content containing a span tag gets an indented non-breaking-space block placed
                // before it.
                spannedStr = Html.fromHtml("<div style='text-indent:3.5em;'>&nbsp;</div>" + strContent,
                        myImageGetter, null);
            } else {
                if (myImageGetter == null) {
                    myImageGetter = new HtmlImageGetter(getContext(),
                        normalTextContent, strContent);
                }
                spannedStr = Html.fromHtml(strContent, myImageGetter,
                    null);
            }
            if (examWebView != null)
                examWebView.setVisibility(GONE);
            if (normalTextContent != null) {
                normalTextContent.setVisibility(VISIBLE);
                // LinkMovementMethod is needed so taps on the ClickableSpans from
                // setImageSpanClick reach their onClick.
                normalTextContent
                        .setMovementMethod(LinkMovementMethod.getInstance());
                normalTextContent.setText(setImageSpanClick(spannedStr),
                        TextView.BufferType.SPANNABLE);
            }
        }
    }

    /**
     * 判断是否是表格的情况如果是图片,替换比较麻烦,直接用WebView去显示
     */
    private boolean containTable(String strContent) {
        // table => 表格，img => 图片 , gif => 动态图片
        boolean isTable = strContent.contains("<table")
                || strContent.contains(".gif")
                || (!strContent.contains("<img") && strContent.contains("<"));
        return isTable;
    }

    /**
     * 处理TextView被点击的情况
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        if (normalTextContent != null) {
            // The listener is forwarded to the TextView so that taps on the text reach the same
            // listener as taps on the container.
            normalTextContent.setOnClickListener(l);
        }
    }

    /**
     * 将spanned 增加ImageSpan点击事件
     *
     * @param spanned
     */
    private SpannableStringBuilder setImageSpanClick(Spanned spanned) {

        // The cast relies on Html.fromHtml returning a SpannableStringBuilder. Any other Spanned
        // type would throw ClassCastException here.
        SpannableStringBuilder spannable = (SpannableStringBuilder) spanned;
        final ImageSpan[] imgSpan = spanned.getSpans(0, spanned.length(), ImageSpan.class);
        for (int i = 0; i < imgSpan.length; i++) {
            final ImageSpan imageSpan = imgSpan[i];
            int start = spanned.getSpanStart(imageSpan);
            int end = spanned.getSpanEnd(imageSpan);
            ClickableSpan clickspan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // The image source is resolved into a cache path only when the image is
                    // clicked.
                    String imageUrl = getImgCacheName(imageSpan.getSource());
                    Intent intent = new Intent(getContext(), ImageZoomAct.class);
                    intent.putExtra("path", imageUrl);
                    // NEW_TASK is needed because the view's context may not be an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    getContext().startActivity(intent);
                }
            };
            // The clickable span covers exactly the same character range as the image it belongs
            // to.
            spannable.setSpan(clickspan, start, end, 0);
        }
        return spannable;
    }

    /**
     * 获取缓存图片路径和名字
     *
     * @param url 图片原来的URl
     * @return 缓存的图片的URl
     */
    private String getImgCacheName(String url) {
        String imageName = ActivityUtil.getImageName(url);
        String savePath = StorageUtils
                .getCacheDirectory(getContext()).getAbsolutePath();
        String[] temp = url.split("\\.");
        return savePath + "/" + imageName + "." + temp[temp.length - 1];
    }


}

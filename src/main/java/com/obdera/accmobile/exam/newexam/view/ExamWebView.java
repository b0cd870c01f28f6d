package com.obdera.accmobile.exam.newexam.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Question content that a text view can't show (tables, gifs, markup): a web view that loads the
 * HTML in a page of the given font size and colour.
 */
public class ExamWebView extends WebView {

    private static final int DEFAULT_FONT_SIZE = 16;

    private int fontSize = DEFAULT_FONT_SIZE;
    private String textColor = "#333333";
    private String baseUrl;
    private String content;
    private String mimeType = "text/html";
    private String encoding = "UTF-8";

    public ExamWebView(Context context) {
        super(context);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
    }

    public ExamWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads the content (the page's last argument is the base URL of its images). */
    public void loadContent(String baseUrl, String content, String mimeType, String encoding, String historyUrl, String imageBaseUrl) {
        this.baseUrl = imageBaseUrl != null ? imageBaseUrl : baseUrl;
        this.content = content;
        this.mimeType = mimeType;
        this.encoding = encoding;
        reload(historyUrl);
    }

    /** Loads the content in the given text colour (a CSS colour such as "#333333"). */
    public void loadDataWithColor(String baseUrl, String content, String mimeType, String encoding, String historyUrl, String color) {
        this.textColor = color;
        this.baseUrl = baseUrl;
        this.content = content;
        this.mimeType = mimeType;
        this.encoding = encoding;
        reload(historyUrl);
    }

    /** The font size in dp; the page is loaded again in it. */
    public void setFontSizeStyle(int fontSize) {
        this.fontSize = fontSize;
        if (content != null) {
            reload(null);
        }
    }

    private void reload(String historyUrl) {
        String page = "<html><head><meta name=\"viewport\" content=\"width=device-width\"/></head>"
                + "<body style=\"font-size:" + fontSize + "px;color:" + textColor + ";margin:0;\">"
                + (content == null ? "" : content) + "</body></html>";
        loadDataWithBaseURL(baseUrl, page, mimeType, encoding, historyUrl);
    }
}

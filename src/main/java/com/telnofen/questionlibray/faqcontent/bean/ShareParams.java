/*
 * Plain holder of what to share. setContext stores the Activity that getActivity returns, and
 * title, content and url are kept exactly as set.
 */
package com.telnofen.questionlibray.faqcontent.bean;

import android.app.Activity;

/**
 * What to share of a question, posted with tag "start_share" to the main screen's share popup.
 */
public class ShareParams {

    /**
     * Holds the Activity object itself.
     */
    private Activity activity;
    private String title;
    private String content;
    private String url;

    public Activity getActivity() {
        return activity;
    }

    public void setContext(Activity activity) {
        this.activity = activity;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

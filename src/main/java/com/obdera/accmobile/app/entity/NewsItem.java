/*
 * Serializable news record with URL, title, content, summary, view count and share image. The URL
 * setter and the title and content getters replace missing values with fallbacks, so those reads
 * rarely give null. toString reads through the getters and shows the same fallbacks.
 */
package com.obdera.accmobile.app.entity;

import java.io.Serializable;

/**
 * 新闻实体类
 * 
 * 
 */
public class NewsItem implements Serializable
{

    private String url;

    private String title;

    private String content;

    private String summary;

    private int viewCount = 0;
    /** The picture shown with a shared page. */
    private String imageUrl;

    public String getSummary()
    {
        return summary;
    }

    public void setSummary(String summary)
    {
        this.summary = summary;
    }

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        // A null argument stores a fixed default address instead, so once setUrl has run, getUrl
        // cannot return null.
        this.url = url == null ? "http://www.news.example" : url;
    }

    public String getContent()
    {
        // With no content set, the URL stands in; e.g. setUrl(u) with no setContent call makes
        // getContent() return u.
        return content == null ? url : content;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public void setImageUrl(String imageUrl)
    {
        this.imageUrl = imageUrl;
    }

    public String getTitle()
    {
        return title == null ? "" : title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    @Override
    public String toString()
    {
        return "the News object" + "====" + "title-->" + getTitle() + ",url--->"
                + getUrl() + ",content---->" + getContent();
    }
}

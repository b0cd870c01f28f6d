// Stand-in for the Sina Weibo SDK: the message a share sends (here, its web page).
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public WebpageObject mediaObject;
}

// Stand-in for the QQ open SDK: the keys and values of a QQ share request.
package com.tencent.connect.share;

public class QQShare {
    public static final String SHARE_TO_QQ_KEY_TYPE = "req_type";
    public static final int SHARE_TO_QQ_TYPE_DEFAULT = 1;
    public static final String SHARE_TO_QQ_TITLE = "title";
    public static final String SHARE_TO_QQ_SUMMARY = "summary";
    public static final String SHARE_TO_QQ_TARGET_URL = "targetUrl";
    public static final String SHARE_TO_QQ_IMAGE_URL = "imageUrl";
    public static final String SHARE_TO_QQ_APP_NAME = "appName";
    public static final String SHARE_TO_QQ_EXT_INT = "cflag";
    public static final int SHARE_TO_QQ_FLAG_QZONE_ITEM_HIDE = 2;
}

package com.obdera.accmobile.ebook.net.api;

import com.obdera.framework.net.request.RequestParams;

import java.util.HashMap;
import java.util.Map;

/**
 * 电子书接口: the e-book requests of the store, details, catalog and bookshelf; each keeps the
 * parameters set for its next call. {@link com.obdera.accmobile.ebook.http.api.EbookUrlFactory}
 * gives their addresses.
 */
public enum ApiPath implements RequestParams {
    /** 书城辅导书分类 */
    GETTUTORSHIP,
    /** 辅导书科目 */
    GETTUTORSHIPSUBJECT,
    /** 科目下的图书 */
    GETSUBJECTBOOKS,
    /** 筛选后的科目图书 */
    GETSCREENSUBJECTBOOKS,
    /** 分类筛选条件 */
    GETCITYCLASSIFYSCREEN,
    /** 分类下的图书 */
    GETCLASSIFYBOOKDETAILS,
    /** 免费好书分类 */
    GETFREEBOOKCLASSIFY,
    /** 图书详情及评论 */
    GETBOOKDETAILSANDCOMMEND,
    /** 图书详情 */
    GETBOOKDETAILS,
    /** 图书目录 */
    GETBOOKCATELOG,
    /** 书架: 用户已购买的图书 */
    GETSHLEFUSERBUYBOOK,
    /** 书架: 已购图书的下载地址 */
    GETSHLEFBUYBOOKDOWLOADURL;

    private final Map<String, String> params = new HashMap<String, String>();

    @Override
    public Map<String, String> getParams() {
        return params;
    }

    @Override
    public String getPath() {
        return "/ebook/" + name().toLowerCase();
    }
}

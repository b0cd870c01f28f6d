package com.obdera.accmobile.ebook.net.api;

import com.obdera.framework.net.request.RequestParams;

import java.util.HashMap;
import java.util.Map;

/**
 * 书城首页的请求: the store's home page, its categories, and a category's book list (answers read
 * by EBookParser).
 */
public enum EbookApiType implements RequestParams {
    EBOOK_GET_SHOP_HOME,
    EBOOK_GET_SHOP_CATEGORY,
    EBOOK_GET_BOOK_LIST;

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

/*
 * Sends a response to one of FreeShopParser's static methods, chosen by which ApiPath this parser
 * was created for.
 */
package com.obdera.accmobile.ebook.json;

import com.obdera.accmobile.ebook.net.api.ApiPath;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.core.base.BaseParser;

import java.util.List;

public class BookRequestParser<S> extends BaseParser<S> {

    @Override
    public List<S> parse(DataResult<S> dataResult, String json) {
        List<S> list = null;
        // The cast assumes the requestType field this parser inherits holds an ApiPath.
        ApiPath path = (ApiPath) requestType;
        switch (path){
            case GETFREEBOOKCLASSIFY://书城分类接口
                list = (List<S>) FreeShopParser.parseFreeShopClassify(json);
                break;
            case GETCLASSIFYBOOKDETAILS://获取分类的所有书籍
                list = (List<S>) FreeShopParser.parseFreeShopBooks(json);
                break;
            case GETBOOKDETAILSANDCOMMEND://书籍详情接口(电子书)
                list = (List<S>) FreeShopParser.parseFreeShopDetails(json);
                break;
        }
        return list;
    }
}

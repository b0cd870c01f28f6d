/*
 * Builds the FAQ_FREE_COUNT URL, wraps it in a FreeCountRequest and starts it, handing the Integer
 * result to the caller's callback.
 */
package com.obdera.accmobile.faq.voice;

import com.obdera.accmobile.faq.data.request.FreeCountRequest;
import com.obdera.accmobile.faq.request.FaqRequestBuilder;
import com.obdera.accmobile.faq.request.FaqRequestType;

/**
 * 免费提问次数接口请求类
 */

public class FreeCountRequester {

    public static void requestFreeCount(ResultCallback<Integer> callback) {
        String requestUrl = new FaqRequestBuilder().getUrl(FaqRequestType.FAQ_FREE_COUNT);
        FreeCountRequest faqFreeCount = new FreeCountRequest(requestUrl);
        faqFreeCount.setCallback(callback);
        faqFreeCount.request();
    }

}

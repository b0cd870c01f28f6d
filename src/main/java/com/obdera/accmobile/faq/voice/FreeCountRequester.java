package com.obdera.accmobile.faq.voice;

import com.obdera.accmobile.faq.data.request.FreeCountRequest;
import com.obdera.accmobile.faq.data.url.FaqBoardUrlBuilder;
import com.obdera.accmobile.faq.data.url.FaqUrl;

/**
 * 免费提问次数接口请求类
 */

public class FreeCountRequester {

    /**
     * Builds the free-count URL and sends the request. The callback gets the count as an Integer,
     * or onError.
     */
    public static void requestFreeCount(ResultCallback<Integer> callback) {
        String requestUrl = new FaqBoardUrlBuilder().getUrl(FaqUrl.FAQ_FREE_COUNT);
        FreeCountRequest faqFreeCount = new FreeCountRequest(requestUrl);
        faqFreeCount.setCallback(callback);
        faqFreeCount.request();
    }

}

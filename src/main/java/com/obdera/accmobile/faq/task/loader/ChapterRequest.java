/*
 * Fetches a category's chapters through FaqListLoader, parsing the "chapterInfo" entries as
 * FaqChapterInfo.
 */
package com.obdera.accmobile.faq.task.loader;

import com.obdera.accmobile.faq.entity.FaqChapterInfo;
import com.obdera.accmobile.faq.request.loader.FaqListLoader;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.request.RequestParams;

/**
 * Loads the chapters and sections of a category (key "chapterInfo").
 */
public class ChapterRequest<S> extends FaqListLoader<S> {

    /**
     * A single object under the key, instead of an array, still yields a one-item list; S should
     * match FaqChapterInfo.
     */
    public ChapterRequest(RequestParams params, DataCallback<S> callback) {
        super(params, callback, FaqChapterInfo.class, "chapterInfo");
    }
}

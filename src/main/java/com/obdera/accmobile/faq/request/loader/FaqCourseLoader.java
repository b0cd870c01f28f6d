package com.obdera.accmobile.faq.request.loader;

import com.obdera.accmobile.faq.entity.FaqBoard;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.request.RequestParams;

/**
 * Loads the Q&A boards of a subject (key "boardList").
 */
public class FaqCourseLoader<S> extends FaqListLoader<S> {

    public FaqCourseLoader(RequestParams params, DataCallback<S> callback) {
        super(params, callback, FaqBoard.class, "boardList");
    }
}

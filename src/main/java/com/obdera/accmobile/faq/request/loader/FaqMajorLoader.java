package com.obdera.accmobile.faq.request.loader;

import com.obdera.accmobile.faq.entity.FaqMajor;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.request.RequestParams;

/**
 * Loads the majors of the course Q&A with their boards (key "majorList").
 */
public class FaqMajorLoader extends FaqListLoader<FaqMajor> {

    public FaqMajorLoader(RequestParams params, DataCallback<FaqMajor> callback) {
        super(params, callback, FaqMajor.class, "majorList");
    }
}

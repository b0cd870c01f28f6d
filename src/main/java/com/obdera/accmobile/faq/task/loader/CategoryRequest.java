/*
 * Fetches a board's categories through FaqListLoader, parsing each entry under "categoryList" as
 * FaqItemGroup.
 */
package com.obdera.accmobile.faq.task.loader;

import com.obdera.accmobile.faq.entity.FaqItemGroup;
import com.obdera.accmobile.faq.request.loader.FaqListLoader;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.request.RequestParams;

/**
 * Loads the categories of a board (key "categoryList").
 */
public class CategoryRequest<S> extends FaqListLoader<S> {

    /**
     * S should match FaqItemGroup, because the items are cast to it unchecked.
     */
    public CategoryRequest(RequestParams params, DataCallback<S> callback) {
        super(params, callback, FaqItemGroup.class, "categoryList");
    }
}

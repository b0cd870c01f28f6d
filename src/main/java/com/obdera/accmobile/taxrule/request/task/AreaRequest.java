package com.obdera.accmobile.taxrule.request.task;

import com.obdera.accmobile.taxrule.api.task.CategoryDataTask;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.request.RequestParams;

/** The request of the law search's area list (type AREA_LIST). */
public class AreaRequest<S> extends CategoryDataTask<S> {

    public AreaRequest(RequestParams params, DataCallback<S> callback) {
        super(params, callback);
    }
}
